/*
 * Shows training statistics for the current training level as a ListView whose header summarises
 * averaged scores and whose rows list each recorded group. Data arrives by two paths: newestData
 * reloads the stored list for the level read from preferences, while LocalReceiver replaces the
 * rows with a TrainDataModel carried in a local broadcast. Both paths share specificDataArray,
 * which backs the adapter, and the summing fields, so each path resets them before recomputing and
 * ends with notifyDataSetChanged. init must run after findView, since it attaches the inflated
 * header and fills its views, and the receivers registered there are removed in onDestroyView.
 */
package com.ixvaren.everlasting_love.kegelexercise.statistics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ixvaren.everlasting_love.R;
import com.ixvaren.everlasting_love.base.BaseFragment;
import com.ixvaren.everlasting_love.common.adapter.CommonAdapter;
import com.ixvaren.everlasting_love.common.adapter.ViewHolder;
import com.ixvaren.everlasting_love.common.utils.ListDataSave;
import com.ixvaren.everlasting_love.common.utils.PreferenceUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class NewestData extends BaseFragment {
    private LinearLayout dataListHeader;
    private ListView newest_data_list;
    private CommonAdapter adapter;
    private TextView dataTime, totalScore, tightnessScore, tightnessLevel, durabilityScore, durabilityLevel,
            tensionScore, tensionLevel, totalGroups, trainTime, totalCompletion;
    private RelativeLayout tightness, durability, tension;
    /**
     * Despite the names, these hold running sums over all groups, not maxima; each refresh zeroes
     * them, and the shown averages are these sums divided by the group count.
     */
    private int bestTotalData = 0, bestTightnessScore = 0, bestDurabilityScore = 0, bestTensionScore = 0;
    /**
     * One map per training group. convert reads rows straight from this list, so it is cleared and
     * refilled in place rather than replaced by a new list.
     */
    private List<Map<String, String>> specificDataArray = new ArrayList<>();
    private TrainDataModel specificDataModel;
    private IntentFilter intentFilter, intentFilter2;
    private LocalBroadcastManager localBroadcastManager;
    private LocalReceiver localReceiver;
    private LocalReceiver2 localReceiver2;
    /**
     * Reads lists of maps stored under keys such as "1_Train"; created in init and used by
     * newestData.
     */
    private ListDataSave dataSave;

    @Override
    protected int setViewId() {
        return R.layout.newest_data_layout;
    }

    @Override
    protected void findView(View view) {
        newest_data_list = view.findViewById(R.id.newest_data_list);

        // The header is inflated without a parent so it can be added to the ListView in init;
        // every summary view found below lives inside it, not in the fragment layout.
        dataListHeader = (LinearLayout) View.inflate(getContext(), R.layout.newest_data_list_header, null);
        dataTime = dataListHeader.findViewById(R.id.dataTime);
        totalScore = dataListHeader.findViewById(R.id.totalScore);
        tightnessScore = dataListHeader.findViewById(R.id.tightnessScore);
        tightnessLevel = dataListHeader.findViewById(R.id.tightnessLevel);
        durabilityScore = dataListHeader.findViewById(R.id.durabilityScore);
        durabilityLevel = dataListHeader.findViewById(R.id.durabilityLevel);
        tensionScore = dataListHeader.findViewById(R.id.tensionScore);
        tensionLevel = dataListHeader.findViewById(R.id.tensionLevel);
        totalGroups = dataListHeader.findViewById(R.id.totalGroups);
        trainTime = dataListHeader.findViewById(R.id.trainTime);
        totalCompletion = dataListHeader.findViewById(R.id.totalCompletion);

        tension = dataListHeader.findViewById(R.id.tension);
        durability = dataListHeader.findViewById(R.id.durability);
        tightness = dataListHeader.findViewById(R.id.tightness);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Two receivers are registered. "UpdateTrainingData" replaces the rows with a model taken
        // from the intent, and "NewestTrainingData" reloads from storage. onDestroyView
        // unregisters both.
        localBroadcastManager = LocalBroadcastManager.getInstance(getContext());
        intentFilter = new IntentFilter();
        intentFilter.addAction("UpdateTrainingData");
        localReceiver = new LocalReceiver();
        localBroadcastManager.registerReceiver(localReceiver, intentFilter);
        intentFilter2 = new IntentFilter();
        intentFilter2.addAction("NewestTrainingData");
        localReceiver2 = new LocalReceiver2();
        localBroadcastManager.registerReceiver(localReceiver2, intentFilter2);

        dataSave = new ListDataSave(getContext(), "ad_love");

        // The header is added before setAdapter, which ListView on API levels below 19 requires.
        newest_data_list.addHeaderView(dataListHeader);
        adapter = new CommonAdapter(getContext(), specificDataArray, R.layout.newest_data_item) {
            @Override
            public void convert(ViewHolder holder, final int position, Object item) {
                TextView specificTime = holder.getView(R.id.specificTime);
                TextView specificTightness = holder.getView(R.id.specificTightness);
                TextView specificDurability = holder.getView(R.id.specificDurability);
                TextView specificTension = holder.getView(R.id.specificTension);
                // "00:00:00" marks that no time has been taken yet. The first entry the map's
                // iterator yields supplies the time as the first 8 characters of its key, and
                // later entries leave it alone. Resetting it here also clears text left from a
                // reused row view. A key shorter than 8 characters makes substring throw.
                specificTime.setText("00:00:00");
                Iterator iter = specificDataArray.get(position).entrySet().iterator();
                while (iter.hasNext()) {
                    Map.Entry entry = (Map.Entry) iter.next();
                    if (specificTime.getText().equals("00:00:00"))
                        specificTime.setText(((String) entry.getKey()).substring(0, 8));
                    // Keys are matched by substring, so any key containing "Tightness" fills the
                    // tightness column. A key matching several words sets each of those columns,
                    // and if a map has two tightness keys the last one iterated wins. A column
                    // with no matching key keeps its previous text.
                    if (((String) entry.getKey()).contains("Tightness"))
                        specificTightness.setText((String) entry.getValue());
                    if (((String) entry.getKey()).contains("Durability"))
                        specificDurability.setText((String) entry.getValue());
                    if (((String) entry.getKey()).contains("Tension"))
                        specificTension.setText((String) entry.getValue());
                }
            }
        };
        newest_data_list.setAdapter(adapter);
        // Called after setAdapter because newestData ends with adapter.notifyDataSetChanged and
        // would fail on a null adapter.
        newestData();
    }

    /**
     * Rebuilds the header and the rows from stored data for the level in preference "whichLevel"
     * (default 1). LocalReceiver2 also calls it, so it can run many times while the view exists.
     */
    private void newestData() {
        // For level 2 the key is "2_Train"; the returned list is copied element by element into
        // specificDataArray below.
        List<Map<String, String>> dataList = dataSave.getDataList(PreferenceUtil.getInt("whichLevel", 1) + "_Train");

        //插入数据前，初始化所有
        bestTotalData = 0;
        bestTightnessScore = 0;
        bestDurabilityScore = 0;
        bestTensionScore = 0;
        // Clearing first keeps each refresh from appending duplicates of groups already shown.
        specificDataArray.clear();

        //向 specificDataArray 中插入数据
        for (int i = 0; i < dataList.size(); i++) {
            specificDataArray.add(dataList.get(i));
        }

        // Only this branch divides by the group count, so an empty list never divides by zero; the
        // else branch shows zeros instead.
        if (!specificDataArray.isEmpty()) {
            for (int i = 0; i < specificDataArray.size(); i++) {//模块
                for (Map.Entry<String, String> entry : specificDataArray.get(i).entrySet()) {//小点
                    if (entry.getKey().contains("Tightness"))
                        bestTightnessScore += Integer.parseInt(entry.getValue());
                    if (entry.getKey().contains("Durability"))
                        bestDurabilityScore += Integer.parseInt(entry.getValue());
                    if (entry.getKey().contains("Tension"))
                        bestTensionScore += Integer.parseInt(entry.getValue());
                }
            }
            // Averages use integer division and truncate. Example with three groups whose
            // tightness values are 70, 85 and 90: the sum 245 divided by 3 shows 81. Every
            // matching value must parse as an int, or parseInt throws NumberFormatException.
            tightnessScore.setText("" + bestTightnessScore / specificDataArray.size());
            durabilityScore.setText("" + bestDurabilityScore / specificDataArray.size());
            tensionScore.setText("" + bestTensionScore / specificDataArray.size());
            // The total averages only tightness and tension. With a tightness sum of 245 and a
            // tension sum of 180 over 3 groups, 425 / 2 gives 212, then 212 / 3 gives 70, each
            // step truncating.
            totalScore.setText("" + ((bestTightnessScore + bestTensionScore) / 2) / specificDataArray.size());

            //关于紧缩等级的判断
            if (Integer.parseInt(tightnessScore.getText().toString()) < 60) {
                tightnessLevel.setText(R.string.lower);
                tightness.setBackground(getResources().getDrawable(R.drawable.data2_shape));
            } else if (Integer.parseInt(tightnessScore.getText().toString()) > 80) {
                tightnessLevel.setText(R.string.excellent);
                tightness.setBackground(getResources().getDrawable(R.drawable.data4_shape));
            } else {
                tightnessLevel.setText(R.string.commonly);
                tightness.setBackground(getResources().getDrawable(R.drawable.data3_shape));
            }
            //关于张力等级的判断
            if (Integer.parseInt(tensionScore.getText().toString()) < 60) {
                tensionLevel.setText(R.string.lower);
                tension.setBackground(getResources().getDrawable(R.drawable.data2_shape));
            } else if (Integer.parseInt(tensionScore.getText().toString()) > 80) {
                tensionLevel.setText(R.string.excellent);
                tension.setBackground(getResources().getDrawable(R.drawable.data4_shape));
            } else {
                tensionLevel.setText(R.string.commonly);
                tension.setBackground(getResources().getDrawable(R.drawable.data3_shape));
            }

            //判断耐力
            switch (PreferenceUtil.getInt("whichLevel", 1)) {
                case 1:
                    //关于耐力等级的判断
                    if (Integer.parseInt(durabilityScore.getText().toString()) < 15) {
                        durabilityLevel.setText(R.string.lower);
                        durability.setBackground(getResources().getDrawable(R.drawable.data2_shape));
                    } else if (Integer.parseInt(durabilityScore.getText().toString()) > 30) {
                        durabilityLevel.setText(R.string.excellent);
                        durability.setBackground(getResources().getDrawable(R.drawable.data4_shape));
                    } else {
                        durabilityLevel.setText(R.string.commonly);
                        durability.setBackground(getResources().getDrawable(R.drawable.data3_shape));
                    }
                    break;
                case 2:
                    if (Integer.parseInt(durabilityScore.getText().toString()) < 25) {
                        durabilityLevel.setText(R.string.lower);
                        durability.setBackground(getResources().getDrawable(R.drawable.data2_shape));
                    } else if (Integer.parseInt(durabilityScore.getText().toString()) > 50) {
                        durabilityLevel.setText(R.string.excellent);
                        durability.setBackground(getResources().getDrawable(R.drawable.data4_shape));
                    } else {
                        durabilityLevel.setText(R.string.commonly);
                        durability.setBackground(getResources().getDrawable(R.drawable.data3_shape));
                    }
                    break;
                case 3:
                    if (Integer.parseInt(durabilityScore.getText().toString()) < 40) {
                        durabilityLevel.setText(R.string.lower);
                        durability.setBackground(getResources().getDrawable(R.drawable.data2_shape));
                    } else if (Integer.parseInt(durabilityScore.getText().toString()) > 80) {
                        durabilityLevel.setText(R.string.excellent);
                        durability.setBackground(getResources().getDrawable(R.drawable.data4_shape));
                    } else {
                        durabilityLevel.setText(R.string.commonly);
                        durability.setBackground(getResources().getDrawable(R.drawable.data3_shape));
                    }
                    break;
            }

            //总数据表中的数据
            dataTime.setText(currentTime("yyyy-MM-dd"));
            totalGroups.setText("" + specificDataArray.size());

            //锻炼时长累加
            switch (PreferenceUtil.getInt("whichLevel", 1)) {
                case 1:
                    trainTime.setText("" + (specificDataArray.size() * 120));
                    break;
                case 2:
                    trainTime.setText("" + (specificDataArray.size() * 150));
                    break;
                case 3:
                    trainTime.setText("" + (specificDataArray.size() * 195));
                    break;
            }
            //锻炼完成度的判断
            switch (specificDataArray.size()) {
                case 1:
                    totalCompletion.setText("25");
                    break;
                case 2:
                    totalCompletion.setText("50");
                    break;
                case 3:
                    totalCompletion.setText("75");
                    break;
                default:
                    totalCompletion.setText("100");
            }

        } else {
            tightnessScore.setText("0");
            durabilityScore.setText("0");
            tensionScore.setText("0");
            totalScore.setText("0");
            tightnessLevel.setText(R.string.lower);
            durabilityLevel.setText(R.string.lower);
            tensionLevel.setText(R.string.lower);
            tightness.setBackground(getResources().getDrawable(R.drawable.data2_shape));
            durability.setBackground(getResources().getDrawable(R.drawable.data2_shape));
            tension.setBackground(getResources().getDrawable(R.drawable.data2_shape));

            dataTime.setText(currentTime("yyyy-MM-dd"));
            totalGroups.setText("0");
            trainTime.setText("0");
            totalCompletion.setText("0");
        }
        // Runs on both branches, so the rows always match specificDataArray after clearing,
        // including when the list is now empty.
        adapter.notifyDataSetChanged();
    }

    /**
     * Formats the current time with the given pattern in the default locale and time zone. A new
     * SimpleDateFormat is built on each call, so no formatter instance is shared.
     */
    private String currentTime(String formatTime) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(formatTime);
        return simpleDateFormat.format(new Date(System.currentTimeMillis()));
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void initEvents() {
        // The click passes the averages as displayed strings rather than ints, so ScoreExplain
        // shows exactly what the header shows, including "0" for an empty list.
        dataListHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), ScoreExplain.class);
                intent.putExtra("bestTightnessScore", tightnessScore.getText().toString());
                intent.putExtra("bestDurabilityScore", durabilityScore.getText().toString());
                intent.putExtra("bestTensionScore", tensionScore.getText().toString());
                startActivity(intent);
            }
        });
    }

    //自定义 广播接收 中心
    class LocalReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The intent must carry a TrainDataModel under "SpecificData". Unlike newestData, this
            // path takes both the level and the shown date from the model, not from preferences or
            // the clock.
            specificDataModel = (TrainDataModel) intent.getSerializableExtra("SpecificData");

            bestTotalData = 0;
            bestTightnessScore = 0;
            bestDurabilityScore = 0;
            bestTensionScore = 0;

            // The rows are replaced wholesale by the model's group maps, so stored data shown
            // earlier disappears until newestData runs again.
            specificDataArray.clear();
            for (int i = 0; i < specificDataModel.getSpecificData().size(); i++) {
                specificDataArray.add(specificDataModel.getSpecificData().get(i));
            }

            for (int i = 0; i < specificDataArray.size(); i++) {//模块
                Iterator iter = specificDataArray.get(i).entrySet().iterator();
                while (iter.hasNext()) {//小点
                    Map.Entry entry = (Map.Entry) iter.next();
                    if (((String) entry.getKey()).contains("Tightness"))
                        bestTightnessScore += Integer.parseInt((String) entry.getValue());
                    if (((String) entry.getKey()).contains("Durability"))
                        bestDurabilityScore += Integer.parseInt((String) entry.getValue());
                    if (((String) entry.getKey()).contains("Tension"))
                        bestTensionScore += Integer.parseInt((String) entry.getValue());
                }
            }

            // Same truncating averages as newestData. The model must hold at least one group,
            // since the sums are divided by the group count.
            tightnessScore.setText("" + bestTightnessScore / specificDataArray.size());
            durabilityScore.setText("" + bestDurabilityScore / specificDataArray.size());
            tensionScore.setText("" + bestTensionScore / specificDataArray.size());
            totalScore.setText("" + ((bestTightnessScore + bestTensionScore) / 2) / specificDataArray.size());


            if (Integer.parseInt(tightnessScore.getText().toString()) < 60) {
                tightnessLevel.setText(R.string.lower);
                tightness.setBackground(getResources().getDrawable(R.drawable.data2_shape));
            } else if (Integer.parseInt(tightnessScore.getText().toString()) > 80) {
                tightnessLevel.setText(R.string.excellent);
                tightness.setBackground(getResources().getDrawable(R.drawable.data4_shape));
            } else {
                tightnessLevel.setText(R.string.commonly);
                tightness.setBackground(getResources().getDrawable(R.drawable.data3_shape));
            }

            if (Integer.parseInt(tensionScore.getText().toString()) < 60) {
                tensionLevel.setText(R.string.lower);
                tension.setBackground(getResources().getDrawable(R.drawable.data2_shape));
            } else if (Integer.parseInt(tensionScore.getText().toString()) > 80) {
                tensionLevel.setText(R.string.excellent);
                tension.setBackground(getResources().getDrawable(R.drawable.data4_shape));
            } else {
                tensionLevel.setText(R.string.commonly);
                tension.setBackground(getResources().getDrawable(R.drawable.data3_shape));
            }

            // The level arrives as a string, so the cases are "1", "2" and "3". The bands match
            // the int cases in newestData, and any other value leaves the durability label and
            // background unchanged.
            switch (specificDataModel.getLevel()) {
                case "1":
                    if (Integer.parseInt(durabilityScore.getText().toString()) < 15) {
                        durabilityLevel.setText(R.string.lower);
                        durability.setBackground(getResources().getDrawable(R.drawable.data2_shape));
                    } else if (Integer.parseInt(durabilityScore.getText().toString()) > 30) {
                        durabilityLevel.setText(R.string.excellent);
                        durability.setBackground(getResources().getDrawable(R.drawable.data4_shape));
                    } else {
                        durabilityLevel.setText(R.string.commonly);
                        durability.setBackground(getResources().getDrawable(R.drawable.data3_shape));
                    }
                    break;
                case "2":
                    if (Integer.parseInt(durabilityScore.getText().toString()) < 25) {
                        durabilityLevel.setText(R.string.lower);
                        durability.setBackground(getResources().getDrawable(R.drawable.data2_shape));
                    } else if (Integer.parseInt(durabilityScore.getText().toString()) > 50) {
                        durabilityLevel.setText(R.string.excellent);
                        durability.setBackground(getResources().getDrawable(R.drawable.data4_shape));
                    } else {
                        durabilityLevel.setText(R.string.commonly);
                        durability.setBackground(getResources().getDrawable(R.drawable.data3_shape));
                    }
                    break;
                case "3":
                    if (Integer.parseInt(durabilityScore.getText().toString()) < 40) {
                        durabilityLevel.setText(R.string.lower);
                        durability.setBackground(getResources().getDrawable(R.drawable.data2_shape));
                    } else if (Integer.parseInt(durabilityScore.getText().toString()) > 80) {
                        durabilityLevel.setText(R.string.excellent);
                        durability.setBackground(getResources().getDrawable(R.drawable.data4_shape));
                    } else {
                        durabilityLevel.setText(R.string.commonly);
                        durability.setBackground(getResources().getDrawable(R.drawable.data3_shape));
                    }
                    break;
            }

            //总数据表中的数据
            dataTime.setText(specificDataModel.getTime());
            totalGroups.setText("" + specificDataArray.size());
            switch (specificDataModel.getLevel()) {
                case "1":
                    trainTime.setText("" + (specificDataArray.size() * 120));
                    break;
                case "2":
                    trainTime.setText("" + (specificDataArray.size() * 150));
                    break;
                case "3":
                    trainTime.setText("" + (specificDataArray.size() * 195));
                    break;
            }
            switch (specificDataArray.size()) {
                case 1:
                    totalCompletion.setText("25");
                    break;
                case 2:
                    totalCompletion.setText("50");
                    break;
                case 3:
                    totalCompletion.setText("75");
                    break;
                default:
                    totalCompletion.setText("100");
            }

            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Carries no data of its own: any "NewestTrainingData" broadcast just reloads from storage,
     * replacing rows that a LocalReceiver update put in.
     */
    class LocalReceiver2 extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            newestData();
        }
    }

    /**
     * Without these calls, a later broadcast would still reach both receivers and update views of
     * a destroyed layout.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        localBroadcastManager.unregisterReceiver(localReceiver);
        localBroadcastManager.unregisterReceiver(localReceiver2);
    }
}
