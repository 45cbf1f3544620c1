// Stand-in for the NOS SDK's upload callback interface.
package com.netease.yunxin.nos.sdk;

public interface UploadCallback {

    void onProgress(Object tag, long current, long total);

    void onSuccess(Object tag, String objectName);

    void onFailure(Object tag, int code, String message);

    void onCanceled(Object tag);
}
