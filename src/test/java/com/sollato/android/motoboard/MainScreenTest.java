/*
 * Starts the launcher activity bmxmotoboard under Robolectric and checks its first-run setup of
 * the data files and disclaimer. It also checks how later starts repair those files, and which
 * screen or page each button, link and menu item opens. MotoBoardTestBase empties the data folder
 * before each test, so the first buildActivity here is a true first start. startMain agrees to the
 * disclaimer for the tests that only need the main screen.
 */
package com.sollato.android.motoboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class MainScreenTest extends MotoBoardTestBase {

	@Test
	public void firstStartCreatesTheFilesAndAgreeingEndsTheDisclaimer() throws Exception {
		Robolectric.buildActivity(bmxmotoboard.class).setup();
		// On a first start the four list files hold the single line "empty", schedules.txt gets 6
		// default lines, and config.txt holds "false" until the disclaimer is accepted.
		for (String name : new String[] { "riders.txt", "races.txt", "seasons.txt", "teams.txt" })
			assertEquals(Arrays.asList("empty"), lines(name));
		assertEquals(6, lines("schedules.txt").size());
		assertEquals(Arrays.asList("false"), lines("config.txt"));
		AlertDialog disclaimer = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(disclaimer.isShowing());

		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals(Arrays.asList("true"), lines("config.txt"));
		// A second start reads "true" from config.txt and shows no disclaimer.
		Robolectric.buildActivity(bmxmotoboard.class).setup();
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void cancelOnTheDisclaimerClosesTheApp() throws Exception {
		bmxmotoboard main = Robolectric.buildActivity(bmxmotoboard.class).setup().get();
		// Cancel finishes the activity without writing "true", so config.txt still reads "false".
		press(AlertDialog.BUTTON_NEGATIVE);
		assertTrue(main.isFinishing());
		assertEquals(Arrays.asList("false"), lines("config.txt"));
	}

	@Test
	public void laterStartsRestoreMissingFilesAndDefaultsOnceAndKeepTheUsersSchedules() throws Exception {
		startMain();
		List<String> schedules = lines("schedules.txt");
		String mine = "Mine:1,2:1,2:1,2:1,2:1,2:1,2:1:1&1,2:1,2:1,2:1,2:1,2:1,2:1:1&1,2:1,2:1,2:1,2:1,2:1,2:1:1";
		schedules.add(mine);
		write("schedules.txt", schedules.toArray(new String[0]));
		new File(DATA, "riders.txt").delete();

		// A deleted list file is recreated holding "empty" on the next start, and the user's own
		// schedule line stays in place.
		startMain();
		assertEquals(Arrays.asList("empty"), lines("riders.txt"));
		startMain();
		assertEquals(schedules, lines("schedules.txt"));

		String georgia = schedules.remove(2);
		write("schedules.txt", schedules.toArray(new String[0]));
		startMain();
		startMain();
		schedules.add(georgia);
		assertEquals(schedules, lines("schedules.txt"));
	}

	@Test
	public void buttonsOpenTheirScreensAndLinksOpenTheBrowser() throws Exception {
		bmxmotoboard main = startMain();
		int[] buttons = { R.id.btn_main_riders, R.id.btn_main_races, R.id.btn_main_seasons,
				R.id.btn_main_schedules, R.id.btn_eval_season, R.id.main_sg };
		Class<?>[] screens = { Riders.class, Races.class, Seasons.class, Schedules.class,
				EvaluateSeason.class, RandomGates.class };
		// Each button must start exactly the screen listed at the same index.
		for (int i = 0; i < buttons.length; i++) {
			click(main, buttons[i]);
			Intent started = shadowOf(main).getNextStartedActivity();
			assertEquals(screens[i].getName(), started.getComponent().getClassName());
		}

		int[] links = { R.id.ImageView02, R.id.ImageView03, R.id.ImageView04, R.id.btn_main_help };
		String[] addresses = { "http://www.nbl.org", "http://www.floridabmx.com",
				"http://www.jrbicycles.com", "http://motoboard.example/motoboard/BMXMotoBoardHelp.htm" };
		// The three images and the help button open ACTION_VIEW intents for these addresses, in
		// this order.
		for (int i = 0; i < links.length; i++) {
			click(main, links[i]);
			Intent view = shadowOf(main).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, view.getAction());
			assertEquals(addresses[i], view.getDataString());
		}
		// The help menu item opens the same page as the help button.
		shadowOf(main).clickMenuItem(R.id.menuHelp);
		assertEquals(addresses[3], shadowOf(main).getNextStartedActivity().getDataString());

		shadowOf(main).clickMenuItem(R.id.menuExit);
		assertTrue(main.isFinishing());
	}
}
