package ru.bellevio.android.iptv.common.loader;

/**
 * The playlist stage of a load is done: its channels are stored.
 */
public final class LoadStageEvent {

    LoadStageEvent() {
    }
}
