/*
 * Binds the three annotated view fields of CommonProblemActivity by id from a source view and
 * clears them again on unbind. The one-argument constructor uses the activity window's decor view
 * as that source. findRequiredViewAsType looks up each id and casts it to the field's type, and
 * the quoted text names the field in its failure message.
 */
package com.ixvaren.everlasting_love.module.mine;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.ixvaren.everlasting_love.R;

public class CommonProblemActivity_ViewBinding implements Unbinder {
    private CommonProblemActivity target;

    public CommonProblemActivity_ViewBinding(CommonProblemActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public CommonProblemActivity_ViewBinding(CommonProblemActivity target, View source) {
        this.target = target;

        target.transactionList = Utils.findRequiredViewAsType(source, R.id.transactionList, "field 'transactionList'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
        target.tvFeedback = Utils.findRequiredViewAsType(source, R.id.tvFeedback, "field 'tvFeedback'", TextView.class);
    }

    @Override
    public void unbind() {
        CommonProblemActivity target = this.target;
        // A second unbind throws because target was set to null by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.transactionList = null;
        target.refreshLayout = null;
        target.tvFeedback = null;
    }
}
