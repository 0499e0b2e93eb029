/*
 * A video player activity that shows a pause banner in the ad frame while playback controls are
 * reset and the channel list is hidden. The banner is removed when the overlay hides or the list
 * appears. The paused and channelsShown flags are shared with AdsStateListener, which the channels
 * fragment calls back, and they are kept across recreation through the saved state bundle.
 */
package ru.bellevio.android.iptv.core;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.xbele.stplayer.R;

import ru.bellevio.android.player.libvlc.VlcVideoActivity;
import ru.bellevio.common.event.ResultListener;

public class AdsVideoActivity extends VlcVideoActivity {
	
	boolean paused, channelsShown;
	private ResultListener<Boolean> adsListener = new AdsStateListener(this);

	final boolean removeAdBanner() {
	    FragmentManager manager = getSupportFragmentManager();
        Fragment adFragment = manager.findFragmentById(R.id.ad_frame);
        if (adFragment != null) {
            FragmentTransaction transaction = manager.beginTransaction();
    	    // Allowing state loss on commit keeps this from throwing when it is called after the
    	    // state is saved.
    	    transaction.remove(adFragment).commitAllowingStateLoss();
    	    return true;
	    }
	    return false;
	}
	
	final void addPauseBanner() {
        getSupportFragmentManager().beginTransaction()
        	.add(R.id.ad_frame, new PauseBannerFragment())
        	.commitAllowingStateLoss();
	}
	
	@Override
	protected final void resetControls() {
		super.resetControls();
		paused = true;
		if (!channelsShown) {
			addPauseBanner();
		}
	}

	@Override
	protected final void hideOverlay() {
		super.hideOverlay();
		paused = false;
    	removeAdBanner();
	}
	
	@Override
    public void onConfigurationChanged(Configuration newConfig) {
	    super.onConfigurationChanged(newConfig);
	    // Only a banner that was showing is added again, so it is rebuilt for the new
	    // configuration.
	    if(removeAdBanner()) {
	    	addPauseBanner();
	    }
    }
	
	@Override
	public void onCreate(Bundle state) {
	    super.onCreate(state);
	    
	    controllerFragment.getChannelsFragment().setVisibilityListener(adsListener);
	    
	    FragmentTransaction ft = controllerFragment.getChannelsFragment().getChildFragmentManager().beginTransaction();
		// Using replace rather than add keeps a single channel-list banner when onCreate runs
		// again.
		ft.replace(R.id.channel_list_ads, new ChannelsAdBanner()).commitAllowingStateLoss();
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// These keys match onSaveInstanceState, and a missing key reads as false.
		paused = savedInstanceState.getBoolean("paused");
		channelsShown = savedInstanceState.getBoolean("channelsShown");
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean("paused", paused);
		outState.putBoolean("channelsShown", channelsShown);
	}
}
