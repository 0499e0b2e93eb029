/*
 * Shows a ListDialog with the warning text the fragment collected. It is attached as the Snackbar
 * action, so message is set before it can be clicked.
 */
package ru.bellevio.android.iptv.common;

import android.view.View;

import ru.bellevio.android.iptv.common.dialog.ListDialog;
import ru.bellevio.android.iptv.common.util.FragmentDialogHelper;

final class ShowListClickListener
  implements View.OnClickListener
{
  final PlaylistImportFragment fragment;

  ShowListClickListener(PlaylistImportFragment fragment)
  {
    this.fragment = fragment;
  }

  public final void onClick(View v)
  {
    FragmentDialogHelper.showDialog(this.fragment.getActivity().getSupportFragmentManager(), ListDialog.newInstance(this.fragment.message), true, null);
  }
}
