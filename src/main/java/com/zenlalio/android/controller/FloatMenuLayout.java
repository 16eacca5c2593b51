/*
 * Implements a draggable floating button that, when tapped, grows this layout into a corner region
 * and fans up to five menu items and a close button out along an arc around a drawn circle.
 * Callers call initialize with the window size, then setVisibleItemCount, which builds a paired
 * unfold and fold AnimatorSet. fold and unfold only start those sets; the animator listeners move
 * views, resize the layout and clear the in-animation flag as each phase ends. The side flag, the
 * fold flag and the in-animation flag are shared by all of this. The layout reads its own
 * parameters as RelativeLayout.LayoutParams and pins itself to the bottom-left or bottom-right
 * corner of the given window size after init, after each fold and after each snap.
 */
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
 * Child views sit at fixed indices: the float button at 0, the close button at 1 and the menu
 * items at 2 to 6. Every lookup goes through getChildAt with these indices, so no other view may
 * be inserted before them.
 */
class FloatMenuLayout extends FrameLayout {

	private static final String TAG = "FloatMenuLayout";

	/**
	 * Property names passed to ObjectAnimator; each one resolves to the matching View setter, such
	 * as setTranslationX.
	 */
	private static final String ANIMATE_TYPE_ALPHA = "alpha";
	private static final String ANIMATE_TYPE_ROTATION = "rotation";
	private static final String ANIMATE_TYPE_TRANSY_X = "translationX";
	private static final String ANIMATE_TYPE_TRANSY_Y = "translationY";
	/** Child index of the floating button */
	private static final int FLOAT_BTN_INDEX = 0;
	/**
	 * Upper bound for setVisibleItemCount. MENU_ITEMS_INDEX and the item views created in init
	 * cover exactly this many, so a larger count would index past them.
	 */
	public static final int MAX_SUPPORTED_BUTTON_COUNT = 5;
	/**
	 * Child index of the close button, the same index that init adds it at.
	 */
	private static final int MENU_ITEM_CLOSE = 1;
	/**
	 * Child indices of the menu item views; entry i is used for item i in every loop.
	 */
	static final int[] MENU_ITEMS_INDEX = { 2, 3, 4, 5, 6 };

	private Paint mCirclePaint;
	private TextImage mCloseBtn;
	private View.OnClickListener mCloseBtnOnClickListener;
	private TextImage mFloatBtn;
	/**
	 * Duration in milliseconds of the float button's slide toward or away from the circle center.
	 */
	private int mFloatBtnAnimateTime;
	/**
	 * Distance in pixels from the layout's side edge and bottom edge to the menu circle center; it
	 * also sets how far the float button slides on unfold.
	 */
	private int mFloatBtnFoldEdgeDistance;
	private Animator.AnimatorListener mFloatBtnFoldListener;
	private int mFloatBtnHeight;
	private OnClickListener mFloatBtnOnClickListener;
	private OnTouchListener mFloatBtnOnTouchListener;
	private Animator.AnimatorListener mFloatBtnUnfoldListener;
	private int mFloatBtnWidth;
	private int mFloatItemAnimateTime;
	/**
	 * Extra milliseconds per item position, so items later in the fan take longer. The close
	 * button gets the largest multiple.
	 */
	private int mFloatItemAnimateTimeAdd;
	private int mFloatItemRotationTimeAdd;
	/**
	 * Degrees of arc shared evenly among the items after the first.
	 */
	private int mFloatMenuFoldAngle;
	/**
	 * Angles are in degrees: the close button is placed at the first angle and the first menu item
	 * at the last angle.
	 */
	private double mFloatMenuItemFirstAngle;
	private int mFloatMenuItemHeight;
	private double mFloatMenuItemLastAngle;
	private int mFloatMenuItemWidth;
	private double mFloatMenuRadius;
	private android.animation.AnimatorSet mFoldAnimate;
	private Animator.AnimatorListener mItemFoldListener;
	private Animator.AnimatorListener mItemUnfoldListener;
	/**
	 * Parameters the float button was added with, sized to its background drawable.
	 */
	LayoutParams mLPforAddView;
	private int mMenuItemCnt;
	/**
	 * Touch point recorded on ACTION_DOWN in the float button's coordinates; move deltas are
	 * measured from it.
	 */
	private int mMotionX;
	private int mMotionY;
	/**
	 * Window size given to initialize or performOnSizeChanged; margins, the snap side and the
	 * center point are computed against it.
	 */
	private int mParentHeight;
	private int mParentWidth;
	/**
	 * Pixel distance a drag must cover on at least one axis before the layout starts to move.
	 */
	private int mTouchSlop;
	private android.animation.AnimatorSet mUnfoldAnimate;
	/**
	 * True when the menu is docked at the left edge; the animators mirror their X offsets when it
	 * is false.
	 */
	private boolean mbLeft;
	/**
	 * True while folded, when only the float button shows. fold and unfold flip it before the
	 * animation runs, not after.
	 */
	private boolean mbFold;
	private BaseActivity.OnFloatMenuFoldStateListener mStateListener;
	private Context mContext;
	private Resources mResources;
	private int mActivePointerId;
	/**
	 * Set once a drag passes the touch slop; cleared on up or cancel when the snap starts.
	 */
	private boolean mbCanMove;
	/**
	 * Blocks fold and unfold while a phase runs. Phase starts set it; it is cleared by the end of
	 * the fold set or by the end of the close button's unfold rotation.
	 */
	private boolean mbInAnimation;

	/**
	 * Sets defaults only; no child views exist until initialize runs.
	 */
	public FloatMenuLayout(Context context) {
		super(context);
		mMenuItemCnt = 0;
		mbLeft = true;
		mbFold = true;
		mStateListener = null;
		// -1 means no pointer is tracked yet; ACTION_MOVE then falls back to the first pointer.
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

	/**
	 * Builds the child views in index order so that index lookups elsewhere line up. Resource
	 * sizes are read first, listeners are created before they are attached, and the float button
	 * exists before updateLayoutParams measures it for the folded size. The layout must already
	 * carry RelativeLayout.LayoutParams. removeAllViews lets a second initialize rebuild
	 * everything from scratch.
	 */
	private void init() {
		// Consume clicks on the layout itself
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// do nothing
			}
		});
		
		removeAllViews();
		initVariables();
		this.setMeasureAllChildren(true);
		mTouchSlop = ViewConfiguration.get(mContext).getScaledTouchSlop();
		initOntouchListener();

		mFloatBtn = new TextImage(mContext);
		Drawable floatBtnDrawable = mResources.getDrawable(34078971);
		mFloatBtnWidth = floatBtnDrawable.getMinimumWidth();
		mFloatBtnHeight = floatBtnDrawable.getMinimumHeight();
		mFloatBtn.setBackgroundDrawable(floatBtnDrawable);
		mFloatBtn.setClickable(true);
		mFloatBtn.setVisibility(View.VISIBLE);
		mFloatBtn.setOnTouchListener(mFloatBtnOnTouchListener);
		mFloatBtn.setOnClickListener(mFloatBtnOnClickListener);
		
		// Runs while folded, so it sizes the layout to the float button and pins it to the bottom
		// corner.
		updateLayoutParams();
		mLPforAddView = new LayoutParams(mFloatBtnWidth, mFloatBtnHeight);
		addView(mFloatBtn, FLOAT_BTN_INDEX, mLPforAddView);

		// Item size comes from the item background drawable, which the unfold listener later
		// applies to each shown item.
		Drawable menuItemDrawable = mResources.getDrawable(34078972);
		mFloatMenuItemWidth = menuItemDrawable.getMinimumWidth();
		mFloatMenuItemHeight = menuItemDrawable.getMinimumHeight();

		mCloseBtn = new TextImage(mContext);
		mCloseBtn.setEnabled(true);
		mCloseBtn.setClickable(true);
		mCloseBtn.setIcon(ResourceUtils.getControlsDrawable(mContext, 56), TextImage.ICON_POSITION_TOP);
		mCloseBtn.setContentDescription(mResources
				.getText(34209804));
		mCloseBtn.setVisibility(View.INVISIBLE);
		// Applies a listener set through setCloseBtnOnClickListener before initialize, when the
		// button did not yet exist.
		mCloseBtn.setOnClickListener(mCloseBtnOnClickListener);
		addView(mCloseBtn, 1, new LayoutParams(mFloatMenuItemWidth,
				mFloatMenuItemHeight));

		// Creates all five item views up front; setVisibleItemCount only decides how many are
		// animated and shown.
		for (int i = 0; i < MAX_SUPPORTED_BUTTON_COUNT; ++i) {
			TextImage itemButton = new TextImage(mContext);
			itemButton.setEnabled(true);
			itemButton.setClickable(true);
			itemButton.setVisibility(View.INVISIBLE);
			addView(itemButton, MENU_ITEMS_INDEX[i], new LayoutParams(
					mFloatMenuItemWidth, mFloatMenuItemHeight));
		}

		// mMenuItemCnt is still 0 on a first initialize, so this returns early;
		// setVisibleItemCount builds the animations later.
		initAnimate();
	}

	/**
	 * Rebuilds both AnimatorSets for the current side and item count. Unfold plays the float
	 * button slide first and every item animator after it. Fold plays all item animators together
	 * and the float button slide after them. When the count is 0 it returns without building
	 * anything.
	 */
	private void initAnimate() {
		if (mMenuItemCnt == 0) {
			return;
		}
		initAnimatorListener();
		// Cancels any running set before replacing it, so old animators stop moving the views
		// during a rebuild.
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
		ObjectAnimator unfoldXAnimator = null;
		ObjectAnimator unfoldYAnimator = null;
		
		if (mbLeft) {
			unfoldXAnimator = ObjectAnimator.ofFloat(mFloatBtn,
					ANIMATE_TYPE_TRANSY_X, new float[] { 0, xOffset });
			unfoldYAnimator = ObjectAnimator.ofFloat(mFloatBtn,
					ANIMATE_TYPE_TRANSY_Y, new float[] { 0, -yOffset });
		} else {
			unfoldXAnimator = ObjectAnimator.ofFloat(mFloatBtn,
					ANIMATE_TYPE_TRANSY_X, new float[] { 0, -xOffset });
			unfoldYAnimator = ObjectAnimator.ofFloat(mFloatBtn,
					ANIMATE_TYPE_TRANSY_Y, new float[] { 0, -yOffset });
		}
		unfoldXAnimator.setDuration(mFloatBtnAnimateTime);
		unfoldYAnimator.setDuration(mFloatBtnAnimateTime);
		// Attached only to the Y slide. Its end places the close button and the items on the
		// circle center before they fan out.
		unfoldYAnimator.addListener(mFloatBtnUnfoldListener);
		// The builder anchors on the float button slide; the later before calls make every item
		// animator start after it.
		android.animation.AnimatorSet.Builder unfoldBuilder = mUnfoldAnimate.play(
				unfoldXAnimator).with(unfoldYAnimator);
		ObjectAnimator foldXAnimator = null;
		ObjectAnimator foldYAnimator = null;
		if (mbLeft) {
			foldXAnimator = ObjectAnimator.ofFloat(mFloatBtn,
					ANIMATE_TYPE_TRANSY_X, new float[] { xOffset, 0 });
			foldYAnimator = ObjectAnimator.ofFloat(mFloatBtn,
					ANIMATE_TYPE_TRANSY_Y, new float[] { -yOffset, 0 });
		} else {
			foldXAnimator = ObjectAnimator.ofFloat(mFloatBtn,
					ANIMATE_TYPE_TRANSY_X, new float[] { -xOffset, 0 });
			foldYAnimator = ObjectAnimator.ofFloat(mFloatBtn,
					ANIMATE_TYPE_TRANSY_Y, new float[] { -yOffset, 0 });
		}
		foldXAnimator.setInterpolator(new BounceInterpolator());
		foldYAnimator.setInterpolator(new BounceInterpolator());
		foldXAnimator.setDuration(mFloatBtnAnimateTime);
		foldYAnimator.setDuration(mFloatBtnAnimateTime);
		// Attached to the whole fold set, so it fires once, after both the items and the float
		// button are back.
		mFoldAnimate.addListener(mFloatBtnFoldListener);
		
		//Initialize fold or unfold animation of Menu Item
		ArrayList<ObjectAnimator> unfoldAnimators = new ArrayList<ObjectAnimator>();
		ArrayList<ObjectAnimator> foldAnimators = new ArrayList<ObjectAnimator>();

		// Converts degrees to radians. A first angle of 90 gives pi/2, so cos is 0, sin is 1, and
		// the close button target is (0, radius) before the side sign is applied.
		double arcX = (mFloatMenuItemFirstAngle / 360)
				* (Math.PI + Math.PI);
		double arcY = (mFloatMenuItemFirstAngle / 360)
				* (Math.PI + Math.PI);
		arcX = mFloatMenuRadius * Math.cos(arcX);
		arcY = mFloatMenuRadius * Math.sin(arcY);
		
		//Initialize fold and unfold animation of Close Button
		int duration = mFloatItemAnimateTime + mMenuItemCnt * mFloatItemAnimateTimeAdd;
		ObjectAnimator translateXAnimator = null;
		ObjectAnimator translateYAnimator = null;
		if (mbLeft) {
			translateXAnimator = ObjectAnimator.ofFloat(mCloseBtn,
					ANIMATE_TYPE_TRANSY_X, new float[] { 0, (float)arcX });
			translateYAnimator = ObjectAnimator.ofFloat(mCloseBtn,
					ANIMATE_TYPE_TRANSY_Y, new float[] { 0, (float)arcY });
		} else {
			translateXAnimator = ObjectAnimator.ofFloat(mCloseBtn,
					ANIMATE_TYPE_TRANSY_X, new float[] { 0, -(float)arcX });
			translateYAnimator = ObjectAnimator.ofFloat(mCloseBtn,
					ANIMATE_TYPE_TRANSY_Y, new float[] { 0, (float)arcY });
		}
		ObjectAnimator alphaAnimator = ObjectAnimator
				.ofFloat(mCloseBtn, ANIMATE_TYPE_ALPHA, new float[] { 0, 1 });
		ObjectAnimator rotationAnimator = ObjectAnimator
				.ofFloat(mCloseBtn, ANIMATE_TYPE_ROTATION, new float[] {
						0, 360 });
		// Its end marks the unfold as finished: it clears mbInAnimation and notifies the state
		// listener.
		rotationAnimator.addListener(mItemUnfoldListener);
		rotationAnimator.setInterpolator(new BounceInterpolator());
		translateXAnimator
				.setInterpolator(new AccelerateDecelerateInterpolator());
		translateYAnimator
				.setInterpolator(new AccelerateDecelerateInterpolator());
		alphaAnimator.setDuration(duration);
		rotationAnimator.setDuration(mFloatItemRotationTimeAdd + duration);
		translateXAnimator.setDuration(duration);
		translateYAnimator.setDuration(duration);
		unfoldAnimators.add(translateXAnimator);
		unfoldAnimators.add(translateYAnimator);
		unfoldAnimators.add(alphaAnimator);
		unfoldAnimators.add(rotationAnimator);
		
		if (mbLeft) {
			translateXAnimator = ObjectAnimator.ofFloat(mCloseBtn,
					ANIMATE_TYPE_TRANSY_X, new float[] { (float)arcX, 0 });
			translateYAnimator = ObjectAnimator.ofFloat(mCloseBtn,
					ANIMATE_TYPE_TRANSY_Y, new float[] { (float)arcY, 0 });
		} else {
			translateXAnimator = ObjectAnimator.ofFloat(mCloseBtn,
					ANIMATE_TYPE_TRANSY_X, new float[] { -(float)arcX, 0 });
			translateYAnimator = ObjectAnimator.ofFloat(mCloseBtn,
					ANIMATE_TYPE_TRANSY_Y, new float[] { (float)arcY, 0 });
		}
		alphaAnimator = ObjectAnimator.ofFloat(mCloseBtn,
				ANIMATE_TYPE_ALPHA, new float[] { 1, 0 });
		rotationAnimator = ObjectAnimator.ofFloat(mCloseBtn,
				ANIMATE_TYPE_ROTATION, new float[] { 360, 0 });
		// Its end hides the close button and the shown items once they have shrunk back to the
		// center.
		rotationAnimator.addListener(mItemFoldListener);
		alphaAnimator.setDuration(duration);
		rotationAnimator.setDuration(mFloatItemRotationTimeAdd + duration);
		translateXAnimator.setDuration(duration);
		translateYAnimator.setDuration(duration);
		foldAnimators.add(translateXAnimator);
		foldAnimators.add(translateYAnimator);
		foldAnimators.add(alphaAnimator);
		foldAnimators.add(rotationAnimator);
		
		//Initialize fold and unfold animation of the first Menu Item, placed at the last angle
		arcX = (mFloatMenuItemLastAngle / 360)
				* (Math.PI + Math.PI);
		arcY = (mFloatMenuItemLastAngle / 360)
				* (Math.PI + Math.PI);
		arcX = mFloatMenuRadius * Math.cos(arcX);
		arcY = mFloatMenuRadius * Math.sin(arcY);
		// Unlike the close button, the first item negates both offsets on the left and only Y on
		// the right. It uses the base item duration with no per-step addition.
		View firstMenuItem = getChildAt(MENU_ITEMS_INDEX[0]);
		if (mbLeft) {
			translateXAnimator = ObjectAnimator
					.ofFloat(firstMenuItem, ANIMATE_TYPE_TRANSY_X,
							new float[] { 0, -(float)arcX });
			translateYAnimator = ObjectAnimator
					.ofFloat(firstMenuItem, ANIMATE_TYPE_TRANSY_Y,
							new float[] { 0, -(float)arcY });
		} else {
			translateXAnimator = ObjectAnimator
					.ofFloat(firstMenuItem, ANIMATE_TYPE_TRANSY_X,
							new float[] { 0, (float)arcX });
			translateYAnimator = ObjectAnimator
					.ofFloat(firstMenuItem, ANIMATE_TYPE_TRANSY_Y,
							new float[] { 0, -(float)arcY });
		}
		
		alphaAnimator = ObjectAnimator.ofFloat(
				firstMenuItem, ANIMATE_TYPE_ALPHA, new float[] { 0, 1 });
		rotationAnimator = ObjectAnimator.ofFloat(
				firstMenuItem, ANIMATE_TYPE_ROTATION, new float[] { 0, 360 });
		rotationAnimator.setInterpolator(new BounceInterpolator());
		translateXAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
		translateYAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
		alphaAnimator.setDuration(mFloatItemAnimateTime);
		rotationAnimator
				.setDuration(mFloatItemAnimateTime + mFloatItemRotationTimeAdd);
		translateXAnimator.setDuration(mFloatItemAnimateTime);
		translateYAnimator.setDuration(mFloatItemAnimateTime);
		unfoldAnimators.add(translateXAnimator);
		unfoldAnimators.add(translateYAnimator);
		unfoldAnimators.add(alphaAnimator);
		unfoldAnimators.add(rotationAnimator);
		if (mbLeft) {
			translateXAnimator = ObjectAnimator
					.ofFloat(firstMenuItem, ANIMATE_TYPE_TRANSY_X,
							new float[] { -(float)arcX, 0 });
			translateYAnimator = ObjectAnimator
					.ofFloat(firstMenuItem, ANIMATE_TYPE_TRANSY_Y,
							new float[] { -(float)arcY, 0 });
		} else {
			translateXAnimator = ObjectAnimator
					.ofFloat(firstMenuItem, ANIMATE_TYPE_TRANSY_X,
							new float[] { (float)arcX, 0 });
			translateYAnimator = ObjectAnimator
					.ofFloat(firstMenuItem, ANIMATE_TYPE_TRANSY_Y,
							new float[] { -(float)arcY, 0 });
		}		

		alphaAnimator = ObjectAnimator.ofFloat(firstMenuItem,
				ANIMATE_TYPE_ALPHA, new float[] { 1, 0 });
		rotationAnimator = ObjectAnimator.ofFloat(firstMenuItem,
				ANIMATE_TYPE_ROTATION, new float[] { 360, 0 });
		alphaAnimator.setDuration(mFloatItemAnimateTime);
		rotationAnimator.setDuration(mFloatItemAnimateTime + mFloatItemRotationTimeAdd);
		translateXAnimator.setDuration(mFloatItemAnimateTime);
		translateYAnimator.setDuration(mFloatItemAnimateTime);
		foldAnimators.add(translateXAnimator);
		foldAnimators.add(translateYAnimator);
		foldAnimators.add(alphaAnimator);
		foldAnimators.add(rotationAnimator);
		
		//Initialize fold and unfold animation of other Menu Item
		if (mMenuItemCnt > 1) {
			// The division is done in integers before the float conversion: a 90 degree fold angle
			// with 4 items gives a 22 degree step.
			float angleStep = mFloatMenuFoldAngle / mMenuItemCnt;
			// Starts from the negated first angle and adds one step per item, going from the last
			// item index down to 1. Example: first angle 30, step 22 and count 3 put item 2 at -8
			// degrees and item 1 at 14 degrees.
			float angleDegrees = (float) -mFloatMenuItemFirstAngle;
			int i = mMenuItemCnt - 1;
			for (;i >= 1;--i) {
				angleDegrees += angleStep;
				View menuItem = getChildAt(MENU_ITEMS_INDEX[i]);
				double menuItemAngle = (angleDegrees / 360) * (Math.PI + Math.PI);
				double menuItemAnlgeX = mFloatMenuRadius * Math.cos(menuItemAngle);
				double menuItemAnlgeY = mFloatMenuRadius * Math.sin(menuItemAngle);
				
				// Items with higher indices take longer: the base time plus i steps.
				duration = mFloatItemAnimateTime + mFloatItemAnimateTimeAdd * i;
				ObjectAnimator itemUnfoldXAnimator = null;
				ObjectAnimator itemUnfoldYAnimator = null;
				if (mbLeft) {					
					itemUnfoldXAnimator = ObjectAnimator.ofFloat(
							menuItem, ANIMATE_TYPE_TRANSY_X, new float[] {
									0, (float) menuItemAnlgeX });
					itemUnfoldYAnimator = ObjectAnimator.ofFloat(
							menuItem, ANIMATE_TYPE_TRANSY_Y, new float[] {
									0, -(float) menuItemAnlgeY });
				} else {
					itemUnfoldXAnimator = ObjectAnimator.ofFloat(
							menuItem, ANIMATE_TYPE_TRANSY_X, new float[] {
									0, -(float) menuItemAnlgeX });
					itemUnfoldYAnimator = ObjectAnimator.ofFloat(
							menuItem, ANIMATE_TYPE_TRANSY_Y, new float[] {
									0, -(float) menuItemAnlgeY });
				}
				ObjectAnimator itemUnfoldAlphaAnimator = ObjectAnimator
						.ofFloat(menuItem, ANIMATE_TYPE_ALPHA, new float[] { 0, 1 });
				ObjectAnimator itemUnfoldRotationAnimator = ObjectAnimator
						.ofFloat(menuItem, ANIMATE_TYPE_ROTATION, new float[] { 0, 360 });
				itemUnfoldRotationAnimator.setInterpolator(new BounceInterpolator());
				itemUnfoldXAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
				itemUnfoldYAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
				itemUnfoldAlphaAnimator.setDuration(duration);
				itemUnfoldRotationAnimator.setDuration(mFloatItemRotationTimeAdd + duration);
				itemUnfoldXAnimator.setDuration(duration);
				itemUnfoldYAnimator.setDuration(duration);
				unfoldAnimators.add(itemUnfoldXAnimator);
				unfoldAnimators.add(itemUnfoldYAnimator);
				unfoldAnimators.add(itemUnfoldAlphaAnimator);
				unfoldAnimators.add(itemUnfoldRotationAnimator);				
				
				ObjectAnimator itemFoldXAnimator = null;
				ObjectAnimator itemFoldYAnimator = null;
				if (mbLeft) {					
					itemFoldXAnimator = ObjectAnimator.ofFloat(
							menuItem, ANIMATE_TYPE_TRANSY_X, new float[] {
									(float) menuItemAnlgeX, 0 });
					itemFoldYAnimator = ObjectAnimator.ofFloat(
							menuItem, ANIMATE_TYPE_TRANSY_Y, new float[] {
									-(float) menuItemAnlgeY, 0 });
				} else {					
					itemFoldXAnimator = ObjectAnimator.ofFloat(
							menuItem, ANIMATE_TYPE_TRANSY_X, new float[] {
									-(float) menuItemAnlgeX, 0 });
					itemFoldYAnimator = ObjectAnimator.ofFloat(
							menuItem, ANIMATE_TYPE_TRANSY_Y, new float[] {
									-(float) menuItemAnlgeY, 0 });
				}
				
				ObjectAnimator itemFoldAlphaAnimator = ObjectAnimator
						.ofFloat(menuItem, ANIMATE_TYPE_ALPHA, new float[] { 1, 0 });
				ObjectAnimator itemFoldRotationAnimator = ObjectAnimator
						.ofFloat(menuItem, ANIMATE_TYPE_ROTATION, new float[] { 360, 0 });
				itemFoldAlphaAnimator.setDuration(duration);
				itemFoldRotationAnimator.setDuration(mFloatItemRotationTimeAdd + duration);
				itemFoldXAnimator.setDuration(duration);
				itemFoldYAnimator.setDuration(duration);
				foldAnimators.add(itemFoldXAnimator);
				foldAnimators.add(itemFoldYAnimator);
				foldAnimators.add(itemFoldAlphaAnimator);
				foldAnimators.add(itemFoldRotationAnimator);				
			}
		}
		// Keeps item views beyond the current count hidden after the count shrinks.
		for (int i = mMenuItemCnt; i < 5; ++i) {
			View unusedItem = getChildAt(MENU_ITEMS_INDEX[i]);
			unusedItem.setVisibility(View.INVISIBLE);
		}
		int k = 0;
		for (int i = 0; i < unfoldAnimators.size(); ++i) {
			unfoldBuilder.before(unfoldAnimators.get(i));
		}
		// The first fold animator anchors and the rest play with it. Once the list is used up,
		// both float button slides are chained after the whole group.
		android.animation.AnimatorSet.Builder foldBuilder = mFoldAnimate
				.play(foldAnimators.get(k++));
		while (true) {
			if (k >= foldAnimators.size()) {
				foldBuilder.before(foldXAnimator);
				foldBuilder.before(foldYAnimator);
				break;
			}
			foldBuilder.with(foldAnimators.get(k++));
		}
	}

	/**
	 * Creates each listener once and reuses it across rebuilds, so each one reads current fields
	 * such as mbLeft and mMenuItemCnt when it fires.
	 */
	private void initAnimatorListener() {
		if (mFloatBtnUnfoldListener == null) {
			mFloatBtnUnfoldListener = new Animator.AnimatorListener() {
				@Override
				public void onAnimationEnd(Animator animation) {
					/*Reset position of Close button and visibility */
					int contentWidth = getContentWidth();
					int contentHeight = getContentHeight();
					// Centers the close button and the items on the circle center. The top is the
					// content height minus the edge distance minus half an item, and the left is
					// the edge distance minus half an item, or its mirror on the right.
					int topMargin = contentHeight
							- (mFloatBtnFoldEdgeDistance + mFloatMenuItemHeight / 2);
					int leftMargin = 0;
					if (mbLeft) {
						leftMargin = mFloatBtnFoldEdgeDistance
								- mFloatMenuItemWidth / 2;
					} else {
						leftMargin = contentWidth
								- mFloatBtnFoldEdgeDistance
								- mFloatMenuItemWidth / 2;
					}
					LayoutParams layoutParams = (LayoutParams) mCloseBtn
							.getLayoutParams();
					layoutParams.topMargin = topMargin;
					layoutParams.leftMargin = leftMargin;
					mCloseBtn.setLayoutParams(layoutParams);
					mCloseBtn.setVisibility(View.VISIBLE);
					mCloseBtn.setBackgroundResource(34078972);

					/*Reset position of Menu item and visibility*/
					int j = 0;
					View menuItem;
					LayoutParams lp;
					while (true) {
						// Only the first mMenuItemCnt items are shown; the rest stay invisible.
						if (j >= mMenuItemCnt) {
							return;
						}
						menuItem = getChildAt(MENU_ITEMS_INDEX[j]);
						lp = (LayoutParams) menuItem.getLayoutParams();
						lp.topMargin = topMargin;
						lp.leftMargin = leftMargin;
						menuItem.setLayoutParams(lp);
						menuItem.setVisibility(View.VISIBLE);
						menuItem.setBackgroundResource(34078972);
						++j;
					}
				}

				@Override
				public void onAnimationRepeat(Animator animation) {
				}

				@Override
				public void onAnimationCancel(Animator animation) {
				}

				@Override
				public void onAnimationStart(Animator animation) {
					// The unfold counts as in progress from the start of the float button's Y
					// slide.
					mbInAnimation = true;
				}
			};
		}

		if (mFloatBtnFoldListener == null) {
			mFloatBtnFoldListener = new Animator.AnimatorListener() {
				@Override
				public void onAnimationEnd(Animator animation) {
					/*Reset layout, reset position of float button*/
					updateLayoutParams();
					LayoutParams layoutParams = (LayoutParams) mFloatBtn
							.getLayoutParams();
					layoutParams.leftMargin = 0;
					layoutParams.bottomMargin = 0;
					layoutParams.topMargin = 0;
					layoutParams.rightMargin = 0;
					layoutParams.width = mFloatBtnWidth;
					layoutParams.height = mFloatBtnHeight;
					mFloatBtn.setLayoutParams(layoutParams);
					// Clears the selection that layoutChilders sets when unfolding.
					mFloatBtn.setSelected(false);

					mbInAnimation = false;
					if (mStateListener != null) {
						mStateListener.onFloatMenuFolded();
					}
				}

				@Override
				public void onAnimationRepeat(Animator animation) {
				}

				@Override
				public void onAnimationCancel(Animator animation) {
				}

				@Override
				public void onAnimationStart(Animator animation) {
					mbInAnimation = true;
				}
			};
		}
		
		if (mItemUnfoldListener == null) {
			mItemUnfoldListener = new Animator.AnimatorListener() {
				@Override
				public void onAnimationCancel(Animator animation) {
				}

				@Override
				public void onAnimationEnd(Animator animation) {
					mbInAnimation = false;
					if (mStateListener != null) {
						mStateListener.onFloatMenuUnFolded();
					}
				}

				@Override
				public void onAnimationRepeat(Animator animation) {
				}

				@Override
				public void onAnimationStart(Animator animation) {
				}
			};
		}
		
		if (mItemFoldListener == null) {
			mItemFoldListener = new Animator.AnimatorListener() {

				@Override
				public void onAnimationCancel(Animator animation) {
				}

				@Override
				public void onAnimationEnd(Animator animation) {
					// Runs when the close button's fold rotation, the longest item animation, has
					// ended.
					mCloseBtn.setVisibility(View.INVISIBLE);
					for (int i = 0; i < mMenuItemCnt; ++i) {
						getChildAt(MENU_ITEMS_INDEX[i]).setVisibility(View.INVISIBLE);
					}
				}

				@Override
				public void onAnimationRepeat(Animator animation) {
				}

				@Override
				public void onAnimationStart(Animator animation) {
					mbInAnimation = true;
				}
			};
		}
	}

	/**
	 * Dragging works only while folded; when unfolded the listener returns false and taps go to
	 * the click listener. Returning false below the slop lets the button's own touch handling see
	 * the gesture, so a tap still clicks. Returning true on up after a drag consumes the gesture,
	 * so no click fires.
	 */
	private void initOntouchListener() {
		if (mFloatBtnOnTouchListener == null) {
			mFloatBtnOnTouchListener = new OnTouchListener() {
				public boolean onTouch(View view, MotionEvent event) {
					boolean result = false;
					if (mbFold == false) {
						return result;
					}
					switch (event.getAction()) {
					case MotionEvent.ACTION_MOVE: {
						// Falls back to the first pointer when the tracked pointer is gone, and
						// tracks that pointer from then on.
						int pointerIndex = event.findPointerIndex(mActivePointerId);
						if (pointerIndex == -1) {
							pointerIndex = 0;
							mActivePointerId = event.getPointerId(0);
						}
						int motionX = (int) event.getX(pointerIndex);
						int motionY = (int) event.getY(pointerIndex);
						int dx = motionX - mMotionX;
						int dy = motionY - mMotionY;
						// Movement within the slop on both axes is treated as a possible tap and
						// leaves the layout in place.
						if (mbCanMove == false) {
							if (Math.abs(dx) < mTouchSlop
									&& Math.abs(dy) < mTouchSlop) {
								return mbCanMove;
							}
							mbCanMove = true;
						}
						// Drags by shifting all four margins together, which moves the layout
						// while keeping its size fixed. This cast requires the parent to be a
						// RelativeLayout.
						RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
						layoutParams.topMargin += dy;
						layoutParams.bottomMargin -= dy;
						layoutParams.leftMargin += dx;
						layoutParams.rightMargin -= dx;
						setLayoutParams(layoutParams);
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
							result = true;
							// Clears the pressed state the button's own handler set on down,
							// because this up is consumed and that handler never sees it.
							view.setPressed(false);
							boolean oldbleft = mbLeft;
							RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
							int leftMargin = layoutParams.leftMargin;
							int rightMargin = layoutParams.rightMargin;
							int bottomMargin = layoutParams.bottomMargin;
							int width = layoutParams.width;
							// Snap to the nearer side: leftMargin becomes the x distance, rightMargin the y distance
							if ((leftMargin + width / 2) > (mParentWidth / 2)) {
								mbLeft = false;
								leftMargin = rightMargin;
								rightMargin = bottomMargin;
							} else {
								mbLeft = true;
								rightMargin = bottomMargin;
							}
							// The animators hold side-specific offsets, so they are rebuilt only
							// when the side changes.
							if (oldbleft != mbLeft) {
								initAnimate();
							}
							
							android.animation.AnimatorSet snapAnimator = new android.animation.AnimatorSet();
							ObjectAnimator slideXAnimator = null;
							ObjectAnimator slideYAnimator = null;
							if (mbLeft) {
								// Slides by the distance to the chosen edge and down by the bottom
								// margin the drag built up. Example: a drag of 300 pixels up
								// leaves bottomMargin at 300, so the Y slide is +300, back to the
								// bottom edge.
								slideXAnimator = ObjectAnimator.ofFloat(FloatMenuLayout.this, ANIMATE_TYPE_TRANSY_X,
												new float[] { 0, -leftMargin });
								slideYAnimator = ObjectAnimator.ofFloat(FloatMenuLayout.this, ANIMATE_TYPE_TRANSY_Y,
												new float[] { 0, rightMargin });
							} else {
								slideXAnimator = ObjectAnimator.ofFloat(FloatMenuLayout.this, ANIMATE_TYPE_TRANSY_X,
												new float[] { 0, leftMargin });
								slideYAnimator = ObjectAnimator.ofFloat(FloatMenuLayout.this, ANIMATE_TYPE_TRANSY_Y,
												new float[] { 0, rightMargin });
							}
							snapAnimator.playTogether(
									slideXAnimator,
									slideYAnimator);
							snapAnimator.setDuration(150);
							snapAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
							snapAnimator.addListener(new Animator.AnimatorListener() {

								@Override
								public void onAnimationCancel(Animator animation) {
								}

								@Override
								public void onAnimationEnd(Animator animation) {
									// Turns the slide into real position: it clears the
									// translation and re-pins the layout to the bottom corner of
									// the chosen side.
									setTranslationX(0);
									setTranslationY(0);
									updateLayoutParams();
								}

								@Override
								public void onAnimationRepeat(Animator animation) {
								}

								@Override
								public void onAnimationStart(Animator animation) {
								}

							});
							snapAnimator.start();
						}
						break;
					}
					return result;
				}
			};
			// Taps toggle the menu; fold and unfold ignore the tap while a phase is still
			// animating.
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
	 * Reads the sizes, angles and durations that initAnimate uses, so it must run before it. The
	 * paint strokes the circle outline drawn while unfolded.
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

	/**
	 * Starts the phase that matches mbFold, which fold and unfold set just before calling here.
	 * Unfolding first grows the layout to the unfolded content size, then puts the float button in
	 * the bottom corner of that area so its slide ends on the circle center.
	 */
	private void layoutChilders() {
		if (mFloatBtn == null) {
			return;
		}
		if (mbFold) {
			mFoldAnimate.start();
		} else {
			int contentWidth = getContentWidth();
			int contentHeight = getContentHeight();
			updateLayoutParams();
			LayoutParams layoutParams = (LayoutParams) mFloatBtn
					.getLayoutParams();
			if (mbLeft) {
				layoutParams.topMargin = contentHeight
						- mFloatBtnHeight;
				layoutParams.leftMargin = 0;
			} else {
				layoutParams.topMargin = contentHeight
						- mFloatBtnHeight;
				layoutParams.leftMargin = contentWidth
						- mFloatBtnWidth;
			}
			mFloatBtn.setLayoutParams(layoutParams);
			mFloatBtn.setSelected(true);
			mUnfoldAnimate.start();
		}
	}

	/**
	 * Puts every animated view back at rest, with no translation, zero alpha and hidden, so
	 * animators rebuilt afterward start from a known state.
	 */
	private void returnToStartState() {
		mFloatBtn.setTranslationX(0.0f);
		mFloatBtn.setTranslationY(0.0f);
		mCloseBtn.setTranslationX(0.0f);
		mCloseBtn.setTranslationY(0.0f);
		mCloseBtn.setAlpha(0.0f);
		mCloseBtn.setVisibility(View.INVISIBLE);
		for (int i = 0; i < mMenuItemCnt; ++i) {
			View menuItem = getChildAt(MENU_ITEMS_INDEX[i]);
			menuItem.setTranslationX(0.0f);
			menuItem.setTranslationY(0.0f);
			menuItem.setAlpha(0.0f);
			menuItem.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Pins the layout to the bottom corner on the current side, sized by getContentWidth and
	 * getContentHeight. Example: a 1080x1920 window and a folded 120x120 button on the left give
	 * topMargin 1800 and rightMargin 960.
	 */
	private void updateLayoutParams() {
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
		layoutParams.width = getContentWidth();
		layoutParams.height = getContentHeight();
		layoutParams.topMargin = mParentHeight - layoutParams.height;
		layoutParams.bottomMargin = 0;
		if (mbLeft) {
			layoutParams.leftMargin = 0;
			layoutParams.rightMargin = mParentWidth
					- layoutParams.width;
		} else {
			layoutParams.leftMargin = mParentWidth
					- layoutParams.width;
			layoutParams.rightMargin = 0;
		}
		setLayoutParams(layoutParams);
	}

	/**
	 * Draws the circle outline before the children, so the items and buttons paint over it. Its
	 * center matches the float button's unfolded center.
	 */
	@Override
	protected void dispatchDraw(Canvas canvas) {
		if (mbFold == false) {
			int contentWidth = getContentWidth();
			int contentHeight = getContentHeight();
			if (mbLeft) {
				canvas.drawCircle(mFloatBtnFoldEdgeDistance,
						contentHeight - mFloatBtnFoldEdgeDistance,
						(float) mFloatMenuRadius, mCirclePaint);
			} else {
				canvas.drawCircle(contentWidth
						- mFloatBtnFoldEdgeDistance, contentHeight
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
		// Ignored while already folded or mid-animation, so repeated taps can't restart a running
		// phase.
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
	int getCenterPoint(int[] outPoint) {
		// The point is in window coordinates, computed from the window size rather than the
		// layout's own size. The radius adds half an item height to reach the items' outer edge:
		// radius 150 and item height 80 give 190.
		int radius = 0;
		if ((outPoint != null) && (outPoint.length >= 2)) {
			if (mbLeft) {
				outPoint[0] = mFloatBtnFoldEdgeDistance;
				outPoint[1] = mParentHeight
						- mFloatBtnFoldEdgeDistance;
			} else {
				outPoint[0] = mParentWidth
						- mFloatBtnFoldEdgeDistance;
				outPoint[1] = mParentHeight
						- mFloatBtnFoldEdgeDistance;
			}
			radius = (int) (mFloatMenuRadius + mFloatMenuItemHeight / 2);
		}
		return radius;
	}

	/**
	 * @return Close button
	 */
	public TextImage getCloseButton() {
		return mCloseBtn;
	}

	/**
	 * Folded, the height is the float button's measured height; the button is measured
	 * unconstrained first if it has no measurement yet. Unfolded, it is edge distance plus radius
	 * plus half an item width: 60, 150 and 80 give 250.
	 */
	public int getContentHeight() {
		int contentHeight = 0;
		if (mbFold) {
			int tempWidth = mFloatBtn.getMeasuredHeight();
			if (tempWidth == 0) {
				int widthSize = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
				int heightSize = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
				mFloatBtn.measure(widthSize, heightSize);			
			}
			contentHeight = mFloatBtn.getMeasuredHeight();
		} else {
			contentHeight = (int)(mFloatBtnFoldEdgeDistance + mFloatMenuRadius + mFloatMenuItemWidth / 2);
		}
		return contentHeight;
	}

	/**
	 * Mirrors getContentHeight, except that the unfolded width adds half an item height.
	 */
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
		// Must run once the layout has RelativeLayout.LayoutParams and before the other public
		// methods, because it builds all child views.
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

	/**
	 * Ignores unchanged or non-positive sizes. The re-pin runs 100 ms later on the view's message
	 * queue rather than immediately.
	 */
	void performOnSizeChanged(int w, int h) {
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
		// Stored so that init can apply it if the close button does not exist yet.
		mCloseBtnOnClickListener = listener;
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
		// Valid counts run from 0 to MAX_SUPPORTED_BUTTON_COUNT. If the menu is open, the views
		// are reset, the animators rebuilt and the menu unfolded again from the folded state;
		// otherwise only the animators are rebuilt for the next unfold.
		if (mMenuItemCnt != menuItemCount) {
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
		// Needs a built unfold set, so it does nothing until setVisibleItemCount has set a nonzero
		// count.
		if ((mbFold) && (mbInAnimation == false) && (mUnfoldAnimate != null)) {			
			mbFold = false;
			layoutChilders();
		}
	}
}
