/*
 * Supplies a new MainFragment as the one fragment this activity displays.
 */
package com.mibebex.mapaitcj;

import android.support.v4.app.Fragment;

public class MainActivity extends SingleFragmentActivity{

    @Override
    protected Fragment createFragment() {
        return new MainFragment();
    }
}
