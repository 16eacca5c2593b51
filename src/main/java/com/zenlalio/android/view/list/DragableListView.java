/*
 * Lets the user reorder list rows by pressing a handle inside a row and dragging it. A press
 * inside the handle's horizontal range turns the row into a bitmap shown in a separate window
 * overlay that takes no touches. onTouchEvent then moves that overlay, reports target positions to
 * the drag listener, collapses or expands rows through doExpansion, and scrolls the list near its
 * edges, either directly or through the repeating CheckForScroll runnable. Release removes the
 * overlay, reports the original and final positions to the drop listener and restores every row's
 * height. The listeners installed on attach forward row creation, clicks, drags and drops to a
 * replaceable DragableProcessor, whose default hooks do nothing.
 */
package com.zenlalio.android.view.list;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.zenlalio.android.utils.LayoutUtils;
import com.zenlalio.android.utils.LogUtil;

public class DragableListView extends BaseListView{
    /**
     * Used with THREE to split the view height into thirds for the scroll bounds.
     */
    private static final int TWO = 2;
    private static final int THREE = 3;

    private static final String WINDOW_SERVICE_NAME = "window";
    private static final String TAG = "DragableListView";

    private static final float SCALE_FACTOR = 0.92f;

    private static final float LEFT_HIT_FACTOR = 0.95f;
    
    private static final float RIGHT_HIT_FACTOR = 1.05f;

    /**
     * Distance in pixels the finger can move before it counts as motion; it widens the initial
     * scroll bounds around the press point.
     */
    private int mTouchSlop;
    private Bitmap mDragBitmap;
    /**
     * Keeps the CheckForScroll loop alive; onTouchEvent clears it to stop the loop and sets it
     * when the finger enters the outer tenth of the view.
     */
    private boolean mAutoScroll;
    /**
     * Loaded from a dimension resource, but onInterceptTouchEvent overwrites both heights with the
     * first child's height on every event while children exist.
     */
    private int mItemHeightNormal;
    private int mItemHeightExpanded;
    private int mDragPoint; // at what offset inside the item did the user grab it
    private int mCoordOffset; // The difference between screen coordinates and coordinates in this view
    private int mFirstDragPos; // Where was the dragged item originally
    /**
     * View-relative y thresholds: dragging above mUpperBound or below mLowerBound scrolls the
     * list.
     */
    private int mUpperBound;
    private int mLowerBound;
    /**
     * View height captured when a drag starts; the bounds and the outer-tenth auto-scroll bands
     * are computed from it.
     */
    private int mHeight;
    private Rect mTempRect = new Rect();
    private ImageView mDragView;
    private int mDragPos; // current position of the dragged item
    /**
     * Layout of the overlay window; only its y changes while dragging, so the overlay stays at the
     * left edge.
     */
    private
    WindowManager.LayoutParams mWindowParams;
    private CheckForScroll mAutoScroller;
    /**
     * Last y seen by onTouchEvent during a drag; CheckForScroll reads it to decide direction.
     */
    private int mMotionY;
    private WindowManager mWindowManager;
    private DropListener mDropListener;
    private DragListener mDragListener;
    private DragableProcessor mDragableProcessor = new DragableProcessor();
    private int mDragViewId;
    private int dragBackgroundRID;
    
    private int mListItemViewResid;
    /**
     * -1 means no custom drag-flag image; onCreateItemView sets the handle image only when the
     * value is positive.
     */
    private int mDragFlagResid = -1;

    public DragableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        internalInit(context);
    }

    public DragableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        internalInit(context);
    }

    public DragableListView(Context context) {
        this(context, null);
    }
    
    @Override
    protected void initialize() {
        super.initialize();
        setlistItemViewId(R.id.listview_dragable_item);
        setViewsId(new int[] {R.id.listview_dragable_text, R.id.listview_dragable_dragflag});
        setDragViewId(R.id.listview_dragable_dragflag);
    }

    /**
     * Pulls the bounds back to the thirds once the finger has crossed them. Example with mHeight
     * 900 and a press at 200 with slop 16: the upper bound starts at min(184, 300) = 184, and
     * after the finger reaches 300 it becomes 300.
     */
    private void adjustScrollBounds(final int y) {
        if (y >= mHeight / THREE) {
            mUpperBound = mHeight / THREE;
        }
        if (y <= mHeight * TWO / THREE) {
            mLowerBound = mHeight * TWO / THREE;
        }
    }

    /**
     * Snapshots the row with the drag background applied, then puts the row's own background back
     * so the list row itself is unchanged.
     */
    private Bitmap createDragViewBitmap(final View v) {
        v.setDrawingCacheEnabled(true);
        final Drawable bg = v.getBackground();
        if (this.dragBackgroundRID != 0) {
            v.setBackgroundResource(this.dragBackgroundRID);
        } else {
        // Fallback background resource used when setDragItemBackgroundResid was never called.
        v.setBackgroundResource(34078876);
        }
        final Bitmap bitmap = Bitmap.createBitmap(v.getDrawingCache());
        v.setBackgroundDrawable(bg);
        return bitmap;
    }

    private void doExpansion() {
        // Child index of the row being dragged; it may be off screen, in which case first is null
        // and no row matches it.
        View first = getChildAt(mFirstDragPos - getFirstVisiblePosition());
        int dragPos = mDragPos - getFirstVisiblePosition();
        // When the target is below the original row, that row collapses to zero height above the
        // target, so the child to expand sits one index further down. Example: first visible 0,
        // original 2, target 5 gives child 2 height 0 and child 6 the expanded height.
        if (mDragPos > mFirstDragPos) {
            dragPos++;
        }
        int idx = 0;
        while (true) {
            View cur = getChildAt(idx);
            if (cur == null) {
                return;
            }
            int height = this.mItemHeightNormal;
            int visibility = View.VISIBLE;

            if (cur.equals(first)) {
                // Before the finger leaves the starting position the original row keeps its height
                // but is hidden, so the overlay appears to lift it out; once it moves, the row
                // collapses to height 0.
                if (mDragPos == mFirstDragPos) {
                    visibility = View.INVISIBLE;
                } else {
                    height = 0;
                }
            } else if (idx == dragPos && mDragPos < getCount() - 1) {
                height = this.mItemHeightExpanded;
            }
            ViewGroup.LayoutParams layoutparams = cur.getLayoutParams();
            layoutparams.height = height;
            cur.setLayoutParams(layoutparams);
            cur.setVisibility(visibility);
            idx++;
        }
    }

    private void dragView(int x, int y) {
        // Converts the view-relative touch y to screen y while keeping the grab offset. Example:
        // touch y 300, grab 40 px below the row top, view top at screen 100 gives window y 360.
        this.mWindowParams.y = y - this.mDragPoint + this.mCoordOffset;
        this.mWindowManager.updateViewLayout(this.mDragView, this.mWindowParams);
    }

    /**
     * Callers pass the horizontal touch coordinate first and the vertical one second, so the check
     * on the second argument tests whether the point is above the view.
     */
    private int getItemForPosition(int y, int x) {
        final int position = myPointToPosition(y, x);
        if (position < 0 && x < 0) {
            // at top of list, ie point is somewhere above first item
            return 0;
        }else {
            return position;
        }
    }

    private void internalInit(Context context) {
        this.mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        Resources res = getResources();
        this.mItemHeightNormal = res.getDimensionPixelSize(R.dimen.normal_height);
        this.mItemHeightExpanded = res.getDimensionPixelSize(R.dimen.expanded_height);
    }

    /**
     * Hit-tests children from last to first with their hit rectangles. For a point above the view
     * it probes one normal row height lower and returns the position before the one hit. Example:
     * y -10, row height 100, first visible 5 gives a probe at 90 that hits position 5, so the
     * result is 4. With first visible 0 the scan runs and returns -1, and getItemForPosition turns
     * that into 0.
     */
    private int myPointToPosition(final int ipoint, final int jpoint) {
        if (jpoint < 0) {
            final int position = myPointToPosition(ipoint, jpoint + this.mItemHeightNormal);
            if (position > 0) {
                return position - 1;
            }
        }
        final Rect frame = this.mTempRect;
        final int count = getChildCount();
        for (int i = count - 1; i >= 0; i--) {
            final View child = getChildAt(i);
            child.getHitRect(frame);
            if (frame.contains(ipoint, jpoint)) {
                return getFirstVisiblePosition() + i;
            }
        }
        return -1;
    }

    private void startDragging(final Bitmap bm, final int y) {
        // Removes any overlay left from an earlier drag so only one overlay window exists.
        stopDragging();
        this.mWindowParams = new WindowManager.LayoutParams();
        mWindowParams.gravity = Gravity.TOP;
        mWindowParams.x = 0;
        mWindowParams.y = y - mDragPoint + mCoordOffset;

        mWindowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mWindowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        // Not focusable and not touchable, so the touches keep reaching this list while the
        // overlay follows them. Keep-screen-on holds the display awake during the drag.
        mWindowParams.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                                  | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                                  | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                                  | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        mWindowParams.format = PixelFormat.TRANSPARENT;
        mWindowParams.windowAnimations = 0;
        ImageView imageview = new ImageView(this.mContext);
        imageview.setImageBitmap(bm);
        // Kept so stopDragging can recycle the bitmap when the overlay goes away.
        mDragBitmap = bm;
        mWindowManager = (WindowManager) this.mContext.getSystemService(WINDOW_SERVICE_NAME);
        mWindowManager.addView(imageview, this.mWindowParams);
        mDragView = imageview;
    }

    private void stopDragging() {
        if (mDragView != null) {
            WindowManager wm = (WindowManager) mContext.getSystemService(WINDOW_SERVICE_NAME);
            wm.removeView(mDragView);
            // The image is cleared from the ImageView before the bitmap is recycled below, so the
            // view never draws a recycled bitmap.
            mDragView.setImageDrawable(null);
            mDragView = null;
        }
        if (mDragBitmap != null) {
            if (!mDragBitmap.isRecycled()) {
                mDragBitmap.recycle();
            }
            mDragBitmap = null;
        }
    }

    /**
     * Gives every child back the normal height and makes it visible, undoing doExpansion. When it
     * runs out of children it optionally rebinds the adapter at the same scroll offset, then
     * forces a layout and retries the same index. The loop stops when that layout still yields no
     * child there. Every caller here passes false.
     */
    private void unExpandViews(final boolean deletion) {
        int idx = 0;
        while (true) {
            View v = getChildAt(idx);
            if (v == null) {
                if (deletion) {
                    // re-set the adapter and restore the scroll position
                    final int position = getFirstVisiblePosition();
                    final int y = getChildAt(0).getTop();
                    setAdapter(getAdapter());
                    setSelectionFromTop(position, y);
                }
                // force children to be recreated where needed
                try {
                    // An IllegalStateException from layout is only logged; v stays null, which
                    // ends the loop.
                    layoutChildren();
                    v = getChildAt(idx);
                } catch (IllegalStateException e) {
                    LogUtil.d(TAG, "Catch a Illegal State Exception");
                }
                if (v == null) {
                    break;
                }
            }
            final ViewGroup.LayoutParams params = v.getLayoutParams();
            params.height = mItemHeightNormal;
            v.setLayoutParams(params);
            v.setVisibility(View.VISIBLE);
            idx++;
        }
    }
    
    /**
     * Returns -1 unless setDragFlagResid was called.
     */
    public final int getDragFlagResid() {
        return mDragFlagResid;
    }

    public void setDragListener(DragListener dragListener) {
        this.mDragListener = dragListener;
    }


    public void setDropListener(DropListener dropListener) {
        this.mDropListener = dropListener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        
        setListItemProcessor(new ListItemProcessor() {
            
            @Override
            protected void beforeListItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Click hooks receive the holder's view15 content view rather than the row view.
                view = getViewHolder(view).view15;
                mDragableProcessor.beforeListItemClick(parent, view, position, id);
            }

            @Override
            protected void afterListItemClick(AdapterView<?> parent, View view, int position, long id) {
                view = getViewHolder(view).view15;
                mDragableProcessor.afterListItemClick(parent, view, position, id);
            }

            @Override
            protected boolean isEnabled(int position) {
                return mDragableProcessor.isEnabled(position);
            }

            @Override
            protected View onCreateDisableItemView(int position, View view, ViewGroup parent) {
                return mDragableProcessor.onCreateDisableItemView(position, view, parent);
            }

            @Override
            protected void onListItemClick(AdapterView<?> parent, View view, int position, long id) {
                view = getViewHolder(view).view15;
                mDragableProcessor.onListItemClick(parent, view, position, id);
            }

            @Override
            protected void onCreateItemView(int position, View view, ViewGroup parent) {
                ListItemViewHolder holder = getViewHolder(view);
                // Only a positive resource id replaces the handle image; the -1 default keeps the
                // layout's image.
                if (mDragFlagResid > 0) {
                    ((ImageView)holder.view2).setImageResource(mDragFlagResid);
                }
                ViewGroup linearLayout = (ViewGroup) holder.view1;
                View itemview = holder.view15;
                // The content layout is added into view1 once and cached in the holder, so
                // recycled rows reuse it.
                if (itemview == null) {
                    itemview = LayoutUtils.setLayout(mContext, linearLayout, mListItemViewResid);
                    holder.view15 = itemview;
                }
                mDragableProcessor.onCreateItemView(position, itemview, parent);
            }
        });
        
        setDropListener(new DropListener() {
            
            @Override
            public void drop(int from, int to) {
                mDragableProcessor.onDrop(from, to);
            }
        });
        
        setDragListener(new DragListener() {
            
            @Override
            public void drag(int from, int to) {
                mDragableProcessor.onDrag(from, to);
            }
        });
    }
    
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        final int action = ev.getAction();
        final View child = getChildAt(0);
        boolean result = false;
        if (child != null) {
            // Normal and expanded heights follow the first child's current height, so doExpansion
            // expands the target row to the same height as the others.
            mItemHeightNormal = child.getHeight();
            mItemHeightExpanded = mItemHeightNormal;
        }
        if (mDragListener != null || mDropListener != null) {
            switch (action) {
            case MotionEvent.ACTION_DOWN:
                final int x = (int) ev.getX();
                final int y = (int) ev.getY();
                final int itemnum = pointToPosition(x, y);
                if (itemnum != INVALID_POSITION) {
                    final ViewGroup itemView;
                    try {
                        // Rows that are not a ViewGroup cannot hold a handle; the event is
                        // declined without passing it to the superclass.
                        itemView = (ViewGroup) getChildAt(itemnum - getFirstVisiblePosition());
                    } catch (ClassCastException e) {
                        return false;
                    }
                    // Offset of the press inside the row and the view's offset on screen; dragView
                    // and startDragging combine them to place the overlay.
                    mDragPoint = y - itemView.getTop();
                    mCoordOffset = ((int) ev.getRawY()) - y;
                    View dragBox = itemView.findViewById(mDragViewId);
                    Rect r = this.mTempRect;
                    dragBox.getDrawingRect(r);

                    // start dragging only when the touch is around the drag handle
                    if (x > dragBox.getLeft() * LEFT_HIT_FACTOR
                            && x < dragBox.getRight() * RIGHT_HIT_FACTOR) {                  	
                            startDragging(createDragViewBitmap(itemView), y);
                            mDragPos = itemnum;
                            mFirstDragPos = mDragPos;
                            mHeight = getHeight();
                            final int touchSlop = mTouchSlop;
                            // Bounds start just beyond the touch slop around the press, but never
                            // closer to the middle than the thirds. Example: height 900, press at
                            // 200, slop 16 gives 184 and 600.
                            mUpperBound = Math.min(y - touchSlop, mHeight / THREE);
                            mLowerBound = Math.max(y + touchSlop, mHeight * TWO / THREE);
                            // Not intercepting lets the press continue; because mDragView is now
                            // set, the following moves are handled by this view's onTouchEvent.
                            return false;
	
                    }
                    // A press outside the handle cancels any overlay left over from earlier.
                    stopDragging();
                }
                break;
            case MotionEvent.ACTION_UP:
                stopDragging();
                unExpandViews(false);
                break;
            default:
                break;
            }
        }
        result = super.onInterceptTouchEvent(ev);
        return result;
    }

    /**
     * Repeats every 64 ms while mAutoScroll is set. In the bottom tenth it scrolls 64 px over 32
     * ms while rows remain below, and once the last row is visible it moves 1 px at a time until
     * that row's bottom reaches the bottom padding. In the top tenth it scrolls up 64 px until the
     * first row's top meets the top padding. Reaching an end sets scrollBy to 0 but keeps the loop
     * running until onTouchEvent clears the flag.
     */
    private class CheckForScroll implements Runnable {
        public void run() {
            int scrollBy = 0;
            int dur = 32;
            if (mAutoScroll) {
                if (mMotionY > mHeight * 9 / 10) {
                    if (getLastVisiblePosition() < getCount() - 1) {
                        scrollBy = 64;
                    }
                    if (getLastVisiblePosition() == getCount() - 1) {
                        View last = getChildAt(getChildCount() - 1);
                        int baseline = getHeight() - getPaddingBottom();
                        if (last != null) {
                            if (last.getBottom() <= baseline) {
                                scrollBy = 0;
                                mAutoScroll = true;
                            } else {
                                scrollBy = 1;
                                dur = 1;
                            } 
                        } else {
                            scrollBy = 1;
                            dur = 1;
                        }
                    }
                } else if (mMotionY < mHeight * 1 / 10) {
                    scrollBy = -64;
                    if (getFirstVisiblePosition() == 0
                        && getChildAt(0).getTop() >= getPaddingTop()) {
                        scrollBy = 0;
                        mAutoScroll = true;
                    }
                }
                
                if (scrollBy != 0) {
                    smoothScrollBy(scrollBy, dur);
                }
                postDelayed(this, 64);
            }
        }
    }
    
    public static interface DragListener {
        void drag(int from, int to);
    }

    public static interface DropListener {
        void drop(int from, int to);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Takes over touch handling only while a drag overlay exists; otherwise the list behaves
        // normally. The return of true consumes every event during a drag.
        if ((mDragListener != null || mDropListener != null) && mDragView != null) {
            final int action = ev.getAction();
            switch (action) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int x = (int) ev.getX();
                int y = (int) ev.getY();
                
                // Clearing the flag stops the CheckForScroll loop on its next run.
                this.mAutoScroll = false;
                final int mpostion = getItemForPosition(x, y);
                if (mpostion >= 0) {
                    // A cancel keeps the last position reached while moving; only a real release
                    // moves the drop target to the release point.
                    if (action == MotionEvent.ACTION_UP) {
                        this.mDragPos = mpostion;
                    }
                }
                
                Rect r = this.mTempRect;
                this.mDragView.getDrawingRect(r);                
                stopDragging();
                // The drop listener gets the original position and the final position, which may
                // be equal.
                if (mDropListener != null && mDragPos >= 0
                        && mDragPos < getCount()) {
                    mDropListener.drop(mFirstDragPos, mDragPos);
                }
                unExpandViews(false);

                break;

            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                x = (int) ev.getX();
                y = (int) ev.getY();
                dragView(x, y);
                final int itemnum = getItemForPosition(x, y);
                if (itemnum >= 0) {
                    // The drag listener hears about each change of target row, and also the
                    // initial press, with the previous and new positions.
                    if (action == MotionEvent.ACTION_DOWN
                            || itemnum != mDragPos) {
                        if (mDragListener != null) {
                            mDragListener.drag(mDragPos, itemnum);
                        }
                        mDragPos = itemnum;
                        doExpansion();
                    }

                    int speed = 0;
                    int yHeight = 16;
                    // Scrolling here is a small step of 16 px over 16 ms, or 1 px over 1 ms near
                    // the end of the list, for each move event beyond the bounds.
                    adjustScrollBounds(y);
                    if (y > mLowerBound) {
                        // scroll the list up a bit
                        speed = 16;
                        if (getLastVisiblePosition() == getCount() - 1) {
                            View last = getChildAt(getChildCount() - 1);
                            int baseline = getHeight() - getPaddingBottom();
                            if (last != null) {
	                            if (last.getBottom() <= baseline) {
	                                speed = 0;
	                            } else {
	                                speed = 1;
	                                yHeight = 1;
	                            }
                            } else {
                                speed = 1;
                                yHeight = 1;
                            }
                        }
                        
                    } else if (y < mUpperBound) {
                        // scroll the list down a bit
                        speed = -16;
                        if (getChildCount() > 0
                            && getFirstVisiblePosition() == 0
                            && getChildAt(0).getTop() >= getPaddingTop()) {
                            speed = 0;
                        }
                    }
                    mMotionY = y;
                    // Inside the outer tenth bands, for example below 810 or above 90 in a 900 px
                    // view, scrolling is handed to CheckForScroll. removeCallbacks before post
                    // keeps a single loop queued, and mAutoScroll keeps it from restarting on
                    // every move.
                    if (speed != 0 && (mMotionY > mHeight * 9 / 10
                                           || mMotionY < mHeight * 1 / 10)) {
                        if (this.mAutoScroller == null) {
                            this.mAutoScroller = new CheckForScroll();
                        }
                        if (!this.mAutoScroll) {
                            this.mAutoScroll = true;
                            this.removeCallbacks(this.mAutoScroller);
                            this.post(this.mAutoScroller);
                        }
                    } else {
                        // Between the bounds and the bands the loop is stopped and the single step
                        // is applied instead.
                        this.mAutoScroll = false;
                        if (speed != 0) {
                            smoothScrollBy(speed, yHeight);
                        }
                    }
                }
                break;
            default:
                break;
            }
            return true;

        }
        return super.onTouchEvent(ev);
    }

	/**
	 * Default hooks that do nothing: every position is enabled and no disabled-item view is
	 * supplied. Subclass it and pass it to setDragableProcessor to react to row creation, clicks,
	 * drags and drops.
	 */
	public static class DragableProcessor {
        protected void beforeListItemClick(AdapterView<?> parent, View view, int position, long id) {}
        
        protected void afterListItemClick(AdapterView<?> parent, View view, int position, long id) {}
        
        protected boolean isEnabled(int position) {
            return true;
        }
        
        protected View onCreateDisableItemView(int position, View convertView, ViewGroup parent) {
            return null;
        }
        protected void onListItemClick(AdapterView<?> parent, View view, int position, long id) {}
        
        protected void onCreateItemView(int position, View view, ViewGroup parent) {}
        
        protected void onDrop(int from, int to) {}

        protected void onDrag(int from, int to) {}
        
    }

    /**
     * Passing null restores the default processor, so the listeners never see a null processor.
     */
    public final void setDragableProcessor(DragableProcessor dragableProcessor) {
        mDragableProcessor = dragableProcessor;
        if (mDragableProcessor == null) {
            mDragableProcessor = new DragableProcessor();
        }
    }
    
    public final void setDragViewId(int dragViewId) {
        mDragViewId = dragViewId;
    }
    
    
    /**
     * A value of 0 makes createDragViewBitmap use its fallback background.
     */
    public void setDragItemBackgroundResid(int resid) {
        this.dragBackgroundRID = resid;
    }
    
    public final void setListItemViewResid(int itemViewResid) {
        mListItemViewResid = itemViewResid;
    }

    public final void setDragFlagResid(int dragFlagResid) {
        mDragFlagResid = dragFlagResid;
    }

}
