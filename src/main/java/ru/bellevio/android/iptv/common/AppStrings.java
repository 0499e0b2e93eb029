/*
 * Aliases the app's R.string ids so common code names its strings through this class instead of R.
 * Each constant holds the id of the string resource with the same name; the names mix underscores
 * and camel case exactly as the resources do, so a renamed resource must be renamed here too.
 */
package ru.bellevio.android.iptv.common;

import ru.bellevio.android.R;

/**
 * String ids.
 */
public final class AppStrings {

    private AppStrings() {
    }

    /**
     * ChannelsPagerAdapter uses this as the title of the first page when the all-channels tab is
     * shown.
     */
    public static final int all_channels = R.string.all_channels;
    public static final int aspect_ratio_16_9 = R.string.aspect_ratio_16_9;
    public static final int aspect_ratio_4_3 = R.string.aspect_ratio_4_3;
    public static final int aspect_ratio_best_fit = R.string.aspect_ratio_best_fit;
    public static final int aspect_ratio_crop = R.string.aspect_ratio_crop;
    public static final int cancel = R.string.cancel;
    public static final int custom_icons_cleared = R.string.custom_icons_cleared;
    public static final int defaultPlaylistUpdatePeriod = R.string.defaultPlaylistUpdatePeriod;
    public static final int drawer_close = R.string.drawer_close;
    public static final int drawer_open = R.string.drawer_open;
    public static final int empty_favorites_hint_format = R.string.empty_favorites_hint_format;
    /**
     * ExportConfigurationFragment shows this without format arguments when an IOException ends the
     * export.
     */
    public static final int export_failed = R.string.export_failed;
    /**
     * ExportConfigurationFragment formats this with the written file's path as its one argument,
     * so the resource needs a matching placeholder.
     */
    public static final int export_succeeded = R.string.export_succeeded;
    /**
     * ChannelsPagerAdapter uses this as the title of the last page, which follows every group
     * page.
     */
    public static final int favorites = R.string.favorites;
    public static final int export_configuration_title = R.string.export_configuration_title;
    public static final int importFailed = R.string.importFailed;
    public static final int importSucceeded = R.string.importSucceeded;
    public static final int importWarnings = R.string.importWarnings;
    public static final int import_warning_unknown_proxy_type = R.string.import_warning_unknown_proxy_type;
    public static final int import_configuration_title = R.string.import_configuration_title;
    public static final int licenses_title = R.string.licenses_title;
    public static final int menu_add_favorite = R.string.menu_add_favorite;
    public static final int menu_add_parental_lock = R.string.menu_add_parental_lock;
    public static final int menu_add_shortcut = R.string.menu_add_shortcut;
    public static final int menu_open = R.string.menu_open;
    public static final int menu_play = R.string.menu_play;
    public static final int menu_remove_favorite = R.string.menu_remove_favorite;
    public static final int menu_remove_parental_lock = R.string.menu_remove_parental_lock;
    public static final int navigation_all_playlists = R.string.navigation_all_playlists;
    public static final int ok = R.string.ok;
    public static final int parental_control_title = R.string.parental_control_title;
    public static final int permission_denied_action = R.string.permission_denied_action;
    public static final int permission_rationale_action = R.string.permission_rationale_action;
    public static final int pin_enter_title = R.string.pin_enter_title;
    public static final int pin_new_title = R.string.pin_new_title;
    public static final int pin_wrong = R.string.pin_wrong;
    public static final int press_back_again_to_exit = R.string.press_back_again_to_exit;
    public static final int restartConfirmMessage = R.string.restartConfirmMessage;
    public static final int search = R.string.search;
    public static final int settings_title = R.string.settings_title;
    public static final int showWarnings = R.string.showWarnings;
    /**
     * Shown by ExportConfigurationFragment in an indefinite snackbar while the storage permission
     * is missing.
     */
    public static final int storage_permission_message = R.string.storage_permission_message;
    public static final int theme_alternate = R.string.theme_alternate;
    public static final int theme_default = R.string.theme_default;
}
