/*
 * A text field with a send button. Non-blank text goes to the MessageHandler set by
 * setMessageHandler, and then the field is cleared.
 */
package com.ixvaren.everlasting_love.common.tencent.chat.layout.input;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.ixvaren.everlasting_love.R;

/**
 * The text input and send button under the chat.
 */
public class InputLayout extends LinearLayout {

    public interface MessageHandler {
        void sendMessage(String text);
    }

    private final EditText mTextInput;
    private MessageHandler mMessageHandler;

    public InputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.tencent_chat_input_layout, this);
        mTextInput = findViewById(R.id.chat_message_input);
        findViewById(R.id.send_btn).setOnClickListener(v -> {
            String text = mTextInput.getText().toString();
            // Whitespace-only text, and any click before a handler is set, are ignored and the
            // text stays in place. The text that is sent is not trimmed.
            if (TextUtils.isEmpty(text.trim()) || mMessageHandler == null) return;
            mMessageHandler.sendMessage(text);
            mTextInput.setText("");
        });
    }

    public void setMessageHandler(MessageHandler handler) {
        mMessageHandler = handler;
    }

    /** Puts the chosen user's name card into the text at the cursor. */
    public void updateInputText(String names, String ids) {
        if (TextUtils.isEmpty(names)) return;
        // getSelectionStart returns -1 when there is no cursor, and max turns that into an insert
        // at the start. The inserted name is followed by a space.
        mTextInput.getText().insert(Math.max(0, mTextInput.getSelectionStart()), names + " ");
    }
}
