/*
 * Drives the friend screens end to end against the backend and the peer accounts. Each test makes
 * fresh accounts and sets up friendships, blacklists or settings through Peer calls. It then taps
 * through MainActivity, AddFriendActivity, NewFriendActivity or FriendProfileActivity and checks
 * both what the screen shows and what the server answers. The helpers chain: addFriendPage opens
 * the search page from the share tab, search submits a query and waits for a row, and ask taps the
 * first row's add button, fills the dialog and returns the toast text. Every asynchronous step is
 * awaited through waitUntil before the next tap.
 */
package com.ixvaren.everlasting_love;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvaren.everlasting_love.common.tencent.contact.FriendProfileActivity;
import com.ixvaren.everlasting_love.common.tencent.contact.NewFriendActivity;
import com.ixvaren.everlasting_love.common.utils.EditDialog;
import com.ixvaren.everlasting_love.module.hudong.AddFriendActivity;
import com.ixvaren.everlasting_love.module.hudong.InitiateInvitationActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

/** The friend list, the user search with friend requests, and answering requests; the other accounts are Peers. */
public class FriendJobsTest extends PeerAccounts {

    /**
     * Appends the remainder of System.nanoTime by one million, so repeated runs against the same
     * backend search names other accounts are unlikely to share; e.g. "Bo" with a nanoTime ending
     * in 123456 gives "Bo123456", and there is no zero padding.
     */
    private static String unique(String prefix) {
        return prefix + (System.nanoTime() % 1000000);
    }

    /** Pulls the view down as a finger does. */
    private static void pull(View v) {
        // All four events share one down and event time, so only the y coordinate tells them
        // apart.
        long t = SystemClock.uptimeMillis();
        // Each pair is an action and a y coordinate: down at 10, drag to 200 and then 400, lift at
        // 400, a 390-pixel downward stroke at x 50.
        int[][] moves = {{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 200}, {MotionEvent.ACTION_MOVE, 400}, {MotionEvent.ACTION_UP, 400}};
        for (int[] m : moves) v.dispatchTouchEvent(MotionEvent.obtain(t, t, m[0], 50, m[1], 0));
    }

    private static AddFriendActivity addFriendPage(MainActivity main) {
        // The add_friend button exists only once the share tab has been laid out, hence the wait
        // before clicking it.
        main.findViewById(R.id.share).performClick();
        waitUntil(() -> main.findViewById(R.id.add_friend) != null);
        main.findViewById(R.id.add_friend).performClick();
        return started(AddFriendActivity.class);
    }

    /** Searches and answers the result list once it shows the awaited text. */
    private static ListView search(AddFriendActivity add, String text, String awaited) {
        ((EditText) add.findViewById(R.id.searchText)).setText(text);
        // The wait needs the button enabled and the awaited text in the list at the same moment,
        // so rows left from an earlier query in the same page do not end it while the button is
        // disabled.
        add.findViewById(R.id.searchBtn).performClick();
        ListView list = add.findViewById(R.id.add_friend_list);
        waitUntil(() -> add.findViewById(R.id.searchBtn).isEnabled() && shows(list, awaited));
        return list;
    }

    /** Asks the first user found to be a friend, with this message; answers the toast that follows. */
    private static String ask(AddFriendActivity add, ListView found, String message) {
        // Only the first row is used, so callers search for text that puts the wanted user first.
        found.getChildAt(0).findViewById(R.id.addBtn).performClick();
        // The add button opens an EditDialog; its message field and positive button are reached
        // directly through its fields.
        EditDialog dialog = (EditDialog) ShadowDialog.getLatestDialog();
        dialog.mMsgEt.setText(message);
        // Counting toasts before the click lets the wait see a new toast even when its text
        // matches the previous one.
        int toasts = ShadowToast.shownToastCount();
        dialog.mPosBtn.performClick();
        waitUntil(() -> ShadowToast.shownToastCount() > toasts);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void theFriendListShowsFriendsOpensAnInvitationAndReloadsOnPull() throws Exception {
        // Ann and Bob become friends before the app starts, so the list Ann sees holds Bob as the
        // friend that inviteFirstFriend picks.
        JSONObject ann = newAccount("Ann", "pw1"), bob = newAccount("Bob", "pw2");
        befriend(ann, bob);
        MainActivity main = startAs(ann);
        InitiateInvitationActivity inviting = inviteFirstFriend(main);
        assertEquals(bob.getString("userid"), inviting.getIntent().getStringExtra("friendUID"));
        waitUntil(() -> "Bob".contentEquals(((TextView) inviting.findViewById(R.id.nickName)).getText()));
        View tab = main.findViewById(R.id.ll_content);
        // Bob's id number is fetched from getfriendinfo with Ann's session and must appear on the
        // tab in quotes, the form the other checks use for a view's text.
        assertTrue(shows(tab, "\"" + get("/index.php?g=App&m=Diyapp&a=getfriendinfo&fuserid=" + bob.getString("userid") + session(ann))
                .getString("idnum") + "\""));
        assertEquals(View.VISIBLE, main.findViewById(R.id.indexBar).getVisibility());

        // Bob drops Ann on his side; the list only changes after a pull, which must then show the
        // empty view and hide the index bar.
        new Peer(bob.getString("userid")).call("deleteFromFriendList", "userIDList", new JSONArray().put(ann.getString("userid")));
        pull(main.findViewById(R.id.refreshLayout));
        waitUntil(() -> main.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, main.findViewById(R.id.indexBar).getVisibility());
    }

    @Test
    public void aUserFoundByNameIsAskedToBeAFriendWithAMessage() throws Exception {
        // A unique name keeps other accounts out of the result; typing it in lower case and
        // awaiting the original case expects the search to ignore case.
        String name = unique("Bo");
        JSONObject ann = newAccount("Ann", "pw1"), bob = newAccount(name, "pw2");
        Peer peer = new Peer(bob.getString("userid"));
        AddFriendActivity add = addFriendPage(startAs(ann));
        ListView found = search(add, name.toLowerCase(), name);
        assertEquals(add.getString(R.string.wait_agree_friend), ask(add, found, "Hi, Ann here"));
        // Bob's peer must receive a FriendApplication event carrying Ann's user id.
        assertEquals(ann.getString("userid"), peer.next("FriendApplication").getString("userid"));
        String applications = peer.call("getFriendApplicationList").toString();
        assertTrue(applications.contains(ann.getString("userid")) && applications.contains("Hi, Ann here"));
    }

    @Test
    public void eachRefusedFriendRequestGetsItsOwnMessage() throws Exception {
        // Four refusals: Carl is already a friend, Dave has blacklisted Ann, Erin sets allowType
        // 2, and Ann blacklists Fred.
        JSONObject ann = newAccount("Ann", "pw1"), carl = newAccount("Carl", "pw"), dave = newAccount("Dave", "pw"),
                erin = newAccount("Erin", "pw"), fred = newAccount("Fred", "pw");
        befriend(ann, carl);
        new Peer(dave.getString("userid")).call("addToBlackList", "userIDList", new JSONArray().put(ann.getString("userid")));
        new Peer(erin.getString("userid")).call("setSelfInfo", "info", new JSONObject().put("allowType", 2));
        Peer self = new Peer(ann.getString("userid"));
        self.call("addToBlackList", "userIDList", new JSONArray().put(fred.getString("userid")));
        // Ann's peer session ends before the app signs in as Ann.
        self.logout();
        AddFriendActivity add = addFriendPage(startAs(ann));
        // Each case pairs an account with the toast string its request must produce.
        Object[][] cases = {{carl, R.string.have_be_friend}, {dave, R.string.set_in_blacklist}, {erin, R.string.forbid_add_friend},
                {fred, R.string.in_blacklist}};
        for (Object[] c : cases) {
            // Each user is searched by the idnum from getUserInfo, and the wait is for that user's
            // nickname.
            String id = get("/index.php?g=App&m=Diyapp&a=getUserInfo&id=" + ((JSONObject) c[0]).getString("userid") + session(ann))
                    .getString("idnum");
            ListView found = search(add, id, ((JSONObject) c[0]).getString("nickname"));
            assertEquals(add.getString((Integer) c[1]), ask(add, found, ""));
        }
    }

    @Test
    public void theSearchFiltersBySexAndAgeButAPhoneNumberFindsItsUserAnyway() throws Exception {
        String name = unique("Fi");
        JSONObject ann = newAccount("Ann", "pw1");
        // Each row is a name suffix, a sex value and an age in years: M is sex 1 aged 30, W sex 2
        // aged 30, X sex 2 aged 50.
        String[][] people = {{"M", "1", "30"}, {"W", "2", "30"}, {"X", "2", "50"}};
        JSONObject last = null;
        for (String[] p : people) {
            last = newAccount(name + p[0], "pw");
            get("/index.php?g=App&m=Diyapp&a=modyUserInfo&data=sex:" + p[1] + session(last));
            get("/index.php?g=App&m=Diyapp&a=modyUserInfo&data=birthday:" + LocalDate.now().minusYears(Integer.parseInt(p[2])) + session(last));
        }
        // With woman chosen and ages 20 to 40, only W passes; M fails on sex and X on age.
        AddFriendActivity add = addFriendPage(startAs(ann));
        add.findViewById(R.id.woman).performClick();
        ((EditText) add.findViewById(R.id.age1Text)).setText("20");
        ((EditText) add.findViewById(R.id.age2Text)).setText("40");
        ListView found = search(add, name, name + "W");
        assertFalse(screen(found).contains(name + "M") || screen(found).contains(name + "X"));
        // last is X, the account the filter hid, yet its phone number still finds it.
        search(add, last.getString("tel"), name + "X");
    }

    @Test
    public void aFriendRequestIsSeenAndAcceptedAndBothListsShowTheFriend() throws Exception {
        JSONObject ann = newAccount("Ann", "pw1"), bob = newAccount("Bob", "pw2");
        // Ann's request is sent through her peer before Bob opens the app, so it is already
        // waiting.
        new Peer(ann.getString("userid")).call("addFriend", "userID", bob.getString("userid"), "addWording", "Hi from Ann", "addSource", "android");
        MainActivity main = startAs(bob);
        main.findViewById(R.id.share).performClick();
        // The message icon must switch to the new-message drawable, which shows the request
        // reached Bob's screen.
        waitUntil(() -> main.findViewById(R.id.icon_nav_message) != null && shadowOf(((ImageView) main.findViewById(R.id.icon_nav_message))
                .getDrawable()).getCreatedFromResId() == R.mipmap.icon_nav_new_message);
        main.findViewById(R.id.messageCenter).performClick();
        NewFriendActivity requests = started(NewFriendActivity.class);
        ListView list = requests.findViewById(R.id.new_friend_list);
        waitUntil(() -> shows(list, "\"Hi from Ann\""));
        list.getChildAt(0).performClick();
        FriendProfileActivity profile = started(FriendProfileActivity.class);
        profile.findViewById(R.id.profile_accept).performClick();
        // Accepting finishes the profile screen, and the toast confirms it.
        waitUntil(profile::isFinishing);
        assertEquals(profile.getString(R.string.tencent_accepted), ShadowToast.getTextOfLatestToast());

        // Bob's list reloads only on a pull and must then hold exactly one row.
        pull(main.findViewById(R.id.refreshLayout));
        waitUntil(() -> ((androidx.recyclerview.widget.RecyclerView) main.findViewById(R.id.friendsList)).getChildCount() == 1);
        // Ann's list, read from the server, must name Bob's uid as well.
        assertTrue(get("/index.php?g=App&m=Diyapp&a=getFriendListByIm" + session(ann)).toString()
                .contains("\"uid\":\"" + bob.getString("userid") + "\""));
    }

    @Test
    public void eachRequestRowOpensItsApplicantAndARefusalLeavesNoFriendship() throws Exception {
        JSONObject bob = newAccount("Bob", "pw2"), carl = newAccount("Carl", "pw"), dave = newAccount("Dave", "pw");
        // Left as Dave's peer after the loop, since Dave applies last.
        Peer peer = null;
        for (JSONObject applicant : new JSONObject[]{carl, dave}) {
            peer = new Peer(applicant.getString("userid"));
            peer.call("addFriend", "userID", bob.getString("userid"), "addWording", "I am " + applicant.getString("nickname"), "addSource", "android");
        }
        MainActivity main = startAs(bob);
        main.findViewById(R.id.share).performClick();
        waitUntil(() -> main.findViewById(R.id.messageCenter) != null);
        main.findViewById(R.id.messageCenter).performClick();
        ListView list = started(NewFriendActivity.class).findViewById(R.id.new_friend_list);
        waitUntil(() -> shows(list, "\"I am Dave\""));
        // The order of the two request rows is not fixed, so the row that shows Dave is found and
        // tapped.
        for (int row = 0; row < 2; row++) {
            if (screen(list.getChildAt(row)).contains("Dave")) list.getChildAt(row).performClick();
        }
        FriendProfileActivity profile = started(FriendProfileActivity.class);
        assertTrue(shows(profile.getWindow().getDecorView(), "\"I am Dave\""));
        profile.findViewById(R.id.profile_refuse).performClick();
        waitUntil(profile::isFinishing);
        assertEquals(profile.getString(R.string.tencent_refused), ShadowToast.getTextOfLatestToast());
        // After the refusal, Dave's peer holds neither a pending application nor a friendship
        // involving Bob.
        assertFalse(peer.call("getFriendApplicationList").toString().contains(bob.getString("userid")));
        assertFalse(peer.call("getFriendList").toString().contains(bob.getString("userid")));
    }
}
