/*
 * Looks up UI resources that ship inside the code rather than as Android resources. Strings,
 * string arrays and ids are read by reflection from public static fields of the String_List and
 * Id_List classes. Images come either from the assets folder or from ResourceUtils, depending on
 * PublishMode.DEBUG_MODE. A single instance is shared through getInstance. Each lookup catches its
 * own failure, logs it and returns a default (null, 0 or an empty string) instead of throwing.
 */
package com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.res2jar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;

import com.zenlalio.android.coolplus.mpay.ifmgr.PublishMode;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.ui.ResourceUtils;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.utils.LogUtil;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;

public class ResUtil {
    /**
     * Holds the one instance; the context passed on the first getInstance call is kept for all
     * later calls, whatever context those calls pass.
     */
    private static ResUtil resourceUtils;
    private Context context;
    private String rootPath = "";
    private static final String ROOT_FILE = "iapppay";
    private static final String SUFFIX = ".png";

    private ResUtil(Context context) {
        super();
        this.context = context;

        rootPath = context.getFilesDir().getAbsolutePath() + File.separator + ROOT_FILE + File.separator;
    }

    /**
     * Synchronized so that two threads calling it for the first time at once cannot create two
     * instances.
     */
    public static synchronized ResUtil getInstance(Context context) {
        if (resourceUtils == null)
            resourceUtils = new ResUtil(context);
        return resourceUtils;
    }

    public String[] getArray(String name) {
        String[] is = null;
        try {
            Class<?> clazz = Class.forName("com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.res2jar.String_List");
            // Looks up the public field named exactly name; the field is read statically, so the
            // object passed to get has no effect.
            Field fileed = clazz.getField(name);
            is = (String[]) fileed.get(fileed.getName());
        } catch (Exception e) {
            LogUtil.e("not fount string: " + name);
        }
        return is;
    }

    public Drawable getDrawable(String name) {
        Drawable d = null;
        try {
            // A DEBUG_MODE of 0 reads the image from the app's assets; any other value loads it
            // through ResourceUtils from a zip.
            if (PublishMode.DEBUG_MODE == 0) {
                d = ResUtil.getInstance(context).getDrawableFromAssest(name);
            } else {
                d = ResourceUtils.getInstance(context).loadImageFromZip(name);
            }
        } catch (Exception e) {
            LogUtil.e("not found drawable " + name);
        }
        return d;
    }

    public Drawable getDrawableFor9(String name) {
        Drawable d = null;
        try {
            if (PublishMode.DEBUG_MODE == 0) {
                d = ResUtil.getInstance(context).getDrawableFromAssestFor9(name);
            } else {
                d = ResourceUtils.getInstance(context).loadImageFromZip(name);
            }
        } catch (Exception e) {
            LogUtil.e("not found drawable " + name);
        }
        return d;
    }

    public Drawable getDrawableFromAssest(String name) {
        Drawable img = null;
        try {
            InputStream isT;
            // assets/iapppay/资源名.png
            isT = context.getAssets().open(ROOT_FILE + "/" + name + SUFFIX);
            img = Drawable.createFromStream(isT, name);
            isT.close();
        } catch (Exception e) {
            LogUtil.e(e.toString());
        }
        return img;
    }

    public Drawable getDrawableFromAssestFor9(String name) {
        Drawable img = null;
        try {
            InputStream isT;
            // assets/iapppay/资源名.9.png
            isT = context.getAssets().open(ROOT_FILE + "/" + name + ".9" + SUFFIX);

            // The nine-patch chunk embedded in the decoded bitmap marks the stretchable regions,
            // and the empty Rect gives the drawable zero padding.
            Bitmap bitmap = BitmapFactory.decodeStream(isT);
            byte[] chunk = bitmap.getNinePatchChunk();

            img = new NinePatchDrawable(bitmap, chunk, new Rect(), null);
        } catch (Exception e) {
            LogUtil.e(e.toString());
        }
        return img;
    }

    public int getId(String name) {
        int id = 0;
        try {
            Class<?> clazz = Class.forName("com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.res2jar.Id_List");
            Field fileed = clazz.getField(name);
            // The field value is turned into text and parsed, so a value that is not an integer
            // ends in the catch and yields 0.
            id = Integer.parseInt(fileed.get(fileed.getName()).toString());
        } catch (Exception e) {
            LogUtil.e("not fount id: " + name);
        }
        return id;
    }

    /**
     * Returns the string field named name, with %1$s, %2$s and so on replaced in order by the
     * entries of e; a missing field or any error returns "".
     */
    public String getString(String name, Object... e) {
        String s = "";
        try {
            Class<?> clazz = Class.forName("com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.res2jar.String_List");
            Field fileed = clazz.getField(name);
            s = fileed.get(fileed.getName()).toString();
            if (e != null && e.length > 0) {
                int index = 1;
                final int len = e.length;
                // 依次替换 %1$s、%2$s ... 占位符
                while (s.matches("(\n|.)*%\\d\\$s(\n|.)*") && index <= len) {
                    // Each argument's toString is used as a regex replacement, so a $ or backslash
                    // in it is interpreted rather than copied; a null argument throws inside the
                    // try, and the whole result becomes "".
                    s = s.replaceFirst("%" + (index) + "\\$s", e[index - 1].toString());
                    index++;
                }
            }
        } catch (Exception ex) {
            LogUtil.e("not fount string: " + name);
            s = "";
        }
        return s;
    }
}
