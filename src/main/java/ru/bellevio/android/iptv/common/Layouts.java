/*
 * Aliases the app's R.layout ids so common code names its layouts through this class instead of R.
 * Each constant holds the id of the layout with the matching name, and fragmentImport maps to
 * fragment_import.
 */
package ru.bellevio.android.iptv.common;

import ru.bellevio.android.R;

/**
 * Layout ids.
 */
public final class Layouts {

    private Layouts() {
    }

    public static final int activity_licenses = R.layout.activity_licenses;
    public static final int activity_pager = R.layout.activity_pager;
    public static final int activity_select_file = R.layout.activity_select_file;
    /**
     * Inflated by both AppCompatPreferenceActivity and BaseSinglePaneActivity, so it must define
     * the toolbar and content_frame views, plus ad_frame when an ad fragment is added.
     */
    public static final int activity_single_pane = R.layout.activity_single_pane;
    public static final int channel_epg_item = R.layout.channel_epg_item;
    public static final int channel_grid_item = R.layout.channel_grid_item;
    public static final int channel_list_item = R.layout.channel_list_item;
    public static final int empty_favorites = R.layout.empty_favorites;
    public static final int fragment_channels = R.layout.fragment_channels;
    public static final int fragment_export = R.layout.fragment_export;
    public static final int fragmentImport = R.layout.fragment_import;
    public static final int number_picker_dialog = R.layout.number_picker_dialog;
    public static final int pin_code_dialog = R.layout.pin_code_dialog;
    public static final int tag = R.layout.tag;
}
