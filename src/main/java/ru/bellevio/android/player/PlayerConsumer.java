/*
 * Receives the libVLC MediaPlayer from PlayerAccessor.withPlayer, never null there.
 */
package ru.bellevio.android.player;

import org.videolan.libvlc.MediaPlayer;

public interface PlayerConsumer {
   void accept(MediaPlayer mediaPlayer);
}
