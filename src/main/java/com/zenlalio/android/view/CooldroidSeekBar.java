/*
 * Builds a SeekBar whose track and thumb come from fixed drawable resources, with each bitmap in
 * the track redrawn as a rounded shape that repeats horizontally. Every constructor ends in the
 * three-argument one, which lets the superclass apply the style and then calls init, so init's
 * drawables replace the style's. ylTileify walks the drawable tree recursively and rebuilds layers
 * and state lists around the converted bitmaps.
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
import android.widget.SeekBar;

public class CooldroidSeekBar extends SeekBar
{
	/**
	 * Holds the first bitmap ylTileify meets; later bitmaps do not replace it.
	 */
	Bitmap mSampleTile;

	public CooldroidSeekBar(Context context)
	{
		this(context, null);
	}

	public CooldroidSeekBar(Context context, AttributeSet attrs)
	{
		this(context, attrs, android.R.attr.seekBarStyle);
	}

	public CooldroidSeekBar(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init();
	}

	private void init()
	{
	    	Drawable progressDrawable = mContext.getResources().getDrawable(R.drawable.yl_cooldroid_seekbar_progress_horizontal_yellow);
	    	// A missing progress drawable leaves the inherited one in place; the thumb is set
	    	// either way.
	    	if(progressDrawable != null)
                {
	    		setProgressDrawable(ylTileify(progressDrawable, false));
	    	}
	    	setThumb(mContext.getResources().getDrawable(R.drawable.yl_cooldroid_seekbar_thumb_yellow));
	}
	
	Shape getYlDrawableShape () {
        // The eight values give an x and a y radius of 5 pixels for each of the four corners, and
        // no inner rectangle is cut out.
        float[] roundedCorners = new float[] { 5, 5, 5, 5, 5, 5, 5, 5 };
        return new RoundRectShape(roundedCorners, null, null);
    }

	@Deprecated
	public final void setInitValue(int value)
	{
		setProgress(value);
	}

	protected Drawable ylTileify(Drawable drawable, boolean clip)
	{
        if (drawable instanceof LayerDrawable) {
            LayerDrawable background = (LayerDrawable) drawable;
            final int N = background.getNumberOfLayers();
            Drawable[] outDrawables = new Drawable[N];
            
            for (int i = 0; i < N; i++) {
                int id = background.getId(i);
                // Only the progress and secondary progress layers are clipped, so the background
                // keeps its full width while those two show only the part that matches their
                // level.
                outDrawables[i] = ylTileify(background.getDrawable(i),
                		(id == android.R.id.progress || id == android.R.id.secondaryProgress));
            }
            
            LayerDrawable newBg = new LayerDrawable(outDrawables);
            
            // Copying the ids keeps the progress layers findable by id in the rebuilt drawable.
            for (int i = 0; i < N; i++) {
                newBg.setId(i, background.getId(i));
            }

            return newBg;
        } else if (drawable instanceof StateListDrawable) {
            StateListDrawable in = (StateListDrawable) drawable;
            StateListDrawable out = new StateListDrawable();
            int numStates = in.getStateCount();
            for (int i = 0; i < numStates; i++) {
                out.addState(in.getStateSet(i), ylTileify(in.getStateDrawable(i), clip));
            }
            
            return (Drawable) out;
        } else if (drawable instanceof BitmapDrawable) {
            final BitmapDrawable bitmap = (BitmapDrawable) drawable;
            Bitmap tileBitmap = bitmap.getBitmap();
            if (mSampleTile == null) {
                mSampleTile = tileBitmap;
            }
            final ShapeDrawable shapeDrawable = new ShapeDrawable(getYlDrawableShape());
            // The bitmap repeats along the width and its edge pixels stretch along the height, so
            // a narrow tile fills a track of any length.
            final BitmapShader bitmapShader = new BitmapShader(tileBitmap,
                                        Shader.TileMode.REPEAT, Shader.TileMode.CLAMP);
            shapeDrawable.getPaint().setShader(bitmapShader);

            // The clip is anchored at the left and runs horizontally: a level of 5000 out of 10000
            // shows the left half of the shape.
            return (clip) ? new ClipDrawable(shapeDrawable, Gravity.LEFT,
                                        ClipDrawable.HORIZONTAL) : (Drawable) shapeDrawable;
        }

        return drawable;
    }
}
