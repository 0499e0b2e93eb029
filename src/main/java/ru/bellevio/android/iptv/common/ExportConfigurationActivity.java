/*
 * Single-pane screen that hosts ExportConfigurationFragment under the export configuration title.
 */
package ru.bellevio.android.iptv.common;

import android.os.Bundle;
import android.support.v4.app.Fragment;

public class ExportConfigurationActivity extends BaseSinglePaneActivity {
    @Override
    protected final Fragment createFragment() {
        return new ExportConfigurationFragment();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(AppStrings.export_configuration_title);
    }
}
