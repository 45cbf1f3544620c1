package com.ixvaren.everlasting_love.common.tencent;

import java.io.Serializable;

/**
 * An item the chat can send (see chat.IBaseMessageSender).
 */
public interface IBaseInfo extends Serializable {
}
