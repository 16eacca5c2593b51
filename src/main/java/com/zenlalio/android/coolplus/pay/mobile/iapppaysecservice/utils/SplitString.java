/*
 * Groups the characters typed into an EditText into blocks of four separated by single spaces, and
 * rewrites the text and cursor after each change. A TextWatcher sends every change first to
 * backSpace, then to one handler chosen by where the change happened and how many characters it
 * added: typing at the end, one inserted character, a whole-text replacement, or a longer
 * insertion. The handlers share inputText, which mirrors the displayed text one slot per character
 * or separator, along with the isSplit, isBackSpace and inputType flags. getResult returns the
 * text with the spaces removed.
 */
package com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public class SplitString {

    // 输入内容每4个字符一组，组与组之间用空格分隔

    private String[] inputText = new String[64];

    private boolean isSplit = false;

    private boolean isBackSpace = false;

    /**
     * Each handler sets this before it calls setText, and afterTextChanged resets it to
     * INIT_INPUT. The whole-text branch in onTextChanged runs only while the value is INIT_INPUT.
     */
    private int inputType = INIT_INPUT;

    private static final int eachLength = 4;

    private static final String SPLIT_SPACE = " ";

    private static final int INIT_INPUT = 0;

    private static final int NORMAL_INPUT = 1;

    private static final int INSERT_INPUT = 2;

    private static final int COPY_INPUT = 3;

    private static final int DELETE_INPUT = 4;

    public SplitString(EditText editText) {
        editText.addTextChangedListener(new DivisionTextWatcher(editText));
    }


    private void backSpace(EditText editText, int start, int count, String text) {
        // This is set on every change, insertions included. Only the empty-text branch here clears
        // it, and normalInput clears it when it reformats.
        isBackSpace = true;
        if (count == 0 && text.length() == 0) {
            clearInputText();
            mySetSelection(editText, 0);
            isBackSpace = false;
        } else if (count == 0) {
            inputType = DELETE_INPUT;
            String str = formatText(text, true);
            // isSplit is true when formatText has just removed a trailing separator. When the
            // edited length is also 4, 9, 14 and so on, the last character of the formatted string
            // is dropped too, and the cursor goes to its end.
            if (isSplit == true && (text.length() + 1) % 5 == 0) {
                editText.setText(str.subSequence(0, str.length() - 1));
                mySetSelection(editText, str.length() - 1);
            } else if ((str.length() + 1) % 5 == 0) {
                editText.setText(str);
                mySetSelection(editText, start - 1);
            } else {
                editText.setText(str);
                mySetSelection(editText, start);
            }

        }
    }


    private class DivisionTextWatcher implements TextWatcher {

        private EditText editText;

        public DivisionTextWatcher(EditText editText) {
            this.editText = editText;
        }

        public void afterTextChanged(Editable s) {
            inputType = INIT_INPUT;
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The setText calls in the handlers re-enter this method for the whole new text, with
            // start 0 and count equal to its length.
            backSpace(editText, start, count, s.toString());
            if (s.length() == start + 1) {
                normalInput(editText, start, s.toString());
            } else if (count == 1) {
                insert_1_Digit(editText, start, s.toString());
            } else if (start == 0 && count > 1) {
                if (inputType == INIT_INPUT)
                    copyInput(editText, s.toString());
            } else if (count > 1) {
                insert_More_Digit(editText, s.toString());
            }
        }
    }

    private void clearInputText() {
        for (int i = 0; i < inputText.length; i++) {
            inputText[i] = null;
        }
    }

    private void copyInput(EditText editText, String text) {
        inputType = COPY_INPUT;
        String str = formatText(text.toString(), false);
        editText.setText(str);
        mySetSelection(editText, str.length());
    }

    /**
     * 格式化文字
     *
     * @param text          文字
     * @param isDisplayText 是否去掉末尾的空格
     * @return 格式化后的文字
     */
    private String formatText(String text, boolean isDisplayText) {
        int aryIndex = 0;
        int count = 0;
        clearInputText();
        text = text.replaceAll(SPLIT_SPACE, "");
        for (int i = 0; i < text.length(); i++) {
            inputText[aryIndex++] = new StringBuilder().append(text.charAt(i))
                    .toString();
            count++;
            // Example: "123456" fills the slots 1,2,3,4,space,5,6, giving "1234 56". "12345678"
            // ends with a separator slot.
            if (count % 4 == 0) {
                inputText[aryIndex++] = SPLIT_SPACE;
                count = 0;
            }
        }
        return get_SplitStr_Text(isDisplayText);
    }


    public static String getResult(EditText editText) {
        String str = editText.getText().toString();
        return str.replaceAll(SPLIT_SPACE, "");
    }


    private String get_SplitStr_Text(boolean isDisplayText) {
        StringBuffer text = new StringBuffer();
        for (int i = 0; i < inputText.length; i++) {
            // Reading stops at the first null slot. In display mode a separator just before that
            // slot is removed and isSplit is set; otherwise isSplit is cleared.
            if (inputText[i] != null)
                text.append(inputText[i]);
            else if (isDisplayText == true
                    && inputText[i - 1].equals(SPLIT_SPACE)) {
                isSplit = true;
                text.deleteCharAt(i - 1);
                break;
            } else {
                isSplit = false;
                break;
            }
        }

        return text.toString();
    }

    private void insert_1_Digit(EditText editText, int start, String text) {
        inputType = INSERT_INPUT;
        String source = formatText(text.toString(), false);
        editText.setText(source);
        // This is true for start 4, 9, 14, where formatting puts a separator before the new
        // character. Example: inserting x at 4 in "1234 5678" gives "1234 x567 8", and the cursor
        // goes to 6, just after the x.
        if ((start - 4) % 5 == 0) {
            mySetSelection(editText, start + 2);
        } else {
            mySetSelection(editText, start + 1);
        }
    }

    private void insert_More_Digit(EditText editText, String text) {
        inputType = COPY_INPUT;
        String source = formatText(text.toString(), false);
        editText.setText(source);
        mySetSelection(editText, source.length());
    }

    private void mySetSelection(EditText editText, int index) {
        // Callers pass start - 1 even when start is 0, so negative values are clamped to 0.
        if (index < 0)
            editText.setSelection(0);
        else
            editText.setSelection(index);
    }

    private void normalInput(EditText editText, int start, String text) {
        inputType = NORMAL_INPUT;
        // backSpace has already set isBackSpace, so this branch is taken whenever the new length
        // is a multiple of five. Example: typing 5 after "1234" gives "12345", which is
        // reformatted to "1234 5" with the cursor at 6.
        if (isBackSpace == true && text.length() % 5 == 0) {
            isBackSpace = false;
            String source = formatText(text.toString(), false);
            editText.setText(source);
            mySetSelection(editText, source.length());
        } else if ((text.length() + 1) % 5 == 0) {
            inputText[start] = new StringBuilder(String.valueOf(text.charAt(start))).toString();
            inputText[start + 1] = SPLIT_SPACE;
            String str = get_SplitStr_Text(false);
            editText.setText(str);
            mySetSelection(editText, str.length());
        } else {
            inputText[start] = new StringBuilder(String.valueOf(text.charAt(start))).toString();
        }
    }
}
