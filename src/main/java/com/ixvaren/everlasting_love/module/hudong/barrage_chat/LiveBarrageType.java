/*
 * Integer item types stored in a message's type field and used as adapter view types.
 */
package com.ixvaren.everlasting_love.module.hudong.barrage_chat;

public interface LiveBarrageType {

    int CHAT_SYS_TIP = 1000;
    int CHAT_SIMPLE = 1001;
    int CHAT_INTO_ROOM = 1002;
    int CHAT_SHARE = 1003;
}
