package ru.bellevio.android.player;

import android.arch.lifecycle.Observer;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import ru.bellevio.android.R;
import ru.bellevio.android.iptv.common.tvg.ChannelEpg;
import ru.bellevio.android.player.epg.EpgFragment;

/**
 * Shows/hides EPG fragment depending on the availability of the EPG.
 */
final class EpgVisibilityObserver implements Observer<ChannelEpg> {

  final MediaControllerFragment fragment;

  EpgVisibilityObserver(MediaControllerFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onChanged(ChannelEpg epg) {
    // The lookup tag "epg" must match the tag used in replace below.
    Fragment epgFragment = fragment.requireActivity().getSupportFragmentManager().findFragmentByTag("epg");
    if (epg != null) {
      // An EPG fragment that is already present is kept, so repeated non-null values add nothing.
      if (epgFragment == null) {
        epgFragment = new EpgFragment();

        FragmentTransaction transaction = fragment.requireActivity().getSupportFragmentManager().beginTransaction();
        // If access$2800 is true, channels are hidden in the same transaction that adds the EPG.
        if (MediaControllerFragment.access$2800(fragment))
          transaction.hide(fragment.channelsFragment);
        // The accent background is applied only after this transaction commits.
        transaction.replace(R.id.epg_container, epgFragment, "epg")
            .runOnCommit(new SetBackgroundRunnable(this))
            .commit();
      }
    } else if (epgFragment != null) {
      FragmentTransaction transaction = fragment.requireActivity().getSupportFragmentManager().beginTransaction()
          .remove(epgFragment);
      // Channels are shown again only if hidden, in the same transaction that removes the EPG.
      if (fragment.channelsFragment.isHidden())
        transaction.show(fragment.channelsFragment);
      transaction.runOnCommit(new RemoveBackgroundRunnable(this))
          .commit();
    }
  }
}
