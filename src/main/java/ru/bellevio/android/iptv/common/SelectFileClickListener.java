/*
 * Opens SelectFileActivity for the import fragment, starting in the folder last stored in the
 * preferences. It waits for the result under request code 1, the code
 * PlaylistImportFragment.onActivityResult checks.
 */
package ru.bellevio.android.iptv.common;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;

import java.io.File;

import ru.bellevio.android.iptv.common.util.AppPreferences;

final class SelectFileClickListener
  implements View.OnClickListener
{
  final PlaylistImportFragment fragment;

  SelectFileClickListener(PlaylistImportFragment fragment)
  {
    this.fragment = fragment;
  }

  public final void onClick(View v)
  {
    Context context = this.fragment.getContext();
    String configurationPath = AppPreferences.getInstance(context).getConfigurationPathOrDefault();
    File playlistPath = new File(configurationPath);
    String selectPath = configurationPath;

    // Fall back to external storage when the stored directory is not accessible
    if ((!playlistPath.canWrite()) || (!playlistPath.canRead())) {
      selectPath = Environment.getExternalStorageDirectory().getAbsolutePath();
    }
    Intent intent = new Intent(context, SelectFileActivity.class);
    intent.putExtra("FILEPATH_SELECT", selectPath);

    this.fragment.startActivityForResult(intent, 1);
  }
}
