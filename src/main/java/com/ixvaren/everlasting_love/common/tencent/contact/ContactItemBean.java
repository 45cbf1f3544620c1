package com.ixvaren.everlasting_love.common.tencent.contact;

import android.text.TextUtils;

import com.tencent.imsdk.v2.V2TIMFriendInfo;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;

import java.io.Serializable;

/**
 * A row of the contact list: a friend, a black-listed user, or one of the fixed top rows.
 */
public class ContactItemBean implements ISuspensionInterface, Serializable {
    private String id;
    private String remark;
    private String nickname;
    private String avatarUrl;
    private boolean isTop;
    private boolean isFriend;
    private boolean isBlackList;

    /** A fixed top row showing only its title. */
    public ContactItemBean(String title) {
        nickname = title;
        isTop = true;
    }

    public ContactItemBean(V2TIMFriendInfo info, boolean blackList) {
        id = info.getUserID();
        remark = info.getFriendRemark();
        V2TIMUserFullInfo profile = info.getUserProfile();
        if (profile != null) {
            nickname = profile.getNickName();
            avatarUrl = profile.getFaceUrl();
        }
        isBlackList = blackList;
        isFriend = !blackList;
    }

    public String getId() {
        return id;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public boolean isFriend() {
        return isFriend;
    }

    public boolean isBlackList() {
        return isBlackList;
    }

    /** The remark, else the nickname, else the user id. */
    public String getDisplayName() {
        if (!TextUtils.isEmpty(remark)) return remark;
        return TextUtils.isEmpty(nickname) ? id : nickname;
    }

    @Override
    public boolean isShowSuspension() {
        return !isTop;
    }

    /** The upper-case first letter of the shown name, or "#". */
    @Override
    public String getSuspensionTag() {
        String name = getDisplayName();
        char c = TextUtils.isEmpty(name) ? '#' : Character.toUpperCase(name.charAt(0));
        return c >= 'A' && c <= 'Z' ? String.valueOf(c) : "#";
    }
}
