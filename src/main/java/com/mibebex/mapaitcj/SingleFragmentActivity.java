package com.mibebex.mapaitcj;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

/*
 * Abstract Activity used to create fragment container of the actual fragment
 * called to be inflated by the child 
 *
 */
public abstract class SingleFragmentActivity extends FragmentActivity {
	
	/*
	 * Checks whether it is first time or not that the activity is inflated
	 * If first time, it commits the inflated xml layout file with the actual 
	 * fragment that is being called by the Activity
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_fragment);
		
		FragmentManager fm = getSupportFragmentManager();
		Fragment fragment = fm.findFragmentById(R.id.fragmentContainer);
		
		// After a configuration change the FragmentManager restores the fragment into the
		// container. Creating another one here would add a duplicate on top of it.
		if (fragment == null) {
			fragment = createFragment();
			fm.beginTransaction().add(R.id.fragmentContainer, fragment).commit();
		}
	}
	
	/*
	 * Abstract method that is overrided by the actual Activity to inflate its 
	 * corresponding fragment
	 */
	protected abstract Fragment createFragment();

}
