package com.ixvaren.everlasting_love.common.bean;

/**
 * The "response" object of a backend reply (Gson: result, msg).
 */
public class CommonBean {
    private boolean result;
    private String msg;

    public boolean isResult() {
        return result;
    }
}
