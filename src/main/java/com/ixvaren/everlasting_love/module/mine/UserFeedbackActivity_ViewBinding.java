/*
 * Fills the three view fields of UserFeedbackActivity from its layout and clears them again on
 * unbind.
 */
package com.ixvaren.everlasting_love.module.mine;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvaren.everlasting_love.R;
import com.ixvaren.everlasting_love.common.utils.HorizontalListView;
import com.ixvaren.everlasting_love.common.utils.MyEditText;

public class UserFeedbackActivity_ViewBinding implements Unbinder {
    private UserFeedbackActivity target;

    /**
     * Uses the window's decor view as the root when searching for the views.
     */
    public UserFeedbackActivity_ViewBinding(UserFeedbackActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Each lookup throws if the id is missing or the view has another type, naming the field in
     * the message.
     */
    public UserFeedbackActivity_ViewBinding(UserFeedbackActivity target, View source) {
        this.target = target;
        target.feedbackMainLayout = Utils.findRequiredViewAsType(source, R.id.feedback_main_layout, "field 'feedbackMainLayout'", LinearLayout.class);
        target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", MyEditText.class);
        target.feedbackListView = Utils.findRequiredViewAsType(source, R.id.feedbackListView, "field 'feedbackListView'", HorizontalListView.class);
    }

    @Override
    public void unbind() {
        UserFeedbackActivity target = this.target;
        // A second unbind throws, because the first call sets target to null before it clears the
        // fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.feedbackMainLayout = null;
        target.content = null;
        target.feedbackListView = null;
    }
}
