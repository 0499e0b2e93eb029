/*
 * Robolectric tests that drive the export and import screens end to end on JSON files in external
 * storage, checking the content store and the preferences afterwards. Rows are put in through the
 * content resolver, and configuration() renders the playlist, TV guide and proxy tables as one
 * comparable string. selectFile() opens the import screen and records the picker request in shared
 * fields, so it must run before importPicked(), which answers that request, picks a mode and
 * presses Import. snackbar() waits for the result message that both screens show.
 */
package ru.bellevio.android.iptv.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import ru.bellevio.android.TestSupport;
import ru.bellevio.android.iptv.common.provider.PlaylistsContract;
import ru.bellevio.android.iptv.common.provider.TvgSourcesContract;
import ru.bellevio.android.iptv.common.provider.UdpProxiesContract;
import ru.bellevio.android.iptv.common.proxy.ProxyPrefs;

/** Export and import screens on real files under external storage. */
@RunWith(RobolectricTestRunner.class)
public class ImportExportTest {

    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
    private SharedPreferences preferences;
    /**
     * Set by selectFile() and read by importPicked(), which fails on null if selectFile() has not
     * run first in the same test.
     */
    private ImportConfigurationActivity importScreen;
    private ShadowActivity.IntentForResult request;

    @Before
    public void setUp() {
        TestSupport.startApp();
        preferences = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /**
     * Pairs alternate column name and value, and each value is stored as text through
     * String.valueOf, so 1000 becomes "1000". An odd count throws at pairs[i + 1]. The returned
     * row URI ends in the new row's id.
     */
    private Uri insert(Uri uri, Object... pairs) {
        ContentValues values = new ContentValues();
        for (int i = 0; i < pairs.length; i += 2) {
            values.put((String) pairs[i], String.valueOf(pairs[i + 1]));
        }
        return resolver.insert(uri, values);
    }

    /** The columns of every row, ordered by the last column. */
    private String rows(Uri uri, String... columns) {
        StringBuilder rows = new StringBuilder();
        // The sort column is the last one asked for, so playlists come back by access time, guide
        // sources by url and proxies by type.
        Cursor cursor = resolver.query(uri, columns, null, null, columns[columns.length - 1]);
        while (cursor.moveToNext()) {
            for (int i = 0; i < columns.length; i++) {
                rows.append(cursor.getString(i)).append(i + 1 < columns.length ? " " : "; ");
            }
        }
        cursor.close();
        return rows.toString();
    }

    /**
     * An empty store gives "", which the failed-import test relies on.
     */
    private String configuration() {
        return rows(PlaylistsContract.getPlaylistsUri(), "name", "playlist_url", "playlist_access_time")
                + rows(TvgSourcesContract.getTvgSourcesUri(), "enabled", "url")
                + rows(UdpProxiesContract.getUdpProxiesUri(), "name", "host", "port", "type");
    }

    /**
     * Writes at the root of external storage and replaces any file of the same name, so repeated
     * importFile() calls reuse backup.json.
     */
    private static File write(String name, String text) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), name);
        FileOutputStream out = new FileOutputStream(file);
        out.write(text.getBytes("UTF-8"));
        out.close();
        return file;
    }

    /** Opens the import screen and presses Select file; returns the picker's intent. */
    private Intent selectFile() {
        importScreen = Robolectric.setupActivity(ImportConfigurationActivity.class);
        importScreen.findViewById(ViewIds.selectFileButton).performClick();
        // Keeps the request so importPicked() can return the result under the same request code.
        request = Shadows.shadowOf(importScreen).getNextStartedActivityForResult();
        return request.intent;
    }

    /** Hands the picked file to the import screen, imports in the mode and returns the snackbar. */
    private String importPicked(Intent picked, int mode) throws Exception {
        // A RESULT_OK result carrying the picked file's URI, followed by a click on the mode radio
        // button and then on Import.
        Shadows.shadowOf(importScreen).receiveResult(request.intent, Activity.RESULT_OK, picked);
        importScreen.findViewById(mode).performClick();
        importScreen.findViewById(ViewIds.importButton).performClick();
        return snackbar(importScreen);
    }

    private String importFile(String json, int mode) throws Exception {
        selectFile();
        return importPicked(new Intent().setData(Uri.fromFile(write("backup.json", json))), mode);
    }

    private static String snackbar(final Activity activity) throws Exception {
        // Polls until the snackbar text view exists and fails the test if it never appears within
        // the 30000 timeout.
        assertTrue(TestSupport.waitFor(new TestSupport.Condition() {
            @Override
            public boolean holds() {
                return activity.findViewById(ViewIds.snackbar_text) != null;
            }
        }, 30000));
        return ((TextView) activity.findViewById(ViewIds.snackbar_text)).getText().toString();
    }

    @Test
    public void exportThenImportIntoAClearedStoreGivesBackTheConfiguration() throws Exception {
        insert(PlaylistsContract.getPlaylistsUri(), "name", "One", "playlist_url", "http://127.0.0.1/1.m3u",
                "playlist_access_time", 1000);
        // Two has the later access time, and after import channels_url is Two's URL.
        insert(PlaylistsContract.getPlaylistsUri(), "name", "Two", "playlist_url", "http://127.0.0.1/2.m3u",
                "playlist_access_time", 2000);
        insert(TvgSourcesContract.getTvgSourcesUri(), "url", "http://127.0.0.1/guide.xml", "type", 2,
                "enabled", 0, "playlist_id", -1);
        // The new proxy's id, taken from its row URI, is saved as the selected proxy, so the
        // export also carries the selection.
        ProxyPrefs.setProxyId(RuntimeEnvironment.getApplication(), Long.parseLong(insert(
                UdpProxiesContract.getUdpProxiesUri(), "name", "Home", "host", "127.0.0.1", "port", 4022,
                "type", 1).getLastPathSegment()));
        // Snapshot compared with the store once the round trip is done.
        String stored = configuration();

        // Export asks for storage access first and writes once it is granted.
        ExportConfigurationActivity export = Robolectric.setupActivity(ExportConfigurationActivity.class);
        // A subfolder, so the picker must open a folder before it can return the file.
        File file = new File(Environment.getExternalStorageDirectory(), "backup/config.json");
        ((EditText) export.findViewById(ViewIds.export_path)).setText(file.getPath());
        export.findViewById(ViewIds.export_button).performClick();
        // Nothing is written until the storage permission is granted.
        assertFalse(file.exists());
        ShadowActivity.PermissionsRequest permissions = Shadows.shadowOf(export).getLastRequestedPermission();
        Shadows.shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Replies to the screen's own permission request with the same request code and a granted
        // result.
        export.onRequestPermissionsResult(permissions.requestCode, permissions.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("Exported to " + file.getPath(), snackbar(export));

        // Tables and preferences are all cleared, so everything checked below has to come back
        // from the file.
        resolver.delete(PlaylistsContract.getPlaylistsUri(), null, null);
        resolver.delete(TvgSourcesContract.getTvgSourcesUri(), null, null);
        resolver.delete(UdpProxiesContract.getUdpProxiesUri(), null, null);
        preferences.edit().clear().commit();

        // The picker opens in external storage; a folder opens, a file is returned.
        SelectFileActivity picker = Robolectric.buildActivity(SelectFileActivity.class, selectFile())
                .setup().get();
        ListView files = (ListView) picker.findViewById(ViewIds.file_list);
        // Folder entries end in "/"; clicking one opens it, and clicking the file sets the
        // picker's result intent.
        Shadows.shadowOf(files).performItemClick(indexOf(files, "backup/"));
        Shadows.shadowOf(files).performItemClick(indexOf(files, "config.json"));
        // Keep-time mode leaves the access times as exported, which is why the snapshot matches
        // exactly.
        assertEquals("Import succeeded", importPicked(Shadows.shadowOf(picker).getResultIntent(),
                ViewIds.importModeKeepTime));
        assertEquals(file.getPath(), ((TextView) importScreen.findViewById(ViewIds.pathText)).getText().toString());

        assertEquals(stored, configuration());
        // Exactly one proxy row exists after import, so rows() gives "id; " and the selected proxy
        // id has to point at that row.
        assertEquals(rows(UdpProxiesContract.getUdpProxiesUri(), "_id"),
                ProxyPrefs.getProxyId(RuntimeEnvironment.getApplication()) + "; ");
        // The proxy address and port preferences are restored from the selected proxy.
        assertEquals("127.0.0.1 4022", preferences.getString("proxy_ip_address", null) + " "
                + preferences.getInt("proxy_port", 0));
        assertEquals("http://127.0.0.1/2.m3u", preferences.getString("channels_url", null));
        // The next Select file opens the folder of the last one.
        assertEquals(file.getParent() + "/", selectFile().getStringExtra("FILEPATH_SELECT"));
    }

    /**
     * Matches list items against the displayed name by equals and fails with that name when none
     * matches.
     */
    private static int indexOf(ListView list, String name) {
        for (int i = 0; i < list.getCount(); i++) {
            if (name.equals(list.getItemAtPosition(i))) {
                return i;
            }
        }
        throw new AssertionError(name);
    }

    @Test
    public void newerAndOlderModesPlaceTheImportAfterOrBeforeTheStoredPlaylists() throws Exception {
        insert(PlaylistsContract.getPlaylistsUri(), "name", "A", "playlist_url", "http://127.0.0.1/a.m3u",
                "playlist_access_time", 5000);
        assertEquals("Import succeeded", importFile("{\"playlists\": ["
                + "{\"name\": \"B\", \"url\": \"http://127.0.0.1/b.m3u\", \"access_time\": 1000}, "
                + "{\"name\": \"C\", \"url\": \"http://127.0.0.1/c.m3u\", \"access_time\": 2000}]}",
                ViewIds.importModeNewer));
        // Newer mode shifts the imported times so the oldest import lands one after the newest
        // stored one: A is 5000, B goes 1000 to 5001 (plus 4001), and C goes 2000 to 6001, keeping
        // the 1000 gap.
        assertEquals("A http://127.0.0.1/a.m3u 5000; B http://127.0.0.1/b.m3u 5001; "
                + "C http://127.0.0.1/c.m3u 6001; ", configuration());
        // After the Newer import, channels_url is C, the playlist with the latest access time.
        assertEquals("http://127.0.0.1/c.m3u", preferences.getString("channels_url", null));

        assertEquals("Import succeeded", importFile("{\"playlists\": ["
                + "{\"name\": \"D\", \"url\": \"http://127.0.0.1/d.m3u\", \"access_time\": 9000}]}",
                ViewIds.importModeOlder));
        // Older mode puts the newest import one before the oldest stored time: D goes 9000 to
        // 4999, under A's 5000.
        assertTrue(configuration().startsWith("D http://127.0.0.1/d.m3u 4999; A"));
        // D lands as the oldest, so channels_url stays C.
        assertEquals("http://127.0.0.1/c.m3u", preferences.getString("channels_url", null));
    }

    @Test
    public void fileThatIsNoBackupGivesTheFailureSnackbar() throws Exception {
        // Playlist text that is no backup fails the import and stores nothing.
        assertEquals("Import failed", importFile("#EXTM3U\n", ViewIds.importModeKeepTime));
        assertEquals("", configuration());
    }

    @Test
    public void entryThatCannotBeAppliedIsListedByShow() throws Exception {
        // The type 7 proxy is skipped while the type 0 one is stored, which gives the warnings
        // message instead of success.
        assertEquals("Imported with warnings", importFile("{\"proxies\": ["
                + "{\"name\": \"Odd\", \"host\": \"127.0.0.1\", \"port\": 1, \"type\": 7}, "
                + "{\"name\": \"Web\", \"host\": \"127.0.0.1\", \"port\": 2, \"type\": 0}]}",
                ViewIds.importModeKeepTime));
        assertEquals("Web 127.0.0.1 2 0; ", configuration());

        // The snackbar action opens a dialog that lists the warnings; idling the looper lets it
        // show.
        importScreen.findViewById(android.support.design.R.id.snackbar_action).performClick();
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("A proxy of an unknown type was skipped.",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString().trim());
    }
}
