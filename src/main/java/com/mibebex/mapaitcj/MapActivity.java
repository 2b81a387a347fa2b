/*
 * Rebuilds the map screen from the launching intent: the map UUID and starting selection extras,
 * stored under MapFragment's keys, go to MapFragment.newInstance.
 */
package com.mibebex.mapaitcj;

import android.support.v4.app.Fragment;
import android.util.Log;

import java.util.UUID;

/**
 * Instance of this class hosts the map screen fragment
 */
public class MapActivity extends SingleFragmentActivity
{
    // ******************************************************
    // Constants
    // ******************************************************
    private static final String TAG = "MapActivityFragment";

    // ******************************************************
    // Fragment creation
    // ******************************************************
    @Override
    protected Fragment createFragment()
    {
        Log.d(TAG, "A new activity will be created");
        UUID mapId = (UUID) getIntent().getSerializableExtra(MapFragment.EXTRA_MAP_ID);
        // Cast and unboxed to int, so the launching intent must carry this extra, as MainFragment
        // does with -1.
        int selected = (Integer) getIntent().getSerializableExtra(MapFragment.EXTRA_SELECTION);
        return MapFragment.newInstance(mapId, selected);
    }

}
