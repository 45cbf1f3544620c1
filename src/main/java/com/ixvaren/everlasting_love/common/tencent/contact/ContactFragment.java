/*
 * Binds a ContactLayout with ButterKnife and routes taps on its contact list: position 0 opens the
 * new-friend screen, position 1 opens the blacklist, and any other row opens a friend profile
 * carrying that row's data. Each resume re-initialises the layout so the list reflects current
 * data.
 */
package com.ixvaren.everlasting_love.common.tencent.contact;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixvaren.everlasting_love.MuSeApplication;
import com.ixvaren.everlasting_love.R;
import com.ixvaren.everlasting_love.base.BaseFragment;

public class ContactFragment extends BaseFragment {

    private static final String TAG = ContactFragment.class.getSimpleName();
    @BindView(R.id.contact_layout)
    ContactLayout mContactLayout;

    @Override
    protected int setViewId() {
        return R.layout.contact_fragment;
    }

    @Override
    protected void init(Bundle savedInstanceState) {

    }

    @Override
    protected void findView(View view) {
        // Binding must come before initViews, because mContactLayout is null until it runs.
        ButterKnife.bind(this, view);
        initViews();
    }

    private void initViews() {
        // The first two positions open fixed screens, so only index 2 onward opens a profile.
        mContactLayout.getContactListView().setOnItemClickListener((position, data) -> {
            if (position == 0) {
                // Starting from the application context rather than an activity requires
                // FLAG_ACTIVITY_NEW_TASK.
                Intent intent = new Intent(MuSeApplication.mInstance, NewFriendActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                MuSeApplication.mInstance.startActivity(intent);
            } else if (position == 1) {
                Intent intent = new Intent(MuSeApplication.mInstance, BlackListActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                MuSeApplication.mInstance.startActivity(intent);
            } else {
                // Starts from the hosting activity, so no new-task flag is needed.
                Intent intent = new Intent(getActivity(), FriendProfileActivity.class);
                intent.putExtra("content", data);
                getActivity().startActivity(intent);
            }
        });
    }

    @Override
    protected void initEvents() {

    }

    @Override
    protected void loadData() {

    }

    public void refreshData() {
        // Skips the refresh when resume happens before the layout has been bound.
        if (mContactLayout != null) {
            mContactLayout.initDefault();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshData();
    }

}
