/*
 * Drives the app's account flows end to end under Robolectric. Each test starts from a launch or a
 * kept session, types into real views and clicks buttons, then checks the next started activity,
 * the latest toast, the values PreferenceUtil holds and what the server itself answers. Accounts
 * come fresh from newAccount, and typed phone numbers and mail addresses include System.nanoTime,
 * so runs do not reuse an earlier account. Server-side checks go through get, post and login, and
 * waitUntil covers results that arrive after the click returns, such as replies or the IM login.
 */
package com.ixvaren.everlasting_love;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ixvaren.everlasting_love.common.tencent.GenerateTestUserSig;
import com.ixvaren.everlasting_love.common.utils.PreferenceUtil;
import com.ixvaren.everlasting_love.module.login.BindAccountActivity;
import com.ixvaren.everlasting_love.module.login.DisclaimerActivity;
import com.ixvaren.everlasting_love.module.login.ForgetPasswordActivity;
import com.ixvaren.everlasting_love.module.login.LandingActivity;
import com.ixvaren.everlasting_love.module.login.RegisterActivity;
import com.ixvaren.everlasting_love.module.msg.MessageFragment;
import com.tencent.imsdk.v2.V2TIMManager;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;

/** Start, log in and out, register, reset and bind: the account jobs as a user runs them from the app's start. */
public class AccountJobsTest extends RunningApp {

    @Test
    public void startWithConfirmedSessionReachesMainLoggedInToIm() throws Exception {
        // The test passes only once the IM SDK reports this account's userid as its logged-in
        // user; waitUntil allows that login to complete after startAs returns.
        JSONObject me = newAccount("Starter", "secret1");
        startAs(me);
        waitUntil(() -> me.optString("userid").equals(V2TIMManager.getInstance().getLoginUser()));
    }

    @Test
    public void startWithoutSessionOrWithARefusedOneGoesToLanding() throws Exception {
        // With no session kept, a plain launch must reach LandingActivity.
        launch();
        started(LandingActivity.class);
        // The kept session carries a sessionid overwritten with ended, which the app must refuse
        // and still land on LandingActivity.
        keepSession(newAccount("Stale", "secret1").put("sessionid", "ended"));
        launch();
        started(LandingActivity.class);
    }

    @Test
    public void loginWithPasswordReachesMainAndIm() throws Exception {
        JSONObject me = newAccount("Login", "secret1");
        LandingActivity landing = landing();
        type(landing, R.id.account, me.getString("tel"));
        type(landing, R.id.password, "secret1");
        landing.findViewById(R.id.loginBtn).performClick();
        started(MainActivity.class);
        // A successful login stores userid and phone_number in preferences and clears the visitor
        // flag.
        assertEquals(me.getString("userid"), PreferenceUtil.getString("userid", ""));
        assertEquals(me.getString("tel"), PreferenceUtil.getString("phone_number", ""));
        assertFalse(MuSeApplication.isVisitorsLogin);
        waitUntil(() -> me.optString("userid").equals(V2TIMManager.getInstance().getLoginUser()));
    }

    @Test
    public void wrongPasswordOrEmptyFieldIsRefused() throws Exception {
        JSONObject me = newAccount("Refused", "secret1");
        LandingActivity landing = landing();
        type(landing, R.id.account, me.getString("tel"));
        // With the password field still empty, the password_error toast is asserted at once,
        // without waiting.
        landing.findViewById(R.id.loginBtn).performClick();
        assertEquals(landing.getString(R.string.password_error), ShadowToast.getTextOfLatestToast());
        // A wrong password has to be answered by the server, so its refusal toast is awaited with
        // waitUntil.
        type(landing, R.id.password, "secret2");
        landing.findViewById(R.id.loginBtn).performClick();
        waitUntil(() -> "wrong account or password".equals(ShadowToast.getTextOfLatestToast()));
        // After both refusals no userid is stored and the shadow application reports no further
        // started activity.
        assertEquals("", PreferenceUtil.getString("userid", ""));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void visitorReachesMainWithVisitorLimits() throws Exception {
        MainActivity main = visitor();
        assertTrue(MuSeApplication.isVisitorsLogin);
        // Visitors are kept out of messages: tapping news only shows the tourist_identity toast,
        // adds no MessageFragment and leaves the tab unselected.
        main.findViewById(R.id.news).performClick();
        assertEquals(main.getString(R.string.tourist_identity), ShadowToast.getTextOfLatestToast());
        assertTrue(main.getSupportFragmentManager().getFragments().stream().noneMatch(f -> f instanceof MessageFragment));
        assertFalse(main.findViewById(R.id.news).isSelected());
        main.findViewById(R.id.me).performClick();
        // Runs the main looper's pending tasks so the me tab is fully shown before its quitLandBtn
        // text is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(main.getString(R.string.go_landing), ((TextView) main.findViewById(R.id.quitLandBtn)).getText().toString());
    }

    @Test
    public void logOutClearsTheSession() throws Exception {
        MainActivity main = startAs(newAccount("Leaver", "secret1"));
        main.findViewById(R.id.me).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.quitLand).performClick();
        started(LandingActivity.class);
        // Logging out also finishes MainActivity and empties the stored userid, besides starting
        // LandingActivity.
        assertTrue(main.isFinishing());
        assertEquals("", PreferenceUtil.getString("userid", ""));
    }

    @Test
    public void loginOnAnotherDeviceSendsThisOneToLanding() throws Exception {
        JSONObject me = newAccount("Kicked", "secret1");
        startAs(me);
        String uid = me.getString("userid");
        waitUntil(() -> uid.equals(V2TIMManager.getInstance().getLoginUser()));
        // Logs the same user in again through the server's /im/login call with a newly generated
        // user signature; the test requires code 0, after which this device must fall back to
        // LandingActivity and forget its userid.
        assertEquals(0, post("/im/login", new JSONObject().put("userID", uid).put("userSig", GenerateTestUserSig.genTestUserSig(uid))
                .put("sdkAppID", "1400525574")).getInt("code"));
        started(LandingActivity.class);
        assertEquals("", PreferenceUtil.getString("userid", ""));
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void registerByPhoneWithTheIssuedCode() throws Exception {
        tap(landing(), "Register");
        RegisterActivity reg = started(RegisterActivity.class);
        // Builds an 11-digit number starting 139: nanoTime modulo 100000000 adds up to 99999999,
        // e.g. 13900000000 + 12345678 = 13912345678.
        String tel = String.valueOf(13900000000L + System.nanoTime() % 100000000L);
        type(reg, R.id.phoneNumber, tel);
        type(reg, R.id.nickName, "Phoned");
        type(reg, R.id.password, "secret1");
        reg.findViewById(R.id.verificationButton).performClick();
        waitUntil(() -> server.lastCode(tel) != null);
        String code = server.lastCode(tel);
        // Types a code that differs from the issued one only in its first digit (a leading 1
        // becomes 2, any other becomes 1), e.g. 482913 gives 182913, so the wrong-code path gets a
        // code of the right length.
        type(reg, R.id.verificationCode, code.charAt(0) == '1' ? "2" + code.substring(1) : "1" + code.substring(1));
        reg.findViewById(R.id.registerBtn).performClick();
        // Before the disclaimer box is ticked, the register button only shows disclaimerTip.
        assertEquals(reg.getString(R.string.disclaimerTip), ShadowToast.getTextOfLatestToast());
        tap(reg, "I have read and agree to the terms below");
        reg.findViewById(R.id.registerBtn).performClick();
        waitUntil(() -> "wrong verification code".equals(ShadowToast.getTextOfLatestToast()));
        type(reg, R.id.verificationCode, code);
        reg.findViewById(R.id.registerBtn).performClick();
        started(MainActivity.class);
        assertEquals(tel, PreferenceUtil.getString("phone_number", ""));
        // login asks the server directly, proving the new account exists with this password.
        assertTrue(login(tel, "secret1"));
    }

    @Test
    public void registerByEmailOutsideZhNeedsNoCode() throws Exception {
        tap(landing(), "Register");
        RegisterActivity reg = started(RegisterActivity.class);
        // Outside zh the verification block is hidden and registration goes through without a
        // code.
        assertEquals(View.GONE, reg.findViewById(R.id.verificationView).getVisibility());
        String mail = "m+" + System.nanoTime() + "@example.com";
        type(reg, R.id.phoneNumber, mail);
        type(reg, R.id.nickName, "Mailed");
        // The password holds &, a space and #; logging in afterwards through login, which
        // URL-encodes it, checks the server stored it unchanged.
        type(reg, R.id.password, "p&ss #1");
        tap(reg, "I have read and agree to the terms below");
        reg.findViewById(R.id.registerBtn).performClick();
        started(MainActivity.class);
        assertTrue(login(mail, "p&ss #1"));
    }

    @Test
    public void resetForgottenPasswordByPhoneOrEmailThenLogIn() throws Exception {
        // Creates a mail account straight through the server's registerEmail call with yzm empty
        // and isyzm=1, skipping the app's register screen.
        String mail = "r" + System.nanoTime() + "@example.com";
        get("/index.php?g=App&m=Diyapp&a=registerEmail&password=secret1&nickname=Mail&email=" + mail + "&yzm=&isyzm=1");
        // Runs the same reset once for a new phone account and once for the mail account.
        for (String account : new String[]{newAccount("Forgetful", "secret1").getString("tel"), mail}) {
            // Clears the stored userid so the next launch lands on LandingActivity again instead
            // of resuming the account logged in by the previous round.
            PreferenceUtil.commitString("userid", "");
            LandingActivity landing = landing();
            tap(landing, "Forgot password?");
            ForgetPasswordActivity forget = started(ForgetPasswordActivity.class);
            type(forget, R.id.phoneNumber, account);
            forget.findViewById(R.id.verificationButton).performClick();
            waitUntil(() -> server.lastCode(account) != null);
            type(forget, R.id.newPassword, "secret2");
            type(forget, R.id.confirmPassword, "secret2");
            // A one-character code x must be refused before the issued code is typed.
            type(forget, R.id.verificationCode, "x");
            forget.findViewById(R.id.confirmRevise).performClick();
            waitUntil(() -> "wrong verification code".equals(ShadowToast.getTextOfLatestToast()));
            type(forget, R.id.verificationCode, server.lastCode(account));
            forget.findViewById(R.id.confirmRevise).performClick();
            // The reset screen finishes on success, and the same LandingActivity instance is then
            // reused to log in with the new password.
            waitUntil(forget::isFinishing);
            type(landing, R.id.account, account);
            type(landing, R.id.password, "secret2");
            landing.findViewById(R.id.loginBtn).performClick();
            started(MainActivity.class);
            // The old password must no longer work on the server.
            assertFalse(login(account, "secret1"));
        }
    }

    @Test
    public void bindThirdPartyAccountOnlyAfterAcceptingTheDisclaimer() throws Exception {
        LandingActivity landing = landing();
        // Both values include nanoTime: the openid starts wx, and the phone number is 137 followed
        // by up to eight digits, e.g. 13700000000 + 5551234 = 13705551234.
        String openid = "wx" + System.nanoTime(), tel = String.valueOf(13700000000L + System.nanoTime() % 100000000L);
        type(landing, R.id.account, openid);
        tap(landing, "WeChat");
        // The openid typed into the account field is what the third-party button carries into the
        // bind screen; it is checked later as the nickname.
        BindAccountActivity bind = started(BindAccountActivity.class);
        type(bind, R.id.phoneNumber, tel);
        bind.findViewById(R.id.verificationButton).performClick();
        waitUntil(() -> server.lastCode(tel) != null);
        type(bind, R.id.verificationCode, server.lastCode(tel));
        bind.findViewById(R.id.finishBtn).performClick();
        // Finishing before the disclaimer is accepted only shows disclaimerTip.
        assertEquals(bind.getString(R.string.disclaimerTip), ShadowToast.getTextOfLatestToast());
        // The disclaimer is accepted by opening it from the relief view's parent and tapping
        // Agree, after which the second finish click goes through.
        tapLater((View) bind.findViewById(R.id.relief).getParent());
        tap(started(DisclaimerActivity.class), "Agree");
        bind.findViewById(R.id.finishBtn).performClick();
        started(MainActivity.class);
        // Reads the new account back with the stored userid and sessionid; its nickname must be
        // the openid typed earlier.
        JSONObject info = get("/index.php?g=App&m=Diyapp&a=getUserInfo&userid=" + PreferenceUtil.getString("userid", "")
                + "&sessionid=" + PreferenceUtil.getString("sessionid", ""));
        assertEquals(openid, info.getString("nickname"));
    }

    @Test
    public void privacyNoticeShowsUntilAgreed() throws Exception {
        JSONObject me = newAccount("Private", "secret1");
        startAs(me);
        PrivacyThat notice = started(PrivacyThat.class);
        tap(notice, "Agree");
        assertTrue(notice.isFinishing());
        // Agreeing stores isShowBluTip as true, so a second start with the same account must not
        // show PrivacyThat.
        assertTrue(PreferenceUtil.getBoolean("isShowBluTip", false));
        startAs(me);
        assertNotStarted(PrivacyThat.class);
    }

    /**
     * Launches with whatever session is kept and returns the LandingActivity the app must reach.
     */
    static LandingActivity landing() throws Exception {
        launch();
        return started(LandingActivity.class);
    }

    /** Whether the server lets this account log in with this password. */
    static boolean login(String account, String password) throws Exception {
        // Both values are URL-encoded, so characters such as &, # or a space reach the server
        // intact; the result is the response object's result flag.
        return get("/index.php?g=App&m=Diyapp&a=loginNew&account=" + URLEncoder.encode(account, "utf-8") + "&password="
                + URLEncoder.encode(password, "utf-8")).getJSONObject("response").getBoolean("result");
    }

    /**
     * Sets the text directly on the view with that id, which must be an EditText or the cast
     * throws.
     */
    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

}
