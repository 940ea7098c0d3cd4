/*
 * Lets the user bind an action, passed in through intent extras, to one of five sky gestures named
 * "5" to "9". The grid shows each gesture's drawing and label, plus the action already stored for
 * it if there is one. Picking a free gesture saves the bean and finishes with RESULT_OK. Picking
 * one that is already bound opens a confirm dialog, and its OK replaces the stored action.
 * mActionBeanList is loaded once in onCreate and read by both the click handler and the adapter.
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
import com.oppo.gestureguide.custom.database.ActionBeanHelper;
import com.oppo.gestureguide.custom.view.SkyGestureDrawView;

import java.util.List;

public class SkyAddGestureActivity extends Activity implements AdapterView.OnItemClickListener{

	private ActionBean mActionBean;
	private GridView mGridView;
	private List<ActionBean> mActionBeanList;
	private String[] mTag;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_gesture_layout);
		setTitle(R.string.add_sky_gesture_title);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		// Must run before any click, since onItemClick fills in and stores mActionBean.
		getActionBean();
		// Labels indexed by grid position 0 to 4.
		mTag = getResources().getStringArray(R.array.sky_gesture_description_tag);
		ActionBeanHelper abh = new ActionBeanHelper(this);
		mActionBeanList = abh.queryActionBeanList();
		mGridView = (GridView) findViewById(R.id.add_grid_view);
		mGridView.setAdapter(new GridAdapter(this));
		mGridView.setOnItemClickListener(this);
	}
	
	/**
	 * A missing action_type gives -1; missing string extras stay null.
	 */
	private void getActionBean() {
		Intent intent = getIntent();
		mActionBean = new ActionBean();
		mActionBean.entryName = intent.getStringExtra("entry_name");
		mActionBean.actionType = intent.getIntExtra("action_type", -1);
		mActionBean.keyTag = intent.getStringExtra("key_tag");
		mActionBean.keyInfo = intent.getStringExtra("key_info");
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean flag = true;
		int id = item.getItemId();
		switch(id) {
		case android.R.id.home:
			finish();
			break;
		default : flag = super.onOptionsItemSelected(item);break;
		}
		return flag;
	}
	
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The int sum runs before the string join, so position 0 to 4 maps to names "5" to "9";
		// e.g. position 2 gives 5 + 2 = 7, then "7".
		mActionBean.entryName = 5 + position + "";
		boolean flag = false;
		// A null list is treated as having no bound gestures.
		if(mActionBeanList != null) {
			for(ActionBean ab : mActionBeanList) {
				if(ab.entryName.equals(5 + position + "")) {
					flag = true;
					Action action = Action.getAction(this, ab);
					showDialog(position,action.getActionTag()+action.getActionDescription());
					break;
				}
			}
		}
		// The gesture is free, so the bean is inserted and the activity returns at once.
		if(!flag) {
			ActionBeanHelper actionBeanHelper = new ActionBeanHelper(this);
			actionBeanHelper.saveActionBean(mActionBean);
			Intent intent = new Intent();
			setResult(RESULT_OK, intent);
			finish();
		}
		
	}
	
	/**
	 * tag is the existing action's text; the message joins the gesture label, that text and the
	 * new action from mActionBean.
	 */
	private void showDialog(int position,String tag) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		Action action = Action.getAction(this, mActionBean);
		builder.setTitle(R.string.add_gesture_dailog_title);
		String message = mTag[position] + getString(R.string.add_gesture_dailog_tag_1) + tag + getString(R.string.add_gesture_dailog_tag_2) + action.getActionTag()+action.getActionDescription()
				+ getString(R.string.add_gesture_dailog_tag_3);
		builder.setMessage(message);
		builder.setPositiveButton(android.R.string.ok ,new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				ActionBeanHelper actionBeanHelper = new ActionBeanHelper(SkyAddGestureActivity.this);
				// Reset rather than save, because an entry already exists under this name.
				actionBeanHelper.resetActionBean(mActionBean);
				Intent intent = new Intent();
				setResult(RESULT_OK, intent);
				finish();
			}
		});
		// Cancel only closes the dialog; the activity stays open.
		builder.setNegativeButton(android.R.string.cancel, null);	
		builder.create().show();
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
			// Always five cells, one per sky gesture.
			return 5;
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
			// A fresh view is inflated on every call.
			View view = mInflater.inflate(R.layout.sky_add_gesture_item_layout, parent, false);
			SkyGestureDrawView gdv = (SkyGestureDrawView) view.findViewById(R.id.add_item_view);
			TextView tag = (TextView) view.findViewById(R.id.add_item_tag);
			TextView description = (TextView) view.findViewById(R.id.add_item_description);
			// The parentheses make the int sum happen before the string join, giving "5" to "9".
			gdv.startGesture((position + 5) + "");
			tag.setText(mTag[position]);
			
			ActionBean actionBean = null;
			if(mActionBeanList != null) {
				for(ActionBean ab : mActionBeanList) {
					if(ab.entryName.equals((position + 5) + "")) {
						actionBean = ab;
						break;
					}
				}
			}
			// With no matching action, the description keeps its state from the layout.
			if(actionBean != null) {
				Action action = Action.getAction(mContext, actionBean);
				description.setText(action.getActionTag()+action.getActionDescription());
			}
			return view;
		}
	}

}
