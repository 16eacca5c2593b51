/*
 * A PopupWindow that shows a ListView menu and can slide and fade it in and out. showMainMenu sets
 * the content and size, starts the show animation when setShowAnim(true) was called, and shows the
 * window. Every dismiss() goes through hideMenu, which with animation on plays the hide set and
 * closes the window only when it ends, while directDismiss closes at once. The animator sets are
 * built lazily in loadAnimation from the current direction and window height and rebuilt after
 * either changes. setMainMenuView must be called before an animated show or hide, because both
 * sets and their listeners act on that view.
 */
package com.zenlalio.android.view.cooperation;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.zenlalio.android.utils.LogUtil;

public class AnimatedPopupWindow extends PopupWindow {

    public static final String TAG = "AnimatedPopupWindow";

    /**
     * Property names passed to ObjectAnimator, which drives the view's alpha and translationY.
     */
    private static final String ANIMATE_TYPE_ALPHA = "alpha";

    private static final String ANIMATE_TYPE_TRANSY = "translationY";
    // menu animation duration
    long AnimationDuration = 0;

    protected Context mContext;
    /**
     * True while mShowAnimate and mHideAnimate match the current direction and height; clearing it
     * makes the next loadAnimation rebuild them.
     */
    private boolean isAnimLoaded = false;
    private boolean mFromTopToBottom = true;
    private AnimatorSet mHideAnimate;
    /**
     * Target of both animations and of the enabled toggling in their listeners.
     */
    private ListView mMainMenuView;
    private AnimatorSet mShowAnimate;
    /**
     * Off by default, in which case dismiss closes the window immediately and no animators are
     * built.
     */
    private boolean mShowAnim = false;
    /**
     * When set, releasing the menu key dismisses the window.
     */
    private boolean mWindowsMenu = false;
    /**
     * Uptime of the last volume-key release, read by the key listener to repeat a silent volume
     * adjust for keys arriving within 300 ms.
     */
    private long mVolumeKeyUpTime = 0;

    public AnimatedPopupWindow(Context context) {
        this(context, null);
    }

    public AnimatedPopupWindow(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnimatedPopupWindow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        init();
    }

    /**
     * Starts a set only if it is not already running, so repeated dismiss calls during a hide do
     * not restart it.
     */
    private void animateMainMenu(boolean isHide) {
        loadAnimation();

        if (isHide) {
            if (!this.mHideAnimate.isStarted()) {
                this.mHideAnimate.start();
            }
        } else {
            if (!this.mShowAnimate.isStarted()) {
                this.mShowAnimate.start();
            }
        }

    }

    // hide main menu
    private void hideMenu() {
        if (this.mShowAnim) {
            animateMainMenu(true);
        } else {
            super.dismiss();
        }
    }

    // do init
    private void init() {
        // Fully transparent background, no clipping, and focusable so the content view receives
        // the key events the listener handles.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setClippingEnabled(false);
        setOutsideTouchable(false);
        setTouchable(true);
        setFocusable(true);

        // Both animator sets get this 300 ms duration when they are built.
        AnimationDuration = 300;
        isAnimLoaded = false;
    }

    // load menu animation
    @SuppressWarnings("deprecation")
    private void loadAnimation() {
        // Nothing is built while animation is off or the sets are current; stale sets are
        // cancelled before being replaced.
        if (mShowAnim && !isAnimLoaded) {
            if (mShowAnimate != null) {
                mShowAnimate.cancel();
                mShowAnimate = null;
            }

            if (mHideAnimate != null) {
                mHideAnimate.cancel();
                mHideAnimate = null;
            }

            mShowAnimate = new AnimatorSet();
            mHideAnimate = new AnimatorSet();

            if (mFromTopToBottom) {
                // Top-to-bottom: with a height of 400 the show set moves translationY from -400 to
                // 0 while alpha goes from 0 to 1, and the hide set reverses both; the other branch
                // uses +400 instead. The height is read now, so a later size change needs a
                // rebuild.
                ObjectAnimator fromYAnim = ObjectAnimator.ofFloat(
                        mMainMenuView, ANIMATE_TYPE_TRANSY, new float[] {
                                -getHeight(), 0.0F });
                ObjectAnimator fromAlphaAnim = ObjectAnimator.ofFloat(
                        mMainMenuView, ANIMATE_TYPE_ALPHA, new float[] { 0.0F,
                                1.0F });
                mShowAnimate.play(fromYAnim).with(fromAlphaAnim);

                ObjectAnimator toYAnim = ObjectAnimator.ofFloat(mMainMenuView,
                        ANIMATE_TYPE_TRANSY,
                        new float[] { 0.0F, -getHeight() });
                ObjectAnimator toAlpsAnim = ObjectAnimator.ofFloat(
                        mMainMenuView, ANIMATE_TYPE_ALPHA, new float[] { 1.0F,
                                0.0F });
                mHideAnimate.play(toYAnim).with(toAlpsAnim);
            } else {
                ObjectAnimator fromYAnim = ObjectAnimator.ofFloat(
                        mMainMenuView, ANIMATE_TYPE_TRANSY, new float[] {
                                getHeight(), 0.0F });
                ObjectAnimator fromAlphaAnim = ObjectAnimator.ofFloat(
                        mMainMenuView, ANIMATE_TYPE_ALPHA, new float[] { 0.0F,
                                1.0F });
                mShowAnimate.play(fromYAnim).with(fromAlphaAnim);

                ObjectAnimator toYAnim = ObjectAnimator.ofFloat(mMainMenuView,
                        ANIMATE_TYPE_TRANSY, new float[] { 0.0F, getHeight() });
                ObjectAnimator toAlpsAnim = ObjectAnimator.ofFloat(
                        mMainMenuView, ANIMATE_TYPE_ALPHA, new float[] { 1.0F,
                                0.0F });
                mHideAnimate.play(toYAnim).with(toAlpsAnim);
            }

            mShowAnimate.setDuration(this.AnimationDuration);
            mHideAnimate.setDuration(this.AnimationDuration);

            // dismiss the window once the hide animation ends
            mHideAnimate.addListener(new Animator.AnimatorListener() {

                @Override
                public void onAnimationCancel(Animator animation) {
                    LogUtil.d(TAG, "Hide Animation Canceled");
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // If the hosting activity is finishing, the window is not dismissed here.
                    if (mContext instanceof Activity) {
                        Activity activity = (Activity) mContext;
                        if (activity.isFinishing()) {
                            LogUtil.d(TAG,
                                    "onAnimationEnd(), Activity was finished, not do dismiss again!");
                            return;
                        }
                    }

                    // superDismiss is used because dismiss() would route back into the hide
                    // animation.
                    if (isShowing()) {
                        superDismiss();
                    } else {
                        LogUtil.d(TAG,
                                "Hide Animation End, PopupWindow had dismissed!");
                    }
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                    // Do nothing
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    // The menu is disabled for the length of each animation so it takes no input
                    // mid-transition; the show listener re-enables it on end or cancel, and the
                    // hide set never does.
                    mMainMenuView.setEnabled(false);
                    LogUtil.d(TAG, "Hide Animation start!");
                }
            });

            mShowAnimate.addListener(new Animator.AnimatorListener() {

                @Override
                public void onAnimationCancel(Animator animation) {
                    LogUtil.d(TAG, "Show Animation Canceled");
                    mMainMenuView.setEnabled(true);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    LogUtil.d(TAG, "Show Animation End!");
                    mMainMenuView.setEnabled(true);
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                    // Do nothing.
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    LogUtil.d(TAG, "Show Animation start!");
                    mMainMenuView.setEnabled(false);
                }

            });

            isAnimLoaded = true;
        }
    }

    /**
     * Installed on the content view, and only when a parent view was given; showMainMenu calls
     * this after every show, replacing the previous listener.
     */
    private void setOnKeyListener(View mainView) {
        View menuContentView = this.getContentView();
        if (mainView != null) {
            menuContentView.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View view, int keyCode, KeyEvent event) {
                    boolean consumed = true;
                    // Menu key release goes through the animated dismiss; every key event reaching
                    // this branch or the volume branch is reported as consumed.
                    if (mWindowsMenu && event.getAction() == KeyEvent.ACTION_UP
                            && keyCode == KeyEvent.KEYCODE_MENU) {
                        if (isShowing()) {
                            dismiss();
                        }
                    } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP
                            || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
                        AudioManager am = (AudioManager) mContext
                                .getSystemService(Context.AUDIO_SERVICE);
                        if (am != null) {
                            // Key down raises or lowers the volume with the UI and vibrate flags;
                            // a non-cancelled key up sends an unchanged adjust with sound and
                            // vibration removed and records the time.
                            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                                am.adjustSuggestedStreamVolume(
                                        keyCode == KeyEvent.KEYCODE_VOLUME_UP ? AudioManager.ADJUST_RAISE
                                                : AudioManager.ADJUST_LOWER,
                                        Integer.MIN_VALUE,
                                        AudioManager.FLAG_VIBRATE
                                                | AudioManager.FLAG_SHOW_UI);
                            } else if (event.getAction() == KeyEvent.ACTION_UP
                                    && !event.isCanceled()) {
                                am.adjustSuggestedStreamVolume(
                                        AudioManager.ADJUST_SAME,
                                        Integer.MIN_VALUE,
                                        AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
                                mVolumeKeyUpTime = SystemClock.uptimeMillis();
                            }
                        }
                    } else {
                        // Any other key within 300 ms of a volume-key release repeats the silent
                        // unchanged adjust, so a release at uptime 10000 covers keys up to 10299
                        // but not one at 10300. These keys are then left unconsumed.
                        if ((mVolumeKeyUpTime + 300) > SystemClock
                                .uptimeMillis()) {
                            AudioManager am = (AudioManager) mContext
                                    .getSystemService(Context.AUDIO_SERVICE);
                            if (am != null) {
                                am.adjustSuggestedStreamVolume(
                                        AudioManager.ADJUST_SAME,
                                        Integer.MIN_VALUE,
                                        AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
                            }
                        }
                        consumed = false;
                    }

                    return consumed;
                }
            });
        }
    }

    // dismiss the window directly, bypassing the hide animation
    private void superDismiss() {
        super.dismiss();
    }

    /**
     * Closes at once, then cancels both sets. Cancelling a running hide set also delivers its end
     * callback, which finds the window no longer showing and only logs.
     */
    public final void directDismiss() {
        super.dismiss();

        if (mShowAnimate != null) {
            mShowAnimate.cancel();
        }

        if (mHideAnimate != null) {
            mHideAnimate.cancel();
        }

        LogUtil.d(TAG, "directDismiss()");
    }

    @Override
    public void dismiss() {
        // With animation on, the window stays open until the hide set ends.
        hideMenu();
        LogUtil.d(TAG, "to hide menu finished");
    }

    // get main menu
    public final ListView getMainMenuView() {
        return mMainMenuView;
    }

    public final boolean isFromTopToBottom() {
        return mFromTopToBottom;
    }

    public final boolean isShowAnim() {
        return mShowAnim;
    }

    public boolean isWindowsMenu() {
        return this.mWindowsMenu;
    }

    public final void setFromTopToBottom(boolean fromTopToBottom) {
        // Only a real change of direction forces the sets to be rebuilt.
        if (this.mFromTopToBottom != fromTopToBottom) {
            this.mFromTopToBottom = fromTopToBottom;
            this.isAnimLoaded = false;
        }
    }

    // set main menu
    public final void setMainMenuView(ListView mainView) {
        this.mMainMenuView = mainView;
    }

    public final void setShowAnim(boolean showAnim) {
        this.mShowAnim = showAnim;
    }

    public void setWindowsMenu(boolean windowsMenu) {
        this.mWindowsMenu = windowsMenu;
    }

    /**
     * Returns false and shows nothing if menuContentView is null. A window already showing is
     * first closed without animation.
     */
    public boolean showMainMenu(View parent, View menuContentView,
            int x, int y, int width, int height) {
        if (isShowing()) {
            // Dismiss this main menu
            directDismiss();
        }

        // set content view
        if (menuContentView != null) {
            this.setContentView(menuContentView);

            // Height is compared before setHeight, so a new height marks the sets stale and
            // animateMainMenu below rebuilds them from it.
            if (height != getHeight()) {
                isAnimLoaded = false;
            }

            // set width and height...
            this.setWidth(width);
            this.setHeight(height);

            if (this.mShowAnim) {
                // The show set is started just before the window is shown.
                animateMainMenu(false);
            } else {
                // Without animation the content view is enabled directly.
                menuContentView.setEnabled(true);
            }

            // menu will show out...
            showAtLocation(parent, 0, x, y);
            setOnKeyListener(parent);
            return true;
        }

        return false;
    }
}
