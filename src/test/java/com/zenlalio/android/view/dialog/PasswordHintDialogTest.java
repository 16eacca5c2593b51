/*
 * Sets a security password with hint index 1, an empty own question and the answer Rex on the
 * SystemManager that StandIns gives for the activity. It then drives PasswordHintDialog, which
 * must show the hint question, reject a wrong answer with an error text and accept the right one.
 * A listener subclass records each return value of the first button's handler, so the order of
 * outcomes can be checked.
 */
package com.zenlalio.android.view.dialog;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.zenlalio.android.CoolThemeShop.StandIns;
import com.zenlalio.android.server.systeminterface.SystemManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The password hint dialog against the device's security password hint. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PasswordHintDialogTest {
    /**
     * Return values of onFirstButtonClick in click order; JUnit builds a fresh instance per test,
     * so the list starts empty.
     */
    private final List<Integer> results = new ArrayList<Integer>();

    @Test
    public void hintDialogAsksTheChosenQuestionAndChecksTheAnswer() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        SystemManager systemManager = StandIns.system(activity);
        // With index 1 and an empty question text, the dialog is expected to show the preset
        // question for that index.
        systemManager.setSecurityManagerPassword("1234", 1, "", "Rex");
        PasswordHintDialog dialog = new PasswordHintDialog(activity);
        dialog.setPasswordHintDialog(dialog.new PasswordHintDialogListener() {
            @Override
            public int onFirstButtonClick(View v) {
                // Calling super keeps the dialog's own answer check; only its result is captured.
                int result = super.onFirstButtonClick(v);
                results.add(result);
                return result;
            }
        });
        dialog.show();
        TextView question = (TextView) dialog.findViewById(com.zenlalio.android.R.id.pass_word_hint);
        assertEquals("Your pet's name?", question.getText().toString());
        dialog.setText("Tom");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("Wrong answer", dialog.getErrMessageTextView().getText().toString());
        dialog.setText("Rex");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // 0 for the wrong answer Tom and 1 for Rex, so both clicks reached the handler, in that
        // order.
        assertEquals("[0, 1]", results.toString());
    }
}
