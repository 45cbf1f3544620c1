/*
 * Drives the messaging features from the app's first screen, checking what the UI shows and what
 * the IM server then holds. Each test creates accounts and sets up server state first, through im
 * calls from other sessions. It then starts the app as one account and taps through the screens.
 * clickRow, imLogin and im are static helpers, so other test classes can reuse them. im posts one
 * operation to the server's /im/ path and turns any non-zero answer code into a test failure.
 * imLogin uses im to open a session and hands back its token for later im calls.
 */
package com.ixvaren.everlasting_love;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;
import androidx.viewpager.widget.ViewPager;

import com.ixvaren.everlasting_love.common.tencent.GenerateTestUserSig;
import com.ixvaren.everlasting_love.common.tencent.chat.ChatActivity;
import com.ixvaren.everlasting_love.common.tencent.contact.BlackListActivity;
import com.ixvaren.everlasting_love.common.tencent.contact.FriendProfileActivity;
import com.ixvaren.everlasting_love.common.tencent.contact.NewFriendActivity;
import com.ixvaren.everlasting_love.module.mine.MessageCenterActivity;
import com.ixvaren.everlasting_love.module.mine.MessageDetailsActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

/** Messages tab, chat and the message centre, run from the app's start against the stand-in server. */
public class MessageJobsTest extends RunningApp {

    /**
     * All server state is made before the app starts: Bob's friend request, one message from
     * Carol, and Alice's blacklist entry for Carol. The tab must therefore load all three from the
     * server.
     */
    @Test
    public void messagesTabShowsConversationsContactsAndBlackList() throws Exception {
        JSONObject alice = newAccount("Alice", "pw1"), bob = newAccount("Bob", "pw2"), carol = newAccount("Carol", "pw3");
        String a = alice.getString("userid"), b = bob.getString("userid"), c = carol.getString("userid");
        // Each imLogin opens a new session for that user, so Bob, Carol and Alice each act here
        // without sharing the app's own login.
        im(imLogin(b), "addFriend", "userID", a, "addWording", "Hi, it's Bob");
        im(imLogin(c), "sendMessage", "userID", a, "msgID", "m1", "text", "Hello Alice");
        im(imLogin(a), "addToBlackList", "userIDList", new JSONArray().put(c));

        Activity main = startAs(alice);
        main.findViewById(R.id.news).performClick();
        View tab = main.findViewById(R.id.neirong);
        waitUntil(() -> screen(tab).contains("\"Hello Alice\""));
        String shown = screen(tab);
        // The conversation time must be non-empty, and each unread badge reads "1": Carol's single
        // message and Bob's single pending request.
        assertTrue(shown, shown.contains("\"Carol\"") && !((TextView) tab.findViewById(R.id.conversation_time)).getText().toString().isEmpty());
        assertEquals("1", ((TextView) tab.findViewById(R.id.conversation_unread)).getText().toString());
        assertEquals("1", ((TextView) tab.findViewById(R.id.new_friend_unread)).getText().toString());

        // tvFriendTitle switches the tab to its contacts view, which is where the "New friends"
        // and "Blacklist" entries are shown.
        tab.findViewById(R.id.tvFriendTitle).performClick();
        waitUntil(() -> screen(tab).contains("\"New friends\""));
        tap(tab, "New friends");
        Activity newFriends = started(NewFriendActivity.class);
        waitUntil(() -> screen(decor(newFriends)).contains("\"Hi, it's Bob\""));
        tap(newFriends, "Bob");
        FriendProfileActivity profile = started(FriendProfileActivity.class);
        profile.findViewById(R.id.profile_accept).performClick();
        // Accepting finishes the profile screen, and the friendship is then checked from Bob's
        // side on the server rather than on the app's screen.
        waitUntil(profile::isFinishing);
        waitUntil(() -> im(imLogin(b), "getFriendList").toString().contains(a));

        tap(tab, "Blacklist");
        Activity black = started(BlackListActivity.class);
        waitUntil(() -> screen(decor(black)).contains("\"Carol\""));

        tab.findViewById(R.id.tvNewsTitle).performClick();
        // The pager index 2 is the page tvNewsTitle selects, where Bob's request also appears as a
        // system notice.
        assertEquals(2, ((ViewPager) tab.findViewById(R.id.discover_pager)).getCurrentItem());
        waitUntil(() -> screen(tab).contains("\"Friend request from Bob\""));
    }

    /**
     * A visitor's tap on the news tab only raises the tourist_identity toast. The selection stays
     * on home, and discover_pager is never inflated, so findViewById returns null.
     */
    @Test
    public void visitorIsKeptOutOfMessagesTab() throws Exception {
        Activity main = visitor();
        main.findViewById(R.id.news).performClick();
        waitUntil(() -> main.getString(R.string.tourist_identity).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(main.findViewById(R.id.news).isSelected());
        assertTrue(main.findViewById(R.id.home).isSelected());
        assertNull(main.findViewById(R.id.discover_pager));
    }

    /**
     * Opening Bob's chat must send a read receipt that Bob's session receives as a
     * recvC2CReadReceipt event. Alice's own message shows "Unread" until Bob calls
     * markC2CMessageAsRead, and then it shows "Read".
     */
    @Test
    public void chatSendsReceivesAndShowsReadState() throws Exception {
        JSONObject alice = newAccount("Alice", "pw1");
        String a = alice.getString("userid"), b = newAccount("Bob", "pw2").getString("userid"), bob = imLogin(b);
        im(bob, "sendMessage", "userID", a, "msgID", "m1", "text", "Hi Alice");

        Activity main = startAs(alice);
        main.findViewById(R.id.news).performClick();
        View tab = main.findViewById(R.id.neirong);
        waitUntil(() -> screen(tab).contains("\"Hi Alice\""));
        tap(tab, "Bob");
        Activity chat = started(ChatActivity.class);
        View screen = decor(chat);
        waitUntil(() -> screen(screen).contains("\"Hi Alice\""));
        waitUntil(() -> im(bob, "events").toString().contains("recvC2CReadReceipt"));

        ((EditText) chat.findViewById(R.id.chat_message_input)).setText("Hello Bob");
        chat.findViewById(R.id.send_btn).performClick();
        waitUntil(() -> screen(screen).contains("\"Unread\""));
        // count 5 limits Bob's history fetch to the last five messages, which is enough to hold
        // both m1 and Alice's reply.
        assertTrue(im(bob, "getC2CHistoryMessageList", "userID", a, "count", 5).toString().contains("Hello Bob"));
        im(bob, "markC2CMessageAsRead", "userID", a);
        waitUntil(() -> screen(screen).contains("\"Read\""));
        im(bob, "sendMessage", "userID", a, "msgID", "m2", "text", "How are you?");
        waitUntil(() -> screen(screen).contains("\"How are you?\""));

        // A long press opens a PopupMenu, and its first item is invoked through the shadow's
        // listener because Robolectric does not show the menu. The message text must end up as the
        // clipboard's primary clip.
        find(screen, "Hi Alice").performLongClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(0));
        ClipboardManager clipboard = (ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Hi Alice", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        chat.findViewById(R.id.ivMoreUserInfo).performClick();
        Activity profile = started(FriendProfileActivity.class);
        waitUntil(() -> screen(decor(profile)).contains("\"ID: " + b + "\""));
        assertTrue(screen(decor(profile)).contains("\"Bob\""));
    }

    /**
     * The assistant id comes from the server's getAssistant call. The app must store the same id
     * in MuSeApplication.adminUserId, list that conversation under kf_name, and hide the
     * ivMoreUserInfo button in its chat.
     */
    @Test
    public void assistantChatShowsServiceNameWithoutProfile() throws Exception {
        JSONObject alice = newAccount("Alice", "pw1");
        String assistant = String.valueOf(get("/index.php?g=Extend&m=App&a=getAssistant").getInt("id"));
        im(imLogin(assistant), "sendMessage", "userID", alice.getString("userid"), "msgID", "m1", "text", "Welcome!");

        Activity main = startAs(alice);
        waitUntil(() -> assistant.equals(MuSeApplication.adminUserId));
        main.findViewById(R.id.news).performClick();
        View tab = main.findViewById(R.id.neirong);
        String service = main.getString(R.string.kf_name);
        waitUntil(() -> screen(tab).contains("\"" + service + "\""));
        tap(tab, service);
        Activity chat = started(ChatActivity.class);
        assertEquals(service, ((TextView) chat.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.GONE, chat.findViewById(R.id.ivMoreUserInfo).getVisibility());
    }

    /**
     * Three friend requests become three rows in the message centre. Agreeing to one adds the
     * friendship on the server, deleting another removes its row, and a select-all delete empties
     * both the list and the server's type=0 message list.
     */
    @Test
    public void messageCentreOpensAgreesAndDeletes() throws Exception {
        JSONObject alice = newAccount("Alice", "pw1");
        String a = alice.getString("userid"), me = session(alice);
        String[] peers = new String[3];
        for (int i = 0; i < 3; i++) {
            String name = new String[]{"Bob", "Carol", "Dave"}[i];
            peers[i] = newAccount(name, "pw").getString("userid");
            im(imLogin(peers[i]), "addFriend", "userID", a, "addWording", "Hi, it's " + name);
        }
        get("/index.php?g=App&m=Diyapp&a=adddevice&barcode=EG20210003" + me);

        Activity main = startAs(alice);
        View home = main.findViewById(R.id.neirong);
        waitUntil(() -> screen(home).contains("\"Egg\""));
        tap(home, "Egg");
        // Tapping the device starts an activity for a result, and the test answers it with
        // RESULT_OK so that the app goes on to open Function.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        Activity function = started(Function.class);
        tap(function, "Messages");
        Activity centre = started(MessageCenterActivity.class);
        ListView list = centre.findViewById(R.id.message_list);
        waitUntil(() -> list.getCount() == 3);

        clickRow(list, "Friend request from Bob");
        Activity details = started(MessageDetailsActivity.class);
        waitUntil(() -> screen(decor(details)).contains("\"Hi, it's Bob\""));
        tap(details, "Agree");
        waitUntil(details::isFinishing);
        assertTrue(im(imLogin(peers[0]), "getFriendList").toString().contains(a));
        clickRow(list, "Friend request from Carol");
        Activity details2 = started(MessageDetailsActivity.class);
        waitUntil(() -> screen(decor(details2)).contains("\"Hi, it's Carol\""));
        tap(details2, "Delete");
        waitUntil(details2::isFinishing);
        // The list only reloads on resume, so the resume is forced here; without it the count
        // would stay at 3.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(centre);
        waitUntil(() -> list.getCount() == 2);

        // A long press on the first row puts the list into selection mode, which the "Select all"
        // and "Delete" entries need.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        tap(centre, "Select all");
        tap(centre, "Delete");
        // The delete asks for confirmation in a dialog, whose queding button is looked up by its
        // string resource.
        tap(decor(ShadowDialog.getLatestDialog()), centre.getString(R.string.queding));
        waitUntil(() -> centre.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);
        assertEquals(0, get("/index.php?g=App&m=Diyapp&a=getmessagelist&type=0" + me).getJSONArray("data").length());
    }

    /**
     * The decor view is the window's root, so screen() and tap() on it also see views outside the
     * content layout.
     */
    static View decor(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    static View decor(Dialog dialog) {
        return dialog.getWindow().getDecorView();
    }

    /** Clicks the row of a list view that shows text, as a tap on it would. */
    static void clickRow(ListView list, String text) {
        // Only rows currently laid out as children are searched. The child index i is passed as
        // the adapter position, which matches only while the list is scrolled to its top.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (find(list.getChildAt(i), text) != null) {
                list.performItemClick(list.getChildAt(i), i, list.getItemIdAtPosition(i));
                return;
            }
        }
        // On a miss the error includes the whole list's screen() text, so the failure shows which
        // rows were present.
        throw new AssertionError("no row \"" + text + "\" in\n" + screen(list));
    }

    /** Signs a user in to the IM service as another phone would; answers the session token. */
    static String imLogin(String userId) {
        // A null token makes putOpt in im leave the token field out, which is how a login request
        // is sent. optString returns an empty string if the answer has no token.
        return ((JSONObject) im(null, "login", "userID", userId, "userSig", GenerateTestUserSig.genTestUserSig(userId),
                "sdkAppID", 1400525574)).optString("token");
    }

    /** An IM operation of that session; answers its data. */
    static Object im(String token, String op, Object... kv) {
        try {
            JSONObject in = new JSONObject().putOpt("token", token);
            // kv holds alternating key, value pairs. With an odd count, kv[i + 1] throws, and the
            // catch below reports that as an AssertionError.
            for (int i = 0; i < kv.length; i += 2) in.put((String) kv[i], kv[i + 1]);
            JSONObject out = post("/im/" + op, in);
            // The AssertionError thrown here is an Error, not an Exception, so it passes through
            // the catch below unwrapped.
            if (out.getInt("code") != 0) throw new AssertionError(op + ": " + out);
            // The result may be a JSONObject, a JSONArray or null, depending on the operation, so
            // callers cast it or call toString on it.
            return out.opt("data");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
