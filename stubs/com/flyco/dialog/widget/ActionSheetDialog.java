// Stand-in for FlycoDialog's ActionSheetDialog: a bottom sheet listing items, with a cancel button below.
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
import android.view.animation.LayoutAnimationController;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.flyco.dialog.listener.OnOperItemClickL;

public class ActionSheetDialog extends Dialog {
    private final GradientDrawable listBg = new GradientDrawable(), cancelBg = new GradientDrawable();
    private final TextView title, cancel;
    private final ListView lv;
    private final ArrayAdapter<String> adapter;
    private int itemColor = Color.BLACK;

    /**
     * The animateView argument is ignored in this stub, whereas FlycoDialog's ActionSheetDialog
     * animates that view while the sheet is shown.
     */
    public ActionSheetDialog(Context context, String[] items, View animateView) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setGravity(Gravity.BOTTOM);
        listBg.setColor(Color.WHITE);
        cancelBg.setColor(Color.WHITE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(dp(10), 0, dp(10), dp(10));
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setBackground(listBg);
        title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        title.setPadding(0, dp(10), 0, dp(10));
        box.addView(title);
        lv = new ListView(context);
        lv.setDividerHeight(1);
        adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView v = (TextView) super.getView(position, convertView, parent);
                v.setGravity(Gravity.CENTER);
                v.setTextColor(itemColor);
                return v;
            }
        };
        lv.setAdapter(adapter);
        box.addView(lv);
        root.addView(box);
        cancel = new TextView(context);
        cancel.setGravity(Gravity.CENTER);
        cancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        cancel.setBackground(cancelBg);
        cancel.setText(android.R.string.cancel);
        cancel.setOnClickListener(v -> dismiss());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, dp(48));
        lp.topMargin = dp(8);
        root.addView(cancel, lp);
        setContentView(root);
    }

    private int dp(float v) {
        return (int) (v * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    protected void onStart() {
        super.onStart();
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void setTitle(CharSequence text) {
        title.setText(text);
    }

    public ActionSheetDialog isTitleShow(boolean show) {
        title.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    public ActionSheetDialog lvBgColor(int color) {
        listBg.setColor(color);
        return this;
    }

    public ActionSheetDialog layoutAnimation(LayoutAnimationController animation) {
        lv.setLayoutAnimation(animation);
        return this;
    }

    public ActionSheetDialog cornerRadius(float dp) {
        listBg.setCornerRadius(dp(dp));
        cancelBg.setCornerRadius(dp(dp));
        return this;
    }

    public ActionSheetDialog itemTextColor(int color) {
        itemColor = color;
        adapter.notifyDataSetChanged();
        return this;
    }

    public ActionSheetDialog cancelText(String text) {
        cancel.setText(text);
        return this;
    }

    public ActionSheetDialog cancelText(int color) {
        cancel.setTextColor(color);
        return this;
    }

    public void setOnOperItemClickL(OnOperItemClickL l) {
        lv.setOnItemClickListener(l::onOperItemClick);
    }
}
