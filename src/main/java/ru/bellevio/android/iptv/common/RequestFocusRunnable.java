/*
 * Moves focus to the activity's header view when it is run from the handler that
 * ToggleNavigationClickListener posts it to.
 */
package ru.bellevio.android.iptv.common;

final class RequestFocusRunnable
  implements Runnable
{
  final ToggleNavigationClickListener listener;

  RequestFocusRunnable(ToggleNavigationClickListener listener)
  {
    this.listener = listener;
  }

  public final void run()
  {
    this.listener.activity.headerView.requestFocus();
  }
}
