/*
 * Shows the label of the aspect ratio stored in the video options as a timed message. The option
 * is read when the runnable runs, not when it is posted.
 */
package ru.bellevio.android.player.libvlc;

final class AspectRatioUpdateRunnable implements Runnable {
    final AspectRatioClickListener parent;

    AspectRatioUpdateRunnable(AspectRatioClickListener parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        parent.activity.showTimedMessage(parent.activity.options.getVideoOptions().getAspectRatio().getLabel(parent.activity));
    }
}
