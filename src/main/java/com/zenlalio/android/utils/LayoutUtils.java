package com.zenlalio.android.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/** Puts a layout into a container, in place of what it held, and sets a container's look. */
public final class LayoutUtils {

    private LayoutUtils() {
    }

    /** Inflates the layout into the container, in place of its children; returns the layout's root. */
    public static View setLayout(LayoutInflater inflater, ViewGroup group, int layoutId) {
        return setLayout(group, inflater.inflate(layoutId, group, false));
    }

    public static View setLayout(Context context, ViewGroup group, int layoutId) {
        return setLayout(LayoutInflater.from(context), group, layoutId);
    }

    public static View setLayout(ViewGroup group, View view) {
        group.removeAllViews();
        if (view != null) {
            group.addView(view);
        }
        return view;
    }

    public static void setPadding(View view, int left, int top, int right, int bottom) {
        view.setPadding(left, top, right, bottom);
    }

    public static void setPaddingLeft(View view, int left) {
        view.setPadding(left, view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom());
    }

    public static void setPaddingRight(View view, int right) {
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), right, view.getPaddingBottom());
    }

    public static void setViewVisible(View view, boolean visible) {
        setViewVisible(view, visible, View.GONE);
    }

    /** Shows the view, or hides it with the given visibility (GONE or INVISIBLE). */
    public static void setViewVisible(View view, boolean visible, int visibility) {
        view.setVisibility(visible ? View.VISIBLE : visibility);
    }

    public static void setBackground(View view, int resId) {
        view.setBackgroundResource(resId);
    }

    public static void setBackground(View view, Drawable background) {
        view.setBackground(background);
    }

    /** The colour is a colour resource. */
    public static void setBackgroundByColor(Context context, View view, int colorId) {
        view.setBackgroundColor(context.getResources().getColor(colorId));
    }

    public static void setBackgroundByArgb(View view, int argb) {
        view.setBackgroundColor(argb);
    }

    public static void setGravity(ViewGroup group, int gravity) {
        if (group instanceof LinearLayout) {
            ((LinearLayout) group).setGravity(gravity);
        } else if (group instanceof RelativeLayout) {
            ((RelativeLayout) group).setGravity(gravity);
        }
    }
}
