/*
 * Shows the user's message list with pull-to-refresh. Opening an item marks it read, and a long
 * press enters an edit mode for deleting several messages at once. messageBeanList backs the
 * adapter, and getMessageList empties and refills it from the server. The select flag on each bean
 * drives both the row icons and which IDs the delete button collects. Deletion sends one request
 * per selected ID, strictly one after another, and counts surplusCount down until it passes zero,
 * then reloads the list. Two local broadcasts, registered in init and removed in onDestroyView,
 * trigger a list reload and a status-bar restyle.
 */
package com.ixvaren.everlasting_love.module.mine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.flyco.dialog.widget.NormalDialog;
import com.gyf.immersionbar.ImmersionBar;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.ixvaren.everlasting_love.MuSeApplication;
import com.ixvaren.everlasting_love.R;
import com.ixvaren.everlasting_love.base.BaseFragment;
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

/**
 * 消息
 */
public class NewsFragment extends BaseFragment {

    //刷新布局
    private RefreshLayout refreshLayout;
    //消息列表
    private ListView messageList;
    //消息列表的数据
    private List<MessageBean> messageBeanList;
    //消息列表的适配器
    private CommonAdapter adapter;
    //本地广播
    private LocalBroadcastManager localBroadcastManager;
    //本地广播接收者
    private LocalReceiver localReceiver;
    //本地广播接收过滤器
    private IntentFilter intentFilter;

    //本地广播接收者
    private LocalReceiver2 localReceiver2;
    //本地广播接收过滤器
    private IntentFilter intentFilter2;

    //空视图
    private LinearLayout emptyView;
    //编辑底栏
    private LinearLayout bottomControl;
    //全选按钮
    private TextView selectAllBtn;
    //标记是否进入编辑模式
    private boolean isEdited = false;
    //是否全选
    private boolean isAllSelect = false;
    //删除按钮
    private TextView deleteBtn;
    //取消按钮
    private TextView cancelBtn;
    //弹窗
    private NormalDialog dialog;
    //按钮上的文字
    private String[] mStringBts;
    //需要删除的消息id列表
    private List<String> deleteNameList = new ArrayList<>();
    //正在删除的视图
    private KProgressHUD deleteHUD;
    /**
     * Index in deleteNameList of the message whose delete request is in flight; counts down, and
     * -1 ends the batch.
     */
    int surplusCount = 0;
    /**
     * Set when any request in the current batch fails, so the final toast reports network_error
     * instead of deleteSuccess; cleared when a batch starts.
     */
    private boolean deleteFailed = false;

    @Override
    protected int setViewId() {
        return R.layout.fragment_news_center;
    }

    @Override
    protected void findView(View view) {
        messageList = (ListView) view.findViewById(R.id.message_list);
        emptyView = (LinearLayout) view.findViewById(R.id.empty_view);
        refreshLayout = (RefreshLayout) view.findViewById(R.id.refreshLayout);
        bottomControl = (LinearLayout) view.findViewById(R.id.bottomControl);
        selectAllBtn = (TextView) view.findViewById(R.id.selectAllTap);
        deleteBtn = (TextView) view.findViewById(R.id.deleteTap);
        cancelBtn = (TextView) view.findViewById(R.id.cancelTap);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        ImmersionBar.with(this).statusBarDarkFont(true).init();
        // Dialog button labels: index 0 is cancel and index 1 confirm, in the same order as the
        // listeners later passed to setOnBtnClickL.
        mStringBts = new String[2];
        mStringBts[1] = getContext().getString(R.string.queding);
        mStringBts[0] = getContext().getString(R.string.quxiao);
        messageBeanList = new ArrayList<>();
        // Rows are drawn from messageBeanList by position. isread "1" gets the read icon and any
        // other value the highlighted one. The right-hand icon is a selection box in edit mode and
        // an arrow otherwise.
        adapter = new CommonAdapter(getContext(), messageBeanList, R.layout.message_item) {
            @Override
            public void convert(final ViewHolder holder, final int position, Object bean) {
                if (messageBeanList.get(position).getIsread().equals("1")) {
                    holder.setImageResource(R.id.message_icon, R.mipmap.invite_friend);
                } else {
                    holder.setImageResource(R.id.message_icon, R.mipmap.invite_friend_h);
                }
                holder.setText(R.id.title, messageBeanList.get(position).getTitle());
                holder.setText(R.id.time, messageBeanList.get(position).getTime());

                ImageView imag = (ImageView) holder.getView(R.id.message_select);
                //判断是否是编辑模式
                if (isEdited) {
                    //是编辑模式
                    //判断单项是否被选中
                    if (messageBeanList.get(position).isSelect()) {
                        //单项被选中
                        imag.setImageResource(R.mipmap.select_state_h);
                    } else {
                        //单项没有被选中
                        imag.setImageResource(R.mipmap.select_state_n);
                    }
                } else {
                    //不是编辑模式
                    imag.setImageResource(R.mipmap.direct2);
                }

            }

        };
        messageList.setAdapter(adapter);
        // Visitors start with pull-to-refresh disabled and no initial load. For others,
        // autoRefresh fires the refresh listener, which calls getMessageList.
        if (MuSeApplication.isVisitorsLogin) {
            refreshLayout.setEnableRefresh(false);
            Toast.makeText(getContext(), R.string.tourist_identity, Toast.LENGTH_SHORT).show();
        } else {
            refreshLayout.autoRefresh();
        }
        //实例化本地广播
        localBroadcastManager = LocalBroadcastManager.getInstance(getContext());
        //实例化本地广播过滤器
        intentFilter = new IntentFilter();
        //将FriendApplication广播传递给过滤器
        intentFilter.addAction("FriendApplication");
        //实例化广播接收者
        localReceiver = new LocalReceiver();
        //注册广播接收者
        localBroadcastManager.registerReceiver(localReceiver, intentFilter);

        //实例化本地广播过滤器
        intentFilter2 = new IntentFilter();
        //将NewsAction广播传递给过滤器
        intentFilter2.addAction("NewsAction");
        //实例化广播接收者
        localReceiver2 = new LocalReceiver2();
        //注册广播接收者
        localBroadcastManager.registerReceiver(localReceiver2, intentFilter2);
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void initEvents() {
        refreshLayout.setOnRefreshListener(refreshlayout -> getMessageList());
        // In edit mode a tap flips the bean's select flag and updates only that row's icon,
        // without notifying the adapter. isAllSelect is not touched, so the select-all label keeps
        // its current text.
        messageList.setOnItemClickListener((adapterView, view, i, l) -> {
            //判断是否是编辑模式
            if (isEdited) {
                //是编辑模式
                ImageView iv_checked = (ImageView) view.findViewById(R.id.message_select);
                //判断单项是否被选中
                if (!messageBeanList.get(i).isSelect()) {
                    //单项没有被选中
                    iv_checked.setImageResource(R.mipmap.select_state_h);
                    messageBeanList.get(i).setSelect(true);
                } else {
                    //单项被选中
                    iv_checked.setImageResource(R.mipmap.select_state_n);
                    messageBeanList.get(i).setSelect(false);
                }
            } else {
                //不是编辑模式
                messageBeanList.get(i).setIsread("1");
                // Outside edit mode the bean is marked read locally and its icon swapped in place,
                // then MessageDetailsActivity starts with the message id.
                ImageView iv_checked = (ImageView) view.findViewById(R.id.message_icon);
                iv_checked.setImageResource(R.mipmap.invite_friend);
                Intent intent = new Intent(getContext(), MessageDetailsActivity.class);
                intent.putExtra("message_id", messageBeanList.get(i).getMessageID());
                startActivity(intent);
            }
        });
        // A long press switches the whole list into edit mode. Returning true consumes the event,
        // so the item click handler does not also run.
        messageList.setOnItemLongClickListener((adapterView, view, i, l) -> {
            isEdited = true;
            bottomControl.setVisibility(View.VISIBLE);
            adapter.notifyDataSetChanged();
            return true;
        });
        // Leaving edit mode clears every selection and the select-all state, so the next edit
        // session starts with nothing selected.
        cancelBtn.setOnClickListener(view -> {
            isEdited = false;
            bottomControl.setVisibility(View.GONE);
            for (int i = 0; i < messageBeanList.size(); i++) {
                messageBeanList.get(i).setSelect(false);
            }
            isAllSelect = false;
            selectAllBtn.setText(getString(R.string.all_select));
            adapter.notifyDataSetChanged();
        });
        //点击全选
        selectAllBtn.setOnClickListener(view -> {
            if (isAllSelect) {
                //是全选，点击后取消全部
                isAllSelect = false;
                selectAllBtn.setText(getString(R.string.all_select));
                for (int i = 0; i < messageBeanList.size(); i++) {
                    messageBeanList.get(i).setSelect(false);
                }
            } else {
                //不是全选，点击后全部选择
                isAllSelect = true;
                selectAllBtn.setText(getString(R.string.cancel_select));
                for (int i = 0; i < messageBeanList.size(); i++) {
                    messageBeanList.get(i).setSelect(true);
                }
            }
            adapter.notifyDataSetChanged();
        });

        //点击删除
        deleteBtn.setOnClickListener(view -> {
            // Collects the IDs of selected beans in list order. An empty selection shows a toast
            // instead of the confirm dialog.
            deleteNameList.clear();
            for (int i = 0; i < messageBeanList.size(); i++) {
                if (messageBeanList.get(i).isSelect()) {
                    deleteNameList.add(messageBeanList.get(i).getMessageID());
                }
            }
            if (!deleteNameList.isEmpty()) {
                showTipDialog(getString(R.string.isDeleteSelect));
                // showTipDialog has just replaced dialog, so the listeners attach to the one on
                // screen. The first listener only closes it, and the second starts the batch.
                dialog.setOnBtnClickL(() -> dialog.dismiss(), () -> {
                    dialog.dismiss();
                    // The batch runs from the last collected ID backwards. With three IDs,
                    // surplusCount starts at 2, the label reads 3/3 and deleteNameList[2] is sent
                    // first.
                    surplusCount = deleteNameList.size() - 1;
                    deleteHUDProgress();
                    deleteHUD.setLabel(getString(R.string.deleteNow) + "  " + (surplusCount + 1) + "/" + deleteNameList.size());
                    deleteFailed = false;
                    deleteMessage(deleteNameList.get(surplusCount));
                });
            } else {
                Toast.makeText(getActivity(), R.string.pleaseSelectedFiles, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Both receivers were registered in init on this manager. Removing them here keeps
        // FriendApplication and NewsAction broadcasts from reaching this fragment after its views
        // are gone.
        localBroadcastManager.unregisterReceiver(localReceiver);
        localBroadcastManager.unregisterReceiver(localReceiver2);
    }

    @Override
    public void onResume() {
        super.onResume();
        //判断是否拒绝好友请求
        if (MuSeApplication.isRefuseFriend) {
            // A refused friend request, flagged on the application, forces one reload. The flag is
            // then cleared so later resumes do not reload again.
            refreshLayout.autoRefresh();
            MuSeApplication.isRefuseFriend = false;
        }
        // Resets the stored FriendApplication flag on every resume, whether or not a reload
        // happened.
        PreferenceUtil.commitBoolean("FriendApplication", false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Same checks as onResume, for when the fragment is shown again by hide/show, which does
        // not call onResume.
        if (!hidden) {
            //判断是否拒绝好友请求
            if (MuSeApplication.isRefuseFriend) {
                refreshLayout.autoRefresh();
                MuSeApplication.isRefuseFriend = false;
            }
            PreferenceUtil.commitBoolean("FriendApplication", false);
        }
    }

    //获取消息列表
    private void getMessageList() {
        // Clearing before the request leaves no old rows if the reply is empty or fails. The
        // selection flags go away with the old beans.
        messageBeanList.clear();
        adapter.notifyDataSetChanged();
        HttpRequestUtil.httpGetRequest("/index.php?g=App&m=Diyapp&a=getmessagelist&type=0", true, new HttpRequestUtil.ResponseListener() {
            @Override
            public void getResponseData(String responseString) {
                try {
                    JSONObject result = new JSONObject(responseString);
                    JSONObject response = result.getJSONObject("response");
                    Boolean isResult = response.getBoolean("result");
                    if (isResult) {
                        JSONArray jsonArray = result.getJSONArray("data");
                        // Only a non-empty array hides the empty view. Empty data, result false,
                        // parse errors and network failures all go through finishRefresh, which
                        // shows it.
                        if (jsonArray.length() > 0) {
                            emptyView.setVisibility(View.GONE);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // Each item needs title, updatetime, id and isread. A missing key
                                // jumps to the catch block, which keeps the items already added
                                // and makes the empty view visible.
                                JSONObject object = (JSONObject) jsonArray.get(i);
                                messageBeanList.add(new MessageBean(object.getString("title"), object.getString("updatetime"), object.getString("id"), object.getString("isread")));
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
            public void returnException(Exception e, String response) {
                finishRefresh();
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), R.string.network_error, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Ends the refresh animation, redraws the list as it now stands and shows the empty view.
     * Every path that did not add rows uses it.
     */
    private void finishRefresh() {
        refreshLayout.finishRefresh();
        adapter.notifyDataSetChanged();
        //设置空视图
        emptyView.setVisibility(View.VISIBLE);
    }

    //删除消息
    private void deleteMessage(String messageId) {
        String path = "/index.php?g=App&m=Diyapp&a=delmessage&id=" + messageId;
        HttpRequestUtil.httpGetRequest(path, true, new HttpRequestUtil.ResponseListener() {
            @Override
            public void getResponseData(String responseString) {
                // A failed request advances the countdown the same way. The batch always runs to
                // the end, and a failure shows network_error there instead of deleteSuccess.
                surplusCount--;
                // Continuing the three-ID example, the first reply brings surplusCount to 1, the
                // label reads 2/3 and deleteNameList[1] is sent. After the third reply it is -1
                // and the batch ends.
                if (surplusCount < 0) {
                    // On completion the spinner closes, select-all is reset and autoRefresh
                    // reloads the list, replacing every bean. isEdited and the bottom bar are not
                    // changed here, so the page stays in edit mode.
                    deleteHUD.dismiss();
                    isAllSelect = false;
                    selectAllBtn.setText(getString(R.string.all_select));
                    refreshLayout.autoRefresh();
                    Toast.makeText(getActivity(), deleteFailed ? R.string.network_error : R.string.deleteSuccess, Toast.LENGTH_SHORT).show();
                } else {
                    deleteHUD.setLabel(getString(R.string.deleteNow) + "  " + (surplusCount + 1) + "/" + deleteNameList.size());
                    deleteMessage(deleteNameList.get(surplusCount));
                }
            }

            @Override
            public void returnException(Exception e, String response) {
                // The failure is recorded before the shared countdown, so whichever callback ends
                // the batch can report it.
                deleteFailed = true;
                surplusCount--;
                if (surplusCount < 0) {
                    deleteHUD.dismiss();
                    isAllSelect = false;
                    selectAllBtn.setText(getString(R.string.all_select));
                    refreshLayout.autoRefresh();
                    Toast.makeText(getActivity(), R.string.network_error, Toast.LENGTH_SHORT).show();
                } else {
                    deleteHUD.setLabel(getString(R.string.deleteNow) + "  " + (surplusCount + 1) + "/" + deleteNameList.size());
                    deleteMessage(deleteNameList.get(surplusCount));
                }
            }
        });
    }


    //开始转菊花
    private void deleteHUDProgress() {
        // Creates a new spinner for each batch. It is cancellable, so the user can close it while
        // the request chain keeps running.
        deleteHUD = KProgressHUD.create(getContext())
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(true)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f);
        deleteHUD.show();
    }

    /**
     * Replaces dialog with a new NormalDialog on each call. The caller attaches the button
     * listeners after it is shown.
     */
    private void showTipDialog(String contentStr) {
        dialog = new NormalDialog(getContext());
        dialog.isTitleShow(false)
                .cornerRadius(10)
                .contentTextColor(getContext().getResources().getColor(R.color.colorDarkGrey))
                .btnTextColor(getContext().getResources().getColor(R.color.colorDarkGrey), getContext().getResources().getColor(R.color.dialog_color))
                .content(contentStr)
                .contentGravity(Gravity.CENTER)
                .btnTextSize(15.5f, 15.5f)
                .widthScale(0.85f)
                .btnText(mStringBts)
                .show();
        // Taps outside the dialog do not close it, so only its two buttons dismiss it.
        dialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Handles FriendApplication broadcasts by reloading the list, except for visitors.
     */
    class LocalReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (!MuSeApplication.isVisitorsLogin) {
                refreshLayout.autoRefresh();
            }
        }
    }

    /**
     * Handles NewsAction broadcasts by re-applying dark status-bar text on the host activity,
     * skipped while detached.
     */
    class LocalReceiver2 extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (getActivity() != null) {
                ImmersionBar.with(getActivity()).statusBarDarkFont(true).init();
            }
        }
    }
}
