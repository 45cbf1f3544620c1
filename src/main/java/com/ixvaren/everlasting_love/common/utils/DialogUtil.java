package com.ixvaren.everlasting_love.common.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.ixvaren.everlasting_love.R;

public class DialogUtil {
    private static final long TIMEOUT_MS = 2000;

    public interface DialogCallback {
        void onCallback();
    }

    /**
     * Shows a dialog with title, content and one button; the button runs callback (which
     * dismisses the dialog when it wants to). Returns the shown dialog.
     */
    public static Dialog dialog(Context context, String title, String btnText, String content, DialogCallback callback) {
        Dialog dialog = create(context, content);
        TextView titleView = dialog.findViewById(R.id.dialog_util_title);
        titleView.setText(title);
        titleView.setVisibility(View.VISIBLE);
        TextView button = dialog.findViewById(R.id.dialog_util_button);
        button.setText(btnText);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(v -> {
            if (callback != null) {
                callback.onCallback();
            }
        });
        dialog.show();
        return dialog;
    }

    /**
     * Shows content alone and closes it after TIMEOUT_MS, then runs callback if there is one.
     */
    public static Dialog dialogTimeout(Context context, String content, DialogCallback callback) {
        Dialog dialog = create(context, content);
        dialog.setOnDismissListener(d -> {
            if (callback != null) {
                callback.onCallback();
            }
        });
        dialog.show();
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (dialog.isShowing()) {
                try {
                    dialog.dismiss();
                } catch (IllegalArgumentException ignored) {
                    // the window's activity is already gone
                }
            }
        }, TIMEOUT_MS);
        return dialog;
    }

    private static Dialog create(Context context, String content) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_util);
        ((TextView) dialog.findViewById(R.id.dialog_util_content)).setText(content);
        return dialog;
    }
}
