/*
 * Lists the stored custom gestures that have a gesture in the shared gesture library. Each row
 * shows the gesture's drawing and label, a checkbox for multi-select, and the text of its stored
 * action when one is stored. loadData rebuilds the row list and a parallel list of checked flags
 * at the same indices, and tells the hosting list activity whether editing is possible.
 * loadChecked and onClick report the checked count and the total to the listener. delete and
 * resetAction act on the checked rows or on mResetName, then write to the gesture library and the
 * action store and reload.
 */
package com.oppo.gestureguide.custom;

import android.content.Context;
import android.content.Intent;
import android.gesture.Gesture;
import android.gesture.GestureLibrary;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.oppo.gestureguide.custom.action.Action;
import com.oppo.gestureguide.custom.action.ActionBean;
import com.oppo.gestureguide.custom.construct.GestureCreator;
import com.oppo.gestureguide.custom.database.BlackActionBeanHelper;
import com.oppo.gestureguide.custom.view.GestureDrawView;
import com.oppo.util.OppoMultiSelectHelper;

import java.util.ArrayList;
import java.util.List;

public class GesturesAdapter extends BaseAdapter{

	/**
	 * Rows in display order; mCheckedList holds one flag per row at the same index, so the two
	 * lists are always rebuilt together.
	 */
	private List<NamedGesture> mGestureList;
	/**
	 * Stored actions, matched to rows where entryName equals the gesture name.
	 */
	private List<ActionBean> mActionBeanList;
	
	private List<Boolean> mCheckedList;
	
	private boolean mEditable;
	
	/**
	 * Row labels, indexed by the gesture name minus one (see getView).
	 */
	private String[] mTags;
	
	private GestureLibrary mLibrary;
	
	private GestureListActivity mContext;
	
	/**
	 * Name of the gesture whose action is being reset; set by the row arrow or resetSelect, read
	 * by resetAction and delete.
	 */
	private String mResetName;
	
	private LayoutInflater mInflater;
	
	/**
	 * Created on the constructing thread; getView posts the gesture drawing through it.
	 */
	private Handler mHandler;
	
	private OnCheckedNumberListener mOnCheckedNumberListener;
	
	private OppoMultiSelectHelper mOppoMultiSelectHelper;
	
	public static class NamedGesture {
		String name;
		Gesture gesture;
	}
	
	public GesturesAdapter(GestureListActivity context, OnCheckedNumberListener onCheckedNumberListener) {
		mContext = context;
		mOnCheckedNumberListener = onCheckedNumberListener;
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mTags = context.getResources().getStringArray(R.array.gesture_description_tag);
		mHandler = new Handler();
		// -1 means no row is pre-checked after the first load.
		loadData(-1);
	}
	
	public String getResetName() {
		return mResetName;
	}
	
	public void setOppoMultiSelectHelper(OppoMultiSelectHelper oppoMultiSelectHelper) {
		mOppoMultiSelectHelper = oppoMultiSelectHelper;
	}
	
	/**
	 * location is the row index to check after reloading, or -1 for none; the library and the
	 * action list are fetched again on every call.
	 */
	public void loadData(int location) {
		mLibrary = GestureCreator.getGestureLibrary();
		BlackActionBeanHelper abh = new BlackActionBeanHelper(mContext);
		mActionBeanList = abh.queryActionBeanList();
		
		mResetName = null;
		mGestureList = new ArrayList<NamedGesture>();
		mCheckedList = new ArrayList<Boolean>();
		
		// Slots 0..12 are mapped through switchPosition and named from 1. For example, slot 1 maps
		// to 5 and is looked up as "6". Only names with a gesture in the library are listed, so
		// empty slots are skipped. Each listed row gets one unchecked flag.
		for(int i = 0 ;i < GestureCreator.GESTURE_COUNT;i++) {
			NamedGesture ng = new NamedGesture();
			ng.name = switchPosition(i) + 1 + "";
			ArrayList<Gesture> gl = mLibrary.getGestures(ng.name);
			if(gl != null && gl.size() > 0) {
				ng.gesture = gl.get(0);
				mGestureList.add(ng);
				mCheckedList.add(false);
			}
		}
		// With no gesture listed, the activity is told that editing is not possible.
		if(mGestureList.size() == 0) {
			mContext.setEditable(false);
		} else {
			mContext.setEditable(true);
		}
		// The index refers to the freshly built list, so it must be below its size.
		if(location != -1)
			mCheckedList.set(location, true);
		loadChecked();
	}
	
	public void selectAll(boolean flag) {
		int length = mCheckedList.size();
		for(int i = 0 ;i < length;i++) {
			mCheckedList.set(i, flag);
		}
		loadChecked();
		notifyDataSetChanged();	
	}
	
	public void setEditable(boolean flag, int location) {
		mEditable = flag;
		// The listener first gets the count of the old flags; loadData below rebuilds them and
		// reports again.
		if(mEditable && mOnCheckedNumberListener != null) {
			loadChecked();
		}
		loadData(location);
		notifyDataSetChanged();
	}
	
	/**
	 * Counts the true flags and reports them with the total; e.g. [true, false, true] gives
	 * onCheckedNumber(2, 3).
	 */
	private void loadChecked() {
		int number = 0;
		for(Boolean f : mCheckedList) {
			if(f) number ++;
		}
		if(mOnCheckedNumberListener != null) {
			mOnCheckedNumberListener.onCheckedNumber(number, mCheckedList.size());
		}
	}
	
	/**
	 * Removes the gesture and the stored action of every checked row and saves once. It then
	 * deletes the stored action for mResetName and reloads with nothing checked.
	 */
	public void delete() {
		BlackActionBeanHelper abh = new BlackActionBeanHelper(mContext);
		int length = mCheckedList.size();
		// Indices stay aligned with mGestureList because the lists are reloaded only after the
		// loop.
		for(int i = 0 ;i < length ;i++) {			
			if(mCheckedList.get(i)) {
				NamedGesture namedGesture = mGestureList.get(i);				
				mLibrary.removeGesture(namedGesture.name, namedGesture.gesture);	
				abh.deleteActionBean(namedGesture.name);
			}
			
		}
		// The library is saved once, after all removals.
		mLibrary.save();
		abh.deleteActionBean(mResetName);
		loadData(-1);
	}
	
	public String getGestureName() {
		return mResetName;
	}
	public void resetSelect(String entryName) {
		this.mResetName = entryName;
	}
	/**
	 * Reset the current selected gesture
	 */
	public void resetSelect() {
		// Takes the first checked row in list order; if none is checked, mResetName keeps its old
		// value.
		int length = mCheckedList.size();
		for(int i = 0 ;i < length ;i++) {
			if(mCheckedList.get(i)) {
				NamedGesture namedGesture = mGestureList.get(i);
				mResetName = namedGesture.name;
				break;
			}
		}
	}
	/**
	 * Reset the selected gesture's action
	 */
	public void resetAction(final ActionBean actionBean,final boolean isDouble) {
		actionBean.entryName = mResetName;
		BlackActionBeanHelper actionBeanHelper = new BlackActionBeanHelper(mContext);
		
		// With isDouble, a special action with the same keyTag that is bound to a different
		// gesture is deleted first, so that key ends up on this gesture only.
		if(isDouble) {
			String entryName = null;
			for(ActionBean ab : mActionBeanList) {
				if(ab.actionType == ActionBean.ACTION_TYPE_SPECIAL && ab.keyTag.equals(actionBean.keyTag)) {
					entryName = ab.entryName;
					if(!ab.entryName.equals(actionBean.entryName)) {
						
						actionBeanHelper.deleteActionBean(entryName);
					}
					break;
				}
			}
		}
		
		// Updates in place when this gesture already has a stored action; otherwise inserts a new
		// one.
		boolean isAdd = false;
		for(ActionBean ab : mActionBeanList) {
			if(ab.entryName.equals(actionBean.entryName)) {
				isAdd = true;
				break;
			}
		}
		
		if(isAdd) {
			actionBeanHelper.resetActionBean(actionBean);
		} else {
			actionBeanHelper.saveActionBean(actionBean);
		}
		
		// Leaves edit mode and reloads, so the list shows the new action text.
		setEditable(false, -1);
		mContext.showResetEndTips(actionBean.entryName);
	}
	
	@Override
	public int getCount() {
		return mGestureList.size();
	}

	@Override
	public Object getItem(int position) {
		return mGestureList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on every call; convertView is not reused.
		View view = mInflater.inflate(R.layout.black_gestures_item_layout, parent, false);
		final GestureDrawView image = (GestureDrawView) view.findViewById(R.id.gesture_item_image);
		TextView tag = (TextView) view.findViewById(R.id.gesture_item_tag);
		TextView description = (TextView) view.findViewById(R.id.gesture_item_description);
		View arror = view.findViewById(R.id.gesture_item_arror);
		
		final NamedGesture namedGesture = mGestureList.get(position);
		// Posted so the drawing starts after getView has returned the row.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				image.startGesture(namedGesture.name);
			}
		});

		// The description is set only when a stored action matches; otherwise it keeps its state
		// from the layout.
		for(ActionBean actionBean : mActionBeanList) {
			if(namedGesture.name.equals(actionBean.entryName)) {
				Action action = Action.getAction(mContext, actionBean);
				description.setText(action.getActionTag() + action.getActionDescription());
				description.setVisibility(View.VISIBLE);
				break;
			}
		}
		
		// Names run from "1", so the name minus one indexes mTags; e.g. name "6" reads mTags[5].
		tag.setText(mTags[Integer.parseInt(namedGesture.name) - 1]);
		
		final int location = position;
		CheckBox checkBox = (CheckBox) view.findViewById(R.id.oppo_listview_scrollchoice_checkbox);
		checkBox.setVisibility(mEditable ? View.VISIBLE : View.GONE);
		checkBox.setChecked(mCheckedList.get(position));
		// location is captured per row so the listener updates the right flag.
		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				onClick(buttonView, isChecked, location);
			}
		});
		arror.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Remembered so the result of the select activity (REQUEST_CODE) is bound to
				// this gesture.
				mResetName = mGestureList.get(location).name;
				Intent intent = new Intent();
				intent.setClass(mContext, GestureSelectActivity.class);
				mContext.startActivityForResult(intent, GestureListActivity.REQUEST_CODE);
				
			}
		});
		return  view;
	}
	
	public void onClick(View buttonView,boolean isChecked,int position) {
		// Changes are kept only while the checkbox is on screen along with all its parents, which
		// holds only in edit mode.
		if(buttonView.isShown()) {
			mCheckedList.set(position, isChecked);
			int number = 0;
			for(Boolean f : mCheckedList) {
				if(f) number ++;
			}
			if(mOnCheckedNumberListener != null) {
				mOnCheckedNumberListener.onCheckedNumber(number, mCheckedList.size());
			}
		}
	}
	
	/**
	 * Maps a slot to a gesture number minus one; for inputs 0 to 12 the outputs are all distinct,
	 * so no name is listed twice. For example, 7 maps to 10, giving name "11".
	 */
	private int switchPosition(int position) {
		int result = position;
		switch(position) {
		case 1: result = 5;break;
		case 4: result = 1;break;
		case 5: result = 4;break;
		case 6: result = 3;break;
		case 3: result = 2;break;
		case 7: result = 10;break;
		case 9: result = 8;break;
		case 8: result = 9;break;
		case 11: result = 11;break;
		case 10: result = 7;break;
		case 2: result = 6;break;
		case 12: result = 12;break;
		}
		return result;
	}

	/**
	 * number is the count of checked rows, total is the count of all rows.
	 */
	public interface OnCheckedNumberListener {
		public void onCheckedNumber(int number,int total);
	}
}
