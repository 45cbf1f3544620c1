/*
 * Shows a refreshable list of saved training sessions and forwards a tapped session to other
 * screens by local broadcast. A refresh can start from init, from an UpdateListData broadcast or
 * from the refresh layout itself. Each refresh runs gethistory_dataList, which rebuilds the shared
 * history_dataBeanList from stored data, toggles the empty view and stops the refresh indicator.
 * The adapter renders each row from that same list, and a click sends the row's model in an
 * UpdateTrainingData broadcast.
 */
package com.ixvaren.everlasting_love.kegelexercise.statistics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.ixvaren.everlasting_love.R;
import com.ixvaren.everlasting_love.base.BaseFragment;
import com.ixvaren.everlasting_love.common.adapter.CommonAdapter;
import com.ixvaren.everlasting_love.common.adapter.ViewHolder;
import com.ixvaren.everlasting_love.common.utils.ListDataSave;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/*
* 训练历史数据列表
* */
public class HistoryData extends BaseFragment {

    private ListView history_data_list;
    /**
     * Rebuilt in place on each refresh; the adapter and the click handler both index into it by
     * position.
     */
    private List<TrainDataModel> history_dataBeanList;
    private CommonAdapter adapter;
    private ListDataSave dataSave;
    private LinearLayout empty_view;
    private RefreshLayout refreshLayout;
    private LocalBroadcastManager localBroadcastManager;
    private IntentFilter intentFilter;
    private LocalReceiver localReceiver;

    @Override
    protected int setViewId() {
        return R.layout.history_data_layout;
    }

    @Override
    protected void findView(View view) {
        history_data_list = (ListView) view.findViewById(R.id.history_data_list);
        empty_view = (LinearLayout) view.findViewById(R.id.empty_view);
        refreshLayout = (RefreshLayout) view.findViewById(R.id.refreshLayout);
    }

    @Override
    protected void init(Bundle savedInstanceState) {

        localBroadcastManager = LocalBroadcastManager.getInstance(getContext());

        // Stored lists are read from the store named ad_love, under the key KegelTrainData.
        dataSave = new ListDataSave(getContext(), "ad_love");
        history_dataBeanList = new ArrayList<TrainDataModel>();
        adapter = new CommonAdapter<TrainDataModel>(getContext(), history_dataBeanList, R.layout.history_data_item) {
            @Override
            public void convert(ViewHolder holder, int i, TrainDataModel item) {
                holder.setImageResource(R.id.history_data_icon, R.mipmap.histroy_img);
                holder.setText(R.id.title, getString(R.string.data_details));
                // Level strings 1, 2 and 3 append the primary, intermediate or advanced label to
                // the session time; any other level sets no time text for this row.
                switch (history_dataBeanList.get(i).getLevel()) {
                    case "1":
                        holder.setText(R.id.time, history_dataBeanList.get(i).getTime() + "  " + getString(R.string.primary_train));
                        break;
                    case "2":
                        holder.setText(R.id.time, history_dataBeanList.get(i).getTime() + "  " + getString(R.string.intermediate_train));
                        break;
                    case "3":
                        holder.setText(R.id.time, history_dataBeanList.get(i).getTime() + "  " + getString(R.string.advanced_train));
                        break;
                }
            }
        };
        history_data_list.setAdapter(adapter);
        // Starts a refresh; the listener set in initEvents answers it by reloading the list.
        refreshLayout.autoRefresh();

        intentFilter = new IntentFilter();
        intentFilter.addAction("UpdateListData");
        localReceiver = new LocalReceiver();
        localBroadcastManager.registerReceiver(localReceiver, intentFilter);//注册本地广播接收器。
    }

    class LocalReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            // Another screen asks for a reload by sending UpdateListData, which reruns the same
            // refresh path as pulling the layout.
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters here, matching the registration in init, so no broadcast reaches views that
        // are gone.
        localBroadcastManager.unregisterReceiver(localReceiver);
    }

    private void gethistory_dataList() {
        // Cleared first so repeated refreshes don't append duplicate rows.
        history_dataBeanList.clear();
        List<Map<String, List<Map<String, String>>>> dataList = dataSave.getDataList("KegelTrainData");
        // Only the first element of the stored list is read; it maps each session time to that
        // session's list of data maps.
        if (!dataList.isEmpty()) {
            String intentStr = "";//训练级别
            for (Map.Entry<String, List<Map<String, String>>> entry : dataList.get(0).entrySet()) {
                TrainDataModel trainDataBean = new TrainDataModel();
                trainDataBean.setTime(entry.getKey());
                trainDataBean.setSpecificData(entry.getValue());
                // Expects each session's list to hold at least one map; an empty list makes get(0)
                // throw.
                Map<String, String> map = entry.getValue().get(0);
                for (String level : map.keySet()) {
                    // The level is the tenth character of a key in the first map, e.g. a key whose
                    // character at index 9 is 2 gives level 2. With several keys, the last one
                    // iterated wins. A key shorter than 10 characters throws, and an empty map
                    // keeps the previous session's level.
                    intentStr = level.substring(9, 10);
                }
                trainDataBean.setLevel(intentStr);
                history_dataBeanList.add(trainDataBean);
            }
            // The empty view is shown only when nothing at all is stored under the key.
            empty_view.setVisibility(View.GONE);
        } else
            empty_view.setVisibility(View.VISIBLE);
        // Ends the refresh indicator, then the adapter redraws from the rebuilt list.
        refreshLayout.finishRefresh();
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void initEvents() {

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                gethistory_dataList();
            }
        });
        history_data_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent("UpdateTrainingData");
                // The model is passed as a Serializable extra, so the cast requires TrainDataModel
                // to implement Serializable.
                intent.putExtra("SpecificData", (Serializable) history_dataBeanList.get(i));
                localBroadcastManager.sendBroadcast(intent);
            }
        });
    }

    @Override
    protected void loadData() {
    }
}
