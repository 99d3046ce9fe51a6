/*
 * Writes one fixed set of riders, seasons and races before each test, then drives Evaluate Season
 * from the main screen and checks the season total, the per-level race report and the standings
 * screen against hand-worked points. Standings arrive over HTTP from a StandingsServer started for
 * each test. The http.proxyHost and http.proxyPort properties point the app at that server, so its
 * stub class lists are what the rider is ranked among. Each screen is opened fresh, so data
 * written partway through a test takes effect on the next open.
 */
package com.sollato.android.motoboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import racepoints.StandingsServer;

/** Evaluate Season, its race report and the standings screen, on one season of races. */
public class EvaluateSeasonTest extends MotoBoardTestBase {

	/**
	 * Started in writeSeason and stopped in stopServer, so each test gets its own stub server.
	 */
	private StandingsServer server;

	/** A race line as the Races screen writes it; the rounds not raced keep their prompts. */
	private static String race(String name, String rider, String finishes, String main,
			String complete, String seasons) {
		// Splits a value such as "1,2,1" into the three moto finishes, so exactly three values are
		// expected.
		String[] f = finishes.split(",");
		// Builds the 24 colon-separated fields that ManageDataTest counts. Seasons go last as
		// season,schedule,level,class groups joined by &, so Bravo counts in Spring at level 1 and
		// in Fall at level 2.
		return name + ":3/1:" + rider + ":12:4:" + f[0] + ":2:" + f[1] + ":6:" + f[2]
				+ ":8th Moto #:8th Gate #:8th Finish #:Qtr Moto #:Qtr Gate #:Qtr Finish #"
				+ ":Semi Moto #:Semi Gate #:Semi Finish #:Main Moto #:Main Gate #:" + main
				+ ":" + complete + ":" + seasons;
	}

	@Before
	public void writeSeason() throws Exception {
		// Rider lines are name:number:class, and Ann's number 205 has to be found in the stub
		// standings; the last test changes it to 999 and gets "Could not find rider!".
		write("riders.txt", "Ann:205:Rookie", "Bo:118:Rookie");
		// Season lines are name:rider followed by how many races count at levels 1 to 4. A field
		// still holding its prompt text, such as "Level 3 Races", reads as 0, so Spring counts 3
		// level 1 races and the best 1 level 2 race.
		write("seasons.txt", "Spring:Ann:3:1:Level 3 Races:Level 4 Races", "Fall:Ann:9:9:9:9");
		// Worked totals: level 1 is 185 + 105 + 9 = 299, and level 2 keeps Delta's 400 over Echo's
		// 300 (150 doubled). Spring therefore comes to 699 with one capped race.
		write("races.txt",
				// level 1, all 3 count: 185, 105 (a main finish of 0 scores nothing) and 9
				race("Alpha", "Ann", "1,2,1", "2", "true", "Spring,2011 NBL,1,Rookie"),
				race("Bravo", "Ann", "2,2,2", "0", "true", "Spring,2011 NBL,1,Rookie&Fall,Georgia,2,Rookie"),
				race("Charlie", "Ann", "7,7,7", "2", "true", "Spring,Georgia,1,Rookie"),
				// level 2, best 1 of 2 counts: Expert points 280 capped at the Rookie cap 200, doubled
				race("Delta", "Ann", "1,1,1", "1", "true", "Spring,2011 NBL,2,Expert"),
				race("Echo", "Ann", "3,3,3", "3", "true", "Spring,2011 NBL,2,Rookie"),
				// left out: another rider, not complete, another season
				race("Foxtrot", "Bo", "1,1,1", "1", "true", "Spring,2011 NBL,1,Rookie"),
				race("Golf", "Ann", "1,1,1", "1", "false", "Spring,2011 NBL,1,Rookie"),
				race("Hotel", "Ann", "1,1,1", "1", "true", "Fall,2011 NBL,1,Rookie"));
		server = new StandingsServer(new File("stubs/racepoints"));
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", Integer.toString(server.getPort()));
	}

	@After
	public void stopServer() {
		server.stop();
		// Clearing the properties keeps later tests from being routed to a port that is now
		// closed.
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	private static EvaluateSeason openSpring() throws Exception {
		// The result button stays disabled until a season is picked.
		EvaluateSeason eval = open(startMain(), R.id.btn_eval_season);
		assertFalse(eval.findViewById(R.id.btnSeasonResult).isEnabled());
		// Position 1 is the first line of seasons.txt: Spring here, and Pro Tour in the level 4
		// test that also calls openSpring.
		select(eval, R.id.spnSeasonEvalName, 1);
		assertTrue(eval.findViewById(R.id.btnViewStandings).isEnabled());
		return eval;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void calculateShowsTheSeasonTotals() throws Exception {
		EvaluateSeason eval = openSpring();
		click(eval, R.id.btnSeasonResult);
		String expected = "3 Level 1 Races totaling: 299\n1 Level 2 Races totaling: 400\n"
				+ "1 races were capped\nPoint total for this season is: 699";
		assertEquals(expected, text(eval, R.id.txt_season_total));
		// A second calculation must show the same text, so totals are not added onto the previous
		// result.
		click(eval, R.id.btnSeasonResult);
		assertEquals(expected, text(eval, R.id.txt_season_total));
	}

	@Test
	public void viewRacesRanksEachLevel() throws Exception {
		Activity report = open(openSpring(), R.id.btnViewSeasonRaces);
		String[] rows = text(report, R.id.view_mainText).split("\n");
		// Only Spring races that are Ann's and complete count: Foxtrot (Bo), Golf (not complete)
		// and Hotel (Fall) are left out.
		assertEquals("Total Number of Races: 5", rows[0]);
		assertEquals("3 Level 1 Races totaling: 299", rows[1]);
		assertEquals("1 Level 2 Races totaling: 400", rows[2]);
		assertEquals("1 races were capped", rows[3]);
		assertEquals("Point total for this season is: 699", rows[4]);
		assertEquals("---------Level 1--------------", rows[5]);
		// Each row holds rank, points padded to three digits (Charlie's 9 shows as 009), name and
		// date, dots, then the three finishes and the main. Bravo's main of 0 shows as blanks.
		assertTrue(rows[6], rows[6].matches("1 185   Alpha 3/1\\.+1   2   1   2"));
		assertTrue(rows[7], rows[7].matches("2 105   Bravo 3/1\\.+2   2   2    "));
		assertTrue(rows[8], rows[8].matches("3 009   Charlie 3/1\\.+7   7   7   2"));
		// Row 9 is not checked. The asterisk after 400 marks Delta as capped, and Echo has no rank
		// because only the best level 2 race counts.
		assertTrue(rows[10], rows[10].matches("1 400\\* Delta 3/1\\.+1   1   1   1"));
		assertTrue(rows[11], rows[11].matches("  300   Echo 3/1\\.+3   3   3   3"));
	}

	@Test
	public void standingsPutTheRiderAmongTheClassByPointsFirstBetweenOrLast() throws Exception {
		Activity standings = open(openSpring(), R.id.btnViewStandings);
		assertFalse(standings.isFinishing());
		// The date and the five class riders come from the stub. The rider appears as place * and
		// name *** with 699, between 720 and 410.
		assertEquals(" Points Updated: 06/30/2010", text(standings, R.id.ssa_dateText));
		assertEquals("1\n2\n*\n3\n4\n5", text(standings, R.id.ssa_placeText));
		assertEquals("Smith\nLopez\n***\nAvery\nBrown\nGreen", text(standings, R.id.ssa_nameText));
		assertEquals("900\n720\n699\n410\n300\n150", text(standings, R.id.ssa_pointsText));

		// Spring now counts both level 2 races (999 points), Fall none (0 points)
		write("seasons.txt", "Spring:Ann:3:9:0:0", "Fall:Ann:0:0:0:0");
		// Spring now totals 299 + 400 + 300 = 999, above the stub's top 900, so the starred row
		// comes first.
		standings = open(openSpring(), R.id.btnViewStandings);
		assertEquals("*\n1\n2\n3\n4\n5", text(standings, R.id.ssa_placeText));
		assertEquals("999\n900\n720\n410\n300\n150", text(standings, R.id.ssa_pointsText));
		EvaluateSeason eval = openSpring();
		// Position 2 is Fall, which counts no races and so scores 0, below the stub's lowest 150.
		select(eval, R.id.spnSeasonEvalName, 2);
		standings = open(eval, R.id.btnViewStandings);
		assertEquals("1\n2\n3\n4\n5\n*", text(standings, R.id.ssa_placeText));
		assertEquals("Smith\nLopez\nAvery\nBrown\nGreen\n***", text(standings, R.id.ssa_nameText));
		assertEquals("900\n720\n410\n300\n150\n0", text(standings, R.id.ssa_pointsText));
	}

	@Test
	public void pointsOf1000AndOverRankAndAddUpOnEveryScreen() throws Exception {
		// Expert at level 4: 280, 255 and 230 points times 4
		write("riders.txt", "Otto:88:Expert");
		// Pro Tour counts the best 2 level 4 races: Summit 1120 + Ridge 1020 = 2140, while
		// Valley's 920 is listed without a rank.
		write("seasons.txt", "Pro Tour:Otto:0:0:0:2");
		write("races.txt",
				race("Summit", "Otto", "1,1,1", "1", "true", "Pro Tour,2011 NBL,4,Expert"),
				race("Valley", "Otto", "3,3,3", "3", "true", "Pro Tour,2011 NBL,4,Expert"),
				race("Ridge", "Otto", "1,2,3", "2", "true", "Pro Tour,2011 NBL,4,Expert"));
		EvaluateSeason eval = openSpring();
		click(eval, R.id.btnSeasonResult);
		// With no races at levels 1 to 3, the expected text starts with a newline and has no
		// capped line.
		assertEquals("\n2 Level 4 Races totaling: 2140\nPoint total for this season is: 2140",
				text(eval, R.id.txt_season_total));
		String[] rows = text(open(eval, R.id.btnViewSeasonRaces), R.id.view_mainText).split("\n");
		assertEquals("2 Level 4 Races totaling: 2140", rows[1]);
		assertEquals("Point total for this season is: 2140", rows[2]);
		// Four-digit points get no padding, so the name starts one column later than in
		// three-digit rows.
		assertTrue(rows[7], rows[7].startsWith("1 1120   Summit"));
		assertTrue(rows[8], rows[8].startsWith("2 1020   Ridge"));
		assertTrue(rows[9], rows[9].startsWith("  920   Valley"));

		// Counting only the best race gives 1120, which ranks between the stub Expert list's 1200
		// and 980.
		write("seasons.txt", "Pro Tour:Otto:0:0:0:1");
		Activity standings = open(openSpring(), R.id.btnViewStandings);
		assertEquals("1\n*\n2\n3", text(standings, R.id.ssa_placeText));
		assertEquals("1200\n1120\n980\n540", text(standings, R.id.ssa_pointsText));
	}

	@Test
	public void standingsWithoutTheRiderOrTheServerClose() throws Exception {
		// Number 999 is not in the stub standings, so the screen shows a toast and finishes.
		write("riders.txt", "Ann:999:Rookie");
		Activity standings = open(openSpring(), R.id.btnViewStandings);
		assertTrue(ShadowToast.showedToast("Could not find rider!"));
		assertTrue(standings.isFinishing());

		// With the server stopped the request fails, which gives the connection toast and finishes
		// the screen as well.
		server.stop();
		standings = open(openSpring(), R.id.btnViewStandings);
		assertTrue(ShadowToast.showedToast("Problem with connection..."));
		assertTrue(standings.isFinishing());
	}
}
