/*
 * Sends asynchronous GET and multipart POST requests to the backend through one shared OkHttp
 * client and reports each outcome through a ResponseListener. Both public entry points build a
 * Request and pass it to send, which enqueues it. Errors thrown while the request is being built
 * go straight to fail. send turns a 2xx reply into getResponseData with the body text, and turns a
 * non-2xx status or an I/O error into returnException. Every listener call is posted to
 * mainHandler, so callbacks may touch views directly.
 */
package com.ixvaren.everlasting_love.common.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ixvaren.everlasting_love.base.Constant;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Calls to the app's backend: a path such as "/index.php?g=App&m=Diyapp&a=..." is appended to the server
 * (system property "everlasting.server", else Constant.REALM_NAME). Listeners are called on the main thread.
 */
public class HttpRequestUtil {
    /**
     * One client is reused for every call, so requests share its connection pool and dispatcher
     * threads.
     */
    private static final OkHttpClient client = new OkHttpClient();
    /**
     * Bound to the main looper; OkHttp callbacks run on its own threads, and all listener calls
     * are re-posted here.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public interface ResponseListener {
        void getResponseData(String data);

        void returnException(Exception e, String msg);
    }

    /** The backend's base URL: the system property "everlasting.server", else Constant.REALM_NAME. */
    public static String server() {
        return System.getProperty("everlasting.server", Constant.REALM_NAME);
    }

    /**
     * Plain GET without the userid and sessionid query parameters.
     */
    public static void httpGetRequest(String path, ResponseListener listener) {
        httpGetRequest(path, false, listener);
    }

    /**
     * withLogin adds the signed-in user's userid and sessionid (from the prefs), which the backend
     * needs to know whose data a call is about.
     */
    public static void httpGetRequest(String path, boolean withLogin, ResponseListener listener) {
        try {
            // HttpUrl.get throws IllegalArgumentException for a malformed URL; the catch below
            // turns that into a listener failure instead of a crash.
            HttpUrl url = HttpUrl.get(server() + path);
            if (withLogin) {
                // addQueryParameter encodes and appends the values; when no one is signed in, both
                // values are empty strings.
                url = url.newBuilder()
                        .addQueryParameter("userid", PreferenceUtil.getString("userid", ""))
                        .addQueryParameter("sessionid", PreferenceUtil.getString("sessionid", ""))
                        .build();
            }
            send(new Request.Builder().url(url).build(), listener);
        } catch (RuntimeException e) {
            fail(listener, e);
        }
    }

    /**
     * POSTs the files as multipart parts named "file", with the params and the login identity
     * (userid, sessionid) as form fields.
     */
    public static void multiFileUpload(Context context, List<File> files, String path, Map<String, String> params, ResponseListener listener) {
        try {
            // FORM makes the body multipart/form-data; the login fields always come first, before
            // any params or files.
            MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("userid", PreferenceUtil.getString("userid", ""))
                    .addFormDataPart("sessionid", PreferenceUtil.getString("sessionid", ""));
            // A null params map is treated as no extra fields.
            if (params != null) {
                for (Map.Entry<String, String> e : params.entrySet()) {
                    body.addFormDataPart(e.getKey(), e.getValue());
                }
            }
            // Each file is one more part with the same name "file" and its own filename; a null
            // list throws NullPointerException, which the catch reports through fail.
            for (File f : files) {
                body.addFormDataPart("file", f.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), f));
            }
            send(new Request.Builder().url(server() + path).post(body.build()).build(), listener);
        } catch (RuntimeException e) {
            fail(listener, e);
        }
    }

    /**
     * Enqueues the call asynchronously; the callbacks below run on OkHttp's worker threads.
     */
    private static void send(Request request, final ResponseListener listener) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(listener, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // The body is read before the status check, so an error reply's text ends up
                    // in the failure message.
                    final String body = response.body().string();
                    if (!response.isSuccessful()) {
                        // A non-2xx status becomes a failure, e.g. a 404 yields the message "HTTP
                        // 404: " followed by the body.
                        fail(listener, new IOException("HTTP " + response.code() + ": " + body));
                        return;
                    }
                    mainHandler.post(() -> listener.getResponseData(body));
                } catch (IOException e) {
                    fail(listener, e);
                } finally {
                    // Runs after both branches, including the early return, so the response is
                    // always released.
                    response.close();
                }
            }
        });
    }

    private static void fail(final ResponseListener listener, final Exception e) {
        // String.valueOf turns a null message into the text "null".
        mainHandler.post(() -> listener.returnException(e, String.valueOf(e.getMessage())));
    }
}
