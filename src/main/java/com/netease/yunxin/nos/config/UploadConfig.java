package com.netease.yunxin.nos.config;

import com.netease.yunxin.nos.util.NetworkUtils;
import com.netease.yunxin.nos.sdk.NosFacade;

/**
 * The config of uploading
 */
public final class UploadConfig {
    /**
     * max chunk size
     */
    private int maxChunkSize = 512 * 256;
    /**
     * http connect  timeout
     */
    public int connectTimeout = 30 * 1000;
    /**
     * http read  timeout
     */
    public int readTimeout = 30 * 1000;
    /**
     * thread count
     */
    public int threadCount = 2;
    /**
     * uploading failed retry count
     */
    public int retryCount = 2;

    /**
     * token expire time
     */
    private long tokenExpireMillis = 60 * 60 * 1000 * 2;

    /**
     * enable or not enable
     */
    public static boolean enabled = true;

    /**
     * get chunk size by net type
     *
     * @return chunk size
     */
    public static int getChunkSize() {
        int size = 512 * 256;
        try {
            int net = NetworkUtils
                    .getNetworkType(NosFacade.getNosComponent().getContext());
            switch (net) {
                case 1:
                    size = 512 * 32;
                    break;
                case 2:
                    size = 512 * 128;
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

}
