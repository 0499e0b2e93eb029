/*
 * Wraps a message and its queue as the Runnable that TaskQueue.addLog enqueues for the worker.
 */
package ru.bellevio.android.iptv.common.tasks;

final class LogTask
  implements Runnable
{
  final String message;
  final TaskQueue queue;

  LogTask(TaskQueue queue, String message)
  {
    this.queue = queue;
    this.message = message;
  }

  public final void run()
  {
  }
}
