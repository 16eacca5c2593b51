/*
 * Extends RichEdit with optional link marking: most link and menu operations are forwarded to a
 * BaseCooperationText helper, which is built lazily and bound to this view. Calling setLinkType
 * hands the type to the helper, makes the text read-only and turns on link mode, which changes how
 * a long press and a non-touch focus gain behave. In link mode, a long press selects the text
 * instead of opening a menu when the text is one whole-text link or its link type is MARK_TOTAL;
 * the ACTION_UP ending that press is then swallowed once. The coordinate, animation and distance
 * accessors return fixed values, and their setters store nothing.
 */
package com.zenlalio.android.view.edittext;

import android.content.Context;
import android.graphics.Rect;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.MotionEvent;

import com.zenlalio.android.view.cooperation.BaseCooperationText;
import com.zenlalio.android.view.cooperation.LinkedDataPretreater;
import com.zenlalio.android.view.cooperation.LinkedTypePretreater;
import com.zenlalio.android.view.cooperation.LinkifySpan;

public class EditTextEx extends RichEdit {
	/**
	 * Bit flags that can be combined, e.g. MARK_URL | MARK_TEL is 1 | 4 = 5; MARK_ALL is 127, the
	 * lowest seven bits all set, and MARK_TOTAL is 128, the next bit up, which onCreateContextMenu
	 * checks by exact equality.
	 */
	public static final int				MARK_NONE			= 0;
	public static final int				MARK_URL			= (1 << 0);
	public static final int				MARK_MAIL			= (1 << 1);
	public static final int				MARK_TEL			= (1 << 2);
	public static final int				MARK_ALL			= 127;
	public static final int				MARK_TOTAL			= 128;
	
	public BaseCooperationText          mCooperation        = null;
	/**
	 * Set only by setLinkType and never cleared in this class.
	 */
	private boolean                     mIsLink             = false;
	/**
	 * Raised when a long press selects linked text, and cleared by the next ACTION_UP or by a
	 * normal menu creation, so only that one release is withheld from RichEdit.
	 */
	private boolean                     mIsLongClickInLinke = false;
	
	public EditTextEx(Context context) {
		this(context, null);
	}

	public EditTextEx(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public EditTextEx(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initialize();
	}

	private void initialize() {
		// All constructors chain to the three-argument one, so this background is applied on every
		// construction path.
		setBackgroundDrawable(getResources().getDrawable(R.drawable.mz_edit_text_background_holo_light));
	}
	
	// 关闭智能链接
	public final void cancelLinks() {
		// The helper may still be null here, and each delegating method repeats this guard, so any
		// of them can safely be the first one called.
		if (null == mCooperation) {
			mCooperation = new BaseCooperationText(getContext(), this);
		}
		this.mCooperation.cancelLinks();
	}


	public final void closeMenu() {
		if (null == mCooperation) {
			mCooperation = new BaseCooperationText(getContext(), this);
		}
		this.mCooperation.closeMenu();
	}
	
	public final int getCooperationTypeId() {
		if (null == mCooperation) {
			mCooperation = new BaseCooperationText(getContext(), this);
		}
		return this.mCooperation.getCooperationTypeId();
	}
	
	public String getFilterString() {
		if (null == mCooperation) {
			mCooperation = new BaseCooperationText(getContext(), this);
		}
		return this.mCooperation.getFilterString();
	}

	public final int getLinkType() {
		if (null == mCooperation) {
			mCooperation = new BaseCooperationText(getContext(), this);
		}
		return this.mCooperation.getLinkType();
	}

	public final LinkedDataPretreater getLinkedDataPretreater() {
		if (null == mCooperation) {
			mCooperation = new BaseCooperationText(getContext(), this);
		}
		return this.mCooperation.getLinkedDataPretreater();
	}

	public final LinkedTypePretreater getLinkedTypePretreater() {
		if (null == mCooperation) {
			mCooperation = new BaseCooperationText(getContext(), this);
		}
		return this.mCooperation.getLinkedTypePretreater();
	}

	public final LinkifySpan getSpanByPatternID(BaseCooperationText.StyleID pattern) {
		if (null == mCooperation) {
			mCooperation = new BaseCooperationText(getContext(), this);
		}
		return this.mCooperation.getSpanByPatternID(pattern);
	}

	public final int getUpAdjustDistance() {
		return 0;
	}

	public int getxCoordinate() {
		return 0;
	}

	public int getxTounchCoordinate() {
		return 0;
	}

	public final boolean isShowAnim() {
		return false;
	}

	@Override
	protected void onCreateContextMenu(ContextMenu menu) {
		if (mIsLink) {
			Editable s = getText();
			LinkifySpan[] spans = s.getSpans(0, s.length(), LinkifySpan.class);
			// For example, text of length 12 carrying one LinkifySpan from 0 to 12 takes this
			// branch; two spans, or one covering only part of the text, fall through to the
			// link-type check.
			if (spans.length == 1 && spans[0].getStartIndex() == 0&& spans[0].getEndIndex() == s.length()) {
				// Both selecting branches take focus in touch mode, clear the inherited
				// mbSelEndFlag, mbSelStartFlag and mScrollEdit flags and build no menu; the raised
				// mIsLongClickInLinke then makes onTouchEvent drop the closing ACTION_UP.
				setFocusableInTouchMode(true);
				requestFocus();
				mbSelEndFlag    = false;
				mbSelStartFlag  = false;
				mScrollEdit     = false;
				mIsLongClickInLinke = true;
				canSelectAll();
			} else if (getLinkType() == EditTextEx.MARK_TOTAL) {
				setFocusableInTouchMode(true);
				requestFocus();
				mbSelEndFlag    = false;
				mbSelStartFlag  = false;
				mScrollEdit     = false;
				mIsLongClickInLinke = true;
				canSelectAll();
			} else {
				mIsLongClickInLinke = false;
				super.onCreateContextMenu(menu);
			}
				
		} else {
			mIsLongClickInLinke = false;
			super.onCreateContextMenu(menu);
		}	
	}

	public void onDismiss() {
		if (null == mCooperation) {
			mCooperation = new BaseCooperationText(getContext(), this);
		}
		this.mCooperation.onDismiss();
	}
	
	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		// Acts only on focus gained by non-touch navigation in link mode, selecting the span with
		// the smallest start index; the loop compares starts instead of trusting array order, so
		// spans at 5–9 and 2–4 select 2 to 4. With no spans, the selection is left as it is.
		if (focused && mIsLink && !isInTouchMode()) {
			Editable s = getText();
			LinkifySpan[] spans = s.getSpans(0, s.length(), LinkifySpan.class);
			if(spans.length < 1) return;
			int startIndex = spans[0].getStartIndex();
			int endIndex  = spans[0].getEndIndex();
			for (int i = 0; i < spans.length; i++) {
				if(startIndex > spans[i].getStartIndex()) {
					startIndex = spans[i].getStartIndex();
					endIndex = spans[i].getEndIndex();
				}
			}
			setSelection(startIndex ,endIndex);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean result      = false;
		int     eventAction = 0;

		eventAction = event.getAction();
		// Returning false without calling super keeps RichEdit from handling the release that ends
		// a link long press, and the flag is reset so the next release passes through.
		if (MotionEvent.ACTION_UP == eventAction
				&& mIsLongClickInLinke) {
			mIsLongClickInLinke = false;
			result = false;
		} else {
			result = super.onTouchEvent(event);
		}
		return result;
	}
	
	// 重置并打开智能链接（linktype--的预处理算法重新对文字进行标记）
	public final void resetLinks() {
		if (null == mCooperation) {
			mCooperation = new BaseCooperationText(getContext(), this);
		}
		this.mCooperation.resetLinks();
	}

	public final void setCooperationTypeId(int id) {
		if (null == mCooperation) {
			mCooperation = new BaseCooperationText(getContext(), this);
		}
		this.mCooperation.setCooperationTypeId(id);
	}
	
	public void setFilterString(String strfilterString) {
		if (null == mCooperation) {
			mCooperation = new BaseCooperationText(getContext(), this);
		}
		this.mCooperation.setFilterString(strfilterString);
	}
	
	// 需要什么类型就setlink什么类型
	public final void setLinkType(int type) {
		if (null == mCooperation) {
			mCooperation = new BaseCooperationText(getContext(), this);
		}
		this.mCooperation.setLinkType(type);
		
		// Link mode always forces read-only, and invalidate asks for a redraw under the new type.
		setReadOnly(true);
		invalidate();		
		
		
		mIsLink = true;
	}
	
	public final void setLinkedDataPretreater(LinkedDataPretreater dataPretreater) {
		if (null == mCooperation) {
			mCooperation = new BaseCooperationText(getContext(), this);
		}
		this.mCooperation.setLinkedDataPretreater(dataPretreater);
	}
	
	public final void setLinkedTypePretreater(LinkedTypePretreater pretreater) {
		if (null == mCooperation) {
			mCooperation = new BaseCooperationText(getContext(), this);
		}
		this.mCooperation.setLinkedTypePretreater(pretreater);
	}
	
	//设置长按后标红的String的粗体
	public final void setLinkifyTextBold(boolean isbold){
		if (null == mCooperation) {
			mCooperation = new BaseCooperationText(getContext(), this);
		}
		this.mCooperation.setLinkifyTextBold(isbold);
	}
	
	//设置长按后标红的String的文字色
    public final void setLinkifyTextColor(int colorID){
    	if (null == mCooperation) {
			mCooperation = new BaseCooperationText(getContext(), this);
		}
		this.mCooperation.setLinkifyTextColor(colorID);
	}
		
	//设置长按后标红的String的下划线
	public final void setLinkifyTextUnderline(boolean isUnderline){
		if (null == mCooperation) {
			mCooperation = new BaseCooperationText(getContext(), this);
		}
		this.mCooperation.setLinkifyTextUnderline(isUnderline);
	}
	
	@Override
	public final void setMaxLength(int length) {
		super.setMaxLength(length);
	}
	
	public void setMenuWidth(int width) {
	}
	
	public final void setShowAnim(boolean flag) {	
	}

	public final void setUpAdjustDistance(int distance) {
		
	}

	public void setxCoordinate(int x) {
	}

	public void setxTounchCoordinate(int x) {
	}
	
}
