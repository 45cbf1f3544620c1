/*
 * Tests remote-control invitations end to end by letting the one app process play each phone in
 * turn while a Peer handles the other side's messages. Messages the app sends are picked up by the
 * Peer, with next taking one of a given type and received keeping them all. After switchTo signs
 * the app in as the other account, those messages are forwarded back in, so one process replays
 * both directions. Toy.writes records commands sent to the toy and is cleared before the checks
 * that need a clean record. The LoudMic shadow makes recording fail like a device does when
 * permission is missing or another recorder holds the microphone.
 */
package com.ixvaren.everlasting_love;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaRecorder;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.test.platform.app.InstrumentationRegistry;
import androidx.viewpager.widget.ViewPager;

import com.clj.fastble.Toy;
import com.ixvaren.everlasting_love.common.utils.PreferenceUtil;
import com.ixvaren.everlasting_love.module.hudong.CallInvitationActivity;
import com.ixvaren.everlasting_love.module.hudong.InitiateInvitationActivity;
import com.ixvaren.everlasting_love.module.hudong.VariousInteractiveActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Remote-control invitations and the interaction between two phones: the app runs as each account in turn, the other as a Peer. */
public class RemoteControlJobsTest extends PeerAccounts {
    /**
     * Set by inSession. Afterwards the app is Ann and peer is Bob, and annSide and bobSide are the
     * interaction screens each side reached.
     */
    private JSONObject ann, bob;
    private Peer peer;
    private VariousInteractiveActivity annSide, bobSide;

    /** Ann invites Bob from her friend list, Bob's phone rings and he accepts; at the end the app is Ann's phone, the Peer Bob. */
    private void inSession() throws Exception {
        ann = newAccount("Ann", "pw1");
        bob = newAccount("Bob", "pw2");
        befriend(ann, bob);
        peer = new Peer(bob.getString("userid"));
        InitiateInvitationActivity inviting = inviteFirstFriend(startAs(ann));
        // The first connect message carries the app's room number as its data.
        JSONObject connect = peer.next("connect");
        assertEquals(MuSeApplication.roomNumber, connect.getString("data"));

        // switchTo signs the app in as Bob and returns the Peer for the other side. The toy is
        // connected before the saved connect is forwarded in.
        peer = switchTo(bob, peer);
        toyConnected();
        peer.forward(connect);
        CallInvitationActivity call = started(CallInvitationActivity.class);
        waitUntil(() -> "Ann".contentEquals(((TextView) call.findViewById(R.id.nickName)).getText()));
        // While the call screen rings, the phone vibrates.
        assertTrue(shadowOf((Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
        tap(call, "Accept");
        bobSide = started(VariousInteractiveActivity.class);
        // Accepting sends Igree, which is kept to forward to Ann.
        JSONObject agreed = peer.next("Igree");

        peer = switchTo(ann, peer);
        // Back as Ann, the forwarded acceptance opens her interaction screen and finishes the
        // inviting screen.
        peer.forward(agreed);
        annSide = started(VariousInteractiveActivity.class);
        assertTrue(inviting.isFinishing());
    }

    @Test
    public void anAcceptedInvitationBringsBothPhonesToTheInteraction() throws Exception {
        inSession();
        // Toy.writes is not cleared between switches, so the toy check here covers what Bob's side
        // wrote. The start tip is read from Bob's barrage list.
        assertTrue(toyGot(0, 0));
        assertTrue(screen(bobSide.findViewById(R.id.barrage_list)).contains(bobSide.getString(R.string.hudong_start_tip)));
    }

    @Test
    public void theControllersCommandsReachThePartnersToyChatShowsOnBothAndClosingEndsBoth() throws Exception {
        // The accelerometer is added before inSession so that it already exists when the
        // interaction screen looks for it.
        ShadowSensorManager sensors = shadowOf((SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE));
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        sensors.addSensor(accelerometer);
        inSession();
        // As the controller, Ann sends a tap pattern. Next, the page-1 listener gets a z reading
        // of 32, and the test waits for a CustomControlPattern message before sending a reading of
        // 9.
        annSide.findViewById(R.id.wave_03_Tap).performClick();
        ViewPager pages = annSide.findViewById(R.id.vp_hudong);
        pages.setCurrentItem(1, false);
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{0, 0, 32}).build());
        waitUntil(() -> peer.received.toString().contains("CustomControlPattern"));
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{0, 0, 9}).build());
        // On page 3, a touch goes to the GL surface, and the looper clock then advances 400 ms so
        // delayed work from the touch runs.
        pages.setCurrentItem(3, false);
        long now = SystemClock.uptimeMillis();
        annSide.findViewById(R.id.mGLSurfaceView).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 0, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        ((EditText) annSide.findViewById(R.id.et_chat)).setText("hello");
        tap(annSide, "Send");
        waitUntil(() -> shows(annSide.findViewById(R.id.barrage_list), "Ann: hello"));
        tap(annSide, "End");
        assertTrue(annSide.isFinishing());
        waitUntil(() -> peer.received.toString().contains("\"close\""));
        // Everything Ann sent is copied before her screen is destroyed, to replay to Bob in the
        // same order.
        List<JSONObject> fromAnn = new ArrayList<>(peer.received);
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation(); // Ann's phone destroys the finished screen
        instrumentation.callActivityOnPause(annSide);
        instrumentation.callActivityOnStop(annSide);
        instrumentation.callActivityOnDestroy(annSide);

        peer = switchTo(bob, peer);
        // Cleared so the checks below see only the writes caused by the replayed messages.
        Toy.writes.clear();
        for (JSONObject m : fromAnn) peer.forward(m);
        // The replayed close must finish Bob's screen with the close tip. The tap, shake and touch
        // commands must each have reached his toy, and the chat line must show on his side too.
        waitUntil(bobSide::isFinishing);
        assertEquals(bobSide.getString(R.string.hudong_close_tip), ShadowToast.getTextOfLatestToast());
        assertTrue(toyGot(3, 0) && toyGot(3, 1) && toyGot(9, 1));
        waitUntil(() -> shows(bobSide.findViewById(R.id.barrage_list), "Ann: hello"));
    }

    /** The app is this phone; the Peer invites it, and it accepts. */
    private VariousInteractiveActivity acceptedFrom(Peer inviter, String name) throws Exception {
        // The Peer sends connect to the userid this phone has stored in preferences, with a fixed
        // room value as the data.
        inviter.send(PreferenceUtil.getString("userid", ""), "connect", "12345678");
        CallInvitationActivity call = started(CallInvitationActivity.class);
        waitUntil(() -> name.contentEquals(((TextView) call.findViewById(R.id.nickName)).getText()));
        tap(call, "Accept");
        return started(VariousInteractiveActivity.class);
    }

    /** Bob, with the toy connected and the microphone free, has accepted Ann's invitation. */
    private VariousInteractiveActivity toyOwnerInteracting() throws Exception {
        // holder is static, so a recorder from an earlier test could still hold it and make start
        // throw; it is cleared first.
        LoudMic.holder = null;
        JSONObject ann = newAccount("Ann", "pw1"), bob = newAccount("Bob", "pw2");
        Peer peer = new Peer(ann.getString("userid"));
        startAs(bob);
        toyConnected();
        return acceptedFrom(peer, "Ann");
    }

    /**
     * A microphone that hears a loud sound and, as on a phone, can be held by one recorder at a time
     * and is reached only with RECORD_AUDIO granted.
     */
    @Implements(MediaRecorder.class)
    public static class LoudMic extends ShadowMediaRecorder {
        /**
         * The one LoudMic currently recording, shared by every instance like a device's single
         * microphone. start refuses while it is set, and release clears it only when this instance
         * holds it.
         */
        static LoudMic holder;
        private boolean recording;

        @Implementation
        protected void setAudioSource(int source) {
            // Checked in setAudioSource, the first configuration call, so a missing permission
            // fails before recording starts.
            if (RuntimeEnvironment.getApplication().checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                throw new RuntimeException("setAudioSource failed.");
            }
            super.setAudioSource(source);
        }

        @Implementation
        protected void setOutputFormat(int format) {
            // STATE_INITIAL means no source has been set yet, so setOutputFormat must come after
            // setAudioSource.
            if (getState() == STATE_INITIAL) throw new IllegalStateException("no audio source");
            super.setOutputFormat(format);
        }

        @Implementation
        protected void start() {
            if (holder != null) throw new RuntimeException("start failed.");
            // holder is set only after super.start returns, so a start that throws leaves the
            // microphone free.
            super.start();
            holder = this;
            recording = true;
        }

        @Implementation
        protected void release() {
            super.release();
            if (holder == this) holder = null;
            recording = false;
        }

        @Implementation
        protected int getMaxAmplitude() {
            // Valid only between start and release. While recording, it always reports 20000.
            if (!recording) throw new IllegalStateException("not recording");
            return 20000;
        }
    }

    @Test
    @Config(shadows = LoudMic.class)
    public void thePartnersSoundPageDrivesItsOwnToyEachTimeItIsShown() throws Exception {
        ViewPager pages = toyOwnerInteracting().findViewById(R.id.vp_hudong);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // Runs twice to show the sound page starts again on each showing. Page 2 must produce the
        // toy write checked by toyGot(6, 1), and leaving it for page 0 must produce the write
        // checked by toyGot(0, 0).
        for (int shown = 0; shown < 2; shown++) {
            Toy.writes.clear();
            pages.setCurrentItem(2, false);
            waitUntil(() -> toyGot(6, 1));
            pages.setCurrentItem(0, false);
            assertTrue(toyGot(0, 0));
        }
    }

    @Test
    @Config(shadows = LoudMic.class)
    public void theSoundPageAsksForTheMicOnceAndOutlivesAMicItCannotUse() throws Exception {
        VariousInteractiveActivity interacting = toyOwnerInteracting();
        ViewPager pages = interacting.findViewById(R.id.vp_hudong);
        while (permissionDialog(interacting) != null) ; // the main screen's, left open
        // Showing page 2 without RECORD_AUDIO raises a permission request; the dialog intent says
        // which permissions it asks for.
        pages.setCurrentItem(2, false);
        Intent dialog = permissionDialog(interacting);
        String[] asked = dialog.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        shadowOf(interacting).receiveResult(dialog, Activity.RESULT_OK, new Intent() // denied, and not to be asked again
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, asked).putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{PackageManager.PERMISSION_DENIED}));
        shadowOf(Looper.getMainLooper()).idle();
        // Once the denial arrives, no further request is raised.
        assertNull(permissionDialog(interacting));

        // Showing page 2 again raises one more request, which ends with no result data.
        pages.setCurrentItem(0, false);
        pages.setCurrentItem(2, false);
        shadowOf(interacting).receiveResult(permissionDialog(interacting), Activity.RESULT_CANCELED, null); // the dialog is dismissed
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        LoudMic.holder = Shadow.extract(new MediaRecorder()); // another app records
        pages.setCurrentItem(0, false);
        pages.setCurrentItem(2, false);
        // A real sleep and then an idle give the page's recording attempt time to run against the
        // held microphone. The test continues only if the page survives it.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();

        // With the microphone free and the permission granted, a fresh showing must drive the toy
        // again.
        LoudMic.holder = null;
        Toy.writes.clear();
        pages.setCurrentItem(0, false);
        pages.setCurrentItem(2, false);
        waitUntil(() -> toyGot(6, 1));
    }

    @Test
    public void theInviterIsToldWhenTheFriendIsOfflineRefusesOrIsBusy() throws Exception {
        // No Peer exists for Bob yet, so the invitation finds him offline and the inviting screen
        // finishes with offline_tip.
        JSONObject ann = newAccount("Ann", "pw1"), bob = newAccount("Bob", "pw2");
        befriend(ann, bob);
        MainActivity main = startAs(ann);
        InitiateInvitationActivity inviting = inviteFirstFriend(main);
        waitUntil(inviting::isFinishing);
        assertEquals(main.getString(R.string.offline_tip), ShadowToast.getTextOfLatestToast());

        Peer peer = new Peer(bob.getString("userid"));
        // Each answer type the Peer sends back, paired with the toast Ann should see: no gives
        // no_tip, and busyBustling gives other_line_busy.
        String[][] answers = {{"no", main.getString(R.string.no_tip)}, {"busyBustling", main.getString(R.string.other_line_busy)}};
        for (String[] answer : answers) {
            InitiateInvitationActivity again = inviteFirstFriend(main);
            peer.next("connect");
            peer.send(ann.getString("userid"), answer[0], "0000");
            waitUntil(again::isFinishing);
            assertEquals(answer[1], ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void theInviteeSeesACancelCanRefuseAndAnswersBusyWhileInteracting() throws Exception {
        JSONObject ann = newAccount("Ann", "pw1"), bob = newAccount("Bob", "pw2");
        Peer peer = new Peer(ann.getString("userid"));
        startAs(bob);
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).sendBroadcast(new Intent("webSocketConnect")); // as each IM login does
        Vibrator vibrator = (Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
        peer.send(bob.getString("userid"), "connect", "12345678");
        CallInvitationActivity call = started(CallInvitationActivity.class);
        // One connect must not start a second call screen.
        assertNotStarted(CallInvitationActivity.class);
        // cancel finishes the ringing screen, shows cancel_tip and stops the vibration.
        peer.send(bob.getString("userid"), "cancel", "0000");
        waitUntil(call::isFinishing);
        assertEquals(call.getString(R.string.cancel_tip), ShadowToast.getTextOfLatestToast());
        assertFalse(shadowOf(vibrator).isVibrating());

        peer.send(bob.getString("userid"), "connect", "12345678");
        CallInvitationActivity again = started(CallInvitationActivity.class);
        waitUntil(() -> "Ann".contentEquals(((TextView) again.findViewById(R.id.nickName)).getText()));
        tap(again, "Refuse");
        // Refusing sends no, carrying Bob's userid.
        assertEquals(bob.getString("userid"), peer.next("no").getString("userid"));
        assertTrue(again.isFinishing());

        // While Bob is interacting, a new connect is answered with busyBustling addressed to Ann's
        // userid, and no call screen opens.
        acceptedFrom(peer, "Ann");
        peer.send(bob.getString("userid"), "connect", "87654321");
        assertEquals(ann.getString("userid"), peer.next("busyBustling").getString("recvuserid"));
        assertNotStarted(CallInvitationActivity.class);
    }
}
