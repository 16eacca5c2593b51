/*
 * Static helpers that look up drawables, view ids and strings by name through ResUtil and the
 * context held by MyApplication, and convert sizes for the screen. Drawable and string lookups
 * each try a first source and fall back to ResUtil when it yields nothing.
 */
package com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.MyApplication;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.res2jar.ResUtil;

import java.io.File;

public class UiUtils {
    /**
     * Returns the class and method two frames up the stack, before msg. Frame 0 is this method and
     * frame 1 is its caller, so frame 2 is whoever called that caller, such as the call site of a
     * logging wrapper.
     */
    protected static String buildMessage(String msg) {
        StackTraceElement[] trace = new Throwable().fillInStackTrace().getStackTrace();
        return trace[2].getClassName() + "." + trace[2].getMethodName()
                + "(): " + msg;
    }

    /**
     * A '<name>.png' in the internal files directory takes precedence. If that file is missing, or
     * Drawable.createFromPath cannot decode it and returns null, the image comes from assets
     * instead.
     */
    public static Drawable getDrawable(String name) {
        Drawable result = null;
        Context context = MyApplication.getInstance().getContext();
        String path = MyApplication.getInstance().getContext().getFilesDir().getAbsolutePath() + "/" + name + ".png";
        File file = new File(path);
        if (file.exists()) {
            result = Drawable.createFromPath(path);
        }

        if (null == result) {
            result = ResUtil.getInstance(context).getDrawableFromAssest(name);
        }

        return result;
    }

    public static int getId(String name) {
        return ResUtil.getInstance(MyApplication.getInstance().getContext())
                .getId(name);
    }

    public static Drawable getPayTypeIcon(Activity activity, int payType) {
        Drawable result;
        if (payType == 7) {
            result = getDrawable("pay_type_7");
        } else {

            ResUtil mResUtil = ResUtil.getInstance(activity);
            result = mResUtil.getDrawable("pay_type_" + payType);
        }
        return result;
    }

    /**
     * Scales density-independent units to pixels, truncating toward zero: at density 1.5, 10 gives
     * 15 and 3 gives 4 (4.5 cut).
     */
    public static int getPid(Context context, int value) {
        return (int) (value * context.getResources().getDisplayMetrics().density);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so either result falls back to the string
     * resource.
     */
    public static String getString(String text) {
        String result = UIConfigHelper.getInstance().getString(text);
        if (TextUtils.isEmpty(result)) {
            result = getStringRes(text);
        }
        return result;
    }

    public static String getStringRes(String text) {
        return ResUtil.getInstance(MyApplication.getInstance().getContext())
                .getString(text);
    }

    /**
     * A channel of "abc" yields '<filesDir>/abc.txt'.
     */
    public static String getTXTFilePath() {
        String channel = MyApplication.getInstance().getChannel();
        String path = MyApplication.getInstance().getContext().getFilesDir().getAbsolutePath();
        return path + "/" + channel + ".txt";
    }
}
