/*
 * Shows a list of friends in a RecyclerView, each row with an avatar, a nickname and a swipe menu
 * whose remove button asks for confirmation and then sends a removal request to the server.
 * onBindViewHolder fills a row from the FriendBean at its position and wires the remove button. A
 * click closes the swipe menu, builds the dialog through showTipDialog and then attaches the two
 * button listeners to it. Only when the server answers with a true result is the bean dropped from
 * the shared list and the whole list refreshed; otherwise a toast shows the server message or a
 * network error.
 */
package com.ixvaren.everlasting_love.common.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.ixvaren.everlasting_love.R;
import com.ixvaren.everlasting_love.common.bean.FriendBean;
import com.ixvaren.everlasting_love.common.utils.CircleImageView;
import com.ixvaren.everlasting_love.common.utils.HttpRequestUtil;
import com.ixvaren.everlasting_love.common.utils.PreferenceUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FriendAdapter2 extends RecyclerView.Adapter<FriendAdapter2.ViewHolder> {
    // 上下文
    protected Context mContext;

    // 记录所有数据
    protected List<FriendBean> mDatas;

    private LayoutInflater mInflater;

    /**
     * Holds only the most recently shown dialog. Each remove click replaces it, and the button
     * listeners are attached through this field right after showTipDialog sets it.
     */
    private NormalDialog dialog; // 弹出对话框

    /**
     * Button labels passed to the dialog in left-then-right order, so index 0 labels the button
     * that only dismisses and index 1 the one that sends the removal.
     */
    private final String[] mStringBts;
    private final LocalBroadcastManager localBroadcastManager;


    public FriendAdapter2(Context context, List<FriendBean> list) {
        this.mContext = context;
        this.mDatas = list;
        mInflater = LayoutInflater.from(context);
        mStringBts = new String[]{context.getString(R.string.quxiao),context.getString(R.string.queding)};
        localBroadcastManager = LocalBroadcastManager.getInstance(context);
    }

    /**
     * Returns the live list, not a copy, so a successful removal from a row's dialog shows up here
     * too.
     */
    public List<FriendBean> getDatas() {
        return mDatas;
    }

    /**
     * Only swaps the reference and does not notify the RecyclerView, so the caller must call
     * notifyDataSetChanged afterwards. Returns this so calls can be chained.
     */
    public FriendAdapter2 setDatas(List<FriendBean> datas) {
        this.mDatas = datas;
        return this;
    }

    @Override
    public FriendAdapter2.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = mInflater.inflate(
                R.layout.friends_list_item2, viewGroup, false);
        return new ViewHolder(v);
    }

    /**
     * Builds a new centred dialog with no title and a width scale of 0.85. Outside touches are
     * turned off so a stray tap does not cancel it.
     */
    private void showTipDialog(String msg) { // 显示对话框
        dialog = new NormalDialog(mContext);
        dialog.isTitleShow(false).cornerRadius(10).contentTextColor(mContext.getResources().getColor(R.color.colorDarkGrey))
                .btnTextColor(mContext.getResources().getColor(R.color.colorDarkGrey), mContext.getResources().getColor(R.color.dialog_color))
                .content(msg).contentGravity(Gravity.CENTER).btnTextSize(15.5f, 15.5f).widthScale(0.85f).btnText(mStringBts).show();
        dialog.setCanceledOnTouchOutside(false);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final FriendBean friendBean = mDatas.get(position);
        // The friends icon stands in while loading, on failure and for an empty URI. RGB_565 uses
        // 2 bytes per pixel instead of 4, halving avatar memory, and EXACTLY scales to the target
        // view's size before a 300 ms fade-in.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.friends_icon)
                .showImageOnFail(R.mipmap.friends_icon)
                .showImageForEmptyUri(R.mipmap.friends_icon)
                .cacheOnDisc(true).resetViewBeforeLoading(false)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new FadeInBitmapDisplayer(300)).build();
        ImageLoader.getInstance().displayImage(friendBean.getFriendIcon(), holder.avatar, options);
        holder.nickName.setText(friendBean.getNickName());
        // 移除按钮点击事件
        holder.btnRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SwipeMenuLayout viewCache = holder.swipe;
                // Closes the swipe menu first so the row is back in its normal state behind the
                // dialog.
                viewCache.smoothClose();
                // *************** 显示对话框 **************
                String tip = mContext.getString(R.string.delete_friend_tip1)+friendBean.getNickName()+mContext.getString(R.string.removeTip);
                showTipDialog(tip);
                // 更新对话框数据
                dialog.setOnBtnClickL(
                        new OnBtnClickL() {//left btn click listener
                            @Override
                            public void onBtnClick() {
                                dialog.dismiss();
                            }
                        },
                        new OnBtnClickL() {//right btn click listener
                            @Override
                            public void onBtnClick() {
                                dialog.dismiss();
                                // 点击删除
                                String url = "/index.php?g=App&m=Diyapp&a=removeBlackFriend&fuserid=" + friendBean.getfriendUID()
                                        + "&myuserid=" + PreferenceUtil.getString("userid", "");
                                HttpRequestUtil.httpGetRequest(url, true, new HttpRequestUtil.ResponseListener() {
                                    @Override
                                    public void getResponseData(String data) {
                                        try {
                                            // Expected reply shape:
                                            // {"response":{"result":<boolean>,"msg":<string>}}. A
                                            // missing key throws JSONException, which is logged
                                            // and shown as a network error.
                                            JSONObject jsonObject = new JSONObject(data);
                                            JSONObject result = jsonObject.getJSONObject("response");
                                            Boolean isOK = result.getBoolean("result");
                                            String msg = result.getString("msg");
                                            // On success the bean is removed by object rather than
                                            // by the bound position, so the right entry is hit
                                            // even if rows shifted while the dialog was open. The
                                            // full refresh then rebinds every row.
                                            if (isOK) {
                                                // 删除列表项
                                                mDatas.remove(friendBean);
                                                // 列表刷新
                                                notifyDataSetChanged();
                                            }
                                            else {
                                                // The server's own msg is shown only when result is
                                                // false.
                                                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                            Toast.makeText(mContext, R.string.network_error, Toast.LENGTH_SHORT).show();
                                        }
                                    }

                                    @Override
                                    public void returnException(Exception ex, String msg) {
                                        // 当网络不良时提示没网络
                                        Toast.makeText(mContext, R.string.network_error, Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        });
            }
        });
        holder.avatar.setImageResource(R.mipmap.friends_icon);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows no rows instead of failing.
        return (mDatas != null) ? mDatas.size() : 0;
    }

    /**
     * Caches the row's views once per inflated item so binding does not repeat findViewById. The
     * casts require the layout ids to have these view types.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        CircleImageView avatar;
        TextView nickName;
        Button btnRemove;
        SwipeMenuLayout swipe;
        View content;

        public ViewHolder(View itemView) {
            super(itemView);
            nickName = (TextView) itemView.findViewById(R.id.nick_name);
            avatar = (CircleImageView) itemView.findViewById(R.id.friends_icon);
            content = itemView.findViewById(R.id.content);
            btnRemove = (Button) itemView.findViewById(R.id.btnRemove);
            swipe = (SwipeMenuLayout) itemView.findViewById(R.id.swipe);
        }
    }
}
