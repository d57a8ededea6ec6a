/*
 * Drives the swimming app end to end under Robolectric against a local cloud. Each test signs in,
 * stores a workout through Fixtures, opens the profile or a ReportActivity with the extras it
 * expects, and checks the texts its views show. The report takes its laps from the simulated
 * sensor's result file for the session, so tests rewrite that file to change what the report sees.
 * Pool length edits go through the PoolLengthPickerDialog fragment and are checked in the saved
 * SwimmingWorkoutModel and in the cloud's copy. Deleting a report, and failing to build one, are
 * checked through the dialogs they show and the activity finishing.
 */
package cc.moov.swimming;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.TextView;

import cc.moov.ble.SimulatedSensor;
import cc.moov.cloud.CloudServer;
import cc.moov.host.AppHost;
import cc.moov.swimming.model.SwimmingWorkoutModel;
import cc.moov.swimming.ui.report.PoolLengthPickerDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Robolectric runs the activities, fragments and dialogs on the JVM, so views can be clicked and
 * their texts read without a device.
 */
@RunWith(RobolectricTestRunner.class)
public class WorkoutsTest {
    /**
     * The local cloud started for each test; tests read the uploaded workouts from it by user id.
     */
    private CloudServer mCloud;

    /**
     * Runs before every test: a new cloud, then a signed-in user, whom the report extras and the
     * cloud lookups below address as user 1.
     */
    @Before
    public void signIn() throws Exception {
        mCloud = AppHost.startCloud();
        Fixtures.signIn();
    }

    /**
     * Stops the cloud started in signIn, so that every test begins with its own.
     */
    @After
    public void stopCloud() {
        mCloud.stop();
    }

    /**
     * Launches the app and picks its menu item 1, which leads to the activity that callers cast to
     * ProfileActivity.
     */
    private static Activity openProfile() {
        Activity start = AppHost.launch();
        shadowOf(start).clickMenuItem(1);
        return AppHost.follow(start);
    }

    /**
     * Starts ReportActivity directly with the extras it reads; the profile is opened first only to
     * act as the intent's context. A null comingFrom opens the report plainly, while "workout"
     * also opens the pool length picker, as the tests below show.
     */
    private static Activity openReport(String sessionId, String comingFrom) {
        Intent intent = new Intent(openProfile(), ReportActivity.class);
        intent.putExtra("user_id", 1L);
        intent.putExtra("session_id", sessionId);
        intent.putExtra("coming_from", comingFrom);
        return AppHost.start(intent);
    }

    /**
     * Collects the texts of the report fragment at the given index; these tests use 0 for the
     * highlights page and 2 for the details page.
     */
    private static List<String> page(Activity report, int index) {
        return AppHost.texts(((ReportActivity) report).getFragmentManager().getFragments().get(index).getView());
    }

    @Test
    public void profileListsTheUsersWorkoutsAndOpensTheirReports() throws Exception {
        Activity profile = openProfile();
        ListView list = ((ProfileActivity) profile).getListView();
        // Row 0 is the user's header, and row 1 is the placeholder shown while no workout is
        // stored.
        assertEquals(List.of("Ann", "Lisbon"), AppHost.texts(list.getChildAt(0)));
        assertEquals(List.of("No swims yet. Go for a swim!"), AppHost.texts(list.getChildAt(1)));

        // The workout is stored after the list was built, so the list shows it only once the
        // profile refreshes.
        Fixtures.storeWorkout("s1", Fixtures.morning());
        // Going to settings and straight back makes the profile resume; the next assertion checks
        // that the back press returned to it.
        profile.getActionBar().getCustomView().findViewById(R.id.action_settings).performClick();
        AppHost.follow(profile).onBackPressed();
        assertEquals(profile, AppHost.follow(profile));
        // A ListView builds its child rows only during layout, so measure and layout are run by
        // hand for getChildAt(1) to hold the new row.
        list.measure(0, 0);
        list.layout(0, 0, 320, 800);
        assertEquals(List.of("Dec", "1", "7:05 AM - Morning Swim", "0:05:02", "200 m", "60 kcal"), AppHost.texts(list.getChildAt(1)));

        // Position 1 is the workout row, under the header at position 0.
        shadowOf(list).performItemClick(1);
        Activity report = AppHost.follow(profile);
        assertTrue(report instanceof ReportActivity);
        assertEquals("s1", report.getIntent().getStringExtra("session_id"));
    }

    @Test
    public void reportShowsItsThreePages() throws Exception {
        Fixtures.storeWorkout("s1", Fixtures.morning());
        Activity report = openReport("s1", null);
        View bar = report.getActionBar().getCustomView();
        assertEquals("Dec 1, 2026", ((TextView) bar.findViewById(R.id.label_date)).getText().toString());
        assertEquals("7:05 AM - Morning Swim", ((TextView) bar.findViewById(R.id.label_title)).getText().toString());

        // On the highlights page, 5:02 is 302 s and 200 meters is 8 laps of 25 m.
        List<String> highlights = page(report, 0);
        assertEquals("Morning Swim", highlights.get(0));
        assertEquals("You swam with an average pace of 0:32.8 per lap.", highlights.get(1));
        assertEquals(List.of("8", "laps", "5:02", "time", "200", "meters", "60", "calories"), highlights.subList(2, 10));
        // 1:58 is the fastest hundred, the same 118 s as the first breakdown row checked below.
        assertTrue(highlights.contains("1:58"));
        // Visible because the first four 25 m laps make an unbroken 100 m.
        assertEquals(View.VISIBLE, report.findViewById(R.id.fastest_hundred_cell).getVisibility());

        View strokeCell = report.findViewById(R.id.stroke_rate_cell);
        // Tapping the info button swaps the stroke rate cell's data for its explanation.
        strokeCell.findViewById(R.id.info_button).performClick();
        assertEquals(View.VISIBLE, strokeCell.findViewById(R.id.info).getVisibility());
        assertEquals(View.GONE, strokeCell.findViewById(R.id.data_container).getVisibility());

        // Row 0 holds the averages; the rows checked are the first 100 m of freestyle, the 40 s
        // rest after it and the 100 m of breaststroke. Their times add up as 118 + 40 + 144 = 302
        // s, the 5:02 shown above.
        ViewGroup laps = (ViewGroup) report.findViewById(R.id.lap_result_container);
        assertEquals(13, laps.getChildCount());
        assertEquals("Avg.", AppHost.texts(laps.getChildAt(0)).get(0));
        assertEquals(List.of("100m Freestyle · 1:58.0"), AppHost.texts(laps.getChildAt(1)));
        assertEquals(List.of("rest · 0:40.0"), AppHost.texts(laps.getChildAt(6)));
        assertEquals(List.of("100m Breaststroke · 2:24.0"), AppHost.texts(laps.getChildAt(8)));

        List<String> details = page(report, 2);
        // On the details page, indexes 12 and 13 hold the total distance label and its value.
        assertEquals(20, details.size());
        assertEquals(List.of("Total distance", "200 m"), details.subList(12, 14));
    }

    @Test
    public void aReportOfOneStrokeLapsShowsItsHighlights() throws Exception {
        Fixtures.storeWorkout("s2", Fixtures.morning());
        // Overwriting the session's result file with two laps changes the lap count on the
        // highlights page, so the report reads its laps from that file.
        Files.write(SimulatedSensor.get().resultFile("s2").toPath(), "0 0 30 3 10\n0 30 60 3 40\n".getBytes());
        assertEquals(List.of("2", "laps"), page(openReport("s2", null), 0).subList(2, 4));
    }

    /**
     * Opens the pool length picker through the edit menu item and returns the root view of its
     * dialog, where callers find the number picker, the unit buttons and Set.
     */
    private static View editPoolLength(Activity report) {
        shadowOf(report).clickMenuItem(R.id.action_edit);
        AppHost.follow(report);
        PoolLengthPickerDialog picker = (PoolLengthPickerDialog) report.getFragmentManager()
                .findFragmentByTag("dialog_pool_length_picker");
        return picker.getDialog().findViewById(R.id.btnSet).getRootView();
    }

    @Test
    public void newPoolLengthRebuildsAndSavesTheReport() throws Exception {
        Fixtures.storeWorkout("s1", Fixtures.morning());
        // Coming from a workout, the report opens the pool length picker by itself, so it is
        // looked up without using the edit menu.
        Activity report = AppHost.follow(openReport("s1", "workout"));
        PoolLengthPickerDialog picker = (PoolLengthPickerDialog) report.getFragmentManager()
                .findFragmentByTag("dialog_pool_length_picker");
        View dialog = picker.getDialog().findViewById(R.id.btnSet).getRootView();
        // The picker starts at 25, the pool length the report was shown with.
        assertEquals(25, ((NumberPicker) dialog.findViewById(R.id.number_picker)).getValue());

        ((NumberPicker) dialog.findViewById(R.id.number_picker)).setValue(25);
        // Confirming an unchanged length uploads nothing, as the empty cloud list shows.
        dialog.findViewById(R.id.btnSet).performClick();
        assertTrue(mCloud.workouts("1").isEmpty());

        dialog = editPoolLength(report);
        ((NumberPicker) dialog.findViewById(R.id.number_picker)).setValue(20);
        // With 20 m laps, 100 m needs 5 unbroken laps, but the 40 s rest after the fourth lap
        // splits the 8 laps into two runs of 4, so the fastest hundred cell hides.
        dialog.findViewById(R.id.btnSet).performClick();
        assertEquals(View.GONE, report.findViewById(R.id.fastest_hundred_cell).getVisibility());

        dialog = editPoolLength(report);
        ((NumberPicker) dialog.findViewById(R.id.number_picker)).setValue(50);
        ((RadioButton) dialog.findViewById(R.id.btnYard)).setChecked(true);
        // With 50 yd laps, 2 laps already make 100, so the cell shows again; btnYard switches the
        // lap unit, which is saved as 1.
        dialog.findViewById(R.id.btnSet).performClick();
        assertEquals(View.VISIBLE, report.findViewById(R.id.fastest_hundred_cell).getVisibility());

        SwimmingWorkoutModel saved = SwimmingWorkoutModel.getBySessionId("s1", SwimmingWorkoutModel.class);
        assertEquals(50, saved.getProgramSpecificData().getLapLengthInLapUnit());
        assertEquals(1, saved.getProgramSpecificData().getLapUnit());
        // 8 laps of 50 yd is 400 yd, about 366 m against 200 m before, so calories rise past 1.5
        // times the 60 shown earlier.
        assertTrue(saved.getCalories() > 60 * 1.5);
        assertTrue(page(report, 0).containsAll(List.of("400", "yards")));
        assertTrue(page(report, 2).contains("400 yd"));
        // The edit is also uploaded: the cloud's copy holds the new lap length in its program
        // specific data JSON.
        assertTrue(mCloud.workouts("1").get("s1").get("programSpecificData").getAsString().contains("\"lap_length_in_lap_unit\":50"));
    }

    @Test
    public void deleteRemovesTheWorkoutAndClosesTheReport() throws Exception {
        Fixtures.storeWorkout("s1", Fixtures.morning());
        Activity report = openReport("s1", null);
        shadowOf(report).clickMenuItem(R.id.action_delete);
        // The delete menu item shows a confirmation dialog, and its OK button carries out the
        // delete.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("DELETE THIS REPORT?", AppHost.texts(confirm.getWindow().getDecorView()).get(0));
        confirm.findViewById(R.id.btn_ok).performClick();

        // After the delete, the report closes, the model is gone and a freshly opened profile
        // shows the placeholder again.
        assertTrue(report.isFinishing());
        assertNull(SwimmingWorkoutModel.getBySessionId("s1", SwimmingWorkoutModel.class));
        ListView list = ((ProfileActivity) openProfile()).getListView();
        assertEquals(List.of("No swims yet. Go for a swim!"), AppHost.texts(list.getChildAt(1)));
    }

    @Test
    public void aReportThatCannotBeBuiltSaysSoAndCloses() throws Exception {
        // No workout is stored under this session id, so the report shows an error dialog, and its
        // OK button closes the report.
        Activity report = openReport("no-such-session", null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("This is embarrassing", AppHost.texts(dialog.getWindow().getDecorView()).get(0));
        dialog.findViewById(R.id.btn_ok).performClick();
        assertTrue(report.isFinishing());

        SwimmingWorkoutModel empty = Fixtures.storeWorkout("s2", Fixtures.morning());
        // An empty result file also fails to build, here for a report opened from a workout. The
        // new dialog must differ from the earlier one, so the check cannot pass on the old dialog.
        Files.write(SimulatedSensor.get().resultFile("s2").toPath(), new byte[0]);
        report = openReport("s2", "workout");
        assertNotNull(ShadowDialog.getLatestDialog());
        assertFalse(ShadowDialog.getLatestDialog() == dialog);
    }
}
