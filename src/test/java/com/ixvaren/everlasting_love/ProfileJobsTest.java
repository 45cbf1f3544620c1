/*
 * Drives the whole app under Robolectric as a signed-in account and checks the main screen and the
 * profile jobs against what the server ends up holding. Each test makes a fresh account with
 * newAccount, opens the main screen with startAs, and acts through real views, dialogs and result
 * intents. Many checks then read the server's copy through info or get, so they pass only if the
 * change was saved remotely and not just shown. waitUntil and idling the main looper let the
 * asynchronous server and IM replies land before each assertion. The server is shared, so the
 * upgrade test puts back the release it changes.
 */
package com.ixvaren.everlasting_love;

import static com.ixvaren.everlasting_love.AccountJobsTest.login;
import static com.ixvaren.everlasting_love.AccountJobsTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.ixvaren.everlasting_love.common.tencent.GenerateTestUserSig;
import com.ixvaren.everlasting_love.common.utils.EditDialog;
import com.ixvaren.everlasting_love.common.utils.FileUtils;
import com.ixvaren.everlasting_love.common.utils.PreferenceUtil;
import com.ixvaren.everlasting_love.module.hudong.HuDongFragment;
import com.ixvaren.everlasting_love.module.login.LandingActivity;
import com.ixvaren.everlasting_love.module.mine.ChangePasswordActivity;
import com.ixvaren.everlasting_love.module.mine.ImageViewerActivity;
import com.ixvaren.everlasting_love.module.mine.InformationEditingActivity;
import com.ixvaren.everlasting_love.module.mine.MineFragment;
import com.ixvaren.everlasting_love.module.msg.MessageFragment;
import com.ixvaren.everlasting_love.module.quwan.QuWanFragment;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMFriendAddApplication;
import com.tencent.imsdk.v2.V2TIMFriendOperationResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.concurrent.atomic.AtomicBoolean;

/** The main screen's tabs, badge, upgrade and feedback dot, and the profile jobs, run from the app's start. */
public class ProfileJobsTest extends RunningApp {

    @Test
    public void tabsSwitchTheirPages() throws Exception {
        // shown throws if two pages in the content container are visible at once, so each step
        // also proves the page before it was hidden. The screen opens on the QuWan page, and home
        // brings it back.
        MainActivity main = startAs(newAccount("Tabs", "secret1"));
        assertTrue(shown(main) instanceof QuWanFragment);
        main.findViewById(R.id.share).performClick();
        assertTrue(shown(main) instanceof HuDongFragment);
        main.findViewById(R.id.news).performClick();
        assertTrue(shown(main) instanceof MessageFragment);
        main.findViewById(R.id.me).performClick();
        assertTrue(shown(main) instanceof MineFragment);
        main.findViewById(R.id.home).performClick();
        assertTrue(shown(main) instanceof QuWanFragment);
    }

    @Test
    public void newsBadgeCountsFriendApplications() throws Exception {
        JSONObject asker = newAccount("Asker", "secret1"), asked = newAccount("Asked", "secret1");
        String from = asker.getString("userid");
        AtomicBoolean sent = new AtomicBoolean();
        // The asker signs into the IM SDK with a locally generated test signature, then sends a
        // friend request to the asked account. sent turns true only on the add-friend success;
        // both onError bodies leave it false, so a failure keeps the test waiting on the next
        // line.
        V2TIMManager.getInstance().login(from, GenerateTestUserSig.genTestUserSig(from), new V2TIMCallback() {
            @Override
            public void onSuccess() {
                V2TIMManager.getFriendshipManager().addFriend(new V2TIMFriendAddApplication(asked.optString("userid")),
                        new V2TIMValueCallback<V2TIMFriendOperationResult>() {
                            @Override
                            public void onSuccess(V2TIMFriendOperationResult r) {
                                sent.set(true);
                            }

                            @Override
                            public void onError(int code, String desc) {
                            }
                        });
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
        waitUntil(sent::get);
        MainActivity main = startAs(asked);
        View news = main.findViewById(R.id.news);
        // The badge is drawn onto the tab rather than held in a TextView, so drawnText reads what
        // reached the canvas. Text ending in 1 means the one pending application was counted.
        waitUntil(() -> drawnText(news).endsWith("1"));
    }

    @Test
    public void upgradeOpensWhenTheServerHasANewerVersion() throws Exception {
        // The server announces a newer release. The finally block restores the 1.0.0 release so
        // later tests that share the server don't open the upgrade screen.
        server.release("Ad Love", "1.0.1", "Faster pairing.", "");
        try {
            startAs(newAccount("Upgrader", "secret1"));
            Activity upgrade = started(UpgradeActivity.class);
            // The wait for the confirm button to become enabled comes before reading
            // update_content.
            waitUntil(() -> upgrade.findViewById(R.id.confirm_btn).isEnabled());
            assertEquals("Faster pairing.", ((TextView) upgrade.findViewById(R.id.update_content)).getText().toString());
        } finally {
            server.release("Ad Love", "1.0.0", "First release.", "");
        }
    }

    @Test
    public void feedbackDotFollowsTheServersNewReply() throws Exception {
        JSONObject me = newAccount("Asking", "secret1");
        // session(me) is appended to each request URL so the request acts as this account.
        String auth = session(me);
        get("/index.php?g=Extend&m=App&a=addfeedback&content=Help&pic=" + auth);
        // The account is new, so the only entry in feedbackList, item 0, is the feedback just
        // added.
        String id = get("/index.php?g=Extend&m=App&a=listfeedback" + auth).getJSONArray("feedbackList").getJSONObject(0).getString("id");
        assertTrue(server.replyFeedback(id, "Done", null));
        MainActivity main = startAs(me);
        // Both the visible dot and the stored isFeedbackMsg flag must follow the server's reply.
        waitUntil(() -> main.findViewById(R.id.tvFeedback).getVisibility() == View.VISIBLE);
        assertTrue(PreferenceUtil.getBoolean("isFeedbackMsg", false));
    }

    @Test
    public void editProfileAndMineShowsWhatTheServerKeeps() throws Exception {
        JSONObject me = newAccount("Profiled", "secret1");
        MainActivity main = startAs(me);
        View mine = mine(main);
        TextView nick = mine.findViewById(R.id.nickName);
        waitUntil(() -> nick.getText().toString().equals("Profiled"));
        // Before any gender is chosen the sex icon is gone; the last assertion expects it visible
        // after the edit.
        assertEquals(View.GONE, mine.findViewById(R.id.sexIcon).getVisibility());
        mine.findViewById(R.id.user_news).performClick();
        InformationEditingActivity edit = started(InformationEditingActivity.class);
        waitUntil(() -> ((TextView) edit.findViewById(R.id.nickName)).getText().toString().equals("Profiled"));

        // tap finds a row by its label. sheetItem(0) picks the first sheet entry, which the page
        // shows as man and the server stores as sex 1.
        tap(edit, "Gender");
        sheetItem(0);
        waitUntil(() -> ((TextView) edit.findViewById(R.id.sex)).getText().toString().equals(edit.getString(R.string.man)));

        tap(edit, "Nickname");
        EditDialog dialog = (EditDialog) ShadowDialog.getLatestDialog();
        // A 20-character nickname is confirmed, and only its first 15 characters, A-very-long-nic,
        // are expected on the page and on the server.
        dialog.mMsgEt.setText("A-very-long-nickname");
        dialog.mPosBtn.performClick();
        waitUntil(() -> ((TextView) edit.findViewById(R.id.nickName)).getText().toString().equals("A-very-long-nic"));

        tap(edit, "Birthday");
        // Idling lets the date picker fragment, tagged all, attach. Its root's second child holds
        // the wheels. Children 0, 2 and 4 are year, month and day, with other views at 1 and 3.
        // Setting 1990, 5 and 12 is expected to read back zero-padded as 1990-05-12.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment picker = (DialogFragment) edit.getSupportFragmentManager().findFragmentByTag("all");
        ViewGroup wheels = (ViewGroup) ((ViewGroup) picker.getView()).getChildAt(1);
        ((NumberPicker) wheels.getChildAt(0)).setValue(1990);
        ((NumberPicker) wheels.getChildAt(2)).setValue(5);
        ((NumberPicker) wheels.getChildAt(4)).setValue(12);
        // The confirm button lives in the dialog's own window, so tap searches that decor view and
        // not the activity's.
        tap(picker.getDialog().getWindow().getDecorView(), edit.getString(R.string.queding));
        waitUntil(() -> ((TextView) edit.findViewById(R.id.dateLabel)).getText().toString().equals("1990-05-12"));

        // These values come from the server, which shows that each of the three edits was saved
        // there.
        JSONObject info = info(me);
        assertEquals("1", info.getString("sex"));
        assertEquals("A-very-long-nic", info.getString("nickname"));
        assertEquals("1990-05-12", info.getString("birthday"));
        // nick was taken from the Mine page before editing. Switching away and back to me must
        // update that same view, so the test relies on the fragment keeping its view across the
        // switch.
        edit.onBackPressed();
        main.findViewById(R.id.home).performClick();
        mine(main);
        waitUntil(() -> nick.getText().toString().equals("A-very-long-nic"));
        assertEquals(View.VISIBLE, mine.findViewById(R.id.sexIcon).getVisibility());
    }

    @Test
    public void newAvatarIsKeptAndShownInMineAndTheViewer() throws Exception {
        JSONObject me = newAccount("Pictured", "secret1");
        MainActivity main = startAs(me);
        View mine = mine(main);
        ImageView icon = mine.findViewById(R.id.friendIcon);
        // The drawable before the upload is kept so a loaded bitmap can be told from it by
        // identity.
        Bitmap placeholder = ((BitmapDrawable) icon.getDrawable()).getBitmap();
        mine.findViewById(R.id.user_news).performClick();
        InformationEditingActivity edit = started(InformationEditingActivity.class);
        // Granted up front so the avatar flow doesn't stop at a camera permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        tap(edit, "Avatar");
        // sheetItem(1) opens the gallery picker. Returning a content URI from it makes the page
        // start the system crop action.
        sheetItem(1);
        Intent pick = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent crop = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The page reads the cropped image from FileUtils.uri. A 350 by 350 JPEG is therefore
        // registered there before the crop returns, and the crop's own result intent stays empty.
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        Bitmap.createBitmap(350, 350, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        shadowOf(edit.getContentResolver()).registerInputStream(FileUtils.uri, new ByteArrayInputStream(jpeg.toByteArray()));
        shadowOf(edit).receiveResult(crop, Activity.RESULT_OK, new Intent());
        // The success toast marks the upload as done. After that, the server's avatar must be an
        // http URL.
        waitUntil(() -> edit.getString(R.string.uploadHeadPortraitSuccess).equals(ShadowToast.getTextOfLatestToast()));
        String avatar = info(me).getString("avatar");
        assertTrue(avatar.startsWith("http"));
        edit.onBackPressed();
        main.findViewById(R.id.home).performClick();
        mine(main);
        // The image loads asynchronously. The wait ends once the icon holds a BitmapDrawable whose
        // bitmap is not the placeholder.
        waitUntil(() -> icon.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) icon.getDrawable()).getBitmap() != placeholder);
        icon.performClick();
        ImageViewerActivity viewer = started(ImageViewerActivity.class);
        // Tapping the icon hands the server's avatar URL to the viewer in the friendIconUrl extra.
        assertEquals(avatar, viewer.getIntent().getStringExtra("friendIconUrl"));
        waitUntil(() -> ((ImageView) viewer.findViewById(R.id.imageView)).getDrawable() != null);
    }

    @Test
    public void changePasswordThenTheNewOneLogsIn() throws Exception {
        JSONObject me = newAccount("Changer", "secret1");
        MainActivity main = startAs(me);
        mine(main).findViewById(R.id.user_news).performClick();
        InformationEditingActivity edit = started(InformationEditingActivity.class);
        // The label is found by its text, and the click goes to its parent row.
        View row = find(edit.getWindow().getDecorView(), "Change password");
        tapLater((View) row.getParent());
        ChangePasswordActivity change = started(ChangePasswordActivity.class);
        // The old password goes in the field with id phoneNumber. A new password equal to the old
        // one is refused with password_confirm_fail2. That toast is checked at once, without
        // waiting.
        type(change, R.id.phoneNumber, "secret1");
        type(change, R.id.newPassword, "secret1");
        type(change, R.id.confirmPassword, "secret1");
        change.findViewById(R.id.confirmRevise).performClick();
        assertEquals(change.getString(R.string.password_confirm_fail2), ShadowToast.getTextOfLatestToast());
        // With a wrong old password, the server's message becomes the toast, so the test waits for
        // it.
        type(change, R.id.phoneNumber, "secret0");
        type(change, R.id.newPassword, "secret2");
        type(change, R.id.confirmPassword, "secret2");
        change.findViewById(R.id.confirmRevise).performClick();
        waitUntil(() -> "old password is wrong".equals(ShadowToast.getTextOfLatestToast()));
        // Only the old-password field changes here; new and confirm still hold secret2 from the
        // previous attempt.
        type(change, R.id.phoneNumber, "secret1");
        change.findViewById(R.id.confirmRevise).performClick();
        LandingActivity landing = started(LandingActivity.class);
        // On success the landing screen starts with FLAG_ACTIVITY_CLEAR_TASK, which clears the
        // task beneath it.
        assertTrue((landing.getIntent().getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        type(landing, R.id.account, me.getString("tel"));
        type(landing, R.id.password, "secret2");
        landing.findViewById(R.id.loginBtn).performClick();
        started(MainActivity.class);
        // The new password reaches the main screen, and AccountJobsTest.login with the old one
        // answers false.
        assertFalse(login(me.getString("tel"), "secret1"));
    }

    /** The profile the server keeps for this account. */
    private static JSONObject info(JSONObject account) throws Exception {
        // Calls getUserInfo with the account's session suffix. The JSON that get returns is where
        // the tests read sex, nickname, birthday and avatar.
        return get("/index.php?g=App&m=Diyapp&a=getUserInfo" + session(account));
    }

    /** Opens the "me" tab and answers its page. */
    private static View mine(MainActivity main) {
        // shown idles the looper after the click, so the fragment transaction has run before the
        // page's view is taken.
        main.findViewById(R.id.me).performClick();
        Fragment page = shown(main);
        assertTrue(page instanceof MineFragment);
        return page.getView();
    }

    /**
     * Idles the main looper so pending fragment transactions commit. It then returns the one
     * unhidden fragment in the neirong container: it throws AssertionError if two are visible and
     * returns null if none is.
     */
    private static Fragment shown(MainActivity main) {
        shadowOf(Looper.getMainLooper()).idle();
        Fragment visible = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.neirong && !f.isHidden()) {
                if (visible != null) throw new AssertionError("two pages shown: " + visible + ", " + f);
                visible = f;
            }
        }
        return visible;
    }

    /** The text a view draws, badges on it included. */
    private static String drawnText(View v) {
        // Each side is clamped to at least 1, because Bitmap.createBitmap rejects a zero size,
        // which a view that was never laid out would report.
        Canvas canvas = new Canvas(Bitmap.createBitmap(Math.max(v.getWidth(), 1), Math.max(v.getHeight(), 1), Bitmap.Config.ARGB_8888));
        v.draw(canvas);
        // Under Robolectric's legacy graphics, the canvas shadow records every drawText call.
        // Joining them in order gives the view's own text followed by whatever its draw adds, such
        // as the badge count.
        ShadowLegacyCanvas drawn = Shadow.extract(canvas);
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < drawn.getTextHistoryCount(); i++) text.append(drawn.getDrawnTextEvent(i).text);
        return text.toString();
    }
}
