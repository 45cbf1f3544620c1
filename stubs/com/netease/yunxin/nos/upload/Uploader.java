// Stand-in for the NOS SDK's uploader: POSTs the file to the app's backend (HttpRequestUtil.server()) at /nos/upload, reporting progress per chunk.
package com.netease.yunxin.nos.upload;

import android.content.Context;
import android.text.TextUtils;

import com.ixvaren.everlasting_love.common.utils.HttpRequestUtil;
import com.netease.yunxin.nos.config.UploadConfig;
import com.netease.yunxin.nos.core.UploadListener;
import com.netease.yunxin.nos.core.UploadRequest;
import com.netease.yunxin.nos.core.UploadResult;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.UUID;

public final class Uploader {

    private final File file;
    private final Object tag;
    private final String checkpoint;
    private final UploadRequest request;
    private final UploadListener listener;

    private Uploader(File file, Object tag, String checkpoint, UploadRequest request, UploadListener listener) {
        this.file = file;
        this.tag = tag;
        this.checkpoint = checkpoint;
        this.request = request;
        this.listener = listener;
    }

    public static Uploader create(Context context, File file, Object tag, String fc, UploadRequest request,
                                  UploadListener listener) {
        return new Uploader(file, tag, fc, request, listener);
    }

    public void run() {
        UploadConfig config = new UploadConfig();
        // The server takes the whole file in one request: the checkpoint only keeps the token for a later retry.
        listener.onCheckpoint(TextUtils.isEmpty(checkpoint) ? UUID.randomUUID().toString() : checkpoint);
        for (int attempt = 0; ; attempt++) {
            try {
                upload(config);
                return;
            } catch (IOException e) {
                if (attempt >= config.retryCount) {
                    listener.onFailure(new UploadResult(tag, 400, "exception: " + e.getMessage()));
                    return;
                }
            }
        }
    }

    private void upload(UploadConfig config) throws IOException {
        URL url = new URL(HttpRequestUtil.server() + "/nos/upload?bucket="
                + URLEncoder.encode(request.bucket, "UTF-8") + "&object=" + URLEncoder.encode(request.object, "UTF-8"));
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        try {
            conn.setConnectTimeout(config.connectTimeout);
            conn.setReadTimeout(config.readTimeout);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("x-nos-token", request.token);
            conn.setRequestProperty("Content-Type",
                    TextUtils.isEmpty(request.mimeType) ? "application/octet-stream" : request.mimeType);
            long total = file.length();
            conn.setFixedLengthStreamingMode(total);
            byte[] chunk = new byte[UploadConfig.getChunkSize()];
            long sent = 0;
            try (InputStream in = new FileInputStream(file); OutputStream out = conn.getOutputStream()) {
                for (int n; (n = in.read(chunk)) != -1; ) {
                    out.write(chunk, 0, n);
                    out.flush();
                    sent += n;
                    listener.onProgress(tag, sent, total);
                }
            }
            int code = conn.getResponseCode();
            String body = read(code < 400 ? conn.getInputStream() : conn.getErrorStream());
            String message = body;
            try {
                message = new JSONObject(body).optString(code == 200 ? "url" : "message", body);
            } catch (JSONException ignored) {
            }
            if (code == 200) {
                listener.onSuccess(new UploadResult(tag, code, message));
            } else {
                listener.onFailure(new UploadResult(tag, code, message));
            }
        } finally {
            conn.disconnect();
        }
    }

    private static String read(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = input.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        }
    }
}
