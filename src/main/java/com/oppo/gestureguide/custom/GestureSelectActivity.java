/*
 * Hosts the select screen's fragment: createFragment supplies it and subclasses override that
 * method to swap in their own fragment. The fragment is added only on a first creation, because
 * after recreation the fragment manager restores the fragment it already holds. The Up button
 * simply finishes the activity.
 */
package com.oppo.gestureguide.custom;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.MenuItem;

import com.oppo.gestureguide.custom.fragment.GestureSelectFragment;

/**
 * Hosts GestureSelectFragment, which returns the chosen action as this activity's result.
 */
public class GestureSelectActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		if (savedInstanceState == null) {
			getFragmentManager().beginTransaction()
					.replace(android.R.id.content, createFragment()).commit();
		}
	}

	protected Fragment createFragment() {
		return new GestureSelectFragment();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
