package com.zenlalio.android.view.cooperation;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.TextView;

import com.zenlalio.android.cooperation.CooperationDao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The smart-link engine behind the cooperation text views: finds the web addresses, mail addresses
 * and phone numbers (and the text of a set cooperation type) that the link type asks for, and
 * makes each a LinkifySpan whose click opens the menu of cooperation actions for it.
 */
public class BaseCooperationText {

    /** The kinds of link: the link-type bit that asks for it and its cooperation type id. */
    public enum StyleID {
        URL(1, 7), MAIL(2, 8), TEL(4, 6);

        final int mark;
        final int typeId;

        StyleID(int mark, int typeId) {
            this.mark = mark;
            this.typeId = typeId;
        }

        Pattern defaultPattern() {
            switch (this) {
                case URL:
                    return Patterns.WEB_URL;
                case MAIL:
                    return Patterns.EMAIL_ADDRESS;
                default:
                    return Patterns.PHONE;
            }
        }
    }

    private final Context mContext;
    private final TextView mTextView;
    private final ArrayList<LinkifySpan> mSpans = new ArrayList<LinkifySpan>();
    private int mLinkType = 127;
    private String mFilterString;
    private int mCooperationTypeId;
    private int mMaxLength = -1;
    private LinkedDataPretreater mLinkedDataPretreater;
    private LinkedTypePretreater mLinkedTypePretreater;
    private boolean mLinkifyTextBold;
    private int mLinkifyTextColor = 0xff1e88e5;
    private boolean mLinkifyTextUnderline = true;
    private DefaultLinkifySpanClickListener mOpenListener;

    public BaseCooperationText(Context context, TextView textView) {
        mContext = context;
        mTextView = textView;
    }

    /** Removes every link from the text. */
    public void cancelLinks() {
        CharSequence text = mTextView.getText();
        if (text instanceof Spannable) {
            for (LinkifySpan span : mSpans) {
                ((Spannable) text).removeSpan(span);
            }
        }
        mSpans.clear();
    }

    /** Links the text again, after its text or the link settings changed. */
    public void resetLinks() {
        cancelLinks();
        CharSequence text = mTextView.getText();
        if (TextUtils.isEmpty(text) || (mMaxLength > 0 && text.length() > mMaxLength)) {
            return;
        }
        Spannable spannable = text instanceof Spannable ? (Spannable) text : new SpannableString(text);
        ArrayList<int[]> found = new ArrayList<int[]>();
        for (StyleID style : StyleID.values()) {
            if ((mLinkType & style.mark) != 0) {
                find(found, spannable, regexOf(style.typeId, style.defaultPattern()), style.typeId, style.mark);
            }
        }
        if (mCooperationTypeId != 0) {
            Pattern pattern = regexOf(mCooperationTypeId, null);
            if (pattern != null) {
                find(found, spannable, pattern, mCooperationTypeId, 0);
            }
        }
        // As Linkify does: the earliest match wins, and of two that start together the longer.
        Collections.sort(found, new Comparator<int[]>() {
            public int compare(int[] a, int[] b) {
                return a[0] != b[0] ? a[0] - b[0] : b[1] - a[1];
            }
        });
        int end = 0;
        for (int[] m : found) {
            if (m[0] >= end) {
                addLink(spannable, m[0], m[1], m[2], m[3]);
                end = m[1];
            }
        }
        if (!mSpans.isEmpty()) {
            if (spannable != text) {
                mTextView.setText(spannable);
            }
            mTextView.setMovementMethod(YulongLinkMovementMethod.getInstance());
        }
    }

    /** The type's regular expression from the cooperation provider, else the given default. */
    private Pattern regexOf(int typeId, Pattern fallback) {
        String regex = CooperationDao.getRegex(mContext, typeId);
        return TextUtils.isEmpty(regex) ? fallback : Pattern.compile(regex);
    }

    /** Adds {start, end, type id, link-type bit} for each match that is not the filtered text. */
    private void find(ArrayList<int[]> found, CharSequence text, Pattern pattern, int typeId, int mark) {
        Matcher m = pattern.matcher(text);
        while (m.find()) {
            if (mFilterString == null || !mFilterString.equals(m.group())) {
                found.add(new int[] {m.start(), m.end(), typeId, mark});
            }
        }
    }

    private void addLink(Spannable text, int start, int end, final int typeId, int mark) {
        final String data = text.subSequence(start, end).toString();
        // The menu's listener is made at the click, with the settings of that moment.
        LinkifySpan span = new LinkifySpan(new View.OnClickListener() {
            public void onClick(View v) {
                mOpenListener = new DefaultLinkifySpanClickListener(mContext, data, typeId);
                mOpenListener.setFilterString(mFilterString);
                mOpenListener.setLinkedDataPretreater(mLinkedDataPretreater);
                mOpenListener.setLinkedTypePretreater(mLinkedTypePretreater);
                mOpenListener.onClick(v);
            }
        }, mContext);
        span.setStartIndex(start);
        span.setEndIndex(end);
        span.setLinkType(mark);
        span.setLinkifyTextBold(mLinkifyTextBold);
        span.setLinkifyTextColor(mLinkifyTextColor);
        span.setLinkifyTextUnderline(mLinkifyTextUnderline);
        text.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mSpans.add(span);
    }

    /** The first link of this kind, or null. */
    public LinkifySpan getSpanByPatternID(StyleID id) {
        for (LinkifySpan span : mSpans) {
            if (span.getLinkType() == id.mark) {
                return span;
            }
        }
        return null;
    }

    /** Closes the menu that a link opened. */
    public void closeMenu() {
        if (mOpenListener != null) {
            mOpenListener.dismiss();
        }
    }

    public void onDismiss() {
        mOpenListener = null;
    }

    public int getCooperationTypeId() {
        return mCooperationTypeId;
    }

    public void setCooperationTypeId(int typeId) {
        mCooperationTypeId = typeId;
    }

    public String getFilterString() {
        return mFilterString;
    }

    public void setFilterString(String filterString) {
        mFilterString = filterString;
    }

    public int getLinkType() {
        return mLinkType;
    }

    public void setLinkType(int linkType) {
        mLinkType = linkType;
    }

    public LinkedDataPretreater getLinkedDataPretreater() {
        return mLinkedDataPretreater;
    }

    public void setLinkedDataPretreater(LinkedDataPretreater pretreater) {
        mLinkedDataPretreater = pretreater;
    }

    public LinkedTypePretreater getLinkedTypePretreater() {
        return mLinkedTypePretreater;
    }

    public void setLinkedTypePretreater(LinkedTypePretreater pretreater) {
        mLinkedTypePretreater = pretreater;
    }

    public int getMaxLength() {
        return mMaxLength;
    }

    public void setMaxLength(int maxLength) {
        mMaxLength = maxLength;
    }

    public void setLinkifyTextBold(boolean bold) {
        mLinkifyTextBold = bold;
    }

    public void setLinkifyTextColor(int color) {
        mLinkifyTextColor = color;
    }

    public void setLinkifyTextUnderline(boolean underline) {
        mLinkifyTextUnderline = underline;
    }
}
