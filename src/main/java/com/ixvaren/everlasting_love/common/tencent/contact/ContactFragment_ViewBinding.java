/*
 * Sets and clears the fragment's mContactLayout field: the constructor looks up the view by id and
 * fails if it is missing or of another type, and unbind nulls the field, throwing if called a
 * second time.
 */
package com.ixvaren.everlasting_love.common.tencent.contact;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvaren.everlasting_love.R;

public class ContactFragment_ViewBinding implements Unbinder {
    private ContactFragment target;

    public ContactFragment_ViewBinding(ContactFragment target, View source) {
        this.target = target;

        target.mContactLayout = Utils.findRequiredViewAsType(source, R.id.contact_layout, "field 'mContactLayout'", ContactLayout.class);
    }

    @Override
    public void unbind() {
        ContactFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mContactLayout = null;
    }
}
