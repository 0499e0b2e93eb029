/*
 * Binds the drawer's SwitchCompat to the parental-control toggle manager: the manager reads and
 * sets the switch through the checked-state hooks, and a user flip calls
 * setParentalControlEnabled. The constructor attaches the listener and syncs the switch, and
 * release must be called to detach it and dispose the manager.
 */
package ru.bellevio.android.iptv.common;

import android.support.v7.widget.SwitchCompat;
import android.widget.CompoundButton;

import ru.bellevio.android.iptv.common.parent.ParentalControlGlobalToggleManager;

/**
 * The parental-control switch of the drawer.
 */
final class DrawerSwitchHelper extends ParentalControlGlobalToggleManager
        implements CompoundButton.OnCheckedChangeListener {

    private final SwitchCompat switchCompat;

    DrawerSwitchHelper(NavigationChannelsActivity activity, SwitchCompat switchCompat) {
        // The activity fills both constructor roles of the manager.
        super(activity, activity);
        this.switchCompat = switchCompat;
        setToggleListenerEnabled(true);
        updateToggle();
    }

    @Override
    protected Boolean getCheckedState() {
        return switchCompat.isChecked();
    }

    @Override
    protected void setCheckedState(boolean checked) {
        switchCompat.setChecked(checked);
    }

    @Override
    protected void setToggleListenerEnabled(boolean enabled) {
        // Passing null detaches the listener, so setChecked calls made while it is off do not feed
        // back into setParentalControlEnabled.
        switchCompat.setOnCheckedChangeListener(enabled ? this : null);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        setParentalControlEnabled(isChecked);
    }

    void release() {
        // The switch stops forwarding changes before the manager is disposed.
        setToggleListenerEnabled(false);
        dispose();
    }
}
