/*
 * A ListView that, while search mode is on and the list is visible, turns drags into one-shot
 * pull-down and pull-up callbacks. It also hides the overscroll edge glow by swapping
 * AbsListView's private glow drawables for transparent ones through reflection. A pull down must
 * exceed a 10 dp threshold while the scroll state is touch-scroll; after that, a pull up past the
 * same threshold fires once. The scroll state is not tracked here: callers pass it in through
 * setScrollState, which also forwards it to an ItemListAdapter if one was set.
 */
package com.zenlalio.android.CoolThemeShop.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.zenlalio.android.CoolThemeShop.cache.ItemListAdapter;

import java.lang.reflect.Field;

public class PullListView extends ListView {
    private PullListener pullListener;
    private float lastY;
    /**
     * Pull distance in pixels, 10 dp; for example, 30 px at density 3.
     */
    private int threshold;
    private int scrollState;
    private ItemListAdapter scrollAdapter;
    private boolean isOpenSearch;

    /**
     * True while the next callback to fire is onPullDown; false after a pull down until a pull up.
     */
    private boolean canPullDown = true;
    /**
     * When true, the next move re-anchors lastY, so deltas are measured from the first move of
     * each gesture.
     */
    private boolean resetAnchor = true;

    public PullListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        threshold = (int) (10 * density);
        setEdge(this);
    }

    /**
     * Relies on the private fields mEdgeGlowTop and mEdgeGlowBottom and their mGlow and mEdge
     * fields. If any lookup or set fails, the exception is printed and the remaining steps are
     * skipped.
     */
    public void setEdge(ListView ls) {
        try {
            Class<?> cs = Class.forName(AbsListView.class.getName());
            Field topFiled = cs.getDeclaredField("mEdgeGlowTop");
            Field bottomFiled = cs.getDeclaredField("mEdgeGlowBottom");
            topFiled.setAccessible(true);
            bottomFiled.setAccessible(true);
            Object topEdge = topFiled.get(ls);
            Object bottomEdge = bottomFiled.get(ls);

            Class<?> edgeCs = Class.forName(topEdge.getClass().getName());
            Field topGlowFiled = edgeCs.getDeclaredField("mGlow");
            topGlowFiled.setAccessible(true);

            topGlowFiled.set(bottomEdge, new ColorDrawable(Color.TRANSPARENT));
            topGlowFiled.set(topEdge,
                    getResources().getDrawable(android.R.color.transparent));

            Field topEdgeFiled = edgeCs.getDeclaredField("mEdge");
            topEdgeFiled.setAccessible(true);
            topEdgeFiled.set(topEdge, new ColorDrawable(Color.TRANSPARENT));
            topEdgeFiled
                    .set(bottomEdge, new ColorDrawable(Color.TRANSPARENT));

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (getVisibility() == View.VISIBLE && isOpenSearch) {
            switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = e.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                resetAnchor = true;
                break;
            case MotionEvent.ACTION_MOVE: {
                if (resetAnchor) {
                    lastY = e.getRawY();
                    resetAnchor = false;
                }
                float deltaY = e.getRawY() - lastY;
                // Example: with a threshold of 30, moving from raw Y 500 to 540 gives a deltaY of
                // 40 and fires onPullDown once if the list is touch-scrolling.
                if (scrollState == OnScrollListener.SCROLL_STATE_TOUCH_SCROLL
                        && deltaY > threshold) {
                    if (canPullDown) {
                        if (pullListener != null) {
                            pullListener.onPullDown();
                            canPullDown = false;
                        }
                        break;
                    }
                } else if (deltaY < -threshold && canPullDown == false
                        && pullListener != null) {
                    pullListener.onPullUp();
                    canPullDown = true;
                }
                break;
            }
            }
        }
        // The event always reaches ListView, so the list keeps scrolling alongside the callbacks.
        return super.onTouchEvent(e);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Only ItemListAdapter instances are kept for setScrollState to update.
        if (adapter instanceof ItemListAdapter) {
            scrollAdapter = (ItemListAdapter) adapter;
        }
        super.setAdapter(adapter);
    }

    public void setIsOpenSearch(boolean isOpenSearch) {
        this.isOpenSearch = isOpenSearch;
    }

    public void setOnPullListener(PullListener pullListener) {
        this.pullListener = pullListener;
    }

    /**
     * Takes OnScrollListener.SCROLL_STATE values; onTouchEvent compares this value with
     * SCROLL_STATE_TOUCH_SCROLL.
     */
    public void setScrollState(int state) {
        this.scrollState = state;
        if (scrollAdapter != null) {
            scrollAdapter.setType(state);
        }
    }

    public interface PullListener {
        void onPullDown();

        void onPullUp();
    }

}
