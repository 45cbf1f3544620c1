package com.ixvaren.everlasting_love.common.tencent;

/**
 * Result of a chat UI operation.
 */
public interface IUIKitCallBack {
    void onSuccess(Object data);

    void onError(String module, int errCode, String errMsg);
}
