package com.zenlalio.android.CoolThemeShop.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

/**
 * The effects a shake lays over a previewed wallpaper, taken in turn: each applyEffect uses the
 * effect at effectIndex and moves on to the next; the save applies the last one shown again.
 */
public class ThemeUtils {
    private static final String[] EFFECT_NAMES = {"Blur", "Mono", "Sepia", "Fade"};

    /** The effect the next shake applies. */
    public static int effectIndex = 0;

    /** The name of the next effect, or with applied the last one shown. */
    public static String getEffectName(boolean applied) {
        int index = applied ? lastIndex() : effectIndex;
        return EFFECT_NAMES[index];
    }

    private static int lastIndex() {
        return (effectIndex + EFFECT_NAMES.length - 1) % EFFECT_NAMES.length;
    }

    /** Applies the next effect to the bitmap, or to a mutable copy of an immutable one. */
    public static Bitmap applyEffect(Context context, Bitmap bitmap) {
        Bitmap out = apply(effectIndex, bitmap);
        effectIndex = (effectIndex + 1) % EFFECT_NAMES.length;
        return out;
    }

    /** With again, applies the last effect shown (to the saved file); else the next one. */
    public static Bitmap applyEffect(Context context, Bitmap bitmap, boolean again) {
        return again ? apply(lastIndex(), bitmap) : applyEffect(context, bitmap);
    }

    public static Bitmap applyEffectForSave(Context context, Bitmap bitmap, boolean again) {
        return applyEffect(context, bitmap, again);
    }

    public static Bitmap applyPreviewEffect(Context context, Bitmap bitmap) {
        return applyEffect(context, bitmap);
    }

    private static Bitmap apply(int index, Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            return bitmap;
        }
        if (!bitmap.isMutable()) {
            bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        }
        if (index == 0) {
            FastBlur.blur(bitmap);
            return bitmap;
        }
        ColorMatrix matrix = new ColorMatrix();
        if (index == 1) {
            matrix.setSaturation(0f);
        } else if (index == 2) {
            matrix.setSaturation(0f);
            matrix.postConcat(new ColorMatrix(new float[] {1.07f, 0, 0, 0, 20, 0, 0.95f, 0, 0, 10, 0, 0, 0.82f, 0, 0, 0, 0, 0, 1, 0}));
        } else {
            matrix.postConcat(new ColorMatrix(new float[] {0.7f, 0, 0, 0, 76, 0, 0.7f, 0, 0, 76, 0, 0, 0.7f, 0, 76, 0, 0, 0, 1, 0}));
        }
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        Bitmap source = bitmap.copy(Bitmap.Config.ARGB_8888, false);
        new Canvas(bitmap).drawBitmap(source, 0, 0, paint);
        source.recycle();
        return bitmap;
    }
}
