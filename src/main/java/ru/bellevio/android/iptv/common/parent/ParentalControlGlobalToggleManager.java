package ru.bellevio.android.iptv.common.parent;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import ru.bellevio.android.iptv.common.ChannelsHost;
import ru.bellevio.android.iptv.common.util.AppPreferences;

/**
 * Keeps a checkable toggle (menu item, switch) in step with the parental lock. Switching the lock
 * off needs the PIN; switching it on without a PIN first asks for a new one.
 */
public abstract class ParentalControlGlobalToggleManager
        implements SharedPreferences.OnSharedPreferenceChangeListener {

    private final Activity activity;
    private final ChannelsHost host;
    private final SharedPreferences preferences;

    protected ParentalControlGlobalToggleManager(Activity activity, ChannelsHost host) {
        this.activity = activity;
        this.host = host;
        preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        // Paired with the unregister in dispose.
        preferences.registerOnSharedPreferenceChangeListener(this);
    }

    /**
     * @return the toggle's state, or null while no toggle is bound.
     */
    protected abstract Boolean getCheckedState();

    protected abstract void setCheckedState(boolean checked);

    protected abstract void setToggleListenerEnabled(boolean enabled);

    /**
     * Shows the current lock state without firing the toggle's own listener.
     */
    public void updateToggle() {
        if (getCheckedState() != null) {
            setToggleListenerEnabled(false);
            setCheckedState(ParentControlSettings.getInstance(activity).isActive());
            setToggleListenerEnabled(true);
        }
    }

    public void setParentalControlEnabled(boolean enabled) {
        ParentControlSettings settings = ParentControlSettings.getInstance(activity);
        if (enabled == settings.isActive()) {
            updateToggle();
        } else if (!enabled) {
            new ParentalLockDialogHelper(host, activity).requestPin(settings, false,
                    new ActiveStateListener(false));
        } else if (settings.isEnabled()) {
            new ActiveStateListener(true).onPinConfirmed(host, activity);
        } else {
            PinCodeDialog.show(activity, true, new ActiveStateListener(true));
        }
        // Until the PIN is confirmed the toggle keeps showing the current state.
        updateToggle();
    }

    public void onToggleClicked() {
        setParentalControlEnabled(!ParentControlSettings.getInstance(activity).isActive());
    }

    /**
     * Stops following the lock state. When the activity finishes and the lock-on-exit preference
     * is set, the lock is switched back on.
     */
    public void dispose() {
        preferences.unregisterOnSharedPreferenceChangeListener(this);
        if (activity.isFinishing()
                && AppPreferences.getInstance(activity).isParentalControlLockOnExit()) {
            ParentControlSettings.getInstance(activity).setActive(true);
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if (ParentControlSettings.KEY_ACTIVE.equals(key)
                || ParentControlSettings.KEY_PIN.equals(key)) {
            updateToggle();
        }
    }
}
