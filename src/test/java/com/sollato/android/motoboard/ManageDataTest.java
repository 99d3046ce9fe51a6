/*
 * Drives the Riders, Seasons, Schedules and Races screens through their add, edit and delete
 * flows. It checks both the raw lines they write to the data folder and what Rider, Season,
 * Schedule and Race read back from those lines. Each screen is opened from the main screen, filled
 * in through its views and dialogs, and committed, which finishes it, so every later step opens a
 * fresh copy. The tests also cover the guards for a missing or empty rider list, an empty list to
 * edit, and a write that fails on a full disk.
 */
package com.sollato.android.motoboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.Button;
import android.view.View;
import android.widget.EditText;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Riders, Seasons, Schedules and Races, each reached from the main screen. */
public class ManageDataTest extends MotoBoardTestBase {

	private static String text(Activity a, int id) {
		return ((EditText) a.findViewById(id)).getText().toString();
	}

	/**
	 * Looks up an R.id field by name through reflection, so the schedule grid ids such as
	 * schedules_moto_4_n can be built in a loop.
	 */
	private static int id(String name) throws Exception {
		return R.id.class.getField(name).getInt(null);
	}

	@Test
	public void ridersAreAddedEditedAndDeleted() throws Exception {
		bmxmotoboard main = startMain();
		Riders riders = open(main, R.id.btn_main_riders);
		click(riders, R.id.rider_addBtn);
		type(riders, R.id.rider_nameTxt, "Ann");
		type(riders, R.id.rider_numberTxt, "12");
		// Class spinner position 1 gives Rookie and position 3 gives Expert, as the saved lines
		// show.
		select(riders, R.id.rider_classSpinner, 1);
		click(riders, R.id.rider_commitBtn);
		assertTrue(riders.isFinishing());

		riders = open(main, R.id.btn_main_riders);
		// The Add menu item opens the same empty form as the add button.
		shadowOf(riders).clickMenuItem(R.id.menuAdd);
		type(riders, R.id.rider_nameTxt, "Bo");
		type(riders, R.id.rider_numberTxt, "7");
		select(riders, R.id.rider_classSpinner, 3);
		click(riders, R.id.rider_commitBtn);
		assertEquals(Arrays.asList("Ann:12:Rookie", "Bo:7:Expert"), lines("riders.txt"));

		riders = open(main, R.id.btn_main_riders);
		click(riders, R.id.rider_editBtn);
		// The edit list follows file order, so item 1 is Bo. Committing rewrites his line in place
		// and leaves Ann first.
		choose(1);
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals("Bo", text(riders, R.id.rider_nameTxt));
		assertEquals("7", text(riders, R.id.rider_numberTxt));
		type(riders, R.id.rider_numberTxt, "8");
		click(riders, R.id.rider_commitBtn);
		assertEquals(Arrays.asList("Ann:12:Rookie", "Bo:8:Expert"), lines("riders.txt"));

		riders = open(main, R.id.btn_main_riders);
		shadowOf(riders).clickMenuItem(R.id.menuDelete);
		// Delete loads item 0, Ann, into the form, and the commit removes her line.
		choose(0);
		press(AlertDialog.BUTTON_POSITIVE);
		click(riders, R.id.rider_commitBtn);
		assertEquals(Arrays.asList("Bo:8:Expert"), lines("riders.txt"));
		// Rider reads the class back from riders.txt by name.
		assertEquals("Expert", new Rider("Bo").getRiderClass());
	}

	@Test
	public void seasonsAndRacesNeedRidersFirst() throws Exception {
		bmxmotoboard main = startMain();
		Activity seasons = open(main, R.id.btn_main_seasons);
		// With riders.txt holding only "empty", Seasons and Races both refuse to open, each with
		// its own message.
		assertEquals("Please add riders first", ShadowToast.getTextOfLatestToast());
		assertTrue(seasons.isFinishing());
		Activity races = open(main, R.id.btn_main_races);
		assertEquals("Please Add Riders First!", ShadowToast.getTextOfLatestToast());
		assertTrue(races.isFinishing());
		Riders riders = open(main, R.id.btn_main_riders);
		click(riders, R.id.rider_editBtn);
		// Pressing OK in the edit list with no rider chosen leaves the commit button hidden.
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals(View.INVISIBLE, riders.findViewById(R.id.rider_commitBtn).getVisibility());
		new File(DATA, "riders.txt").delete();
		races = open(main, R.id.btn_main_races);
		// A missing riders.txt gives a different message from a file that holds only "empty".
		assertEquals("Read Rider File Failed!", ShadowToast.getTextOfLatestToast());
		assertTrue(races.isFinishing());
	}

	@Test
	public void seasonsAreAddedEditedAndDeleted() throws Exception {
		bmxmotoboard main = startMain();
		write("riders.txt", "Ann:12:Rookie", "Bo:7:Expert");
		Seasons seasons = open(main, R.id.btn_main_seasons);
		click(seasons, R.id.seasons_addBtn);
		type(seasons, R.id.seasons_nameTxt, "Spring");
		// The rider spinner lists riders in file order from position 0, so position 1 is Bo. State
		// below never touches the spinner and gets position 0, Ann.
		select(seasons, R.id.spnSeasonRider, 1);
		type(seasons, R.id.season_l1rTxt, "8");
		type(seasons, R.id.season_l2rTxt, "3");
		click(seasons, R.id.seasons_commitBtn);
		assertTrue(seasons.isFinishing());
		// Level fields not typed in are saved as their prompt text, as the lines below show, and
		// Season reads such a field as 0.
		Season spring = new Season("Spring");
		assertEquals("Bo", spring.getRider());
		assertEquals(8, spring.getLevel1());
		assertEquals(0, spring.getLevel3());

		seasons = open(main, R.id.btn_main_seasons);
		shadowOf(seasons).clickMenuItem(R.id.menuAdd);
		type(seasons, R.id.seasons_nameTxt, "State");
		type(seasons, R.id.season_l1rTxt, "5");
		click(seasons, R.id.seasons_commitBtn);

		seasons = open(main, R.id.btn_main_seasons);
		click(seasons, R.id.seasons_editBtn);
		// The edit spinner shows Spring at 1 and State at 2, and picking State loads its fields
		// into the form.
		select(seasons, R.id.spnSeasonEdit, 2);
		assertEquals("State", text(seasons, R.id.seasons_nameTxt));
		type(seasons, R.id.season_l4rTxt, "1");
		click(seasons, R.id.seasons_commitBtn);
		// Editing State keeps its line second and changes only the level 4 count, to 1.
		assertEquals(Arrays.asList("Spring:Bo:8:3:Level 3 Races:Level 4 Races",
				"State:Ann:5:Level 2 Races:Level 3 Races:1"), lines("seasons.txt"));

		seasons = open(main, R.id.btn_main_seasons);
		click(seasons, R.id.seasons_deleteBtn);
		// Delete with position 1 picked removes Spring's line and leaves State.
		select(seasons, R.id.spnSeasonEdit, 1);
		click(seasons, R.id.seasons_commitBtn);
		assertEquals(Arrays.asList("State:Ann:5:Level 2 Races:Level 3 Races:1"), lines("seasons.txt"));

		// a full disk: the write fails when the file is closed
		seasons = open(main, R.id.btn_main_seasons);
		File file = new File(DATA, "seasons.txt");
		file.delete();
		// The symlink sends the screen's write to /dev/full, so this step needs a system that
		// provides that device.
		Files.createSymbolicLink(file.toPath(), Paths.get("/dev/full"));
		click(seasons, R.id.seasons_addBtn);
		type(seasons, R.id.seasons_nameTxt, "Fall");
		click(seasons, R.id.seasons_commitBtn);
		assertEquals("Add Season Failed!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void schedulesAreAddedEditedAndDeletedAndReadBackThroughSchedule() throws Exception {
		bmxmotoboard main = startMain();
		// The default lines are kept here to check that they survive every later edit.
		List<String> defaults = lines("schedules.txt");
		Schedules schedules = open(main, R.id.btn_main_schedules);
		click(schedules, R.id.schedule_addBtn);
		type(schedules, R.id.schedule_nameTxt, "Local");
		// Suffixes r, n and x end the field names of the three class columns c = 0, 1, 2. Moto
		// places 1 to 6 get 10 + 20c + place and main places 1 to 8 get 20 + 20c + place, so
		// column n's 4th moto is 34.
		String[] classes = { "r", "n", "x" };
		for (int c = 0; c < 3; c++)
			for (int place = 1; place <= 8; place++) {
				if (place <= 6)
					type(schedules, id("schedules_moto_" + place + "_" + classes[c]), "" + (10 + 20 * c + place));
				type(schedules, id("schedules_main_" + place + "_" + classes[c]), "" + (20 + 20 * c + place));
			}
		// The last field of the grid must have a nonzero height after layout.
		assertTrue(schedules.findViewById(R.id.schedules_main_8_x).getHeight() > 0);
		click(schedules, R.id.schedule_commitBtn);
		List<String> after = lines("schedules.txt");
		// The new schedule is appended, and the defaults stay unchanged at the top.
		assertEquals(defaults, after.subList(0, defaults.size()));
		// Rewrites the same lines followed by an empty line, and Local is then read back through
		// Schedule from that file.
		write("schedules.txt", String.join("\n", after), "");
		Schedule local = new Schedule("Local");
		// Worked reads: Rookie moto 2 is 10 + 2 = 12, and Rookie moto 7 is 0 because moto places
		// stop at 6. Girl reads column n, so main 7 gives 20 + 20 + 7 = 47, and Expert main 8
		// gives 20 + 40 + 8 = 68.
		assertEquals(12, local.getPoints("Rookie", false, 2));
		assertEquals(0, local.getPoints("Rookie", false, 7));
		assertEquals(47, local.getPoints("Girl", true, 7));
		assertEquals(68, local.getPoints("Expert", true, 8));
		// A cap is the first-place moto points times 3 plus the first-place main points, so
		// Rookie's is 11 * 3 + 21 = 54.
		assertEquals(11 * 3 + 21, local.getPointCap("Rookie"));
		assertEquals(51 * 3 + 61, local.getPointCap("Expert"));

		// Local is the last of after.size() lines, and the schedule spinner shows it at that
		// count, one past its zero-based line index.
		int position = after.size();
		schedules = open(main, R.id.btn_main_schedules);
		click(schedules, R.id.schedule_editBtn);
		select(schedules, R.id.schedule_spinner, position);
		assertEquals("Local", text(schedules, R.id.schedule_nameTxt));
		assertEquals("34", text(schedules, R.id.schedules_moto_4_n));
		type(schedules, R.id.schedules_moto_4_n, "99");
		click(schedules, R.id.schedule_commitBtn);
		// The 99 typed into column n's 4th moto reads back as Novice moto 4, the same column Girl
		// reads.
		assertEquals(99, new Schedule("Local").getPoints("Novice", false, 4));
		assertEquals(defaults, lines("schedules.txt").subList(0, defaults.size()));

		schedules = open(main, R.id.btn_main_schedules);
		shadowOf(schedules).clickMenuItem(R.id.menuDelete);
		select(schedules, R.id.schedule_spinner, position);
		click(schedules, R.id.schedule_commitBtn);
		// Deleting Local leaves exactly the default lines.
		assertEquals(defaults, lines("schedules.txt"));

		new File(DATA, "schedules.txt").delete();
		schedules = open(main, R.id.btn_main_schedules);
		click(schedules, R.id.schedule_editBtn);
		// With schedules.txt gone, the edit spinner is still shown.
		assertEquals(View.VISIBLE, schedules.findViewById(R.id.schedule_spinner).getVisibility());
	}

	/**
	 * Fills the race form and runs the season chain: season, then the first schedule as shown, and
	 * level 2 and Expert when picking, else the level and class as shown.
	 */
	private static void enterRace(Races races, String name, String finish1, String main, boolean pick) {
		click(races, R.id.races_addBtn);
		// Position 1 is Ann, the only rider.
		select(races, R.id.spnRacesRider, 1);
		type(races, R.id.races_raceName, name);
		type(races, R.id.races_raceDate, "3/1");
		type(races, R.id.races_moto_moto, "12");
		type(races, R.id.races_gate_1, "4");
		type(races, R.id.races_finish_1, finish1);
		type(races, R.id.races_finish_2, "2");
		type(races, R.id.races_finish_3, "1");
		type(races, R.id.races_finish_main, main);
		// The season button opens a checkable list holding Spring and then State. Checking an
		// entry starts three dialogs, for schedule, level and class.
		click(races, R.id.races_seasonBtn);
		AlertDialog seasons = ShadowAlertDialog.getLatestAlertDialog();
		if (pick) {
			// Spring with the first schedule, level and class as shown, then unchecked again
			choose(0);
			press(AlertDialog.BUTTON_POSITIVE);
			press(AlertDialog.BUTTON_POSITIVE);
			press(AlertDialog.BUTTON_POSITIVE);
			// Unchecking Spring drops it, so only State is saved on the race.
			shadowOf(seasons).clickOnItem(0);
		}
		shadowOf(seasons).clickOnItem(1);
		// The looper is run after this shadow click, as click and choose do, before press looks up
		// the newest dialog.
		idle();
		press(AlertDialog.BUTTON_POSITIVE);
		// When picking, item 1 of the level dialog is level 2 and item 2 of the class dialog is
		// Expert, as Opener's read-back shows.
		if (pick)
			choose(1);
		press(AlertDialog.BUTTON_POSITIVE);
		if (pick)
			choose(2);
		press(AlertDialog.BUTTON_POSITIVE);
		// The season list is no longer the newest dialog, so its OK is clicked through the saved
		// reference.
		seasons.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("Season Selected", ((Button) races.findViewById(R.id.races_seasonBtn)).getText().toString());
		click(races, R.id.races_commitBtn);
		assertTrue(races.isFinishing());
	}

	@Test
	public void racesAreAddedEditedAndDeletedAndReadBackThroughRace() throws Exception {
		bmxmotoboard main = startMain();
		write("riders.txt", "Ann:12:Rookie");
		write("seasons.txt", "Spring:Ann:8:3:0:0", "State:Ann:5:0:0:0");
		Races none = open(main, R.id.btn_main_races);
		click(none, R.id.races_editBtn);
		press(AlertDialog.BUTTON_POSITIVE);
		// With no races yet, OK in the edit list leaves the commit button hidden.
		assertEquals(View.INVISIBLE, none.findViewById(R.id.races_commitBtn).getVisibility());
		enterRace((Races) open(main, R.id.btn_main_races), "Opener", "1", "3", true);
		enterRace((Races) open(main, R.id.btn_main_races), "Closer", "5", "0", false);

		List<String> written = lines("races.txt");
		assertEquals(2, written.size());
		// The -1 limit keeps trailing empty fields, so the count is always 24.
		assertEquals(24, written.get(0).split(":", -1).length);
		// Race looks a race up by its name and date joined with an underscore.
		Race opener = new Race("Opener_3/1");
		assertEquals("Ann", opener.getRider());
		assertEquals("12", opener.getMotoMoto());
		assertEquals("4", opener.getGate1());
		assertEquals(1, opener.getFinish1());
		assertEquals(2, opener.getFinish2());
		assertEquals(3, opener.getFinishM());
		// The 8th-round finish was never filled in and reads as 0.
		assertEquals(0, opener.getFinish8());
		assertTrue(opener.getComplete());
		assertEquals(1, opener.getSeasonCount());
		// Only State was kept, with the level and class picked in the dialog chain.
		assertEquals("State", opener.getSeasonName(0));
		assertEquals("2011 NBL", opener.getSeasonSchedule(0));
		assertEquals("2", opener.getSeasonLevel(0));
		assertEquals("Expert", opener.getSeasonClass(0));
		Race closer = new Race("Closer_3/1");
		// Closer kept the shown defaults: the first schedule, 2011 NBL, level 1 and Rookie.
		assertEquals("2011 NBL,1,Rookie", closer.getSeasonSchedule(0) + "," + closer.getSeasonLevel(0) + "," + closer.getSeasonClass(0));

		Races races = open(main, R.id.btn_main_races);
		click(races, R.id.races_editBtn);
		choose(1);
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals("Closer", text(races, R.id.races_raceName));
		type(races, R.id.races_finish_1, "2");
		click(races, R.id.races_commitBtn);
		// Editing Closer rewrites only its own line, and Opener's line stays the same.
		assertEquals(written.get(0), lines("races.txt").get(0));
		assertEquals(2, new Race("Closer_3/1").getFinish1());

		// a row tapped in the edit list and cancelled; delete then takes its own first row
		races = open(main, R.id.btn_main_races);
		click(races, R.id.races_editBtn);
		choose(1);
		press(AlertDialog.BUTTON_NEGATIVE);
		shadowOf(races).clickMenuItem(R.id.menuDelete);
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals("Opener", text(races, R.id.races_raceName));
		click(races, R.id.races_commitBtn);
		// Committing a delete first asks for confirmation, and the line is removed only on OK.
		assertEquals("Are you sure?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		press(AlertDialog.BUTTON_POSITIVE);
		List<String> left = lines("races.txt");
		assertEquals(1, left.size());
		assertTrue(left.get(0).startsWith("Closer:3/1:Ann:"));
	}
}
