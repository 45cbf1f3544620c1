/*
 * Both completion triggers funnel into complete(). It closes the keyboard, drops focus, and only
 * then notifies the listener set through setOnImputCompleteListener.
 */
package com.ixvaren.everlasting_love.common.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * An EditText that reports when input is complete: the keyboard's done/go/send/search action,
 * or the keyboard closed with Back. It then hides the keyboard and drops focus.
 */
public class MyEditText extends EditText {
    /**
     * Optional; complete() skips the callback while this is null.
     */
    private OnImputCompleteListener listener;

    public interface OnImputCompleteListener {
        void onImputComplete();
    }

    public MyEditText(Context context) {
        super(context);
    }

    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnImputCompleteListener(OnImputCompleteListener listener) {
        this.listener = listener;
    }

    @Override
    public void onEditorAction(int actionCode) {
        // The EditText's default handling runs first, so its own response to the action still
        // happens before completion.
        super.onEditorAction(actionCode);
        // Other actions, such as next or none, pass through without completing.
        if (actionCode == EditorInfo.IME_ACTION_DONE || actionCode == EditorInfo.IME_ACTION_GO
                || actionCode == EditorInfo.IME_ACTION_SEND || actionCode == EditorInfo.IME_ACTION_SEARCH) {
            complete();
        }
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // onKeyPreIme sees Back before the keyboard consumes it. Acting only on ACTION_UP fires
        // once per press. The focus check stops a later Back, once focus is gone, from completing
        // again.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && hasFocus()) {
            complete();
        }
        // Returns super's result, so the key continues through normal handling.
        return super.onKeyPreIme(keyCode, event);
    }

    private void complete() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
        }
        clearFocus();
        if (listener != null) {
            listener.onImputComplete();
        }
    }
}
