/*
 * Connects the global parental control setting to a checkable options-menu item of
 * ChannelsActivity. The item is unknown until bindMenuItem, which attaches this class as the
 * item's click listener and syncs its checked state. A click asks for the opposite of the current
 * check state.
 */
package ru.bellevio.android.iptv.core;

import android.view.MenuItem;

import ru.bellevio.android.iptv.common.parent.ParentalControlGlobalToggleManager;

final class ParentalControlMenuToggle extends ParentalControlGlobalToggleManager
        implements MenuItem.OnMenuItemClickListener {

    final ChannelsActivity activity;
    private MenuItem menuItem;

    public ParentalControlMenuToggle(ChannelsActivity activity) {
        super(activity, activity);
        this.activity = activity;
    }

    @Override
    protected final Boolean getCheckedState() {
        // Null means no item is bound yet.
        return menuItem == null ? null : menuItem.isChecked();
    }

    public final void bindMenuItem(MenuItem menuItem) {
        this.menuItem = menuItem;
        setToggleListenerEnabled(true);
        updateToggle();
    }

    @Override
    protected final void setCheckedState(boolean enabled) {
        // This needs a bound item; before bindMenuItem it throws NullPointerException.
        menuItem.setChecked(enabled);
    }

    @Override
    protected final void setToggleListenerEnabled(boolean bind) {
        if (menuItem != null) {
            menuItem.setOnMenuItemClickListener(bind ? this : null);
        }
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        setParentalControlEnabled(!item.isChecked());
        return true;
    }
}
