/*
 * Runs one file upload on the calling thread. run chooses the token, builds an UploadRequest with
 * a MIME type guessed from the file extension, and hands it to an Uploader together with an
 * UploadTaskListener. The listener saves the checkpoint and the token in TokenCache preferences
 * under fc/ and bo/ keys followed by the file path. A later task for the same path therefore
 * reuses the saved token and passes the checkpoint to Uploader.create. Success, or a 403 failure,
 * calls TokenCache's clear methods for the path, and every outcome is forwarded to the caller's
 * UploadCallback.
 */
package com.netease.yunxin.nos.upload;

import android.content.SharedPreferences;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.netease.yunxin.nos.common.StatsReporter;
import com.netease.yunxin.nos.common.TokenCache;
import com.netease.yunxin.nos.core.UploadListener;
import com.netease.yunxin.nos.core.UploadRequest;
import com.netease.yunxin.nos.core.UploadResult;
import com.netease.yunxin.nos.sdk.NosFacade;
import com.netease.yunxin.nos.sdk.NosToken;
import com.netease.yunxin.nos.sdk.UploadCallback;

import java.io.File;

/**
 * Upload task
 */
public final class UploadTask implements Runnable {
    private final TokenCache cache;
    private String filePath;
    private Object tag;
    private UploadCallback callback;
    private Uploader uploader;
    /**
     * Must be set by the caller before run unless a saved token exists for this path; run
     * dereferences it directly.
     */
    public NosToken token;

    public UploadTask(TokenCache cache, String filePath, Object tag, UploadCallback uploadCallback) {
        this.cache = cache;
        this.filePath = filePath;
        this.tag = tag;
        this.callback = uploadCallback;
    }

    @Override
    public final void run() {
        // If fc has token in sp,the key is same to  file name, get fc from sp first
        String fc = TokenCache.getPreferences().getString("fc/" + filePath, null);
        if (!TextUtils.isEmpty(fc)) {
            NosToken oldToken = null;
            String tokenString = TokenCache.getPreferences().getString("bo/" + filePath, null);
            if (tokenString != null) {
                oldToken = NosToken.parseTokenFromString(tokenString);
            }
            if (oldToken != null) {
                token = oldToken;
            }
        }

        final UploadRequest request = new UploadRequest(token.getToken(), token.getBucket(),
                token.getObjectName());
        // Takes the text after the last dot of the lowercased path when every character in it is a
        // letter or digit. For example, /sdcard/Clip.MP4 gives mp4, while photo.jpg~ or a path
        // without a dot gives an empty suffix.
        String name = filePath;
        String suffix = "";
        if (!TextUtils.isEmpty(name)) {

            name = name.toLowerCase();
            int index = name.lastIndexOf('.');
            if (index != -1) {
                boolean validSuffix = true;
                for (int i = index + 1; i < name.length(); i++) {
                    char c = name.charAt(i);
                    if (!(c >= 'a' && c <= 'z' || c >= 'A' && c <= 'Z' || c >= '0' && c <= '9')) {
                        validSuffix = false;
                        break;
                    }
                }
                if (validSuffix) {
                    suffix = name.substring(index + 1, name.length());
                }
            }

        }


        if (!TextUtils.isEmpty(suffix)) {
            // MimeTypeMap returns null for an unknown extension, so mimeType can end up null as
            // well as empty.
            MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
            String mimeType = mimeTypeMap.getMimeTypeFromExtension(suffix);
            request.mimeType = mimeType;
        } else {
            request.mimeType = "";
        }

        // Any exception while creating or running the uploader is reported to the callback as code
        // 400 with the exception message.
        try {
            uploader = Uploader.create(NosFacade.getNosComponent().getContext(), new File(filePath), tag, fc,
                    request, new UploadTaskListener(cache, filePath, token, callback));
            uploader.run();
        } catch (Exception e) {
            if (callback != null) {
                callback.onFailure(tag, 400, "exception: " + e.getMessage());
            }

        }
    }

    /**
     * Task listener
     */
    static final class UploadTaskListener implements UploadListener {
        private String filePath;
        private NosToken token;
        private UploadCallback callback;
        private final TokenCache cache;

        /**
         * @param cache    Token cache
         * @param token    token
         * @param callback callback
         */
        UploadTaskListener(TokenCache cache, String filePath, NosToken token, UploadCallback callback) {
            this.cache = cache;
            this.filePath = filePath;
            this.token = token;
            this.callback = callback;
        }

        @Override
        public final void onCheckpoint(String checkpoint) {
            // The checkpoint and the token are applied through two separate editors, and both
            // writes happen asynchronously.
            SharedPreferences.Editor fcEditor = TokenCache.getPreferences().edit();
            fcEditor.putString("fc/" + filePath, checkpoint);//Cache fc in sp
            fcEditor.apply();
            SharedPreferences.Editor tokenEditor = TokenCache.getPreferences().edit();
            tokenEditor.putString("bo/" + filePath, NosToken.saveTokenToString(token));//Cache token in sp
            tokenEditor.apply();
        }

        @Override
        public final void onProgress(Object tag, long percent, long total) {
            if (callback != null) {
                callback.onProgress(tag, percent, total);
            }
        }

        @Override
        public final void onSuccess(UploadResult result) {
            // The callback receives the object name of the token this listener was created with.
            TokenCache.clearFileCache(filePath);
            TokenCache.clearTokenCache(filePath);
            if (callback != null) {
                callback.onSuccess(result.tag, token.getObjectName());
            }
        }

        @Override
        public final void onFailure(UploadResult result) {
            if (callback != null) {
                callback.onFailure(result.tag, result.code, result.message);
            }
            // A 403 drops the cached checkpoint and token so the next run for this path does not
            // reuse them; other failures keep both and send a stats report.
            if (result.code == 403) {
                TokenCache.clearFileCache(filePath);
                TokenCache.clearTokenCache(filePath);
            } else {
                //nos report
                StatsReporter.report(NosFacade.getNosComponent().getContext(), "netease_pomelo_nos_lbs", null);
            }
        }

        @Override
        public final void onCanceled(UploadResult result) {
            if (callback != null) {
                callback.onCanceled(result.tag);
            }
        }
    }

}
