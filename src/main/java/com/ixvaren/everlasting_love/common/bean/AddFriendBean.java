/*
 * One user returned by the add-friend search. The getters rename fields: avatar is read as
 * getFriendIcon, nickname as getRealNickName and id as getFriendID, and idnum has no getter.
 */
package com.ixvaren.everlasting_love.common.bean;

/**
 * A user found by the add-friend search.
 */
public class AddFriendBean {
    private String idnum;
    private String avatar;
    private String id;
    private String sex;
    private String nickname;

    public AddFriendBean(String idnum, String avatar, String id, String sex, String nickname) {
        this.idnum = idnum;
        this.avatar = avatar;
        this.id = id;
        this.sex = sex;
        this.nickname = nickname;
    }

    public String getFriendIcon() {
        return avatar;
    }

    public String getRealNickName() {
        return nickname;
    }

    public String getSex() {
        return sex;
    }

    public String getFriendID() {
        return id;
    }
}
