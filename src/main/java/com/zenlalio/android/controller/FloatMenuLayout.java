package com.zenlalio.android.controller;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.BounceInterpolator;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.zenlalio.android.base.BaseActivity;
import com.zenlalio.android.utils.LogUtil;
import com.zenlalio.android.utils.ResourceUtils;
import com.zenlalio.android.view.TextImage;

import java.util.ArrayList;

/**
 * A floating button that unfolds a close button and up to five menu items along an arc around a
 * circle centre near a bottom corner. The child order is fixed: 0 is the float button, 1 is the
 * close button, 2 to 6 are the item slots. This view must sit in a RelativeLayout, since its own
 * layout params are cast to RelativeLayout.LayoutParams. When folded it is the size of the float
 * button. When unfolded it covers the corner area that holds the arc.
 */
class FloatMenuLayout extends FrameLayout {

	private static final String TAG = "FloatMenuLayout";

	private static final String ANIMATE_TYPE_ALPHA = "alpha";
	private static final String ANIMATE_TYPE_ROTATION = "rotation";
	private static final String ANIMATE_TYPE_TRANSY_X = "translationX";
	private static final String ANIMATE_TYPE_TRANSY_Y = "translationY";
	/** Child index of the floating button */
	private static final int FLOAT_BTN_INDEX = 0;
	public static final int MAX_SUPPORTED_BUTTON_COUNT = 5;
	private static final int MENU_ITEM_CLOSE = 1;
	/**
	 * Maps item slot i to its child index, after the float button at 0 and the close button at 1.
	 * The length must equal MAX_SUPPORTED_BUTTON_COUNT.
	 */
	static final int[] MENU_ITEMS_INDEX = { 2, 3, 4, 5, 6 };

	private Paint mCirclePaint;
	private TextImage mCloseBtn;
	private View.OnClickListener mCloseBtnOnClickListener;
	private TextImage mFloatBtn;
	private int mFloatBtnAnimateTime;
	private int mFloatBtnFoldEdgeDistance;
	private Animator.AnimatorListener mFloatBtnFoldListener;
	private int mFloatBtnHeight;
	private OnClickListener mFloatBtnOnClickListener;
	private OnTouchListener mFloatBtnOnTouchListener;
	private Animator.AnimatorListener mFloatBtnUnfoldListener;
	private int mFloatBtnWidth;
	private int mFloatItemAnimateTime;
	private int mFloatItemAnimateTimeAdd;
	private int mFloatItemRotationTimeAdd;
	private int mFloatMenuFoldAngle;
	private double mFloatMenuItemFirstAngle;
	private int mFloatMenuItemHeight;
	private double mFloatMenuItemLastAngle;
	private int mFloatMenuItemWidth;
	private double mFloatMenuRadius;
	private android.animation.AnimatorSet mFoldAnimate;
	private Animator.AnimatorListener mItemFoldListener;
	private Animator.AnimatorListener mItemUnfoldListener;
	LayoutParams mLPforAddView;
	private int mMenuItemCnt;
	private int mMotionX;
	private int mMotionY;
	private int mParentHeight;
	private int mParentWidth;
	private int mTouchSlop;
	private android.animation.AnimatorSet mUnfoldAnimate;
	private boolean mbLeft;
	private boolean mbFold;
	private BaseActivity.OnFloatMenuFoldStateListener mStateListener;
	private Context mContext;
	private Resources mResources;
	private int mActivePointerId;
	private boolean mbCanMove;
	private boolean mbInAnimation;

	public FloatMenuLayout(Context context) {
		super(context);
		mMenuItemCnt = 0;
		mbLeft = true;
		mbFold = true;
		mStateListener = null;
		mActivePointerId = -1;
		mbCanMove = false;
		mbInAnimation = false;
		mContext = context;
		mResources = context.getResources();
	}

	public FloatMenuLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public FloatMenuLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		mMenuItemCnt = 0;
		mbLeft = true;
		mbFold = true;
		mStateListener = null;
		mActivePointerId = -1;
		mbCanMove = false;
		mbInAnimation = false;
		mContext = context;
		mResources = context.getResources();
	}

	private void init() {
		// Consume clicks on the layout itself
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// do nothing
			}
		});
		
		// Rebuilding from scratch keeps the children at the fixed indices that the animators and
		// getChildAt calls rely on.
		removeAllViews();
		initVariables();
		this.setMeasureAllChildren(true);
		mTouchSlop = ViewConfiguration.get(mContext).getScaledTouchSlop();
		// Must run before the float button is created, or null listeners would be attached to it.
		initOntouchListener();

		mFloatBtn = new TextImage(mContext);
		Drawable localDrawable1 = mResources.getDrawable(34078971);
		mFloatBtnWidth = localDrawable1.getMinimumWidth();
		mFloatBtnHeight = localDrawable1.getMinimumHeight();
		mFloatBtn.setBackgroundDrawable(localDrawable1);
		mFloatBtn.setClickable(true);
		mFloatBtn.setVisibility(View.VISIBLE);
		mFloatBtn.setOnTouchListener(mFloatBtnOnTouchListener);
		mFloatBtn.setOnClickListener(mFloatBtnOnClickListener);
		
		// This needs this view to already have RelativeLayout.LayoutParams, so initialize must be
		// called after the view is attached to its parent. It also measures mFloatBtn, so the
		// button must exist first.
		updateLayoutParams();
		mLPforAddView = new LayoutParams(mFloatBtnWidth, mFloatBtnHeight);
		addView(mFloatBtn, FLOAT_BTN_INDEX, mLPforAddView);

		Drawable localDrawable2 = mResources.getDrawable(34078972);
		mFloatMenuItemWidth = localDrawable2.getMinimumWidth();
		mFloatMenuItemHeight = localDrawable2.getMinimumHeight();

		mCloseBtn = new TextImage(mContext);
		mCloseBtn.setEnabled(true);
		mCloseBtn.setClickable(true);
		mCloseBtn.setIcon(ResourceUtils.getControlsDrawable(mContext, 56), 2);
		mCloseBtn.setContentDescription(mResources
				.getText(34209804));
		mCloseBtn.setVisibility(View.INVISIBLE);
		mCloseBtn.setOnClickListener(mCloseBtnOnClickListener);
		addView(mCloseBtn, 1, new LayoutParams(mFloatMenuItemWidth,
				mFloatMenuItemHeight));

		for (int i = 0; i < MAX_SUPPORTED_BUTTON_COUNT; ++i) {
			TextImage localAdvButton = new TextImage(mContext);
			localAdvButton.setEnabled(true);
			localAdvButton.setClickable(true);
			localAdvButton.setVisibility(View.INVISIBLE);
			addView(localAdvButton, MENU_ITEMS_INDEX[i], new LayoutParams(
					mFloatMenuItemWidth, mFloatMenuItemHeight));
		}

		// With zero items this returns at once and builds no animator sets; they are built on the
		// first setVisibleItemCount with a nonzero count.
		initAnimate();
	}

	private void initAnimate() {
		if (mMenuItemCnt == 0) {
			return;
		}
		initAnimatorListener();
		// The old sets are cancelled because the new ones animate the same views; a rebuild
		// happens on a side switch or a count change.
		if (mUnfoldAnimate != null) {
			mUnfoldAnimate.cancel();
			mUnfoldAnimate = null;
		}
		mUnfoldAnimate = new android.animation.AnimatorSet();
		if (mFoldAnimate != null) {
			mFoldAnimate.cancel();
			mFoldAnimate = null;
		}
		mFoldAnimate = new android.animation.AnimatorSet();
		
		//Initialize fold or unfold animation of float button
		int xOffset = mFloatBtnFoldEdgeDistance - mFloatBtnWidth / 2;
		int yOffset = mFloatBtnFoldEdgeDistance - mFloatBtnHeight / 2;
		ObjectAnimator localObjectAnimator1 = null;
		ObjectAnimator localObjectAnimator2 = null;
		
		if (mbLeft) {
			localObjectAnimator1 = ObjectAnimator.ofFloat(mFloatBtn,
					ANIMATE_TYPE_TRANSY_X, new float[] { 0, xOffset });
			localObjectAnimator2 = ObjectAnimator.ofFloat(mFloatBtn,
					ANIMATE_TYPE_TRANSY_Y, new float[] { 0, -yOffset });
		} else {
			localObjectAnimator1 = ObjectAnimator.ofFloat(mFloatBtn,
					ANIMATE_TYPE_TRANSY_X, new float[] { 0, -xOffset });
			localObjectAnimator2 = ObjectAnimator.ofFloat(mFloatBtn,
					ANIMATE_TYPE_TRANSY_Y, new float[] { 0, -yOffset });
		}
		localObjectAnimator1.setDuration(mFloatBtnAnimateTime);
		localObjectAnimator2.setDuration(mFloatBtnAnimateTime);
		// The listener is on the Y animator, so the close button and items are placed at the
		// circle centre and shown just as the float button arrives. Only after that do the item
		// animators chained with before() start.
		localObjectAnimator2.addListener(mFloatBtnUnfoldListener);
		android.animation.AnimatorSet.Builder localBuilder = mUnfoldAnimate.play(
				localObjectAnimator1).with(localObjectAnimator2);
		ObjectAnimator localObjectAnimator3 = null;
		ObjectAnimator localObjectAnimator4 = null;
		if (mbLeft) {
			localObjectAnimator3 = ObjectAnimator.ofFloat(mFloatBtn,
					ANIMATE_TYPE_TRANSY_X, new float[] { xOffset, 0 });
			localObjectAnimator4 = ObjectAnimator.ofFloat(mFloatBtn,
					ANIMATE_TYPE_TRANSY_Y, new float[] { -yOffset, 0 });
		} else {
			localObjectAnimator3 = ObjectAnimator.ofFloat(mFloatBtn,
					ANIMATE_TYPE_TRANSY_X, new float[] { -xOffset, 0 });
			localObjectAnimator4 = ObjectAnimator.ofFloat(mFloatBtn,
					ANIMATE_TYPE_TRANSY_Y, new float[] { -yOffset, 0 });
		}
		localObjectAnimator3.setInterpolator(new BounceInterpolator());
		localObjectAnimator4.setInterpolator(new BounceInterpolator());
		localObjectAnimator3.setDuration(mFloatBtnAnimateTime);
		localObjectAnimator4.setDuration(mFloatBtnAnimateTime);
		// The fold-end listener sits on the whole set, so the folded callback comes only after the
		// float button has bounced home.
		mFoldAnimate.addListener(mFloatBtnFoldListener);
		
		//Initialize fold or unfold animation of Menu Item
		ArrayList<ObjectAnimator> localArrayList1 = new ArrayList<ObjectAnimator>();
		ArrayList<ObjectAnimator> localArrayList2 = new ArrayList<ObjectAnimator>();

		// Degrees become radians as deg / 360 × 2π: 30° gives 0.5236 rad, and with radius 200 that
		// is x = 173.2, y = 100.
		double localCloseX = (mFloatMenuItemFirstAngle / 360)
				* (Math.PI + Math.PI);
		double localCloseY = (mFloatMenuItemFirstAngle / 360)
				* (Math.PI + Math.PI);
		localCloseX = mFloatMenuRadius * Math.cos(localCloseX);
		localCloseY = mFloatMenuRadius * Math.sin(localCloseY);
		
		//Initialize fold and unfold animation of Close Button
		int duration = mFloatItemAnimateTime + mMenuItemCnt * mFloatItemAnimateTimeAdd;
		ObjectAnimator localCloseObjectAnimator1 = null;
		ObjectAnimator localCloseObjectAnimator2 = null;
		if (mbLeft) {
			localCloseObjectAnimator1 = ObjectAnimator.ofFloat(mCloseBtn,
					ANIMATE_TYPE_TRANSY_X, new float[] { 0, (float)localCloseX });
			localCloseObjectAnimator2 = ObjectAnimator.ofFloat(mCloseBtn,
					ANIMATE_TYPE_TRANSY_Y, new float[] { 0, (float)localCloseY });
		} else {
			localCloseObjectAnimator1 = ObjectAnimator.ofFloat(mCloseBtn,
					ANIMATE_TYPE_TRANSY_X, new float[] { 0, -(float)localCloseX });
			localCloseObjectAnimator2 = ObjectAnimator.ofFloat(mCloseBtn,
					ANIMATE_TYPE_TRANSY_Y, new float[] { 0, (float)localCloseY });
		}
		ObjectAnimator localCloseObjectAnimator3 = ObjectAnimator
				.ofFloat(mCloseBtn, ANIMATE_TYPE_ALPHA, new float[] { 0, 1 });
		ObjectAnimator localCloseObjectAnimator4 = ObjectAnimator
				.ofFloat(mCloseBtn, ANIMATE_TYPE_ROTATION, new float[] {
						0, 360 });
		localCloseObjectAnimator4.addListener(mItemUnfoldListener);
		localCloseObjectAnimator4.setInterpolator(new BounceInterpolator());
		localCloseObjectAnimator1
				.setInterpolator(new AccelerateDecelerateInterpolator());
		localCloseObjectAnimator2
				.setInterpolator(new AccelerateDecelerateInterpolator());
		localCloseObjectAnimator3.setDuration(duration);
		localCloseObjectAnimator4.setDuration(mFloatItemRotationTimeAdd + duration);
		localCloseObjectAnimator1.setDuration(duration);
		localCloseObjectAnimator2.setDuration(duration);
		localArrayList1.add(localCloseObjectAnimator1);
		localArrayList1.add(localCloseObjectAnimator2);
		localArrayList1.add(localCloseObjectAnimator3);
		localArrayList1.add(localCloseObjectAnimator4);
		
		if (mbLeft) {
			localCloseObjectAnimator1 = ObjectAnimator.ofFloat(mCloseBtn,
					ANIMATE_TYPE_TRANSY_X, new float[] { (float)localCloseX, 0 });
			localCloseObjectAnimator2 = ObjectAnimator.ofFloat(mCloseBtn,
					ANIMATE_TYPE_TRANSY_Y, new float[] { (float)localCloseY, 0 });
		} else {
			localCloseObjectAnimator1 = ObjectAnimator.ofFloat(mCloseBtn,
					ANIMATE_TYPE_TRANSY_X, new float[] { -(float)localCloseX, 0 });
			localCloseObjectAnimator2 = ObjectAnimator.ofFloat(mCloseBtn,
					ANIMATE_TYPE_TRANSY_Y, new float[] { (float)localCloseY, 0 });
		}
		localCloseObjectAnimator3 = ObjectAnimator.ofFloat(mCloseBtn,
				ANIMATE_TYPE_ALPHA, new float[] { 1, 0 });
		localCloseObjectAnimator4 = ObjectAnimator.ofFloat(mCloseBtn,
				ANIMATE_TYPE_ROTATION, new float[] { 360, 0 });
		localCloseObjectAnimator4.addListener(mItemFoldListener);
		localCloseObjectAnimator3.setDuration(duration);
		localCloseObjectAnimator4.setDuration(mFloatItemRotationTimeAdd + duration);
		localCloseObjectAnimator1.setDuration(duration);
		localCloseObjectAnimator2.setDuration(duration);
		localArrayList2.add(localCloseObjectAnimator1);
		localArrayList2.add(localCloseObjectAnimator2);
		localArrayList2.add(localCloseObjectAnimator3);
		localArrayList2.add(localCloseObjectAnimator4);
		
		//Initialize fold and unfold animation of the first Menu Item, placed at the last angle
		localCloseX = (mFloatMenuItemLastAngle / 360)
				* (Math.PI + Math.PI);
		localCloseY = (mFloatMenuItemLastAngle / 360)
				* (Math.PI + Math.PI);
		localCloseX = mFloatMenuRadius * Math.cos(localCloseX);
		localCloseY = mFloatMenuRadius * Math.sin(localCloseY);
		View firstMenuItem = getChildAt(MENU_ITEMS_INDEX[0]);
		if (mbLeft) {
			localCloseObjectAnimator1 = ObjectAnimator
					.ofFloat(firstMenuItem, ANIMATE_TYPE_TRANSY_X,
							new float[] { 0, -(float)localCloseX });
			localCloseObjectAnimator2 = ObjectAnimator
					.ofFloat(firstMenuItem, ANIMATE_TYPE_TRANSY_Y,
							new float[] { 0, -(float)localCloseY });
		} else {
			localCloseObjectAnimator1 = ObjectAnimator
					.ofFloat(firstMenuItem, ANIMATE_TYPE_TRANSY_X,
							new float[] { 0, (float)localCloseX });
			localCloseObjectAnimator2 = ObjectAnimator
					.ofFloat(firstMenuItem, ANIMATE_TYPE_TRANSY_Y,
							new float[] { 0, -(float)localCloseY });
		}
		
		localCloseObjectAnimator3 = ObjectAnimator.ofFloat(
				firstMenuItem, ANIMATE_TYPE_ALPHA, new float[] { 0, 1 });
		localCloseObjectAnimator4 = ObjectAnimator.ofFloat(
				firstMenuItem, ANIMATE_TYPE_ROTATION, new float[] { 0, 360 });
		localCloseObjectAnimator4.setInterpolator(new BounceInterpolator());
		localCloseObjectAnimator1.setInterpolator(new AccelerateDecelerateInterpolator());
		localCloseObjectAnimator2.setInterpolator(new AccelerateDecelerateInterpolator());
		localCloseObjectAnimator3.setDuration(mFloatItemAnimateTime);
		localCloseObjectAnimator4
				.setDuration(mFloatItemAnimateTime + mFloatItemRotationTimeAdd);
		localCloseObjectAnimator1.setDuration(mFloatItemAnimateTime);
		localCloseObjectAnimator2.setDuration(mFloatItemAnimateTime);
		localArrayList1.add(localCloseObjectAnimator1);
		localArrayList1.add(localCloseObjectAnimator2);
		localArrayList1.add(localCloseObjectAnimator3);
		localArrayList1.add(localCloseObjectAnimator4);
		if (mbLeft) {
			localCloseObjectAnimator1 = ObjectAnimator
					.ofFloat(firstMenuItem, ANIMATE_TYPE_TRANSY_X,
							new float[] { -(float)localCloseX, 0 });
			localCloseObjectAnimator2 = ObjectAnimator
					.ofFloat(firstMenuItem, ANIMATE_TYPE_TRANSY_Y,
							new float[] { -(float)localCloseY, 0 });
		} else {
			localCloseObjectAnimator1 = ObjectAnimator
					.ofFloat(firstMenuItem, ANIMATE_TYPE_TRANSY_X,
							new float[] { (float)localCloseX, 0 });
			localCloseObjectAnimator2 = ObjectAnimator
					.ofFloat(firstMenuItem, ANIMATE_TYPE_TRANSY_Y,
							new float[] { -(float)localCloseY, 0 });
		}		

		localCloseObjectAnimator3 = ObjectAnimator.ofFloat(firstMenuItem,
				ANIMATE_TYPE_ALPHA, new float[] { 1, 0 });
		localCloseObjectAnimator4 = ObjectAnimator.ofFloat(firstMenuItem,
				ANIMATE_TYPE_ROTATION, new float[] { 360, 0 });
		localCloseObjectAnimator3.setDuration(mFloatItemAnimateTime);
		localCloseObjectAnimator4.setDuration(mFloatItemAnimateTime + mFloatItemRotationTimeAdd);
		localCloseObjectAnimator1.setDuration(mFloatItemAnimateTime);
		localCloseObjectAnimator2.setDuration(mFloatItemAnimateTime);
		localArrayList2.add(localCloseObjectAnimator1);
		localArrayList2.add(localCloseObjectAnimator2);
		localArrayList2.add(localCloseObjectAnimator3);
		localArrayList2.add(localCloseObjectAnimator4);
		
		//Initialize fold and unfold animation of other Menu Item
		if (mMenuItemCnt > 1) {
			// The per-item angle step is an integer division done before the float conversion: a
			// 90° fold angle over 4 items gives 22°, not 22.5°.
			float localMenuItemAnlgeX = mFloatMenuFoldAngle / mMenuItemCnt;
			// The angle starts at minus the first angle and grows by one step per slot, from the
			// highest slot down to slot 1. With a fold angle of 90, a first angle of 0 and 3
			// items, slot 2 sits at 30° and slot 1 at 60°. The Y end value is negated because
			// screen Y grows downward.
			float localMenuItemAnlgeY = (float) -mFloatMenuItemFirstAngle;
			int i = mMenuItemCnt - 1;
			for (;i >= 1;--i) {
				localMenuItemAnlgeY += localMenuItemAnlgeX;
				View localView2 = getChildAt(MENU_ITEMS_INDEX[i]);
				double menuItemAngle = (localMenuItemAnlgeY / 360) * (Math.PI + Math.PI);
				double menuItemAnlgeX = mFloatMenuRadius * Math.cos(menuItemAngle);
				double menuItemAnlgeY = mFloatMenuRadius * Math.sin(menuItemAngle);
				
				duration = mFloatItemAnimateTime + mFloatItemAnimateTimeAdd * i;
				ObjectAnimator localMenuItemObjectAnimator5 = null;
				ObjectAnimator localMenuItemObjectAnimator6 = null;
				if (mbLeft) {					
					localMenuItemObjectAnimator5 = ObjectAnimator.ofFloat(
							localView2, ANIMATE_TYPE_TRANSY_X, new float[] {
									0, (float) menuItemAnlgeX });
					localMenuItemObjectAnimator6 = ObjectAnimator.ofFloat(
							localView2, ANIMATE_TYPE_TRANSY_Y, new float[] {
									0, -(float) menuItemAnlgeY });
				} else {
					localMenuItemObjectAnimator5 = ObjectAnimator.ofFloat(
							localView2, ANIMATE_TYPE_TRANSY_X, new float[] {
									0, -(float) menuItemAnlgeX });
					localMenuItemObjectAnimator6 = ObjectAnimator.ofFloat(
							localView2, ANIMATE_TYPE_TRANSY_Y, new float[] {
									0, -(float) menuItemAnlgeY });
				}
				ObjectAnimator localMenuItemObjectAnimator7 = ObjectAnimator
						.ofFloat(localView2, ANIMATE_TYPE_ALPHA, new float[] { 0, 1 });
				ObjectAnimator localMenuItemObjectAnimator8 = ObjectAnimator
						.ofFloat(localView2, ANIMATE_TYPE_ROTATION, new float[] { 0, 360 });
				localMenuItemObjectAnimator8.setInterpolator(new BounceInterpolator());
				localMenuItemObjectAnimator5.setInterpolator(new AccelerateDecelerateInterpolator());
				localMenuItemObjectAnimator6.setInterpolator(new AccelerateDecelerateInterpolator());
				localMenuItemObjectAnimator7.setDuration(duration);
				localMenuItemObjectAnimator8.setDuration(mFloatItemRotationTimeAdd + duration);
				localMenuItemObjectAnimator5.setDuration(duration);
				localMenuItemObjectAnimator6.setDuration(duration);
				localArrayList1.add(localMenuItemObjectAnimator5);
				localArrayList1.add(localMenuItemObjectAnimator6);
				localArrayList1.add(localMenuItemObjectAnimator7);
				localArrayList1.add(localMenuItemObjectAnimator8);				
				
				ObjectAnimator localMenuItemObjectAnimator9 = null;
				ObjectAnimator localMenuItemObjectAnimator10 = null;
				if (mbLeft) {					
					localMenuItemObjectAnimator9 = ObjectAnimator.ofFloat(
							localView2, ANIMATE_TYPE_TRANSY_X, new float[] {
									(float) menuItemAnlgeX, 0 });
					localMenuItemObjectAnimator10 = ObjectAnimator.ofFloat(
							localView2, ANIMATE_TYPE_TRANSY_Y, new float[] {
									-(float) menuItemAnlgeY, 0 });
				} else {					
					localMenuItemObjectAnimator9 = ObjectAnimator.ofFloat(
							localView2, ANIMATE_TYPE_TRANSY_X, new float[] {
									-(float) menuItemAnlgeX, 0 });
					localMenuItemObjectAnimator10 = ObjectAnimator.ofFloat(
							localView2, ANIMATE_TYPE_TRANSY_Y, new float[] {
									-(float) menuItemAnlgeY, 0 });
				}
				
				ObjectAnimator localMenuItemObjectAnimator11 = ObjectAnimator
						.ofFloat(localView2, ANIMATE_TYPE_ALPHA, new float[] { 1, 0 });
				ObjectAnimator localMenuItemObjectAnimator12 = ObjectAnimator
						.ofFloat(localView2, ANIMATE_TYPE_ROTATION, new float[] { 360, 0 });
				localMenuItemObjectAnimator11.setDuration(duration);
				localMenuItemObjectAnimator12.setDuration(mFloatItemRotationTimeAdd + duration);
				localMenuItemObjectAnimator9.setDuration(duration);
				localMenuItemObjectAnimator10.setDuration(duration);
				localArrayList2.add(localMenuItemObjectAnimator9);
				localArrayList2.add(localMenuItemObjectAnimator10);
				localArrayList2.add(localMenuItemObjectAnimator11);
				localArrayList2.add(localMenuItemObjectAnimator12);				
			}
		}
		// This loop and the slot loop above index MENU_ITEMS_INDEX by the item count. The count
		// must therefore stay within 0 to MAX_SUPPORTED_BUTTON_COUNT, or the array index goes out
		// of range.
		for (int i = mMenuItemCnt; i < 5; ++i) {
			View localView3 = getChildAt(MENU_ITEMS_INDEX[i]);
			localView3.setVisibility(View.INVISIBLE);
		}
		int k = 0;
		// Every item animator is chained with before() on the float button's builder, so all items
		// start together once the float button has reached the circle centre.
		for (int i = 0; i < localArrayList1.size(); ++i) {
			localBuilder.before(localArrayList1.get(i));
		}
		// The fold set plays all item animators together and then the float button's bounce back.
		// The list always holds at least the close-button and first-item animators, so index 0
		// exists.
		android.animation.AnimatorSet.Builder localBuilder2 = mFoldAnimate
				.play(localArrayList2.get(k++));
		while (true) {
			if (k >= localArrayList2.size()) {
				localBuilder2.before(localObjectAnimator3);
				localBuilder2.before(localObjectAnimator4);
				break;
			}
			localBuilder2.with(localArrayList2.get(k++));
		}
	}

	private void initAnimatorListener() {
		if (mFloatBtnUnfoldListener == null) {
			mFloatBtnUnfoldListener = new Animator.AnimatorListener() {
				@Override
				public void onAnimationEnd(Animator animation) {
					/*Reset position of Close button and visibility */
					int localContentWidth = getContentWidth();
					int localContentHeight = getContentHeight();
					// This puts each item's centre at the circle centre: with a content height of
					// 330, an edge distance of 100 and an item height of 60, topMargin = 200 and
					// the centre lands at y = 230 = 330 − 100.
					int topMargin = localContentHeight
							- (mFloatBtnFoldEdgeDistance + mFloatMenuItemHeight / 2);
					int leftMargin = 0;
					if (mbLeft) {
						leftMargin = mFloatBtnFoldEdgeDistance
								- mFloatMenuItemWidth / 2;
					} else {
						leftMargin = localContentWidth
								- mFloatBtnFoldEdgeDistance
								- mFloatMenuItemWidth / 2;
					}
					LayoutParams localLayoutParams = (LayoutParams) mCloseBtn
							.getLayoutParams();
					localLayoutParams.topMargin = topMargin;
					localLayoutParams.leftMargin = leftMargin;
					mCloseBtn.setLayoutParams(localLayoutParams);
					mCloseBtn.setVisibility(View.VISIBLE);
					mCloseBtn.setBackgroundResource(34078972);

					/*Reset position of Menu item and visibility*/
					int j = 0;
					View localView2;
					LayoutParams lp;
					while (true) {
						if (j >= mMenuItemCnt) {
							return;
						}
						localView2 = getChildAt(MENU_ITEMS_INDEX[j]);
						lp = (LayoutParams) localView2.getLayoutParams();
						lp.topMargin = topMargin;
						lp.leftMargin = leftMargin;
						localView2.setLayoutParams(lp);
						localView2.setVisibility(View.VISIBLE);
						localView2.setBackgroundResource(34078972);
						++j;
					}
				}

				@Override
				public void onAnimationRepeat(Animator arg0) {
				}

				@Override
				public void onAnimationCancel(Animator arg0) {
				}

				@Override
				public void onAnimationStart(Animator arg0) {
					// While this flag is set, fold() and unfold() ignore calls. It is cleared at
					// the end of the unfold sequence (item listener) or of the fold set (float
					// button listener).
					mbInAnimation = true;
				}
			};
		}

		if (mFloatBtnFoldListener == null) {
			mFloatBtnFoldListener = new Animator.AnimatorListener() {
				@Override
				public void onAnimationEnd(Animator arg0) {
					/*Reset layout, reset position of float button*/
					updateLayoutParams();
					LayoutParams localLayoutParams = (LayoutParams) mFloatBtn
							.getLayoutParams();
					localLayoutParams.leftMargin = 0;
					localLayoutParams.bottomMargin = 0;
					localLayoutParams.topMargin = 0;
					localLayoutParams.rightMargin = 0;
					localLayoutParams.width = mFloatBtnWidth;
					localLayoutParams.height = mFloatBtnHeight;
					mFloatBtn.setLayoutParams(localLayoutParams);
					mFloatBtn.setSelected(false);

					mbInAnimation = false;
					if (mStateListener != null) {
						mStateListener.onFloatMenuFolded();
					}
				}

				@Override
				public void onAnimationRepeat(Animator arg0) {
				}

				@Override
				public void onAnimationCancel(Animator arg0) {
				}

				@Override
				public void onAnimationStart(Animator arg0) {
					mbInAnimation = true;
				}
			};
		}
		
		if (mItemUnfoldListener == null) {
			mItemUnfoldListener = new Animator.AnimatorListener() {
				@Override
				public void onAnimationCancel(Animator arg0) {
				}

				@Override
				public void onAnimationEnd(Animator arg0) {
					mbInAnimation = false;
					if (mStateListener != null) {
						mStateListener.onFloatMenuUnFolded();
					}
				}

				@Override
				public void onAnimationRepeat(Animator arg0) {
				}

				@Override
				public void onAnimationStart(Animator arg0) {
				}
			};
		}
		
		if (mItemFoldListener == null) {
			mItemFoldListener = new Animator.AnimatorListener() {

				@Override
				public void onAnimationCancel(Animator arg0) {
				}

				@Override
				public void onAnimationEnd(Animator arg0) {
					// Items are hidden only when the close button's rotation, the longest item
					// animator, ends, so none disappears mid-flight.
					mCloseBtn.setVisibility(View.INVISIBLE);
					for (int i = 0; i < mMenuItemCnt; ++i) {
						getChildAt(MENU_ITEMS_INDEX[i]).setVisibility(View.INVISIBLE);
					}
				}

				@Override
				public void onAnimationRepeat(Animator arg0) {
				}

				@Override
				public void onAnimationStart(Animator arg0) {
					mbInAnimation = true;
				}
			};
		}
	}

	private void initOntouchListener() {
		if (mFloatBtnOnTouchListener == null) {
			mFloatBtnOnTouchListener = new OnTouchListener() {
				public boolean onTouch(View view, MotionEvent event) {
					boolean result = false;
					// Dragging works only while folded. When unfolded, false is returned so the
					// click listener can fold the menu.
					if (mbFold == false) {
						return result;
					}
					switch (event.getAction()) {
					case MotionEvent.ACTION_MOVE: {
						// If the tracked pointer is gone, fall back to the first pointer and track
						// it from now on.
						int pointerIndex = event.findPointerIndex(mActivePointerId);
						if (pointerIndex == -1) {
							pointerIndex = 0;
							mActivePointerId = event.getPointerId(0);
						}
						int motionX = (int) event.getX(pointerIndex);
						int motionY = (int) event.getY(pointerIndex);
						// The coordinates are relative to the touched button, which moves with
						// this layout. The offset from the down point is therefore applied as an
						// increment on each move.
						int dx = motionX - mMotionX;
						int dy = motionY - mMotionY;
						if (mbCanMove == false) {
							// Movement under the touch slop on both axes is not a drag. Returning
							// false leaves the click to happen.
							if (Math.abs(dx) < mTouchSlop
									&& Math.abs(dy) < mTouchSlop) {
								return mbCanMove;
							}
							mbCanMove = true;
						}
						RelativeLayout.LayoutParams localLayoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
						localLayoutParams.topMargin += dy;
						// Shifting opposite margins by the same amount keeps the size unchanged
						// while the view moves.
						localLayoutParams.bottomMargin -= dy;
						localLayoutParams.leftMargin += dx;
						localLayoutParams.rightMargin -= dx;
						setLayoutParams(localLayoutParams);
						result = mbCanMove;
						break;
					}
					case MotionEvent.ACTION_DOWN:
						mActivePointerId = event.getPointerId(0);
						mMotionX = (int) event.getX();
						mMotionY = (int) event.getY();
						break;
					case MotionEvent.ACTION_CANCEL:
					case MotionEvent.ACTION_UP:
						if (mbCanMove) {
							mbCanMove = false;
							// Consuming the up event after a drag keeps the click listener from
							// toggling the menu.
							result = true;
							view.setPressed(false);
							boolean oldbleft = mbLeft;
							RelativeLayout.LayoutParams localLayoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
							int leftMargin = localLayoutParams.leftMargin;
							int rightMargin = localLayoutParams.rightMargin;
							int bottomMargin = localLayoutParams.bottomMargin;
							int width = localLayoutParams.width;
							// Snap to the nearer side: leftMargin becomes the x distance, rightMargin the y distance
							if ((leftMargin + width / 2) > (mParentWidth / 2)) {
								mbLeft = false;
								leftMargin = rightMargin;
								rightMargin = bottomMargin;
							} else {
								mbLeft = true;
								rightMargin = bottomMargin;
							}
							if (oldbleft != mbLeft) {
								// The animators hold side-specific directions, so they are rebuilt
								// whenever the menu snaps to the other side.
								initAnimate();
							}
							
							android.animation.AnimatorSet localAnimatorSet = new android.animation.AnimatorSet();
							ObjectAnimator lp1 = null;
							ObjectAnimator lp2 = null;
							if (mbLeft) {
								// The translation slides the view to the edge and down to the
								// bottom. The end listener then clears it and lets
								// updateLayoutParams set the final margins.
								lp1 = ObjectAnimator.ofFloat(FloatMenuLayout.this, ANIMATE_TYPE_TRANSY_X,
												new float[] { 0, -leftMargin });
								lp2 = ObjectAnimator.ofFloat(FloatMenuLayout.this, ANIMATE_TYPE_TRANSY_Y,
												new float[] { 0, rightMargin });
							} else {
								lp1 = ObjectAnimator.ofFloat(FloatMenuLayout.this, ANIMATE_TYPE_TRANSY_X,
												new float[] { 0, leftMargin });
								lp2 = ObjectAnimator.ofFloat(FloatMenuLayout.this, ANIMATE_TYPE_TRANSY_Y,
												new float[] { 0, rightMargin });
							}
							localAnimatorSet.playTogether(
									lp1,
									lp2);
							localAnimatorSet.setDuration(150);
							localAnimatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
							localAnimatorSet.addListener(new Animator.AnimatorListener() {

								@Override
								public void onAnimationCancel(Animator arg0) {
								}

								@Override
								public void onAnimationEnd(Animator arg0) {
									setTranslationX(0);
									setTranslationY(0);
									updateLayoutParams();
								}

								@Override
								public void onAnimationRepeat(Animator arg0) {
								}

								@Override
								public void onAnimationStart(Animator arg0) {
								}

							});
							localAnimatorSet.start();
						}
						break;
					}
					return result;
				}
			};
			mFloatBtnOnClickListener = new OnClickListener() {
				public void onClick(View view) {
					if (isUnFold()) {
						FloatMenuLayout.this.fold();
					} else {
						FloatMenuLayout.this.unfold();
					}
				}
			};
		}
	}

	/**
	 * Angles are in degrees (later divided by 360 and scaled by 2π) and times are in milliseconds,
	 * as passed to setDuration.
	 */
	private void initVariables() {
		mFloatBtnFoldEdgeDistance = mResources
				.getDimensionPixelSize(34144329);
		mFloatMenuRadius = mResources.getDimensionPixelSize(34144330);
		mFloatMenuFoldAngle = mResources.getInteger(34275352);
		mFloatMenuItemFirstAngle = mResources.getInteger(34275353);
		mFloatMenuItemLastAngle = mResources.getInteger(34275354);
		mFloatBtnAnimateTime = mResources.getInteger(34275367);
		mFloatItemAnimateTime = mResources.getInteger(34275368);
		mFloatItemAnimateTimeAdd = mResources.getInteger(34275369);
		mFloatItemRotationTimeAdd = mResources.getInteger(34275370);
		mCirclePaint = new Paint();
		mCirclePaint.setStyle(Paint.Style.STROKE);
		mCirclePaint.setStrokeWidth(2.0F);
		mCirclePaint.setAntiAlias(true);
		mCirclePaint.setColor(mResources.getColor(33882172));
	}

	private void layoutChilders() {
		if (mFloatBtn == null) {
			return;
		}
		// fold() and unfold() flip mbFold before calling this, so here it means the target state.
		if (mbFold) {
			mFoldAnimate.start();
		} else {
			int localContentWidth = getContentWidth();
			int localContentHeight = getContentHeight();
			// With mbFold false, the layout grows to the unfolded size, anchored at the bottom
			// corner, before the float button is placed.
			updateLayoutParams();
			LayoutParams localLayoutParams = (LayoutParams) mFloatBtn
					.getLayoutParams();
			if (mbLeft) {
				// On the left, the button is put in the bottom-left corner so the unfold
				// translation centres it on the circle.
				localLayoutParams.topMargin = localContentHeight
						- mFloatBtnHeight;
				localLayoutParams.leftMargin = 0;
			} else {
				localLayoutParams.topMargin = localContentHeight
						- mFloatBtnHeight;
				localLayoutParams.leftMargin = localContentWidth
						- mFloatBtnWidth;
			}
			mFloatBtn.setLayoutParams(localLayoutParams);
			mFloatBtn.setSelected(true);
			mUnfoldAnimate.start();
		}
	}

	/**
	 * Clears translation and alpha so rebuilt animators start from the resting position. mbFold is
	 * left unchanged.
	 */
	private void returnToStartState() {
		mFloatBtn.setTranslationX(0.0f);
		mFloatBtn.setTranslationY(0.0f);
		mCloseBtn.setTranslationX(0.0f);
		mCloseBtn.setTranslationY(0.0f);
		mCloseBtn.setAlpha(0.0f);
		mCloseBtn.setVisibility(View.INVISIBLE);
		for (int i = 0; i < mMenuItemCnt; ++i) {
			View localView = getChildAt(MENU_ITEMS_INDEX[i]);
			localView.setTranslationX(0.0f);
			localView.setTranslationY(0.0f);
			localView.setAlpha(0.0f);
			localView.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Anchors this view to the bottom of the parent on the current side. With a parent height of
	 * 1920 and a content height of 330, topMargin = 1590. The size follows mbFold through
	 * getContentWidth and getContentHeight.
	 */
	private void updateLayoutParams() {
		RelativeLayout.LayoutParams localLayoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
		localLayoutParams.width = getContentWidth();
		localLayoutParams.height = getContentHeight();
		localLayoutParams.topMargin = mParentHeight - localLayoutParams.height;
		localLayoutParams.bottomMargin = 0;
		if (mbLeft) {
			localLayoutParams.leftMargin = 0;
			localLayoutParams.rightMargin = mParentWidth
					- localLayoutParams.width;
		} else {
			localLayoutParams.leftMargin = mParentWidth
					- localLayoutParams.width;
			localLayoutParams.rightMargin = 0;
		}
		setLayoutParams(localLayoutParams);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// The circle is drawn before the children so the items appear on top. Its centre matches
		// the float button's unfolded centre.
		if (mbFold == false) {
			int localContentWidth = getContentWidth();
			int localContentHeight = getContentHeight();
			if (mbLeft) {
				canvas.drawCircle(mFloatBtnFoldEdgeDistance,
						localContentHeight - mFloatBtnFoldEdgeDistance,
						(float) mFloatMenuRadius, mCirclePaint);
			} else {
				canvas.drawCircle(localContentWidth
						- mFloatBtnFoldEdgeDistance, localContentHeight
						- mFloatBtnFoldEdgeDistance,
						(float) mFloatMenuRadius, mCirclePaint);
			}
		}
		super.dispatchDraw(canvas);
	}

	/**
	 * Fold floating menu
	 */
	public void fold() {
		if ((mbFold == false) && (mbInAnimation == false)) {
			mbFold = true;
			layoutChilders();
		}
	}

	/**
	 * Writes the center point of the unfold floating menu into the array.
	 *
	 * @return Radius of the unfold floating menu, or 0 if the array is too short
	 */
	int getCenterPoint(int[] paramArrayOfInt) {
		// The centre is in parent coordinates, which assumes this view is anchored to the bottom.
		// The returned radius reaches the items' outer edge: radius 200 plus half an item height
		// of 60 gives 230.
		int i = 0;
		if ((paramArrayOfInt != null) && (paramArrayOfInt.length >= 2)) {
			if (mbLeft) {
				paramArrayOfInt[0] = mFloatBtnFoldEdgeDistance;
				paramArrayOfInt[1] = mParentHeight
						- mFloatBtnFoldEdgeDistance;
			} else {
				paramArrayOfInt[0] = mParentWidth
						- mFloatBtnFoldEdgeDistance;
				paramArrayOfInt[1] = mParentHeight
						- mFloatBtnFoldEdgeDistance;
			}
			i = (int) (mFloatMenuRadius + mFloatMenuItemHeight / 2);
		}
		return i;
	}

	/**
	 * @return Close button
	 */
	public TextImage getCloseButton() {
		return mCloseBtn;
	}

	public int getContentHeight() {
		int contentHeight = 0;
		if (mbFold) {
			// Before the first layout pass the button is unmeasured, so it is measured
			// unconstrained to give a usable size during initialize.
			int tempWidth = mFloatBtn.getMeasuredHeight();
			if (tempWidth == 0) {
				int widthSize = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
				int heightSize = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
				mFloatBtn.measure(widthSize, heightSize);			
			}
			contentHeight = mFloatBtn.getMeasuredHeight();
		} else {
			// The unfolded size is the edge distance plus the radius plus half an item: 100 + 200
			// + 30 = 330.
			contentHeight = (int)(mFloatBtnFoldEdgeDistance + mFloatMenuRadius + mFloatMenuItemWidth / 2);
		}
		return contentHeight;
	}

	public int getContentWidth() {
		int contentWidth = 0;
		if (mbFold) {
			int tempWidth = mFloatBtn.getMeasuredWidth();
			if (tempWidth == 0) {
				int widthSize = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
				int heightSize = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
				mFloatBtn.measure(widthSize, heightSize);	
			}
			contentWidth = mFloatBtn.getMeasuredWidth();
		} else {
			contentWidth = (int) (mFloatBtnFoldEdgeDistance
					+ mFloatMenuRadius + mFloatMenuItemHeight / 2);
		}
		return contentWidth;
	}

	/**
	 * Initialize the floating menu.
	 * 
	 * @param left
	 *            Floating menu stay in the left side of the window.
	 * @param width
	 *            Window width.
	 * @param height
	 *            Window height
	 */
	public void initialize(boolean left, int width, int height) {
		mParentWidth = width;
		mParentHeight = height;
		mbLeft = left;
		init();
	}

	/**
	 * @return True if floating menu stay in the left side of the window.
	 */
	public boolean isOnLeft() {
		return mbLeft;
	}

	/**
	 * @return True if floating menu is unfold. 
	 */
	public boolean isUnFold() {
		return !mbFold;
	}

	void performOnSizeChanged(int w, int h) {
		// Zero sizes and unchanged sizes are ignored. The update is posted, so the new parent size
		// applies on a later frame.
		if (((mParentWidth != w) || (mParentHeight != h)) && (w > 0) && (h > 0)) {
			mParentWidth = w;
			mParentHeight = h;
			LogUtil.d(TAG, "performOnSizeChanged, w=" + w + ",h=" + h);
			postDelayed(new Runnable() {
				@Override
				public void run() {
					updateLayoutParams();
					LogUtil.d(TAG, "now update self layout params");
				}
			}, 100L);
		}
	}

	/**
	 * Set callback when click Close button.
	 * 
	 * @param listener
	 *            Callback for Close button.
	 */
	public void setCloseBtnOnClickListener(View.OnClickListener listener) {
		mCloseBtnOnClickListener = listener;
		// The listener is also stored so that init() applies it if this is called before
		// initialize.
		if (mCloseBtn != null) {
			mCloseBtn.setOnClickListener(listener);
		}
	}

	/**
	 * Set OnFloatMenuFoldStateListener for floating menu.
	 * 
	 * @param listener
	 *            Callback when float menu fold or unfold.
	 */
	public void setStateListener(BaseActivity.OnFloatMenuFoldStateListener listener) {
		mStateListener = listener;
	}

	/**
	 * Set number of menu item.
	 * 
	 * @param menuItemCount Item count of floating menu.
	 */
	public void setVisibleItemCount(int menuItemCount) {
		if (mMenuItemCnt != menuItemCount) {
			// While unfolded, the views are reset and mbFold is set back to true so that
			// unfold()'s guard passes and the new layout plays in. This is ignored while an
			// animation runs.
			if (isUnFold()) {
				returnToStartState();
				mMenuItemCnt = menuItemCount;
				initAnimate();
				mbFold = true;
				unfold();
			} else {
				mMenuItemCnt = menuItemCount;
				initAnimate();
			}
		}
	}

	/**
	 * Unfold floating menu
	 */
	public void unfold() {
		if ((mbFold) && (mbInAnimation == false) && (mUnfoldAnimate != null)) {			
			// The flag is flipped before layoutChilders because the content size and the branch
			// taken both read it.
			mbFold = false;
			layoutChilders();
		}
	}
}
