/*
 * Robolectric tests that start ChannelsActivity with an ACTION_VIEW intent for a playlist served
 * by TestSupport.Server, then read the channels and playlists providers to see what the load
 * stored. Each test puts content on the server, calls open to build the activity, then polls with
 * waitForRows, history or errorShown, because the results appear only after the load completes.
 * Two tests check the success path: stored rows, history, the intent's extras reaching the
 * downloads, and a menu refresh. The other two check the error dialog's text for a page that is
 * not a playlist and for a port with nothing listening.
 */
package ru.bellevio.android.iptv.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.xbele.stplayer.R;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import ru.bellevio.android.TestSupport;
import ru.bellevio.android.iptv.common.ViewIds;
import ru.bellevio.android.iptv.common.provider.ChannelsContract;
import ru.bellevio.android.iptv.common.provider.PlaylistsContract;
import ru.bellevio.lib.http.FileDownloader;

/** The playlist that another app hands to ChannelsActivity, loaded into the provider. */
@RunWith(RobolectricTestRunner.class)
public class ChannelsActivityLoadTest {

    /**
     * User agent sent in the extras; the first test expects the server to have seen it on both the
     * playlist and the guide request.
     */
    private static final String AGENT = "TestPlayer/2.1";
    /**
     * Two entries carry a group-title that becomes the category, and one has none, which the
     * stored row shows as "3 Plain null".
     */
    private static final String PLAYLIST = "#EXTM3U\n"
            + "#EXTINF:-1 group-title=\"News\",News One\nhttp://127.0.0.1/1\n"
            + "#EXTINF:-1 group-title=\"Sport\",Sport One\nhttp://127.0.0.1/2\n"
            + "#EXTINF:-1,Plain\nhttp://127.0.0.1/3\n";

    private TestSupport.Server server;
    private ChannelsActivity activity;

    @Before
    public void setUp() throws Exception {
        TestSupport.startApp();
        server = new TestSupport.Server();
    }

    @After
    public void tearDown() throws Exception {
        // Waits for downloads the test started before stopping the server they talk to.
        TestSupport.waitForLoads(30000);
        server.stop();
    }

    /** Starts ChannelsActivity with the intent another app sends. */
    private void open(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url))
                .setClass(RuntimeEnvironment.getApplication(), ChannelsActivity.class)
                .putExtra("url-tvg", url.replaceFirst("[^/]*$", "guide.xml"))
                .putExtra("http_connect_timeout", 4321)
                .putExtra("http_read_timeout", 8765)
                .putExtra("http_user_agent", AGENT)
                .putExtra("package", "com.xbele.stplayer");
        // setup() drives the activity through create, start and resume, so the load begins here.
        activity = Robolectric.buildActivity(ChannelsActivity.class, intent).setup().get();
    }

    /**
     * Formats each row as "number name category", plus " playlist_id" when that column is not
     * null, ordered by number; a null category prints as "null" through string concatenation.
     */
    private List<String> rows() {
        List<String> rows = new ArrayList<>();
        Cursor cursor = activity.getContentResolver().query(ChannelsContract.getChannelsUri(),
                new String[]{"number", "name", "category", "playlist_id"}, null, null, "number");
        while (cursor.moveToNext()) {
            rows.add(cursor.getInt(0) + " " + cursor.getString(1) + " " + cursor.getString(2)
                    + (cursor.isNull(3) ? "" : " " + cursor.getLong(3)));
        }
        cursor.close();
        return rows;
    }

    /**
     * Polls until the rows match, then asserts again, so a timeout fails with the actual rows in
     * the message.
     */
    private void waitForRows(final String expected) throws Exception {
        TestSupport.waitFor(new TestSupport.Condition() {
            @Override
            public boolean holds() {
                return rows().toString().equals(expected);
            }
        }, 30000);
        assertEquals(expected, rows().toString());
    }

    /**
     * Lists playlist_url for every row of the playlists provider, the history of loaded playlists.
     */
    private List<String> history() {
        List<String> urls = new ArrayList<>();
        Cursor cursor = activity.getContentResolver().query(PlaylistsContract.getPlaylistsUri(),
                new String[]{"playlist_url"}, null, null, null);
        while (cursor.moveToNext()) {
            urls.add(cursor.getString(0));
        }
        cursor.close();
        return urls;
    }

    /** The message of the dialog the failed load shows. */
    private String errorShown() throws Exception {
        // Waits up to 30 s for any dialog to exist; the assert below then requires that it is
        // showing.
        TestSupport.waitFor(new TestSupport.Condition() {
            @Override
            public boolean holds() {
                return ShadowDialog.getLatestDialog() != null;
            }
        }, 30000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // android.R.id.message is the standard message view of an alert dialog.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    private String message(int reason) {
        // Expected text: the generic failure string, a colon and a newline, then the reason
        // string.
        return activity.getString(R.string.failed_to_load_channels) + ":\n" + activity.getString(reason);
    }

    @Test
    public void servedPlaylistFillsTheProviderAndHistoryWithTheSendersSettings() throws Exception {
        final String url = server.put("/list.m3u", PLAYLIST);
        open(url);

        // No expected row has a playlist id suffix, so the playlist_id column must be null for all
        // three.
        waitForRows("[1 News One News, 2 Sport One Sport, 3 Plain null]");
        TestSupport.waitFor(new TestSupport.Condition() {
            @Override
            public boolean holds() {
                // The history row and the shown list may arrive after the rows, so both are polled
                // together.
                return history().contains(url) && activity.isChannelListShown();
            }
        }, 30000);
        assertEquals(Arrays.asList(url), history());
        assertTrue(activity.isChannelListShown());
        // No dialog at all means no error was reported.
        assertEquals(null, ShadowDialog.getLatestDialog());

        // The settings of the extras reach the downloads: the playlist's and the guide's (url-tvg).
        TestSupport.waitForLoads(30000);
        // Two requests, the playlist and the guide, each carrying the agent from the extras.
        assertEquals(Arrays.asList(AGENT, AGENT), server.userAgents);
        assertEquals(4321, FileDownloader.getConnectTimeout());
        assertEquals(8765, FileDownloader.getReadTimeout());
    }

    @Test
    public void refreshFromTheMenuLoadsTheChangedPlaylist() throws Exception {
        String url = server.put("/list.m3u", PLAYLIST);
        open(url);
        waitForRows("[1 News One News, 2 Sport One Sport, 3 Plain null]");

        // Same path, new content: only a fresh download on refresh can turn the rows into the
        // single Kids channel.
        server.put("/list.m3u", "#EXTM3U\n#EXTINF:-1 group-title=\"Kids\",Cartoons\nhttp://127.0.0.1/9\n");
        Toolbar toolbar = (Toolbar) activity.findViewById(ViewIds.toolbar);
        assertTrue(toolbar.getMenu().performIdentifierAction(R.id.menu_refresh, 0));
        waitForRows("[1 Cartoons Kids]");
    }

    @Test
    public void fileThatIsNoPlaylistShowsTheFormatMessage() throws Exception {
        // The HTML page is served successfully, so the failure must come from reading the content,
        // not from connecting.
        open(server.put("/page.html", "<html><body>Not here</body></html>"));
        assertEquals(message(R.string.invalid_file_format), errorShown());
        // The failed load leaves the provider empty.
        assertEquals("[]", rows().toString());
    }

    @Test
    public void closedPortShowsTheConnectionMessage() throws Exception {
        // Port 0 lets the system pick a free loopback port; closing it at once leaves a port with
        // most likely nothing listening, so the connection fails.
        ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        int port = socket.getLocalPort();
        socket.close();
        open("http://127.0.0.1:" + port + "/list.m3u");
        assertEquals(message(R.string.server_connection_error), errorShown());
    }
}
