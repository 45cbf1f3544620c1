/*
 * Shows one IM user's profile with the actions that fit: chat, accept or refuse a friend
 * application, delete the friend, add to or remove from the black list, and report. init reads the
 * intent's content into mUserId, mNickname, mFaceUrl and the friend flags, and loadData fills in a
 * chat partner's details from the SDK. showProfile redraws the text and picks the visible buttons
 * from that state, and it runs again after every change. Accept and refuse finish the screen on
 * success, while black-list changes update the flags and stay. init writes mWording, so it relies
 * on findView having run first.
 */
package com.ixvaren.everlasting_love.common.tencent.contact;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.ixvaren.everlasting_love.MuSeApplication;
import com.ixvaren.everlasting_love.R;
import com.ixvaren.everlasting_love.base.BaseActivity;
import com.ixvaren.everlasting_love.base.Constant;
import com.ixvaren.everlasting_love.common.tencent.SensitiveWordsUtils;
import com.ixvaren.everlasting_love.common.tencent.chat.C2CChatManagerKit;
import com.ixvaren.everlasting_love.common.tencent.chat.ChatActivity;
import com.ixvaren.everlasting_love.common.tencent.chat.ReportActivity;
import com.ixvaren.everlasting_love.common.tencent.chat.base.ChatInfo;
import com.ixvaren.everlasting_love.common.utils.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.imsdk.v2.V2TIMFriendApplication;
import com.tencent.imsdk.v2.V2TIMFriendInfo;
import com.tencent.imsdk.v2.V2TIMFriendOperationResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import java.util.Collections;
import java.util.List;

/**
 * The profile of an IM user. Extra "content" is a ChatInfo (a chat partner), a ContactItemBean (a friend or a
 * black-listed user) or a V2TIMFriendApplication (an applicant, who can be accepted or refused).
 */
public class FriendProfileActivity extends BaseActivity {

    private ImageView mAvatar;
    private TextView mName;
    private TextView mIdText;
    private TextView mWording;
    private Button mChat;
    private Button mAccept;
    private Button mRefuse;
    private Button mDelete;
    private Button mBlackList;
    private Button mReport;

    private String mUserId;
    private String mNickname;
    private String mFaceUrl;
    private V2TIMFriendApplication mApplication;
    private boolean mIsFriend;
    private boolean mInBlackList;
    /**
     * True only when the screen is opened from a chat with just an id and a name. It makes
     * loadData fetch the profile and the friend state.
     */
    private boolean mLookUp;

    @Override
    protected int setViewId() {
        return R.layout.tencent_friend_profile_activity;
    }

    @Override
    protected void findView() {
        // Keeps the status bar text and icons light rather than dark.
        ImmersionBar.with(this).statusBarDarkFont(false).init();
        findViewById(R.id.ibBack).setOnClickListener(view -> finish());
        mAvatar = findViewById(R.id.profile_avatar);
        mName = findViewById(R.id.profile_name);
        mIdText = findViewById(R.id.profile_id);
        mWording = findViewById(R.id.profile_wording);
        mChat = findViewById(R.id.profile_chat);
        mAccept = findViewById(R.id.profile_accept);
        mRefuse = findViewById(R.id.profile_refuse);
        mDelete = findViewById(R.id.profile_delete);
        mBlackList = findViewById(R.id.profile_blacklist);
        mReport = findViewById(R.id.profile_report);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Each of the three branches sets mUserId, which showProfile requires.
        Object content = getIntent().getSerializableExtra("content");
        if (content instanceof ChatInfo) {
            mUserId = ((ChatInfo) content).getId();
            mNickname = ((ChatInfo) content).getChatName();
            mLookUp = true;
        } else if (content instanceof ContactItemBean) {
            ContactItemBean bean = (ContactItemBean) content;
            mUserId = bean.getId();
            mNickname = bean.getDisplayName();
            mFaceUrl = bean.getAvatarUrl();
            // The bean's flags are used as given: a friend row is a friend and not black-listed,
            // and a black-list row is the reverse.
            mIsFriend = bean.isFriend();
            mInBlackList = bean.isBlackList();
        } else if (content instanceof V2TIMFriendApplication) {
            mApplication = (V2TIMFriendApplication) content;
            mUserId = mApplication.getUserID();
            mNickname = mApplication.getNickname();
            mFaceUrl = mApplication.getFaceUrl();
            mWording.setText(mApplication.getAddWording());
            // Opening an application marks the friend applications as read, with no callback for
            // the result.
            V2TIMManager.getFriendshipManager().setFriendApplicationRead(null);
        } else {
            // Unknown or missing content closes the screen and returns before showProfile, which
            // needs a non-null mUserId.
            finish();
            return;
        }
        showProfile();
    }

    @Override
    protected void initEvents() {
        mChat.setOnClickListener(view -> startChat());
        // Accept and refuse are visible only for an incoming application, so mApplication is
        // always set when they can be clicked. Accepting also adds the user as a friend.
        mAccept.setOnClickListener(view -> V2TIMManager.getFriendshipManager().acceptFriendApplication(mApplication,
                V2TIMFriendApplication.V2TIM_FRIEND_ACCEPT_AGREE_AND_ADD, new ResultCallback(R.string.tencent_accepted)));
        mRefuse.setOnClickListener(view -> V2TIMManager.getFriendshipManager().refuseFriendApplication(mApplication,
                new ResultCallback(R.string.tencent_refused)));
        // Deletes the friendship in both directions. On success, any open chat with this user is
        // closed and the screen finishes.
        mDelete.setOnClickListener(view -> V2TIMManager.getFriendshipManager().deleteFromFriendList(Collections.singletonList(mUserId),
                V2TIMFriendInfo.V2TIM_FRIEND_TYPE_BOTH, new ListCallback(R.string.tencent_friend_deleted, () -> {
                    closeChat();
                    finish();
                })));
        mBlackList.setOnClickListener(view -> {
            // The current flag decides the direction, so the button toggles between removing and
            // adding.
            if (mInBlackList) {
                V2TIMManager.getFriendshipManager().deleteFromBlackList(Collections.singletonList(mUserId),
                        new ListCallback(R.string.tencent_blacklist_removed, () -> mInBlackList = false));
            } else {
                V2TIMManager.getFriendshipManager().addToBlackList(Collections.singletonList(mUserId),
                        new ListCallback(R.string.tencent_blacklist_added, () -> {
                            closeChat();
                            mInBlackList = true;
                            mIsFriend = false;
                        }));
            }
        });
        mReport.setOnClickListener(view -> {
            Intent intent = new Intent(this, ReportActivity.class);
            // The report screen receives the user id under the key "friendId".
            intent.putExtra("friendId", mUserId);
            startActivity(intent);
        });
    }

    /** A chat partner comes with only an id (and maybe a name): the profile and the friend state are looked up. */
    @Override
    protected void loadData() {
        if (!mLookUp) return;
        V2TIMManager.getInstance().getUsersInfo(Collections.singletonList(mUserId), new V2TIMValueCallback<List<V2TIMUserFullInfo>>() {
            @Override
            public void onSuccess(List<V2TIMUserFullInfo> users) {
                // An empty answer leaves the intent's data on screen.
                if (users.isEmpty()) return;
                // A blank fetched nickname keeps the name from the ChatInfo; the face URL is
                // replaced either way.
                if (!TextUtils.isEmpty(users.get(0).getNickName())) mNickname = users.get(0).getNickName();
                mFaceUrl = users.get(0).getFaceUrl();
                showProfile();
            }

            // Lookup failures are ignored, and the profile stays as the intent described it.
            @Override
            public void onError(int code, String desc) {
            }
        });
        // Both lists are scanned for this user. Each answer redraws on its own, in whichever order
        // they arrive.
        V2TIMManager.getFriendshipManager().getFriendList(new UserListCallback(false));
        V2TIMManager.getFriendshipManager().getBlackList(new UserListCallback(true));
    }

    private void showProfile() {
        // Falls back to the user id when no nickname is known, then masks sensitive words with
        // '*'.
        String name = TextUtils.isEmpty(mNickname) ? mUserId : mNickname;
        mName.setText(SensitiveWordsUtils.replaceSensitiveWord(name, '*'));
        mIdText.setText(getString(R.string.tencent_user_id, mUserId));
        ImageLoader.getInstance().displayImage(mFaceUrl, mAvatar, MuSeApplication.mInstance.getDisplayImageOptions());
        // On the user's own profile, chat, delete, black list and report are all hidden.
        boolean self = mUserId.equals(V2TIMManager.getInstance().getLoginUser());
        boolean application = mApplication != null;
        // Only incoming applications can be answered; an outgoing one shows its wording but no
        // accept or refuse.
        boolean incoming = application && mApplication.getType() == V2TIMFriendApplication.V2TIM_FRIEND_APPLICATION_COME_IN;
        mWording.setVisibility(application ? View.VISIBLE : View.GONE);
        mAccept.setVisibility(incoming ? View.VISIBLE : View.GONE);
        mRefuse.setVisibility(incoming ? View.VISIBLE : View.GONE);
        // Example: an incoming application from another user shows the wording, accept, refuse,
        // black list and report. Chat and delete stay hidden, since mIsFriend is false in that
        // mode.
        mChat.setVisibility(!application && !self ? View.VISIBLE : View.GONE);
        mDelete.setVisibility(mIsFriend && !self ? View.VISIBLE : View.GONE);
        mBlackList.setVisibility(self ? View.GONE : View.VISIBLE);
        mBlackList.setText(mInBlackList ? R.string.tencent_remove_blacklist : R.string.tencent_add_blacklist);
        mReport.setVisibility(self ? View.GONE : View.VISIBLE);
    }

    /** Goes back to the open chat if it is with this user, else opens one. */
    private void startChat() {
        ChatInfo current = C2CChatManagerKit.getInstance().getCurrentChatInfo();
        // If the open chat is already with this user, finishing alone returns to it instead of
        // opening a second chat screen.
        if (current == null || !mUserId.equals(current.getId())) {
            ChatInfo chatInfo = new ChatInfo();
            chatInfo.setId(mUserId);
            chatInfo.setChatName(TextUtils.isEmpty(mNickname) ? mUserId : mNickname);
            Intent intent = new Intent(this, ChatActivity.class);
            intent.putExtra(Constant.CHAT_INFO, chatInfo);
            startActivity(intent);
        }
        finish();
    }

    /** After a delete or black-listing the open chat with this user is closed. */
    private void closeChat() {
        ChatInfo current = C2CChatManagerKit.getInstance().getCurrentChatInfo();
        // Only the chat screen held in ChatActivity.mActivity is closed, and only when the current
        // chat is with this user.
        if (current != null && mUserId.equals(current.getId()) && ChatActivity.mActivity != null) {
            ChatActivity.mActivity.finish();
        }
    }

    private void fail(int code) {
        ToastUtil.toastShortMessage(getString(R.string.tencent_failed, code));
    }

    /** Accept or refuse: on success the application is settled and the screen closes. */
    private class ResultCallback implements V2TIMValueCallback<V2TIMFriendOperationResult> {
        private final int mDoneText;

        ResultCallback(int doneText) {
            mDoneText = doneText;
        }

        @Override
        public void onSuccess(V2TIMFriendOperationResult result) {
            // 0 is the only success code. Any other code is shown in a toast and the screen stays
            // open for another try.
            if (result.getResultCode() != 0) {
                fail(result.getResultCode());
                return;
            }
            ToastUtil.toastShortMessage(getString(mDoneText));
            finish();
        }

        @Override
        public void onError(int code, String desc) {
            fail(code);
        }
    }

    /** Delete, add to or remove from the black list: done runs on success, then the profile is shown again. */
    private class ListCallback implements V2TIMValueCallback<List<V2TIMFriendOperationResult>> {
        private final int mDoneText;
        private final Runnable mDone;

        ListCallback(int doneText, Runnable done) {
            mDoneText = doneText;
            mDone = done;
        }

        @Override
        public void onSuccess(List<V2TIMFriendOperationResult> results) {
            // Any non-zero result stops before done and the redraw, so the flags keep their old
            // values.
            for (V2TIMFriendOperationResult result : results) {
                if (result.getResultCode() != 0) {
                    fail(result.getResultCode());
                    return;
                }
            }
            ToastUtil.toastShortMessage(getString(mDoneText));
            // done runs before showProfile so that the redraw sees the new flags.
            mDone.run();
            showProfile();
        }

        @Override
        public void onError(int code, String desc) {
            fail(code);
        }
    }

    /** Whether this user is among the friends, or on the black list. */
    private class UserListCallback implements V2TIMValueCallback<List<V2TIMFriendInfo>> {
        private final boolean mBlack;

        UserListCallback(boolean black) {
            mBlack = black;
        }

        @Override
        public void onSuccess(List<V2TIMFriendInfo> users) {
            for (V2TIMFriendInfo user : users) {
                // Entries for other users are skipped. A match only ever sets a flag to true and
                // never clears one.
                if (!mUserId.equals(user.getUserID())) continue;
                if (mBlack) mInBlackList = true;
                else mIsFriend = true;
                showProfile();
            }
        }

        /**
         * A failed fetch leaves the flag false, so the buttons show as for a user who is not a
         * friend or not black-listed.
         */
        @Override
        public void onError(int code, String desc) {
        }
    }
}
