/*
 * Shows the user's server-side message list with pull-to-refresh, a long-press multi-select mode
 * and a batch delete that sends one request at a time. init builds an adapter over the shared
 * messageBeanList and calls autoRefresh. The refresh listener calls getMessageList, which refills
 * that list from the response. The adapter reads isEdited to choose each row's trailing image, and
 * the click, select-all, cancel and delete handlers change the per-item select flags that the
 * adapter and the delete chain both read. onResume reloads the list when the static
 * MuSeApplication.isRefuseFriend flag is set, which MessageDetailsActivity sets after a successful
 * agree, refuse or delete.
 */
package com.ixvaren.everlasting_love.module.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.gyf.immersionbar.ImmersionBar;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.ixvaren.everlasting_love.MuSeApplication;
import com.ixvaren.everlasting_love.R;
import com.ixvaren.everlasting_love.base.BaseActivity;
import com.ixvaren.everlasting_love.common.adapter.CommonAdapter;
import com.ixvaren.everlasting_love.common.adapter.ViewHolder;
import com.ixvaren.everlasting_love.common.bean.MessageBean;
import com.ixvaren.everlasting_love.common.utils.HttpRequestUtil;
import com.ixvaren.everlasting_love.common.utils.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageCenterActivity extends BaseActivity {

    private TextView selectAllBtn;
    private TextView deleteBtn;
    private TextView cancelBtn;

    private ListView messageList;
    private LinearLayout emptyView;
    private RefreshLayout refreshLayout;

    /**
     * True while the screen is in multi-select mode; the adapter and the item click listener both
     * branch on it, choosing between toggling a selection and opening the details screen.
     */
    private boolean isEdited = false;
    /**
     * State of the select-all toggle, which decides both its label and whether the next tap
     * selects or clears every item; it is reset by cancel and at the end of a delete chain.
     */
    private boolean isAllSelect = false;

    private LinearLayout bottomControl;
    private List<MessageBean> messageBeanList;
    private CommonAdapter adapter;

    /**
     * Holds the ids (not names) of the selected messages, rebuilt on each delete tap;
     * deleteMessage reads it by index through surplusCount.
     */
    private List<String> deleteNameList = new ArrayList<>();
    private KProgressHUD deleteHUD;
    /**
     * Index into deleteNameList of the request in flight, counting down from size-1, and the chain
     * ends once it drops below 0. With 3 selected it starts at 2 (label "3/3"), then 1 ("2/3"),
     * then 0 ("1/3"), then -1 ends.
     */
    int surplusCount = 0;
    /**
     * Set by any failed request in a delete chain and cleared before a chain starts, so the final
     * toast reflects the whole batch.
     */
    private boolean deleteFailed = false;
    private NormalDialog dialog;
    /**
     * Dialog button labels, cancel first and confirm second, in the same order as the two
     * listeners passed to setOnBtnClickL.
     */
    private String[] mStringBts;

    @Override
    protected int setViewId() {
        return R.layout.activity_message_center;
    }

    @Override
    protected void findView() {
        messageList = (ListView) findViewById(R.id.message_list);
        emptyView = (LinearLayout) findViewById(R.id.empty_view);
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        bottomControl = (LinearLayout) findViewById(R.id.bottomControl);

        selectAllBtn = (TextView) findViewById(R.id.selectAllTap);
        deleteBtn = (TextView) findViewById(R.id.deleteTap);
        cancelBtn = (TextView) findViewById(R.id.cancelTap);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .init();

        mStringBts = new String[] {getString(R.string.quxiao), getString(R.string.queding)};

        // Writes false to the "FriendApplication" preference each time this screen is created.
        PreferenceUtil.commitBoolean("FriendApplication", false);
        messageBeanList = new ArrayList<>();
        // Rows read their data from messageBeanList by position. An isread value of "1" shows the
        // invite_friend icon, and any other value shows invite_friend_h.
        adapter = new CommonAdapter(this, messageBeanList, R.layout.message_item) {
            @Override
            public void convert(ViewHolder helper, int position, Object item) {
                if (messageBeanList.get(position).getIsread().equals("1")) {
                    helper.setImageResource(R.id.message_icon, R.mipmap.invite_friend);
                } else {
                    helper.setImageResource(R.id.message_icon, R.mipmap.invite_friend_h);
                }
                helper.setText(R.id.title, messageBeanList.get(position).getTitle());
                helper.setText(R.id.time, messageBeanList.get(position).getTime());
                ImageView statusImage = (ImageView) helper.getView(R.id.message_select);
                // In edit mode the trailing image shows the item's select state; otherwise it
                // shows the direct2 image.
                if (isEdited) {
                    if (messageBeanList.get(position).isSelect()) {
                        statusImage.setImageResource(R.mipmap.select_state_h);
                    } else {
                        statusImage.setImageResource(R.mipmap.select_state_n);
                    }
                } else {
                    statusImage.setImageResource(R.mipmap.direct2);
                }
            }
        };

        messageList.setAdapter(adapter);

        // Fires the refresh listener set in initEvents, which calls getMessageList.
        refreshLayout.autoRefresh();
    }

    @Override
    protected void loadData() { }

    @Override
    protected void onResume() {
        super.onResume();

        // The flag is cleared right after triggering the reload, so each change made in the
        // details screen causes one reload.
        if (MuSeApplication.isRefuseFriend) {
            refreshLayout.autoRefresh();
            MuSeApplication.isRefuseFriend = false;
        }
    }

    private void getMessageList() {
        // The old items are dropped before the request is sent, and the adapter is told right
        // away.
        messageBeanList.clear();
        adapter.notifyDataSetChanged();
        // Expects {"response":{"result":bool},"data":[{title,updatetime,id,isread},...]}. A false
        // result, an empty array, a JSON error or a network error each end in finishRefresh, which
        // shows the empty view.
        HttpRequestUtil.httpGetRequest("/index.php?g=App&m=Diyapp&a=getmessagelist&type=0", true, new HttpRequestUtil.ResponseListener() {
            @Override
            public void getResponseData(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject jsonObject1 = jsonObject.getJSONObject("response");
                    Boolean isSuccess = jsonObject1.getBoolean("result");
                    if (isSuccess) {
                        JSONArray dataArray = jsonObject.getJSONArray("data");
                        if (dataArray.length() > 0) {
                            // The empty view is hidden only when the server returns at least one
                            // item.
                            emptyView.setVisibility(View.GONE);
                            for (int i=0; i<dataArray.length(); i++) {
                                JSONObject jsonObject2 = (JSONObject) dataArray.get(i);
                                String title = jsonObject2.getString("title");
                                String time = jsonObject2.getString("updatetime");
                                String messageID = jsonObject2.getString("id");
                                String isRead = jsonObject2.getString("isread");
                                messageBeanList.add(new MessageBean(title, time, messageID, isRead));
                            }
                            refreshLayout.finishRefresh();
                            adapter.notifyDataSetChanged();
                        } else {
                            finishRefresh();
                        }
                    } else {
                        finishRefresh();
                    }
                } catch (JSONException e) {
                    finishRefresh();
                    e.printStackTrace();
                }
            }

            @Override
            public void returnException(Exception e, String error) {
                finishRefresh();
                Toast.makeText(MessageCenterActivity.this, R.string.network_error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Shared end path for every outcome that yields no items: it stops the refresh animation,
     * redraws, and shows the empty view.
     */
    private void finishRefresh() {
        refreshLayout.finishRefresh();
        adapter.notifyDataSetChanged();
        emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initEvents() {
        refreshLayout.setOnRefreshListener(refreshLayout ->
                getMessageList()
        );

        // In edit mode a tap flips the item's select flag and updates the tapped row's image
        // directly, without a full adapter refresh. Otherwise the item is marked read locally (no
        // request is sent here), its icon is swapped, and the details screen opens with the
        // message id.
        messageList.setOnItemClickListener((parent, view, position, id) -> {
            if (isEdited) {
                ImageView imageView = view.findViewById(R.id.message_select);
                if (!messageBeanList.get(position).isSelect()) {
                    imageView.setImageResource(R.mipmap.select_state_h);
                    messageBeanList.get(position).setSelect(true);
                } else {
                    imageView.setImageResource(R.mipmap.select_state_n);
                    messageBeanList.get(position).setSelect(false);
                }
            } else {
                messageBeanList.get(position).setIsread("1");
                ImageView imageView = view.findViewById(R.id.message_icon);
                imageView.setImageResource(R.mipmap.invite_friend);
                Intent intent = new Intent(MessageCenterActivity.this, MessageDetailsActivity.class);
                intent.putExtra("message_id", messageBeanList.get(position).getMessageID());
                startActivity(intent);
            }
        });

        // Any long press enters edit mode without selecting the pressed row; returning true
        // consumes the event, so the item click does not also fire.
        messageList.setOnItemLongClickListener((parent, view, position, id) -> {
            isEdited = true;
            bottomControl.setVisibility(View.VISIBLE);
            adapter.notifyDataSetChanged();
            return true;
        });

        // Leaves edit mode and clears every select flag and the select-all state, so the next edit
        // session starts empty.
        cancelBtn.setOnClickListener(view -> {
            isEdited = false;
            bottomControl.setVisibility(View.GONE);
            for ( int i=0; i<messageBeanList.size(); i++) {
                messageBeanList.get(i).setSelect(false);
            }
            isAllSelect = false;
            selectAllBtn.setText(getString(R.string.all_select));
            adapter.notifyDataSetChanged();
        });

        selectAllBtn.setOnClickListener(view -> {
            if (isAllSelect) {
                isAllSelect = false;
                selectAllBtn.setText(getString(R.string.all_select));
                for (int i=0; i<messageBeanList.size(); i++) {
                    messageBeanList.get(i).setSelect(false);
                }
            } else {
                isAllSelect = true;
                selectAllBtn.setText(getString(R.string.cancel_select));
                for (int i=0; i<messageBeanList.size(); i++) {
                    messageBeanList.get(i).setSelect(true);
                }
            }
            adapter.notifyDataSetChanged();
        });

        // Collects the ids of the selected items; with none selected, only a toast is shown and no
        // dialog opens.
        deleteBtn.setOnClickListener(view -> {
            deleteNameList.clear();
            for (int i=0; i<messageBeanList.size(); i++) {
                if (messageBeanList.get(i).isSelect()) {
                    deleteNameList.add(messageBeanList.get(i).getMessageID());
                }
            }
            if (!deleteNameList.isEmpty()) {
                showTipDialog(getString(R.string.isDeleteSelect));
                // The first listener belongs to the cancel button and only closes the dialog; the
                // second confirms and starts the delete chain.
                dialog.setOnBtnClickL(new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        dialog.dismiss();
                    }
                }, new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        dialog.dismiss();

                        // The chain starts at the last selected id and works toward index 0, so
                        // the label counts down, e.g. "2/2" then "1/2".
                        surplusCount = deleteNameList.size() -1;
                        deleteHUDProgress();
                        deleteHUD.setLabel(getString(R.string.deleteNow) +
                                "  " + (surplusCount + 1) + "/" +
                                deleteNameList.size());
                        // Only one delete request is in flight at a time. Each callback in
                        // deleteMessage issues the next one.
                        deleteFailed = false;
                        deleteMessage(deleteNameList.get(surplusCount));
                    }
                });

            } else {
                Toast.makeText(this, R.string.pleaseSelectedFiles, Toast.LENGTH_SHORT).show();
            }
        });
    }

    // Deletes the selected messages one request at a time, from the last one down to the first.
    private void deleteMessage(String messageId) {
        // The callback always advances to the next id whether the request succeeds or fails. When
        // the last one is done it dismisses the HUD, resets select-all and reloads the list, but
        // it leaves isEdited and bottomControl as they are, so edit mode stays on.
        HttpRequestUtil.httpGetRequest("/index.php?g=App&m=Diyapp&a=delmessage&id=" + messageId, true, new HttpRequestUtil.ResponseListener() {
            @Override
            public void getResponseData(String response) {
                // The response body is not parsed, so any response counts as a completed delete.
                surplusCount--;
                if (surplusCount < 0) {
                    deleteHUD.dismiss();
                    isAllSelect = false;
                    selectAllBtn.setText(getString(R.string.all_select));
                    refreshLayout.autoRefresh();
                    // The final toast reports network_error if any request in the batch failed,
                    // else deleteSuccess.
                    Toast.makeText(MessageCenterActivity.this, deleteFailed ? R.string.network_error : R.string.deleteSuccess, Toast.LENGTH_SHORT).show();
                } else {
                    deleteHUD.setLabel(getString(R.string.deleteNow) +
                            "  " + (surplusCount + 1) + "/" +
                            deleteNameList.size());
                    deleteMessage(deleteNameList.get(surplusCount));
                }
            }

            @Override
            public void returnException(Exception e, String error) {
                // A failed request is recorded and the chain moves on as on success, so the end
                // shows the network_error toast instead of deleteSuccess.
                deleteFailed = true;
                surplusCount--;
                if (surplusCount < 0) {
                    deleteHUD.dismiss();
                    isAllSelect = false;
                    selectAllBtn.setText(getString(R.string.all_select));
                    refreshLayout.autoRefresh();
                    Toast.makeText(MessageCenterActivity.this, R.string.network_error, Toast.LENGTH_SHORT).show();
                } else {
                    deleteHUD.setLabel(getString(R.string.deleteNow) +
                            "  " + (surplusCount + 1) + "/" +
                            deleteNameList.size());
                    deleteMessage(deleteNameList.get(surplusCount));
                }
            }
        });
    }

    /**
     * The HUD is cancellable, but dismissing it does not stop the request chain, because nothing
     * checks it.
     */
    private void deleteHUDProgress() {
        deleteHUD = KProgressHUD.create(this);
        deleteHUD.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
        deleteHUD.setCancellable(true);
        deleteHUD.setAnimationSpeed(2);
        deleteHUD.setDimAmount(0.5f);
        deleteHUD.show();
    }

    /**
     * A new dialog is created on each call and kept in the dialog field, so the caller can attach
     * button listeners after it is shown.
     */
    private void showTipDialog(String title) {
        dialog = new NormalDialog(this);

        dialog.isTitleShow(false)
                .cornerRadius(10)
                .contentTextColor(getResources().getColor(R.color.colorDarkGrey))
                .btnTextColor(getResources().getColor(R.color.colorDarkGrey), getResources().getColor(R.color.dialog_color))
                .content(title)
                .contentGravity(Gravity.CENTER)
                .btnTextSize(15.5f, 15.5f)
                .widthScale(0.85f)
                .btnText(mStringBts)
                .show();
        // Touches outside the dialog do not close it, so only its two buttons end it.
        dialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Has the View-parameter signature that layout onClick handlers use; it only finishes the
     * activity.
     */
    public void closeMessageCenter(View view) {
        finish();
    }
}
