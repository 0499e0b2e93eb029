/*
 * Writes parsed backup data into the content providers: playlists into the playlists table,
 * channels into TVG sources and proxies into UDP proxies, counting each inserted row. Playlist
 * access times can first be shifted so that the import sorts after or before the existing rows;
 * then the last-URL history and its limit are updated. Proxies of an unsupported type are skipped
 * with a warning. The result tells whether any row was inserted.
 */
package ru.bellevio.android.iptv.common.backup;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.preference.PreferenceManager;

import java.util.ArrayList;

import ru.bellevio.core.backup.ChannelEntry;
import ru.bellevio.core.backup.ImportData;
import ru.bellevio.core.backup.PlaylistEntry;
import ru.bellevio.core.backup.ProxyEntry;
import ru.bellevio.android.iptv.common.proxy.ProxyPrefs;
import ru.bellevio.android.iptv.common.provider.PlaylistHistory;
import ru.bellevio.android.iptv.common.provider.PlaylistsContract;
import ru.bellevio.android.iptv.common.provider.TvgSourcesContract;
import ru.bellevio.android.iptv.common.provider.UdpProxiesContract;
import ru.bellevio.android.iptv.common.util.AppPreferences;

public class PlaylistImporter
{
  private static final String TAG = PlaylistImporter.class.getSimpleName();
  private Context context;

  public PlaylistImporter(Context context)
  {
    this.context = context;
  }

  /**
   * Reads the largest playlist access time with one aggregate query; -1 is returned only when the
   * query yields no cursor.
   */
  private long getMaxAccessTime() {
    long maxAccessTime = -1L;
    Uri uri = PlaylistsContract.getPlaylistsUri();
    Cursor cursor = this.context.getContentResolver().query(uri, new String[] { "max(playlist_access_time) as max_access_time" }, null, null, null);

    if (cursor != null) {
      cursor.moveToFirst();
      maxAccessTime = cursor.getLong(cursor.getColumnIndex("max_access_time"));
      cursor.close();
    }

    return maxAccessTime;
  }

  public final boolean importData(ImportData importData, int importMode, ArrayList<String> warnings)
  {
    int rows = 0;

    if (importData.getPlaylists() != null)
    {
      // Shift access times so imported playlists come after (1) or before (2) the existing ones
      long timeShift = 0L;
      switch (importMode) {
      // Newer: existing max 100 and imported min 50 give a diff of 50 and a shift of 51, so the
      // imported minimum becomes 101. An imported minimum of 200 gives a negative diff and no
      // shift.
      case 1:
        long timeDiff = getMaxAccessTime() - importData.getMinAccessTime();
        timeShift = timeDiff >= 0L ? 1L + timeDiff : 0L;
        break;
      // Older: existing min 100 and imported max 300 give a diff of 200 and a shift of -201, so
      // the imported maximum becomes 99. Mode 0 or any other value keeps the times.
      case 2:
      {
        long importMaxTime = importData.getMaxAccessTime();
        Uri uri = PlaylistsContract.getPlaylistsUri();
        Cursor cursor = this.context.getContentResolver().query(uri, new String[] { "min(playlist_access_time) as min_access_time" }, null, null, null);
        long minAccessTime = -1L;
        if (cursor != null) {
          cursor.moveToFirst();
          minAccessTime = cursor.getLong(cursor.getColumnIndex("min_access_time"));
          cursor.close();
        }
        long importDiff = importMaxTime - minAccessTime;
        timeShift = importDiff >= 0L ? -(1L + importDiff) : 0L;
        break;
      }
      }

      for (PlaylistEntry item : importData.getPlaylists())
      {
        String playlistName = item.getName();
        String playlistUrl = item.getUrl();
        long playlistAccessTime = item.getAccessTime() + timeShift;

        Uri uri = PlaylistsContract.getPlaylistsUri();
        ContentValues values = new ContentValues();
        values.put("name", playlistName);
        values.put("playlist_url", playlistUrl);
        values.put("playlist_access_time", Long.valueOf(playlistAccessTime));
        ContentUris.parseId(this.context.getContentResolver().insert(uri, values));
        rows++;
      }

      // Stores as last URL the first imported entry whose shifted access time equals the table's
      // new maximum; at most one URL is stored.
      long currentTime = getMaxAccessTime();
      for (PlaylistEntry entry : importData.getPlaylists())
      {
        // Uses the same shifted time that was written, so the match is made against the stored
        // values.
        if (entry.getAccessTime() + timeShift == currentTime)
        {
          PlaylistHistory.getInstance(this.context).storeLastUrl(entry.getUrl());
          break;
        }
      }

      // Runs even when no entry matched above; the history limit keeps every playlist.
      PlaylistHistory.getInstance(this.context).truncateHistory(PlaylistHistory.historyLimit);
    }

    if (importData.getChannels() != null)
    {
      for (ChannelEntry channelEntry : importData.getChannels())
      {
        String channelUrl = channelEntry.getUrl();
        boolean channelStatus = channelEntry.isEnabled();
        ContentValues contentValues = new ContentValues();
        contentValues.put("url", channelUrl);
        // Each channel becomes a TVG source of type 2 with playlist_id -1, and its enabled flag is
        // copied.
        contentValues.put("type", Integer.valueOf(2));
        contentValues.put("enabled", Boolean.valueOf(channelStatus));
        contentValues.put("playlist_id", Integer.valueOf(-1));
        ContentUris.parseId(context.getContentResolver().insert(TvgSourcesContract.getTvgSourcesUri(), contentValues));
        rows++;
      }
    }

    if (importData.getProxies() != null)
    {
      for (ProxyEntry proxyEntry : importData.getProxies())
      {
        // Only types 0 and 1 are inserted and counted; any other type adds
        // WARNING_NO_UNKNOWN_PROXY_TYPE to the caller's list.
        if ((proxyEntry.getType() == 1) || (proxyEntry.getType() == 0))
        {
          String proxyName = proxyEntry.getName();
          String proxyHost = proxyEntry.getHost();
          int proxyPort = proxyEntry.getPort();
          int proxyType = proxyEntry.getType();
          Uri uri = UdpProxiesContract.getUdpProxiesUri();
          ContentValues values = new ContentValues();
          values.put("name", proxyName);
          values.put("host", proxyHost);
          values.put("port", Integer.valueOf(proxyPort));
          values.put("type", Integer.valueOf(proxyType));
          long id = ContentUris.parseId(this.context.getContentResolver().insert(uri, values));

          // The current proxy settings are read again for each entry, after earlier entries may
          // have changed them.
          long proxyId = ProxyPrefs.getProxyId(this.context);
          String appProxyIp = AppPreferences.getInstance(this.context).getProxyIpAddress();
          int appProxyPort = AppPreferences.getInstance(this.context).getProxyPort();

          // With no proxy id set, a proxy marked selected becomes current by writing its id, host,
          // port and type into the default shared preferences. Otherwise, a proxy matching the
          // app's current host and port takes over the stored proxy id.
          if ((proxyId == 0L) && (proxyEntry.isSelected())) {
            PreferenceManager.getDefaultSharedPreferences(this.context).edit().putLong("proxy_id", id).putString("proxy_ip_address", proxyEntry.getHost()).putInt("proxy_port", proxyEntry.getPort()).putInt("proxy_type", proxyEntry.getType()).apply();
          } else if ((proxyEntry.getHost().equals(appProxyIp)) && (proxyEntry.getPort() == appProxyPort)) {
            ProxyPrefs.setProxyId(this.context, id);
          }
          rows++;
        }
        else
        {
          warnings.add("WARNING_NO_UNKNOWN_PROXY_TYPE");
        }
      }
    }

    // False when nothing was inserted, including when every section is null or empty.
    return rows > 0;
  }
}
