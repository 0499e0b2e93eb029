/*
 * A video player settings screen with the user agent entry removed; in this app, ChannelsActivity
 * sets the HTTP user agent from its launch intent.
 */
package ru.bellevio.android.iptv.core;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceScreen;

import com.xbele.stplayer.R;

import ru.bellevio.android.player.VideoPlayerPreferenceActivity;

public class CoreVideoPlayerPreferenceActivity extends VideoPlayerPreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    PreferenceScreen screen = getPreferenceScreen();
	    Preference userAgentPreference = screen.findPreference(getString(R.string.key_user_agent));
	    // A screen without the entry is left as is.
	    if (userAgentPreference != null) {
	        screen.removePreference(userAgentPreference);
	    }
    }
}
