/*
 * A single-line text field whose keyboard shows a Done action, with editor actions sent to an
 * EditorActionListener built from this field.
 */
package com.fenlerel.connect.client.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import unnamed.EditorActionListener;
import android.text.TextWatcher;

public class EditTextField extends EditText {

    public final static int DEFAULT_VALUE = 0;

    public EditTextField(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setImeOptions(EditorInfo.IME_ACTION_DONE);
        setOnEditorActionListener(new EditorActionListener(this, 2));
    }

    public void setListener(TextWatcher listener) {

    }
}
