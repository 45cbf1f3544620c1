// Stand-in for the NOS SDK's upload request (token, bucket, object, mime type).
package com.netease.yunxin.nos.core;

public class UploadRequest {

    public final String token;
    public final String bucket;
    public final String object;
    public String mimeType;

    public UploadRequest(String token, String bucket, String object) {
        this.token = token;
        this.bucket = bucket;
        this.object = object;
    }
}
