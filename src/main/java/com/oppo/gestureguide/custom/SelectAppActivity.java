/*
 * Shows a grid of launcher apps and returns the picked activity's package and class name as the
 * result. loadLayout queries the launcher activities and leaves out three fixed packages and any
 * that AppUtil.isShow rejects. After 100 ms it sets the adapter and hides the progress bar. Icons
 * load on a two-thread pool and are posted back through mHandler. Each cell's ImageView tag holds
 * its position, so an icon that arrives late for a reused cell is dropped. The pool is shut down
 * in onDestroy.
 */
package com.oppo.gestureguide.custom;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.oppo.gestureguide.custom.util.AppUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SelectAppActivity extends Activity implements AdapterView.OnItemClickListener {

	public static final String[] ACTIVITY_TAGS = {"com.android.contacts","com.oppo.safe","com.oppo.gallery3d"};
	
	private ArrayList<ActivityInfo> mAppList;
	
	private GridView mGridView;
	
	private PackageManager mPackageManager;
	
	private LayoutInflater mInflater;
	
	/**
	 * Two worker threads shared by all icon loads.
	 */
	private ExecutorService mExecutorService = Executors.newFixedThreadPool(2);
	
	private ProgressBar mProgressBar;
	
	/**
	 * Created in loadLayout on the main thread; workers post icon updates through it.
	 */
	private Handler mHandler;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_grid_layout);
		loadLayout();
	}

	@Override
	protected void onDestroy() {
		// shutdown lets queued loads finish but accepts no new ones.
		mExecutorService.shutdown();
		super.onDestroy();
	}
	
	private void loadLayout() {
		getActionBar().setDisplayHomeAsUpEnabled(true);
		setTitle(R.string.select_app_activity_title);
		mAppList = new ArrayList<ActivityInfo>();
		
		Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
		mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		mPackageManager = getPackageManager();
		// MAIN plus LAUNCHER returns each activity that has a launcher entry, so an app with
		// several entries appears several times.
		List<ResolveInfo> resovleList=  mPackageManager.queryIntentActivities(mainIntent, 0);
        for (int i = 0; i < resovleList.size(); i++) {
        	ResolveInfo ri = resovleList.get(i);
        	if(!hasAdd(ri.activityInfo)&&AppUtil.isShow(this,ri.activityInfo.packageName))
        	mAppList.add(ri.activityInfo);
        }
		mHandler = new Handler();
		mGridView = (GridView) findViewById(R.id.app_grid);
		mProgressBar = (ProgressBar) findViewById(R.id.app_progressbar);
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				mGridView.setAdapter(new GridAdpater());
				mProgressBar.setVisibility(View.GONE);
			}
		}, 100);
		
		mGridView.setOnItemClickListener(this);
	}
	
	/**
	 * Returns true for three fixed application packages that are kept out of the grid.
	 */
	private boolean hasAdd(ActivityInfo activityInfo) {
		boolean flag = false;
		String str = activityInfo.applicationInfo.packageName;
		if("com.oppo.flashlight".equals(str)) {
			flag = true;
		} else if("com.oppo.camera".equals(str)) {
			flag = true;
		} else if("com.android.systemui".equals(str)) {
			flag = true;
		}
		return flag;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Grid positions index mAppList directly, since the adapter shows it in order.
		ActivityInfo ai = mAppList.get(position);
		add(ai.packageName,ai.name);
	}
	
	/**
	 * tag is the package name and info the activity class name, returned under "key_tag" and
	 * "key_info".
	 */
	private void add(String tag,String info) {
		Intent intent = new Intent();
		intent.putExtra("key_tag", tag);
		intent.putExtra("key_info", info);
		setResult(RESULT_OK, intent);
		finish();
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
	
	private class GridAdpater extends BaseAdapter {

		/**
		 * Sets the activity's shared mInflater, not a field of the adapter.
		 */
		public GridAdpater() {
			mInflater =(LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		
		@Override
		public int getCount() {
			return mAppList.size();
		}

		@Override
		public Object getItem(int position) {
			// Nothing is returned here; getView and clicks read mAppList directly.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder;
			// A new cell gets a new holder; a reused cell carries its holder in its tag.
			if(convertView == null) {
				convertView = mInflater.inflate(R.layout.app_item_layout, parent, false);
				holder = new Holder();
				holder.image = (ImageView) convertView.findViewById(R.id.app_item_icon);
				holder.name = (TextView) convertView.findViewById(R.id.app_item_name);
			} else {
				holder = (Holder) convertView.getTag();
			}
			ActivityInfo ai = mAppList.get(position);
			holder.name.setText(ai.loadLabel(mPackageManager));
			// A recycled cell drops the icon it showed; only the load for its newest position sets it.
			holder.image.setImageDrawable(null);
			holder.image.setTag(position);
			// Every bind submits a load, including binds of reused cells.
			mExecutorService.submit(new HolderRunnable(holder.image, position));
			convertView.setTag(holder);
			return convertView;
		}
		class Holder {
			ImageView image;
			TextView name;
		}
	}
	
	class HolderRunnable implements Runnable {
		private int position;
		private ImageView image;
		public HolderRunnable(ImageView image,int position) {
			this.image = image;
			this.position = position;
		}
		@Override
		public void run() {
			// Runs on a pool thread, so the icon lookup stays off the main thread.
			ActivityInfo ai = mAppList.get(position);
			ComponentName componentName = new ComponentName(ai.packageName, ai.name);
			try {
				final Drawable drawable = mPackageManager.getActivityIcon(componentName);
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						// Compares against the tag when the post runs; e.g. a cell rebound from
						// position 3 to 15 ignores the icon for 3.
						if (Integer.valueOf(position).equals(image.getTag())) {
							image.setImageDrawable(drawable);
						}
					}
				});
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}
	}
	
}
