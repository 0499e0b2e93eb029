/*
 * A read of player state, run synchronously by PlayerAccessor.query.
 */
package ru.bellevio.android.player;

@FunctionalInterface
public interface PlayerQuery<T> {
  T apply(PlayerControl player);
}
