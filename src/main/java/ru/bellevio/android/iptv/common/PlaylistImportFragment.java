/*
 * Hosts the playlist import screen. A button opens a file picker, and the picked path is shown and
 * enables the Import button; ImportClickListener then starts an ImportLoader with that path and
 * mode. The fragment is the loader's callbacks: onCreateLoader reads the Bundle back, and
 * onLoadFinished reports the outcome in a Snackbar. The path and the warning text sit in
 * package-visible fields that the click listeners read, and the path survives recreation through
 * onSaveInstanceState.
 */
package ru.bellevio.android.iptv.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.ArrayList;

import ru.bellevio.core.util.StringUtils;
import ru.bellevio.android.iptv.common.loader.ImportLoader;
import ru.bellevio.android.iptv.common.loader.ImportResult;
import ru.bellevio.android.iptv.common.util.AppPreferences;

public final class PlaylistImportFragment
  extends Fragment
  implements LoaderManager.LoaderCallbacks<ImportResult<Boolean, ArrayList<String>>>
{
  /**
   * Warning lines joined by newlines; onLoadFinished sets it and ShowListClickListener shows it.
   */
  String message;
  /**
   * Path of the picked file; a non-empty value goes with an enabled Import button.
   */
  String path;
  RadioGroup importModeGroup;
  private Button importButton;
  private TextView pathView;
  private View rootView;

  public final void onActivityResult(int requestCode, int resultCode, Intent resultData)
  {
    // Request code 1 is the one SelectFileClickListener starts the picker with.
    if ((requestCode == 1) && (resultCode == Activity.RESULT_OK))
    {
      this.path = resultData.getData().getPath();
      this.pathView.setText(this.path);
      this.importButton.setEnabled(true);
      // Stores the picked file's folder as the next starting place by cutting the last segment
      // from the path: /sdcard/lists/tv.m3u with segment tv.m3u leaves /sdcard/lists/.
      AppPreferences.getInstance(getContext()).setConfigurationPath(this.path.replace(resultData.getData().getLastPathSegment(), ""));
    }
  }

  public final void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
  }

  public final Loader<ImportResult<Boolean, ArrayList<String>>> onCreateLoader(int id, Bundle args)
  {
    String tempFilePath = null;
    int mode = 0;

    // A missing Bundle gives a null path and mode 0.
    if (args != null)
    {
      tempFilePath = args.getString("PATH_KEY");
      mode = args.getInt("IMPORT_MODE_KEY");
    }

    return new ImportLoader(getContext(), tempFilePath, mode);
  }

  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    return inflater.inflate(Layouts.fragmentImport, container, false);
  }

  public final void onLoadFinished(Loader<ImportResult<Boolean, ArrayList<String>>> loader, ImportResult<Boolean, ArrayList<String>> result)
  {
    Context context = getContext();
    Snackbar bar = null;
    // A true first part is reported as a failed import; the second part carries the warning texts.
    boolean importError = result.first();
    ArrayList<String> warnings = result.second();

    // Exactly one of three messages is built (failure, warnings with an action to list them, or
    // success), so bar is always set before show.
    if (importError)
      bar = Snackbar.make(this.rootView, context.getResources().getString(AppStrings.importFailed), Snackbar.LENGTH_LONG);
    else if (!warnings.isEmpty())
    {
      if (!warnings.isEmpty())
      {
        bar = Snackbar.make(this.rootView, context.getResources().getString(AppStrings.importWarnings), Snackbar.LENGTH_LONG);

        StringBuilder warnMessage = new StringBuilder();
        for (String warning : warnings) {
          warnMessage.append(warning + "\n");
        }
        this.message = warnMessage.toString();
        bar.setAction(context.getResources().getString(AppStrings.showWarnings), new ShowListClickListener(this));
      }
    }
    else {
      bar = Snackbar.make(this.rootView, context.getResources().getString(AppStrings.importSucceeded), Snackbar.LENGTH_LONG);
    }

    bar.show();
  }

  public final void onLoaderReset(Loader<ImportResult<Boolean, ArrayList<String>>> loader)
  {
  }

  public final void onSaveInstanceState(Bundle outState)
  {
    super.onSaveInstanceState(outState);
    // Only the path is saved; onViewCreated reads it back under the same key.
    outState.putString("PATH_KEY", this.path);
  }

  public final void onViewCreated(View view, Bundle savedInstanceState)
  {
    super.onViewCreated(view, savedInstanceState);
    view.findViewById(ViewIds.selectFileButton).setOnClickListener(new SelectFileClickListener(this));
    this.importButton = view.findViewById(ViewIds.importButton);
    this.importButton.setOnClickListener(new ImportClickListener(this));
    this.rootView = view;
    this.importModeGroup = view.findViewById(ViewIds.importModeGroup);
    this.pathView = view.findViewById(ViewIds.pathText);

    // The Import button starts disabled and is enabled only when a non-empty path was restored.
    if (savedInstanceState != null) {
      this.path = savedInstanceState.getString("PATH_KEY");
      if (!StringUtils.isEmpty(this.path)) {
        this.importButton.setEnabled(true);
        this.pathView.setText(this.path);
      } else {
        this.importButton.setEnabled(false);
      }
    } else {
      this.importButton.setEnabled(false);
    }
  }
}
