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
        // On a narrow screen, channels are hidden through their own manager as the EPG is added.
        if (fragment.isNarrowScreen())
          fragment.getChildFragmentManager().beginTransaction().hide(fragment.channelsFragment).commit();
        // The accent background is applied only after this transaction commits.
        transaction.replace(R.id.epg_container, epgFragment, "epg")
            .runOnCommit(new SetBackgroundRunnable(this))
            .commit();
      }
    } else if (epgFragment != null) {
      FragmentTransaction transaction = fragment.requireActivity().getSupportFragmentManager().beginTransaction()
          .remove(epgFragment);
      // Channels are shown again only if hidden, as the EPG is removed.
      if (fragment.channelsFragment.isHidden())
        fragment.getChildFragmentManager().beginTransaction().show(fragment.channelsFragment).commit();
      transaction.runOnCommit(new RemoveBackgroundRunnable(this))
          .commit();
    }
  }
}
