/*
 * Run through playback.query by updateOptionVisibility. Its answer, whether subtitle tracks exist,
 * sets the decoder menu item's visibility.
 */
package ru.bellevio.android.player;

final class QueryAction implements PlayerQuery<Boolean> {

    final MediaControllerView view;

    QueryAction(MediaControllerView mediaControllerView) {
        view = mediaControllerView;
    }

    @Override
    public Boolean apply(PlayerControl control) {
        return control.hasSubtitleTracks();
    }
}
