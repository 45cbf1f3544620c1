/*
 * Drives the Kegel trainer screens under Robolectric. Each test sets up an owner with the toy in
 * range, opens MainActivity, taps the Kegel Trainer row into Function and then into KegelExercise.
 * From there it checks the tabs, the course choice, the guide, live training, the statistics and
 * the discover modes. The clock is fixed at DEC_30_2024 before each test, and course state lives
 * in PreferenceUtil and the ListDataSave store "ad_love"; tests seed these before opening screens
 * and read them back afterwards. Pressure readings are fed through Toy.notifyValue, and commands
 * the app sends are counted in Toy.writes. Screens come from open(), which records each controller
 * so closeScreens can end it.
 */
package com.ixvaren.everlasting_love;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.SoundPool;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.clj.fastble.Toy;
import com.ixvaren.everlasting_love.common.utils.ListDataSave;
import com.ixvaren.everlasting_love.common.utils.PreferenceUtil;
import com.ixvaren.everlasting_love.kegelexercise.KegelExercise;
import com.ixvaren.everlasting_love.kegelexercise.exercise.Curriculum;
import com.ixvaren.everlasting_love.kegelexercise.exercise.IntroductoryGuide;
import com.ixvaren.everlasting_love.kegelexercise.exercise.StartKegel;
import com.ixvaren.everlasting_love.kegelexercise.statistics.ScoreExplain;
import com.ixvaren.everlasting_love.module.quwan.MusicalPage;
import com.ixvaren.everlasting_love.module.quwan.VibratorEggClassic;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** The Kegel trainer's jobs, from the play tab on; the Kegel screens read the app's (Robolectric's) clock. */
@Config(instrumentedPackages = "com.ixvaren.everlasting_love.kegelexercise")
public class KegelJobsTest extends RunningApp {
    /** 2024-12-30 12:00 UTC: a Monday that already belongs to week-year 2025. */
    private static final long DEC_30_2024 = 1735560000000L;
    /**
     * Newest first, so closeScreens ends screens in the reverse order of opening.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setClock() {
        // Dates the app writes, such as "2024-12-30" in the store and in LastTrainTime, follow
        // from this setting.
        SystemClock.setCurrentTimeMillis(DEC_30_2024);
    }

    @Test
    public void kegelDeviceOpensKegelExerciseWithThreeTabs() throws Exception {
        kegelOwner();
        launch();
        MainActivity main = open(MainActivity.class).get();
        Function function = tapKegelTrainer(main);
        // The whole screen dump is the failure message, so a failing run shows what was on screen.
        String shown = screen(function.getWindow().getDecorView());
        assertTrue(shown, shown.contains("#tv_tab_title \"Kegel\"") && shown.contains("#to_kegel"));
        KegelExercise k = toKegel(function).get();
        // Function finishes once it hands over to KegelExercise.
        assertTrue(function.isFinishing());
        assertEquals("Exercise", shownTab(k));
        assertEquals("Beginner course", text(k, R.id.exercise_title));
        ImageButton link = k.findViewById(R.id.connect_btn);
        assertEquals(R.mipmap.device_master, shadowOf(link.getDrawable()).getCreatedFromResId());
        k.findViewById(R.id.statistics).performClick();
        // idle lets the fragment change commit and lay out before shownTab reads it.
        idle();
        assertEquals("Statistics", shownTab(k));
        k.findViewById(R.id.discover).performClick();
        idle();
        assertEquals("Discover", shownTab(k));
        k.findViewById(R.id.exercise).performClick();
        idle();
        assertEquals("Exercise", shownTab(k));
    }

    @Test
    public void curriculumSetsLevelAndDaysAndSoundSwitchHolds() throws Exception {
        kegelOwner();
        // With 13 days stored for level 1, the tip must read 13 of 14, so the beginner course
        // counts 14 days.
        PreferenceUtil.commitInt("1_Time", 13);
        PreferenceUtil.commitInt("2_Time", 21);
        ActivityController<KegelExercise> kc = toKegel(tapKegelTrainer(main().get()));
        KegelExercise k = kc.get();
        assertEquals("Completed 13 of 14 days", text(k, R.id.trainTip));
        tapLater(k.findViewById(R.id.curriculum_btn));
        Curriculum c = open(Curriculum.class).get();
        // KegelExercise is paused and stopped while Curriculum is on top and restarted after it,
        // as Android would do, so it can pick up the new level when it resumes.
        kc.pause().stop();
        assertEquals(c.getString(R.string.training_tip1), text(c, R.id.training_tip));
        c.findViewById(R.id.intermediate_bg).performClick();
        assertEquals(c.getString(R.string.training_tip2), text(c, R.id.training_tip));
        tap(c, c.getString(R.string.queding));
        assertTrue(c.isFinishing());
        kc.restart().resume();
        assertEquals("Intermediate course", text(k, R.id.exercise_title));
        // After switching to the intermediate course, the tip expects 0 of 21 days even though
        // 2_Time was seeded with 21.
        assertEquals("Completed 0 of 21 days", text(k, R.id.trainTip));

        ImageButton sound = k.findViewById(R.id.soundImage);
        // The switch in KegelExercise writes SoundState false; the same key sets the starting icon
        // in StartKegel, and its switch writes the key back to true.
        k.findViewById(R.id.soundSwitch).performClick();
        assertFalse(PreferenceUtil.getBoolean("SoundState", true));
        assertEquals(R.mipmap.sounddisable, shadowOf(sound.getDrawable()).getCreatedFromResId());
        tapLater(k.findViewById(R.id.startTrain));
        StartKegel s = open(StartKegel.class).get();
        // The intermediate course's training time is shown as 02:30.
        assertEquals("02:30", text(s, R.id.trainTime));
        ImageButton kegelSound = s.findViewById(R.id.soundImage);
        assertEquals(R.mipmap.sounddisable, shadowOf(kegelSound.getDrawable()).getCreatedFromResId());
        s.findViewById(R.id.soundSwitch).performClick();
        assertTrue(PreferenceUtil.getBoolean("SoundState", false));
        s.findViewById(R.id.exit_exercise).performClick();
        assertTrue(s.isFinishing());
    }

    @Test
    public void guidePagesAndLivePressureFromToy() throws Exception {
        kegelOwner();
        KegelExercise k = toKegel(tapKegelTrainer(main().get())).get();
        k.findViewById(R.id.guideTap).performClick();
        IntroductoryGuide g = open(IntroductoryGuide.class).get();
        View prev = g.findViewById(R.id.previousPageBtn), next = g.findViewById(R.id.nextPageBtn);
        int[] titles = {R.string.looking_muscle1, R.string.looking_muscle2, R.string.looking_muscle3,
                R.string.looking_muscle4, R.string.looking_muscle5, R.string.looking_muscle6};
        assertEquals(g.getString(titles[0]), text(g, R.id.guideTitle));
        assertEquals(View.GONE, prev.getVisibility());
        // Pages run from 2 to 6, so titles[page - 1] is the title of the page just reached, and
        // the previous button stays visible on every one of them.
        for (int page = 2; page <= 6; page++) {
            next.performClick();
            assertEquals(g.getString(titles[page - 1]), text(g, R.id.guideTitle));
            assertEquals(View.VISIBLE, prev.getVisibility());
        }
        assertEquals(g.getString(R.string.looking_muscle_tip6), text(g, R.id.guideTip));
        // The next button hides on the sixth page, and going back to page 5 shows it again.
        assertEquals(View.GONE, next.getVisibility());
        prev.performClick();
        assertEquals(g.getString(titles[4]), text(g, R.id.guideTitle));
        assertEquals(View.VISIBLE, next.getVisibility());

        // The test expects the single byte 0x50 (80) to fill the bar to 80 with a force of 40, and
        // the two bytes 0x01 0x2C (300 read as one number) to give a force of 150.
        Toy.notifyValue(new byte[]{0x50});
        idle();
        assertEquals(80, ((ProgressBar) g.findViewById(R.id.pressureValue)).getProgress());
        assertEquals("40", text(g, R.id.force_value));
        Toy.notifyValue(new byte[]{0x01, 0x2C});
        idle();
        assertEquals("150", text(g, R.id.force_value));
    }

    @Test
    public void trainingSamplesPressureIntoTheDaysFourthGroup() throws Exception {
        kegelOwner();
        // Level 2 is chosen, and yesterday level 1 finished 4 groups while level 2 finished 3;
        // each seeded group has tightness 40, durability 10 and tension 60.
        PreferenceUtil.commitInt("whichLevel", 2);
        PreferenceUtil.commitString("LastTrainTime", "2024-12-29"); // yesterday: level 1 finished, level 2 did 3 groups
        PreferenceUtil.commitInt("1Groups", 4);
        PreferenceUtil.commitInt("2Groups", 3);
        List<Map<String, String>> done = new ArrayList<>();
        for (int i = 0; i < 4; i++) done.add(group("0" + i + ":00:00", 2, 40, 10, 60));
        ListDataSave store = new ListDataSave(RuntimeEnvironment.getApplication(), "ad_love");
        store.setDataList("1_Train", done);
        store.setDataList("2_Train", done.subList(0, 3));
        KegelExercise k = toKegel(tapKegelTrainer(main().get())).get();
        tapLater(k.findViewById(R.id.startTrain));
        StartKegel s = open(StartKegel.class).get();
        // From here the animations hold the main looper's messages until a frame passes, so every
        // wait steps frames through poll or clockUntil.
        ShadowChoreographer.setPaused(true);
        // Opening StartKegel on a new day clears level 1's count and groups, while level 2 keeps
        // its 3 completed groups.
        assertEquals(0, PreferenceUtil.getInt("1Groups", -1));
        assertTrue(store.getDataList("1_Train").isEmpty());
        assertEquals("3", text(s, R.id.completionGroups));
        // A reading of 40 starts the group, which shows the take_up tip.
        Toy.notifyValue(new byte[]{40});
        poll(() -> text(s, R.id.trainTip).equals(s.getString(R.string.take_up)));
        long phase = SystemClock.uptimeMillis();
        for (int rep = 1; rep <= 15; rep++) {
            // The app is expected to send the light command 2,1 for reps 1 to 5 and the firm
            // command 5,1 for reps 6 to 15, showing forces of 20 and 50.
            byte[] squeeze = {(byte) (rep <= 5 ? 2 : 5), 1};
            // A rep's command counts as sent only when its count rises above the count taken
            // before, because the same bytes repeat across reps.
            int before = count(squeeze);
            poll(() -> count(squeeze) > before);
            assertEquals("rep " + rep, "" + (rep <= 5 ? 20 : 50), text(s, R.id.force_value));
            clockUntil(() -> text(s, R.id.trainTip).equals(s.getString(R.string.relax)));
            // Each phase is the uptime since the last phase ended, so contract and relax time one
            // rep each.
            long contract = SystemClock.uptimeMillis() - phase;
            phase += contract;
            Toy.notifyValue(new byte[]{0});
            // 280 frames of 16 ms step the clock 4480 ms into the relax phase before the next
            // reading is sent; clockUntil covers the rest.
            for (int frame = 0; frame < 280; frame++) idleFor(16);
            // Reps up to 4 are followed by a reading of 40 and later reps by 100; no reading
            // follows the fifteenth.
            if (rep < 15) Toy.notifyValue(new byte[]{(byte) (rep < 5 ? 40 : 100)});
            String reps = "" + rep;
            clockUntil(() -> text(s, R.id.residualTimes).equals(reps));
            long relax = SystemClock.uptimeMillis() - phase;
            phase += relax;
            // Each contract and each relax phase must last 5000 ms within 100 ms.
            assertTrue(contract + " ms contract, " + relax + " ms relax", Math.abs(contract - 5000) < 100 && Math.abs(relax - 5000) < 100);
        }
        poll(() -> !store.getDataList("KegelTrainData").isEmpty());
        // light and firm count the commands the app actually sent over the whole group, and they
        // weight the expected tightness below.
        int light = count(new byte[]{2, 1}), firm = count(new byte[]{5, 1});
        List<Map<String, String>> today = store.getDataList("2_Train");
        assertEquals(4, today.size());
        Map<String, String> last = today.get(3);
        assertEquals(3, last.size());
        for (Map.Entry<String, String> e : last.entrySet()) {
            String name = e.getKey().substring(e.getKey().lastIndexOf('_') + 1);
            // Tightness is the average of 20 and 50 weighted by those counts, Durability is firm
            // divided by 10, and Tension is 50; e.g. 5 light and 10 firm give (100 + 500) / 15 =
            // 40 and a durability of 1.
            int expected = name.equals("Tightness") ? (20 * light + 50 * firm) / (light + firm) : name.equals("Durability") ? firm / 10 : 50;
            assertEquals(e.getKey(), "" + expected, e.getValue());
            assertTrue(e.getKey(), e.getKey().matches("\\d\\d:\\d\\d:\\d\\d_2_(Tightness|Durability|Tension)"));
        }
        // The store answers a list whose first element is the map from day to that day's groups,
        // hence the unchecked cast.
        Map<String, List<Map<String, String>>> days = (Map<String, List<Map<String, String>>>) store.getDataList("KegelTrainData").get(0);
        assertEquals(Arrays.asList("2024-12-30"), new ArrayList<>(days.keySet()));
        assertEquals(today, days.get("2024-12-30"));
        assertEquals("2024-12-30", PreferenceUtil.getString("LastTrainTime", ""));
        // The day ends with 4 level-2 groups and 2_Time raised to 1.
        assertEquals(4, PreferenceUtil.getInt("2Groups", 0));
        assertEquals(1, PreferenceUtil.getInt("2_Time", 0));
        assertEquals("4", text(s, R.id.completionGroups));
        assertTrue(screen(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(s.getString(R.string.all_completion_tip)));
        // The command 0,0 must be sent at least 15 times, as many as there are reps.
        assertTrue(count(new byte[]{0, 0}) >= 15);
        // Every command the toy received must have gone to this one characteristic.
        for (Toy.Write w : Toy.writes) assertEquals("0000aaa1-0000-1000-8000-00805f9b34fb", w.characteristic);
        // StartKegel keeps its SoundPool in the private field sp, read by reflection to check that
        // the tense, relax and well-done sounds played.
        Field sp = StartKegel.class.getDeclaredField("sp");
        sp.setAccessible(true);
        for (int sound : new int[]{R.raw.tense, R.raw.relax, R.raw.welldone}) {
            assertTrue(shadowOf((SoundPool) sp.get(s)).wasResourcePlayed(sound));
        }
    }

    @Test
    public void pausingBetweenGroupsHoldsTheNextGroupUntilResumed() throws Exception {
        kegelOwner();
        KegelExercise k = toKegel(tapKegelTrainer(main().get())).get();
        tapLater(k.findViewById(R.id.startTrain));
        StartKegel s = open(StartKegel.class).get();
        ShadowChoreographer.setPaused(true);
        Toy.notifyValue(new byte[]{40});
        poll(() -> text(s, R.id.trainTip).equals(s.getString(R.string.take_up)));
        // The first light command shows the first rep has begun; the loop then runs the clock
        // through all 15 reps.
        poll(() -> count(new byte[]{2, 1}) > 0);
        for (int rep = 1; rep <= 15; rep++) {
            String reps = "" + rep;
            clockUntil(() -> text(s, R.id.residualTimes).equals(reps));
        }
        ListDataSave store = new ListDataSave(RuntimeEnvironment.getApplication(), "ad_love");
        // The finished group is stored as the only entry of 1_Train before the pause is tapped.
        poll(() -> store.getDataList("1_Train").size() == 1);
        s.findViewById(R.id.startTrain).performClick();
        // 3.5 seconds of real time with a frame every 10 ms; the tip must still say tighten, so
        // the next group has not begun.
        long wait = System.currentTimeMillis() + 3500;
        while (System.currentTimeMillis() < wait) {
            Thread.sleep(10);
            idleFor(16);
        }
        assertEquals(s.getString(R.string.tighten), text(s, R.id.trainTip));
        s.findViewById(R.id.startTrain).performClick();
        poll(() -> text(s, R.id.trainTip).equals(s.getString(R.string.take_up)));
        // After resuming, the next group starts, yet the completed count and the stored groups are
        // unchanged.
        assertEquals("1", text(s, R.id.completionGroups));
        assertEquals(1, store.getDataList("1_Train").size());
    }

    @Test
    public void statisticsShowTodayHistoryAndScores() throws Exception {
        kegelOwner();
        ListDataSave store = new ListDataSave(RuntimeEnvironment.getApplication(), "ad_love");
        // Today holds two level-1 groups: tightness averages (70 + 50) / 2 = 60, durability (20 +
        // 10) / 2 = 15, and tension (90 + 85) / 2 = 87.5, shown as 87.
        store.setDataList("1_Train", Arrays.asList(group("09:00:00", 1, 70, 20, 90), group("10:00:00", 1, 50, 10, 85)));
        Map<String, List<Map<String, String>>> days = new HashMap<>();
        // The 28th holds two level-2 groups averaging 86, (60 + 51) / 2 = 55.5 shown as 55, and
        // 45. Its 300 seconds for two groups match the 02:30 per group of the intermediate course,
        // against 240 today for two beginner groups.
        days.put("2024-12-28", Arrays.asList(group("20:00:00", 2, 90, 60, 50), group("20:10:00", 2, 82, 51, 40)));
        store.setDataList("KegelTrainData", Arrays.asList(days));
        KegelExercise k = toKegel(tapKegelTrainer(main().get())).get();
        k.findViewById(R.id.statistics).performClick();
        idle();
        assertEquals("2024-12-30", text(k, R.id.dataTime));
        assertScores(k, "73", "60", "Average", "15", "Average", "87", "Excellent", "2", "240", "50");
        ListView groups = k.findViewById(R.id.newest_data_list);
        // Position 1 holds the 09:00:00 group.
        View first = groups.getAdapter().getView(1, null, groups);
        assertEquals(Arrays.asList("09:00:00", "70", "20", "90"),
                texts(first, R.id.specificTime, R.id.specificTightness, R.id.specificDurability, R.id.specificTension));

        k.findViewById(R.id.historical_data).performClick();
        idle();
        ListView history = k.findViewById(R.id.history_data_list);
        assertEquals(1, history.getAdapter().getCount());
        View row = history.getAdapter().getView(0, null, history);
        // A history row joins the date and the course name with two spaces.
        assertEquals("2024-12-28  Intermediate course", ((TextView) row.findViewById(R.id.time)).getText().toString());
        history.performItemClick(row, 0, 0);
        idle();
        assertEquals("2024-12-28", text(k, R.id.dataTime));
        assertScores(k, "65", "86", "Excellent", "55", "Excellent", "45", "Low", "2", "300", "50");

        ((View) k.findViewById(R.id.dataTime).getParent()).performClick();
        ScoreExplain explain = open(ScoreExplain.class).get();
        assertEquals("86", text(explain, R.id.tightnessScore));
        assertEquals("55", text(explain, R.id.durabilityScore));
        assertEquals("45", text(explain, R.id.strengthScore));

        k.findViewById(R.id.todayData).performClick();
        idle();
        assertEquals("2024-12-30", text(k, R.id.dataTime));
        assertEquals("73", text(k, R.id.totalScore));
    }

    @Test
    public void discoverOpensModesOnlyWhileToyIsConnected() throws Exception {
        kegelOwner();
        ActivityController<MainActivity> main = main();
        KegelExercise k = toKegel(tapKegelTrainer(main.get())).get();
        k.findViewById(R.id.discover).performClick();
        idle();
        k.findViewById(R.id.classic_pattern).performClick();
        open(VibratorEggClassic.class);
        k.findViewById(R.id.musical_pattern).performClick();
        open(MusicalPage.class);
        // Ending the main screen clears MuSeApplication.bleDevice, after which discover refuses to
        // open a mode and shows the connect tip.
        main.pause().stop().destroy();
        assertNull(MuSeApplication.bleDevice);
        k.findViewById(R.id.musical_pattern).performClick();
        assertEquals(k.getString(R.string.connect_device_tip), ShadowToast.getTextOfLatestToast());
        assertNotStarted(MusicalPage.class);
    }

    /** An account that holds the Kegel trainer, with Bluetooth on, location allowed and the toy in range. */
    private static void kegelOwner() throws Exception {
        // Makes the owner of the Kegel trainer with this serial and puts a toy with this name in
        // range.
        DeviceJobsTest.owner("KG20210001");
        DeviceJobsTest.bluetoothOn("KGL-01");
    }

    /** The main screen as Welcome starts it for a kept session. */
    private ActivityController<MainActivity> main() {
        // The flag is needed to start an activity from the application context rather than from an
        // activity.
        RuntimeEnvironment.getApplication().startActivity(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        return open(MainActivity.class);
    }

    /** Like started(), keeping the controller: each screen the test opened is ended after it, as Android ends them. */
    private <T extends Activity> ActivityController<T> open(Class<T> cls) {
        // A one-element array lets the lambda hand the intent out.
        Intent[] found = new Intent[1];
        waitUntil(() -> {
            Intent i;
            // Drains every intent started so far and keeps the last one for cls; intents for other
            // screens are dropped, so a later open() cannot find them.
            while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) found[0] = i;
            }
            return found[0] != null;
        });
        // setup takes the screen through create, start and resume, so it is visible before the
        // test touches it.
        ActivityController<T> c = Robolectric.buildActivity(cls, found[0]).setup();
        opened.add(0, c);
        return c;
    }

    @After
    public void closeScreens() {
        // Skips screens the test already destroyed, such as the main screen in the discover test.
        for (ActivityController<?> c : opened) if (!c.get().isDestroyed()) c.destroy();
    }

    /** Taps the Kegel trainer in the play tab's list: the app finds and connects the toy, then opens Function. */
    private Function tapKegelTrainer(MainActivity main) throws Exception {
        tapLater(DeviceJobsTest.row(main, "Kegel Trainer"));
        return open(Function.class).get();
    }

    /** Taps Function's Kegel tab into KegelExercise; answers its controller to take it through its lifecycle. */
    private ActivityController<KegelExercise> toKegel(Function function) throws Exception {
        tapLater(function.findViewById(R.id.to_kegel));
        return open(KegelExercise.class);
    }

    /**
     * Keys join time, level and metric, e.g. group("09:00:00", 1, 70, 20, 90) stores
     * "09:00:00_1_Tightness" as "70", in the form the app writes.
     */
    private static Map<String, String> group(String time, int level, int tightness, int durability, int tension) {
        Map<String, String> m = new HashMap<>();
        m.put(time + "_" + level + "_Tightness", "" + tightness);
        m.put(time + "_" + level + "_Durability", "" + durability);
        m.put(time + "_" + level + "_Tension", "" + tension);
        return m;
    }

    private static void assertScores(Activity a, String... want) {
        // The order of ids must match the order of want: total, each score followed by its level,
        // then groups, time and completion.
        assertEquals(Arrays.asList(want), texts(a.getWindow().getDecorView(), R.id.totalScore, R.id.tightnessScore, R.id.tightnessLevel,
                R.id.durabilityScore, R.id.durabilityLevel, R.id.tensionScore, R.id.tensionLevel, R.id.totalGroups, R.id.trainTime,
                R.id.totalCompletion));
    }

    private static List<String> texts(View root, int... ids) {
        List<String> texts = new ArrayList<>();
        for (int id : ids) texts.add(((TextView) root.findViewById(id)).getText().toString());
        return texts;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The fragment shown in the bottom-menu content of KegelExercise. */
    private static String shownTab(KegelExercise k) {
        // Joins the names of the visible fragments in neirong; it is empty if none is visible.
        String shown = "";
        for (Fragment f : k.getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.neirong && f.isVisible()) shown += f.getClass().getSimpleName();
        }
        return shown;
    }

    private static int count(byte[] data) {
        int n = 0;
        for (Toy.Write w : Toy.writes) if (Arrays.equals(w.data, data)) n++;
        return n;
    }

    /** Runs what is due and lets a frame pass, so the screens are laid out. */
    private static void idle() {
        idleFor(20);
    }

    private static void idleFor(long ms) {
        // Moves the main looper's clock on by ms and runs whatever falls due by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Moves the app's clock on frame by frame until cond holds. */
    private static void clockUntil(BooleanSupplier cond) {
        for (int frames = 0; !cond.getAsBoolean(); frames++) {
            // 1250 frames of 16 ms make the 20 seconds in the message.
            assertTrue("clock ran 20 s", frames < 1250);
            idleFor(16);
        }
    }

    /**
     * waitUntil for paused frames (ShadowChoreographer.setPaused): the training's animations hold the main looper's
     * messages until the next frame, so each look lets one frame pass while the toy and timers work in real time.
     */
    private static void poll(BooleanSupplier cond) throws InterruptedException {
        // Ten seconds of real time; each sleep lets the toy and timer threads run between frames.
        long end = System.currentTimeMillis() + 10000;
        while (!cond.getAsBoolean()) {
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            Thread.sleep(10);
            idleFor(16);
        }
    }
}
