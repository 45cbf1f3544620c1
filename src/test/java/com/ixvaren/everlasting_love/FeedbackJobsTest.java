/*
 * Runs report, feedback and settings flows from a logged-in start, mixing UI clicks with direct
 * server and IM calls. The IM helpers from MessageJobsTest set up friendships and blacklists
 * before launch, get reads back what the server stored, and server.replyFeedback answers feedback
 * from the server side. Photos come from pickPhoto, which answers the app's album pick with a
 * small PNG in the cache directory. Several waits use screen on a decor view, because lists fill
 * in after the click returns.
 */
package com.ixvaren.everlasting_love;

import static com.ixvaren.everlasting_love.MessageJobsTest.decor;
import static com.ixvaren.everlasting_love.MessageJobsTest.im;
import static com.ixvaren.everlasting_love.MessageJobsTest.imLogin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.ixvaren.everlasting_love.common.tencent.chat.ReportActivity;
import com.ixvaren.everlasting_love.common.tencent.contact.FriendProfileActivity;
import com.ixvaren.everlasting_love.common.utils.PreferenceUtil;
import com.ixvaren.everlasting_love.module.mine.AboutUsActivity;
import com.ixvaren.everlasting_love.module.mine.BlacklistActivity;
import com.ixvaren.everlasting_love.module.mine.CommonProblemActivity;
import com.ixvaren.everlasting_love.module.mine.FeedBackHistoryActivity;
import com.ixvaren.everlasting_love.module.mine.FeedbackRecordDetailActivity;
import com.ixvaren.everlasting_love.module.mine.InstructionsActivity;
import com.ixvaren.everlasting_love.module.mine.InstructionsActivity2;
import com.ixvaren.everlasting_love.module.mine.SettingActivity;
import com.ixvaren.everlasting_love.module.mine.UserFeedbackActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** Report, feedback and settings, run from the app's start against the stand-in server. */
public class FeedbackJobsTest extends RunningApp {

    @Test
    public void reportSendsReasonAndPhotosAsFeedback() throws Exception {
        JSONObject alice = newAccount("Alice", "pw1");
        String a = alice.getString("userid"), b = newAccount("Bob", "pw2").getString("userid");
        // Bob's friend request is sent and Alice's acceptance given directly through the IM
        // helper, so Bob is already in her list when the app starts.
        im(imLogin(b), "addFriend", "userID", a);
        im(imLogin(a), "acceptFriendApplication", "userID", b, "acceptType", 1);

        Activity main = startAs(alice);
        main.findViewById(R.id.news).performClick();
        View tab = main.findViewById(R.id.neirong);
        waitUntil(() -> tab.findViewById(R.id.tvFriendTitle) != null);
        tab.findViewById(R.id.tvFriendTitle).performClick();
        waitUntil(() -> screen(tab).contains("\"Bob\""));
        tap(tab, "Bob");
        started(FriendProfileActivity.class).findViewById(R.id.profile_report).performClick();
        ReportActivity report = started(ReportActivity.class);
        // Submitting with no photo shows photo_not_null; later, with photos but no reason chosen,
        // it shows report_reason.
        tap(report, "Submit");
        assertEquals(report.getString(R.string.photo_not_null), ShadowToast.getTextOfLatestToast());
        ViewGroup tiles = report.findViewById(R.id.photoListView);
        // The add tile is always the last child, so tile counts after each pick go 2, 3, 3: the
        // third photo takes the add tile's place.
        for (int i = 1; i <= 3; i++) {
            tiles.getChildAt(tiles.getChildCount() - 1).findViewById(R.id.feedback_image).performClick();
            pickPhoto(report);
            assertEquals(i < 3 ? i + 1 : 3, tiles.getChildCount());
        }
        tap(report, "Submit");
        assertEquals(report.getString(R.string.report_reason), ShadowToast.getTextOfLatestToast());
        report.findViewById(R.id.rbHarassment).performClick();
        tap(report, "Submit");
        waitUntil(report::isFinishing);

        JSONObject kept = get("/index.php?g=Extend&m=App&a=listfeedback" + session(alice))
                .getJSONArray("feedbackList").getJSONObject(0);
        assertEquals("Harassment", kept.getString("content"));
        // The chosen reason is stored as the content Harassment, and the three photos as three
        // comma-separated http URLs under /files/.
        assertTrue(kept.getString("pic"), kept.getString("pic").matches("http://[^,]+/files/\\w+\\.\\w+(,http://[^,]+/files/\\w+\\.\\w+){2}"));
    }

    @Test
    public void feedbackWithPhotosGetsReplyThatIsMarkedRead() throws Exception {
        JSONObject alice = newAccount("Alice", "pw1");
        // session(alice) is the suffix appended to server URLs for this account; it is reused for
        // every later server read.
        String me = session(alice);

        Activity main = startAs(alice);
        main.findViewById(R.id.me).performClick();
        waitUntil(() -> main.findViewById(R.id.feedback) != null);
        main.findViewById(R.id.feedback).performClick();
        Activity problems = started(CommonProblemActivity.class);
        waitUntil(() -> screen(decor(problems)).contains("\"The device is not found\""));
        tap(problems, "Give feedback");
        UserFeedbackActivity feedback = started(UserFeedbackActivity.class);
        tap(feedback, "Submit");
        assertEquals(feedback.getString(R.string.submission_tip), ShadowToast.getTextOfLatestToast());
        ((EditText) feedback.findViewById(R.id.content)).setText("The toy stops after a minute");
        // The add control is the second child of the photo list's parent; after three photos a
        // fourth tap only shows upload_tip.
        View add = ((ViewGroup) feedback.findViewById(R.id.feedbackListView).getParent()).getChildAt(1);
        for (int i = 0; i < 3; i++) {
            add.performClick();
            pickPhoto(feedback);
        }
        add.performClick();
        assertEquals(feedback.getString(R.string.upload_tip), ShadowToast.getTextOfLatestToast());
        tap(feedback, "Submit");
        waitUntil(feedback::isFinishing);
        JSONObject kept = get("/index.php?g=Extend&m=App&a=listfeedback" + me).getJSONArray("feedbackList").getJSONObject(0);
        assertEquals("The toy stops after a minute", kept.getString("content"));
        assertEquals(kept.getString("pic"), 3, kept.getString("pic").split(",").length);

        // The server answers the feedback with text and the first photo's URL; resuming
        // MainActivity by hand then must make the tvFeedback badge beside the me tab visible.
        server.replyFeedback(kept.getString("id"), "Fixed in the next version", kept.getString("pic").split(",")[0]);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        View badge = ((View) main.findViewById(R.id.me).getParent()).findViewById(R.id.tvFeedback);
        waitUntil(() -> badge.getVisibility() == View.VISIBLE);
        tap(problems, "My feedback");
        Activity history = started(FeedBackHistoryActivity.class);
        waitUntil(() -> screen(decor(history)).contains("\"Replied\""));
        tap(history, "The toy stops after a minute");
        Activity detail = started(FeedbackRecordDetailActivity.class);
        assertTrue(screen(decor(detail)).contains("\"Fixed in the next version\""));
        // The detail shows the reply text and exactly one image in feedbackListView2, matching the
        // single picture sent with the reply.
        assertEquals(1, ((ViewGroup) detail.findViewById(R.id.feedbackListView2)).getChildCount());
        // Opening the detail must clear the server's isnewfeedback flag and set the local
        // isFeedbackMsg to false.
        waitUntil(() -> !isNew(me));
        assertFalse(PreferenceUtil.getBoolean("isFeedbackMsg", true));
    }

    @Test
    public void settingsRemoveFromBlacklistAndOpenAboutPages() throws Exception {
        JSONObject alice = newAccount("Alice", "pw1");
        String a = alice.getString("userid"), me = session(alice);
        // Carol goes on Alice's IM blacklist before launch, so the blacklist screen starts with
        // exactly one row.
        im(imLogin(a), "addToBlackList", "userIDList", new JSONArray().put(newAccount("Carol", "pw3").getString("userid")));

        Activity main = startAs(alice);
        main.findViewById(R.id.me).performClick();
        waitUntil(() -> main.findViewById(R.id.setting_app) != null);
        main.findViewById(R.id.setting_app).performClick();
        Activity settings = started(SettingActivity.class);
        tap(settings, "Blacklist");
        Activity black = started(BlacklistActivity.class);
        RecyclerView rows = black.findViewById(R.id.friendsList);
        // Waits for both the adapter count and the laid-out children, so btnRemove exists before
        // it is clicked.
        waitUntil(() -> rows.getAdapter().getItemCount() == 1 && rows.getChildCount() == 1);
        black.findViewById(R.id.btnRemove).performClick();
        tap(decor(ShadowDialog.getLatestDialog()), black.getString(R.string.queding));
        waitUntil(() -> rows.getAdapter().getItemCount() == 0);
        // Afterwards the server's blackfriendlist data object must have no entries.
        assertEquals(0, get("/index.php?g=App&m=Diyapp&a=blackfriendlist" + me).getJSONObject("data").length());

        tap(settings, "About us");
        Activity about = started(AboutUsActivity.class);
        // About us must show the installed package's versionName.
        assertTrue(screen(decor(about)).contains(about.getPackageManager().getPackageInfo(about.getPackageName(), 0).versionName));
        tap(about, about.getString(R.string.user_agreement));
        Activity terms = started(InstructionsActivity.class);
        assertEquals(about.getString(R.string.user_agreement), ((TextView) terms.findViewById(R.id.instructions_title)).getText().toString());
        // The two agreement entries open InstructionsActivity with URLs containing terms and
        // privacy respectively.
        assertTrue(shadowOf((WebView) terms.findViewById(R.id.instructions_web)).getLastLoadedUrl().contains("terms"));
        tap(about, about.getString(R.string.privacy_policy2));
        Activity privacy = started(InstructionsActivity.class);
        assertTrue(shadowOf((WebView) privacy.findViewById(R.id.instructions_web)).getLastLoadedUrl().contains("privacy"));
        tap(settings, "Product instructions");
        assertTrue(screen(decor(started(InstructionsActivity2.class))).contains("Charge the device"));
    }

    private static boolean isNew(String me) {
        try {
            // Checked exceptions from get are wrapped in AssertionError so this can be called
            // inside the waitUntil lambda.
            return get("/index.php?g=Extend&m=App&a=isnewfeedback" + me).getBoolean("isNew");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Chooses the album in the open photo sheet and answers the pick with a small image, as Android would. */
    static void pickPhoto(Activity activity) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        sheetItem(1);
        File photo = new File(activity.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // An 8 by 8 ARGB bitmap written as PNG gives a small real image; PNG ignores the
            // quality of 100, and each call overwrites the same photo.png.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The app must have started an ACTION_PICK; answering it with the file's Uri completes the
        // pick as a chosen image.
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
    }
}
