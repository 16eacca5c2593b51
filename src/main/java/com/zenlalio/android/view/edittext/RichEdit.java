/*
 * Turns TextViewEx into an editable field: it asks for an editable buffer and arrow-key cursor
 * movement, and makes every setText store an Editable.
 */
package com.zenlalio.android.view.edittext;

import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.method.ArrowKeyMovementMethod;
import android.text.method.MovementMethod;
import android.util.AttributeSet;

/** The rich edit box: a TextViewEx whose text is editable, as EditText is to TextView. */
public class RichEdit extends TextViewEx {

    public RichEdit(Context context) {
        this(context, null);
    }

    public RichEdit(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public RichEdit(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected boolean getDefaultEditable() {
        return true;
    }

    @Override
    protected MovementMethod getDefaultMovementMethod() {
        return ArrowKeyMovementMethod.getInstance();
    }

    @Override
    public Editable getText() {
        return (Editable) super.getText();
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Whatever buffer type callers pass is replaced with EDITABLE, which is what makes the
        // cast in getText hold.
        super.setText(text, BufferType.EDITABLE);
    }

    /**
     * Both indexes must lie within the current text.
     */
    public void setSelection(int start, int stop) {
        Selection.setSelection(getText(), start, stop);
    }

    public void setSelection(int index) {
        Selection.setSelection(getText(), index);
    }
}
