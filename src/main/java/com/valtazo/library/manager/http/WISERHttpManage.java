/*
 * Gives access to HTTP setup: it turns a Retrofit service interface into a working implementation
 * using the Retrofit instance from WISERHelper, and configures TLS on an OkHttpClient.Builder from
 * a certificate in assets, from a raw resource, or from the set-up in WISERSSLHttpsAuth. The SSL
 * methods only change the builder passed in, so they must run before that builder's build call.
 */
package com.valtazo.library.manager.http;

import androidx.annotation.RawRes;

import com.valtazo.library.helper.WISERHelper;
import com.valtazo.library.util.WISERCheck;
import com.valtazo.library.util.WISERSSLHttpsAuth;

import javax.inject.Inject;
import javax.net.ssl.SSLSocketFactory;

import okhttp3.OkHttpClient;

public class WISERHttpManage {

    @Inject
    public WISERHttpManage() {
    }

    /**
     * http请求接口生成
     *
     * @param apiService 接口请求类
     * @param <H>        接口请求类
     * @return 接口请求实现类
     */
    public <H> H http(Class<H> apiService) {
        return WISERHelper.retrofit().create(apiService);
    }


    /**
     * https 参数配置（ASSETS 获取ssl证书）[ASSETS] 文件夹
     *
     * @param SSL_CER_X509 ssl 证书名称
     * @param builder      OkHttpClient.Builder
     */
    public void initSSLSocketFactory(String SSL_CER_X509, OkHttpClient.Builder builder) {
        // An empty certificate name or a null builder leaves everything unchanged, with no error
        // raised.
        if (WISERCheck.isEmpty(SSL_CER_X509) || builder == null) {
            return;
        }
        SSLSocketFactory sslSocketFactory = WISERSSLHttpsAuth.getSSLSocketFactoryForAssets(SSL_CER_X509);
        // The socket factory and hostname verifier are set together; if no factory could be made,
        // the builder keeps its defaults.
        if (sslSocketFactory != null) {
            builder
                    .sslSocketFactory(sslSocketFactory)
                    .hostnameVerifier(WISERSSLHttpsAuth.getHostnameVerifier());
        }
    }

    /**
     * https 参数配置（RAW 获取ssl证书）[RAW] 文件夹
     *
     * @param certificates ssl 证书R.raw.xx
     * @param builder      OkHttpClient.Builder
     */
    public void initSSLSocketFactory(@RawRes int certificates, OkHttpClient.Builder builder) {
        if (builder == null) {
            return;
        }
        SSLSocketFactory sslSocketFactory = WISERSSLHttpsAuth.getSSLSocketFactoryForRaw(certificates);
        if (sslSocketFactory != null) {
            builder
                    .sslSocketFactory(sslSocketFactory)
                    .hostnameVerifier(WISERSSLHttpsAuth.getHostnameVerifier());
        }
    }


    /**
     * https 参数配置
     *
     * @param builder OkHttpClient.Builder
     */
    public void initSSLSocketFactory(OkHttpClient.Builder builder) {
        if (builder == null) {
            return;
        }
        WISERSSLHttpsAuth.sslHttpsAuth(builder);
    }

}
