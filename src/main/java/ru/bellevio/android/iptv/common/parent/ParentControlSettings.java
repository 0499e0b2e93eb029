package ru.bellevio.android.iptv.common.parent;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

/**
 * Parental control state in the default preferences. The control is enabled while a PIN is set,
 * and active (locked channels need the PIN) while enabled and not unlocked.
 */
public final class ParentControlSettings {

    static final String KEY_PIN = "parental_control_pin";
    static final String KEY_ACTIVE = "parental_control_active";

    private final SharedPreferences preferences;

    private ParentControlSettings(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Each call reads the shared preferences afresh, so instances never go stale.
     */
    public static ParentControlSettings getInstance(Context context) {
        return new ParentControlSettings(context);
    }

    public boolean isEnabled() {
        return !TextUtils.isEmpty(preferences.getString(KEY_PIN, null));
    }

    public boolean isActive() {
        return isEnabled() && preferences.getBoolean(KEY_ACTIVE, true);
    }

    public void setActive(boolean active) {
        preferences.edit().putBoolean(KEY_ACTIVE, active).apply();
    }

    boolean isPinValid(String pin) {
        return isEnabled() && pin.equals(preferences.getString(KEY_PIN, null));
    }

    /**
     * An empty PIN turns parental control off; a new PIN turns the lock on.
     */
    void setPin(String pin) {
        preferences.edit().putString(KEY_PIN, pin).putBoolean(KEY_ACTIVE, true).apply();
    }
}
