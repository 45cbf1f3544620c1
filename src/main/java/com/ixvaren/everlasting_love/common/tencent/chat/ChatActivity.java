/*
 * Shows a one-to-one chat screen for the ChatInfo passed in the launching intent's extras under
 * "chatInfo". findView binds the views and init then uses them to set up the ChatLayout, the
 * filtered title, the message click handlers and the bubble styling from ChatLayoutHelper.
 * onResume and onPause toggle the chat manager's shown flag, and onDestroy exits the chat. The
 * admin user id decides whether the profile actions are offered. The static mActivity holds the
 * latest live instance.
 */
package com.ixvaren.everlasting_love.common.tencent.chat;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gyf.immersionbar.ImmersionBar;
import com.ixvaren.everlasting_love.MuSeApplication;
import com.ixvaren.everlasting_love.R;
import com.ixvaren.everlasting_love.base.BaseActivity;
import com.ixvaren.everlasting_love.common.tencent.MessageInfo;
import com.ixvaren.everlasting_love.common.tencent.SensitiveWordsUtils;
import com.ixvaren.everlasting_love.common.tencent.chat.base.ChatInfo;
import com.ixvaren.everlasting_love.common.tencent.chat.layout.message.MessageLayout;
import com.ixvaren.everlasting_love.common.tencent.contact.FriendProfileActivity;
import com.ixvaren.everlasting_love.common.tencent.video.AudioPlayer;
import com.ixvaren.everlasting_love.common.utils.SoftHideKeyBoardUtil;
import com.ixvaren.everlasting_love.module.login.LandingActivity;

public class ChatActivity extends BaseActivity {
    
    /**
     * Set to each new instance in findView. onDestroy clears it only if it still points at the
     * instance being destroyed, so a newer chat screen's reference survives when an older one is
     * destroyed.
     */
    public static ChatActivity mActivity;
    
    @BindView(R.id.ivMoreUserInfo)
    ImageView ivMoreUserInfo;
    
    @BindView(R.id.chat_layout)
    ChatLayout     mChatLayout;
    @BindView(R.id.tv_title)
    TextView       tvTitle;
    /**
     * The conversation being shown, read in init. Its id is compared with the admin user id to
     * decide whether profile navigation is allowed.
     */
    private ChatInfo mChatInfo;
    
    @Override
    protected int setViewId() {
        return R.layout.activity_chat;
    }
    
    @Override
    protected void findView() {
        mActivity = this;
        SoftHideKeyBoardUtil.assistActivity(this);
        // This fills ivMoreUserInfo, mChatLayout and tvTitle through ChatActivity_ViewBinding, and
        // init depends on those fields being set first.
        ButterKnife.bind(this);
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .init();
    }
    
    @Override
    protected void initEvents() {
        
    }
    
    @Override
    protected void init(Bundle savedInstanceState) {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // With no extras there is no conversation to show, so the screen closes at once. The
        // return stops the code from reading the null bundle.
        if (bundle == null) {
            finish();
            return;
        }
        
        mChatInfo = (ChatInfo) bundle.getSerializable("chatInfo");
        // The outer if has no braces, so it guards only the inner admin check. A chat with the
        // admin user hides the more-info icon.
        if(mChatInfo != null && mChatInfo.getId() != null)
            if(mChatInfo.getId().equals(MuSeApplication.adminUserId)){
                ivMoreUserInfo.setVisibility(View.GONE);
            }
        if (mChatInfo != null) {
            mChatLayout.initDefault();
            mChatLayout.setChatInfo(mChatInfo);
            
            // The chat name goes through sensitive-word replacement before display, with '*' as
            // the mask character.
            tvTitle.setText(SensitiveWordsUtils.replaceSensitiveWord(mChatInfo.getChatName(), '*'));
            mChatLayout.getMessageLayout().setOnItemClickListener(new MessageLayout.OnItemLongClickListener() {
                @Override
                public void onMessageLongClick(View view, int position, MessageInfo messageInfo) {
                    // The position is reduced by one before the pop-up menu is shown, so a long
                    // press reported at position 5 opens the menu for item 4.
                    mChatLayout.getMessageLayout().showItemPopMenu(position - 1, messageInfo, view);

                }
    
                @Override
                public void onUserIconClick(View view, int position, MessageInfo messageInfo) {
                    // Tapping a sender's avatar wraps that sender's id in a new ChatInfo and opens
                    // its profile under the "content" extra. Nothing happens for a null message or
                    // inside a chat with the admin user.
                    if(messageInfo != null)
                        if(!TextUtils.equals(mChatInfo.getId(), MuSeApplication.adminUserId)){
                            ChatInfo chatInfo = new ChatInfo();
                            chatInfo.setId(messageInfo.getFromUser());
                            Intent intent = new Intent(ChatActivity.this, FriendProfileActivity.class);
                            intent.putExtra("content", chatInfo);
                            startActivity(intent);
                        }
                }
            });

            ChatLayoutHelper helper = new ChatLayoutHelper(this);
            helper.customizeChatLayout(mChatLayout);
        } else {
            finish();
        }
    }
    
    @Override
    protected void loadData() {
        
    }
    
    /**
     * Opens LandingActivity, passing along the given extras when they are not null, and then
     * finishes this screen.
     */
    private void startSplashActivity(Bundle bundle) {
        Intent intent = new Intent(this, LandingActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        finish();
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with result code 3 is handled. That result carries a selected user
        // id and a name card, which go into the input field in the order (name card, id).
        if (requestCode == 1 && resultCode == 3) {
            String userSelect = data.getStringExtra("user_id_select");
            String userCard = data.getStringExtra("user_namecard_select");
            mChatLayout.getInputLayout().updateInputText(userCard, userSelect);
        }
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        mChatLayout.getChatManager().setChatFragmentShow(true);
    }
    
    @Override
    public void onPause() {
        super.onPause();
        // Audio playback stops when the screen is paused so it does not carry on out of view. The
        // chat manager is then told the chat is no longer shown.
        AudioPlayer.getInstance().stopPlay();
        mChatLayout.getChatManager().setChatFragmentShow(false);
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // exitChat runs only when the layout field is set.
        if (mChatLayout != null) {
            mChatLayout.exitChat();
        }
        if (mActivity == this) {
            mActivity = null;
        }
    }
    
    @OnClick({R.id.ibBack, R.id.ivMoreUserInfo})
    public void clickView( View view) {
        switch (view.getId()) {
            case R.id.ibBack:
                onBackPressed();
                break;
            case R.id.ivMoreUserInfo:
                // The profile of the current peer opens unless the peer is the admin user, which
                // matches hiding this icon in init.
                if (!TextUtils.equals(mChatInfo.getId(), MuSeApplication.adminUserId)) {
                    Intent intent = new Intent(this, FriendProfileActivity.class);
                    intent.putExtra("content", mChatInfo);
                    startActivity(intent);
                }
                break;
        }
    }
}
