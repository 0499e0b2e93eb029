/*
 * Single-pane screen that hosts PlaylistImportFragment under the import configuration title.
 */
package ru.bellevio.android.iptv.common;

import android.os.Bundle;
import android.support.v4.app.Fragment;

public class ImportConfigurationActivity extends BaseSinglePaneActivity  {

    @Override
    protected final Fragment createFragment() {
        return new PlaylistImportFragment();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(AppStrings.import_configuration_title);
    }
}
