package com.ixvaren.everlasting_love;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.clj.fastble.BleManager;
import com.clj.fastble.Toy;
import com.ixvaren.everlasting_love.common.utils.ButtonUtils;
import com.ixvaren.everlasting_love.common.utils.PreferenceUtil;
import com.ixvaren.everlasting_love.module.login.LandingActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/** The app as it runs under Robolectric against the stand-in server: what the tests and the launcher share. */
@RunWith(RobolectricTestRunner.class)
public abstract class RunningApp {
    protected static StandInServer server;
    private static final AtomicLong phones = new AtomicLong(13800000000L);
    private static final List<ActivityController<? extends Activity>> opened = new ArrayList<>();

    @Before
    public void startServer() {
        if (server == null) {
            server = StandInServer.start(0);
            System.setProperty("everlasting.server", server.url());
            // the first screen of a JVM is slow to build: not on a screen that races a timer (Welcome's 3 s)
            Robolectric.buildActivity(Activity.class).setup().destroy();
        }
    }

    /** The app's static state lives as long as the JVM: each test starts from the defaults. */
    @After
    public void resetApp() {
        for (ActivityController<? extends Activity> c : opened) {
            try {
                if (!c.get().isDestroyed()) c.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // a screen that can't close cleanly after its test is no concern of the next one
            }
        }
        opened.clear();
        MuSeApplication.isOpenBluetooth = MuSeApplication.isSimplifiedChinese = MuSeApplication.noBleBluetooth = false;
        MuSeApplication.isDisclaimer = MuSeApplication.isBackstage = MuSeApplication.isRemoteControl = false;
        MuSeApplication.isVariousInteractive = MuSeApplication.isInControlPage = MuSeApplication.isRefuseFriend = false;
        MuSeApplication.isVisitorsLogin = MuSeApplication.isHd = false;
        MuSeApplication.whichDevice = MuSeApplication.dfDevice = null;
        MuSeApplication.nowClassicModeVC = null;
        MuSeApplication.bleDevice = null;
        MuSeApplication.adminUserId = "";
        BleManager.getInstance().destroy();
        Toy.writes.clear();
        System.clearProperty(Toy.NAME_PROPERTY);
    }

    /** Lets the main looper run until cond holds (background HTTP and IM answers arrive meanwhile). */
    public static void waitUntil(BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits for the app to start an activity of that class, and brings it up as Android would. */
    public static <T extends Activity> T started(Class<T> cls) {
        return cls.cast(next(cls.getName()));
    }

    /** No screen of that class was started (other screens may have been). */
    public static void assertNotStarted(Class<? extends Activity> cls) {
        Intent i;
        while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            assertFalse(String.valueOf(i.getComponent()).contains(cls.getSimpleName()));
        }
    }

    /** Brings up the next activity the app starts whose class name starts with prefix ("" for any). */
    public static Activity next(String prefix) {
        Intent[] found = new Intent[1];
        waitUntil(() -> {
            Intent i;
            while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (i.getComponent() != null && i.getComponent().getClassName().startsWith(prefix)) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        try {
            return build(found[0]);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The launcher activity, started as the home screen starts it. */
    public static Activity launch() throws ClassNotFoundException {
        return build(RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName()));
    }

    /** Starts the app with the account's kept session and lands on the main screen. */
    public static MainActivity startAs(JSONObject account) throws Exception {
        keepSession(account);
        launch();
        return started(MainActivity.class);
    }

    /** The main screen of a visitor, who went in with "Try as a visitor". */
    public static MainActivity visitor() throws Exception {
        launch();
        tap(started(LandingActivity.class), "Try as a visitor");
        return started(MainActivity.class);
    }

    @SuppressWarnings("unchecked")
    private static Activity build(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup();
        opened.add(c);
        return c.get();
    }

    /** A GET to the stand-in server from outside the app (test set-up). */
    public static JSONObject get(String path) throws Exception {
        return answer(new URL(server.url() + path).openConnection());
    }

    /** A POST of a JSON body to the stand-in server from outside the app (another phone's IM client). */
    public static JSONObject post(String path, JSONObject body) throws Exception {
        URLConnection c = new URL(server.url() + path).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        return answer(c);
    }

    private static JSONObject answer(URLConnection c) throws Exception {
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
            return new JSONObject(s.useDelimiter("\\A").next());
        }
    }

    /** Registers a new account by phone on the server; answers its data {userid, sessionid, nickname} and tel. */
    public static JSONObject newAccount(String nickname, String password) throws Exception {
        String tel = String.valueOf(phones.incrementAndGet());
        get("/index.php?g=App&m=Diyapp&a=getYanZhengCode&telNum=" + tel + "&isfindPw=");
        JSONObject data = get("/index.php?g=App&m=Diyapp&a=register&password=" + password + "&nickname="
                + URLEncoder.encode(nickname, "utf-8") + "&tel=" + tel + "&yzm=" + server.lastCode(tel) + "&isyzm=1")
                .getJSONObject("data");
        return data.put("tel", tel);
    }

    /** Leaves the account's session in the app's preferences, as a login does. */
    public static void keepSession(JSONObject account) throws Exception {
        PreferenceUtil.commitString("userid", account.getString("userid"));
        PreferenceUtil.commitString("sessionid", account.getString("sessionid"));
        PreferenceUtil.commitString("nickname", account.getString("nickname"));
    }

    /** The account's session as the server's query parameters take it. */
    public static String session(JSONObject account) throws Exception {
        return "&userid=" + account.getString("userid") + "&sessionid=" + account.getString("sessionid");
    }

    /** Clicks the visible view showing text, or the clickable view around it, as a finger on it would. */
    public static void tap(Activity activity, String text) {
        tap(activity.getWindow().getDecorView(), text);
    }

    public static void tap(View root, String text) {
        View v = find(root, text);
        if (v == null) throw new AssertionError("no \"" + text + "\" on\n" + screen(root));
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
    }

    /** A tap on a view that ignores taps within a second of the last one (ButtonUtils), made when a person's next tap comes. */
    public static void tapLater(View v) throws Exception {
        Field last = ButtonUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        long wait = last.getLong(null) + 1000 - System.currentTimeMillis();
        if (wait > 0) Thread.sleep(wait);
        v.performClick();
    }

    /** The permission dialog that activity opened next, or null if it opened none. */
    static Intent permissionDialog(Activity activity) {
        ShadowActivity.IntentForResult next;
        do next = shadowOf(activity).getNextStartedActivityForResult();
        while (next != null && !PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.intent.getAction()));
        return next == null ? null : next.intent;
    }

    /** Picks an item of the action sheet on screen. */
    public static void sheetItem(int position) {
        shadowOf(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class)).performItemClick(position);
    }

    /** The visible TextView under v that shows text, or null. */
    public static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The first view of that type under v (v itself included, shown or not), or null. */
    public static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The view tree with ids and texts, as a person reads the screen. */
    public static String screen(View v) {
        StringBuilder sb = new StringBuilder();
        dump(v, "", sb);
        return sb.toString();
    }

    private static void dump(View v, String indent, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) return;
        sb.append(indent).append(v.getClass().getSimpleName());
        if (v.getId() > 0) {
            try {
                sb.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
            } catch (RuntimeException ignored) {
            }
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append(" \"").append(((TextView) v).getText()).append('"');
        }
        sb.append('\n');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), indent + "  ", sb);
        }
    }
}
