/*
 * Drives ContactChooserView's round trip with a contacts picker. Clicking the add button must
 * start an activity for result, with the picker action and the view's GET_CONTACT_INTENT_ID
 * request code, read back from the activity's shadow. The test then builds the picker's answer
 * itself: a CPRecipientsResult holding two CPRecipientsDetail entries under the CPRecipientsResult
 * extra. It hands that answer to setContactChooseResult and, after the main looper is drained,
 * expects getContactChooseResult to list the entries' numbers in the order given.
 */
package com.zenlalio.android.view.contactschooser;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.zenlalio.android.contacts.recipients.beans.CPRecipientsDetail;
import com.zenlalio.android.contacts.recipients.beans.CPRecipientsResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/** Choosing contacts: the add button asks the contacts picker, and its answer fills the chooser. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ContactChooserViewTest {

    /**
     * Builds one picked contact; the number goes into the content field, which is what
     * getContactChooseResult later lists.
     */
    private static CPRecipientsDetail contact(long id, String name, String number) {
        CPRecipientsDetail detail = new CPRecipientsDetail();
        detail.setId(id);
        detail.setName(name);
        detail.setContent(number);
        return detail;
    }

    @Test
    public void picksContactsThroughThePicker() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        ContactChooserView chooser = new ContactChooserView(activity);
        activity.setContentView(chooser);

        chooser.findViewById(com.zenlalio.android.view.R.id.add_contact_btn).performClick();
        // getNextStartedActivityForResult yields null if the click started nothing for result, and
        // the next line then throws.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.zenlalio.android.contacts.action.SELECTMULTICONTACTS_NEW", request.intent.getAction());
        assertEquals(ContactChooserView.GET_CONTACT_INTENT_ID, request.requestCode);

        CPRecipientsResult result = new CPRecipientsResult();
        List<CPRecipientsDetail> chosen = new ArrayList<CPRecipientsDetail>();
        chosen.add(contact(1, "Ann", "13800138000"));
        chosen.add(contact(2, "Bob", "13900139000"));
        result.setRecipientsList(chosen);
        // The answer goes straight to the view rather than through an activity result callback, so
        // the extra's key must be the one setContactChooseResult reads.
        chooser.setContactChooseResult(new Intent().putExtra("CPRecipientsResult", result));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("13800138000", "13900139000"), chooser.getContactChooseResult());
    }
}
