// Stand-in for the NOS SDK's upload listener interface.
package com.netease.yunxin.nos.core;

public interface UploadListener {

    void onCheckpoint(String checkpoint);

    void onProgress(Object tag, long current, long total);

    void onSuccess(UploadResult result);

    void onFailure(UploadResult result);

    void onCanceled(UploadResult result);
}
