/*
 * Hosts the app's main screen: one content fragment at a time inside R.id.layout_body, a side menu
 * list for picking the section, an account header, and a search overlay drawn over the content.
 * Sections are identified by Tab ordinals (currentTab, the fragments array), while the menu,
 * tabTitles and the icon arrays are indexed by menu position; when extendedTabs is false the font
 * row is absent and positions at or past FONT's ordinal are one less than their ordinals, so every
 * conversion applies that shift. Account broadcasts and SDK callbacks are funnelled through
 * messageHandler, which runs the login, logout and header updates on the UI thread. The push type
 * map in PushManager drives the "new" markers on menu rows and the bubble view.
 */
package com.zenlalio.android.CoolThemeShop.app;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrelor.uac.android.api.ErrInfo;
import com.zalrelor.uac.android.api.Request;
import com.zalrelor.uac.android.api.auth.Account;
import com.zalrelor.uac.android.api.auth.OAuth2;
import com.zalrelor.uac.android.api.internal.Zalrelor2;
import com.zenlalio.android.CoolThemeShop.R;
import com.zenlalio.android.CoolThemeShop.app.font.FontPagerFragment;
import com.zenlalio.android.CoolThemeShop.app.lockscreen.LockScreenFragment;
import com.zenlalio.android.CoolThemeShop.app.ring.RingFragment;
import com.zenlalio.android.CoolThemeShop.app.setting.SettingFragment;
import com.zenlalio.android.CoolThemeShop.app.theme.ThemeFragment;
import com.zenlalio.android.CoolThemeShop.app.wallpaper.ChooseWallpaperTypeActivity;
import com.zenlalio.android.CoolThemeShop.app.wallpaper.WallpaperListFragment;
import com.zenlalio.android.CoolThemeShop.cache.CoolWallpaperManager;
import com.zenlalio.android.CoolThemeShop.cache.FontManager;
import com.zenlalio.android.CoolThemeShop.cache.LockScreenManager;
import com.zenlalio.android.CoolThemeShop.cache.PayManager;
import com.zenlalio.android.CoolThemeShop.cache.RingManager;
import com.zenlalio.android.CoolThemeShop.cache.SearchHelper;
import com.zenlalio.android.CoolThemeShop.cache.ThemeManager;
import com.zenlalio.android.CoolThemeShop.push.PushNotification;
import com.zenlalio.android.CoolThemeShop.util.BitmapUtils;
import com.zenlalio.android.CoolThemeShop.util.CoolShowLog;
import com.zenlalio.android.CoolThemeShop.util.FastBlur;
import com.zenlalio.android.CoolThemeShop.util.ImageFileCache;
import com.zenlalio.android.CoolThemeShop.util.ShopUtil;
import com.zenlalio.android.CoolThemeShop.widget.SlidMenu;

import java.io.InputStream;
import java.util.Collection;
import java.util.HashMap;

/**
 * The main activity. A {@link SlidMenu} side menu is used to switch
 * between the sections (theme, wallpaper, ring, font, lock screen, setting).
 *
 */
public class CoolShowActivity extends BaseSlidMenuActivity implements SlidMenu.OnSlideStateChangeListener{
    private static final String TAG = "CoolShowActivity";
    /**
     * Bundle key under which onSaveInstanceState stores currentTab (a Tab ordinal) and from which
     * onCreate restores it.
     */
    private static final String STATE_TAB_SELECTED = "tab_state";

    /**
     * THEME's ordinal, 0. Startup code passes it as the old tab to switchTab, so a transaction
     * runs for any target except THEME itself.
     */
    public static final int defaultTab = Tab.THEME.ordinal();

    /**
     * Message codes understood by messageHandler; each maps to exactly one private step of the
     * login and logout flow.
     */
    private static final int MESSAGE_LOAD_USERINFO = 1;
    private static final int MESSAGE_LOGIN = 2;
    private static final int MESSAGE_FINISH = 3;
    private static final int MESSAGE_CLEAR_USERINFO = 4;
    private static final int MESSAGE_CHECK_LOGIN = 5;
    private static final int MESSAGE_SHOW_ERROR = 6;

    private long lastExitTime = 0;

    /**
     * Indexed by menu position, parallel to tabTitles: 8 entries when extendedTabs, 7 otherwise.
     * tabIconsPressed holds the icon for the highlighted row at the same index.
     */
    private int[] tabIcons;
    private String[] tabTitles;
    private int[] tabIconsPressed;
    
    /**
     * Read from ShopUtil.isTtWindowOpen in onCreate; loadNewBadgeState uses it to choose between
     * clearing the "first_new" flag and turning the window flag on.
     */
    private boolean newUser = false;
    /**
     * Set true once user info loads and false by clearUserInfo; decides whether tapping the avatar
     * shows account info or starts a login.
     */
    private boolean loggedIn;
    private boolean showNewBadge = true;
    /**
     * Taken once in onCreate from PushManager. It gates registering accountReceiver and
     * unregistering it in onDestroy, so both must see the same value, and it hides the account
     * header when false.
     */
    private boolean accountEnabled;
    /**
     * Indexed by Tab ordinal and always sized Tab.values().length (8), even when the font row is
     * hidden. A null slot means that section's fragment is not attached.
     */
    private Fragment[] fragments;
    /**
     * True when ShopUtil.hasDefaultFontPath(); only then does the menu contain the font row.
     */
    private boolean extendedTabs;

    private TextView accountNameText;
    private ImageView headImageView;
    private TextView accountScoreText;
    private ListView menuList;
    /**
     * The window's android.R.id.content container; showSearchOverlay adds the search layout to it
     * and resetSearch removes it.
     */
    ViewGroup contentParent;
    private View userInfoView;
    private View titleImageBackground;
    private ImageView titleImage;
    private View bubbleView;
    private ImageView searchButton;
    private View searchLayout;
    private EditText searchEdit;
    private ImageView searchTitleButton;
    private LinearLayout searchView;

    /** The menu adapter for the side menu */
    private MenuAdapter menuAdapter;
    /** The action handled on the next back press */
    private PendingAction pendingAction = PendingAction.NONE;

    /**
     * Non-null only while the network dialog is open; showNetworkDialog returns early when set, so
     * at most one dialog exists.
     */
    private Dialog networkDialog;
    /**
     * Mirrors the "do not prompt again" checkbox and is written to the "prompt" preference when
     * the dialog is confirmed.
     */
    private boolean promptChecked;

    /**
     * Created anew for each search overlay with the tab that was current then; resetSearch resets
     * it and sets it back to null.
     */
    private SearchHelper searchController;

    private Context context;
    /**
     * Current section as a Tab ordinal, not a menu position; -1 until the first tab is selected.
     */
    private int currentTab = -1;
    /**
     * True from showSearch until hideSearch or cancelSearch; while set, the back key only closes
     * the search.
     */
    private boolean searchMode = false;
    private boolean searchSubmitted = false;
    private int savedTab = -1;
    private ScaleAnimation showSearchAnimation;
    private ScaleAnimation hideSearchAnimation;
    /**
     * Kept in step with the menu by openSideMenu, closeSideMenu and onSlideStateChanged;
     * onBackPressed uses it to decide between opening the menu and leaving.
     */
    private boolean sideMenuActive;
    
    /**
     * The action handled on the next back press instead of the usual
     * back handling.
     *
     */
    public static enum PendingAction {
        NONE,
        /**
         * RINGTONES and NOTIFICATIONS pick which RingFragment has its local list refreshed by the
         * next back press.
         */
        RINGTONES,
        NOTIFICATIONS
    }

    /**
     * Ordinals double as indices into fragments and as values of currentTab, so the declaration
     * order matters: THEME 0, LOCKSCREENWALLPAPER 1, WALLPAPER 2, RINGTONES 3, NOTIFICATIONS 4,
     * FONT 5, LOCKSCREEN 6, SETTING 7. FONT's ordinal is the point from which menu positions are
     * shifted by one when the font row is hidden.
     */
    public static enum Tab {
        THEME,
        LOCKSCREENWALLPAPER,
        WALLPAPER,
        RINGTONES,
        NOTIFICATIONS,
        FONT,
        LOCKSCREEN,
        SETTING;

        /**
         * Compares tabNo with each constant's ordinal in turn; any value outside 0 to 7, such as
         * -1, throws IllegalArgumentException.
         */
        public static Tab fromOrdinal(int tabNo) {
            if (Tab.THEME.ordinal() == tabNo) {
                return Tab.THEME;
            }else if(Tab.LOCKSCREENWALLPAPER.ordinal() == tabNo){
                return Tab.LOCKSCREENWALLPAPER;
            }else if(Tab.WALLPAPER.ordinal() == tabNo){
                return Tab.WALLPAPER;
            }else if(Tab.RINGTONES.ordinal() == tabNo){
                return Tab.RINGTONES;
            }else if(Tab.NOTIFICATIONS.ordinal() == tabNo){
                return Tab.NOTIFICATIONS;
            }else if(Tab.LOCKSCREEN.ordinal() == tabNo){
                return Tab.LOCKSCREEN;
            }else if(Tab.FONT.ordinal() == tabNo){
                return Tab.FONT;
            }else if(Tab.SETTING.ordinal() == tabNo){
                return Tab.SETTING;
            }
            throw new IllegalArgumentException("Invalid value: " + tabNo);
        }
    }

    /**
     * Listens for Zalrelor login and logout and for push type updates of the side menu.
     */
    private BroadcastReceiver accountReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The login and logout actions start the SDK flows, whose results come back through
            // messageHandler.
            final String action = intent.getAction();
            if(action.equals("com.zalrelor.uac.LOGIN")) {
                login();
            }else if(action.equals("com.zalrelor.uac.LOGOUT")){
                logout();
            }else if(action.equals("com.zenlalio.android.CoolThemeShop.sidemenu.pushtype.update")){
                // For the side menu update, a known push type code is mapped to a tab ordinal and
                // that tab's push type reset; an unknown code maps to -1, which refreshTabData
                // ignores. Without the extra, only the badge is cleared.
                int pushType = intent.getIntExtra("click_push_type", -1);
                if(pushType != -1){
                    CoolShowLog.debug(TAG,"onReceive pushType=" + pushType);
                    refreshTabData(menuItemToTab(pushType));
                }
                CoolShowLog.debug(TAG,"onReceive update");
                clearNewBadge();
            }
        }
    };

    /**
     * log in
     */
    private void login(){
        // Starts the SDK login. The callbacks post messages instead of touching views, so the
        // follow-up runs on messageHandler's thread: success leads to loadUserInfo, an error to a
        // toast shown only when offline, and a cancel is only logged.
        Zalrelor2.getInstance("YOUR_APP_ID").login(context, "", new OAuth2.OnAuthListener() {
            @Override
            public void onDone(Object result) {
                // The result is a Bundle; openId and uid are only logged here, while the header
                // data is fetched separately by loadUserInfo.
                Bundle bundle = (Bundle) result;
                CoolShowLog.debug(TAG, "user log success,  openid=" + bundle.getString("openId") + ", uid=" + bundle.getString("uid"));
                Message message = Message.obtain();
                message.what = MESSAGE_LOAD_USERINFO;
                messageHandler.sendMessage(message);
            }

            @Override
            public void onError(ErrInfo error) {
                CoolShowLog.debug(TAG, "login error:" + error.getMessage() + ", detail:" + error.getDetail());
                Message message = Message.obtain();
                message.what = MESSAGE_SHOW_ERROR;
                messageHandler.sendMessage(message);
            }

            @Override
            public void onCancel() {
                CoolShowLog.debug(TAG, "login cancel");
            }
        });
    }

    /**
     * log out
     */
    private void logout(){
        // Starts the SDK logout; only success resets the header through MESSAGE_CLEAR_USERINFO,
        // while errors and cancels are logged and leave the header and loggedIn unchanged.
        Zalrelor2.getInstance("YOUR_APP_ID").logout(context, new OAuth2.OnAuthListener() {
            @Override
            public void onDone(Object object){
                Message message = Message.obtain();
                message.what = MESSAGE_CLEAR_USERINFO;
                CoolShowActivity.this.messageHandler.sendMessage(message);
                CoolShowLog.debug(TAG, "logout success");
            }

            @Override
            public void onError(ErrInfo errInfo) {
                CoolShowLog.debug(TAG, "logout error:" + errInfo.getMessage() + ", detail:" + errInfo.getDetail());
            }

            @Override
            public void onCancel() {
                CoolShowLog.debug(TAG, "logout cancel");
            }
        });
    }

    /**
     * clear user information
     */
    private void clearUserInfo(){
        // Puts the header back to the default picture and placeholder texts and clears loggedIn,
        // so the next avatar tap starts a login.
        loggedIn = false;
        headImageView.setImageResource(R.drawable.coolshow_default_head);
        accountNameText.setText(getString(R.string.coolshow_account_name));
        accountScoreText.setText(getString(R.string.coolshow_account_sign));
    }

    /**
     * load user information from zalrelor
     */
    private void loadUserInfo(){
        // createUserInfo is called before the request to /UserManage/get_user_info. The response
        // Bundle supplies headIconUrl, nickname and mobile.
        Zalrelor2.getInstance("YOUR_APP_ID").createUserInfo();
        Zalrelor2.getInstance("YOUR_APP_ID").requestAsync("GET", "/UserManage/get_user_info", null, new Request.OnResponseListener() {
            @Override
            public void onResponse(Object json) {
                Bundle bundle = (Bundle)json;
                final String avatarUrl = bundle.getString("headIconUrl");
                final String nickname = bundle.getString("nickname");
                // View changes are posted to messageHandler because this callback is not assumed
                // to run on the UI thread. With no avatar URL the default head and the nickname
                // are shown at once; otherwise loadAvatar shows both after the download.
                messageHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (avatarUrl == null) {
                            headImageView.setImageResource(R.drawable.coolshow_default_head);
                            accountNameText.setText(nickname);
                        } else {
                            loadAvatar(avatarUrl, nickname);
                        }
                    }
                });

                // Set directly in the callback thread rather than in the posted Runnable, so it
                // can become true before the header is updated.
                loggedIn = true;
                String mobile = bundle.getString("mobile");
                // The mobile number is passed to PushManager as the account name and is null when
                // the response has no "mobile" entry.
                PushManager.getInstance().setAccountName(mobile);
            }

            @Override
            public void onError(ErrInfo error) {
                CoolShowLog.debug(TAG, "logout error:" + error.getMessage() + ", detail:" + error.getDetail());
            }
        });
    }

    /**
     * show information of the account
     */
    @SuppressLint("NewApi")
    private void showAccountInfo(){
        // showUserInfo and its getResult run in doInBackground, away from the UI thread, on
        // AsyncTask's default executor; the result code is read and discarded.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                @SuppressWarnings("unused")
                int code = Zalrelor2.getInstance("YOUR_APP_ID").showUserInfo(context).getResult();
                return null;
            }
        }.execute();
    }

    /**
     * Looks up the default account on ShopUtil.threadPool, then on the UI thread records in
     * PushManager whether one exists. When online, an existing account leads to MESSAGE_LOGIN and
     * login(), and no account to MESSAGE_FINISH and logout(); when offline no message is sent.
     */
    private void checkLoginState(){
        new AsyncTask<Void,Void,Boolean>(){
            @Override
            protected Boolean doInBackground(Void... params) {
                final Account account = Zalrelor2.getInstance("YOUR_APP_ID").getDefaultAccount(context,null).getResult();
                if(account == null){
                    return false;
                }else{
                    return true;
                }
            }

            @Override
            protected void onPostExecute(Boolean args) {
                PushManager.getInstance().setInitialized(args);
                if(ShopUtil.isNetworkConnected(context)){
                    Message message = Message.obtain();
                    if(args){
                        message.what = MESSAGE_LOGIN;
                        messageHandler.sendMessage(message);
                    }else{
                        message.what = MESSAGE_FINISH;
                        messageHandler.sendMessage(message);
                    }
                }
            }
        }.executeOnExecutor(ShopUtil.threadPool, new Void[] { });
    }

    /**
     * Shows the toast only when there is no connection, so a login error while online gives no
     * visible signal.
     */
    private void showNetworkError(){
        if(!ShopUtil.isNetworkConnected(context)){
            Toast.makeText(context, context.getString(R.string.coolshow_network_notconnected), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Built during field initialisation on the UI thread, so it handles messages on the main
     * looper; every account step that changes views passes through it.
     */
    private Handler messageHandler = new Handler(){
        @Override
        public void handleMessage(Message message){
            switch (message.what) {
            case MESSAGE_LOAD_USERINFO: // after login, load user information
                loadUserInfo();
                break;
            case MESSAGE_LOGIN: // login
                login();
                break;
            case MESSAGE_FINISH: // logout
                logout();
                break;
            case MESSAGE_CLEAR_USERINFO: // after logout, clear user information
                clearUserInfo();
                break;
            case MESSAGE_CHECK_LOGIN: // check login state
                checkLoginState();
                break;
            case MESSAGE_SHOW_ERROR: // when there is error, give signal
                showNetworkError();
                break;
            default:
                break;
            }
        }
    };

    /**
     * Reads "first_new" from "coolshow_info", defaulting to true. The two branches cannot both run
     * because one needs newUser and the other !newUser. Example: window installed, newUser false,
     * single SIM, flag still true, so PushManager.setTtWindowOpen(true) is called; with newUser
     * true the flag is saved as false instead.
     */
    private void loadNewBadgeState(){
        showNewBadge = getSharedPreferences("coolshow_info", MODE_PRIVATE).getBoolean("first_new", true);
        final boolean isInstalled = ShopUtil.isTtWindowInstalled();
        final boolean dualCard = ShopUtil.isDualCard();

        if(isInstalled && newUser){
            getSharedPreferences("coolshow_info", MODE_PRIVATE).edit().putBoolean("first_new", false).commit();
            showNewBadge = false;
        }

        if(showNewBadge && !newUser && isInstalled && !dualCard){
            CoolShowLog.error(TAG,"set flag new");
            PushManager.getInstance().setTtWindowOpen(true);
        }
    }

    @Override
    public void onBackPressed() {
        if (searchMode) {
            hideSearch();
            return;
        }
        if(pendingAction == PendingAction.NONE){
            if (currentTab == 0 || sideMenuActive) {
                if (!sideMenuActive) {
                    openSideMenu();
                }
                else if (slidMenu != null && sideMenuActive) {
                    super.onBackPressed();
                    PushManager.getInstance().getPushStateMap().clear();
                }
            } else {
                selectMenuItem(0);
            }
        }else{
            handlePendingAction(pendingAction);
        }
    }

    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Computed first because the title and icon arrays built below depend on it.
        extendedTabs = ShopUtil.hasDefaultFontPath();
        // Remove the Fragments from savedInstanceState because this Activity
        // will create all the fragments itself.
        if (savedInstanceState != null) {
            savedInstanceState.remove("android:fragments");
        }

        CoolShowLog.debug(TAG, "CoolShowActivity start !");
        CoolShowLog.debug(TAG, "");
        // bindViews later looks up views inside these three layouts, so these calls must come
        // before it.
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.coolshow_main);
        setContentLayout(R.layout.coolshow_menu);
        setContentLayout(R.layout.coolshow_side_title);

        toggleMenu();
        // Stored before anything that needs a Context, such as the adapter, the receiver and the
        // account callbacks.
        context = this;

        accountEnabled = PushManager.getInstance().shouldInitZalrelor();
        newUser = ShopUtil.isTtWindowOpen(context);
        // Primary menu width = SlidMenu.menuOffset + screen width − coolshow_slid_width. Example:
        // a 1080 px screen and a 120 px dimension give menuOffset + 960.
        slidMenu.getPrimaryMenu().getLayoutParams().width = SlidMenu.menuOffset + getResources().getDisplayMetrics().widthPixels
                                                                                - getResources().getDimensionPixelSize(R.dimen.coolshow_slid_width);
        // Eight slots, one per Tab, regardless of extendedTabs.
        fragments = new Fragment[Tab.values().length];

        // With the font row the arrays follow Tab order exactly; without it the font entry is
        // dropped, so positions 5 and 6 stand for LOCKSCREEN (ordinal 6) and SETTING (ordinal 7).
        if (extendedTabs) {
            tabTitles = new String[] { getString(R.string.coolshow_tabtheme_title),
                    getString(R.string.coolshow_tablockscreenwallpaper_title), getString(R.string.coolshow_tabwallpaper_title),
                    getString(R.string.coolshow_coming_sound), getString(R.string.coolshow_notifications_sound),
                    getString(R.string.coolshow_tabfont_title), getString(R.string.coolshow_tablockscreen_title),
                    getString(R.string.coolshow_tabsetting_title),};

            tabIcons = new int[] { R.drawable.coolshow_menu_theme_bg, R.drawable.coolshow_menu_lockscreenwallpaper_bg,
                    R.drawable.coolshow_menu_wallpaper_bg, R.drawable.coolshow_menu_ring_bg, R.drawable.coolshow_menu_notification_bg,
                    R.drawable.coolshow_menu_font_bg, R.drawable.coolshow_menu_lockscreen_bg, R.drawable.coolshow_menu_setting_bg, };

            tabIconsPressed = new int[] { R.drawable.coolshow_menu_theme_bg, R.drawable.coolshow_menu_lockscreenwallpaper_bg,
                    R.drawable.coolshow_menu_wallpaper_bg, R.drawable.coolshow_menu_ring_bg, R.drawable.coolshow_menu_notification_bg,
                    R.drawable.coolshow_menu_font_bg, R.drawable.coolshow_menu_lockscreen_bg, R.drawable.coolshow_menu_setting_bg, };
        } else {
            tabTitles = new String[] { getString(R.string.coolshow_tabtheme_title),
                    getString(R.string.coolshow_tablockscreenwallpaper_title),
                    getString(R.string.coolshow_tabwallpaper_title), getString(R.string.coolshow_coming_sound),
                    getString(R.string.coolshow_notifications_sound), getString(R.string.coolshow_tablockscreen_title),
                    getString(R.string.coolshow_tabsetting_title), };

            tabIcons = new int[] { R.drawable.coolshow_menu_theme_bg, R.drawable.coolshow_menu_lockscreenwallpaper_bg,
                    R.drawable.coolshow_menu_wallpaper_bg, R.drawable.coolshow_menu_ring_bg, R.drawable.coolshow_menu_notification_bg,
                    R.drawable.coolshow_menu_lockscreen_bg, R.drawable.coolshow_menu_setting_bg, };

            tabIconsPressed = new int[] { R.drawable.coolshow_menu_theme_press, R.drawable.coolshow_menu_lockscreenwallpaper_pressed,
                    R.drawable.coolshow_menu_wallpaper_press, R.drawable.coolshow_menu_ring_press, R.drawable.coolshow_menu_notification_press,
                    R.drawable.coolshow_menu_lockscreen_press, R.drawable.coolshow_menu_setting_press, };
        }

        // bind view
        bindViews();
        PushNotification.init(this);
        menuAdapter = new MenuAdapter();
        menuList.setAdapter(menuAdapter);
        // position arrives as a menu position and is shifted into a Tab ordinal, while
        // realPosition keeps the unshifted value for tabTitles. Example: without the font row,
        // tapping position 5 switches to ordinal 6 (LOCKSCREEN) and shows tabTitles[5]. The two
        // branches differ only in whether the menu closes before or after the switch.
        menuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int realPosition = position;
                if (!PushManager.getInstance().isOnlineEnabled()) {
                    closeSideMenu();
                    if(!extendedTabs && position >= Tab.FONT.ordinal()){
                        position = position +1;
                    }
                    if (position != currentTab) {
                        switchTab(currentTab, position);
                        currentTab = position;
                    }
                    ShopUtil.hideKeyboard(context);
                } else {
                    if(!extendedTabs && position >= Tab.FONT.ordinal()){
                        position = position+1;
                    }
                    if (position != currentTab) {
                        switchTab(currentTab, position);
                        currentTab = position;
                    }
                    closeSideMenu();
                    ShopUtil.hideKeyboard(context);
                }

                // Runs even when the tapped section is already current, so re-tapping a row still
                // resets its push type.
                refreshTabData(position);
                ShopUtil.setTitle(tabTitles[realPosition], CoolShowActivity.this);
                updateSearchVisibility();
                // Redraws every row so the highlight and the "new" markers follow the new
                // currentTab and the push map.
                menuAdapter.notifyDataSetChanged();
            }
        });

        titleImage.setImageResource(R.drawable.coolshow_sidebar_click_bg);
        titleImage.setBackground(null);
        ((RelativeLayout.LayoutParams)titleImage.getLayoutParams()).leftMargin = 0;
        // The title image acts as the side menu toggle.
        titleImageBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleSideMenu();
            }
        });

        // Must follow bindViews because it sets up searchButton.
        initSearchAnimations();
        // savedTab is a Tab ordinal written by onSaveInstanceState. selectTab rebuilds the slots
        // and adds the fragment if missing; switchTab from THEME then removes every other
        // fragment, and does nothing when savedTab is THEME.
        if (savedInstanceState != null) {
            savedTab = savedInstanceState.getInt(STATE_TAB_SELECTED);
            savedInstanceState.clear();
            selectTab(savedTab);
            switchTab(defaultTab, savedTab);
        } else {
            Intent savedIntent = getIntent();
            // The start action's "flag" extra picks the section: 0 THEME, 2 LOCKSCREEN, 3 FONT, 4
            // RINGTONES, anything else THEME. Flag 1 selects no tab here and opens
            // ChooseWallpaperTypeActivity with request code 10001, which onActivityResult watches.
            if (savedIntent.getAction() != null && savedIntent.getAction().equals("com.zenlalio.android.CoolThemeShop.start")) {
                int flag = getIntent().getIntExtra("flag", -1);
                CoolShowLog.debug(TAG, "onNewIntent, action = " + getIntent().getAction() + ", flag = " + flag);
                if (flag == 0) {
                    selectTab(Tab.THEME.ordinal());
                    switchTab(defaultTab, Tab.THEME.ordinal());
                } else if (flag == 1) {
                    Intent intent = new Intent(this, ChooseWallpaperTypeActivity.class);
                    startActivityForResult(intent, 10001);
                } else if (flag == 2) {
                    selectTab(Tab.LOCKSCREEN.ordinal());
                    switchTab(defaultTab, Tab.LOCKSCREEN.ordinal());
                } else if (flag == 3) {
                    selectTab(Tab.FONT.ordinal());
                    switchTab(defaultTab, Tab.FONT.ordinal());
                } else if (flag == 4) {
                    selectTab(Tab.RINGTONES.ordinal());
                    switchTab(defaultTab, Tab.RINGTONES.ordinal());
                } else {
                    selectTab(Tab.THEME.ordinal());
                }
            } else {
                selectTab(Tab.THEME.ordinal());
            }

        }

        // The condition reduces to: not in carrier test mode, or in test mode once the prompt has
        // been shown.
        boolean isPrompted = PushManager.getInstance().isPromptShown();
        if (accountEnabled) {
            if(!ShopUtil.isCarrierTestMode() || (ShopUtil.isCarrierTestMode() && isPrompted)){
                setupAvatarClick();
            }
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.zalrelor.uac.LOGIN");
            filter.addAction("com.zalrelor.uac.LOGOUT");
            filter.addAction("com.zenlalio.android.CoolThemeShop.sidemenu.pushtype.update");
            // Registered only when accountEnabled; onDestroy unregisters under the same flag,
            // which keeps the pair balanced.
            registerReceiver(accountReceiver, filter);
        }
        if(ShopUtil.isCarrierTestMode() && PushManager.getInstance().isOnlineEnabled()){
            showNetworkDialog();
        }
        // Must run after newUser is read above.
        loadNewBadgeState();
        // Lets drags of the menu keep sideMenuActive correct through onSlideStateChanged.
        slidMenu.setOnSlideStateChangeListener(this);
    }

    @Override
    public void onSlide(float percent) {
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        toggleSideMenu();
        ShopUtil.hideKeyboard(this);
        return false;
    }

    @Override
    protected void onDestroy() {

        // Resets the manager singletons and clears the fragment slots before the receiver is
        // unregistered.
        releaseResources();

        if(accountEnabled)
            unregisterReceiver(accountReceiver);

        // Stops a service component in this app's own package, addressed by class name.
        Intent intent = new Intent();
        ComponentName clcn = new ComponentName(getPackageName(), "com.ehoo.sms.receiver.SMSReceiveService");
        intent.setComponent(clcn);
        stopService(intent);
        if (PushManager.getInstance().getDownloadManager().getDownloads().size() <= 0) {
        }

        super.onDestroy();
    }



    @Override
    protected void onNewIntent(Intent intent) {
        setIntent(intent);
        if (getIntent().getAction() != null && getIntent().getAction().equals("com.zenlalio.android.CoolThemeShop.start")) {
            int flag = getIntent().getIntExtra("flag", -1);
            CoolShowLog.debug(TAG, "onNewIntent, action = " + getIntent().getAction() + ", flag = " + flag);
            if (flag == 0) {
                switchTab(currentTab, Tab.THEME.ordinal());
                currentTab = Tab.THEME.ordinal();
            } else if (flag == 1) {
                switchTab(defaultTab, Tab.WALLPAPER.ordinal());
                currentTab = Tab.WALLPAPER.ordinal();
            } else if (flag == 2) {
                switchTab(defaultTab, Tab.LOCKSCREEN.ordinal());
                currentTab = Tab.LOCKSCREEN.ordinal();
            } else if (flag == 3) {
                switchTab(defaultTab, Tab.FONT.ordinal());
                currentTab = Tab.FONT.ordinal();
            } else if (flag == 4) {
                switchTab(defaultTab, Tab.RINGTONES.ordinal());
                currentTab = Tab.RINGTONES.ordinal();
            } else {
                selectTab(currentTab);
                switchTab(defaultTab, currentTab);
            }
            if (menuAdapter != null) {
                menuAdapter.notifyDataSetChanged();
            }
            updateSearchVisibility();
        }
        super.onNewIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (searchMode && currentTab == Tab.WALLPAPER.ordinal()) {
            cancelSearch();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putInt(STATE_TAB_SELECTED, currentTab);
        super.onSaveInstanceState(outState);
    }

    /**
     * @param action the action to handle on the next back press
     */
    public void setPendingAction(PendingAction action) {
        // Consumed by the next onBackPressed through handlePendingAction.
        this.pendingAction = action;
    }

    /**
     * position is used both as a Tab ordinal (switchTab, currentTab) and as a tabTitles index; the
     * two agree for values below FONT's ordinal, or for every value when extendedTabs. Unlike the
     * menu click, this also updates the bubble view.
     */
    public void selectMenuItem(int position) {
        switchTab(currentTab, position);
        currentTab = position;
        ShopUtil.hideKeyboard(context);

        refreshTabData(position);
        // Despite its name, this shows or hides bubbleView according to hasPushBadge.
        updateSearchButtonVisibility();
        ShopUtil.setTitle(tabTitles[position], this);
        updateSearchVisibility();
        menuAdapter.notifyDataSetChanged();
    }

    /**
     * Refresh the local ring list for the pending action and clear the pending action.
     *
     * @param action the pending action
     */
    public void handlePendingAction(PendingAction action) {
        // The matching slot must hold a RingFragment; since switchTab nulls every slot except the
        // new tab's, this holds after a switch only when that ring tab is current. NONE is reset
        // to NONE with no other effect.
        if (action == PendingAction.NOTIFICATIONS) {
            ((RingFragment)fragments[Tab.NOTIFICATIONS.ordinal()]).refreshLocalList();
        } else if(action == PendingAction.RINGTONES) {
            ((RingFragment)fragments[Tab.RINGTONES.ordinal()]).refreshLocalList();
        }
        pendingAction = PendingAction.NONE;
    }

    /**
     * Set the visibility of the search button
     *
     * @param visible true if set the search button visible, otherwise set invisible
     */
    public void setSearchButtonVisible(boolean visible) {
        // GONE rather than INVISIBLE, so the search button also gives up its space.
        searchButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Returns the fragment slot for an ordinal, possibly null, and throws for values outside 0 to
     * 7. Each lookup of RINGTONES or NOTIFICATIONS also calls releaseAll on an existing fragment,
     * so the loops in switchTab and selectTab release those fragments every time they pass their
     * slots.
     */
    public Fragment getFragment(int position) {
        Fragment fragment;
        if (position == Tab.THEME.ordinal()) {
            fragment = fragments[Tab.THEME.ordinal()];
        } else if (position == Tab.LOCKSCREENWALLPAPER.ordinal()) {
            fragment = fragments[Tab.LOCKSCREENWALLPAPER.ordinal()];
        } else if (position == Tab.WALLPAPER.ordinal()) {
            fragment = fragments[Tab.WALLPAPER.ordinal()];
        } else if (position == Tab.RINGTONES.ordinal()) {
            if (fragments[Tab.RINGTONES.ordinal()] != null){
                ((RingFragment)fragments[Tab.RINGTONES.ordinal()]).releaseAll();
            }
            fragment = fragments[Tab.RINGTONES.ordinal()];
        } else if (position == Tab.NOTIFICATIONS.ordinal()) {
            if(fragments[Tab.NOTIFICATIONS.ordinal()] != null){
                ((RingFragment)fragments[Tab.NOTIFICATIONS.ordinal()]).releaseAll();
            }
            fragment = fragments[Tab.NOTIFICATIONS.ordinal()];
        } else if (position == Tab.LOCKSCREEN.ordinal()) {
            fragment = fragments[Tab.LOCKSCREEN.ordinal()];
        } else if (position == Tab.FONT.ordinal()) {
            fragment = fragments[Tab.FONT.ordinal()];
        } else if (position == Tab.SETTING.ordinal()){
            fragment = fragments[Tab.SETTING.ordinal()];
        } else {
            throw new IllegalArgumentException("position: " + position);
        }
        return fragment;
    }

    /**
     * @param position The ordinal of the tab
     * @return the {@link Tab} at the specified position
     */
    public Tab tabOf(int position) {
        return Tab.fromOrdinal(position);
    }

    /**
     * Resets the push type in PushManager for THEME, WALLPAPER, FONT, LOCKSCREEN, RINGTONES and
     * SETTING. LOCKSCREENWALLPAPER, NOTIFICATIONS and -1 match no branch and leave the map as it
     * is.
     */
    public void refreshTabData(int position) {
        if(position == Tab.THEME.ordinal()){
            PushManager.getInstance().resetThemeType();
        }else if(position == Tab.WALLPAPER.ordinal()) {
            PushManager.getInstance().resetWallpaperType();
        } else if(position == Tab.FONT.ordinal()){
            PushManager.getInstance().resetFontType();
        } else if(position == Tab.LOCKSCREEN.ordinal()){
            PushManager.getInstance().resetLockscreenType();
        } else if(position == Tab.FONT.ordinal()){
            PushManager.getInstance().resetFontType();
        } else if(position == Tab.RINGTONES.ordinal()){
            PushManager.getInstance().resetRingType();
        } else if(position == Tab.SETTING.ordinal()){
            PushManager.getInstance().resetSettingType();
        }
    }

    /**
     * The argument is a push type code, the same values getView compares against the push type
     * map, not a menu position. Example: 3 gives WALLPAPER (2), 4 gives RINGTONES (3), 6 gives
     * LOCKSCREEN (6), 21 gives SETTING (7); unknown codes give -1.
     */
    public int menuItemToTab(int menuItem) {
        switch (menuItem) {
            case 0:
                return Tab.THEME.ordinal();
            case 6:
                return Tab.LOCKSCREEN.ordinal();
            case 3:
                return Tab.WALLPAPER.ordinal();
            case 4:
                return Tab.RINGTONES.ordinal();
            case 5:
                return Tab.FONT.ordinal();
            case 21:
                return Tab.SETTING.ordinal();
            default:
                return -1;
        }
    }

    @SuppressLint("NewApi")
    class MenuAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return tabTitles.length;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = null;
            if (convertView == null) {
                view = LayoutInflater.from(context).inflate(R.layout.coolshow_menu_list_item, parent, false);
                int screenHeight = getResources().getDisplayMetrics().heightPixels;
                if(screenHeight == 854){
                    int height = (int)(50 * getResources().getDisplayMetrics().density + 0.5f);
                    view.getLayoutParams().height = height;
                }
            } else {
                view = convertView;
            }

            TextView textView = (TextView) view.findViewById(R.id.menu_item_text);
            textView.setText(tabTitles[position]);
            // 16 dp between icon and text, truncated: at density 1.5 that is 24 px.
            textView.setCompoundDrawablePadding((int) (16 * context.getResources().getDisplayMetrics().density));
            // currentTab is turned back into a menu position for the highlight. Example: without
            // the font row, SETTING (7) highlights row 6.
            int tab = currentTab;
            if (!extendedTabs && currentTab >= Tab.FONT.ordinal()) {
                tab = currentTab - 1;
            }
            if (tab == position) {
                textView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(tabIconsPressed[position]), null, null, null);
                view.findViewById(R.id.menu_item_focus).setVisibility(View.VISIBLE);
                textView.requestFocus();
            } else {
                textView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(tabIcons[position]), null, null, null);
                view.findViewById(R.id.menu_item_focus).setVisibility(View.INVISIBLE);
            }

            // Show the new badge on tabs with pushed content
            HashMap<String, Integer> map = PushManager.getInstance().getPushTypeMap();
            if(map.get("theme") == 0 && isTabOfMenuItem(position, 0x0)){
                view.findViewById(R.id.menu_item_new).setVisibility(View.VISIBLE);
            }else if(map.get("wallpaper") == 3 && isTabOfMenuItem(position, 0x3)){
                view.findViewById(R.id.menu_item_new).setVisibility(View.VISIBLE);
            }else if(map.get("lockscreen") == 6 && isTabOfMenuItem(position, 0x6)){
                view.findViewById(R.id.menu_item_new).setVisibility(View.VISIBLE);
            }else if(map.get("font") == 5 && isTabOfMenuItem(position, 0x5)){
                view.findViewById(R.id.menu_item_new).setVisibility(View.VISIBLE);
            }else if(map.get("ring") == 4 && isTabOfMenuItem(position, 0x4)){
                view.findViewById(R.id.menu_item_new).setVisibility(View.VISIBLE);
            }else{
                view.findViewById(R.id.menu_item_new).setVisibility(View.GONE);
            }
            return view;
        }
    }

    /**
     * Turns the push code into a Tab ordinal with the same table as menuItemToTab, and the row
     * position into an ordinal using the font shift, then compares the two. Example: without the
     * font row, position 5 becomes ordinal 6 and code 6 becomes LOCKSCREEN (6), so the result is
     * true; an unknown code leaves -1 and never matches.
     */
    private boolean isTabOfMenuItem(int position, int menuType) {
        int menuPosition = -1;
        switch (menuType) {
            case 0:
                menuPosition = Tab.THEME.ordinal();
                break;
            case 6:
                menuPosition = Tab.LOCKSCREEN.ordinal();
                break;
            case 3:
                menuPosition = Tab.WALLPAPER.ordinal();
                break;
            case 4:
                menuPosition = Tab.RINGTONES.ordinal();
                break;
            case 5:
                menuPosition = Tab.FONT.ordinal();
                break;
            case 21:
                menuPosition = Tab.SETTING.ordinal();
                break;
            default:
                break;
        }
        return menuPosition == tabOf(!extendedTabs && position >= Tab.FONT.ordinal() ? position + 1 : position).ordinal();
    }

    /**
     * Switch from one tab to another. The fragment of the new tab is created if needed,
     * the fragments of all other tabs are removed.
     */
    private void switchTab(int oldTab, int newTab) {
        // When both tabs are equal nothing happens, not even the title update.
        if (oldTab != newTab) {
            updateSearchVisibility();
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            // tab is the menu position used for the title; the fragment work below uses the
            // ordinal newTab.
            int tab = newTab;
            if (!extendedTabs && newTab >= Tab.FONT.ordinal()) {
                tab = newTab - 1;
            }
            ShopUtil.setTitle(tabTitles[tab], this);

            // Each slot is filled only when it is the target and empty. The tag given to add is
            // the name selectTab later passes to findFragmentByTag, so the two must stay
            // identical.
            if (fragments[Tab.THEME.ordinal()] == null && newTab == Tab.THEME.ordinal()) {
                fragments[Tab.THEME.ordinal()] = new ThemeFragment();
                ft.add(R.id.layout_body, fragments[Tab.THEME.ordinal()], "THEME");
            }
            if (fragments[Tab.LOCKSCREENWALLPAPER.ordinal()] == null && newTab == Tab.LOCKSCREENWALLPAPER.ordinal()) {
                fragments[Tab.LOCKSCREENWALLPAPER.ordinal()] = new WallpaperListFragment(1);
                ft.add(R.id.layout_body, fragments[Tab.LOCKSCREENWALLPAPER.ordinal()], "LOCKSCREENWALLPAPER");
            }
            if (fragments[Tab.WALLPAPER.ordinal()] == null && newTab == Tab.WALLPAPER.ordinal()) {
                fragments[Tab.WALLPAPER.ordinal()] = new WallpaperListFragment(2);
                ft.add(R.id.layout_body, fragments[Tab.WALLPAPER.ordinal()], "WALLPAPER");
            }
            // An existing ring fragment gets its ring key set again (0 for ringtones, 3 for
            // notifications) instead of being recreated.
            if (fragments[Tab.RINGTONES.ordinal()] == null && newTab == Tab.RINGTONES.ordinal()) {
                fragments[Tab.RINGTONES.ordinal()] = new RingFragment(0);
                ft.add(R.id.layout_body, fragments[Tab.RINGTONES.ordinal()], "RINGTONES");
            } else if (fragments[Tab.RINGTONES.ordinal()] != null && newTab == Tab.RINGTONES.ordinal()) {
                ((RingFragment)fragments[Tab.RINGTONES.ordinal()]).setRingKey(0);
            }
            if (fragments[Tab.NOTIFICATIONS.ordinal()] == null && newTab == Tab.NOTIFICATIONS.ordinal()) {
                fragments[Tab.NOTIFICATIONS.ordinal()] = new RingFragment(3);
                ft.add(R.id.layout_body, fragments[Tab.NOTIFICATIONS.ordinal()], "NOTIFICATIONS");
            } else if (fragments[Tab.NOTIFICATIONS.ordinal()] != null && newTab == Tab.NOTIFICATIONS.ordinal()) {
                ((RingFragment)fragments[Tab.NOTIFICATIONS.ordinal()]).setRingKey(3);
            }
            if (fragments[Tab.LOCKSCREEN.ordinal()] == null && newTab == Tab.LOCKSCREEN.ordinal()) {
                fragments[Tab.LOCKSCREEN.ordinal()] = new LockScreenFragment();
                ft.add(R.id.layout_body, fragments[Tab.LOCKSCREEN.ordinal()], "LOCKSCREEN");
            }
            if (fragments[Tab.FONT.ordinal()] == null && newTab == Tab.FONT.ordinal()) {
                fragments[Tab.FONT.ordinal()] = new FontPagerFragment();
                ft.add(R.id.layout_body, fragments[Tab.FONT.ordinal()], "FONT");
            }
            if (fragments[Tab.SETTING.ordinal()] == null && newTab == Tab.SETTING.ordinal()) {
                fragments[Tab.SETTING.ordinal()] = new SettingFragment();
                ft.add(R.id.layout_body, fragments[Tab.SETTING.ordinal()], "SETTING");
            }
            // Every fragment except the target is removed and its slot nulled, so only the new
            // section survives and returning to a section later builds a fresh fragment.
            for (int i = 0; i <= Tab.values().length - 1; i++) {
                if (newTab != i) {
                    Fragment another = getFragment(i);
                    if (another != null) {
                        ft.remove(another);
                        fragments[i] = null;
                    }
                }
            }
            // The target is shown explicitly because selectTab may have hidden it earlier; commit
            // applies the transaction asynchronously.
            ft.show(getFragment(newTab));
            ft.commit();
        }
    }

    private void selectTab(int tabIndex) {
        // Sets currentTab before the title and search button updates, which read it.
        currentTab = tabIndex;
        int tab = tabIndex;
        if (!extendedTabs && tabIndex >= Tab.FONT.ordinal()) {
            tab = tabIndex - 1;
        }
        ShopUtil.setTitle(tabTitles[tab], this);
        updateSearchVisibility();

        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Rebuilds every slot from the FragmentManager by tag, so fragments attached before,
        // including after a restore, are reused instead of duplicated.
        fragments[Tab.THEME.ordinal()] = fm.findFragmentByTag("THEME");
        fragments[Tab.LOCKSCREENWALLPAPER.ordinal()] = fm.findFragmentByTag("LOCKSCREENWALLPAPER");
        fragments[Tab.WALLPAPER.ordinal()] = fm.findFragmentByTag("WALLPAPER");
        fragments[Tab.RINGTONES.ordinal()] = fm.findFragmentByTag("RINGTONES");
        fragments[Tab.NOTIFICATIONS.ordinal()] = fm.findFragmentByTag("NOTIFICATIONS");
        fragments[Tab.FONT.ordinal()] = fm.findFragmentByTag("FONT");
        fragments[Tab.LOCKSCREEN.ordinal()] = fm.findFragmentByTag("LOCKSCREEN");
        fragments[Tab.SETTING.ordinal()] = fm.findFragmentByTag("SETTING");

        // Reapplies wallpaper type 1 and ring key 3, the same values these fragments receive when
        // created.
        if(fragments[Tab.LOCKSCREENWALLPAPER.ordinal()] != null){
            ((WallpaperListFragment)fragments[Tab.LOCKSCREENWALLPAPER.ordinal()]).setWallpaperType(1);
        }

        if(fragments[Tab.NOTIFICATIONS.ordinal()] != null){
            ((RingFragment)fragments[Tab.NOTIFICATIONS.ordinal()]).setRingKey(3);
        }

        // Only the requested section is created when missing; the others stay as found.
        if (tabIndex == Tab.THEME.ordinal()) { // handle THEME
            if (fragments[Tab.THEME.ordinal()] == null) {
                fragments[Tab.THEME.ordinal()] = new ThemeFragment();
                ft.add(R.id.layout_body, fragments[Tab.THEME.ordinal()], "THEME");
            }
        }else if(tabIndex == Tab.LOCKSCREENWALLPAPER.ordinal()){
            if(fragments[Tab.LOCKSCREENWALLPAPER.ordinal()] == null){
                fragments[Tab.LOCKSCREENWALLPAPER.ordinal()] = new WallpaperListFragment(1);
                ft.add(R.id.layout_body, fragments[Tab.LOCKSCREENWALLPAPER.ordinal()], "LOCKSCREENWALLPAPER");
            }
        }else if(tabIndex == Tab.WALLPAPER.ordinal()) {
            if (fragments[Tab.WALLPAPER.ordinal()] == null) {
                fragments[Tab.WALLPAPER.ordinal()] = new WallpaperListFragment(2);
                ft.add(R.id.layout_body, fragments[Tab.WALLPAPER.ordinal()], "WALLPAPER");
            }
        }else if(tabIndex == Tab.RINGTONES.ordinal()){
            if(fragments[Tab.RINGTONES.ordinal()] == null){
                fragments[Tab.RINGTONES.ordinal()] = new RingFragment(0);
                ft.add(R.id.layout_body, fragments[Tab.RINGTONES.ordinal()], "RINGTONES");
            }
        }else if(tabIndex == Tab.NOTIFICATIONS.ordinal()){
            if(fragments[Tab.NOTIFICATIONS.ordinal()] == null){
                fragments[Tab.NOTIFICATIONS.ordinal()] = new RingFragment(3);
                ft.add(R.id.layout_body, fragments[Tab.NOTIFICATIONS.ordinal()], "NOTIFICATIONS");
            }
        }else if(tabIndex == Tab.LOCKSCREEN.ordinal()){
            if(fragments[Tab.LOCKSCREEN.ordinal()] == null){
                fragments[Tab.LOCKSCREEN.ordinal()] = new LockScreenFragment();
                ft.add(R.id.layout_body, fragments[Tab.LOCKSCREEN.ordinal()], "LOCKSCREEN");
            }
        }else if(tabIndex == Tab.FONT.ordinal()){
            if(fragments[Tab.FONT.ordinal()] == null){
                fragments[Tab.FONT.ordinal()] = new FontPagerFragment();
                ft.add(R.id.layout_body, fragments[Tab.FONT.ordinal()], "FONT");
            }
        } else if(tabIndex == Tab.SETTING.ordinal()) {
            if (fragments[Tab.SETTING.ordinal()] == null) {
                fragments[Tab.SETTING.ordinal()] = new SettingFragment();
                ft.add(R.id.layout_body, fragments[Tab.SETTING.ordinal()], "SETTING");
            }
        }
        // Other fragments are hidden, not removed, so they keep their state; switchTab is what
        // removes them.
        for (int i = 0; i <= Tab.values().length - 1; i++) {
            if (tabIndex != i) {
                Fragment another = getFragment(i);
                if (another != null) {
                    ft.hide(another);
                }
            }
        }

        // The menu redraw below uses the currentTab set at the top.
        ft.commit();

        if (menuAdapter != null) {
            menuAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Runs on ShopUtil.threadPool. The cache file name is built from the "Account_" prefix and the
     * URL under the SD cache directory; a cached image is decoded first, and only on a miss is the
     * URL fetched and the decoded result saved back to the cache.
     */
    private void loadAvatar(final String url, final String name){
        new AsyncTask<String, Void, Bitmap>(){
            @Override
            protected Bitmap doInBackground(String... params) {
                String _url = params[0];
                Bitmap avatarbitmap = null;
                String cacheName = ImageFileCache.getCacheFileName("Account_", _url);
                String diskCacheImage = ImageFileCache.getSdCacheDirectory() + "/" + cacheName;
                Bitmap diskCacheImageBitmap = BitmapFactory.decodeFile(diskCacheImage);
                if(diskCacheImageBitmap == null){
                    InputStream is = null;
                    try {
                        is = ShopUtil.openHttpGetStream(_url);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // A failed or null stream ends here with null, so onPostExecute shows the
                    // default head.
                    if(is == null){
                        return avatarbitmap;
                    }
                    diskCacheImageBitmap = BitmapFactory.decodeStream(is);
                    if(diskCacheImageBitmap!=null){
                        ImageFileCache.saveBitmapInCache(diskCacheImageBitmap, "Account_", _url);
                    }
                }
                // The avatar is masked with coolshow_head_masking. Both inputs are recycled after
                // applyMask returns, so its result must not share pixels with them; if the mask
                // cannot be decoded the result stays null and the default head is shown.
                if(diskCacheImageBitmap!=null){
                    Bitmap maskBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.coolshow_head_masking);
                    if(diskCacheImageBitmap !=null && maskBitmap!=null){
                        avatarbitmap = BitmapUtils.applyMask(diskCacheImageBitmap, maskBitmap);
                        diskCacheImageBitmap.recycle();
                        maskBitmap.recycle();
                    }
                }
                return avatarbitmap;
            }

            @Override
            protected void onPostExecute(Bitmap avatarbitmap) {
                // Runs on the UI thread; the name is shown whether or not the picture loaded.
                if(avatarbitmap==null) {
                    headImageView.setImageResource(R.drawable.coolshow_default_head);
                }else{
                    headImageView.setImageBitmap(avatarbitmap);
                }
                accountNameText.setText(name);
            }

        }.executeOnExecutor(ShopUtil.threadPool, new String[] { url });
    }

    /**
     * The login check is queued rather than called, so it runs on the main looper after onCreate
     * returns; the avatar listener depends on loggedIn at tap time.
     */
    private void setupAvatarClick(){
        Message msg = Message.obtain();
        msg.what = MESSAGE_CHECK_LOGIN;
        messageHandler.sendMessage(msg);
        headImageView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if(loggedIn){
                    showAccountInfo();
                }else{
                    login();
                }
            }
        });
    }

    /**
     * Looks up views from the three layouts set in onCreate, so it must run after them. The
     * account header is hidden when accounts are off; the score text is always hidden.
     */
    private void bindViews() {
        accountNameText = (TextView) findViewById(R.id.slide_account_name);
        headImageView = (ImageView) findViewById(R.id.slide_head_image);
        accountScoreText = (TextView) findViewById(R.id.slide_account_score);
        menuList = (ListView) findViewById(R.id.menu_list);
        titleImage = (ImageView) findViewById(R.id.coolshow_slide_title_img);
        titleImageBackground = findViewById(R.id.coolshow_slide_title_img_background);
        bubbleView = findViewById(R.id.coolshow_slide_bubble);
        userInfoView = findViewById(R.id.slide_userinfo);
        searchButton = (ImageView) findViewById(R.id.slide_search_button);

        if(!accountEnabled){
            userInfoView.setVisibility(View.GONE);
        }
        accountScoreText.setVisibility(View.GONE);
    }

    /**
     * Show the layout which contains the search view.
     */
    private void showSearchOverlay() {
        // The blurred menu snapshot is taken before the overlay is added, so it does not include
        // the overlay itself.
        BitmapDrawable backgroundDrawable = new BitmapDrawable(captureMenuBitmap());

        contentParent = (ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content);
        // The overlay is inflated once and reused; it is added to the content container on each
        // showing and removed by resetSearch, so adding it again without that removal would fail
        // because the view would still have a parent.
        if (searchLayout == null) {
            searchLayout = LayoutInflater.from(context).inflate(R.layout.coolshow_search_layout, null);
        }
        contentParent.addView(searchLayout);
        searchLayout.setBackground(backgroundDrawable);

        View back = searchLayout.findViewById(R.id.search_back_background);
        searchView = (LinearLayout) searchLayout.findViewById(R.id.search_view);
        searchEdit = (EditText) searchLayout.findViewById(R.id.search_goods);
        searchTitleButton = (ImageView) searchLayout.findViewById(R.id.search_title_button);

        // A new SearchHelper is tied to the tab current at this moment.
        searchController = new SearchHelper(this, currentTab);
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                hideSearch();
            }
        });
        searchTitleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitSearch();
            }
        });
        // The keyboard's search action runs the same code as the title button; returning false
        // leaves the event to the default handling as well.
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchTitleButton.callOnClick();
                }
                return false;
            }
        });

    }

    /**
     * Capture the side menu and get a blurred {@link Bitmap}
     *
     * @return the {@link Bitmap} of the side menu
     */
    public Bitmap captureMenuBitmap() {
        // Draws the view with id slideMenu into an ARGB_8888 bitmap of its measured size and blurs
        // it; the measured size must be non-zero or createBitmap throws. At 1080 × 1920 that is 4
        // bytes per pixel, 8,294,400 bytes.
        View view = findViewById(R.id.slideMenu);
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(),view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        // Detaches the bitmap from the canvas before FastBlur.blur works on it; the bitmap
        // returned is the one passed in.
        canvas.setBitmap(null);
        FastBlur.blur(bitmap);
        return bitmap;
    }

    /**
     * Show or hide the side menu by the current state of the side menu.
     */
    private void toggleSideMenu() {
        // Uses the menu's own open state rather than sideMenuActive.
        if (slidMenu.isOpen()) {
            closeSideMenu();
        } else {
            openSideMenu();
            slidMenu.setExitFlag(true);
        }
    }

    /**
     * Show the side menu.
     */
    private void openSideMenu() {
        // sideMenuActive is set at once so a back press arriving before the state callback already
        // sees the menu as open.
        slidMenu.setSlidState(false, true); // Tag show side menu
        sideMenuActive = true;
    }

    /**
     * Hide the side menu.
     */
    private void closeSideMenu() {
        slidMenu.setSlidState(true);
        sideMenuActive = false;
    }

    /**
     * Release some resources loaded during the process of running. The resources
     * current not used and may be overage are needed to release.
     */
    private void releaseResources() {
        // Resets the manager singletons, clears every fragment slot and asks the runtime for a
        // garbage collection.
        FontManager.getInstance().release();;

        RingManager.getInstance().reset();
        CoolWallpaperManager.getInstance().reset();
        ThemeManager.getInstance().release();
        PayManager.getInstance().reset();
        LockScreenManager.getInstance().release();

        for (int i = 0; i < fragments.length; i++) {
            fragments[i] = null;
        }
        System.gc();
    }

    private void updateSearchButtonVisibility() {
        if (hasPushBadge()) {
            bubbleView.setVisibility(View.VISIBLE);
        } else {
            bubbleView.setVisibility(View.GONE);
        }
    }

    /**
     * True when any value in the push type map is not -1; an empty map gives false. A null value
     * would throw on unboxing.
     */
    private boolean hasPushBadge() {
        boolean hasPushBadge = false;
        Collection<Integer> collection = PushManager.getInstance().getPushTypeMap().values();
        for (Integer type : collection) {
            if (-1 != type) {
                hasPushBadge = true;
            }
        }
        return hasPushBadge;
    }

    /**
     * Track whether the side menu is active: state 1 marks it inactive, states 2 and 4 active.
     */
    @Override
    @SuppressLint("NewApi")
    public void onSlideStateChanged(int newState) {
        switch (newState) {
            case SlidMenu.STATE_CLOSE:
                sideMenuActive = false;
                break;
            case SlidMenu.STATE_OPEN_LEFT:
            case SlidMenu.STATE_OPEN_RIGHT:
                sideMenuActive = true;
                break;
        }
    }

    public void initSearchAnimations(){

        searchButton.setBackgroundResource(R.drawable.coolshow_yl_mall_search);

        // Scales X from 0 to 1 around the view's right edge (pivot 1 relative to itself) with Y
        // fixed, over 300 ms, so the search field grows leftwards; when it ends the input gets
        // focus and the keyboard.
        showSearchAnimation = new ScaleAnimation(0, 1, 1, 1, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        showSearchAnimation.setDuration(300);
        showSearchAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
            @Override
            public void onAnimationEnd(Animation animation) {
                focusSearchInput();
            }
        });
        // The same scale reversed, 1 to 0; resetSearch at its end removes the overlay only after
        // the animation finishes.
        hideSearchAnimation = new ScaleAnimation(1, 0, 1, 1, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);
        hideSearchAnimation.setDuration(300);
        hideSearchAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
            @Override
            public void onAnimationEnd(Animation animation) {
                resetSearch();
            }
        });
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignored while a search is already open.
                if (!searchMode) {
                    showSearch();
                }
            }
        });
    }

    /**
     * Show the search input view.
     */
    public void showSearch() {
        // The overlay must be built first because it looks up searchView. setScaleX(1) undoes the
        // 0 left by cancelSearch.
        showSearchOverlay();
        searchView.startAnimation(showSearchAnimation);
        searchView.setScaleX(1);
        searchView.setVisibility(View.VISIBLE);
        searchMode = true;
        slidMenu.setSearchMode(true);
        // Ring playback is paused on the ring tabs, which requires the current tab's slot to be
        // filled.
        if(currentTab == Tab.RINGTONES.ordinal())
            ((RingFragment)fragments[Tab.RINGTONES.ordinal()]).pauseNotificationRing();
        else if(currentTab == Tab.NOTIFICATIONS.ordinal())
            ((RingFragment)fragments[Tab.NOTIFICATIONS.ordinal()]).pauseNotificationRing();
    }

    /**
     * Start the search and hide the keyboard.
     */
    public void submitSearch() {
        // searchSubmitted is always true at this point, so the helper is told to clear on search
        // every time.
        searchSubmitted = true;
        searchController.setClearOnSearch(searchSubmitted);
        searchController.search();
        ShopUtil.hideKeyboard(context);
    }

    /**
     * Cancel the search, hide the search input view with an animation.
     */
    public void hideSearch() {
        // searchMode is cleared at once so a second back press goes to normal handling; the
        // overlay stays until the hide animation ends.
        searchMode = false;
        searchView.startAnimation(hideSearchAnimation);
        ShopUtil.hideKeyboard(this);
    }

    /**
     * Cancel the search, hide the search input view directly.
     */
    public void cancelSearch() {
        // Closes at once with no animation, used when returning to the activity.
        searchMode = false;
        ShopUtil.hideKeyboard(this);
        searchView.setScaleX(0);
        resetSearch();
    }

    /**
     * Reset the status of the Search
     */
    @SuppressLint("NewApi")
    public void resetSearch() {
        // Must follow showSearchOverlay, which sets searchEdit, searchView and contentParent. The
        // overlay is removed from the content but kept for reuse by the next showing.
        searchSubmitted = false;
        slidMenu.setSearchMode(false);
        searchEdit.setText("");
        searchEdit.setHint(getString(R.string.coolshow_input_keyword));
        if(currentTab == Tab.RINGTONES.ordinal())
            ((RingFragment)fragments[Tab.RINGTONES.ordinal()]).pauseNotificationRing();
        else if(currentTab == Tab.NOTIFICATIONS.ordinal())
            ((RingFragment)fragments[Tab.NOTIFICATIONS.ordinal()]).pauseNotificationRing();
        if (searchController != null) {
            searchController.reset();
            searchController = null;
        }
        if (searchLayout != null) {
            contentParent.removeView(searchLayout);
        }
    }

    /**
     * The keyboard is requested only when the input method manager reports itself active.
     */
    public void focusSearchInput() {
        searchEdit.setFocusable(true);
        searchEdit.setFocusableInTouchMode(true);
        searchEdit.requestFocus();
        InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager.isActive()) {
            inputMethodManager.showSoftInput(searchEdit, 0);
        }
    }

    /**
     * True when online mode is off, or on LOCKSCREENWALLPAPER, WALLPAPER, SETTING or RINGTONES.
     * updateSearchVisibility shows the search button only when this is false; for example, with
     * online mode on, THEME shows it and WALLPAPER hides it.
     */
    public boolean needsMenuButton() {
        return !PushManager.getInstance().isOnlineEnabled() || currentTab == Tab.LOCKSCREENWALLPAPER.ordinal()
                || currentTab == Tab.WALLPAPER.ordinal() || currentTab == Tab.SETTING.ordinal() || currentTab == Tab.RINGTONES.ordinal();
    }

    /**
     * Saves "first_new" as false, turns the window flag off in PushManager and redraws the menu
     * rows.
     */
    public void clearNewBadge(){
        SharedPreferences preferences = getSharedPreferences("coolshow_info", MODE_PRIVATE);
        preferences.edit().putBoolean("first_new", false).commit();
        showNewBadge = false;
        PushManager.getInstance().setTtWindowOpen(false);
        menuAdapter.notifyDataSetChanged();
    }

    /**
     * Skips when the user has saved "prompt" as true or a dialog is already open. On the first
     * showing ("first" true) the checkbox starts checked. Example: confirming the first dialog
     * unchanged saves prompt true and first false, so it never returns; unchecking first saves
     * prompt false, and the next launch shows it again with the box unchecked.
     */
    public void showNetworkDialog(){
        final SharedPreferences preferences = getSharedPreferences("coolshow_net_info", MODE_PRIVATE);
        promptChecked = preferences.getBoolean("prompt", false);
        boolean firstFlag = preferences.getBoolean("first", true);
        if(promptChecked || null != networkDialog){
            return;
        }else{
            if(firstFlag){
                promptChecked = true;
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            LayoutInflater inflater = LayoutInflater.from(this);
            View view = inflater.inflate(R.layout.coolshow_network_tip_dialog, null);
            builder.setView(view);

            CheckBox box = (CheckBox)view.findViewById(R.id.choice_of_prompt);
            box.setChecked(promptChecked);
            box.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flips the flag on each click, following the checkbox's own toggle.
                    if(promptChecked){
                        promptChecked = false;
                    }else{
                        promptChecked = true;
                    }
                }
            });

            Button sureButton = (Button) view.findViewById(R.id.sure_enter);
            sureButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CoolShowLog.debug(TAG, promptChecked+"");
                    // Two separate commits; "first" becomes false only after "prompt" is written.
                    preferences.edit().putBoolean("prompt", promptChecked).commit();
                    preferences.edit().putBoolean("first", false).commit();
                    if(networkDialog != null){
                        networkDialog.dismiss();
                        networkDialog = null;
                    }
                }
            });
            Button exitButton = (Button) view.findViewById(R.id.exit_dlg);
            exitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(networkDialog != null){
                        networkDialog.dismiss();
                        networkDialog = null;
                    }
                    // Exiting from the dialog ends this app's whole process, not just the
                    // activity.
                    Process.killProcess(Process.myPid());
                }
            });
            networkDialog = builder.create();
            // Not cancelable, so the back key cannot dismiss it; only the two buttons close it.
            networkDialog.setCancelable(false);
            networkDialog.show();
        }
    }

    /**
     * Update the visibility of the search button for the current tab.
     */
    public void updateSearchVisibility() {
        setSearchButtonVisible(!needsMenuButton());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10001 && resultCode == RESULT_OK) {
            finish();
        }
    }
}
