/*
 * Turns a source bitmap into one for display by redrawing it through a Canvas into a fresh
 * ARGB_8888 bitmap (stretched, centre-cropped, overlaid, rounded or masked), and also re-encodes
 * bitmaps as JPEG and decodes files down-sampled. Most public methods are other names that
 * forward, directly or in a chain, to a few core routines (scaleBitmap, scaleCenterCrop,
 * blendBitmaps, roundCorners, decodeSampled), so a change to a core routine reaches every alias.
 * No state is kept between calls.
 */
package com.zenlalio.android.CoolThemeShop.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

/**
 * Bitmap helpers for previews and thumbnails. Every method returns a new bitmap (the callers
 * recycle the source right after), or null for a null source.
 */
public class BitmapUtils {
    /**
     * Radius in pixels, on both axes, for the rounding methods that take no radius and for
     * processBitmap.
     */
    private static final float CORNER_RADIUS = 6.0f;

    /**
     * Draws the from-rectangle of src, stretched with bilinear filtering, into a new width x
     * height bitmap; Math.max(1, …) keeps createBitmap from throwing on a zero or negative size,
     * so a size of 0 yields a 1x1 result.
     */
    private static Bitmap draw(Bitmap src, Rect from, int width, int height) {
        Bitmap out = Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888);
        new Canvas(out).drawBitmap(src, from, new Rect(0, 0, width, height), new Paint(Paint.FILTER_BITMAP_FLAG));
        return out;
    }

    /** Stretched to exactly width x height. */
    public static Bitmap scaleBitmap(Bitmap src, int width, int height) {
        if (src == null || src.isRecycled()) {
            return null;
        }
        // The whole source is mapped onto the target, so proportions are not kept: a 200x100
        // source drawn at 50x50 is squeezed twice as hard horizontally.
        return draw(src, new Rect(0, 0, src.getWidth(), src.getHeight()), width, height);
    }

    public static Bitmap scaleBitmap(Context context, Bitmap src, int width, int height) {
        return scaleBitmap(src, width, height);
    }

    /** Both sides multiplied by the factor. */
    public static Bitmap scaleBitmap(Bitmap src, float factor) {
        if (src == null) {
            return null;
        }
        // Each side is rounded to the nearest pixel: a 101x50 source at 0.5 gives Math.round(50.5)
        // = 51 by 25, and a factor near 0 rounds to 0, which draw turns into 1x1.
        return scaleBitmap(src, Math.round(src.getWidth() * factor), Math.round(src.getHeight() * factor));
    }

    public static Bitmap scale(Bitmap src, int width, int height) {
        return scaleBitmap(src, width, height);
    }

    public static Bitmap scaleToSize(Bitmap src, int width, int height) {
        return scaleBitmap(src, width, height);
    }

    /** Scaled to cover width x height keeping its proportions, the overflow cut evenly off both sides. */
    public static Bitmap scaleCenterCrop(Bitmap src, int width, int height) {
        if (src == null || src.isRecycled()) {
            return null;
        }
        // The larger ratio makes the scaled source cover both target sides, and the source
        // rectangle is the target size divided back by it. Example: 400x200 to 100x100 gives scale
        // max(0.25, 0.5) = 0.5, a 200x200 rectangle with left (400 - 200) / 2 = 100 and top 0, so
        // the middle square is kept.
        float scale = Math.max(width / (float) src.getWidth(), height / (float) src.getHeight());
        // Math.min stops rounding from making the rectangle larger than the source.
        int w = Math.min(src.getWidth(), Math.round(width / scale));
        int h = Math.min(src.getHeight(), Math.round(height / scale));
        int left = (src.getWidth() - w) / 2;
        int top = (src.getHeight() - h) / 2;
        return draw(src, new Rect(left, top, left + w, top + h), width, height);
    }

    public static Bitmap cropToSize(Bitmap src, int width, int height) {
        return scaleCenterCrop(src, width, height);
    }

    public static Bitmap cropBitmap(Bitmap src, int width, int height) {
        return scaleCenterCrop(src, width, height);
    }

    /** The overlay drawn over the base, stretched to the base's size. */
    public static Bitmap overlayBitmap(Bitmap base, Bitmap overlay) {
        if (base == null) {
            return null;
        }
        return blendBitmaps(base, overlay, base.getWidth(), base.getHeight());
    }

    public static Bitmap blendBitmaps(Bitmap base, Bitmap overlay) {
        return overlayBitmap(base, overlay);
    }

    /** Base and overlay both stretched to width x height, the overlay on top. */
    public static Bitmap blendBitmaps(Bitmap base, Bitmap overlay, int width, int height) {
        if (base == null) {
            return null;
        }
        // The base is redrawn into a new bitmap first, so the overlay never touches the caller's
        // base; a null or recycled overlay leaves just the scaled base.
        Bitmap out = scaleBitmap(base, width, height);
        if (overlay != null && !overlay.isRecycled()) {
            new Canvas(out).drawBitmap(overlay, new Rect(0, 0, overlay.getWidth(), overlay.getHeight()),
                    new Rect(0, 0, width, height), new Paint(Paint.FILTER_BITMAP_FLAG));
        }
        return out;
    }

    /**
     * Paints an anti-aliased rounded rectangle as a mask, then draws src under SRC_IN so its
     * pixels survive only where the mask has alpha; the corners end up transparent and the size
     * stays the same.
     */
    public static Bitmap roundCorners(Bitmap src, float radius) {
        if (src == null || src.isRecycled()) {
            return null;
        }
        Bitmap out = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        canvas.drawRoundRect(new RectF(0, 0, src.getWidth(), src.getHeight()), radius, radius, paint);
        // SRC_IN keeps the source only where the destination already has alpha, so the mask has to
        // be drawn before this mode is set.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(src, 0, 0, paint);
        return out;
    }

    public static Bitmap roundCorners(Bitmap src) {
        return roundCorners(src, CORNER_RADIUS);
    }

    public static Bitmap roundCorner(Bitmap src) {
        return roundCorners(src, CORNER_RADIUS);
    }

    public static Bitmap toRoundCorner(Bitmap src, float radius) {
        return roundCorners(src, radius);
    }

    /** The look of a list preview: rounded corners. */
    public static Bitmap processBitmap(Bitmap src) {
        return roundCorners(src, CORNER_RADIUS);
    }

    public static Bitmap process(Bitmap src) {
        return processBitmap(src);
    }

    public static Bitmap toDisplayBitmap(Bitmap src) {
        return processBitmap(src);
    }

    public static Bitmap createPreviewBitmap(Bitmap src) {
        return processBitmap(src);
    }

    /** The src keeps only what lies under the mask's opaque pixels; the result has the mask's size. */
    public static Bitmap applyMask(Bitmap src, Bitmap mask) {
        if (src == null || mask == null) {
            return null;
        }
        Bitmap out = Bitmap.createBitmap(mask.getWidth(), mask.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        // The mask is drawn plainly at its own size and src is then stretched to that size, so
        // partly transparent mask pixels leave src partly transparent too.
        canvas.drawBitmap(mask, 0, 0, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(src, new Rect(0, 0, src.getWidth(), src.getHeight()), new Rect(0, 0, mask.getWidth(), mask.getHeight()), paint);
        return out;
    }

    public static Bitmap copyBitmap(Bitmap src) {
        if (src == null || src.isRecycled()) {
            return null;
        }
        return src.copy(Bitmap.Config.ARGB_8888, true);
    }

    /** Re-encoded as a JPEG at quality 85 and decoded again, which keeps the memory of a cached image small. */
    public static Bitmap compress(Bitmap src) {
        if (src == null || src.isRecycled()) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // JPEG has no alpha channel, so transparent areas come back opaque; decodeStream returns
        // null when the bytes cannot be decoded.
        src.compress(Bitmap.CompressFormat.JPEG, 85, out);
        return BitmapFactory.decodeStream(new ByteArrayInputStream(out.toByteArray()));
    }

    /** The file decoded at the largest power-of-two reduction that still covers width x height. */
    public static Bitmap decodeSampled(String path, int width, int height) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // The first pass read only the size. The sample doubles while one more halving still meets
        // both requested sides: a 4000x3000 file for 800x600 goes 1, 2 (2000x1500), 4 (1000x750)
        // and stops since 4000 / 8 = 500 is below 800.
        while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    public static Bitmap decodeSampledBitmap(String path, int width, int height) {
        return decodeSampled(path, width, height);
    }

    public static Bitmap decodeScaled(String path, int width, int height) {
        return decodeSampled(path, width, height);
    }

    public static Bitmap decodeScaledBitmap(String path, int width, int height) {
        return decodeSampled(path, width, height);
    }

    public static Bitmap decodeBitmapFile(String path, int width, int height) {
        return decodeSampled(path, width, height);
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable) {
            // A BitmapDrawable hands back its own bitmap rather than a new one.
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // A drawable with no intrinsic size reports -1, which Math.max turns into 1, so it is
        // drawn into a 1x1 bitmap.
        int w = Math.max(1, drawable.getIntrinsicWidth());
        int h = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return out;
    }
}
