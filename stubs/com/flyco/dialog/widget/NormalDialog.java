// Stand-in for FlycoDialog's NormalDialog: a rounded message dialog with one or two buttons.
package com.flyco.dialog.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.dialog.listener.OnBtnClickL;

public class NormalDialog extends Dialog {
    private final GradientDrawable bg = new GradientDrawable();
    private final TextView title, content;
    private final TextView[] btns = new TextView[2];
    private final View btnLine;
    private OnBtnClickL[] listeners = {};
    private float widthScale;

    public NormalDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        bg.setColor(Color.WHITE);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setBackground(bg);
        title = text(context, 17, Color.BLACK);
        title.setPadding(dp(20), dp(16), dp(20), 0);
        content = text(context, 15, Color.DKGRAY);
        content.setPadding(dp(20), dp(20), dp(20), dp(20));
        box.addView(title);
        box.addView(content);
        box.addView(line(context), new LinearLayout.LayoutParams(-1, 1));
        LinearLayout bar = new LinearLayout(context);
        for (int i = 0; i < 2; i++) {
            if (i == 1) bar.addView(line(context), new LinearLayout.LayoutParams(1, -1));
            final int index = i;
            btns[i] = text(context, 15, Color.BLACK);
            btns[i].setGravity(Gravity.CENTER);
            btns[i].setOnClickListener(v -> {
                if (index < listeners.length && listeners[index] != null) listeners[index].onBtnClick();
                else dismiss();
            });
            bar.addView(btns[i], new LinearLayout.LayoutParams(0, dp(45), 1));
        }
        btnLine = bar.getChildAt(1);
        box.addView(bar);
        setContentView(box);
    }

    private TextView text(Context c, float sp, int color) {
        TextView t = new TextView(c);
        t.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        t.setTextColor(color);
        return t;
    }

    private View line(Context c) {
        View v = new View(c);
        v.setBackgroundColor(0xFFDDDDDD);
        return v;
    }

    private int dp(float v) {
        return (int) (v * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    public void setTitle(CharSequence text) {
        title.setText(text);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (widthScale > 0) getWindow().setLayout((int) (getContext().getResources().getDisplayMetrics().widthPixels * widthScale), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public NormalDialog isTitleShow(boolean show) {
        title.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * Here any num above 1 shows two buttons and no value throws, whereas FlycoDialog's
     * NormalDialog takes one to three buttons and throws for a count outside that range.
     */
    public NormalDialog btnNum(int num) {
        btns[1].setVisibility(num > 1 ? View.VISIBLE : View.GONE);
        btnLine.setVisibility(num > 1 ? View.VISIBLE : View.GONE);
        return this;
    }

    public NormalDialog cornerRadius(float dp) {
        bg.setCornerRadius(dp(dp));
        return this;
    }

    public NormalDialog contentTextColor(int color) {
        content.setTextColor(color);
        return this;
    }

    public NormalDialog content(String text) {
        content.setText(text);
        return this;
    }

    public NormalDialog contentGravity(int gravity) {
        content.setGravity(gravity);
        return this;
    }

    public NormalDialog widthScale(float scale) {
        widthScale = scale;
        return this;
    }

    public NormalDialog btnText(String... texts) {
        for (int i = 0; i < texts.length && i < 2; i++) btns[i].setText(texts[i]);
        return this;
    }

    public NormalDialog btnTextColor(int... colors) {
        for (int i = 0; i < colors.length && i < 2; i++) btns[i].setTextColor(colors[i]);
        return this;
    }

    public NormalDialog btnTextSize(float... sizes) {
        for (int i = 0; i < sizes.length && i < 2; i++) btns[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, sizes[i]);
        return this;
    }

    public void setOnBtnClickL(OnBtnClickL... listeners) {
        this.listeners = listeners;
    }
}
