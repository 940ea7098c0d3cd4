/*
 * Backs the list of saved custom gestures. loadData reads ActionBean rows through ActionBeanHelper
 * and builds parallel lists of names and checked flags. In edit mode each row shows a check box.
 * Its changes update the flags and report the checked and total counts to OnCheckedNumberListener.
 * delete removes the checked rows by name and reloads. Tapping a row's arrow stores that row's
 * name in mResetName and opens SkyGestureSelectActivity for a result. resetAction later saves the
 * chosen ActionBean under that name.
 */
package com.oppo.gestureguide.custom;

import android.content.Context;
import android.content.Intent;
import android.gesture.Gesture;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.oppo.gestureguide.custom.action.Action;
import com.oppo.gestureguide.custom.action.ActionBean;
import com.oppo.gestureguide.custom.database.ActionBeanHelper;
import com.oppo.gestureguide.custom.view.SkyGestureDrawView;
import com.oppo.util.OppoMultiSelectHelper;

import java.util.ArrayList;
import java.util.List;

public class SkyGesturesAdapter extends BaseAdapter {

    /**
     * These three lists are parallel: index i in each describes the same row. Only loadData
     * rebuilds them, which keeps their sizes equal.
     */
    private List<ActionBean> mActionBeanList;
    private List<ActionBean> mActionBeanListreturn;
    private List<NamedGesture> mGestureList;
    private List<Boolean> mCheckedList;

    /**
     * Name of the row being reassigned. loadData clears it, and the arrow click or resetSelect
     * sets it. resetAction and getGestureName read it.
     */
    private String mResetName;

    private SkyGestureListActivity mContext;

    private LayoutInflater mInflater;

    private boolean mEditable;

    private Handler mHandler;

    private OnCheckedNumberListener mOnCheckedNumberListener;

    private OppoMultiSelectHelper mOppoMultiSelectHelper;

    /**
     * loadData fills only name. Each row's drawing comes from SkyGestureDrawView.startGesture
     * using that name.
     */
    public static class NamedGesture {
        String name;
        Gesture gesture;
    }

    public static interface OnCheckedNumberListener {
        public void onCheckedNumber(int checkedNumber, int totalNumber);
    }

    public SkyGesturesAdapter(SkyGestureListActivity context,
            OnCheckedNumberListener onCheckedNumberListener) {
        mContext = context;
        mOnCheckedNumberListener = onCheckedNumberListener;
        mInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        mHandler = new Handler();

        // loadData calls mContext.setEditable, so the activity must accept that call while this
        // adapter is still being constructed.
        loadData(-1);
    }

    public void setOppoMultiSelectHelper(
            OppoMultiSelectHelper oppoMultiSelectHelper) {
        mOppoMultiSelectHelper = oppoMultiSelectHelper;
    }

    /**
     * A location other than -1 pre-checks that row and must be below the row count. For example,
     * loadData(2) with five rows gives flags [f,f,t,f,f] and reports (1, 5). Edit mode is offered
     * only when at least one row exists.
     */
    public void loadData(int location) {
        ActionBeanHelper abh = new ActionBeanHelper(mContext);
        mActionBeanList = abh.queryActionBeanList();
        mResetName = null;
        mGestureList = new ArrayList<NamedGesture>();
        mCheckedList = new ArrayList<Boolean>();
        for (ActionBean actionBean : mActionBeanList) {
            NamedGesture ng = new NamedGesture();
            ng.name = actionBean.entryName;
            mGestureList.add(ng);
            mCheckedList.add(false);
        }
        if (0 == mGestureList.size()) {
            mContext.setEditable(false);
        } else {
            mContext.setEditable(true);
        }
        if (location != -1) {
            mCheckedList.set(location, true);
        }
        loadChecked();
    }

    public void selectAll(boolean flag) {
        int length = mCheckedList.size();
        for (int i = 0; i < length; i++) {
            mCheckedList.set(i, flag);
        }
        loadChecked();
        notifyDataSetChanged();
    }

    /**
     * When editing is turned on, loadChecked first reports counts from the old flags. loadData
     * then rebuilds the flags and reports again, and that second report is the one left standing.
     */
    public void setEditable(boolean flag, int location) {
        mEditable = flag;
        if (mEditable && mOnCheckedNumberListener != null) {
            loadChecked();
        }
        loadData(location);
        notifyDataSetChanged();
    }

    /**
     * Counts the true flags and reports them with the total. For example, [t,f,t] reports (2, 3).
     */
    private void loadChecked() {
        int number = 0;
        for (Boolean flag : mCheckedList) {
            if (flag) {
                number += 1;
            }
        }

        if (mOnCheckedNumberListener != null) {
            mOnCheckedNumberListener.onCheckedNumber(number,
                    mCheckedList.size());
        }
    }

    public void delete() {
        int lenght = mCheckedList.size();
        for (int i = 0; i < lenght; i++) {
            if (mCheckedList.get(i)) {
                NamedGesture namedGesture = mGestureList.get(i);
            }
        }

        // Rows are deleted by entryName, not by position. The reload afterwards rebuilds the lists
        // and clears every check.
        ActionBeanHelper abh = new ActionBeanHelper(mContext);
        lenght = mCheckedList.size();
        for (int i = 0; i < lenght; i++) {
            if (mCheckedList.get(i)) {
                NamedGesture namedGesture = mGestureList.get(i);
                abh.deleteActionBean(namedGesture.name);
            }
        }

        loadData(-1);
    }

    public String getGestureName() {
        return mResetName;
    }

    /**
     * Takes the name of the first checked row only. If no row is checked, mResetName keeps its
     * previous value.
     */
    public void resetSelect() {
        int lenght = mCheckedList.size();
        for (int i = 0; i < lenght; i++) {
            if (mCheckedList.get(i)) {
                NamedGesture namedGesture = mGestureList.get(i);
                mResetName = namedGesture.name;
                return;
            }
        }
    }

    /**
     * Overwrites the bean's entryName with the stored row name before saving. setEditable(false,
     * -1) then leaves edit mode and reloads the rows.
     */
    public void resetAction(ActionBean actionBean) {
        actionBean.entryName = mResetName;
        ActionBeanHelper mActionBeanHelper = new ActionBeanHelper(mContext);
        mActionBeanHelper.resetActionBean(actionBean);
        setEditable(false, -1);
        Toast.makeText(mContext, mContext.getString(R.string.reset_complete),
                Toast.LENGTH_SHORT).show();
    }

    @Override
    public int getCount() {
        return mGestureList.size();
    }

    @Override
    public Object getItem(int position) {
        NamedGesture namedGesture = mGestureList.get(position);
        return mGestureList.get(position);
    }

    /**
     * Joins the action's tag and description with no separator.
     */
    public String getItemActionTag(int position) {
        Action action = Action
                .getAction(mContext, mActionBeanList.get(position));
        return action.getActionTag() + action.getActionDescription();
    }

    public String getItemActionBeanName(int position) {
        return mActionBeanList.get(position).entryName;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * A fresh row view is inflated on every call, so the listeners set below never belong to a
     * recycled row. The drawing is posted to mHandler, so it starts after getView has returned.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = mInflater.inflate(R.layout.sky_gestures_item_layout,
                parent, false);
        final SkyGestureDrawView image = (SkyGestureDrawView) view
                .findViewById(R.id.gesture_item_image);
        TextView tag = (TextView) view.findViewById(R.id.gesture_item_tag);
        TextView description = (TextView) view
                .findViewById(R.id.gesture_item_description);
        CheckBox checkBox = (CheckBox) view
                .findViewById(R.id.oppo_listview_scrollchoice_checkbox);
        final NamedGesture namedGesture = mGestureList.get(position);
        final View arrow = view.findViewById(R.id.sky_gesture_item_arror);
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                image.startGesture(namedGesture.name);
            }
        });

        // Finds the first bean whose entryName matches this row and takes its tag and description.
        for (ActionBean actionBean : mActionBeanList) {
            if (namedGesture.name.equals(actionBean.entryName)) {
                Action action = Action.getAction(mContext, actionBean);
                tag.setText(action.getActionTag());
                description.setText(action.getActionDescription());
                break;
            }
        }

        boolean flag;
        if (mEditable) {
            checkBox.setVisibility(View.VISIBLE);
            flag = mCheckedList.get(position);
            checkBox.setChecked(flag);
        } else {
            checkBox.setVisibility(View.GONE);
        }

        // The check box slides in while editing and slides out otherwise. Outside edit mode it is
        // already GONE, so the second condition holds whenever a helper is set.
        if (mEditable) {
            if (checkBox.getVisibility() == View.VISIBLE
                    && mOppoMultiSelectHelper != null) {
                mOppoMultiSelectHelper
                        .startRightAnimation(OppoMultiSelectHelper
                                .makeRightIn(mContext, checkBox));
            }
        } else {
            if (checkBox.getVisibility() != View.VISIBLE
                    && mOppoMultiSelectHelper != null) {
                mOppoMultiSelectHelper.startRightAnimation(OppoMultiSelectHelper
                        .makeRightOut(mContext, checkBox));
            }
        }

        final int location = position;
        // The listener is attached after setChecked, so restoring the saved state does not call
        // onClick.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                    boolean isChecked) {
                onClick(buttonView, isChecked, location);
            }
        });

        // The arrow click launches the selector through mContext with REQUEST_CODE, so the result
        // is delivered to SkyGestureListActivity.
        arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records this row's name for resetAction before opening the selector with
                // REQUEST_CODE.
                mResetName = mGestureList.get(location).name;
                Intent intent = new Intent();
                intent.setClass(mContext, SkyGestureSelectActivity.class);
                mContext.startActivityForResult(intent, SkyGestureListActivity.REQUEST_CODE);

            }
        });
        return view;
    }

    /**
     * The isShown guard skips check boxes that are not on screen, for example hidden ones outside
     * edit mode. Only a visible check box updates its flag and triggers a recount.
     */
    public void onClick(View buttonView, boolean isChecked, int location) {
        if (buttonView.isShown()) {
            mCheckedList.set(location, isChecked);
            int number = 0;
            for (Boolean flag : mCheckedList) {
                if (flag) {
                    number += 1;
                }
            }
            if (mOnCheckedNumberListener != null) {
                mOnCheckedNumberListener.onCheckedNumber(number,
                        mCheckedList.size());
            }
        }
    }
}
