// Stand-in for indexlib's IndexBar: a vertical letter bar; touching a letter shows it in the hint view and scrolls the list to that letter's first item.
package com.mcxtzhang.indexlib.IndexBar.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.mcxtzhang.indexlib.IndexBar.bean.BaseIndexPinyinBean;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class IndexBar extends View {
    private static final String ALL = "ABCDEFGHIJKLMNOPQRSTUVWXYZ#";
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<String> letters = new ArrayList<>();
    private List<? extends BaseIndexPinyinBean> datas = new ArrayList<>();
    private TextView hint;
    private boolean needRealIndex;
    private LinearLayoutManager manager;

    public IndexBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.GRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        // Text is a fixed 12sp gray here, unlike indexlib, whose IndexBar takes its text size and
        // pressed background from the indexBarTextSize and indexBarPressBackground XML attributes,
        // which this stub ignores.
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
        setLetters();
    }

    public IndexBar setmPressedShowTextView(TextView hint) {
        this.hint = hint;
        return this;
    }

    /** true: the bar lists only the letters the data has. */
    public IndexBar setNeedRealIndex(boolean needRealIndex) {
        this.needRealIndex = needRealIndex;
        return this;
    }

    public IndexBar setmLayoutManager(LinearLayoutManager manager) {
        this.manager = manager;
        return this;
    }

    /** Sorts the list in place by letter ("#" last), then by name in Chinese (pinyin) order. */
    public IndexBar setmSourceDatas(List<? extends BaseIndexPinyinBean> datas) {
        this.datas = datas;
        final Collator collator = Collator.getInstance(Locale.CHINA);
        Collections.sort(datas, (a, b) -> {
            String ta = a.getSuspensionTag(), tb = b.getSuspensionTag();
            if (!ta.equals(tb)) return ALL.indexOf(ta) - ALL.indexOf(tb);
            return collator.compare(a.getTarget(), b.getTarget());
        });
        setLetters();
        return this;
    }

    private void setLetters() {
        letters.clear();
        for (char c : ALL.toCharArray()) {
            String letter = String.valueOf(c);
            if (!needRealIndex || firstOf(letter) >= 0) letters.add(letter);
        }
    }

    private int firstOf(String letter) {
        for (int pos = 0; pos < datas.size(); pos++) {
            if (datas.get(pos).getSuspensionTag().equals(letter)) return pos;
        }
        return -1;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (letters.isEmpty()) return;
        float cell = (float) getHeight() / letters.size();
        float baseline = cell / 2 - (paint.descent() + paint.ascent()) / 2;
        for (int i = 0; i < letters.size(); i++) canvas.drawText(letters.get(i), getWidth() / 2f, cell * i + baseline, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        // No pressed background is set or cleared in this stub, unlike indexlib, which tints the
        // bar while it is touched.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (hint != null) hint.setVisibility(GONE);
            return true;
        }
        if (letters.isEmpty()) return true;
        int i = Math.max(0, Math.min(letters.size() - 1, (int) (event.getY() / getHeight() * letters.size())));
        String letter = letters.get(i);
        if (hint != null) {
            hint.setText(letter);
            hint.setVisibility(VISIBLE);
        }
        int pos = firstOf(letter);
        if (pos >= 0 && manager != null) manager.scrollToPositionWithOffset(pos, 0);
        return true;
    }
}
