/*
 * The main channel-list screen, configured by its launch intent. The intent supplies the HTTP
 * timeouts and user agent for FileDownloader, the preferred player, whether the all-channels tab
 * shows, the playlist URL and the EPG URLs. onCreate stores the intent for a later restart, sets
 * up ads once, builds the views and tabs, starts loading the playlist and creates the parental
 * control toggle that the options menu binds afterwards. Opening a channel goes to its schedule,
 * while playing tries a stream handler, then a player chooser, then the default launcher.
 * Playlists here can't be opened or edited.
 */
package ru.bellevio.android.iptv.core;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.xbele.stplayer.R;

import ru.bellevio.android.iptv.common.SearchableChannelsActivity;
import ru.bellevio.android.iptv.common.loader.DownloadError;
import ru.bellevio.android.iptv.common.loader.LoadError;
import ru.bellevio.android.iptv.common.loader.PlaylistSource;
import ru.bellevio.android.iptv.common.parent.ParentalControlGlobalToggleManager;
import ru.bellevio.android.iptv.common.player.PlayerChooser;
import ru.bellevio.android.iptv.common.player.PlayerLauncher;
import ru.bellevio.android.iptv.common.player.StreamUriHandler;
import ru.bellevio.android.iptv.common.util.ChannelExtras;
import ru.bellevio.android.iptv.core.title.ActivityTitles;
import ru.bellevio.lib.http.FileDownloader;
import ru.bellevio.lib.playlist.parser.InvalidFormatException;
import ru.bellevio.lib.playlist.parser.TvgUrlParser;

public class ChannelsActivity extends SearchableChannelsActivity {

    /**
     * This field is static so that IptvCoreLocalePicker can relaunch the screen with the same
     * extras and data.
     */
    public static Intent launchIntent;

    private boolean hideAllChannelsTab;
    private ParentalControlMenuToggle parentalControl;

    @Override
    public final void openChannel(long id, int number, String name) {
        ScheduleActivity.start(this, name, id);
    }

    @Override
    public final void playChannel(String url, ChannelExtras extras, int offset) {

        // Uri.parse doesn't return null, so uri is null only for a null URL, which plays nothing.
        Uri uri = url == null ? null : Uri.parse(url);
        if (uri == null) {
            return;
        }

        if (StreamUriHandler.isSupported(uri)) {
            StreamUriHandler.open(this, uri);
            return;
        }

        // Each handler that accepts the URI ends the method, so this order sets the priority and
        // PlayerLauncher is the fallback.
        if (PlayerChooser.handle(this, uri, extras)) {
            return;
        }

        PlayerLauncher.INSTANCE.play(this, uri, extras);
    }

    @Override
    protected final String getErrorMessage(LoadError e) {
        // For example, a DownloadError caused by InvalidFormatException gives the failed-to-load
        // text, a colon and a newline, then the invalid-format text. A DownloadError with any
        // other cause gives the server-connection text instead, and errors of other types append
        // their toString.
        String message = getString(R.string.failed_to_load_channels) + ":\n";
        if (e instanceof DownloadError) {
            message +=
                    getString(e.getCause()
                            instanceof InvalidFormatException
                            ? R.string.invalid_file_format
                            : R.string.server_connection_error);
        }
        else {
            message += e.toString();
        }
        return message;
    }

    @Override
    public final void openPlaylist(String url) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean isPlaylistEditable() {
        return false;
    }

    @Override
    protected final boolean showAllChannelsTab() {
        return !hideAllChannelsTab;
    }

    @Override
    public final ParentalControlGlobalToggleManager getParentalControlManager() {
        return parentalControl;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        launchIntent = intent;
        // Missing extras keep FileDownloader's current timeouts.
        int connectTimeout = intent.getIntExtra("http_connect_timeout", FileDownloader.getConnectTimeout());
        int readTimeout = intent.getIntExtra("http_read_timeout", FileDownloader.getReadTimeout());
        // Without this extra, the user agent is passed on as null.
        String userAgent = intent.getStringExtra("http_user_agent");
        hideAllChannelsTab = intent.getBooleanExtra("hide_all_channels_tab", false);

        FileDownloader.setConnectTimeout(connectTimeout);
        FileDownloader.setReadTimeout(readTimeout);
        FileDownloader.setUserAgent(userAgent);

		String preferredPlayer = intent.getStringExtra("preferred_player_package");
		PlayerLauncher.INSTANCE.setPreferredPlayerPackage(preferredPlayer);

        // The consent form and the ad fragment are only set up on first creation, because after
        // recreation the fragment manager restores the ad fragment.
        if (AdsFragment.shouldShowAds(this) && savedInstanceState == null) {
            ConsentFormActivity.launchConsentForm(this, ConsentFormActivity.class);

            getSupportFragmentManager().beginTransaction()
                    .add(R.id.ad_frame, new AdsFragment())
                    .commit();
        }

        getTitleController().setSubtitle(null);
        ActivityTitles.setTitleFromPackage(this);

        initViews();
        initTabs();

		String channelsUrl = intent.getDataString();
    	String epgUrls = intent.getStringExtra("url-tvg");
		PlaylistSource dataSource =
    			new PlaylistSource(-1L, channelsUrl, TvgUrlParser.split(epgUrls));

    	loadPlaylist(dataSource);

        // This is created after loading starts, and onCreateOptionsMenu and onDestroy both use it
        // without a null check.
        parentalControl = new ParentalControlMenuToggle(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.refresh_menu_items, menu);
        menuInflater.inflate(R.menu.parentcontrol_menu_items, menu);
        menuInflater.inflate(R.menu.settings_menu_items, menu);

        MenuItem menuItem = menu.findItem(R.id.menu_parent_control);
        parentalControl.bindMenuItem(menuItem);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        parentalControl.dispose();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();
        if (id == R.id.menu_refresh) {
            refresh();
            return true;
        }
        else if (id == R.id.menu_parent_control) {
            // This case doesn't return true, so the item also goes on to the parent's handler.
            parentalControl.onToggleClicked();
        }
        else if (id == R.id.menu_settings) {
            SettingsActivity.start(this);
            return true;
        }
        
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected final int getLayoutResId() {
        return R.layout.activity_channels;
    }
}
