/*
 * Player settings screen. It sets the title and fills the list from the player preferences XML
 * resource, with AppCompatPreferenceActivity as the base activity.
 */
package ru.bellevio.android.player;

import android.os.Bundle;

import ru.bellevio.android.iptv.common.AppCompatPreferenceActivity;
import ru.bellevio.android.resids.StringIds;
import ru.bellevio.android.resids.XmlIds;

public class VideoPlayerPreferenceActivity extends AppCompatPreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(StringIds.playerSettings);

        addPreferencesFromResource(XmlIds.playerPreferences);

    }
}
