package com.oppo.gestureguide.custom;

import android.app.Fragment;

import com.oppo.gestureguide.custom.fragment.SkyGestureSelectFragment;

/**
 * Hosts SkyGestureSelectFragment, which returns the chosen action as this activity's result.
 */
public class SkyGestureSelectActivity extends GestureSelectActivity {

	@Override
	protected Fragment createFragment() {
		return new SkyGestureSelectFragment();
	}
}
