/*
 * Exposes the PlayerAccessor through which controls reach the player.
 */
package ru.bellevio.android.player;

public interface PlayerProvider {
  PlayerAccessor getPlayerAccessor();
}
