/*
 * Hosts the title bar and a ContactListView taken from the inflated layout. initDefault fills the
 * list with friends, led by the new-friend and blacklist rows.
 */
package com.ixvaren.everlasting_love.common.tencent.contact;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.ixvaren.everlasting_love.R;

/**
 * The contacts page: the new-friend and blacklist rows, then the friends.
 */
public class ContactLayout extends LinearLayout implements IContactLayout {
    private final TitleBarLayout mTitleBar;
    private final ContactListView mContactListView;

    public ContactLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.tencent_contact_layout, this);
        mTitleBar = findViewById(R.id.contact_titlebar);
        mContactListView = findViewById(R.id.contact_listview);
    }

    /**
     * Must be called after construction to fetch data; until then the list is empty.
     */
    public void initDefault() {
        mContactListView.loadDataSource(ContactListView.CONTACT_LIST);
    }

    @Override
    public ContactListView getContactListView() {
        return mContactListView;
    }

    @Override
    public void setParentLayout(Object parent) {
    }

    @Override
    public TitleBarLayout getTitleBar() {
        return mTitleBar;
    }
}
