/*
 * Hosts the ring-picking screen for the slot given by the "ring_key" extra. It always shows a
 * local ring tab, and when online content is enabled it shows an online or notification tab before
 * it. Playback runs through RingManager's shared ring player; this activity registers as that
 * player's PlaybackListener so onStopped can reset whichever adapter was playing. The player's
 * isNeedsReset flag decides, in onStopped, onPause, onResume and the receiver, whether the local
 * adapter or the notification adapter is acted on. wasPlayingBeforePause links the pause paths to
 * the resume paths in onResume and onActivityResult, and a picked ringtone URI is passed back as
 * this activity's result.
 */
package com.zenlalio.android.CoolThemeShop.app.ring;

import android.app.Activity;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import android.telephony.TelephonyManager;
import com.zenlalio.android.CoolThemeShop.R;
import com.zenlalio.android.CoolThemeShop.app.FragmentPagerController;
import com.zenlalio.android.CoolThemeShop.app.PushManager;
import com.zenlalio.android.CoolThemeShop.cache.RingManager;
import com.zenlalio.android.CoolThemeShop.util.CoolShowLog;
import com.zenlalio.android.CoolThemeShop.util.ShopUtil;

import java.util.ArrayList;

public class RingActivity extends Activity implements RingPlayer.PlaybackListener {
    /**
     * Read from the "ring_key" extra (-1 if missing). It picks the title and ring type in onCreate
     * and decides in onActivityResult whether a picked URI ends the screen.
     */
    private int               ringKey;
    private FragmentPagerController pager;
    /**
     * Set only when online content is enabled and the ring type is not 7; the call receiver stops
     * its web load when it pauses playback.
     */
    private OnlineRingFragment comingFragment;
    /**
     * Set only when online content is enabled and the ring type is 7, so every use is null-checked
     * or guarded by isNeedsReset.
     */
    private RingListFragment notificationFragment;
    private LocalRingFragment localFragment;
    /**
     * Set by onPause or by the call receiver when they interrupt playback; onResume and
     * onActivityResult consume it.
     */
    private boolean           wasPlayingBeforePause  = false;
    /**
     * onResume resumes only while this is false, and onActivityResult for request 100 resumes only
     * while it is true and then resets it to false.
     */
    private boolean           pickerOpen             = false;

    /**
     * PlaybackListener callback for the shared ring player. When the player needs a reset, the
     * notification adapter drops its playing state, is marked as not started and is flagged for
     * release; otherwise the local adapter stops playing.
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        CoolShowLog.debug("RingActivity", "requestCode = " + requestCode
                + ", resultCode = " + resultCode);
        // Runs only when a child activity returned a ringtone URI. It copies that URI into a fresh
        // intent so the caller receives just this extra with RESULT_OK.
        if (data != null
                && data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI) != null) {
            Intent intent = new Intent();
            Uri uri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, uri);
            RingActivity.this.setResult(RESULT_OK, intent);
            // For keys 6, 7, 8, 9, 10 and 12 a picked URI finishes the screen at once and skips
            // the resume logic below; for other keys the result is set and the screen stays open.
            switch (ringKey) {
                case 6:
                case 7:
                case 8:
                case 9:
                case 10:
                case 12:
                    RingActivity.this.finish();
                    return;
            }
        }

        // Request 100 resumes playback only with RESULT_OK, an earlier interruption and the picker
        // flag set, and clears the picker flag before resuming.
        if (requestCode == 100) {
            if ((resultCode == RESULT_OK) && wasPlayingBeforePause && pickerOpen) {
                pickerOpen = false;
                CoolShowLog.debug("RingActivity", "start music from pause");
                CoolShowLog.debug("RingActivity", "requestCode = " + requestCode
                        + ", resultCode = " + resultCode);
                // Follows the same split as onResume: when a reset is needed the local adapter
                // resumes, otherwise the notification adapter is stopped instead of resumed.
                if (RingManager.getInstance().getRingPlayer().isNeedsReset()) {
                    localFragment.getAdapter().resume();
                } else {
                    if (notificationFragment != null
                            && notificationFragment.getAdapter() != null) {
                        notificationFragment.getAdapter().stopPlaying();
                    }
                }

            }

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        setContentView(R.layout.coolshow_ring_setting);
        ShopUtil.setImmersiveStatusBar(this);
        ringKey = getIntent().getIntExtra("ring_key", -1);
        // Falls back to 6 when no case matches, so a missing extra (-1) gives type 6 and leaves
        // the title unset.
        int ringType = 6;
        // Keys 0, 1, 2, 6, 8, 9 and 10 give type 6, and keys 3, 4, 5, 7 and 12 give type 7; only
        // type 7 swaps the online tab for the notification list.
        switch (ringKey) {
            case 0:
                ShopUtil.setTitle(getString(R.string.coolshow_coming_sound), this);
                ringType = 6;
                break;
            case 1:
                ShopUtil.setTitle(getString(R.string.coolshow_coming_sound_1), this);
                ringType = 6;
                break;
            case 2:
                ShopUtil.setTitle(getString(R.string.coolshow_coming_sound_2), this);
                ringType = 6;
                break;
            case 3:
                ShopUtil.setTitle(getString(R.string.coolshow_notifications_sound), this);
                ringType = 7;
                break;
            case 4:
                ShopUtil.setTitle(getString(R.string.coolshow_notifications_sound_1), this);
                ringType = 7;
                break;
            case 5:
                ShopUtil.setTitle(getString(R.string.coolshow_notifications_sound_2), this);
                ringType = 7;
                break;

            case 6:
                ShopUtil.setTitle(getString(R.string.coolshow_contacts_coming_sound), this);
                ringType = 6;
                break;
            case 7:
                ShopUtil.setTitle(getString(R.string.coolshow_contacts_notification_sound), this);
                ringType = 7;
                break;
            case 8:
                ShopUtil.setTitle(getString(R.string.coolshow_calendar_sound), this);
                ringType = 6;
                break;
            case 9:
                ShopUtil.setTitle(getString(R.string.coolshow_alarm_sound), this);
                ringType = 6;
                break;
            case 10:
                ShopUtil.setTitle(getString(R.string.coolshow_calc_sound), this);
                ringType = 6;
                break;
            case 12:
                ShopUtil.setTitle(getString(R.string.coolshow_default_notification), this);
                ringType = 7;
                break;
            default:
                break;
        }
        ShopUtil.bindBackButton(this);
        View rootview = findViewById(R.id.layout_body);
        pager = new FragmentPagerController(this, rootview, R.id.base_pager);
        ArrayList<Fragment> fragments = new ArrayList<Fragment>();
        // Both tab titles are set in each branch; when only the local tab exists, the tab bar is
        // hidden instead.
        String[] titles = { getString(R.string.coolshow_online_ring),
                getString(R.string.coolshow_local_ring) };

        // With online content disabled, the local fragment is the only page and the comingFragment
        // and notificationFragment fields stay null.
        if (!PushManager.getInstance().isOnlineEnabled()) {
            localFragment = new LocalRingFragment();
            fragments.add(localFragment);
            pager.setTabTitles(titles);
            pager.bindFragments(getFragmentManager(), fragments);
            pager.setTabBarVisibility(View.GONE);
        } else {
            localFragment = new LocalRingFragment();
            // The first page is RingListFragment for type 7 and OnlineRingFragment otherwise; the
            // local fragment is always at index 1, matching the order of the titles.
            if (ringType == 7) {
                notificationFragment = new RingListFragment();
                fragments.add(0, notificationFragment);
            } else {
                comingFragment = new OnlineRingFragment();
                fragments.add(0, comingFragment);
            }
            fragments.add(1, localFragment);
            pager.setTabTitles(titles);
            pager.bindFragments(getFragmentManager(), fragments);
        }

        // Without this registration onStopped would never be called when the shared player stops.
        RingManager.getInstance().getRingPlayer().setListener(this);

        IntentFilter iphone = new IntentFilter();
        iphone.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        iphone.addAction(Intent.ACTION_SHUTDOWN);
        registerReceiver(phoneStateReceiver, iphone);

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {

        // Releases the shared player, then clears RingManager's reference to it, and finally
        // unregisters the call and shutdown receiver.
        RingManager.getInstance().releasePlayer();
        RingManager.getInstance().setRingPlayer((RingPlayer) null);
        if (phoneStateReceiver != null) {
            unregisterReceiver(phoneStateReceiver);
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
            CoolShowLog.debug("RingActivity", "pause music");
        }
        super.onPause();
    }

    @Override
    public void onResume() {

        // While the picker flag is set, resuming is left to onActivityResult, so the two paths do
        // not both resume the same playback.
        if (wasPlayingBeforePause && !pickerOpen) {
            wasPlayingBeforePause = false;
            CoolShowLog.debug("RingActivity", "start music from pause");
            // If the player needs a reset, the local adapter resumes; otherwise the notification
            // adapter is stopped, not resumed.
            if (RingManager.getInstance().getRingPlayer().isNeedsReset()) {
                localFragment.getAdapter().resume();
            } else {
                if (notificationFragment != null) {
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
                                                          // Handles call-state changes and shutdown the same
                                                          // way onPause and onDestroy handle their cases, but
                                                          // reacts to the broadcast directly.
                                                          String action = intent
                                                                  .getAction();
                                                          CoolShowLog
                                                                  .debug("RingActivity",
                                                                          action);
                                                          if (action
                                                                  .equals(TelephonyManager.ACTION_PHONE_STATE_CHANGED)) {
                                                              TelephonyManager ITele = (TelephonyManager) context
                                                                      .getSystemService(Context.TELEPHONY_SERVICE);
                                                              try {
                                                                  if (null != ITele)
                                                                      if (ITele
                                                                              .getCallState() != TelephonyManager.CALL_STATE_IDLE) {
                                                                          // Any non-idle call state interrupts playback using
                                                                          // the same isNeedsReset split as onPause. In the
                                                                          // notification branch the online fragment's web load
                                                                          // is also stopped, and wasPlayingBeforePause is set
                                                                          // so onResume can pick up again.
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
                                                                                      .debug("RingActivity",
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
