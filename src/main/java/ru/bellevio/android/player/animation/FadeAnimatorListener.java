/*
 * Reacts to the start and end of a ViewFader alpha animation. A fade-in shows and enables the
 * owner's view at zero alpha before it brightens. A fade-out hides and disables the view only when
 * it finishes. Both end and cancel clear the owner's visibility override.
 */
package ru.bellevio.android.player.animation;

import android.animation.Animator;
import android.view.View;

final class FadeAnimatorListener implements Animator.AnimatorListener {

    final boolean visible;
    final ViewFader owner;

    FadeAnimatorListener(ViewFader owner, boolean visible) {
        this.owner = owner;
        this.visible = visible;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        if (visible) {
            owner.onShowAction.run();
            owner.view.setAlpha(0f);
            setVisibility(visible);
        }
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        // A cancel nulls the override before the animator reports the end, so a fade-out cut short
        // by a newer setVisible skips the hide and leaves the view as it is.
        if (! visible && owner.visibilityOverride != null) {
            owner.onHideAction.run();
            setVisibility(visible);
        }
        owner.visibilityOverride = null;
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
        owner.visibilityOverride = null;
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {
    }

    private void setVisibility(boolean visible) {
        int visibility = visible ? View.VISIBLE : View.GONE;
        owner.view.setVisibility(visibility);
        owner.view.setEnabled(visible);
    }
}
