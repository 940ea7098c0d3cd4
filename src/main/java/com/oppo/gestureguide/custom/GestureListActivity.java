/*
 * Shows the list of custom gestures under an on/off switch in the action bar, and runs the flows
 * that create, re-assign, delete and practise gestures. Tapping a row looks up the stored action
 * for that gesture and shows an animated guide dialog, while a long press or the edit button puts
 * the adapter into edit mode for the bottom buttons. Create and re-assign chain child screens
 * whose results come back through onActivityResult: a create result is forwarded to the add
 * screen, and an add result then shows the guide. One Handler runs two delayed tasks, opening the
 * study screen and closing the result tip, and dismiss listeners and onDestroy remove those
 * pending posts. mEditMenuShow, mIsFromReset and mIsSelectAll are shared between these callbacks.
 */
package com.oppo.gestureguide.custom;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oppo.gestureguide.custom.action.Action;
import com.oppo.gestureguide.custom.action.ActionBean;
import com.oppo.gestureguide.custom.database.BlackActionBeanHelper;
import com.oppo.gestureguide.custom.database.BlackSettingBeanHelper;
import com.oppo.gestureguide.custom.database.SettingBean;
import com.oppo.gestureguide.custom.util.DialogUtil;
import com.oppo.widget.OppoEmptyBottle;
import com.oppo.widget.OppoListView;
import com.oppo.widget.OppoSwitch;

/**
 * One instance receives item clicks, long presses, the adapter's checked-count callback, the
 * list's scroll multi-choice touches and the ActionMode callbacks.
 */
public class GestureListActivity extends Activity implements View.OnClickListener,
        AdapterView.OnItemLongClickListener, AdapterView.OnItemClickListener,
        GesturesAdapter.OnCheckedNumberListener,
        OppoListView.ScrollMultiChoiceListener, ActionMode.Callback {

    /**
     * Used for the select screen started by both reset methods; the four codes differ so
     * onActivityResult can tell the flows apart.
     */
    public static final int REQUEST_CODE = 1;

    /**
     * Used for the add screen, which is started from a create result with the forwarded intent; an
     * OK result shows the guide for the new gesture.
     */
    private static final int REQUEST_CODE_ADD_GESTURE = 2;

    /**
     * Used for the select screen opened by the create button; its OK result leads on to the add
     * screen.
     */
    private static final int REQUEST_CODE_CREATE_GESTURE = 3;

    /**
     * Used for the study screen started by mItentRunnable; its result code picks which tip is
     * shown.
     */
    private static final int REQUEST_CODE_STUDY_GESTURE = 4;

    /**
     * Created in onCreate and holds both delayed runnables, so they run on the thread that created
     * it.
     */
    private Handler mHandler;

    /**
     * True while the list is in edit mode; showEdit, resetActionBean and onDestroyActionMode write
     * it.
     */
    private boolean mEditMenuShow = false;

    private GesturesAdapter mAdapter;

    private TextView mHintText;

    private OppoEmptyBottle mEmptyBottle;

    private OppoListView mGesturListView;

    private OppoSwitch mActionBarSwitch;

    /**
     * The tip shown before the study screen; mItentRunnable opens the study screen only while this
     * is still showing.
     */
    private AlertDialog mBlackTipsDialog;

    /**
     * The tip that reports the study result; mDismissRunnable cancels it after two seconds.
     */
    private AlertDialog mDismissDialog;

    private RelativeLayout mRelativeLayout;

    private CheckBox mCheckBox;
    /**
     * Set in onCreateActionMode from the selection menu.
     */
    private MenuItem mSelectAllItem;

    private TextView mCheckText;

    /**
     * Posted two seconds after the result tip appears, so it only closes the tip if the user has
     * not closed it first.
     */
    private Runnable mDismissRunnable = new Runnable() {

        @Override
        public void run() {
            if (mDismissDialog != null && mDismissDialog.isShowing()) {
                mDismissDialog.cancel();
            }
        }
    };

    /**
     * Written by showBlackTips before mItentRunnable is posted and read when the runnable fires,
     * so the latest call decides which gesture opens.
     */
    private String mEntryName;

    // Closes the tips dialog and opens the study screen for the remembered gesture.
    private Runnable mItentRunnable = new Runnable() {

        @Override
        public void run() {
            // If the tip was already closed, nothing starts; its dismiss listener normally removes
            // this post anyway.
            if (mBlackTipsDialog != null && mBlackTipsDialog.isShowing()) {
                mBlackTipsDialog.cancel();
                Intent intent = new Intent();
                intent.setClass(GestureListActivity.this, GestureStudyActivity.class);
                intent.putExtra("entry_name", mEntryName);
                startActivityForResult(intent, REQUEST_CODE_STUDY_GESTURE);
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The Handler is created before the views so both delayed runnables have a queue before
        // any dialog can post to it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.black_gestures_list_layout);
        mHandler = new Handler();
        initLayout();
    }

    @Override
    protected void onDestroy() {
        // Both pending posts are removed so neither can cancel a dialog or start a screen after
        // the activity is gone.
        mHandler.removeCallbacks(mItentRunnable);
        mHandler.removeCallbacks(mDismissRunnable);
        super.onDestroy();
    }

    private void initLayout() {
        setTitle(R.string.list_title);

        ActionBar actionBar = getActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        LayoutInflater inflater =
            (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // The custom action bar view carries a select-all check box and a text label.
        mRelativeLayout = (RelativeLayout)inflater.inflate(R.layout.action_bar_layout, null, false);
        mCheckBox = (CheckBox)mRelativeLayout.findViewById(R.id.action_check);
        mCheckText = (TextView)mRelativeLayout.findViewById(R.id.action_text_info);

        // Checking or unchecking the bar's box selects or clears every item through the adapter.
        mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mAdapter.selectAll(isChecked);
            }

        });

        actionBar.setCustomView(mRelativeLayout);
        // The mask is DISPLAY_SHOW_CUSTOM, so only the custom-view flag changes, and it is turned
        // on to show the check box layout.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM, ActionBar.DISPLAY_SHOW_CUSTOM);

        mHintText = (TextView) findViewById(R.id.gesture_list_hint);

        mGesturListView = (OppoListView) findViewById(R.id.gesture_list);

        mEmptyBottle = (OppoEmptyBottle) findViewById(R.id.bottle);
        mEmptyBottle.setMessage(R.string.empty_tag);
        mAdapter = new GesturesAdapter(this, this);
        mGesturListView.setScrollMultiChoiceListener(this);
        Handler handler = new Handler();
        mGesturListView.setAdapter(mAdapter);
        mGesturListView.setOnItemClickListener(this);
        mGesturListView.setOnItemLongClickListener(this);
        // A single click handler serves all six bottom buttons; onClick branches on the view id.
        for (int id : new int[] { R.id.gesture_bottom_create, R.id.gesture_bottom_edit,
                R.id.gesture_bottom_cancle, R.id.gesture_bottom_delete,
                R.id.gesture_bottom_reset, R.id.gesture_bottom_set }) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // The pressed position goes to the adapter, and returning true consumes the press so no
        // item click follows.
        showEdit(true, position);
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (view != null) {
            // The row's gesture name is the key for the stored action: with an action, the guide
            // shows the action's tag and description, and without one the create dialog offers to
            // assign one.
            GesturesAdapter.NamedGesture ng = (GesturesAdapter.NamedGesture) mAdapter.getItem(position);
            BlackActionBeanHelper ah = new BlackActionBeanHelper(this);
            ActionBean ab = ah.queryActionBean(ng.name);
            if (ab != null) {
                Action action = Action.getAction(this, ab);

                showAnimationDialog(ng.name, action.getActionTag() + action.getActionDescription());
            } else {
                showCreateAnimationDialog(ng.name);
            }
        }
    }

    /**
     * A null or empty name returns with no dialog; the positive button starts re-assigning this
     * gesture through reset(entryName).
     */
    private void showCreateAnimationDialog(final String entryName) {
        if (TextUtils.isEmpty(entryName)) {
            return;
        }
        LinearLayout anmiLayout = (LinearLayout) LayoutInflater.from(this).inflate(
                R.layout.sky_gesture_guide_screen, null);
        TextView textView = (TextView) anmiLayout.findViewById(R.id.summary);
        ImageView imageView = (ImageView) anmiLayout.findViewById(R.id.image);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle(DialogUtil.getTitleId(entryName));

        builder.setView(anmiLayout);

        textView.setText(R.string.dialog_button_add_tag);

        imageView.setImageResource(DialogUtil.getAnimationId(entryName));

        // The cast requires the animation resource to be an AnimationDrawable, and it starts
        // before the dialog appears so it is already running when shown.
        AnimationDrawable anim = (AnimationDrawable) imageView.getDrawable();

        anim.start();

        AlertDialog dialog = builder.setPositiveButton(R.string.dialog_button_add,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        reset(entryName);
                    }

                }).show();
    }

    /**
     * Same guide layout as the create dialog, but the summary is a try prompt and the positive
     * button leads to practice.
     */
    private void showAnimationDialog(final String entryName, String tag) {
        if (TextUtils.isEmpty(entryName)) {
            return;
        }
        LinearLayout anmiLayout = (LinearLayout) LayoutInflater.from(this).inflate(
                R.layout.sky_gesture_guide_screen, null);
        TextView textView = (TextView) anmiLayout.findViewById(R.id.summary);
        ImageView imageView = (ImageView) anmiLayout.findViewById(R.id.image);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle(DialogUtil.getTitleId(entryName));

        builder.setView(anmiLayout);

        String tips = getString(DialogUtil.getTipsId(entryName));
        // The tips string and the action text are joined with no separator, so any spacing must
        // come from the tips resource.
        textView.setText(tips + tag);

        imageView.setImageResource(DialogUtil.getAnimationId(entryName));

        AnimationDrawable anim = (AnimationDrawable) imageView.getDrawable();

        anim.start();

        AlertDialog dialog = builder.setPositiveButton(R.string.dialog_button_try,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The tip shows at once and the study screen opens two seconds later
                        // unless the tip is closed first, whose dismiss listener removes the post.
                        showBlackTips(entryName);
                        mHandler.postDelayed(mItentRunnable, 2 * 1000);
                    }

                }).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        }).show();
    }

    /**
     * Stores the name for mItentRunnable and replaces the previous tip dialog reference.
     */
    private void showBlackTips(String entryName) {
        mEntryName = entryName;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(DialogUtil.getBlackTipsId(entryName));
        mBlackTipsDialog = builder.create();
        mBlackTipsDialog.show();
        // The listener is set after show(), which only matters if the dialog were dismissed during
        // show itself.
        mBlackTipsDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface arg0) {
                mHandler.removeCallbacks(mItentRunnable);
            }
        });
    }

    /**
     * The close is posted before the dialog is built; if the user closes it earlier, the dismiss
     * listener removes the post so a stale run cannot act. true selects the yes message and false
     * the no message.
     */
    private void showDismissTips(boolean flag) {

        mHandler.postDelayed(mDismissRunnable, 2 * 1000);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(flag ? R.string.dialog_list_tips_yes : R.string.dialog_list_tips_no);

        mDismissDialog = builder.create();
        mDismissDialog.show();
        mDismissDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface arg0) {
                mHandler.removeCallbacks(mDismissRunnable);
            }
        });
    }

    /**
     * Called for scroll multi-choice touches: the row's check box flips only while it is shown, as
     * in edit mode, and the adapter receives the new state with the position.
     */
    public void onItemTouch(int position, View view) {
        if (view != null && mAdapter != null) {
            CheckBox cb = (CheckBox) view.findViewById(R.id.oppo_listview_scrollchoice_checkbox);
            if (cb != null && cb.isShown()) {
                cb.setChecked(!cb.isChecked());
                mAdapter.onClick(view, cb.isChecked(), position);
            }
        }

    }

    @Override
    public void onCheckedNumber(int number, int totalNumber) {
        // For example 3 checked of 3 gives true and 2 of 3 gives false; 0 of 0 also gives true.
        mIsSelectAll = number == totalNumber;
    }

    /**
     * Unchecking the bar box first means that, if it was checked, its listener clears every
     * selection before edit mode starts with no position (-1).
     */
    private void showEdit() {
        mEditMenuShow = true;
        mCheckBox.setChecked(false);

        mAdapter.setEditable(true, -1);
    }

    /**
     * Callers pass -1 when no particular row started the edit, and false with -1 to leave edit
     * mode.
     */
    private void showEdit(boolean flag, int location) {
        mEditMenuShow = flag;

        mAdapter.setEditable(flag, location);
    }

    /**
     * The select screen's OK result reaches the add screen through REQUEST_CODE_CREATE_GESTURE in
     * onActivityResult.
     */
    private void addGesture() {
        Intent intent = new Intent();
        intent.setClass(this, GestureSelectActivity.class);
        startActivityForResult(intent, REQUEST_CODE_CREATE_GESTURE);
    }

    private void delete() {
        Dialog dialog = createDeleteDialog();
        dialog.show();
    }

    /**
     * Deletion happens only after the positive button; cancel and the negative button leave the
     * list unchanged.
     */
    private Dialog createDeleteDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle(R.string.list_dialog_title);
        builder.setMessage(R.string.list_dialog_description);
        builder.setCancelable(true);
        builder.setPositiveButton(R.string.list_dialog_ok, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                // After the adapter deletes, edit mode is left so the bottom buttons match a list
                // with no selection.
                mAdapter.delete();
                showEdit(false, -1);
            }
        });
        builder.setNegativeButton(R.string.list_dialog_cancle, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

            }

        });
        Dialog dialog = builder.create();
        return dialog;
    }

    private void set() {
    }

    /**
     * The adapter is told which gesture is being re-assigned before the select screen opens; a
     * cancelled result clears this through resetSelect(null).
     */
    private void reset(String entryName) {
        mAdapter.resetSelect(entryName);
        Intent intent = new Intent();
        intent.setClass(this, GestureSelectActivity.class);
        startActivityForResult(intent, REQUEST_CODE);
    }
    /**
     * Same as reset(entryName) but leaves it to the adapter to pick from its current selection.
     */
    private void reset() {
        mAdapter.resetSelect();
        Intent intent = new Intent();
        intent.setClass(this, GestureSelectActivity.class);
        startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * Needs a non-null intent; missing extras give false for the flags, -1 for action_type and
     * null for the strings.
     */
    public void resetActionBean(Intent intent) {
        boolean flag = intent.getBooleanExtra("empty_delete", false);

        if (flag) {
            // An empty_delete result is handled like a confirmed delete: the adapter deletes and
            // edit mode ends.
            mAdapter.delete();
            showEdit(false, -1);
        } else {
            ActionBean actionBean = new ActionBean();
            boolean mNeadDelete = intent.getBooleanExtra("needDelete", false);
            actionBean.entryName = intent.getStringExtra("entry_name");
            actionBean.actionType = intent.getIntExtra("action_type", -1);
            actionBean.keyTag = intent.getStringExtra("key_tag");
            actionBean.keyInfo = intent.getStringExtra("key_info");
            mEditMenuShow = false;
            // Makes the next onDestroyActionMode skip turning off adapter edit mode, since
            // resetAction below handles the list; that method then clears the flag.
            mIsFromReset = true;
            // With mask DISPLAY_SHOW_CUSTOM only the custom-view flag changes, and 10 does not
            // contain that bit, so the select-all bar is hidden.
            getActionBar().setDisplayOptions(10, ActionBar.DISPLAY_SHOW_CUSTOM);
            getActionBar().setDisplayHomeAsUpEnabled(true);
            mActionBarSwitch.setVisibility(View.VISIBLE);
            mAdapter.resetAction(actionBean, mNeadDelete);
        }
    }
    /**
     * Shows the guide for a gesture once it has an action; with no stored action nothing is shown.
     */
    public void showResetEndTips(String entryName){
        BlackActionBeanHelper ah = new BlackActionBeanHelper(this);
        ActionBean ab = ah.queryActionBean(entryName);
        if(ab!=null){
            Action action = Action.getAction(this, ab);
            showAnimationDialog(entryName, action.getActionTag() + action.getActionDescription());
        }
    }

    public void resetGesture() {
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // Results for REQUEST_CODE come from the select screen started by either reset method.
            // data is assumed non-null when the result is RESULT_OK. A cancelled select screen
            // forgets the gesture it was opened for.
            case REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    resetActionBean(data);
                } else {
                    mAdapter.resetSelect(null);
                }
                break;

            case REQUEST_CODE_ADD_GESTURE:
                if (resultCode == RESULT_OK) {
                    // Edit mode ends first, then the new gesture's stored action is loaded by name
                    // and its guide shown; with no stored action no dialog appears.
                    showEdit(false, -1);
                    String entryName = data.getStringExtra("entry_name");
                    BlackActionBeanHelper ah = new BlackActionBeanHelper(this);
                    ActionBean ab = ah.queryActionBean(entryName);
                    if (ab != null) {
                        Action action = Action.getAction(this, ab);

                        showAnimationDialog(entryName, action.getActionTag() + action.getActionDescription());
                    }
                }
                break;

            case REQUEST_CODE_CREATE_GESTURE:
                if (resultCode == RESULT_OK) {
                    // The select screen's result intent keeps its extras but is retargeted at the
                    // add screen, so the chosen data passes straight through.
                    data.setClass(this, AddGestureActivity.class);
                    startActivityForResult(data, REQUEST_CODE_ADD_GESTURE);
                }
                break;
            // RESULT_OK shows the "yes" tip and RESULT_FIRST_USER shows the "no" tip. Any other code,
            // such as RESULT_CANCELED (0), shows nothing.
            case REQUEST_CODE_STUDY_GESTURE:
                if (resultCode == RESULT_OK) {
                    showDismissTips(true);
                } else if (resultCode == RESULT_FIRST_USER) {
                    showDismissTips(false);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {

        // Each case maps a bottom button id to one action; ids not listed are ignored.
        switch (v.getId()) {

            case R.id.gesture_bottom_delete:
                delete();
                break;
            case R.id.gesture_bottom_reset:
                reset();
                break;
            case R.id.gesture_bottom_cancle:
                showEdit(false, -1);
                break;
            case R.id.gesture_bottom_create:
                addGesture();
                break;
            case R.id.gesture_bottom_edit:
                showEdit(true, -1);
                break;
            case R.id.gesture_bottom_set:
                set();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.actions, menu);

        // init switch
        mActionBarSwitch = (OppoSwitch) menu.findItem(R.id.action_switch).getActionView();
        // The switch is found in the inflated menu, so it only exists after the options menu has
        // been created.
        mActionBarSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The new state is saved before the views change. openType is 1 when on and 0 when
                // off; without a setting row nothing is saved.
                BlackSettingBeanHelper sbh = new BlackSettingBeanHelper(GestureListActivity.this);
                SettingBean sb = sbh.querySettingBean();
                if (sb != null) {
                    sb.openType = isChecked ? SettingBean.OPEN_TYPE_OPEN : SettingBean.OPEN_TYPE_CLOSE;
                    sbh.updateSettingBean(sb);
                }
                // Any toggle leaves edit mode before the views change.
                showEdit(false, -1);
                if (isChecked) {
                    mHintText.setVisibility(View.GONE);
                    mGesturListView.setVisibility(View.VISIBLE);
                    // When on with an empty adapter, the animated empty view replaces the list.
                    if (mAdapter != null && mAdapter.getCount() == 0) {
                        mEmptyBottle.setVisibility(View.VISIBLE);
                        mEmptyBottle.startAnim();
                        mGesturListView.setVisibility(View.GONE);
                    }
                } else {
                    mHintText.setVisibility(View.VISIBLE);
                    mEmptyBottle.setVisibility(View.GONE);
                    mGesturListView.setVisibility(View.GONE);
                }
            }
        });

        initMenuBar();
        return true;
    }

    /**
     * Only a stored setting whose openType is not OPEN shows the off state; with no setting row
     * the switch is on. The listener is attached first, so a setChecked that changes the state
     * also runs it, which saves the same value and applies the same views.
     */
    private void initMenuBar() {
        BlackSettingBeanHelper sbh = new BlackSettingBeanHelper(this);
        SettingBean sb = sbh.querySettingBean();
        if (sb != null && sb.openType != SettingBean.OPEN_TYPE_OPEN) {
            mActionBarSwitch.setChecked(false);
            mHintText.setVisibility(View.VISIBLE);
            mEmptyBottle.setVisibility(View.GONE);
            mGesturListView.setVisibility(View.GONE);
        } else {
            mActionBarSwitch.setChecked(true);
            mHintText.setVisibility(View.GONE);
            mGesturListView.setVisibility(View.VISIBLE);
            if (mAdapter != null && mAdapter.getCount() == 0) {
                mEmptyBottle.setVisibility(View.VISIBLE);
                mEmptyBottle.startAnim();
                mGesturListView.setVisibility(View.GONE);
            }
        }
        if (mAdapter != null && mAdapter.getCount() == 0) {
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean rt = false;
        switch ((item.getItemId())) {
            // The up arrow closes the activity instead of moving to a parent screen.
            case android.R.id.home:
                finish();
                rt = true;
                break;
            default:
                rt = super.onOptionsItemSelected(item);
                break;
        }
        return rt;
    }

    /**
     * true shows the list and hides the empty view; false shows the empty view with its animation
     * and hides the list.
     */
    public void setEditable(boolean flag) {
        if (flag) {
            mGesturListView.setVisibility(View.VISIBLE);
            mEmptyBottle.setVisibility(View.GONE);
        } else {
            mGesturListView.setVisibility(View.GONE);
            mEmptyBottle.setVisibility(View.VISIBLE);
            mEmptyBottle.startAnim();
        }
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        // mIsSelectAll comes from the last checked-count callback: when every item is checked the
        // tap clears all, otherwise it selects all, and the icon is swapped to match.
        switch(item.getItemId()){
            case R.id.check_box:
                if(mIsSelectAll){
                    item.setIcon(201851038);
                    mAdapter.selectAll(false);
                }else{
                    mAdapter.selectAll(true);
                    item.setIcon(201851039);
                }
                break;
        }


        // Every item click is reported as handled, including ids other than the check box.
        return true;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        // The selection menu supplies the check_box item that onActionItemClicked handles.
        getMenuInflater().inflate(R.menu.list_select_menu, menu);
        mSelectAllItem = menu.findItem(R.id.check_box);
        mode.setTitle(R.string.select_all_gesture);
        return true;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        // Leaving action mode ends edit mode and shows the switch again; the adapter leaves edit
        // mode only when resetActionBean did not set mIsFromReset.
        mEditMenuShow = false;
        mActionBarSwitch.setVisibility(View.VISIBLE);
        if(!mIsFromReset){
            mAdapter.setEditable(false, -1);
        }
        mIsFromReset = false;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return true;
    }

    /**
     * Updated by onCheckedNumber and read by onActionItemClicked.
     */
    boolean mIsSelectAll = false;
    /**
     * Set by resetActionBean and cleared by the next onDestroyActionMode, so it affects only one
     * action-mode exit.
     */
    private boolean mIsFromReset = false;
}
