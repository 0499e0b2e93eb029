/*
 * Collects the view and menu item ids of the app's layouts in one place, each field a copy of a
 * generated resource id. Code such as SelectFileActivity's findViewById(ViewIds.file_list) reads
 * them from here. Each field keeps the exact name of its resource id, so the snake_case and
 * camelCase mix comes from the resources themselves.
 */
package ru.bellevio.android.iptv.common;

import ru.bellevio.android.R;

/**
 * View and menu item ids.
 */
public final class ViewIds {

    /**
     * Private: only the static fields are meant to be used.
     */
    private ViewIds() {
    }

    public static final int action_button = R.id.action_button;
    public static final int ad_frame = R.id.ad_frame;
    public static final int banner = R.id.banner;
    /**
     * channelName and channel_name are two separate resources with two separate ids, and they
     * can't stand in for each other.
     */
    public static final int channelName = R.id.channelName;
    public static final int channel_name = R.id.channel_name;
    public static final int content_frame = R.id.content_frame;
    public static final int controls = R.id.controls;
    public static final int description = R.id.description;
    public static final int drawer_layout = R.id.drawer_layout;
    public static final int duration = R.id.duration;
    public static final int empty_text = R.id.empty_text;
    public static final int epgProgress = R.id.epgProgress;
    public static final int export_button = R.id.export_button;
    public static final int export_path = R.id.export_path;
    public static final int favorite = R.id.favorite;
    /**
     * The list that SelectFileActivity fills with folder entries.
     */
    public static final int file_list = R.id.file_list;
    public static final int focus = R.id.focus;
    public static final int forward = R.id.forward;
    public static final int fullscreen_ad_body = R.id.fullscreen_ad_body;
    public static final int fullscreen_ad_button = R.id.fullscreen_ad_button;
    public static final int fullscreen_ad_headline = R.id.fullscreen_ad_headline;
    public static final int fullscreen_ad_icon = R.id.fullscreen_ad_icon;
    public static final int fullscreen_ad_layout = R.id.fullscreen_ad_layout;
    public static final int genre = R.id.genre;
    public static final int groupList = R.id.groupList;
    public static final int groupTitle = R.id.groupTitle;
    public static final int icon = R.id.icon;
    public static final int importButton = R.id.importButton;
    public static final int importModeGroup = R.id.importModeGroup;
    public static final int importModeKeepTime = R.id.importModeKeepTime;
    public static final int importModeNewer = R.id.importModeNewer;
    public static final int importModeOlder = R.id.importModeOlder;
    public static final int item_content = R.id.item_content;
    public static final int leftButton = R.id.leftButton;
    public static final int licenses_web_view = R.id.licenses_web_view;
    public static final int lock_icon = R.id.lock_icon;
    public static final int logo = R.id.logo;
    public static final int logo_container = R.id.logo_container;
    public static final int menuFavorite = R.id.menuFavorite;
    public static final int menuPrimary = R.id.menuPrimary;
    public static final int menuSecondary = R.id.menuSecondary;
    public static final int navigation_header = R.id.navigation_header;
    public static final int navigation_header_background = R.id.navigation_header_background;
    public static final int navigation_header_subtitle = R.id.navigation_header_subtitle;
    public static final int navigation_header_title = R.id.navigation_header_title;
    public static final int navigation_view = R.id.navigation_view;
    public static final int number_picker = R.id.number_picker;
    public static final int number_picker_input = R.id.number_picker_input;
    public static final int numpadInput = R.id.numpadInput;
    public static final int pathText = R.id.pathText;
    public static final int pin_code_input = R.id.pin_code_input;
    public static final int playPause = R.id.playPause;
    public static final int playlists_group = R.id.playlists_group;
    public static final int position = R.id.position;
    public static final int programList = R.id.programList;
    public static final int program_progress = R.id.program_progress;
    public static final int program_title = R.id.program_title;
    public static final int progress = R.id.progress;
    public static final int recycler_view = R.id.recycler_view;
    public static final int remaining = R.id.remaining;
    public static final int rewind = R.id.rewind;
    public static final int rightButton = R.id.rightButton;
    public static final int seekBar = R.id.seekBar;
    public static final int selectFileButton = R.id.selectFileButton;
    /**
     * The only id here that is not taken from the app's own R: it comes from the design support
     * library and names the text view inside a Snackbar.
     */
    public static final int snackbar_text = android.support.design.R.id.snackbar_text;
    public static final int switch_compat = R.id.switch_compat;
    public static final int switch_menu_item = R.id.switch_menu_item;
    public static final int tab_layout = R.id.tab_layout;
    public static final int tags = R.id.tags;
    public static final int time = R.id.time;
    public static final int title = R.id.title;
    public static final int toolbar = R.id.toolbar;
    public static final int tvPanel = R.id.tvPanel;
    public static final int view_pager = R.id.view_pager;
}
