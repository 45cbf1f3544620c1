/*
 * Hosts a two-segment statistics screen that swaps child pages for today's data and historical
 * data inside the statistics_content container. A page is created the first time its segment is
 * chosen and kept in fragmentMap under that segment id. After that it is only hidden or shown, so
 * each page keeps its state while the other is visible. Segment changes and clicks send local
 * broadcasts, and an "UpdateTrainingData" broadcast puts the control back on the today segment.
 * loadData makes the first selection through the change listener, so that listener must be
 * attached first.
 */
package com.ixvaren.everlasting_love.kegelexercise.statistics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ixvaren.everlasting_love.R;
import com.ixvaren.everlasting_love.base.BaseFragment;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.util.HashMap;

public class Statistics extends BaseFragment {
    private SegmentedGroup pageSelected;
    private FragmentManager fragmentManager;
    /**
     * The page currently shown, which is hidden before the next one is shown; it is null until the
     * first selection.
     */
    private Fragment lastFragment;
    /**
     * Raw map from boxed segment id to the page created for it, holding at most one page per id.
     */
    private HashMap fragmentMap;
    private TextView todayData;
    private LocalBroadcastManager localBroadcastManager;
    private IntentFilter intentFilter;
    private LocalReceiver localReceiver;

    class LocalReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // RadioGroup.check does nothing when this segment is already checked, so the listener
            // only runs, and the page only switches, when the history segment was showing.
            pageSelected.check(R.id.data_today);
        }
    }

    @Override
    protected void findView(View contentView) {
        pageSelected = contentView.findViewById(R.id.pageSelected);
        todayData = contentView.findViewById(R.id.todayData);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        fragmentManager = getChildFragmentManager();
        fragmentMap = new HashMap();
        // Pages left from an earlier view are not in the new map, so drop them before adding any.
        FragmentTransaction cleanup = fragmentManager.beginTransaction();
        for (Fragment page : fragmentManager.getFragments()) {
            cleanup.remove(page);
        }
        cleanup.commit();
        localBroadcastManager = LocalBroadcastManager.getInstance(getContext());
        intentFilter = new IntentFilter();
        intentFilter.addAction("UpdateTrainingData");
        localReceiver = new LocalReceiver();
        localBroadcastManager.registerReceiver(localReceiver, intentFilter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        localBroadcastManager.unregisterReceiver(localReceiver);
    }

    @Override
    protected void initEvents() {
        todayData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent("NewestTrainingData");
                localBroadcastManager.sendBroadcast(intent);
            }
        });
        pageSelected.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // This broadcast goes out before the transaction below commits, so on the very
                // first history selection it is sent before HistoryData has been added.
                if (checkedId == R.id.historical_data) {
                    Intent intent = new Intent("UpdateListData");
                    localBroadcastManager.sendBroadcast(intent);
                }
                BaseFragment fragment = null;
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                // Reuse path: an existing page is only shown again, not rebuilt.
                if (fragmentMap.containsKey(checkedId)) {
                    if (lastFragment != null) {
                        transaction.hide(lastFragment);
                    }
                    lastFragment = (Fragment) fragmentMap.get(checkedId);
                    transaction.show(lastFragment);
                } else {
                    switch (checkedId) {
                        case R.id.data_today:
                            fragment = new NewestData();
                            break;
                        case R.id.historical_data:
                            fragment = new HistoryData();
                            break;
                    }
                    // For example, choosing history after today adds HistoryData, hides NewestData
                    // and makes HistoryData the last page, all in one commit.
                    transaction.add(R.id.statistics_content, fragment);
                    fragmentMap.put(checkedId, fragment);
                    if (lastFragment != null) {
                        transaction.hide(lastFragment);
                    }
                    lastFragment = fragment;
                }
                transaction.commit();
            }
        });
    }

    @Override
    protected void loadData() {
        // Checking today fires the listener from initEvents, which creates and shows NewestData as
        // the first page.
        pageSelected.check(R.id.data_today);
    }

    @Override
    protected int setViewId() {
        return R.layout.statistics_layout;
    }
}
