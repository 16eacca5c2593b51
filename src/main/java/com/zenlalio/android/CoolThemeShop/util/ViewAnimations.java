/*
 * Factory methods that build ObjectAnimators for sliding and fading views along translationX and
 * alpha. The animators are returned unstarted, so the caller must call start(). The short forms
 * use the fixed 200 ms duration and delegate to variants that take a duration. The plain fade
 * versions also enable or disable the view when the animation ends.
 */
package com.zenlalio.android.CoolThemeShop.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

public class ViewAnimations {
    private static final int ANIMATION_DURATION = 200;
    
    /**
     * Overshooting Interpolator used for slide animations
     */
    public static class OvershootInterpolator implements Interpolator {
        /**
         * Public and mutable, but each slide animator creates its own interpolator, so changing
         * the field affects only that instance.
         */
        public float tension = 1.4f;

        @Override
        public float getInterpolation(float t) {
            // After the shift, f(t) = (t-1)^2 * ((tension+1)(t-1) + tension) + 1. This is 0 at t=0
            // and 1 at t=1 but rises past 1 in between: with tension 1.4, t=0.8 gives 0.04 * 0.92
            // + 1 = 1.0368, which is the overshoot.
            t -= 1.0f;
            return t * t * ((tension + 1) * t + tension) + 1.0f;
        }
    }

    /**
     * Slide View In Animation
     * 
     * @param view
     *            View to be animated
     */
    public static Animator slideIn(View view, float w) {
        return slideInOvershoot(view, w, ANIMATION_DURATION);
    }

    /**
     * Fade and Slide View In Animation
     * 
     * @param view
     *            View to be animated
     */
    public static Animator fadeSlideIn(View view, float w, float alpha) {
        // Delegates to fadeSlideOutDuration, which builds the same decelerating alpha and
        // translationX animator as fadeSlideInDuration.
        return fadeSlideOutDuration(view, w, alpha, ANIMATION_DURATION);
    }

    public static Animator fadeSlideInDuration(View view, float w, float alpha, int duration) {
        // Each holder has a single value, so the animation starts from the view's current alpha
        // and translationX and ends at the given ones. w is an absolute translation, not an
        // offset.
        PropertyValuesHolder alphaPvh = PropertyValuesHolder.ofFloat("alpha", alpha);
        PropertyValuesHolder translationPvh = PropertyValuesHolder.ofFloat("translationX", w);
        Animator animator = ObjectAnimator.ofPropertyValuesHolder(view, alphaPvh, translationPvh);

        animator.setDuration(duration);
        animator.setInterpolator(new DecelerateInterpolator());
        return animator;
    }

    /**
     * Fade View In Animation, enabling the view when it ends
     * 
     * @param view
     *            View to be animated
     */
    public static Animator fadeIn(View view) {
        return fadeInEnable(view, 1.0f, ANIMATION_DURATION);
    }

    public static Animator slideOut(View view, float w) {
        return slideOutOvershoot(view, w, ANIMATION_DURATION);
    }

    public static Animator fadeOut(View view) {
        return fadeOutDisable(view, 0.0f, ANIMATION_DURATION);
    }

    public static Animator fadeSlideOut(View view, float w, float alpha) {
        return fadeSlideAnimate(view, w, alpha, ANIMATION_DURATION);
    }

    public static Animator fadeSlideOutDuration(View view, float w, float alpha, int duration) {
        PropertyValuesHolder alphaPvh = PropertyValuesHolder.ofFloat("alpha", alpha);
        PropertyValuesHolder translationPvh = PropertyValuesHolder.ofFloat("translationX", w);
        Animator animator = ObjectAnimator.ofPropertyValuesHolder(view, alphaPvh, translationPvh);

        animator.setDuration(duration);
        animator.setInterpolator(new DecelerateInterpolator());
        return animator;
    }

    public static Animator fadeInEnable(View view, float alpha, int duration) {
        Animator animator = ObjectAnimator.ofFloat(view, "alpha", alpha);
        animator.setDuration(duration);
        animator.setInterpolator(new LinearInterpolator());
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The view is taken from the animator's target rather than from the parameter.
                // onAnimationEnd also runs after cancel(), so a cancelled fade-in still enables
                // the view.
                View view = (View) ((ObjectAnimator) animation).getTarget();
                view.setEnabled(true);
            }
        });
        return animator;
    }

    public static Animator fadeOutDisable(View view, float alpha, int duration) {
        Animator animator = ObjectAnimator.ofFloat(view, "alpha", alpha);
        animator.setDuration(duration);
        animator.setInterpolator(new LinearInterpolator());
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                View view = (View) ((ObjectAnimator) animation).getTarget();
                // Disabling on end stops a faded-out view from taking input; as with fade-in, this
                // also happens on cancel.
                view.setEnabled(false);
            }
        });
        return animator;
    }

    public static Animator fadeSlideAnimate(View view, float w, float alpha, int duration) {
        PropertyValuesHolder alphaPvh = PropertyValuesHolder.ofFloat("alpha", alpha);
        PropertyValuesHolder translationPvh = PropertyValuesHolder.ofFloat("translationX", w);
        Animator animator = ObjectAnimator.ofPropertyValuesHolder(view, alphaPvh, translationPvh);

        animator.setDuration(duration);
        animator.setInterpolator(new DecelerateInterpolator());
        return animator;
    }

    public static Animator slideInOvershoot(View view, float w, int duration) {
        // Ends at translationX w with the overshooting curve, so the view briefly passes w before
        // settling on it.
        Animator animator = ObjectAnimator.ofFloat(view, "translationX", w);
        animator.setDuration(duration);
        animator.setInterpolator(new OvershootInterpolator());
        return animator;
    }

    public static Animator slideOutOvershoot(View view, float w, int duration) {
        Animator animator = ObjectAnimator.ofFloat(view, "translationX", w);
        animator.setDuration(duration);
        animator.setInterpolator(new OvershootInterpolator());
        return animator;
    }
}
