/*
 * Callbacks a view implements to show barrage messages: set the first message or list, append one
 * or many, or append a tip.
 */
package com.ixvaren.everlasting_love.module.hudong.barrage_chat;

import java.util.List;

public interface ILiveVideoFloorMessageView {

    void initMessage(LiveBarrageModel message);

    void initMessages(List<LiveBarrageModel> messages);

    void addMessage(LiveBarrageModel message);

    void addMessages(List<LiveBarrageModel> messages);

    void addTipMessage(LiveBarrageModel message);
}
