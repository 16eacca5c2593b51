/*
 * Plays an animated GIF inside a View by decoding every frame up front and cycling through them on
 * the UI thread. setGif releases any previous frames, decodes a raw resource or stream, takes the
 * first frame's delay as a fixed interval, fills the frame list and starts playback. Frames wider
 * than 360 pixels are scaled down to that width into a second list and the full-size frame is
 * recycled, and onDraw uses that second list whenever it has entries. The view is its own
 * Runnable: each run redraws, advances the shared frame index with wrap-around and reposts itself,
 * while pause, stop and releaseBitmapArray cancel or reset that loop.
 */
package com.zenlalio.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.zenlalio.android.utils.LogUtil;

import java.io.InputStream;
import java.util.ArrayList;

public class GIFView extends View implements Runnable
{
    /**
     * Frame interval in milliseconds, used when the first frame's delay is zero or negative.
     */
    private static final int DEFAULT_REFRESH_TIME = 100;
    
    /**
     * Widest width in pixels that is drawn; wider GIFs are scaled down to it.
     */
    private static final int WIDTH = 360;
    
    /**
     * Guards start so that only one run callback is queued; run itself never checks it, so only
     * removeCallbacks ends the loop.
     */
    private boolean mIsStart;
    
    private int mRefreshTime;
    
    private int mFrameCnt;
    
    private int mPlayFrameIndex;
    
    private ArrayList<Bitmap> mBitmapArray;
    
    /**
     * Filled only when the GIF is wider than WIDTH.
     */
    private ArrayList<Bitmap> mZoomBitmapArray;
    
    private GIFDecode decode;
    
    float scaleW = 0;
    float scaleH = 0;
    private int  heigth,scaleHeigth;
    private int  scaleWidth,width;
        
    public GIFView(Context context)
    {
        super(context, null);
        mPlayFrameIndex = 0;
        mFrameCnt = 0;
        mIsStart = false;
        
        heigth = 0;
        scaleHeigth = 0;
        scaleWidth = 0;
        width = 0;
        
        if (mBitmapArray == null)
        {
            mBitmapArray = new ArrayList<Bitmap>();
        }
        
        if(mZoomBitmapArray == null)
        {
            mZoomBitmapArray = new ArrayList<Bitmap>();
        }
    }
    
    public GIFView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        mPlayFrameIndex = 0;
        mFrameCnt = 0;
        mIsStart = false;
        
        heigth = 0;
        scaleHeigth = 0;
        scaleWidth = 0;
        width = 0;
        
        if (mBitmapArray == null)
        {
            mBitmapArray = new ArrayList<Bitmap>();
        }
        
        if(mZoomBitmapArray == null)
        {
            mZoomBitmapArray = new ArrayList<Bitmap>();
        }
    }

    public int getScaleHeigth()
    {
        return scaleHeigth;
    }

    public int getScaleWidth()
    {
        return scaleWidth;
    }
    
    /**
     * setScale(i) reads the frame just added at index i, so mBitmapArray must start out empty,
     * which releaseBitmapArray ensures inside setGif.
     */
    protected void initArrayList(GIFDecode d)
    {
        if (d != null)
        {
            for (int i = 0; i < d.getFrameCount(); i++ )
            {
                mBitmapArray.add(d.getFrame(i));
                
                setScale(i);
            }
            // Recycled full-size entries stay in the list, so this count also equals the size of
            // the scaled list.
            mFrameCnt = mBitmapArray.size();         
        }
    }
    
    @Override
    protected void onDraw(Canvas canvas)
    {   
        // The scaled list wins because its full-size counterparts have already been recycled.
        if (!mZoomBitmapArray.isEmpty())
        {
            canvas.drawBitmap(mZoomBitmapArray.get(mPlayFrameIndex), 0, 0, new Paint());
        }else if (!mBitmapArray.isEmpty())
        {
            canvas.drawBitmap(mBitmapArray.get(mPlayFrameIndex), 0, 0, new Paint());
        }
        return;
    }
    
    public void pause()
    {
        mIsStart = false;
        removeCallbacks(this);
    }
    
    public void releaseBitmapArray()
    {
        if ((mZoomBitmapArray != null) && (!mZoomBitmapArray.isEmpty()))
        {
            for (int i = 0; i < mZoomBitmapArray.size(); i++ )
            {
                mZoomBitmapArray.get(i).recycle();
            }
            
            mZoomBitmapArray.clear();
        }
        
        if ((mBitmapArray != null) && (!mBitmapArray.isEmpty()))
        {
            for (int i = 0; i < mBitmapArray.size(); i++ )
            {
                mBitmapArray.get(i).recycle();
            }
            
            mBitmapArray.clear();
        }
        
        if (decode != null)
        {
            decode.destroy();
        }
        mFrameCnt = 0;
        mPlayFrameIndex = 0;
    }
    
    @Override
    public void run()
    {
        // invalidate only schedules the draw, so onDraw runs after the increment below and shows
        // the new index.
        invalidate();
        mPlayFrameIndex++;
        
        // With 4 frames the index goes 3, then 4, which wraps back to 0.
        if (mPlayFrameIndex >= mFrameCnt)
        {
            mPlayFrameIndex = 0;
        }
        
        // Every frame uses the same interval, taken from frame 0.
        postDelayed(this, mRefreshTime);
    }
    
    public void setGif(int rawResId)
    {
        releaseBitmapArray();
        decode = new GIFDecode();
        
        // A non-zero result counts as failure: nothing is played, and the old frames have already
        // been released.
        if (0 != decode.read(getResources().openRawResource(rawResId)))
        {
            LogUtil.e("GIFView", "setGif(" + rawResId + "), GIFDecode.read() return error!");
        }
        else
        {
            mRefreshTime = decode.getDelay(0);
            
            if (mRefreshTime <= 0)
            {
                mRefreshTime = DEFAULT_REFRESH_TIME;
            }
            
            initArrayList(decode);
            
            // Clearing the flag makes start reschedule the loop even if an earlier GIF was
            // playing.
            mIsStart = false;
            start();
        }
        
    }

    public void setGif(InputStream is)
    {
        releaseBitmapArray();
        decode = new GIFDecode();
        
        if (0 != decode.read(is))
        {
            LogUtil.e("GIFView", "setGif(" + is.toString() + "), GIFDecode.read() return error!");
        }
        else
        {
            mRefreshTime = decode.getDelay(0);
            
            if (mRefreshTime <= 0)
            {
                mRefreshTime = DEFAULT_REFRESH_TIME;
            }
            
            initArrayList(decode);
            
            mIsStart = false;
            start();
        }
        
    }
    
    /**
     * Only computes the output size from decode and touches no bitmaps; decode must already be
     * set.
     */
    public void setScale()
    {
        heigth = decode.getHeight();
        width = decode.getWidth();
        
        if(width>WIDTH)
        {
            scaleW = ((float)WIDTH)/width;
            // scaleH equals scaleW, which keeps the aspect ratio: a 720x480 GIF gives 0.5 for both
            // and a 360x240 output.
            scaleH = scaleW*heigth/heigth;
            
            // A scaled height of at most one pixel leaves the height unscaled: 720x2 gives
            // 0.5*2=1, so scaleH=1 and scaleHeigth=2.
            if((scaleH*heigth)<=1)
            {
                scaleH = 1;
            }
            scaleWidth = WIDTH;
            scaleHeigth =(int)(heigth*scaleH);
        }
        else
        {
            scaleHeigth = heigth;
            scaleWidth = width;
        }
    }
    
    /**
     * Same sizing as setScale(), but it also builds the scaled copy of the frame at index and
     * recycles the source.
     */
    public void setScale(int index)
    {
        heigth = decode.getHeight();
        width = decode.getWidth();
        
        if (width > WIDTH)
        {
            scaleW = ((float) WIDTH) / width;
            scaleH = scaleW * heigth / heigth;

            if ((scaleH * heigth) <= 1)
            {
                scaleH = 1;
            }

            //防止内存溢出
            mZoomBitmapArray.add(zoomImage(mBitmapArray.get(index),scaleW, scaleH));
            // The recycled original stays in mBitmapArray, which keeps the indices of both lists
            // aligned.
            if (mBitmapArray.get(index) != null && !mBitmapArray.get(index).isRecycled() )
            {
                mBitmapArray.get(index).recycle();
            }
            
            scaleWidth = WIDTH;
            scaleHeigth = (int) (heigth * scaleH);
        }
        else
        {
            scaleHeigth = heigth;
            scaleWidth = width;
        }
    }
    
    public void start()
    {
        if (!mIsStart)
        {
            mIsStart = true;
            invalidate();   
            // Removing any pending run before posting keeps at most one copy of it in the queue.
            removeCallbacks(this);
            postDelayed(this, mRefreshTime);
        }
    }
    
    public void stop()
    {
        mIsStart = false;
        removeCallbacks(this);
        // Unlike pause, this rewinds to the first frame and redraws it.
        mPlayFrameIndex = 0;
        invalidate();
    }
    
    //图片进行缩放
    public Bitmap zoomImage(Bitmap bitmap, float sx,float sy)
    {
        // The result is the source size times sx and sy; passing true filters the pixels while
        // scaling.
        int srcWidth = bitmap.getWidth();
        int srcHeight = bitmap.getHeight();
        Matrix mtx = new Matrix();
        mtx.postScale(sx, sy);
        return Bitmap.createBitmap(bitmap, 0, 0, srcWidth, srcHeight, mtx, true);
    }
}
