package com.ixvaren.everlasting_love.common.bean;

import com.mcxtzhang.indexlib.IndexBar.bean.BaseIndexPinyinBean;

/**
 * A friend in the friend/black lists: idnum is the name shown (and indexed by its first
 * letter), uid the friend's user id, id the list entry's id.
 */
public class FriendBean extends BaseIndexPinyinBean {
    private String idnum;
    private String avatar;
    private String id;
    private String uid;

    public FriendBean(String idnum, String avatar, String id, String uid) {
        this.idnum = idnum;
        this.avatar = avatar;
        this.id = id;
        this.uid = uid;
    }

    public String getNickName() {
        return idnum;
    }

    public String getFriendIcon() {
        return avatar;
    }

    public String getfriendUID() {
        return uid;
    }

    @Override
    public String getTarget() {
        return idnum;
    }
}
