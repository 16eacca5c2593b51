/*
 * Builds a checkable row from an inflated layout holding two text views, splits one string across
 * those two lines, and colors the first match of a filter string in each. The checked flag feeds
 * the drawable state through onCreateDrawableState. drawableStateChanged then pushes that state
 * into the check mark and activated drawables and invalidates. onDraw widens the left or right
 * padding by the check mark width before the layout draws its children, then paints the mark in
 * the freed space.
 */
package com.zenlalio.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.ViewDebug;
import android.view.accessibility.AccessibilityEvent;
import android.widget.Checkable;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlalio.android.R;
import com.zenlalio.android.view.popupedit.ColorSpan;

/**
 * A checkable two-line layout that highlights the filter text in both lines
 * and draws a check mark and an optional activated background.
 */
public class CheckedMultiTextView extends RelativeLayout implements Checkable {
	/**
	 * Checked flag; onCreateDrawableState reads it to add the checked state, and accessibility
	 * events report it.
	 */
	private boolean mChecked;
	private TextView firstTextView;
	private TextView secondTextView;
	private Drawable mCheckMarkDrawable;
	private Drawable mActivatedDrawable;
	private int mHighlightColor;

	private int mCheckMarkResource;
	/**
	 * Intrinsic width of the current check mark, reserved beside the text in onDraw.
	 */
	private int mCheckMarkWidth;
	/**
	 * Padding captured once in the constructor, so onDraw recomputes the widened padding from
	 * these bases instead of growing it on each draw.
	 */
	private int mOrigPaddingLeft;
	private int mOrigPaddingRight;
	private int mBasePadding;

	public final static int CHECK_MARK_RIGHT = 1;
	public final static int BACK_GROUND_ACTIVATED = 2;
	/**
	 * Bit flags: CHECK_MARK_RIGHT places the mark on the right (otherwise the left), and
	 * BACK_GROUND_ACTIVATED paints mActivatedDrawable behind everything; 3 sets both.
	 */
	private int mCheckableAttr = CHECK_MARK_RIGHT;

	private static final int[] CHECKED_STATE_SET = { android.R.attr.state_checked };

	/**
	 * Full unsplit string last given to setText, returned by getText.
	 */
	private String mText;

	public CheckedMultiTextView(Context context) {
		this(context, null);
	}

	public CheckedMultiTextView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CheckedMultiTextView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);

		int resourceId = 0;

		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.YLCheckedTextView, defStyle, 0);
		resourceId = a.getResourceId(0, 33685554);
		mCheckableAttr = a.getInt(1, mCheckableAttr);
		a.recycle();

		// The text views are looked up right after inflation, so they are null if the layout lacks
		// those ids; the line setters check for that.
		inflate(context, resourceId, this);

		mHighlightColor = getContext().getResources().getColor(33882124);
		firstTextView = (TextView) findViewById(33816742);
		secondTextView = (TextView) findViewById(33816743);

		// Read before any check mark padding is applied, so these hold the layout's own padding.
		mOrigPaddingLeft = getPaddingLeft();
		mOrigPaddingRight = getPaddingRight();

		mBasePadding = getContext().getResources().getDimensionPixelSize(
				34144274);

		a = context.obtainStyledAttributes(attrs,
				com.android.internal.R.styleable.CheckedTextView, defStyle, 0);
		// Check mark from the style, or a resource drawable when the style sets none.
		Drawable d = a.getDrawable(1);
		if (d == null) {
			d = context.getResources().getDrawable(34078960);
			if (d != null) {
				setCheckMarkDrawable(d);
			}
		} else {
			setCheckMarkDrawable(d);
		}

		d = a.getDrawable(12);
		if (d == null) {
			d = context.getResources().getDrawable(34078952);
			if (d != null) {
				setActivatedDrawable(d);
			}
		} else {
			setActivatedDrawable(d);
		}

		boolean checked = a.getBoolean(0, false);
		setChecked(checked);
		// Layouts skip onDraw by default; clearing this flag lets the check mark and background be
		// painted.
		setWillNotDraw(false);
		a.recycle();
	}

	/**
	 * @see android.widget.Checkable#isChecked()
	 */
	@ViewDebug.ExportedProperty
	public boolean isChecked() {
		return mChecked;
	}

	/**
	 * @see android.widget.Checkable#setChecked(boolean)
	 */
	public void setChecked(boolean checked) {
		// Refreshing only on a real change avoids rebuilding the drawable state and redrawing for
		// nothing.
		if (mChecked != checked) {
			mChecked = checked;
			refreshDrawableState();
		}
	}

	/**
	 * Takes effect on the next draw, since nothing is invalidated here.
	 */
	public void setCheckedAttribute(int attribute) {
		mCheckableAttr = attribute;
	}

	/**
	 * @see android.widget.Checkable#toggle()
	 */
	public void toggle() {
		setChecked(!mChecked);
	}

	@Override
	public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
		boolean populated = super.dispatchPopulateAccessibilityEvent(event);
		// The checked state is added only when no child populated the event.
		if (!populated) {
			event.setChecked(mChecked);
		}
		return populated;
	}

	@Override
	protected int[] onCreateDrawableState(int extraSpace) {
		// Asks for one extra slot so the checked state can be merged into the array.
		final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
		if (isChecked()) {
			mergeDrawableStates(drawableState, CHECKED_STATE_SET);
		}
		return drawableState;
	}

	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		final int[] myDrawableState = getDrawableState();

		if (mActivatedDrawable != null) {
			mActivatedDrawable.setState(myDrawableState);
		}

		if (mCheckMarkDrawable != null) {
			mCheckMarkDrawable.setState(myDrawableState);
		}

		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if ((mCheckableAttr & BACK_GROUND_ACTIVATED) == BACK_GROUND_ACTIVATED) {
			if (mActivatedDrawable != null) {
				mActivatedDrawable.setBounds(0, 0, getWidth(), getHeight());
				mActivatedDrawable.draw(canvas);
			}
		}
		final Drawable checkMarkDrawable = mCheckMarkDrawable;
		if (checkMarkDrawable != null) {
			int paddLeft = mOrigPaddingLeft;
			final int paddTop = getPaddingTop();
			int paddRight = mOrigPaddingRight;
			final int paddBottom = getPaddingBottom();

			if ((mCheckableAttr & CHECK_MARK_RIGHT) == CHECK_MARK_RIGHT) {
				// With mark width 32, original right padding 8 and base padding 10, the right
				// padding becomes 50, keeping the mark plus a gap clear of the children.
				paddRight = (mCheckMarkWidth + mOrigPaddingRight + mBasePadding);
			} else {
				paddLeft = (mCheckMarkWidth + mOrigPaddingLeft + mBasePadding);
			}
			// Padding is reapplied on every draw from the saved originals, so repeated draws give
			// the same result.
			super.setPadding(paddLeft, paddTop, paddRight, paddBottom);

			super.onDraw(canvas);

			final int height = checkMarkDrawable.getIntrinsicHeight();

			// Centers the mark vertically; a view height of 48 with a mark height of 32 gives y =
			// 8.
			final int y = (getHeight() - height) / 2;

			if ((mCheckableAttr & CHECK_MARK_RIGHT) == CHECK_MARK_RIGHT) {
				// The mark sits against the original right padding, inside the extra space
				// reserved above.
				checkMarkDrawable.setBounds(getWidth() - mCheckMarkWidth
						- mOrigPaddingRight, y, getWidth() - mOrigPaddingRight,
						y + height);
			} else {
				checkMarkDrawable.setBounds(mOrigPaddingLeft, y,
						mCheckMarkWidth + mOrigPaddingLeft, y + height);
			}
			checkMarkDrawable.draw(canvas);
		} else {
			super.onDraw(canvas);
		}
	}

	public void setText(String text, String filterText, String splitword) {
		mText = text;
		String splitToken = splitword != null ? splitword : "\t";
		int len = text.length();
		if (text.contains(splitToken)) {
			// Only the last occurrence splits: "a\tb\tc" gives the first line "a\tb" and the
			// second "c".
			int lastIndex = text.lastIndexOf(splitToken);
			// When the token ends the text, the whole text, trailing token included, goes on the
			// first line.
			if ((lastIndex + 1) == len) { // text ends with the split token
				setFirstLineText(text, filterText);
				setSecondLineText("", "");
			} else {
				String text1 = text.substring(0, lastIndex);
				String text2 = text.substring(lastIndex + 1);
				setFirstLineText(text1, filterText);
				setSecondLineText(text2, filterText);
			}
		} else {
			setFirstLineText(text, filterText);
			setSecondLineText("", "");
		}
	}

	public void setFirstLineText(String text, String filterText) {
		SpannableString spanText = new SpannableString(text);
		// Only the first occurrence is colored; a null filter or no match leaves the text plain.
		// For "hello" with filter "ll", positions 2 to 4 are colored.
		if (filterText != null && text.contains(filterText)) {
			int startPos = text.indexOf(filterText);
			int endPos = startPos + filterText.length();
			spanText.setSpan(new ColorSpan(mHighlightColor), startPos, endPos,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		if (firstTextView != null) {
			firstTextView.setText(spanText);
		}
	}

	public void setSecondLineText(String text, String filterText) {
		SpannableString spanText = new SpannableString(text);
		if (filterText != null && text.contains(filterText)) {
			int startPos = text.indexOf(filterText);
			int endPos = startPos + filterText.length();
			spanText.setSpan(new ColorSpan(mHighlightColor), startPos, endPos,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		if (secondTextView != null) {
			secondTextView.setText(spanText);
		}
	}

	public String getText() {
		return mText;
	}

	public void setCheckMarkDrawable(int resid) {
		// The same nonzero id as before is a no-op; 0 clears the check mark.
		if (resid != 0 && resid == mCheckMarkResource) {
			return;
		}

		mCheckMarkResource = resid;

		Drawable d = null;
		if (mCheckMarkResource != 0) {
			d = getResources().getDrawable(mCheckMarkResource);
		}
		setCheckMarkDrawable(d);
	}

	/**
	 * Set the checkmark to a given Drawable. This will be drawn when
	 * {@link #isChecked()} is true.
	 * 
	 * @param d
	 *            The Drawable to use for the checkmark.
	 */
	public void setCheckMarkDrawable(Drawable d) {
		// Detaches the old drawable so it no longer invalidates or schedules work on this view.
		if (mCheckMarkDrawable != null) {
			mCheckMarkDrawable.setCallback(null);
			unscheduleDrawable(mCheckMarkDrawable);
		}
		if (d != null) {
			d.setCallback(this);
			d.setVisible(getVisibility() == VISIBLE, false);
			// The width is read while the drawable is in the checked state, then the view's real
			// state is restored.
			d.setState(CHECKED_STATE_SET);
			mCheckMarkWidth = d.getIntrinsicWidth();
			d.setState(getDrawableState());
		}
		mCheckMarkDrawable = d;
		// The check mark width changes the padding reserved in onDraw, so layout runs again.
		requestLayout();

	}

	public void setActivatedDrawable(Drawable d) {
		if (mActivatedDrawable != null) {
			mActivatedDrawable.setCallback(null);
			unscheduleDrawable(mActivatedDrawable);
		}
		if (d != null) {
			d.setCallback(this);
			d.setVisible(getVisibility() == VISIBLE, false);
			d.setState(CHECKED_STATE_SET);
			d.setState(getDrawableState());
		}
		// No layout request is made, since this drawable only covers the view's current bounds.
		mActivatedDrawable = d;
	}

}
