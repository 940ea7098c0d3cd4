/*
 * Receives an action as intent extras and shows GestureCreator.GESTURE_COUNT gestures in a grid,
 * each drawn with the binding it holds now. Those bindings are read once, in onCreate, into
 * mActionBeanList, and the adapter and the click handling both use that snapshot. A click on a
 * free gesture writes the binding at once. A click on a bound gesture goes through a confirm
 * dialog first, and cancelling it leaves the screen open. Every write ends in finishWithEntry, so
 * the activity writes at most one binding per launch.
 */
package com.oppo.gestureguide.custom;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.oppo.gestureguide.custom.action.Action;
import com.oppo.gestureguide.custom.action.ActionBean;
import com.oppo.gestureguide.custom.construct.GestureCreator;
import com.oppo.gestureguide.custom.database.BlackActionBeanHelper;
import com.oppo.gestureguide.custom.view.GestureDrawView;

import java.util.List;

/**
 * Shows the 13 screen-off gestures. Picking one binds the action passed in by intent to that
 * gesture; the result carries the gesture's entry name.
 */
public class AddGestureActivity extends Activity implements AdapterView.OnItemClickListener{

	/**
	 * Built from the extras in getActionBean; only entryName changes afterwards, on each grid
	 * click.
	 */
	private ActionBean mActionBean;
	private boolean mNeedDelete;
	private GridView mGridView;
	private List<ActionBean> mActionBeanList;
	/**
	 * Indexed by grid position, so it needs at least GESTURE_COUNT entries.
	 */
	private String[] mTag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_gesture_layout);
		setTitle(R.string.add_gesture_title);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		// Must run before any click, since onItemClick and the dialog read mActionBean.
		getActionBean();
		mTag = getResources().getStringArray(R.array.gesture_description_tag);
		BlackActionBeanHelper abh = new BlackActionBeanHelper(this);
		mActionBeanList = abh.queryActionBeanList();
		mGridView = (GridView) findViewById(R.id.add_grid_view);
		mGridView.setAdapter(new GridAdapter(this));
		mGridView.setOnItemClickListener(this);
	}

	private void getActionBean() {
		Intent intent = getIntent();
		mActionBean = new ActionBean();
		mActionBean.entryName = intent.getStringExtra("entry_name");
		// A missing action_type becomes -1 and missing string extras become null; without
		// needDelete nothing is removed before saving.
		mActionBean.actionType = intent.getIntExtra("action_type", -1);
		mActionBean.keyTag = intent.getStringExtra("key_tag");
		mActionBean.keyInfo = intent.getStringExtra("key_info");
		mNeedDelete = intent.getBooleanExtra("needDelete", false);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean flag = true;
		switch(item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		default : flag = super.onOptionsItemSelected(item);break;
		}
		return flag;
	}

	/**
	 * Grid positions 0..12 map to entry names "1".."13". A gesture that already has an action
	 * asks before it is replaced.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		mActionBean.entryName = getEntryName(position);
		// Only the first stored row with this entry name is described in the dialog; the scan
		// stops there.
		for(ActionBean ab : mActionBeanList) {
			if(ab.entryName.equals(mActionBean.entryName)) {
				Action action = Action.getAction(this, ab);
				// The tag passed on is the existing binding's text, so the dialog can name both
				// the old action and the new one.
				showDialog(position, action.getActionTag() + action.getActionDescription());
				return;
			}
		}
		saveActionBean(false);
	}

	private void showDialog(int position, String tag) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		Action action = Action.getAction(this, mActionBean);
		builder.setTitle(R.string.add_gesture_dailog_title);
		// The message joins the gesture's label, the old action and the new action, with string
		// resources between them.
		builder.setMessage(mTag[position] + getString(R.string.add_gesture_dailog_tag_1) + tag
				+ getString(R.string.add_gesture_dailog_tag_2) + action.getActionTag()
				+ action.getActionDescription() + getString(R.string.add_gesture_dailog_tag_3));
		builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				saveActionBean(true);
			}
		});
		// A null listener only dismisses the dialog; nothing is written and the screen stays open.
		builder.setNegativeButton(android.R.string.cancel, null);
		builder.create().show();
	}

	/**
	 * Binds the action to the chosen gesture. When the select screen asked to move it, the gesture
	 * that held the same special action loses it first.
	 */
	private void saveActionBean(boolean replace) {
		BlackActionBeanHelper abh = new BlackActionBeanHelper(this);
		// Moving a special action: if its keyTag is bound to entry "6" and grid position 10 (entry
		// "11") was picked, row "6" is deleted here and "11" is written below. A row that already
		// has the picked entry name is skipped, because the write below overwrites it.
		if(mNeedDelete) {
			for(ActionBean ab : mActionBeanList) {
				if(ab.actionType == ActionBean.ACTION_TYPE_SPECIAL && ab.keyTag.equals(mActionBean.keyTag)
						&& !ab.entryName.equals(mActionBean.entryName)) {
					abh.deleteActionBean(ab.entryName);
				}
			}
		}
		// replace is true only after the dialog confirmed an existing row, which is overwritten; a
		// free gesture gets a new row.
		if(replace) {
			abh.resetActionBean(mActionBean);
		} else {
			abh.saveActionBean(mActionBean);
		}
		finishWithEntry();
	}

	private void finishWithEntry() {
		Intent intent = new Intent();
		intent.putExtra("entry_name", mActionBean.entryName);
		setResult(RESULT_OK, intent);
		finish();
	}

	/**
	 * Grid position 0 gives entry "1" and position 12 gives "13".
	 */
	private static String getEntryName(int position) {
		return (position + 1) + "";
	}

	private class GridAdapter extends BaseAdapter {

		private LayoutInflater mInflater;
		private Context mContext;

		GridAdapter(Context context) {
			mContext = context;
			mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return GestureCreator.GESTURE_COUNT;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new cell is inflated each time and convertView is ignored, so every call starts a
			// fresh gesture drawing.
			View view = mInflater.inflate(R.layout.add_gesture_item_layout, parent, false);
			GestureDrawView gdv = (GestureDrawView) view.findViewById(R.id.add_item_view);
			TextView tag = (TextView) view.findViewById(R.id.add_item_tag);
			TextView description = (TextView) view.findViewById(R.id.add_item_description);
			gdv.startGesture(getEntryName(position));
			tag.setText(mTag[position]);
			// A gesture without a binding keeps the layout's default description text.
			for(ActionBean ab : mActionBeanList) {
				if(ab.entryName.equals(getEntryName(position))) {
					Action action = Action.getAction(mContext, ab);
					description.setText(action.getActionTag() + action.getActionDescription());
					break;
				}
			}
			return view;
		}
	}
}
