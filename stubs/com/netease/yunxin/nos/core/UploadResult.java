// Stand-in for the NOS SDK's upload result.
package com.netease.yunxin.nos.core;

public class UploadResult {

    public final Object tag;
    public final int code;
    public final String message;

    public UploadResult(Object tag, int code, String message) {
        this.tag = tag;
        this.code = code;
        this.message = message;
    }
}
