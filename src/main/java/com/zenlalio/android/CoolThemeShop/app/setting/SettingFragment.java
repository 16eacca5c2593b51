package com.zenlalio.android.CoolThemeShop.app.setting;

import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemProperties;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.zalrelor.uac.android.api.internal.Zalrelor2;
import com.velvotia.lockscreen.Lockscreen;
import com.zenlalio.android.CoolThemeShop.R;
import com.zenlalio.android.CoolThemeShop.app.WaitDialogTask;
import com.zenlalio.android.CoolThemeShop.app.PushManager;
import com.zenlalio.android.CoolThemeShop.cache.ConfigStore;
import com.zenlalio.android.CoolThemeShop.cache.LockScreenManager;
import com.zenlalio.android.CoolThemeShop.cache.RingManager;
import com.zenlalio.android.CoolThemeShop.cache.ThemeManager;
import com.zenlalio.android.CoolThemeShop.util.AnimationSettings;
import com.zenlalio.android.CoolThemeShop.util.CoolShowLog;
import com.zenlalio.android.CoolThemeShop.util.ShopUtil;
import com.zenlalio.android.server.systeminterface.SystemManager;
import com.zenlalio.android.server.systeminterface.bean.SceneMode;
import com.zenlalio.android.view.dialog.AlertDialog;

public class SettingFragment extends Fragment {
    private View downloadManagerView;
    private View resumeDefaultView;
    private View wallpaperCopyrightView;
    private View accountExitView;
    private View downloadManagerBackground;

    /**
     * Reassigned each time the user confirms a restore; it holds the task built in
     * setupResumeDefault.
     */
    private WaitDialogTask restoreTask;
    /**
     * Looked up at the end of onCreateView and may be null, in which case setDefaultRingtones only
     * sets the notification default and skips the call rings and scene rings.
     */
    private SystemManager systemManager;

    /**
     * Handles the reset-all-config broadcast registered in onCreateView: it tells the user,
     * re-runs ConfigStore init, sets the desktop scroll animation to 1 and broadcasts theme-set
     * success so listeners refresh.
     */
    private BroadcastReceiver resetReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter only adds this action, so the check just confirms the action before any
            // state is touched.
            if (intent.getAction().equals("launcher.yulong.android.intent.action.RESETED_ALL_CFGPARAM")) {
                CoolShowLog.debug("FragmentSetting", "has resume default:" + intent.getAction());
                (Toast.makeText(context, context.getString(R.string.coolshow_has_restore_to_defalut), Toast.LENGTH_SHORT)).show();
                // This is the same init call onCreateView makes, so the store is loaded again
                // after the reset.
                ConfigStore.getInstance(context).init();
                AnimationSettings.setScrollDesktopAnimation(context, 1);
                context.sendBroadcast(new Intent("com.zenlalio.android.coolshowsettings.setThemeSuccess"));
            }
        }
    };
    /**
     * Set in onCreateView; setWifiUpdateOff writes through it, so it is only usable once the view
     * exists, which holds because the restore row lives in that view.
     */
    private ConfigStore configStore;

    /**
     * ConfigStore keeps values as strings, so the boolean goes in as the text "false".
     */
    private void setWifiUpdateOff() {
        configStore.setValue("isWifiUpdate", String.valueOf(false));
    }

    /**
     * Cancelling the confirm dialog only dismisses it and changes nothing; confirming starts the
     * full restore.
     */
    private void setupResumeDefault(View view) {
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), 3);
                builder.setTitle(getString(R.string.coolshow_set_to_default_theme));
                builder.setMessage(getString(R.string.coolshow_ensure_restore_to_default));
                builder.setPositiveButton(getString(R.string.coolshow_sure), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // These two steps run before the task starts, so they take effect even if
                        // applying the default theme later fails.
                        setWifiUpdateOff();
                        LockscreenTextActivity.saveDefaultText(getActivity());
                        final String title = getResources().getString(R.string.coolshow_restore_all);
                        // succeeded carries the result of doWork over to finishTask, which reads
                        // it once the work is done.
                        restoreTask = new WaitDialogTask(getActivity(), title) {
                            boolean succeeded;

                            @Override
                            protected Void doWork(Void... params) {
                                // This result alone decides whether the lockscreen, ringtones and
                                // activity close are handled in finishTask.
                                succeeded = ThemeManager.applyDefaultTheme(getActivity());
                                return null;
                            }

                            @Override
                            protected void finishTask(Void v) {
                                // The base finishTask runs first; on failure nothing else happens,
                                // so the activity stays open and the lockscreen and ringtones are
                                // left as they were.
                                super.finishTask(v);
                                if (succeeded) {
                                    // Properties are reloaded before the success broadcast goes
                                    // out, so receivers of that broadcast run after the reload.
                                    ThemeManager.getInstance().loadThemeProperties();
                                    getActivity().sendBroadcast(new Intent("com.zenlalio.android.CoolThemeShop.setThemeSuccess"));
                                    restoreDefaultLockscreen();
                                    setDefaultRingtones();
                                    // Closing the hosting activity ends the settings screen once a
                                    // full restore has completed.
                                    getActivity().finish();
                                }
                            }
                        };
                        restoreTask.execute();
                    }
                });
                builder.setNegativeButton(getString(R.string.coolshow_cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                AlertDialog dialog = builder.create();
                dialog.show();
            }
        });
    }

    private void setViewsVisible(View view, View secondView) {
        if (!PushManager.getInstance().isOnlineEnabled()) {
            if (view != null) {
                view.setVisibility(View.GONE);
            }
            if (secondView != null) {
                secondView.setVisibility(View.GONE);
            }
        } else {
            if (view != null) {
                view.setVisibility(View.VISIBLE);
            }
            if (secondView != null) {
                secondView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The notification default is always set through RingtoneManager; the call rings and scene
     * notification rings are set only when systemManager exists. A single-SIM device gets one call
     * ring and one scene notification ring, and a dual-SIM device also gets a second call ring and
     * a second notification ring on the same sceneModes array.
     */
    private void setDefaultRingtones() {
        Uri ringtoneUri = RingManager.getRingUri("/system/media/audio/notifications/Message01.ogg");
        RingtoneManager.setActualDefaultRingtoneUri(this.getActivity(),
                RingtoneManager.TYPE_NOTIFICATION,
                ringtoneUri);
        // Read before the null check but used only inside it.
        boolean singleSim = RingManager.getInstance().isSingleSim();
        if (systemManager != null) {
            systemManager.setCurrentCDMARing("file:///system/media/audio/ringtones/Coolpad.ogg");
            SceneMode[] sceneModes = RingManager.getInstance().getSceneModes();
            // Only dual-SIM devices get the GSM ring and the second notification ring.
            if (!singleSim) {
                systemManager.setCurrentGSMRing("file:///system/media/audio/ringtones/CoolLife.ogg");
                RingManager.getInstance().setSecondNotificationRing(sceneModes,
                        "file:///system/media/audio/notifications/Message02.ogg");
            }
            RingManager.getInstance().setNotificationRing(sceneModes,
                    "file:///system/media/audio/notifications/Message01.ogg");
        }
    }

    /**
     * Shows an information-only dialog whose single button just dismisses it.
     */
    private void setupCopyright(View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), 3);
                builder.setTitle(getString(R.string.coolshow_online_wallpaper_copyright));
                builder.setMessage(getString(R.string.coolshow_copyright_content));
                builder.setPositiveButton(getString(R.string.coolshow_sure), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                AlertDialog dialog = builder.create();
                dialog.show();
            }
        });
    }

    /**
     * Turns off the current lockscreen, sends the exit broadcast, picks a built-in scene id from a
     * system property and clears the saved scene package name. The boot handler in
     * UserThemeReceiver skips starting a scene package when that name is empty.
     */
    private void restoreDefaultLockscreen() {
        Lockscreen.disableLockscreen(getActivity());
        LockScreenManager.getInstance().sendLockExitBroadcast(getActivity());
        long sceneId;
        // Maps the system's default lockscreen setting to a built-in scene id
        switch (Integer.parseInt(SystemProperties.get("persist.sys.lockscreen.default", "1"))) {
            // Values 0 to 4 give -(n+1), so "3" gives -4; a missing property reads as "1" and
            // gives -2, and a text that is not a number makes parseInt throw
            // NumberFormatException.
            case 0:
                sceneId = -1L;
                break;
            case 1:
                sceneId = -2L;
                break;
            case 2:
                sceneId = -3L;
                break;
            case 3:
                sceneId = -4L;
                break;
            case 4:
                sceneId = -5L;
                break;
            default:
                // Any number outside 0 to 4 gets the same id as case 2.
                sceneId = -3L;
                break;
        }
        LockScreenManager.getInstance().setCurrentSceneId(getActivity(), sceneId);
        LockScreenManager.getInstance().saveScenePackageName(getActivity(), "");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view to its
        // container.
        View rootView = inflater.inflate(R.layout.coolshow_setting_list, container, false);

        this.configStore = ConfigStore.getInstance(getActivity());
        // Loads the store before any row can trigger setWifiUpdateOff, which writes to it.
        configStore.init();

        downloadManagerView = rootView.findViewById(R.id.download_manager);
        downloadManagerBackground = rootView.findViewById(R.id.download_manager_background);
        // The row and its background are hidden or shown together, so no empty background remains
        // when online features are off.
        setViewsVisible(downloadManagerView, downloadManagerBackground);
        downloadManagerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CoolShowLog.debug("FragmentSetting", "click start download manager");
                // The download screen is opened by action string rather than by class, so
                // whichever activity handles that action receives it.
                Intent intent = new Intent("com.zenlalio.android.CoolThemeShop.DOWNLOAD_START");
                startActivity(intent);
            }
        });

        resumeDefaultView = rootView.findViewById(R.id.resume_default);
        setupResumeDefault(resumeDefaultView);


        wallpaperCopyrightView = rootView.findViewById(R.id.wallpaper_copyright);
        // Uses the same online flag as the download row; it passes no second view.
        setViewsVisible(wallpaperCopyrightView, null);
        setupCopyright(wallpaperCopyrightView);

        accountExitView = rootView.findViewById(R.id.account_exit);
        accountExitView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // There are three outcomes. Initialised and connected runs a background task that
                // shows user info. Not initialised shows the account toast. Initialised but
                // offline shows the network toast.
                boolean isNetWorkConnected = ShopUtil.isNetworkConnected(getActivity());
                if (PushManager.getInstance().isInitialized() && isNetWorkConnected) {
                    new AsyncTask<Void, Void, Void>() {
                        @Override
                        protected Void doInBackground(Void... params) {
                            String appid = "YOUR_APP_ID";
                            Zalrelor2 zalrelor2 = Zalrelor2.getInstance(appid);
                            // Runs in doInBackground, off the main thread; the result of getResult
                            // is read and then discarded.
                            zalrelor2.showUserInfo(getActivity()).getResult();
                            return null;
                        }

                    }.execute();
                } else if (!PushManager.getInstance().isInitialized()) {
                    Toast.makeText(getActivity(), getString(R.string.coolshow_account_name), Toast.LENGTH_SHORT).show();
                } else if (!isNetWorkConnected && PushManager.getInstance().isInitialized()) {
                    Toast.makeText(getActivity(), getString(R.string.coolshow_network_notconnected), Toast.LENGTH_SHORT).show();
                }
            }
        });
        // When this is false the row is hidden, so its click listener can never fire.
        if (!PushManager.getInstance().shouldInitZalrelor()) {
            accountExitView.setVisibility(View.GONE);
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("launcher.yulong.android.intent.action.RESETED_ALL_CFGPARAM");
        // Registered on the activity rather than the fragment, which is why onDestroy unregisters
        // through getActivity.
        getActivity().registerReceiver(resetReceiver, filter);
        // Fetched from the application context under a custom service name and cast, and may be
        // null on devices without that service.
        systemManager = (SystemManager) PushManager.getAppContext().getSystemService("coolpadSystem");
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Unregisters from the same activity the receiver was registered on in onCreateView.
        super.onDestroy();
        if (resetReceiver != null) {
            getActivity().unregisterReceiver(resetReceiver);
        }
    }
}
