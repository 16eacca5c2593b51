/*
 * Moves a content layer horizontally over up to two menus, by drag or by call. A single offset is
 * the whole position: moveTo stores it and requests a layout, onLayout places the content at that
 * offset while the menus stay fixed beneath it, and dispatchDraw adds a shadow at the content's
 * edge. Animated moves run through the Scroller, which computeScroll polls each frame to feed
 * moveTo. onInterceptTouchEvent decides when a move becomes a drag, onTouchEvent then moves the
 * content and calls settle on release, and the state field and listener follow each step.
 */
package com.zenlalio.android.CoolThemeShop.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import com.zenlalio.android.CoolThemeShop.R;
import com.zenlalio.android.CoolThemeShop.app.ScrollHelper;

/**
 * The side menu: a content layer that slides to the right to show the primary menu under it
 * (or to the left for a secondary menu). Layouts inflated into it name their role with
 * coolshow:layout_role (content, primaryMenu, secondaryMenu). A horizontal drag that no view
 * under the finger can scroll (ScrollHelper) moves the content; on release it settles to the
 * nearer state. While the search overlay is shown the menu does not slide. It starts with the
 * primary menu open; toggle() switches between the menu and the content.
 */
public class SlidMenu extends ViewGroup {
    /** The part of the primary menu kept off the left edge when the menu is open. */
    public static int menuOffset = 0;

    /**
     * Role values as read from the layout_role attribute.
     */
    public static final int ROLE_CONTENT = 0;
    public static final int ROLE_PRIMARY_MENU = 1;
    public static final int ROLE_SECONDARY_MENU = 2;

    public static final int STATE_CLOSE = 1;
    public static final int STATE_OPEN_LEFT = 2;
    public static final int STATE_DRAG = 8;
    public static final int STATE_OPEN_RIGHT = 4;

    /**
     * Bit flags tested against slideDirection with &, so a value of 3 allows both menus.
     */
    private static final int DIRECTION_LEFT = 1;
    private static final int DIRECTION_RIGHT = 2;

    public interface OnSlideStateChangeListener {
        /** percent: 0 closed, 1 the primary menu open, -1 the secondary menu open */
        void onSlide(float percent);

        void onSlideStateChanged(int state);
    }

    private View primaryMenu, secondaryMenu;
    private final Scroller scroller;
    private final int touchSlop;
    private int primaryShadowWidth, secondaryShadowWidth;
    private Drawable primaryShadow, secondaryShadow;
    private int slideDirection = DIRECTION_LEFT;
    /** How far the content layer is moved: positive shows the primary menu. */
    private int offset;
    /**
     * Starts open; onLayout turns this into the primary menu's open offset once sizes are known.
     */
    private int state = STATE_OPEN_LEFT;
    private boolean searchMode;
    private boolean exitFlag;
    private boolean dragging;
    /**
     * downX and downY anchor the slop test of one gesture; lastX is where the last move was
     * applied.
     */
    private float downX, downY, lastX;
    private OnSlideStateChangeListener listener;

    public SlidMenu(Context context) {
        this(context, null);
    }

    public SlidMenu(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.coolshow_slideMenuStyle);
    }

    public SlidMenu(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Interpolator interpolator = new DecelerateInterpolator();
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.coolshow_SlideMenu, defStyle, 0);
        primaryShadowWidth = a.getDimensionPixelSize(R.styleable.coolshow_SlideMenu_coolshow_primaryShadowWidth, 0);
        secondaryShadowWidth = a.getDimensionPixelSize(R.styleable.coolshow_SlideMenu_coolshow_secondaryShadowWidth, 0);
        primaryShadow = a.getDrawable(R.styleable.coolshow_SlideMenu_coolshow_primaryShadowDrawable);
        secondaryShadow = a.getDrawable(R.styleable.coolshow_SlideMenu_coolshow_sencondaryShadowDrawable);
        slideDirection = a.getInt(R.styleable.coolshow_SlideMenu_coolshow_slideDirection, DIRECTION_LEFT);
        int interpolatorId = a.getResourceId(R.styleable.coolshow_SlideMenu_coolshow_interpolator, 0);
        if (interpolatorId != 0) {
            interpolator = AnimationUtils.loadInterpolator(context, interpolatorId);
        }
        a.recycle();
        scroller = new Scroller(context, interpolator);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setWillNotDraw(false);
    }

    public View getPrimaryMenu() {
        return primaryMenu;
    }

    public void setOnSlideStateChangeListener(OnSlideStateChangeListener listener) {
        this.listener = listener;
    }

    public boolean isOpen() {
        return state == STATE_OPEN_LEFT || state == STATE_OPEN_RIGHT;
    }

    /** Opens the primary menu when closed, else closes it. */
    public void toggle() {
        // When open this passes showContent true and closes; when closed it passes false and opens
        // the primary menu.
        setSlidState(isOpen(), true);
    }

    /** true shows the content (closes the menu), false opens the primary menu; animated. */
    public void setSlidState(boolean showContent) {
        setSlidState(showContent, true);
    }

    public void setSlidState(boolean showContent, boolean animate) {
        int target = showContent ? 0 : openOffset(primaryMenu);
        // Opening with no primary menu does nothing.
        if (!showContent && primaryMenu == null) {
            return;
        }
        // Without a width there is nothing to animate, so the offset jumps; if the menu is not
        // measured yet, onLayout recomputes the open offset because the state is already open.
        if (!animate || getWidth() == 0) {
            scroller.abortAnimation();
            moveTo(target);
        } else {
            scroller.startScroll(offset, 0, target - offset, 0, 250);
            invalidate();
        }
        // The state changes as the animation starts, so the listener hears the final state before
        // the content arrives.
        setState(showContent ? STATE_CLOSE : STATE_OPEN_LEFT);
        if (showContent) {
            exitFlag = false;
        }
    }

    /** Set when the user opened the menu: a tap on the content's visible edge then closes it. */
    public void setExitFlag(boolean exitFlag) {
        this.exitFlag = exitFlag;
    }

    /** While in search mode the menu neither slides nor takes touches from the search overlay. */
    public void setSearchMode(boolean searchMode) {
        this.searchMode = searchMode;
    }

    private int openOffset(View menu) {
        if (menu == null) {
            return 0;
        }
        // A fixed layout width wins over the measured one. Example: width 300 and menuOffset 40
        // give 260 for the primary menu and -300 for the secondary; a null menu gives 0.
        int width = menu.getLayoutParams().width > 0 ? menu.getLayoutParams().width : menu.getMeasuredWidth();
        return menu == primaryMenu ? width - menuOffset : -width;
    }

    private void setState(int newState) {
        if (state != newState) {
            state = newState;
            if (listener != null) {
                listener.onSlideStateChanged(newState);
            }
        }
    }

    private void moveTo(int newOffset) {
        offset = newOffset;
        // The content's position is only applied in onLayout, hence the layout request.
        requestLayout();
        invalidate();
        if (listener != null) {
            // The percentage divides by the open distance on the offset's side: with a secondary
            // menu 300 wide, offset -150 gives -150 / 300 = -0.5; a zero range reports 0 instead
            // of dividing by zero.
            int range = newOffset >= 0 ? openOffset(primaryMenu) : -openOffset(secondaryMenu);
            listener.onSlide(range == 0 ? 0 : (float) newOffset / range);
        }
    }

    @Override
    public void computeScroll() {
        // moveTo invalidates, which brings another computeScroll on the next frame until the
        // Scroller finishes.
        if (scroller.computeScrollOffset()) {
            moveTo(scroller.getCurrX());
        }
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        int role = params instanceof LayoutParams ? ((LayoutParams) params).role : ROLE_CONTENT;
        if (role == ROLE_PRIMARY_MENU) {
            primaryMenu = child;
            // Menus go to the front of the child list so they are drawn first and lie under the
            // content.
            index = 0;
        } else if (role == ROLE_SECONDARY_MENU) {
            secondaryMenu = child;
            index = 0;
        }
        super.addView(child, index, params);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            // Only menus may be narrower; content is always as wide as this view.
            int childWidth = lp.role != ROLE_CONTENT && lp.width > 0 ? lp.width : width;
            // Height is fixed when positive, else the full height less vertical margins;
            // WRAP_CONTENT measures at most that, and Math.max keeps it from going negative when
            // margins exceed the height.
            int childHeight = lp.height > 0 ? lp.height : height - lp.topMargin - lp.bottomMargin;
            int heightMode = lp.height == LayoutParams.WRAP_CONTENT ? MeasureSpec.AT_MOST : MeasureSpec.EXACTLY;
            child.measure(MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(Math.max(childHeight, 0), heightMode));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // With the menu open and no animation running, the offset is pinned to the open position
        // so a size change keeps the menu exactly open.
        if (isOpen() && scroller.isFinished()) {
            offset = state == STATE_OPEN_LEFT ? openOffset(primaryMenu) : openOffset(secondaryMenu);
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int left;
            if (lp.role == ROLE_PRIMARY_MENU) {
                // The primary menu's right edge is width - menuOffset, equal to its open offset,
                // so open content sits flush against it; each menu is INVISIBLE while the content
                // does not uncover its side.
                left = -menuOffset;
                child.setVisibility(offset > 0 ? VISIBLE : INVISIBLE);
            } else if (lp.role == ROLE_SECONDARY_MENU) {
                left = r - l - child.getMeasuredWidth();
                child.setVisibility(offset < 0 ? VISIBLE : INVISIBLE);
            } else {
                left = offset;
            }
            child.layout(left, lp.topMargin, left + child.getMeasuredWidth(), lp.topMargin + child.getMeasuredHeight());
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Drawn after the children, at the content's uncovered edge: offset 260 with width 20 puts
        // the primary shadow at x 240 to 260, and the secondary one starts at the content's right
        // edge, getWidth() + offset.
        Drawable shadow = offset > 0 ? primaryShadow : offset < 0 ? secondaryShadow : null;
        if (shadow != null) {
            int edge = offset > 0 ? offset : getWidth() + offset;
            int width = offset > 0 ? primaryShadowWidth : secondaryShadowWidth;
            shadow.setBounds(offset > 0 ? edge - width : edge, 0, offset > 0 ? edge : edge + width, getHeight());
            shadow.draw(canvas);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // In search mode every touch passes through to the children.
        if (searchMode) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                dragging = false;
                // A tap on the content's visible edge while the menu is open goes to the menu.
                return isOpen() && exitFlag && onContent(ev.getX());
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                // A move becomes a drag only past the touch slop, more horizontal than vertical,
                // in a direction canSlide allows, and, while closed, only when no view under the
                // finger can scroll that way, so scrollable children keep their own horizontal
                // drags.
                if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)
                        && canSlide(dx) && (isOpen() || !childCanScroll(this, dx > 0 ? 1 : -1, ev.getX(), ev.getY()))) {
                    dragging = true;
                    // lastX restarts here, so the slop distance already travelled is not applied
                    // to the content.
                    lastX = ev.getX();
                    setState(STATE_DRAG);
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (searchMode) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // When closed the down is refused and the gesture goes elsewhere; when open it is
                // kept so a tap on the content can close the menu.
                return isOpen();
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    // The offset is clamped between the secondary menu's open offset (negative)
                    // and the primary's (positive), each 0 when that menu is missing or its
                    // direction flag is off. Example: offset 100 plus a 200 move with max 260
                    // gives 260.
                    int min = secondaryMenu != null && (slideDirection & DIRECTION_RIGHT) != 0 ? openOffset(secondaryMenu) : 0;
                    int max = primaryMenu != null && (slideDirection & DIRECTION_LEFT) != 0 ? openOffset(primaryMenu) : 0;
                    moveTo(Math.max(min, Math.min(max, offset + (int) (ev.getX() - lastX))));
                    lastX = ev.getX();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    settle();
                } else if (isOpen() && onContent(ev.getX())) {
                    setSlidState(true);
                }
                return true;
            default:
                return true;
        }
    }

    private boolean onContent(float x) {
        // With the primary menu showing, the content begins at offset; otherwise it ends at
        // getWidth() + offset, and at offset 0 every x in the view counts.
        return offset > 0 ? x >= offset : x <= getWidth() + offset;
    }

    private boolean canSlide(float dx) {
        if (dx > 0) {
            // A rightward drag can close the secondary menu, or open the primary one until it
            // reaches its open offset.
            return offset < 0 || (primaryMenu != null && (slideDirection & DIRECTION_LEFT) != 0 && offset < openOffset(primaryMenu));
        }
        return offset > 0 || (secondaryMenu != null && (slideDirection & DIRECTION_RIGHT) != 0);
    }

    /** Settles a drag at the nearer of the closed and open positions. */
    private void settle() {
        int open = offset >= 0 ? openOffset(primaryMenu) : openOffset(secondaryMenu);
        // Closes when less than half the open distance is uncovered: with open 260, offset 100
        // closes and 200 opens; an open distance of 0 always closes.
        boolean close = open == 0 || Math.abs(offset) < Math.abs(open) / 2;
        int target = close ? 0 : open;
        scroller.startScroll(offset, 0, target - offset, 0, 250);
        invalidate();
        // Forcing DRAG first makes setState see a change, so the listener always hears the settled
        // state.
        state = STATE_DRAG;
        setState(close ? STATE_CLOSE : offset > 0 ? STATE_OPEN_LEFT : STATE_OPEN_RIGHT);
    }

    /** Whether a view under (x, y) can scroll horizontally in the drag's direction (> 0: to earlier content). */
    private static boolean childCanScroll(View view, int direction, float x, float y) {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children are tried last to first, topmost first, only when visible and under the
            // point, whose coordinates move into the child's space including its scroll.
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                if (child.getVisibility() == VISIBLE && x >= child.getLeft() && x < child.getRight()
                        && y >= child.getTop() && y < child.getBottom()
                        && childCanScroll(child, direction, x - child.getLeft() + child.getScrollX(),
                                y - child.getTop() + child.getScrollY())) {
                    return true;
                }
            }
        }
        return ScrollHelper.canScroll(view, direction);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // onMeasure and onLayout cast every child's params to this class, so params of other types
        // are converted.
        return p instanceof LayoutParams;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        // Only width and height carry over; margins start at 0 and the role is content.
        return new LayoutParams(p);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    public static class LayoutParams extends MarginLayoutParams {
        public int role = ROLE_CONTENT;

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.coolshow_SlideMenu_Layout);
            // Children inflated from XML read their role here, defaulting to content; the other
            // constructors leave it as content.
            role = a.getInt(R.styleable.coolshow_SlideMenu_Layout_coolshow_layout_role, ROLE_CONTENT);
            a.recycle();
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }
}
