/*
 * Runs tasks one at a time on a single background thread. addLog and addPlaylist wrap their
 * arguments in task objects and put them on an unbounded blocking queue, which the worker drains
 * in order.
 */
package ru.bellevio.android.iptv.common.tasks;

import java.util.concurrent.LinkedBlockingQueue;

public final class TaskQueue
{
  private static TaskQueue instance;
  private Object lock;
  private TaskSink sink = DefaultSink.INSTANCE;
  private final LinkedBlockingQueue<Runnable> tasks = new LinkedBlockingQueue();

  private TaskQueue()
  {
    this.lock = new Object();
    // One daemon worker takes the tasks in order and runs them, so none is left in the queue.
    Thread worker = new Thread(new Runnable() {
      public final void run()
      {
        try {
          while (true) {
            TaskQueue.this.tasks.take().run();
          }
        } catch (InterruptedException e) {
        }
      }
    }, "TaskQueue");
    // A daemon thread does not keep the process from exiting; an interrupt ends the loop.
    worker.setDaemon(true);
    worker.start();
  }

  public static TaskQueue getInstance()
  {
    // Created lazily on the first call, which also starts the worker thread.
    if (instance == null) {
      instance = new TaskQueue();
    }
    return instance;
  }

  private void enqueue(Runnable task)
  {
    synchronized (this.lock) {
      this.tasks.add(task);
    }
  }

  public final void addLog(String message)
  {
    enqueue(new LogTask(this, message));
  }

  public final void addPlaylist(String name, String url, String extra)
  {
    enqueue(new ChannelTask(this, name, url, extra));
  }
}
