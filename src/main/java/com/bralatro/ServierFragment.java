/*
 * Base fragment for the app's screens, built on ActionBarSherlock, that holds helpers for the
 * action bar and navigation. The up arrow pops the fragment back stack. pushFragment replaces the
 * main content container and records the step on the back stack, so popFragment or the up arrow
 * returns to the previous screen. The two switch methods replace a container without recording
 * anything.
 */
package com.bralatro;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.view.MenuItem;
import com.bralatro.modules.home.HomeActivity;

public class ServierFragment extends SherlockFragment {
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the up arrow, which is enabled by setVisibilityActionBar(true).
        if (item.getItemId() == android.R.id.home) {
        	popFragment();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Does nothing while the fragment is detached, since there is then no activity holding an
     * action bar; hiding the bar also removes the up arrow and the fragment's options menu.
     */
    protected void setVisibilityActionBar(boolean visible) {
    	if(getSherlockActivity() != null) {
	        ActionBar actionBar = getSherlockActivity().getSupportActionBar();
	        if (visible) {
	            actionBar.show();
	        } else {
	            actionBar.hide();
	        }
	        actionBar.setDisplayHomeAsUpEnabled(visible);
	        setHasOptionsMenu(visible);
    	}
    }
    
	protected void setVisibilityMenu(boolean visible) {
    	// The call is forwarded only when the host is a HomeActivity; for any other host it has no
    	// effect.
    	if(getSherlockActivity() instanceof HomeActivity) {
    		((HomeActivity)getSherlockActivity()).setVisibilityMenu(visible);
    	}
    }

    public void pushFragment(ServierFragment servierFragment) {
    	getFragmentManager().beginTransaction().replace(R.id.mContent, servierFragment).addToBackStack(null).commit();
    }
    
    public void popFragment() {
    	getFragmentManager().popBackStack();
    }

    public void switchChildFragment(ServierFragment servierFragment, int resID) {
    	getChildFragmentManager().beginTransaction().replace(resID, servierFragment).commit();
    }
    
    public void switchFragment(ServierFragment servierFragment, int resID) {
    	getFragmentManager().beginTransaction().replace(resID, servierFragment).commit();
    }
}
