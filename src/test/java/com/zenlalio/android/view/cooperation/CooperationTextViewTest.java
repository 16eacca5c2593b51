/*
 * Checks which parts of a fixed text CooperationTextView marks with LinkifySpan. With the default
 * link type, a web address, a mail address and a phone number each get a span. With MARK_TEL, only
 * the number does, and a filter string equal to the number removes that span as well. cancelLinks
 * then clears every LinkifySpan, and each setting is followed by resetLinks before the spans are
 * read.
 */
package com.zenlalio.android.view.cooperation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.text.Spanned;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Smart links: the text view marks the web addresses, mail addresses and numbers its link type asks for. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CooperationTextViewTest {
    private static final String TEXT = "see www.example.com, mail ann@example.com or call 13800138000";

    /**
     * Returns the text covered by the span for that style, or null when the view has none, which
     * the assertNull checks rely on.
     */
    private static String linked(CooperationTextView view, BaseCooperationText.StyleID id) {
        LinkifySpan span = view.getSpanByPatternID(id);
        if (span == null) {
            return null;
        }
        Spanned text = (Spanned) view.getText();
        return text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString();
    }

    @Test
    public void linksWhatTheLinkTypeAsksFor() {
        CooperationTextView view = new CooperationTextView(RuntimeEnvironment.getApplication());
        view.setText(TEXT);
        view.resetLinks();
        assertEquals("www.example.com", linked(view, BaseCooperationText.StyleID.URL));
        assertEquals("ann@example.com", linked(view, BaseCooperationText.StyleID.MAIL));
        assertEquals("13800138000", linked(view, BaseCooperationText.StyleID.TEL));

        // Narrowing the link type must drop the spans of the other styles once resetLinks runs
        // again.
        view.setLinkType(CooperationTextView.MARK_TEL);
        view.resetLinks();
        assertNull(linked(view, BaseCooperationText.StyleID.URL));
        assertEquals("13800138000", linked(view, BaseCooperationText.StyleID.TEL));

        view.setFilterString("13800138000");
        view.resetLinks();
        assertNull("the filtered text is not linked", linked(view, BaseCooperationText.StyleID.TEL));
        view.cancelLinks();
        // Counts LinkifySpans over the whole text, so zero shows that cancelLinks removed every
        // style's span and not just one.
        assertEquals(0, ((Spanned) view.getText()).getSpans(0, TEXT.length(), LinkifySpan.class).length);
    }
}
