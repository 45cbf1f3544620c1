/*
 * Runs three background jobs of the app and checks what they leave behind: the keep-alive service
 * TraceServiceImpl, LiveHelper's injected WISER manager with its live config and barrage list, and
 * a NOS UploadTask. Each test runs against the server that RunningApp's @Before starts, so
 * server.url() and the helper requests are available. RunningApp's @After resets the app's static
 * state between tests. The service test reads Robolectric's record of started and stopped services
 * in order. The upload test calls run() on the test thread and reads the callback events once it
 * returns.
 */
package com.ixvaren.everlasting_love;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.ixvaren.everlasting_love.common.utils.PreferenceUtil;
import com.ixvaren.everlasting_love.module.hudong.VariousInteractiveActivity;
import com.ixvaren.everlasting_love.module.hudong.barrage_chat.LiveHelper;
import com.netease.yunxin.nos.sdk.NosToken;
import com.netease.yunxin.nos.sdk.UploadCallback;
import com.netease.yunxin.nos.upload.UploadTask;
import com.valtazo.library.manager.WISERManage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/** The app's keep-alive service, its WISER injection (config and barrage list) and the NOS upload task. */
public class ServiceJobsTest extends RunningApp {

    @Test
    public void keepAliveServiceRunsFromAppStartUntilMainScreenCloses() throws Exception {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // Read before launch(), so this start comes from the application's own creation and not
        // from any screen.
        assertEquals(TraceServiceImpl.class.getName(), app.getNextStartedService().getComponent().getClassName());
        keepSession(newAccount("Keeper", "secret1"));
        launch();
        Intent[] main = new Intent[1];
        // Each poll consumes one started intent, and intents of other screens are dropped, until
        // MainActivity's appears; with a kept session the launcher is expected to lead there.
        waitUntil(() -> (main[0] = app.getNextStartedActivity()) != null
                && main[0].getComponent().getClassName().equals(MainActivity.class.getName()));
        // Built here rather than through RunningApp.next() so the test holds the controller and
        // can destroy the screen itself; it is not added to RunningApp's opened list, so resetApp
        // does not close it again.
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class, main[0]).setup();
        // MainActivity starts the same service a second time when it comes up.
        assertEquals(TraceServiceImpl.class.getName(), app.getNextStartedService().getComponent().getClassName());
        screen.destroy();
        // Destroying the main screen must stop the service.
        assertEquals(TraceServiceImpl.class.getName(), app.getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void wiserInjectionKeepsLiveConfigAndFeedsTheBarrageList() throws Exception {
        WISERManage manage = LiveHelper.getManage();
        // Every field of WISERManage marked @Inject must be non-null once LiveHelper has handed
        // out the manager; a failure names the field.
        for (Field f : WISERManage.class.getDeclaredFields()) {
            if (f.isAnnotationPresent(Inject.class)) assertNotNull(f.getName(), f.get(manage));
        }
        // The value written to the liveConfig preferences must come back through
        // LiveHelper.config(), so config() has to reflect that file as it stands now.
        RuntimeEnvironment.getApplication().getSharedPreferences("liveConfig", Context.MODE_PRIVATE)
                .edit().putInt("keyboardHeight", 612).commit();
        assertEquals(612, LiveHelper.config().keyboardHeight);

        // The barrage line is built from this nickname and the message, which gives "Ann: hello".
        PreferenceUtil.commitString("nickname", "Ann");
        VariousInteractiveActivity screen = Robolectric.buildActivity(VariousInteractiveActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.et_chat)).setText("hello");
        ArrayList<View> send = new ArrayList<>();
        screen.getWindow().getDecorView().findViewsWithText(send, "Send", View.FIND_VIEWS_WITH_TEXT);
        send.get(send.size() - 1).performClick(); // the chat bar is last on screen
        // The message comes back asynchronously, so the main looper runs until the line appears;
        // screen() only dumps visible views, so a hidden line would not count.
        waitUntil(() -> screen(screen.findViewById(R.id.barrage_list)).contains("\"Ann: hello\""));
        assertTrue(screen(screen.findViewById(R.id.barrage_list)).contains(screen.getString(R.string.hudong_start_tip)));
    }

    @Test
    public void nosUploadTaskSendsTheFileAndReportsProgressAndOutcome() throws Exception {
        // The file holds 70000 zero bytes, and the second-to-last event must report all 70000 of
        // them as sent.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "voice.amr");
        Files.write(file.toPath(), new byte[70000]);
        List<String> events = new ArrayList<>();
        UploadCallback callback = new UploadCallback() {
            public void onProgress(Object tag, long current, long total) {
                events.add("progress " + current + "/" + total);
            }

            public void onSuccess(Object tag, String objectName) {
                events.add(tag + " ok " + objectName);
            }

            public void onFailure(Object tag, int code, String message) {
                events.add(tag + " failed " + code + " " + message);
            }

            public void onCanceled(Object tag) {
                events.add(tag + " canceled");
            }
        };
        // "t1" is the tag that comes back as the first argument of every callback.
        UploadTask task = new UploadTask(null, file.getPath(), "t1", callback);
        // The token is the server's /nos/token answer for object a1.amr in bucket voice, turned
        // back into a string for NosToken to parse.
        task.token = NosToken.parseTokenFromString(get("/nos/token?bucket=voice&object=a1.amr").toString());
        // The assertions below rely on every callback having fired by the time run() returns.
        task.run();
        assertEquals("progress 70000/70000", events.get(events.size() - 2));
        assertEquals("t1 ok a1.amr", events.get(events.size() - 1));
        // The server keeps uploads under /files/<bucket>/<object>, so reading the file back checks
        // that all of its bytes arrived.
        assertEquals(70000, download("/files/voice/a1.amr"));

        events.clear();
        UploadTask bad = new UploadTask(null, file.getPath(), "t2", callback);
        // A token the server never issued: the server answers 403 with "bad token", and the task
        // passes both to onFailure.
        bad.token = NosToken.parseTokenFromString("{\"token\":\"forged\",\"bucket\":\"voice\",\"object\":\"b2.amr\"}");
        bad.run();
        assertEquals("t2 failed 403 bad token", events.get(events.size() - 1));
    }

    /**
     * Returns only the byte count of the server's answer to a GET, not its content.
     */
    private static int download(String path) throws Exception {
        try (InputStream in = new URL(server.url() + path).openStream()) {
            return in.readAllBytes().length;
        }
    }
}
