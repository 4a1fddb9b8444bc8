/*
 * Inflates a layout holding an EditText, applies the input type plus the optional hint and
 * starting text, and attaches a watcher that passes each edit to the TextChangeListener.
 * getContentView returns the same inflated view on every call, and getData reads the field's
 * current text. onDestroy drops the listener so later edits reach no one.
 */
package com.tuya.smart.uispecs.component.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.tuya.smart.uispecs.R;

/**
 * Dialog body with one text field; getData gives the text typed so far, and the listener hears
 * every change.
 */
public class ContentInputManager implements IContentManager {

    public interface TextChangeListener {
        void onTextChange(String text);
    }

    private View mContentView;
    private EditText mEditText;
    private TextChangeListener mListener;

    public ContentInputManager(Context context, String hint, String text, int inputType) {
        // Inflated with no parent, so the dialog that receives the view decides its layout params.
        mContentView = LayoutInflater.from(context).inflate(R.layout.uispecs_layout_family_dialog_content_input, null);
        mEditText = (EditText) mContentView.findViewById(R.id.et_input);
        mEditText.setInputType(inputType);
        if (!TextUtils.isEmpty(hint)) {
            mEditText.setHint(hint);
        }
        // The starting text is set before the watcher is added, so the listener is not told about
        // it.
        if (!TextUtils.isEmpty(text)) {
            mEditText.setText(text);
            // Places the cursor after the prefilled text.
            mEditText.setSelection(text.length());
        }
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The listener may be set after construction or cleared by onDestroy, so it is
                // checked on every edit.
                if (mListener != null) {
                    mListener.onTextChange(s.toString());
                }
            }
        });
    }

    public void setListener(TextChangeListener listener) {
        mListener = listener;
    }

    @Override
    public View getContentView(Dialog dialog) {
        return mContentView;
    }

    @Override
    public Object getData() {
        return mEditText.getText().toString();
    }

    @Override
    public void onDestroy() {
        mListener = null;
    }
}
