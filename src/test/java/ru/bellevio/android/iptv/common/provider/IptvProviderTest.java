/*
 * Tests of the channel, playlist and favourite store through the ContentResolver. Channels go in
 * by bulkInsert and come back filtered by playlist and category through SelectionBuilder and
 * ChannelsContract.filterByPlaylist, and a "groups" sub-URI lists categories. Favourites written
 * by CustomIconsStore show in the channel query's favorite column, and PlaylistHistory records
 * playlists with access times that order them newest first. names() returns channel names sorted
 * by number for any selection.
 */
package ru.bellevio.android.iptv.common.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.bellevio.android.TestSupport;
import ru.bellevio.android.tvg.db.SelectionBuilder;

/** The store, through a ContentResolver as the app uses it. */
@RunWith(RobolectricTestRunner.class)
public class IptvProviderTest {

    private ContentResolver resolver;

    @Before
    public void setUp() {
        TestSupport.startApp();
        resolver = RuntimeEnvironment.getApplication().getContentResolver();
    }

    /**
     * The url comes from the number, so two channels with the same number share a url; a null
     * playlistId stores NULL.
     */
    private static ContentValues channel(int number, String name, String category, Long playlistId) {
        ContentValues values = new ContentValues();
        values.put("number", number);
        values.put("name", name);
        values.put("url", "http://127.0.0.1/" + number);
        values.put("category", category);
        values.put("tvg_shift", 0);
        values.put("playlist_id", playlistId);
        return values;
    }

    private List<String> names(String selection, String[] args) {
        List<String> names = new ArrayList<>();
        Cursor cursor = resolver.query(ChannelsContract.getChannelsUri(), new String[]{"name"},
                selection, args, "number");
        while (cursor.moveToNext()) {
            names.add(cursor.getString(0));
        }
        cursor.close();
        return names;
    }

    @Test
    public void channelsComeBackByPlaylistGroupAndGroupList() {
        resolver.bulkInsert(ChannelsContract.getChannelsUri(), new ContentValues[]{
                channel(1, "News One", "News", 7L), channel(2, "Sport One", "Sport", 7L),
                channel(3, "News Two", "News", 7L), channel(1, "Other", "News", null)});

        // Playlist 7 gives its three channels in number order, leaving out the row with no
        // playlist.
        SelectionBuilder playlist = ChannelsContract.filterByPlaylist(new SelectionBuilder(), 7);
        assertEquals("[News One, Sport One, News Two]",
                names(playlist.getSelection(), playlist.getSelectionArgs()).toString());

        // -1 selects the channel stored with no playlist, as "[Other]" shows.
        SelectionBuilder noPlaylist = ChannelsContract.filterByPlaylist(new SelectionBuilder(), -1);
        assertEquals("[Other]", names(noPlaylist.getSelection(), noPlaylist.getSelectionArgs()).toString());

        // where() adds the category test to the playlist filter, so both must hold.
        SelectionBuilder group = ChannelsContract.filterByPlaylist(new SelectionBuilder(), 7)
                .where("category=?", "News");
        assertEquals("[News One, News Two]",
                names(group.getSelection(), group.getSelectionArgs()).toString());

        // The groups URI gives one row per category, two for playlist 7, and sorting by category
        // puts News first.
        Cursor groups = resolver.query(Uri.withAppendedPath(ChannelsContract.getChannelsUri(), "groups"),
                new String[]{"category"}, "playlist_id=?", new String[]{"7"}, "category");
        assertEquals(2, groups.getCount());
        groups.moveToFirst();
        assertEquals("News", groups.getString(0));
        groups.close();
    }

    @Test
    public void favouriteSetThroughCustomIconsStoreShowsInTheChannelQuery() {
        resolver.bulkInsert(ChannelsContract.getChannelsUri(), new ContentValues[]{
                channel(1, "News One", "News", 7L), channel(2, "Sport One", "Sport", 7L)});
        CustomIconsStore store = new CustomIconsStore(RuntimeEnvironment.getApplication());

        // Names differing only in case mark the same channel, as both writes reach News One.
        store.setFavorite("news one", true);
        store.setFavorite("NEWS ONE", true);
        assertEquals("[News One]", names("favorite=?", new String[]{"1"}).toString());
        // a second write updates the one preference row, so the join does not repeat the channel
        assertEquals(2, names(null, null).size());

        // Writing false removes the flag from the query.
        store.setFavorite("News One", false);
        assertEquals("[]", names("favorite=?", new String[]{"1"}).toString());
    }

    @Test
    public void playlistHistoryKeepsTheNewestAccessFirst() throws Exception {
        final PlaylistHistory history = PlaylistHistory.getInstance(RuntimeEnvironment.getApplication());
        // The row appears later, so the test polls the table count before going on.
        history.saveRecentPlaylist("http://127.0.0.1/a.m3u", null);
        assertTrue(TestSupport.waitFor(new TestSupport.Condition() {
            @Override
            public boolean holds() {
                return count() == 1;
            }
        }, 30000));
        // Makes sure the second save gets a later access time than the first.
        Thread.sleep(5);
        history.saveRecentPlaylist("http://127.0.0.1/b.m3u", "B");
        assertTrue(TestSupport.waitFor(new TestSupport.Condition() {
            @Override
            public boolean holds() {
                return count() == 2;
            }
        }, 30000));

        Cursor cursor = resolver.query(PlaylistsContract.getPlaylistsUri(),
                new String[]{"playlist_url", "name"}, null, null, "playlist_access_time DESC");
        cursor.moveToFirst();
        assertEquals("http://127.0.0.1/b.m3u", cursor.getString(0));
        assertEquals("B", cursor.getString(1));
        cursor.moveToNext();
        // With no stored name, resolveName gives the last segment of the URL, "a.m3u".
        assertEquals("a.m3u", PlaylistHistory.resolveName(cursor.getString(0), cursor.getString(1)));
        cursor.close();
    }

    private int count() {
        // A null projection with no selection counts every playlist row.
        Cursor cursor = resolver.query(PlaylistsContract.getPlaylistsUri(), null, null, null, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }
}
