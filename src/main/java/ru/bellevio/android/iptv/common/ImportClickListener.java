/*
 * Starts an import when the Import button is clicked. It packs the picked path and the mode from
 * the radio group into a Bundle and hands it to loader 0, whose callbacks are the fragment itself.
 * Nothing happens while no path has been picked.
 */
package ru.bellevio.android.iptv.common;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;

import ru.bellevio.core.util.StringUtils;

final class ImportClickListener
  implements View.OnClickListener
{
  final PlaylistImportFragment fragment;

  ImportClickListener(PlaylistImportFragment fragment)
  {
    this.fragment = fragment;
  }

  public final void onClick(View v)
  {
    if (!StringUtils.isEmpty(this.fragment.path))
    {
      Bundle bundle = new Bundle();
      bundle.putString("PATH_KEY", this.fragment.path);
      int clickedRadioButton = this.fragment.importModeGroup.getCheckedRadioButtonId();
      // No checked button (id -1) or an unmatched id leaves mode 0, the same as the keep-time
      // choice; newer gives 1 and older gives 2.
      int mode = 0;
      if (clickedRadioButton == ViewIds.importModeKeepTime) {}
      else if (clickedRadioButton == ViewIds.importModeNewer) {
        mode = 1;
      } else if (clickedRadioButton == ViewIds.importModeOlder) {
        mode = 2;
      }
      bundle.putInt("IMPORT_MODE_KEY", mode);

      LoaderManager manager = this.fragment.getActivity().getSupportLoaderManager();
      Loader loader = manager.getLoader(0);
      // restartLoader replaces an existing loader so that the new Bundle is used, and
      // onContentChanged then makes the loader load.
      if (loader == null)
        manager.initLoader(0, bundle, this.fragment).onContentChanged();
      else
        manager.restartLoader(0, bundle, this.fragment).onContentChanged();
    }
  }
}
