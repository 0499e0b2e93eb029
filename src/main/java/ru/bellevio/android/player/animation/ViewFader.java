/*
 * Fades a view in or out over 500 ms and runs a show or hide action around the change. setVisible
 * stores the target in visibilityOverride, so isVisible reports the target while the animation
 * runs. FadeAnimatorListener clears the override when the animation ends or is cancelled.
 */
package ru.bellevio.android.player.animation;

import android.view.View;

public final class ViewFader {

    private static final Runnable NO_OP = new NoOpRunnable();

    final View view;

    Boolean visibilityOverride;
    Runnable onShowAction = NO_OP;
    Runnable onHideAction = NO_OP;

    private ViewFader(View view) {
        this.view = view;
    }

    public static ViewFader create(View view) {
        return new ViewFader(view);
    }

    public final ViewFader setOnShowAction(Runnable action) {
        onShowAction = action;

        return this;
    }

    public final boolean isVisible() {
        return visibilityOverride != null ? visibilityOverride : view.isShown();
    }

    public final boolean setVisible(boolean visible) {
        // If the view is already at the target, only the matching action runs and false is
        // returned; no animation starts.
        if (isVisible() ==  visible) {
            (visible ? onShowAction : onHideAction).run();
            return false;
        }

        view.animate().cancel();
        view.animate()
                .alpha(visible ? 1f : 0f)
                .setDuration(500)
                .setListener(new FadeAnimatorListener(this, visible));
        visibilityOverride = visible;

        return true;
    }

    public final ViewFader setOnHideAction(Runnable action) {
        onHideAction = action;

        return this;
    }
}
