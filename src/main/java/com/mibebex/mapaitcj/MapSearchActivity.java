package com.mibebex.mapaitcj;

import android.support.v4.app.Fragment;
import android.util.Log;

/**
 * Activity that displays search interface for the list of maps.
 *
 */
public class MapSearchActivity extends SingleFragmentActivity {
	private static final String TAG = "MapSearchActivity";

	@Override
	protected Fragment createFragment() {
		// Builds a fresh fragment each call; SingleFragmentActivity calls this only when no
		// fragment is attached.
		Log.d(TAG, "creating SearchFragment");
		return new MapSearchFragment();
	}
}
