/*
 * Draws a single line of text with an optional icon drawable placed left of, above, right of or
 * below it, optionally over a frame drawable, positioned by gravity inside the padding. The
 * constructor reads size, colour, text, gravity, icon and ellipsize settings from theme
 * attributes, and setText creates the Paint that the later passes need. onMeasure sizes the view
 * from the text bounds plus the icon size. onLayout fits the text into the available width and
 * stores the shortened string with its pixel width and height, and onDraw positions icon and text
 * from those stored values. The scratch rectangle mTempRect is reused by all these passes, so its
 * contents are only meaningful within one method call.
 */
package com.zenlalio.android.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;

import com.android.internal.R;

public class TextImage extends View {
	private static final String TAG = "TextImage";
	static final public int ICON_POSITION_LEFT = 1;
	static final public int ICON_POSITION_TOP = 2;
	static final public int ICON_POSITION_RIGHT = 3;
	static final public int ICON_POSITION_BOTTOM = 4;
	/**
	 * mText is the caller's text; mTextString is the copy that onLayout rebuilds, possibly
	 * shortened with an ellipsis, and the one onDraw draws. onLayout sets it to null when there is
	 * no text or no Paint.
	 */
	private CharSequence mText = null;
	private String mTextString = null;
	private Paint mPaintNormal;
	private float mTextSize = 15.0f;
	private Drawable mIcon;
	/**
	 * The frame is drawn over the whole icon rectangle; when mColletPadding is non-zero the icon
	 * itself is inset by that padding on every side.
	 */
	private Drawable mCollet;
	private int mIconPosition = ICON_POSITION_TOP;
	private int mColletPadding = 0;
	private Rect mIconRect = new Rect(); //Calculated bounds of icon
	private TextUtils.TruncateAt mEllipsize = TextUtils.TruncateAt.END;
	private Paint.Align mAlign = Paint.Align.LEFT;
	private int mGravity = Gravity.CENTER;
	/**
	 * Intrinsic icon size plus mColletPadding, recomputed by setIcon and setIconCollet; zero while
	 * there is no icon.
	 */
	private int mIconWidth = 0;
	private int mIconHeight = 0;

	/**
	 * Pixel width and height of the text as fitted by onLayout; onDraw uses them to place the text
	 * and draws no text while either is zero.
	 */
	private int mCharWidthToShow = 0;
	private int mCharHeightToShow = 0;

	private Rect mTempRect = new Rect();
	private ColorStateList mTextColor;
	private Context mContext;

	public TextImage(Context context) {
		this(context, null);
	}

	public TextImage(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.textViewStyle);
	}

	/**
	 * Only the attribute indices matched below are applied; every other entry is ignored. The text
	 * is applied after the loop so that setText picks up the text size from the same pass,
	 * whatever order the indices come in.
	 */
	public TextImage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		CharSequence s = null;
		TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.TextView, defStyle, 0);
		int n = a.getIndexCount();
		for (int i = 0; i < n; i++) {
			int attr = a.getIndex(i);
			// Indices into the TextView styleable
			switch (attr) {
			case 2:
				// The current mTextSize, 15 by default, is kept if the entry has no value.
				mTextSize = complexToDimensionPixelSize(a, attr, (int)mTextSize);
				break;
			case 5:
				mTextColor = a.getColorStateList(attr);
				break;
			case 18:
				s = a.getText(attr);
				break;
			case 10:
				setGravity(a.getInt(attr, -1));
				break;
			case 51:
				// Each icon attribute goes through setIcon, so when several are present the last
				// one read decides both the icon and its position.
				setIcon(a.getDrawable(attr), ICON_POSITION_RIGHT);
				break;
			case 48:
				setIcon(a.getDrawable(attr), ICON_POSITION_TOP);
				break;
			case 49:
				setIcon(a.getDrawable(attr), ICON_POSITION_BOTTOM);
				break;
			case 50:
				setIcon(a.getDrawable(attr), ICON_POSITION_LEFT);
				break;
			case 9:
				// Values 1 to 3 map to START, MIDDLE and END; any other value, 4 included, falls
				// back to END.
				switch (a.getInt(attr, 3)) {
				case 1:
					mEllipsize = TextUtils.TruncateAt.START;
					break;
				case 2:
					mEllipsize = TextUtils.TruncateAt.MIDDLE;
					break;
				case 3:
					mEllipsize = TextUtils.TruncateAt.END;
					break;
				case 4:
				default:
					mEllipsize = TextUtils.TruncateAt.END;
					break;
				}
				break;
			default:
				break;
			}
		}
		a.recycle();
		if (s != null) {
			setText(s);
		}
		init(context);
	}

	@SuppressWarnings("unused")
	private int applyDimension(int unit, float value) {
		Context c = getContext();
		Resources r;
		float px = 0.0f;
		if (c == null) {
			r = Resources.getSystem();
		} else {
			r = c.getResources();
		}
		DisplayMetrics metrics = r.getDisplayMetrics();
		switch (unit) {
		case TypedValue.COMPLEX_UNIT_PX:
			px = value;
			break;
		case TypedValue.COMPLEX_UNIT_DIP:
			px = value * metrics.density;
			break;
		case TypedValue.COMPLEX_UNIT_SP:
			// scaled density is capped at 1.5 times the density
			float scale = metrics.scaledDensity;
			float max = 1.5f * metrics.density;
			// With density 2 and scaledDensity 4 the cap is 3, so 10sp becomes 30 px instead of
			// 40.
			if (scale > max)
				scale = max;
			px = value * scale;
			break;
		case TypedValue.COMPLEX_UNIT_PT:
			px = value * metrics.xdpi * (1.0f / 72);
			break;
		case TypedValue.COMPLEX_UNIT_IN:
			px = value * metrics.xdpi;
			break;
		case TypedValue.COMPLEX_UNIT_MM:
			px = value * metrics.xdpi * (1.0f / 25.4f);
			break;
		}
		// Adding 0.5 before the cast rounds positive values to the nearest pixel: 10dp at density
		// 1.75 is 17.5 px, plus 0.5 gives 18.
		int result = (int)(px + 0.5f);
		if (result == 0) {
			if (value == 0)
				result = 0;
			else if (value > 0)
				result = 1;
			else
				result = -1;
		}
		return result;
	}

	/**
	 * Resolves a dimension attribute in its own unit through applyDimension; if the entry has no
	 * value, defValue is returned unchanged.
	 */
	private int complexToDimensionPixelSize(TypedArray a, int index, int defValue) {
		TypedValue value = new TypedValue();
		if (a.getValue(index, value)) {
			float size = TypedValue.complexToFloat(value.data);
			// The unit sits in the bits selected by COMPLEX_UNIT_SHIFT and COMPLEX_UNIT_MASK,
			// separate from the number that complexToFloat decodes.
			int value_dimension = (value.data >> TypedValue.COMPLEX_UNIT_SHIFT) &
			TypedValue.COMPLEX_UNIT_MASK;
			defValue = applyDimension(value_dimension, size);
		}
		return defValue;
	}

	/**
	 * Shortens mTextString in place so that it fits in width pixels together with "...", and
	 * returns the new length. Returns -1 and leaves the string untouched when the ellipsis alone
	 * is at least width wide. START keeps a tail of the text after the ellipsis; every other mode,
	 * MIDDLE included, keeps a head before it.
	 */
	private int getEllipsizePosition(int width) {
		String elipsisString = "...";
		mPaintNormal.getTextBounds(elipsisString, 0, elipsisString.length(), mTempRect);
		int elipsisWidth = mTempRect.width();
		if (elipsisWidth >= width)
			return -1;
		// widthAvailable is positive here because the ellipsis is narrower than width.
		int widthAvailable = width - elipsisWidth;
		if (mEllipsize == TextUtils.TruncateAt.START) {
			int strLen = mTextString.length();
			int i = strLen - 1;
			// START grows a suffix from the end until it is wider than the room left after the
			// ellipsis, then keeps the suffix after that index.
			while (i > 0) {
				mPaintNormal.getTextBounds(mTextString, i, strLen, mTempRect);
				if (mTempRect.width() > widthAvailable)
					break;
				i--;
			}
			if (i < 0)
				i = 0;
			// The loop stops at the first index whose suffix is too wide, so the kept suffix
			// starts at i + 1, the longest one measured to fit.
			mTextString = mTextString.subSequence(i + 1, strLen).toString();
			mTextString = elipsisString + mTextString;
			return mTextString.length();
		} else {
			// Finds the first prefix length i whose bounds exceed widthAvailable and keeps i - 1
			// characters. If 4 characters fit and 5 do not, i stops at 5 and the result is the
			// first 4 characters followed by "...".
			int strLen = mTextString.length();
			int i = 0;
			while (i <= strLen) {
				mPaintNormal.getTextBounds(mTextString, 0, i, mTempRect);
				if (mTempRect.width() > widthAvailable)
					break;
				i++;
			}
			if (i != 0) {
				mTextString = mTextString.subSequence(0, i - 1).toString();
				mTextString = mTextString + elipsisString;
				return mTextString.length();
			}
		}
		return -1;
	}

	/**
	 * Ascent is negative, so descent - ascent is the full line height; an ascent of -11.2 and a
	 * descent of 2.9 give 14.1, rounded up to 15.
	 */
	private int getTextHeight(Paint paint) {
		Paint.FontMetrics fM = paint.getFontMetrics();
		return (int)Math.ceil(fM.descent - fM.ascent);
	}

	private void init(Context context) {
		mContext = context;
		setClickable(true);
	}

	public Drawable getIconCollet() {
		return mCollet;
	}

	public int getIconColletPadding() {
		return mColletPadding;
	}

	public CharSequence getText() {
		return mText;
	}

	public final ColorStateList getTextColors() {
		return mTextColor;
	}

	public float getTextSize() {
		return mTextSize;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int viewHeight = getHeight();
		int viewWidth = getWidth();
		int paddingLeft = getPaddingLeft();
		int paddingRight = getPaddingRight();
		int paddingTop = getPaddingTop();
		int paddingBottom = getPaddingBottom();
		float textX = 0, textY = 0;
		// Starting from an empty rectangle leaves a coordinate at 0 when the gravity matches no
		// case, such as a horizontal gravity other than LEFT, CENTER_HORIZONTAL or RIGHT.
		mTempRect.setEmpty();
		if (mIcon != null) {
			switch (mIconPosition) {
			case ICON_POSITION_LEFT:
				// horizontal
				switch (mGravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
				case Gravity.LEFT:
					mTempRect.left = paddingLeft;
					break;
				case Gravity.CENTER_HORIZONTAL:
					// Icon and text are centred together as one block: with a view width of 200,
					// an icon of 48 and text of 100, the icon starts at 26 and the text at 74.
					mTempRect.left = (viewWidth - mCharWidthToShow - mIconWidth) / 2;
					break;
				case Gravity.RIGHT:
					mTempRect.left = viewWidth - paddingRight - mCharWidthToShow - mIconWidth;
					break;
				}
				mTempRect.right = mTempRect.left + mIconWidth;
				// vertical
				switch (mGravity & Gravity.VERTICAL_GRAVITY_MASK) {
				case Gravity.TOP:
					mTempRect.top = paddingTop;
					textY = paddingTop;
					break;
				case Gravity.CENTER_VERTICAL:
					mTempRect.top = (viewHeight - mIconHeight) / 2;
					textY = (viewHeight - mCharHeightToShow) / 2;
					break;
				case Gravity.BOTTOM:
					mTempRect.top = viewHeight - paddingBottom - mIconHeight;
					textY = viewHeight - paddingBottom - mCharHeightToShow;
					break;
				}
				mTempRect.bottom = mTempRect.top + mIconHeight;
				// Draw text at the right of the icon
				textX = mTempRect.right;
				mAlign = Paint.Align.LEFT;
				break;
			case ICON_POSITION_TOP:
				// horizontal
				switch (mGravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
				case Gravity.LEFT:
					mTempRect.left = paddingLeft;
					textX = paddingLeft;
					mAlign = Paint.Align.LEFT;
					break;
				case Gravity.CENTER_HORIZONTAL:
					mTempRect.left = (viewWidth - mIconWidth) / 2;
					textX = (viewWidth - mCharWidthToShow) / 2;
					mAlign = Paint.Align.LEFT;
					break;
				case Gravity.RIGHT:
					mTempRect.left = viewWidth - paddingRight - mIconWidth;
					textX = viewWidth - paddingRight;
					mAlign = Paint.Align.RIGHT;
					break;
				}
				mTempRect.right = mTempRect.left + mIconWidth;
				// vertical
				switch (mGravity & Gravity.VERTICAL_GRAVITY_MASK) {
				case Gravity.TOP:
					mTempRect.top = paddingTop;
					break;
				case Gravity.CENTER_VERTICAL:
					// Icon and text are stacked and the stack is centred vertically; the text
					// starts at the icon's bottom edge.
					mTempRect.top = (viewHeight - mCharHeightToShow - mIconHeight) / 2;
					break;
				case Gravity.BOTTOM:
					mTempRect.top = viewHeight - paddingBottom - mCharHeightToShow - mIconHeight;
					break;
				}
				mTempRect.bottom = mTempRect.top + mIconHeight;
				textY = mTempRect.bottom;
				break;
			case ICON_POSITION_RIGHT:
				// horizontal
				switch (mGravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
				case Gravity.LEFT:
					mTempRect.left = paddingLeft + mCharWidthToShow;
					break;
				case Gravity.CENTER_HORIZONTAL:
					mTempRect.left = ((viewWidth - mCharWidthToShow - mIconWidth) / 2) + mCharWidthToShow;
					break;
				case Gravity.RIGHT:
					mTempRect.left = viewWidth - paddingRight - mIconWidth;
					break;
				}
				mTempRect.right = mTempRect.left + mIconWidth;
				switch (mGravity & Gravity.VERTICAL_GRAVITY_MASK) {
				case Gravity.TOP:
					mTempRect.top = paddingTop;
					textY = paddingTop;
					break;
				case Gravity.CENTER_VERTICAL:
					mTempRect.top = (viewHeight - mIconHeight) / 2;
					textY = (viewHeight - mCharHeightToShow) / 2;
					break;
				case Gravity.BOTTOM:
					mTempRect.top = viewHeight - paddingBottom - mIconHeight;
					textY = viewHeight - paddingBottom - mCharHeightToShow;
					break;
				}
				mTempRect.bottom = mTempRect.top + mIconHeight;
				// With the icon on the right, the text is right-aligned against the icon's left
				// edge.
				textX = mTempRect.left;
				mAlign = Paint.Align.RIGHT;
				break;
			case ICON_POSITION_BOTTOM:
				// horizontal
				switch (mGravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
				case Gravity.LEFT:
					mTempRect.left = paddingLeft;
					textX = paddingLeft;
					mAlign = Paint.Align.LEFT;
					break;
				case Gravity.CENTER_HORIZONTAL:
					mTempRect.left = (viewWidth - mIconWidth) / 2;
					textX = (viewWidth - mCharWidthToShow) / 2;
					mAlign = Paint.Align.LEFT;
					break;
				case Gravity.RIGHT:
					mTempRect.left = viewWidth - paddingRight - mIconWidth;
					textX = viewWidth - paddingRight;
					mAlign = Paint.Align.RIGHT;
					break;
				}
				mTempRect.right = mTempRect.left + mIconWidth;
				// vertical
				switch (mGravity & Gravity.VERTICAL_GRAVITY_MASK) {
				case Gravity.TOP:
					mTempRect.top = paddingTop + mCharHeightToShow;
					break;
				case Gravity.CENTER_VERTICAL:
					mTempRect.top = ((viewHeight - mCharHeightToShow - mIconHeight) / 2) + mCharHeightToShow;
					break;
				case Gravity.BOTTOM:
					mTempRect.top = viewHeight - paddingBottom - mIconHeight;
					break;
				}
				mTempRect.bottom = mTempRect.top + mIconHeight;
				// The text sits directly above the icon, so its top is the icon's top minus the
				// text height.
				textY = mTempRect.top - mCharHeightToShow;
				break;
			}
			// Clamping to 0 keeps the icon at the view's edge, at its full size, when a centred
			// block is wider or taller than the view.
			if (mTempRect.left < 0) {
				mTempRect.left = 0;
				mTempRect.right = mTempRect.left + mIconWidth;
			}
			if (mTempRect.top < 0) {
				mTempRect.top = 0;
				mTempRect.bottom = mTempRect.top + mIconHeight;
			}
			// The frame gets the whole rectangle and the icon gets it shrunk by mColletPadding on
			// each side: a 58 px rectangle with padding 5 leaves 48 px for the icon.
			if (null != mCollet) {
				if (0 != mColletPadding) {
					mIconRect.set(mTempRect.left + mColletPadding,
							mTempRect.top + mColletPadding, mTempRect.right
									- mColletPadding, mTempRect.bottom
									- mColletPadding);
				} else {
					mIconRect.set(mTempRect);
				}
				mCollet.setBounds(mTempRect);
				mCollet.draw(canvas);
			} else {
				mIconRect.set(mTempRect);
			}
			mIcon.setBounds(mIconRect);
			// Giving the icon the view's drawable state lets a state-list drawable follow pressed
			// or focused states.
			mIcon.setState(getDrawableState());
			mIcon.draw(canvas);
		} else {
			// horizontal
			switch (mGravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
			case Gravity.LEFT:
				textX = paddingLeft;
				mAlign = Paint.Align.LEFT;
				break;
			case Gravity.CENTER_HORIZONTAL:
				textX = (viewWidth - mCharWidthToShow) / 2;
				mAlign = Paint.Align.LEFT;
				break;
			case Gravity.RIGHT:
				textX = viewWidth - paddingRight;
				mAlign = Paint.Align.RIGHT;
				break;
			}
			// vertical
			switch (mGravity & Gravity.VERTICAL_GRAVITY_MASK) {
			case Gravity.TOP:
				textY = paddingTop;
				break;
			case Gravity.CENTER_VERTICAL:
				textY = (viewHeight - mCharHeightToShow) / 2;
				break;
			case Gravity.BOTTOM:
				textY = viewHeight - paddingBottom - mCharHeightToShow;
				break;
			}
		}
		// Text is skipped until onLayout has produced a string with a non-zero width and height.
		if (null == mTextString || mPaintNormal == null || mCharWidthToShow == 0 || mCharHeightToShow == 0)
			return;
		int color = Color.BLACK;
		// A null colour list leaves black; otherwise the colour for the current state is used,
		// with 0 when no state matches.
		if (mTextColor != null)
			color = mTextColor.getColorForState(getDrawableState(), 0);
		mPaintNormal.setColor(color);
		mPaintNormal.setTextAlign(mAlign);
		// textY holds the text's top; subtracting the negative ascent moves it down to the
		// baseline that drawText expects.
		textY -= mPaintNormal.getFontMetrics().ascent;
		canvas.drawText(mTextString, textX, textY, mPaintNormal);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		int textAreaWidth = getWidth() - getPaddingLeft() - getPaddingRight();
		if (mIcon != null) {
			if (ICON_POSITION_LEFT == mIconPosition || ICON_POSITION_RIGHT == mIconPosition) {
				textAreaWidth = textAreaWidth - mIconWidth;
			}
		}
		// With no room only the width is zeroed, which is enough for onDraw to skip the text.
		if (textAreaWidth <= 0) {
			mCharWidthToShow = 0;
			return;
		} else {
			mCharWidthToShow = textAreaWidth;
		}
		mCharHeightToShow = 0;
		if (mText != null && mText.length() > 0) {
			if (mPaintNormal != null) {
				mTextString = mText.toString();
				mPaintNormal.getTextBounds(mTextString, 0, mTextString.length(), mTempRect);
				mCharHeightToShow = getTextHeight(mPaintNormal);
				int textWidth = mTempRect.width();
				if (textWidth > textAreaWidth) {
					// When even "..." does not fit, only the first character is kept and its
					// measured width is used.
					if (getEllipsizePosition(textAreaWidth) == -1) {
						// At least show one character if the ellipsis
						// does not fit
						mTextString = mTextString.substring(0, 1);
					}
					mPaintNormal.getTextBounds(mTextString, 0, mTextString.length(), mTempRect);
					mCharWidthToShow = mTempRect.width();
				} else {
					mCharWidthToShow = textWidth;
				}
				return;
			}
		}
		mTextString = null;
		mCharWidthToShow = 0;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int desiredWidth = 0;
		int desiredHeight = 0;
		int suggestedMinimumWidth = 0;
		int suggestedMinimumHeight = 0;
		int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
		int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
		int textHeight = 0;
		mTempRect.setEmpty();
		if ((mText != null) && (mText.length() > 0)) {
			String t = mText.toString();
			mPaintNormal.getTextBounds(t, 0, t.length(), mTempRect);
			textHeight = getTextHeight(mPaintNormal);
		}
		// measure width
		if (widthMode == MeasureSpec.EXACTLY) {
			desiredWidth = sizeWidth;
		} else {
			// Text bounds plus horizontal padding, with the icon width added when the icon is
			// beside the text, or the wider of text and icon when it is above or below. Text of
			// 100, an icon of 48 and padding of 8 per side give 164 for LEFT and 116 for TOP.
			desiredWidth = mTempRect.width() + getPaddingLeft() + getPaddingRight();
			switch (mIconPosition) {
			case ICON_POSITION_LEFT:
			case ICON_POSITION_RIGHT:
				desiredWidth += mIconWidth;
				break;
			case ICON_POSITION_TOP:
			case ICON_POSITION_BOTTOM:
				int num = mIconWidth + getPaddingLeft() + getPaddingRight();
				if (num > desiredWidth) {
					desiredWidth = num;
				}
				break;
			}
			if (widthMode == MeasureSpec.AT_MOST) {
				// limit to the available size, but keep the suggested minimum width
				suggestedMinimumWidth = getSuggestedMinimumWidth();
				if (sizeWidth < desiredWidth) {
					desiredWidth = sizeWidth;
				} else if (desiredWidth < suggestedMinimumWidth) {
					desiredWidth = suggestedMinimumWidth;
				}
			} else {
				desiredWidth = Math.max(desiredWidth, getMeasuredWidth());
			}
		}
		// measure height
		if (heightMode == MeasureSpec.EXACTLY) {
			desiredHeight = sizeHeight;
		} else {
			// Height mirrors width: TOP and BOTTOM add the icon height to the text height, while
			// LEFT and RIGHT take the taller of the two.
			desiredHeight = getPaddingTop() + textHeight + getPaddingBottom();
			switch (mIconPosition) {
			case ICON_POSITION_LEFT:
			case ICON_POSITION_RIGHT:
				int num = mIconHeight + getPaddingTop() + getPaddingBottom();
				if (num > desiredHeight) {
					desiredHeight = num;
				}
				break;
			case ICON_POSITION_TOP:
			case ICON_POSITION_BOTTOM:
				desiredHeight += mIconHeight;
				break;
			}
			if (heightMode == MeasureSpec.AT_MOST) {
				// limit to the available size, but keep the suggested minimum height
				suggestedMinimumHeight = getSuggestedMinimumHeight();
				if (desiredHeight > sizeHeight) {
					desiredHeight = sizeHeight;
				} else if (desiredHeight < suggestedMinimumHeight) {
					desiredHeight = suggestedMinimumHeight;
				}
			} else {
				desiredHeight = Math.max(desiredHeight, getMeasuredHeight());
			}
		}
		setMeasuredDimension(desiredWidth, desiredHeight);
	}

	public void setEllipsize(TextUtils.TruncateAt where) {
		if (mEllipsize != where) {
			mEllipsize = where;
			requestLayout();
			invalidate();
		}
	}

	public void setGravity(int gravity) {
		if (mGravity != gravity) {
			mGravity = gravity;
			invalidate();
		}
	}

	/**
	 * Sets the icon and its position relative to the text.
	 *
	 * @param icon the icon, or null to remove it
	 * @param position one of the ICON_POSITION_* constants
	 */
	public void setIcon(Drawable icon, int position) {
		// Positions outside the four constants are ignored and leave the current icon in place.
		// The stored size includes mColletPadding so that layout leaves room for the frame.
		if (mIcon != icon || mIconPosition != position) {
			if (position == ICON_POSITION_LEFT || position == ICON_POSITION_TOP ||
			position == ICON_POSITION_RIGHT || position == ICON_POSITION_BOTTOM) {
				mIcon = icon;
				if (null == mIcon) {
					mIconWidth = 0;
					mIconHeight = 0;
				} else {
					mIconWidth = mIcon.getIntrinsicWidth() + mColletPadding;
					mIconHeight = mIcon.getIntrinsicHeight() + mColletPadding;
				}
				mIconPosition = position;
				requestLayout();
				invalidate();
			}
		}
	}

	/**
	 * Sizes are recomputed, and a layout requested, only when an icon is present.
	 */
	public void setIconCollet(Drawable drawable, int padding) {
		mCollet = drawable;
		mColletPadding = padding;
		if (null != mIcon) {
			mIconWidth = mIcon.getIntrinsicWidth() + mColletPadding;
			mIconHeight = mIcon.getIntrinsicHeight() + mColletPadding;
			requestLayout();
		}
	}

	public void setText(CharSequence text) {
		mText = text;
		// The Paint exists only after non-empty text has been set; onMeasure and onLayout use it
		// whenever mText is non-empty.
		if (mText != null && mText.length() > 0) {
			if (mPaintNormal == null) {
				mPaintNormal = new Paint();
			}
			mPaintNormal.setTextAlign(mAlign);
			mPaintNormal.setAntiAlias(true);
			// A size of zero or below falls back to an integer read from resources.
			if (mTextSize > 0.0f) {
				mPaintNormal.setTextSize(mTextSize);
			} else {
				float size = getContext().getResources().getInteger(34275364);
				mPaintNormal.setTextSize(size);
			}
		}
		requestLayout();
		invalidate();
	}

	/**
	 * Neither colour setter requests a redraw, so a new colour shows from the next draw.
	 */
	public void setTextColor(int color) {
		mTextColor = ColorStateList.valueOf(color);
	}

	public void setTextColor(ColorStateList colors) {
		if (colors == null) {
			throw new NullPointerException();
		}
		mTextColor = colors;
	}

	/**
	 * Without a Paint the size is only stored; setText applies it when it creates the Paint.
	 */
	public void setTextSize(float size) {
		if (mTextSize != size) {
			mTextSize = size;
			if (mPaintNormal != null) {
				mPaintNormal.setTextSize(mTextSize);
				requestLayout();
				invalidate();
			}
		}
	}

	public void setTextSize(int unit, float size) {
		// The size is converted to whole pixels before the comparison, so the same pixel size
		// given in another unit causes no relayout.
		float oSize = applyDimension(unit, size);
		if (mTextSize != oSize) {
			mTextSize = oSize;
			if (mPaintNormal != null) {
				mPaintNormal.setTextSize(mTextSize);
				requestLayout();
				invalidate();
			}
		}
	}

	public void setTextSizeResource(int id) {
		Resources r = getContext().getResources();
		TypedValue value = new TypedValue();
		r.getValue(id, value, true);
		float size = TypedValue.complexToFloat(value.data);
		// Splits the resource's complex value into unit and number and passes them on, so the size
		// ends up rounded to whole pixels.
		int value_dimension = (value.data >> TypedValue.COMPLEX_UNIT_SHIFT) & TypedValue.COMPLEX_UNIT_MASK;
		setTextSize(value_dimension, size);
	}

}
