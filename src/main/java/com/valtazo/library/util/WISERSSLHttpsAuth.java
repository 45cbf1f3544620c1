/*
 * Builds TLS settings for HTTPS clients in two ways: a socket factory that trusts only one X.509
 * certificate, read from an app asset or a raw resource, and an OkHttpClient.Builder setup that
 * uses the platform's default trust store and hostname verifier. The two resource loaders open a
 * stream, pass it to the shared private builder and close it afterwards. Any I/O or security
 * failure on that path yields null, while sslHttpsAuth throws instead.
 */
package com.valtazo.library.util;

import androidx.annotation.RawRes;

import com.valtazo.library.helper.WISERHelper;

import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

/**
 * https 证书配置；失败时返回 null
 */
public final class WISERSSLHttpsAuth {

    private WISERSSLHttpsAuth() {
    }

    public static SSLSocketFactory getSSLSocketFactoryForAssets(String name) {
        // The stream stays open until getSSLSocketFactory has parsed the certificate;
        // try-with-resources closes it even when that call returns null, and a missing asset lands
        // in the catch.
        try (InputStream in = WISERHelper.getInstance().getAssets().open(name)) {
            return getSSLSocketFactory(in);
        } catch (IOException e) {
            return null;
        }
    }

    public static SSLSocketFactory getSSLSocketFactoryForRaw(@RawRes int certificates) {
        try (InputStream in = WISERHelper.getInstance().getResources().openRawResource(certificates)) {
            return getSSLSocketFactory(in);
        } catch (IOException e) {
            return null;
        }
    }

    /** 只信任 in 中的 X.509 证书 */
    private static SSLSocketFactory getSSLSocketFactory(InputStream in) {
        try {
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with null input creates an empty store, which must happen before any entry
            // can be set.
            keyStore.load(null, null);
            // generateCertificate parses a single certificate, so a file holding a chain
            // contributes only its first one, stored under the alias ca.
            keyStore.setCertificateEntry("ca", CertificateFactory.getInstance("X.509").generateCertificate(in));
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init(keyStore);
            SSLContext context = SSLContext.getInstance("TLS");
            // No key managers are passed, so no client certificate is offered; null randomness
            // selects the default source.
            context.init(null, factory.getTrustManagers(), null);
            return context.getSocketFactory();
        } catch (GeneralSecurityException | IOException e) {
            return null;
        }
    }

    public static HostnameVerifier getHostnameVerifier() {
        return HttpsURLConnection.getDefaultHostnameVerifier();
    }

    /** 无证书时使用系统信任的证书 */
    public static void sslHttpsAuth(OkHttpClient.Builder builder) {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the platform's default trusted certificates.
            factory.init((KeyStore) null);
            X509TrustManager trustManager = (X509TrustManager) factory.getTrustManagers()[0];
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(null, new TrustManager[]{trustManager}, null);
            // The trust manager that built the context is passed along with its socket factory, so
            // OkHttp checks server chains with that same manager.
            builder.sslSocketFactory(context.getSocketFactory(), trustManager)
                    .hostnameVerifier(getHostnameVerifier());
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

}
