/*
 * Fragment form of the ring-picking screen. Inside a child fragment pager it shows a local ring
 * tab and, with online content enabled, an online tab (key 0) or a notification list tab (key 3)
 * before it. onCreateView uses mRingKey to pick the title, layout and pager id, and replaces the
 * host activity's intent with one carrying "ring_key". Like the activity version, it listens to
 * RingManager's shared ring player and uses isNeedsReset to decide whether the local or the
 * notification adapter is paused, resumed or reset. The host can drive the child tabs through
 * releaseAll, setRingKey, refreshLocalList and pauseNotificationRing.
 */
package com.zenlalio.android.CoolThemeShop.app.ring;

import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import android.telephony.TelephonyManager;
import com.zenlalio.android.CoolThemeShop.R;
import com.zenlalio.android.CoolThemeShop.app.FragmentPagerController;
import com.zenlalio.android.CoolThemeShop.app.PushManager;
import com.zenlalio.android.CoolThemeShop.cache.RingManager;
import com.zenlalio.android.CoolThemeShop.util.CoolShowLog;
import com.zenlalio.android.CoolThemeShop.util.ShopUtil;

import java.util.ArrayList;

public class RingFragment extends Fragment implements RingPlayer.PlaybackListener {
    private FragmentPagerController pager;
    private LocalRingFragment localFragment;
    private RingListFragment notificationFragment;
    private OnlineRingFragment comingFragment;
    /**
     * Set by onPause or the call receiver when they interrupt playback; onResume checks it
     * together with the local fragment's picker state.
     */
    private boolean  wasPlayingBeforePause = false;
    private boolean     pickerOpen             = false;

    /**
     * The slot key; only 0 and 3 select a layout in onCreateView.
     */
    private int mRingKey;

    /**
     * A fragment re-created by the framework comes through this constructor, so mRingKey starts at
     * 0 unless setRingKey is called.
     */
    public RingFragment() {
    }

    public RingFragment(int ringKey) {
        mRingKey = ringKey;
    }

    /**
     * Releases the shared player and clears RingManager's reference to it. It then reloads the
     * local rings and stops and refreshes their adapter, clears the notification adapter's playing
     * state, and stops the online tab's web load.
     */
    public void releaseAll() {
        RingManager.getInstance().releasePlayer();
        RingManager.getInstance().setRingPlayer((RingPlayer) null);
        if (localFragment != null && localFragment.getAdapter() != null) {
            localFragment.loadRings();
            localFragment.getAdapter().stopPlaying();
            localFragment.getAdapter().notifyDataSetChanged();
        }

        if (notificationFragment != null && notificationFragment.getAdapter() != null) {
            notificationFragment.getAdapter().clearPlayingState();
            notificationFragment.getAdapter().notifyDataSetChanged();
        }
        if (comingFragment != null) {
            comingFragment.stopWebLoad();
        }
    }

    /**
     * Forwards the key to child fragments that already exist; before onCreateView they are null,
     * so only mRingKey changes.
     */
    public void setRingKey(int ringKey) {
        mRingKey = ringKey;
        if (localFragment != null){
            localFragment.setRingKey(ringKey);
        }
        if (notificationFragment != null){
            notificationFragment.setRingType(ringKey);
        }
    }

    /**
     * PlaybackListener callback with the same split as the activity version: a needed reset clears
     * the notification adapter and flags it for release, otherwise the local adapter stops.
     */
    @Override
    public void onStopped() {
        // reset media
        if (RingManager.getInstance().getRingPlayer().isNeedsReset()) {
            if (notificationFragment != null
                    && notificationFragment.getAdapter() != null) {
                notificationFragment.getAdapter().clearPlayingState();
                notificationFragment.getAdapter().setStarted(false);
                notificationFragment.getAdapter().markNeedRelease();
            }
        } else {
            if (localFragment != null && localFragment.getAdapter() != null) {
                localFragment.getAdapter().stopPlaying();
            }
        }
    }

    /**
     * Has the local adapter recompute its selected path; nothing happens before the local tab and
     * its adapter exist.
     */
    public void refreshLocalList(){
        if (localFragment != null && localFragment.getAdapter() != null){
            localFragment.getAdapter().initSelectedPath();
        }
    }

    /**
     * Lets the host pause notification playback without going through this fragment's lifecycle.
     */
    public void pauseNotificationRing(){
        if (notificationFragment != null && notificationFragment.getAdapter() != null){
            notificationFragment.getAdapter().pausePlaying();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, 
            ViewGroup container, Bundle savedInstanceState) {
        View rootView = null;
        // Keys 0 and 3 each pick their own title, layout and pager container id.
        switch (mRingKey) {
            case 0:
                ShopUtil.setTitle(
                        getString(R.string.coolshow_coming_sound),
                        getActivity());
                rootView = inflater.inflate(R.layout.coolshow_ring_fragment,
                        container, false);
                pager = new FragmentPagerController(getActivity(), rootView, R.id.ring_pager);
                break;
            case 3:
                ShopUtil.setTitle(
                        getString(R.string.coolshow_notifications_sound),
                        getActivity());
                rootView = inflater.inflate(
                        R.layout.coolshow_notification_fragment, container, false);
                pager = new FragmentPagerController(getActivity(), rootView, R.id.notification_pager);
                break;

            default:
                break;
        }
        // The host activity's intent is replaced by a new one that carries only "ring_key", so
        // other extras it held are no longer available from getIntent.
        Intent intent = new Intent();
        intent.putExtra("ring_key", mRingKey);
        getActivity().setIntent(intent);

        ArrayList<Fragment> fragments = new ArrayList<Fragment>();
        String[] titles = {getString(R.string.coolshow_online_ring),
                getString(R.string.coolshow_local_ring) };

        // With online content disabled, the local fragment is the only page and the tab bar is
        // hidden.
        if (!PushManager.getInstance().isOnlineEnabled()) {
            localFragment = new LocalRingFragment(rootView);
            fragments.add(localFragment);
            pager.setTabTitles(titles);
            pager.bindFragments(getChildFragmentManager(), fragments);
            pager.setTabBarVisibility(View.GONE);

        } else {

            // Key 0 adds the online tab and key 3 the notification list; the local fragment is
            // added last, so it is second whenever an online tab exists.
            if (mRingKey == 0) {
                comingFragment = new OnlineRingFragment();
                fragments.add(comingFragment);
            }else if (mRingKey == 3) {
                notificationFragment = new RingListFragment();
                fragments.add(notificationFragment);
            }

            localFragment = new LocalRingFragment(rootView);
            fragments.add(localFragment);
            pager.setTabTitles(titles);
            pager.bindFragments(getChildFragmentManager(), fragments);
        }

        // Registers this fragment so onStopped is called when the shared player stops.
        RingManager.getInstance().getRingPlayer().setListener(this);

        IntentFilter iphone = new IntentFilter();
        iphone.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        iphone.addAction(Intent.ACTION_SHUTDOWN);
        // Fragment has no registerReceiver, so the receiver is registered on the host activity and
        // must be unregistered through it in onDestroy.
        getActivity().registerReceiver(phoneStateReceiver, iphone);
        return rootView;
    }

    @Override
    public void onDestroy() {

        // Unlike releaseAll, this releases the player but leaves RingManager's reference to it in
        // place.
        RingManager.getInstance().releasePlayer();

        if (phoneStateReceiver != null) {
            getActivity().unregisterReceiver(phoneStateReceiver);
        }

        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Acts only while the shared player is playing. When a reset is needed it calls register
        // on the local adapter, otherwise it pauses the notification adapter, and it records the
        // interruption either way.
        if (RingManager.getInstance().getRingPlayer().isPlaying()) {

            if (RingManager.getInstance().getRingPlayer().isNeedsReset()) {
                if (localFragment != null && localFragment.getAdapter() != null) {
                    localFragment.getAdapter().register();
                }

            } else {
                if (notificationFragment != null
                        && notificationFragment.getAdapter() != null) {
                    notificationFragment.getAdapter().pausePlaying();
                }
            }

            wasPlayingBeforePause = true;
            CoolShowLog.debug("FragmentRing", "pause music");
        }

        super.onPause();
    }

    @Override
    public void onResume() {

        // The picker state is read from the local fragment on every resume instead of being stored
        // by this fragment.
        pickerOpen = localFragment.isPickerOpened();
        if (wasPlayingBeforePause && !pickerOpen) {
            CoolShowLog.debug("FragmentRing", "start music from pause");

            // A needed reset resumes the local adapter; otherwise the notification adapter is
            // stopped, not resumed.
            if (RingManager.getInstance().getRingPlayer().isNeedsReset()) {

                if (localFragment != null && localFragment.getAdapter() != null) {
                    localFragment.getAdapter().resume();
                }

            } else {
                if (notificationFragment != null
                        && notificationFragment.getAdapter() != null) {
                    notificationFragment.getAdapter().stopPlaying();

                }
            }

        }

        super.onResume();
    }

    // Pauses playback during a call and stops it on shutdown
    private BroadcastReceiver  phoneStateReceiver = new BroadcastReceiver() {
                                                      @Override
                                                      public void onReceive(
                                                              Context context,
                                                              Intent intent) {
                                                          // Mirrors the activity's receiver but is registered
                                                          // on the host activity, so it runs only while that
                                                          // registration lasts.
                                                          String action = intent.getAction();
                                                          CoolShowLog.debug(
                                                                  "FragmentRing",
                                                                  action);
                                                          if (action
                                                                  .equals(TelephonyManager.ACTION_PHONE_STATE_CHANGED)) {
                                                              TelephonyManager ITele = (TelephonyManager) context
                                                                      .getSystemService(Context.TELEPHONY_SERVICE);
                                                              try {
                                                                  if (null != ITele)
                                                                      if (ITele
                                                                              .getCallState() != TelephonyManager.CALL_STATE_IDLE) {
                                                                          // Any non-idle call state interrupts playback with
                                                                          // the onPause split. The notification branch also
                                                                          // stops the online tab's web load, and the flag is
                                                                          // set so onResume can resume later.
                                                                          if (RingManager
                                                                                  .getInstance()
                                                                                  .getRingPlayer()
                                                                                  .isPlaying()) {
                                                                              if (RingManager
                                                                                      .getInstance()
                                                                                      .getRingPlayer()
                                                                                      .isNeedsReset()) {
                                                                                  localFragment
                                                                                          .getAdapter()
                                                                                          .register();
                                                                              } else {
                                                                                  if (notificationFragment != null) {
                                                                                      notificationFragment
                                                                                              .getAdapter()
                                                                                              .pausePlaying();
                                                                                  }
                                                                                  if (comingFragment != null) {
                                                                                      comingFragment
                                                                                              .stopWebLoad();
                                                                                  }
                                                                              }

                                                                              wasPlayingBeforePause = true;
                                                                              CoolShowLog
                                                                                      .debug("FragmentRing",
                                                                                              "pause music");

                                                                          }
                                                                      }
                                                              } catch (SecurityException e) {
                                                                  // A SecurityException from reading the call state is
                                                                  // printed, and playback is left untouched.
                                                                  e.printStackTrace();
                                                              }
                                                          } else if (action
                                                                  .equals(Intent.ACTION_SHUTDOWN)) {
                                                              // On shutdown the shared player is stopped directly
                                                              // and audio focus is given up through RingManager.
                                                              if (RingManager
                                                                      .getInstance()
                                                                      .getRingPlayer()
                                                                      .isPlaying()) {
                                                                  RingManager
                                                                          .getInstance()
                                                                          .getRingPlayer()
                                                                          .stop();
                                                                  RingManager.getInstance().abandonAudioFocus();
                                                              }
                                                          }
                                                      }

                                                  };

}
