/*
 * Wraps the app's default SharedPreferences in a process-wide singleton that turns stored keys
 * into typed settings with fallbacks. getInstance builds it once from the application context. On
 * first run the constructor seeds "internal_player", "internal_player_init" and "tv_mode", so
 * later getters read stored values instead of recomputing them. Enums are stored as ordinals or
 * lowercase names and read back through range checks or exception handling that fall back to a
 * default, and getChannelsViewMode migrates a legacy boolean key. Writes use apply, so they return
 * before the data reaches disk.
 */
package ru.bellevio.android.iptv.common.util;

import android.app.UiModeManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;

import java.io.File;
import java.net.Proxy;

import ru.bellevio.android.iptv.common.AppStrings;

public final class AppPreferences {

	/**
	 * Fallback for getPlaylistUpdatePeriod when the stored or resource string does not parse as a
	 * long.
	 */
	private static final long DEFAULT_PLAYLIST_UPDATE_PERIOD = 21600000;

	private final SharedPreferences preferences;

	/**
	 * Created by the first getInstance call and returned unchanged by every later call.
	 */
	private static AppPreferences instance;

	private final Context context;

	/**
	 * Cache for the built default user agent, filled on the first getDefaultUserAgent call.
	 */
	private String userAgent;

	private AppPreferences(final Context context) {
		preferences = PreferenceManager.getDefaultSharedPreferences(context);

		this.context = context;

		// First run only: on API 18+, a chosen streaming player sets internal_player_init to true
		// and internal_player to false, and no streaming player sets internal_player to true;
		// below API 18 internal_player is stored as false either way.
		if (!preferences.contains("internal_player")) {

			boolean hasStreamingPlayer = getStreamingPlayer() != null;

			if (hasStreamingPlayer && isApi18OrLater()) {
				setInternalPlayerInit(true);
			}

			setInternalPlayer(hasStreamingPlayer == false && isApi18OrLater());
		}

		// tv_mode is seeded once from the UI mode; below API 13 (HONEYCOMB_MR2) the mode type is
		// not queried and the flag stays false.
		if (!preferences.contains("tv_mode")) {

			boolean tvMode = false;

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
				tvMode = (((UiModeManager) this.context
						.getSystemService(Context.UI_MODE_SERVICE))
						.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION);
			}

			preferences.edit().putBoolean("tv_mode", tvMode).apply();
		}
	}

	private static boolean isApi18OrLater() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2;
	}

	public static AppPreferences getInstance(final Context context) {
		if (instance == null)
			instance = new AppPreferences(context.getApplicationContext());
		return instance;
	}

	public final String getUserAgent() {
		// A stored "user_agent" wins, but the default is still built and cached on each call
		// because it is evaluated as the argument.
		return preferences.getString("user_agent", getDefaultUserAgent());
	}

	public final String getDefaultUserAgent() {
		if (userAgent == null)
			userAgent = buildUserAgent();
		return userAgent;
	}

	private String buildUserAgent() {
		AppInfo userAgentBuilder = new AppInfo(context);

		// Yields "Mozilla/5.0 (<os.name, or Linux>; Android <release>; <manufacturer> <model>
		// Build/<build id>) <app name>/<app version>", with name and version taken from AppInfo.
		return String.format("Mozilla/5.0 (%1$s; Android %2$s; %3$s %4$s "
						+ "Build/%5$s) %6$s/%7$s", System.getProperty("os.name", "Linux"),
				Build.VERSION.RELEASE, Build.MANUFACTURER, Build.MODEL,
				Build.ID, userAgentBuilder.getName(), userAgentBuilder.getVersion());
	}

	public final String getStreamingPlayer() {
		// setStreamingPlayer writes the same key as spelled here. The constructor treats null as
		// no external streaming player.
		return preferences.getString("steaming_player", null);
	}

	/**
	 * @return if {@code true} then in-app player is used for channel playback.
	 */
	public final boolean isInternalPlayer() {
		return preferences.getBoolean("internal_player", true);
	}

	public final boolean isInternalPlayerInit() {
		return preferences.getBoolean("internal_player_init", false);
	}

	/**
	 * @return {@code true} if the channel selection list must be hidden automatically
	 */
	public final boolean isAutohideChannelsList() {
		return preferences.getBoolean("autohide_channels_list", false);
	}

	public final String getChannelName() {
		return preferences.getString("channel_name", null);
	}

	public final void setVideoPlayerBrightness(final float brightness) {
		preferences.edit().putFloat("video_player_brightness", brightness)
				.apply();
	}

	public final void setLastChannel(final int channelNumber,
									 final long playlistId) {
		preferences.edit().putInt("last_channel_number", channelNumber)
				.putLong("last_playlist_id", playlistId).apply();
	}

	public final void setChannelsUrl(final String channelsUrl) {
		preferences.edit().putString("channels_url", channelsUrl).apply();
	}

	public final void setChannelsSortMode(final SortMode channelsSortMode) {
		// Stored as an ordinal, so reordering the SortMode constants changes what saved values
		// mean.
		preferences.edit().putInt("channels_sort_mode", channelsSortMode.ordinal())
				.apply();
	}

	public final void setChannelsViewMode(final ViewMode channelsViewMode) {
		preferences.edit().putInt("channels_view_mode", channelsViewMode.ordinal())
				.apply();
	}

	public final void setCheckWifiState(final boolean state) {
		preferences.edit().putBoolean("check_wifi_state", state).apply();
	}

	public final ViewMode getChannelsViewMode() {

		// An unset key reads as -1, which fails the range check and leads to the migration below.
		int mode = preferences.getInt("channels_view_mode", -1);

		final ViewMode[] channelListViewModes = ViewMode.values();

		// For example, a stored 2 returns Tile, the third constant.
		if (mode >= 0 && mode < channelListViewModes.length)
			return channelListViewModes[mode];

		// Хак на случай с предыдущей версией
		// Старая настройка:
		//   listViewMode - использовать режим списка или сетки,

		ViewMode viewMode;
		// In the legacy flag, true meant list and false or missing meant grid. With no keys at all
		// the result is Grid, saved as ordinal 1.
		if (preferences.getBoolean("list_view_mode", false))
			viewMode = ViewMode.List;
		else
			viewMode = ViewMode.Grid;

		// Удаляем старую настройку
		preferences.edit().remove("list_view_mode").apply();

		// Once this ordinal is saved the range check passes, so the migration runs only while the
		// new key is missing or out of range.
		setChannelsViewMode(viewMode);

		return viewMode;
	}

	public final void setPreviousChannel(final int number, final long id) {
		preferences.edit().putInt("previous_channel_number", number)
				.putLong("previous_playlist_id", id).apply();
	}

	public final void setChannelName(final String playingChannelName) {
		preferences.edit().putString("channel_name", playingChannelName)
				.apply();
	}

	public final void setInternalPlayer(final boolean state) {
		preferences.edit().putBoolean("internal_player", state).apply();
	}

	public final SortMode getChannelsSortMode() {
		// An unset key reads as 0, the first SortMode constant. Values outside the enum's range
		// fall back to Number.
		int mode = preferences.getInt("channels_sort_mode", 0);

		final SortMode[] sortModes = SortMode.values();

		if (mode >= 0 && mode < sortModes.length)
			return sortModes[mode];

		return SortMode.Number;
	}

	public final void setConfigurationPath(final String s) {
		preferences.edit().putString("configuration_path", s).apply();
	}

	public final void setInternalPlayerInit(final boolean state) {
		preferences.edit().putBoolean("internal_player_init", state).apply();
	}

	public final void setStreamingPlayer(final String packageName) {
		preferences.edit().putString("steaming_player", packageName).apply();
	}

	public final boolean isCheckWifiState() {
		return preferences.getBoolean("check_wifi_state", true);
	}

	public final boolean isProxyUse() {
		boolean defValue;

		// When the key exists, getBoolean returns the stored value and defValue goes unused.
		if (preferences.contains("proxy_use"))
			defValue = true;
		else
			// По умолчанию, если ядро линукс поддерживает мультикаст,
			// то не используем прокси
			defValue = !new File("/proc/net/igmp").exists();

		// The detected default is saved on the first call, so later calls no longer depend on the
		// file probe.
		if (!preferences.contains("proxy_use"))
			preferences.edit().putBoolean("proxy_use", defValue).apply();

		return preferences.getBoolean("proxy_use", defValue);
	}

	public final String getProxyIpAddress() {
		return preferences.getString("proxy_ip_address", null);
	}

	public final int getProxyPort() {
		// -1 means no port has been stored.
		return preferences.getInt("proxy_port", -1);
	}

	public final int getProxyType() {
		// Holds a java.net.Proxy.Type ordinal. The default is HTTP's ordinal, 1.
		return preferences.getInt("proxy_type", Proxy.Type.HTTP.ordinal());
	}

	public final boolean isShowChannelNumbers() {
		return preferences.getBoolean("show_channel_numbers", false);
	}

	/**
	 * @return {@code true} if the internal player must try to restore on minor playback errors
	 */
	public final boolean isRestoreConnectionOnErrorsInternalPlayer() {
		return preferences.getBoolean("restore_connection_on_errors_internal_player", true);
	}

	public final int getPreviousChannelNumber() {
		return preferences.getInt("previous_channel_number", 0);
	}

	public final long getPreviousPlaylistId() {
		// -1 marks that there is no previous playlist. The matching channel number defaults to 0.
		return preferences.getLong("previous_playlist_id", -1);
	}

	/**
	 * @return Start page number: 1 for all channels, otherwise 0
	 */
	public final int getStartPage() {
		// A missing key counts as "all_channels", so the default start page is 1.
		return "all_channels".equals(preferences.getString("start_page",
				"all_channels")) ? 1 : 0;
	}

	public final String getConfigurationPathOrDefault() {
		final String defPath = Environment.getExternalStorageDirectory().getAbsolutePath();

		final String path = preferences.getString("configuration_path", null);

		// Falls back to the external storage root when no path is stored or the stored path no
		// longer exists on disk.
		return path == null ? defPath : new File(path).exists() ? path : defPath;
	}

	/**
	 * @return {@code true} if parental locked channels must be hidden
	 */
	public final boolean isHideParentalLockChannels() {
		return preferences.getBoolean("hide_parental_lock_channels", false);
	}

	public final boolean isParentalControlLockOnExit() {
		return preferences.getBoolean("parental_control_lock_on_exit", true);
	}

	public final boolean isPressBackTwiceToExit() {
		return preferences.getBoolean("press_back_twice_to_exit", false);
	}

	public final float getVideoPlayerBrightness() {
		// -1 means no brightness has been saved yet.
		return preferences.getFloat("video_player_brightness", -1F);
	}

	public final boolean isTvMode() {
		return preferences.getBoolean("tv_mode", false);
	}

	public final AspectRatio getDefaultAspectRatio() {
		AspectRatio defaultRatio = AspectRatio.BEST_FIT;

		try {
			// Stored as the lowercase constant name, for example "best_fit", which is uppercased
			// to "BEST_FIT" for valueOf.
			String ratioString = preferences.getString("default_aspect_ratio",
					defaultRatio.name().toLowerCase());

			return AspectRatio.valueOf(ratioString.toUpperCase());
		} catch (Exception e) {
			return defaultRatio;
		}
	}

	public final long getPlaylistUpdatePeriod() {
		// Both the stored value and the resource default are strings, so each goes through
		// Long.parseLong.
		String defaultValue = context
				.getString(AppStrings.defaultPlaylistUpdatePeriod);

		String value = preferences.getString("playlist_update_period",
				defaultValue);

		try {
			return Long.parseLong(value);
		} catch (NumberFormatException e) {
			return DEFAULT_PLAYLIST_UPDATE_PERIOD;
		}
	}

	public final long getVideoPlayerUiTimeout() {
		// Stored in seconds and returned in milliseconds: the default 5 gives 5000.
		return preferences.getInt("video_player_ui_timeout", 5) * 1000;
	}

	public final KeyMappingMode getDpadSwitchChannels() {
		return KeyMappingMode.fromValue(preferences.getString(
				"dpad_switch_channels",
				KeyMappingMode.DOWN_UP.getValue()));
	}

	/**
	 * @return {@code true} if show all channels in the channel list.
	 */
	public final boolean isChannelListContentAll() {
		// True when the key is missing or equals "channel_list_content_all"; any other stored
		// value gives false.
		return "channel_list_content_all".equals(preferences.getString(
				"channel_list_content",
				"channel_list_content_all"));
	}

	@NonNull
	public final ScreenOrientation getVideoScreenOrientation() {
		ScreenOrientation orientation = ScreenOrientation.fromValue(preferences.getString(
				"video_screen_orientation",
				ScreenOrientation.Landscape.getValue()));
		// A null from fromValue becomes Landscape, so this method never returns null, as its
		// @NonNull promises.
		return orientation == null ? ScreenOrientation.Landscape : orientation;
	}

	public final String getHardwareAcceleration() {
		return preferences.getString("hardware_acceleration", "hardware_acceleration_auto");
	}
}
