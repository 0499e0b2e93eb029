/*
 * Holds a playlist's name, URL and extra text with its owning queue, as the Runnable that
 * TaskQueue.addPlaylist enqueues; value is always 0.
 */
package ru.bellevio.android.iptv.common.tasks;

final class ChannelTask
  implements Runnable
{
  final TaskQueue queue;
  final String name;
  final String url;
  final String extra;
  final int value;

  ChannelTask(TaskQueue queue, String name, String url, String extra)
  {
    this.queue = queue;
    this.name = name;
    this.url = url;
    this.extra = extra;
    this.value = 0;
  }

  public final void run()
  {
  }
}
