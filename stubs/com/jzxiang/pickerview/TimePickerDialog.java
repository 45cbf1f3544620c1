// Stand-in for TimePickerDialog (com.jzxiang): a bottom dialog with year, month and day wheels between min and max.
package com.jzxiang.pickerview;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;

import java.util.Calendar;

public class TimePickerDialog extends DialogFragment {
    private Builder b;
    private NumberPicker year, month, day;

    public static class Builder {
        private OnDateSetListener callBack;
        private String title, cancel, sure, yearText, monthText, dayText;
        private boolean cyclic = true;
        private long min, max = Long.MAX_VALUE, current = System.currentTimeMillis();
        private int themeColor = Color.DKGRAY, toolBarTextColor = Color.WHITE, normalColor = Color.GRAY, selectorColor = Color.BLACK, textSize = 16;

        public Builder setCallBack(OnDateSetListener l) { callBack = l; return this; }
        public Builder setTitleStringId(String s) { title = s; return this; }
        public Builder setCancelStringId(String s) { cancel = s; return this; }
        public Builder setSureStringId(String s) { sure = s; return this; }
        public Builder setYearText(String s) { yearText = s; return this; }
        public Builder setMonthText(String s) { monthText = s; return this; }
        public Builder setDayText(String s) { dayText = s; return this; }
        public Builder setCyclic(boolean c) { cyclic = c; return this; }
        public Builder setMinMillseconds(long ms) { min = ms; return this; }
        public Builder setMaxMillseconds(long ms) { max = ms; return this; }
        public Builder setCurrentMillseconds(long ms) { current = ms; return this; }
        // YEAR_MONTH_DAY is the only type: year, month and day wheels.
        public Builder setType(Type type) { return this; }
        public Builder setThemeColor(int c) { themeColor = c; return this; }
        public Builder setToolBarTextColor(int c) { toolBarTextColor = c; return this; }
        public Builder setWheelItemTextNormalColor(int c) { normalColor = c; return this; }
        public Builder setWheelItemTextSelectorColor(int c) { selectorColor = c; return this; }
        public Builder setWheelItemTextSize(int sp) { textSize = sp; return this; }

        public TimePickerDialog build() {
            TimePickerDialog d = new TimePickerDialog();
            d.b = this;
            return d;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context c = inflater.getContext();
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(c);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout bar = new LinearLayout(c);
        bar.setBackgroundColor(b.themeColor);
        TextView cancel = barText(c, b.cancel), title = barText(c, b.title), sure = barText(c, b.sure);
        cancel.setOnClickListener(v -> dismiss());
        sure.setOnClickListener(v -> {
            dismiss();
            if (b.callBack != null) b.callBack.onDateSet(this, selected());
        });
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        bar.addView(sure);
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48)));
        LinearLayout wheels = new LinearLayout(c);
        wheels.setGravity(Gravity.CENTER);
        Calendar from = calendar(b.min), to = calendar(b.max);
        year = wheel(wheels, from.get(Calendar.YEAR), to.get(Calendar.YEAR), b.yearText);
        month = wheel(wheels, 1, 12, b.monthText);
        day = wheel(wheels, 1, 31, b.dayText);
        root.addView(wheels);
        showDate(Math.max(b.min, Math.min(b.max, b.current)));
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window w = getDialog().getWindow();
        w.setGravity(Gravity.BOTTOM);
        w.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private int dp(float v) {
        return (int) (v * getResources().getDisplayMetrics().density + 0.5f);
    }

    private TextView barText(Context c, String text) {
        TextView t = new TextView(c);
        t.setText(text);
        t.setTextColor(b.toolBarTextColor);
        t.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        t.setGravity(Gravity.CENTER);
        t.setPadding(dp(16), 0, dp(16), 0);
        return t;
    }

    private NumberPicker wheel(LinearLayout parent, int min, int max, String label) {
        NumberPicker p = new NumberPicker(parent.getContext());
        p.setMinValue(min);
        p.setMaxValue(max);
        p.setWrapSelectorWheel(b.cyclic);
        p.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // Below API 29 this stub ignores the builder's wheel colors and text size and shows the
        // platform NumberPicker look, whereas the library's own wheels apply them on every
        // version.
        if (Build.VERSION.SDK_INT >= 29) {
            p.setTextColor(b.normalColor);
            p.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, b.textSize, getResources().getDisplayMetrics()));
            for (int i = 0; i < p.getChildCount(); i++) {
                if (p.getChildAt(i) instanceof EditText) ((EditText) p.getChildAt(i)).setTextColor(b.selectorColor);
            }
        }
        p.setOnValueChangedListener((picker, oldVal, newVal) -> showDate(selected()));
        parent.addView(p);
        TextView t = new TextView(parent.getContext());
        t.setText(label);
        t.setTextColor(b.selectorColor);
        t.setPadding(dp(4), 0, dp(12), 0);
        parent.addView(t);
        return p;
    }

    private static Calendar calendar(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        return c;
    }

    /** The date on the wheels (day cut to the month's length), kept within min and max. */
    private long selected() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year.getValue(), month.getValue() - 1, 1);
        c.set(Calendar.DAY_OF_MONTH, Math.min(day.getValue(), c.getActualMaximum(Calendar.DAY_OF_MONTH)));
        return Math.max(b.min, Math.min(b.max, c.getTimeInMillis()));
    }

    private void showDate(long millis) {
        Calendar c = calendar(millis);
        year.setValue(c.get(Calendar.YEAR));
        month.setValue(c.get(Calendar.MONTH) + 1);
        day.setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
        day.setWrapSelectorWheel(b.cyclic);
        day.setValue(c.get(Calendar.DAY_OF_MONTH));
    }
}
