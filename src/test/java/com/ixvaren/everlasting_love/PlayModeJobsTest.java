/*
 * Opens the play screens of a connected toy and checks the bytes each control sends. wrote checks
 * a characteristic and two bytes, sent and toyGot style checks look at Toy.writes, and stops
 * checks a stop followed by silence. Helpers tap pattern tiles, grid buttons, the drawing pad and
 * the heating and discharge switches. The gif and tile fields carry the last tapped tile out of
 * tiles() for the page-change check that follows. An @After hook removes the constant microphone
 * source so it cannot reach later tests.
 */
package com.ixvaren.everlasting_love;

import static com.ixvaren.everlasting_love.DeviceJobsTest.open;
import static com.ixvaren.everlasting_love.DeviceJobsTest.wrote;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioButton;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.clj.fastble.Toy;
import com.cunoraz.gifview.library.GifView;
import com.ixvaren.everlasting_love.common.utils.EditDialog;
import com.ixvaren.everlasting_love.common.utils.HorizontalListView;
import com.ixvaren.everlasting_love.common.utils.ListDataSave;
import com.ixvaren.everlasting_love.kegelexercise.KegelExercise;
import com.ixvaren.everlasting_love.module.quwan.MusicalPage;
import com.ixvaren.everlasting_love.module.quwan.VibratorEggClassic;
import com.ixvaren.everlasting_love.module.quwan.VideoShockMode;
import com.ixvaren.everlasting_love.module.quwan.slide_control.DelimitActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.Arrays;

import xyz.doikki.videocontroller.component.PrepareView;
import xyz.doikki.videoplayer.player.VideoView;

/** The play screens of a connected toy: what a tap, a page change or a level sends to it. */
public class PlayModeJobsTest extends RunningApp {

    /** Every pattern screen: a tile starts its pattern, the same tile stops it, leaving the page stops the toy. */
    @Test
    public void patternTilesStartAndStopTheirMotorAndLeavingThePageStops() throws Exception {
        // The "Multi" device offers every pattern fragment in one pager, so a single loop can
        // visit all of them.
        Function function = open("MX20210004", "Multi");
        ViewPager pager = function.findViewById(R.id.vp);
        FragmentPagerAdapter pages = (FragmentPagerAdapter) pager.getAdapter();
        int screens = 0;
        for (int i = 0; i < pages.getCount(); i++) {
            pager.setCurrentItem(i);
            View page = pages.getItem(i).getView();
            // The fragment's simple class name picks the tile ids and command bytes of its rows.
            // Other fragments hit default and are neither tapped nor counted.
            switch (pages.getItem(i).getClass().getSimpleName()) {
                case "SingleShockMode":
                case "SingleShockMode6":
                case "SingleShockMode_Voice":
                case "SingleShockAndSliderMode":
                    // For example, wave_01..wave_06 start with 0x01..0x06, and each stops with
                    // 0x00.
                    tiles(page, "wave_%02d", 1, 6, 0x01, 0x00);
                    break;
                case "SingleShockMode_6_Alone":
                    // Two rows, wave_10..wave_12 and wave_101..wave_121, both start from 0x01, so
                    // the first tile of each row sends 0x01.
                    tiles(page, "wave_1%d", 0, 2, 0x01, 0x00);
                    tiles(page, "wave_1%d1", 0, 2, 0x01, 0x00);
                    break;
                case "SingleShockMode_12_Alone":
                case "SingleShockMode_12_Rotate":
                    // The second call starts its numbering at 10, so wave_10 sends 0x41 and
                    // wave_12 sends 0x43. Each row has its own stop byte, 0x30 or 0x40.
                    tiles(page, "wave_%02d", 1, 9, 0x31, 0x30);
                    tiles(page, "wave_%02d", 10, 12, 0x41, 0x40);
                    break;
                case "MoreShockMode":
                case "MoreShockMode12":
                case "MoreShockMode15":
                case "MoreShockMode18_Discharge":
                case "MoreShockMode18_Telescopic":
                case "MoreShockMode_Electric":
                case "MoreShockMode_Sway":
                case "MoreShockMode_Voice":
                case "SingleShockMode18":
                case "CombinationShockMode":
                    tiles(page, "first_wave_%02d", 1, 6, 0x31, 0x30);
                    tiles(page, "wave_%02d", 1, 6, 0x41, 0x40);
                    break;
                // Pages with no tiles skip the tap and page-change check below, so they do not add
                // to screens.
                default:
                    continue;
            }
            screens++;
            // This tap restarts the last tile tiles() stopped, so the page change below has a
            // running pattern to stop.
            tile.performClick();
            pager.setCurrentItem(i + 1);
            // Leaving the page must both halt the tile's animation and send 0x00 0x00 to aaa1.
            assertFalse(gif.isPlaying());
            wrote("aaa1", 0, 0);
        }
        // The count of 17 makes the test fail if a pattern fragment is dropped or renamed, since
        // it would then fall into default.
        assertEquals(17, screens);
    }

    /**
     * A visitor adds the "Cup" device from the add-device sheet. Opening it sends 0 3, and the
     * tile taps then change the first byte, the second byte, or both.
     */
    @Test
    public void telescopicModeSendsStrengthAndFrequency() throws Exception {
        MainActivity main = visitor();
        main.findViewById(R.id.add_device).performClick();
        sheetItem(2);
        DeviceJobsTest.bluetoothOn("WB-01");
        DeviceJobsTest.row(main, "Cup").performClick();
        Function function = started(Function.class);
        wrote("aaa1", 0, 3);
        function.findViewById(R.id.wave_04_Tap).performClick();
        wrote("aaa1", 1, 3);
        function.findViewById(R.id.wave_01_Tap).performClick();
        // After wave_01 the second byte stays at 2 for the later taps, and a second wave_09 tap
        // clears only the first byte.
        wrote("aaa1", 1, 2);
        function.findViewById(R.id.wave_09_Tap).performClick();
        wrote("aaa1", 6, 2);
        function.findViewById(R.id.wave_09_Tap).performClick();
        wrote("aaa1", 0, 2);
    }

    @Test
    public void commonClassicModeSendsTheButtonsOfTheProductsGroups() throws Exception {
        // The "Wand" product defines two button groups, shown as two rows of the modeList
        // RecyclerView.
        Function function = open("WB20210002", "Wand");
        RecyclerView groups = function.findViewById(R.id.modeList);
        waitUntil(() -> groups.getChildCount() == 2);
        assertTrue(screen(groups).contains("\"Suction\""));
        // Tapping the same button twice toggles it: group 0 button 1 sends 0x02 and then 0x00.
        button(groups, 0, 1);
        wrote("aaa1", 0x02, 0);
        button(groups, 0, 1);
        wrote("aaa1", 0x00, 0);
        button(groups, 1, 0);
        wrote("aaa1", 0x31, 0);
        ViewPager pager = function.findViewById(R.id.vp);
        pager.setCurrentItem(1);
        // Changing page writes 0x00 even though group 1's button is still pressed.
        wrote("aaa1", 0x00, 0);
        pager.setCurrentItem(0);
        // Once back on the page and idle, the same button must send its start code 0x31 again,
        // which shows that leaving the page cleared its pressed state.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        button(groups, 1, 0);
        wrote("aaa1", 0x31, 0);
        button(groups, 1, 0);
        wrote("aaa1", 0x30, 0);
    }

    @Test
    public void videoModePlaysATypedOrChosenVideoBesideTheClassicPage() throws Exception {
        // The video page's index is found by its class, so the test does not depend on where it
        // sits in the pager.
        Function function = open("MX20210004", "Multi");
        ViewPager pager = function.findViewById(R.id.vp);
        int page = 0;
        while (!(((FragmentPagerAdapter) pager.getAdapter()).getItem(page) instanceof VideoShockMode)) page++;
        pager.setCurrentItem(page);
        View video = ((FragmentPagerAdapter) pager.getAdapter()).getItem(page).getView();
        VideoView player = video.findViewById(R.id.player);
        String url = server.url() + "/files/clip.mp4";
        // MediaInfo(60000, 0) gives the URL a 60-second length and no preparation delay, so the
        // shadow player can prepare and play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 0));
        ((EditText) video.findViewById(R.id.content)).setText(url);
        find(video, PrepareView.class).performClick();
        waitUntil(player::isPlaying);
        // A pattern tile on the video page sends its start code while the video plays.
        video.findViewById(R.id.first_wave_01_Tap).performClick();
        wrote("aaa1", 0x31, 0);
        // Leaving the page pauses the player and sends 0 0, just like the pattern pages.
        pager.setCurrentItem(page + 1);
        assertFalse(player.isPlaying());
        wrote("aaa1", 0, 0);

        pager.setCurrentItem(page);
        // playBtn asks for a video with ACTION_PICK. The picked content URI gets the same media
        // info before the result is delivered, so it can play too.
        video.findViewById(R.id.playBtn).performClick();
        Intent pick = shadowOf(function).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        String chosen = "content://media/external/video/media/7";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(chosen), new ShadowMediaPlayer.MediaInfo(60000, 0));
        shadowOf(function).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse(chosen)));
        waitUntil(player::isPlaying);
    }

    @Test
    public void fingerDrawnPatternsAreRecordedPlayedRenamedAndDeleted() throws Exception {
        // The drawing list is the last page of the pager, and adding a drawing first stops the toy
        // with 0 0.
        Function function = open("MX20210004", "Multi");
        ViewPager pager = function.findViewById(R.id.vp);
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        View list = ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getAdapter().getCount() - 1).getView();
        list.findViewById(R.id.add_delimit).performClick();
        wrote("aaa1", 0, 0);
        DelimitActivity draw = started(DelimitActivity.class);
        View pad = draw.findViewById(R.id.mGLSurfaceView);
        int h = draw.getResources().getDisplayMetrics().heightPixels;
        // Height selects the level: touching at 5% of the pad's height sends 9 1, and moving to
        // 75% sends 2 1.
        touch(pad, MotionEvent.ACTION_DOWN, h * 0.05f);
        wrote("aaa1", 9, 1);
        touch(pad, MotionEvent.ACTION_MOVE, h * 0.75f);
        wrote("aaa1", 2, 1);
        touch(pad, MotionEvent.ACTION_UP, h * 0.75f);
        tap(draw, "Save");
        // The name dialog's EditText and positive button are used through its mMsgEt and mPosBtn
        // fields.
        EditDialog name = (EditDialog) ShadowDialog.getLatestDialog();
        name.mMsgEt.setText("Tide");
        name.mPosBtn.performClick();
        ListView rows = list.findViewById(R.id.message_list);
        waitUntil(() -> rows.getCount() == 1);
        assertTrue(screen(list).contains("#title \"Tide\""));

        // Writes are cleared so that indices 0..2 are the playback's first three frames.
        Toy.writes.clear();
        View play = rows.getChildAt(0).findViewById(R.id.control_delimit);
        play.performClick();
        waitUntil(() -> Toy.writes.size() >= 3);
        // Playback sends 9, 2 and then 9 again, each with second byte 1; the third write repeats
        // the first level.
        for (int i = 0; i < 3; i++) assertArrayEquals(new byte[]{(byte) (i == 1 ? 2 : 9), 1}, Toy.writes.get(i).data);
        // A second tap stops playback. Over the next 500 ms plus an idle of the main looper, no
        // further write may arrive.
        play.performClick();
        int sent = Toy.writes.size();
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(sent, Toy.writes.size());

        rows.getOnItemLongClickListener().onItemLongClick(rows, rows.getChildAt(0), 0, 0);
        sheetItem(0);
        EditDialog rename = (EditDialog) ShadowDialog.getLatestDialog();
        rename.mMsgEt.setText("Tide");
        rename.mPosBtn.performClick();
        // Renaming to the same name keeps the stored entry, and the ad_love AllFrequency list
        // holds it as Tide=[9, 2, -1].
        assertTrue(new ListDataSave(function, "ad_love").getDataList("AllFrequency").toString().contains("Tide=[9, 2, -1]"));
        rows.getChildAt(0).findViewById(R.id.control_delimit).performClick();
        waitUntil(() -> Toy.writes.size() > sent);
        // The deletion starts while playback is running, so the 1300 ms wait below checks that
        // deleting also ends the writes.
        rows.getOnItemLongClickListener().onItemLongClick(rows, rows.getChildAt(0), 0, 0);
        sheetItem(1);
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "OK");
        int left = Toy.writes.size();
        Thread.sleep(1300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(left, Toy.writes.size());
        assertEquals(View.VISIBLE, list.findViewById(R.id.empty_view).getVisibility());
        // Once deleted, the stored list reads back as one empty map, and the empty view is shown.
        assertEquals("[{}]", new ListDataSave(function, "ad_love").getDataList("AllFrequency").toString());
    }

    @Test
    public void microphoneRhythmDrivesTheToyUntilStopped() throws Exception {
        // Every sample read from the microphone is 1000, and each read fills the whole request, so
        // the rhythm mode always hears steady sound.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] audioData, int offsetInShorts, int sizeInShorts, boolean isBlocking) {
                Arrays.fill(audioData, offsetInShorts, offsetInShorts + sizeInShorts, (short) 1000);
                return sizeInShorts;
            }
        });
        // RECORD_AUDIO is granted before launch, so the rhythm pages can open the microphone
        // without a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        DeviceJobsTest.owner("WB20210002", "KG20210001");
        DeviceJobsTest.bluetoothOn("WB-01");
        launch();
        MainActivity main = started(MainActivity.class);
        DeviceJobsTest.row(main, "Wand").performClick();
        Function wand = started(Function.class);
        ViewPager pager = wand.findViewById(R.id.vp);
        pager.setCurrentItem(2);
        // Page 2 of the Wand's pager reacts to the sound, and the test waits until its last write
        // is 6 1.
        waitUntil(() -> sent(6, 1));
        // Changing page must send 0 0 first and then nothing more.
        stops(() -> pager.setCurrentItem(1));
        wand.closeFunction(null);

        tapLater(DeviceJobsTest.row(main, "Kegel Trainer"));
        tapLater(started(Function.class).findViewById(R.id.to_kegel));
        KegelExercise kegel = started(KegelExercise.class);
        kegel.findViewById(R.id.discover).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // An activity with a MAIN/LAUNCHER filter is registered, so the musical page's app list
        // has exactly one entry to tap.
        ComponentName player = new ComponentName("org.example.player", "org.example.player.Main");
        ShadowPackageManager apps = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        apps.addActivityIfNotPresent(player);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        apps.addIntentFilterForActivity(player, launcher);
        kegel.findViewById(R.id.musical_pattern).performClick();
        MusicalPage music = started(MusicalPage.class);
        waitUntil(() -> sent(6, 1));
        stops(() -> music.findViewById(R.id.music_listen).performClick());
        HorizontalListView list = music.findViewById(R.id.allAppList);
        waitUntil(() -> list.getAdapter().getCount() == 1);
        // Tapping that entry must start the registered component.
        list.getOnItemClickListener().onItemClick(list, null, 0, 0);
        assertEquals(player, shadowOf(music).getNextStartedActivity().getComponent());
    }

    @Test
    public void heatingAndDischargeButtonsSwitchOnAndOff() throws Exception {
        // With Multi and Kegel Trainer owned, heating and discharge are checked on Multi's
        // Function screen and then again on the Kegel classic screen.
        DeviceJobsTest.owner("MX20210004", "KG20210001");
        DeviceJobsTest.bluetoothOn("WB-01");
        launch();
        MainActivity main = started(MainActivity.class);
        DeviceJobsTest.row(main, "Multi").performClick();
        Function multi = started(Function.class);
        ImageButton heating = multi.findViewById(R.id.heating_btn), discharge = multi.findViewById(R.id.discharge_btn);
        switches(heating, R.mipmap.heating_h, new byte[]{1, 1}, R.mipmap.heating_n, new byte[]{0, 1});
        // Discharge uses 0x27 0 for on and 0x26 0 for off on aaa3, while heating uses 1 1 and 0 1.
        switches(discharge, R.mipmap.discharge_h, new byte[]{0x27, 0}, R.mipmap.discharge_n, new byte[]{0x26, 0});
        multi.closeFunction(null);

        tapLater(DeviceJobsTest.row(main, "Kegel Trainer"));
        tapLater(started(Function.class).findViewById(R.id.to_kegel));
        KegelExercise kegel = started(KegelExercise.class);
        kegel.findViewById(R.id.discover).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        kegel.findViewById(R.id.classic_pattern).performClick();
        // The classic screen is built from the intent kegel started, since Robolectric does not
        // launch it. setup() takes it through create, start and resume.
        ActivityController<VibratorEggClassic> screen = Robolectric.buildActivity(VibratorEggClassic.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        VibratorEggClassic classic = screen.get();
        shadowOf(Looper.getMainLooper()).idle();
        classic.findViewById(R.id.wave_01_Tap).performClick();
        wrote("aaa1", 0x01, 0);
        switches(classic.findViewById(R.id.heating_btn), R.mipmap.heating_h, new byte[]{1, 1}, R.mipmap.heating_n, new byte[]{0, 1});
        // This third tap turns heating on again, so destroying the screen later has heating to
        // switch off.
        classic.findViewById(R.id.heating_btn).performClick();
        ((RadioButton) classic.findViewById(R.id.more_shock_mode)).setChecked(true);
        // Checking more_shock_mode must make add_delimit visible.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, classic.findViewById(R.id.add_delimit).getVisibility());
        int from = Toy.writes.size();
        // Tearing the screen down must produce at least two writes. The last is 0 1 on aaa3 to
        // turn heating off, and the one before it is 0 0.
        screen.pause().stop().destroy();
        waitUntil(() -> Toy.writes.size() >= from + 2);
        wrote("aaa3", 0, 1);
        assertArrayEquals(new byte[]{0, 0}, Toy.writes.get(Toy.writes.size() - 2).data);
    }

    /** Two taps on a heating or discharge button: on, then off, each written to aaa3 and shown on the button. */
    private static void switches(ImageButton button, int onIcon, byte[] on, int offIcon, byte[] off) {
        // Each tap is checked twice: the button's image, read through the resource id its drawable
        // was created from, and the aaa3 write.
        button.performClick();
        waitUntil(() -> shadowOf(button.getDrawable()).getCreatedFromResId() == onIcon);
        wrote("aaa3", on[0], on[1]);
        button.performClick();
        waitUntil(() -> shadowOf(button.getDrawable()).getCreatedFromResId() == offIcon);
        wrote("aaa3", off[0], off[1]);
    }

    /** The toy's last write was these bytes to aaa1. */
    private static boolean sent(int... bytes) {
        // Only the data is compared, not the characteristic, so a matching write to any
        // characteristic counts.
        Toy.Write last = Toy.writes.isEmpty() ? null : Toy.writes.get(Toy.writes.size() - 1);
        return last != null && last.data.length == 2 && last.data[0] == bytes[0] && last.data[1] == bytes[1];
    }

    /** The action writes the stop code, after which the toy gets nothing more. */
    private static void stops(Runnable action) throws InterruptedException {
        // from is the index the action's first write will take.
        int from = Toy.writes.size();
        action.run();
        // The sleep lets background writes land, and the idle runs any work they posted to the
        // main looper.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        // The first write after the action must be the stop code 0 0.
        assertArrayEquals(new byte[]{0, 0}, Toy.writes.get(from).data);
        int sent = Toy.writes.size();
        // Over another 300 ms the count must not grow, which shows the rhythm loop has ended.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(sent, Toy.writes.size());
    }

    @After
    public void silence() {
        // The constant source set in the microphone test is cleared here, so later tests read from
        // the default source.
        ShadowAudioRecord.clearSource();
    }

    /** A finger on the drawing pad at height y, held for one sample. */
    private static void touch(View pad, int action, float y) {
        // One event at x 100 with both times 0, so only its action and y matter to the pad.
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 100, y, 0));
        // Advancing the main looper 400 ms lets the pad take its sample and send the level.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    private static void button(RecyclerView groups, int group, int button) {
        // groups' child index is the group, and each group's GridView holds its buttons. The
        // position doubles as the item id.
        GridView grid = groups.getChildAt(group).findViewById(R.id.myGridView);
        grid.performItemClick(grid.getChildAt(button), button, button);
    }

    /**
     * Set by tiles() to the last tile it tapped, for the page-change check in the first test.
     */
    private GifView gif;
    private View tile;

    /** Taps tiles first..last of one row twice each: the first tap starts its pattern, the second stops the row. */
    private void tiles(View page, String name, int first, int last, int code, int stop) {
        // The tile's start code is code plus its offset from first. With first 1 and code 0x01,
        // wave_04 sends 0x04.
        for (int k = first; k <= last; k++) {
            String id = String.format(name, k);
            // Ids are looked up by name in the app's package, so a missing id gives a null gif and
            // fails at getParent.
            gif = page.findViewById(page.getResources().getIdentifier(id, "id", "com.ixvaren.everlasting_love"));
            // The click listener sits on the GifView's parent, so that parent is what gets tapped.
            tile = (View) gif.getParent();
            tile.performClick();
            assertTrue(id, gif.isPlaying());
            wrote("aaa1", code + k - first, 0);
            tile.performClick();
            assertFalse(id, gif.isPlaying());
            // Every tile of a row stops with the same stop byte, whichever pattern it started.
            wrote("aaa1", stop, 0);
        }
    }
}
