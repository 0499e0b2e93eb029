/*
 * Offers three ways to reach the player. query runs a PlayerQuery on the calling thread. post
 * defers a ControlAction to the handler wrapped in PostedAction. withPlayer hands the MediaPlayer
 * currently held in the shared reference to a consumer, and does nothing while that reference
 * holds null.
 */
package ru.bellevio.android.player;

import android.os.Handler;

import java.util.concurrent.atomic.AtomicReference;

import org.videolan.libvlc.MediaPlayer;

public final class PlayerAccessor {
  
  private final Handler handler;
  final PlayerControl player;
  private final AtomicReference<MediaPlayer> instanceRef;
  
  public PlayerAccessor(PlayerControl player, Handler handler, AtomicReference<MediaPlayer> instanceRef) {
    this.player = player;
    this.handler = handler;
    this.instanceRef = instanceRef;
  }
  
  public final <T> T query(PlayerQuery<T> query) {
    return query.apply(player);
  }
  
  public final void withPlayer(final PlayerConsumer consumer) {
    MediaPlayer instance = instanceRef.get();
    if(instance != null) {
      consumer.accept(instance);
    }
  }
  
  public final void post(ControlAction action) {
    handler.post(new PostedAction(this, action));
  }
}
