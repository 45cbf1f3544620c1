package com.ixvaren.everlasting_love.module.msg;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gyf.immersionbar.ImmersionBar;
import com.ixvaren.everlasting_love.MuSeApplication;
import com.ixvaren.everlasting_love.R;
import com.ixvaren.everlasting_love.base.BaseFragment;
import com.ixvaren.everlasting_love.base.Constant;
import com.ixvaren.everlasting_love.common.adapter.ConversationAdapter;
import com.ixvaren.everlasting_love.common.adapter.FragmentsPagerAdapter;
import com.ixvaren.everlasting_love.common.bean.ConversationBean;
import com.ixvaren.everlasting_love.common.tencent.MessageInfo;
import com.ixvaren.everlasting_love.common.tencent.UnreadCountTextView;
import com.ixvaren.everlasting_love.common.tencent.base.IMEventListener;
import com.ixvaren.everlasting_love.common.tencent.chat.ChatActivity;
import com.ixvaren.everlasting_love.common.tencent.chat.base.ChatInfo;
import com.ixvaren.everlasting_love.common.tencent.contact.ContactFragment;
import com.ixvaren.everlasting_love.common.utils.CustomViewPager;
import com.ixvaren.everlasting_love.module.hudong.AddFriendActivity;
import com.ixvaren.everlasting_love.module.mine.NewsFragment;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMConversationResult;
import com.tencent.imsdk.v2.V2TIMFriendApplicationResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * 消息：会话列表、好友与消息中心三页，标题上显示未读数
 */
public class MessageFragment extends BaseFragment {
    @BindView(R.id.discover_pager)
    CustomViewPager viewPager;
    @BindView(R.id.ivAddFriend)
    ImageView ivAddFriend;
    @BindView(R.id.tvMsgTitle)
    TextView tvMsgTitle;
    @BindView(R.id.tvFriendTitle)
    TextView tvFriendTitle;
    @BindView(R.id.viewLine1)
    View viewLine1;
    @BindView(R.id.viewLine2)
    View viewLine2;
    @BindView(R.id.conversation_unread)
    UnreadCountTextView conversationUnread;
    @BindView(R.id.new_friend_unread)
    UnreadCountTextView newFriendUnread;
    private TextView tvNewsTitle;
    private View viewLine3;

    private final List<ConversationBean> conversations = new ArrayList<>();
    private ConversationAdapter adapter;
    private LocalBroadcastManager localBroadcastManager;
    private LocalReceiver localReceiver;

    private final IMEventListener imEventListener = new IMEventListener() {
        @Override
        public void onRefreshConversation(List<V2TIMConversation> changed) {
            for (V2TIMConversation conversation : changed) {
                for (int i = conversations.size() - 1; i >= 0; i--) {
                    if (conversations.get(i).getConversationID().equals(conversation.getConversationID())) {
                        conversations.remove(i);
                    }
                }
                conversations.add(toBean(conversation));
            }
            showConversations();
        }
    };

    @Override
    protected int setViewId() {
        return R.layout.fragment_message;
    }

    @Override
    protected void findView(View rootView) {
        ButterKnife.bind(this, rootView);
        tvNewsTitle = rootView.findViewById(R.id.tvNewsTitle);
        viewLine3 = rootView.findViewById(R.id.viewLine3);
        tvNewsTitle.setOnClickListener(v -> selectPage(2));
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        ImmersionBar.with(getActivity()).statusBarDarkFont(true).init();
        adapter = new ConversationAdapter(getContext(), conversations, R.layout.conversation_item);
        adapter.setOnItemClickListener((itemView, viewType, position) -> openChat(adapter.getItem(position)));
        HashMap<Integer, Fragment> pages = new HashMap<>();
        pages.put(0, new ConversationPage());
        pages.put(1, new ContactFragment());
        pages.put(2, new NewsFragment());
        viewPager.setPagingEnabled(false);
        viewPager.setAdapter(new FragmentsPagerAdapter(getChildFragmentManager(), pages));

        MuSeApplication.addIMEventListener(imEventListener);
        localBroadcastManager = LocalBroadcastManager.getInstance(getContext());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("unRead_Notice");
        intentFilter.addAction("NewsAction");
        localReceiver = new LocalReceiver();
        localBroadcastManager.registerReceiver(localReceiver, intentFilter);
    }

    @Override
    protected void initEvents() {

    }

    @Override
    protected void loadData() {
        loadConversations(0, new ArrayList<>());
        loadNewFriendUnread();
    }

    @OnClick({R.id.ivAddFriend, R.id.tvMsgTitle, R.id.tvFriendTitle})
    public void onClickView(View view) {
        switch (view.getId()) {
            case R.id.ivAddFriend:
                startActivity(new Intent(getActivity(), AddFriendActivity.class));
                break;
            case R.id.tvMsgTitle:
                selectPage(0);
                break;
            case R.id.tvFriendTitle:
                selectPage(1);
                break;
        }
    }

    private void selectPage(int page) {
        viewPager.setCurrentItem(page);
        tvMsgTitle.setTextColor(getResources().getColor(page == 0 ? R.color.text_main : R.color.black99));
        tvFriendTitle.setTextColor(getResources().getColor(page == 1 ? R.color.text_main : R.color.black99));
        viewLine1.setVisibility(page == 0 ? View.VISIBLE : View.INVISIBLE);
        viewLine2.setVisibility(page == 1 ? View.VISIBLE : View.INVISIBLE);
        tvNewsTitle.setTextColor(getResources().getColor(page == 2 ? R.color.text_main : R.color.black99));
        viewLine3.setVisibility(page == 2 ? View.VISIBLE : View.INVISIBLE);
    }

    /** Pages through the whole conversation list, then shows it. */
    private void loadConversations(long nextSeq, final List<V2TIMConversation> loaded) {
        V2TIMManager.getConversationManager().getConversationList(nextSeq, 100, new V2TIMValueCallback<V2TIMConversationResult>() {
            @Override
            public void onSuccess(V2TIMConversationResult result) {
                loaded.addAll(result.getConversationList());
                if (!result.isFinished()) {
                    loadConversations(result.getNextSeq(), loaded);
                    return;
                }
                conversations.clear();
                for (V2TIMConversation conversation : loaded) {
                    conversations.add(toBean(conversation));
                }
                showConversations();
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
    }

    private void loadNewFriendUnread() {
        V2TIMManager.getFriendshipManager().getFriendApplicationList(new V2TIMValueCallback<V2TIMFriendApplicationResult>() {
            @Override
            public void onSuccess(V2TIMFriendApplicationResult result) {
                showUnread(newFriendUnread, result.getUnreadCount());
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
    }

    private ConversationBean toBean(V2TIMConversation conversation) {
        ConversationBean bean = new ConversationBean();
        bean.setConversationID(conversation.getConversationID());
        bean.setPhotoUrl(conversation.getFaceUrl());
        bean.setTitle(conversation.getShowName());
        bean.setUnCount(conversation.getUnreadCount());
        if (conversation.getLastMessage() != null) {
            bean.setLastMessage(MessageInfo.create(conversation.getLastMessage()));
            bean.setTime(conversation.getLastMessage().getTimestamp());
        }
        return bean;
    }

    /** Newest first; the title shows the total unread C2C messages. */
    private void showConversations() {
        Collections.sort(conversations, (a, b) -> Long.compare(b.getTime(), a.getTime()));
        adapter.notifyDataSetChanged();
        int unread = 0;
        for (ConversationBean bean : conversations) {
            unread += bean.getUnCount();
        }
        showUnread(conversationUnread, unread);
    }

    private void showUnread(UnreadCountTextView view, int count) {
        if (view == null) {
            return;
        }
        view.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        view.setText(count > 99 ? "99+" : String.valueOf(count));
    }

    private void openChat(ConversationBean bean) {
        ChatInfo chatInfo = new ChatInfo();
        chatInfo.setId(bean.getConversationID().replace("c2c_", ""));
        if (chatInfo.getId().equals(MuSeApplication.adminUserId)) {
            chatInfo.setChatName(getString(R.string.kf_name));
        } else {
            chatInfo.setChatName(TextUtils.isEmpty(bean.getTitle()) ? chatInfo.getId() : bean.getTitle());
        }
        Intent intent = new Intent(getActivity(), ChatActivity.class);
        intent.putExtra(Constant.CHAT_INFO, chatInfo);
        startActivity(intent);
    }

    class LocalReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("NewsAction".equals(intent.getAction())) {
                if (getActivity() != null) {
                    ImmersionBar.with(getActivity()).statusBarDarkFont(true).init();
                }
                loadConversations(0, new ArrayList<>());
            }
            loadNewFriendUnread();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        MuSeApplication.removeIMEventListener(imEventListener);
        localBroadcastManager.unregisterReceiver(localReceiver);
    }

    /** The conversation page: a list on the adapter of the MessageFragment that hosts it. */
    public static class ConversationPage extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            RecyclerView list = new RecyclerView(inflater.getContext());
            list.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
            list.setAdapter(((MessageFragment) getParentFragment()).adapter);
            return list;
        }
    }
}
