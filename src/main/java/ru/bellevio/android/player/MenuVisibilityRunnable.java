/*
 * UI-thread half of MenuVisibilityAction. It shows or hides the audio-track menu item using the
 * flag read on the player side.
 */
package ru.bellevio.android.player;

final class MenuVisibilityRunnable implements Runnable {

    final MenuVisibilityAction action;
    final boolean visible;

    MenuVisibilityRunnable(MenuVisibilityAction menuVisibilityAction, boolean visibility) {
        action = menuVisibilityAction;
        visible = visibility;
    }

    @Override
    public void run() {
        action.view.audioTrackMenuItem.setVisible(visible);
    }
}
