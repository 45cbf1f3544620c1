/*
 * The constructor inflates dialog_edit, looks up the four views, and attaches click handlers that
 * dismiss first and then report the trimmed text. The listener is read at click time, so it can be
 * set or replaced after construction.
 */
package com.ixvaren.everlasting_love.common.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.ixvaren.everlasting_love.R;

/**
 * A dialog with a title, one text field and cancel/confirm buttons. Either button closes the
 * dialog and passes the entered text (trimmed) to the listener.
 */
public class EditDialog extends Dialog {
    /**
     * These are public so callers can set the title, hint or starting text directly.
     */
    public TextView mTitleTv;
    public EditText mMsgEt;
    public TextView mNegBtn;
    public TextView mPosBtn;
    /**
     * While this is null, the buttons only dismiss the dialog.
     */
    private OnPosNegClickListener listener;

    public interface OnPosNegClickListener {
        void posClickListener(String value);

        void negCliclListener(String value);
    }

    public EditDialog(Context context) {
        super(context);
        // This must come before setContentView, because Android rejects window features requested
        // after the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_edit);
        mTitleTv = findViewById(R.id.edit_dialog_title);
        mMsgEt = findViewById(R.id.edit_dialog_msg);
        mNegBtn = findViewById(R.id.edit_dialog_neg);
        mPosBtn = findViewById(R.id.edit_dialog_pos);
        mNegBtn.setOnClickListener(v -> {
            // The dialog is dismissed before the listener runs; empty or blank input is reported
            // as "".
            dismiss();
            if (listener != null) {
                listener.negCliclListener(mMsgEt.getText().toString().trim());
            }
        });
        mPosBtn.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.posClickListener(mMsgEt.getText().toString().trim());
            }
        });
    }

    public void setOnPosNegClickListener(OnPosNegClickListener listener) {
        this.listener = listener;
    }
}
