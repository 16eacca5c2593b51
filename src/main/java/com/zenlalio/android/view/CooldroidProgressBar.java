/*
 * A progress bar that, at construction, loads a drawable resource, rebuilds it with ylTileify and
 * uses it as the progress drawable. It also clears secondary progress and sets side padding from
 * an integer resource. ylTileify walks LayerDrawable and StateListDrawable trees and turns each
 * BitmapDrawable into a rounded ShapeDrawable painted by a bitmap shader. Bitmaps under the
 * progress and secondary-progress layer ids are wrapped in horizontal ClipDrawables, so
 * ProgressBar's level reveals them from the left. setYlProgressDrawable applies the same
 * conversion to a drawable the caller supplies.
 */
package com.zenlalio.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.graphics.drawable.shapes.Shape;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ProgressBar;

import com.zenlalio.android.utils.ResourceUtils;

public class CooldroidProgressBar extends ProgressBar {

    /**
     * Holds the first bitmap ylTileify meets; later calls never replace it.
     */
    Bitmap mSampleTile;

    private int defaultPadding;

    public CooldroidProgressBar(Context context) {
        this(context, null);
    }

    public CooldroidProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CooldroidProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        Drawable drawable = mContext.getResources().getDrawable(34078954);
        if (drawable != null) {
            setProgressDrawable(ylTileify(drawable, false));
        }
        // Padding is applied only on the left and right; top and bottom are zero.
        defaultPadding = ResourceUtils.getInt(34275346, mContext);
        setSecondaryProgress(0);
        setPadding(defaultPadding,0,defaultPadding,0);
    }

    Shape getYlDrawableShape() {
        // Eight values give x and y radii for the four outer corners, each 5 px; the null inset
        // means a solid shape with no inner cut-out.
        final float roundedCorners[] = new float[] { 5, 5, 5, 5, 5, 5, 5, 5 };
        return new RoundRectShape(roundedCorners, null, null);
    }

    public void setYlProgressDrawable(Drawable d) {
        if (d != null) {
            setProgressDrawable(ylTileify(d, false));
        }
    }

    /**
     * clip becomes true only for layers with id progress or secondaryProgress and is carried down
     * through state lists. Drawables that are not layer, state-list or bitmap drawables are
     * returned unchanged.
     */
    protected Drawable ylTileify(Drawable drawable, boolean clip) {

        if (drawable instanceof LayerDrawable) {
            LayerDrawable background = (LayerDrawable) drawable;
            final int N = background.getNumberOfLayers();
            Drawable[] outDrawables = new Drawable[N];

            for (int i = 0; i < N; i++) {
                int id = background.getId(i);
                outDrawables[i] = ylTileify(background.getDrawable(i),
                        (id == android.R.id.progress || id == android.R.id.secondaryProgress));
            }

            // The LayerDrawable constructor takes no ids, so the loop below copies them;
            // ProgressBar finds its progress layers by those ids.
            LayerDrawable newBg = new LayerDrawable(outDrawables);

            for (int i = 0; i < N; i++) {
                newBg.setId(i, background.getId(i));
            }

            return newBg;

        } else if (drawable instanceof StateListDrawable) {
            StateListDrawable in = (StateListDrawable) drawable;
            StateListDrawable out = new StateListDrawable();
            int numStates = in.getStateCount();
            for (int i = 0; i < numStates; i++) {
                out.addState(in.getStateSet(i),
                        ylTileify(in.getStateDrawable(i), clip));
            }
            return out;

        } else if (drawable instanceof BitmapDrawable) {
            final Bitmap tileBitmap = ((BitmapDrawable) drawable).getBitmap();
            if (mSampleTile == null) {
                mSampleTile = tileBitmap;
            }
            final ShapeDrawable shapeDrawable = new ShapeDrawable(getYlDrawableShape());
            final BitmapShader bitmapShader = new BitmapShader(tileBitmap,
                    Shader.TileMode.REPEAT, Shader.TileMode.CLAMP);
            shapeDrawable.getPaint().setShader(bitmapShader);
            // A left-gravity horizontal ClipDrawable shows a share of its width equal to
            // level/10000 from the left edge; for example, level 5000 shows the left half.
            return (clip) ? new ClipDrawable(shapeDrawable, Gravity.LEFT,
                    ClipDrawable.HORIZONTAL) : shapeDrawable;
        }

        return drawable;
    }
}
