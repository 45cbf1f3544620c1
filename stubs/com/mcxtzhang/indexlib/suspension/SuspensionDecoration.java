// Stand-in for indexlib's SuspensionDecoration: a letter header above each group of a RecyclerView, with the current group's header pinned at the top.
package com.mcxtzhang.indexlib.suspension;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.mcxtzhang.indexlib.IndexBar.bean.BaseIndexPinyinBean;

import java.util.List;

public class SuspensionDecoration extends RecyclerView.ItemDecoration {
    private final Paint bg = new Paint(), text = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int height, padding;
    private List<? extends BaseIndexPinyinBean> datas;

    public SuspensionDecoration(Context context, List<? extends BaseIndexPinyinBean> datas) {
        this.datas = datas;
        float d = context.getResources().getDisplayMetrics().density;
        height = (int) (30 * d);
        padding = (int) (16 * d);
        bg.setColor(0xFFEEEEEE);
        text.setColor(0xFF999999);
        text.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, context.getResources().getDisplayMetrics()));
    }

    public SuspensionDecoration setmDatas(List<? extends BaseIndexPinyinBean> datas) {
        this.datas = datas;
        return this;
    }

    private String tag(int pos) {
        return datas.get(pos).getSuspensionTag();
    }

    private boolean startsGroup(int pos) {
        return pos >= 0 && pos < datas.size() && (pos == 0 || !tag(pos).equals(tag(pos - 1)));
    }

    private void drawHeader(Canvas c, RecyclerView parent, int top, String tag) {
        int left = parent.getPaddingLeft();
        c.drawRect(left, top, parent.getWidth() - parent.getPaddingRight(), top + height, bg);
        c.drawText(tag, left + padding, top + height / 2f - (text.descent() + text.ascent()) / 2, text);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (startsGroup(parent.getChildLayoutPosition(view))) outRect.set(0, height, 0, 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int pos = parent.getChildLayoutPosition(child);
            if (startsGroup(pos)) drawHeader(c, parent, child.getTop() - height, tag(pos));
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildCount() == 0) return;
        View first = parent.getChildAt(0);
        int pos = parent.getChildLayoutPosition(first);
        if (pos < 0 || pos >= datas.size()) return;
        int top = parent.getPaddingTop();
        // The next group's header pushes the pinned one up.
        if (pos + 1 < datas.size() && !tag(pos).equals(tag(pos + 1)) && first.getBottom() < top + height) top = first.getBottom() - height;
        drawHeader(c, parent, top, tag(pos));
    }
}
