/*
 * Plain data holder for one barrage line; every field is public and starts as 0, null or false.
 */
package com.ixvaren.everlasting_love.module.hudong.barrage_chat;

/**
 * 弹幕消息，type 取 LiveBarrageType
 */
public class LiveBarrageModel {

    public int type;
    public String nickName;
    public String content;
    public boolean isVip;
    public boolean isMine;

}
