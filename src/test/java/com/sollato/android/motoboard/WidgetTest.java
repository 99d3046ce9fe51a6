/*
 * Robolectric tests that place BmxProvider widgets through the shadow AppWidgetManager, fill in
 * the BmxConfigure screen with the inherited type and click helpers, then check the widget's text
 * view and the files the app writes. Each test follows the same path: place a widget, configure
 * it, and read the widget back. The first test covers saving, reopening by tapping the widget, and
 * screens with no widget id. The second seeds rider and season files, walks the Finish Race
 * dialogs, checks the stored race and its season points, and then resets the widget.
 */
package com.sollato.android.motoboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowToast;

/** The home-screen widget and its configure screen, placed through the AppWidgetManager. */
public class WidgetTest extends MotoBoardTestBase {

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * The shadow lets the test create widget ids and inflate their views without a real home
	 * screen.
	 */
	private final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));

	/**
	 * Reads only the view inflated for this id, so two placed widgets can be checked apart.
	 */
	private String shown(int widgetId) {
		return ((TextView) widgets.getViewFor(widgetId).findViewById(R.id.appwidget_text)).getText().toString();
	}

	/** Opens the configure screen as the widget host does when the widget is placed. */
	private BmxConfigure configure(int widgetId) {
		// Builds the intent a widget host sends on placement, and setup() takes the activity
		// through create, start and resume.
		Intent place = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).setClass(app, BmxConfigure.class)
				.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
		return Robolectric.buildActivity(BmxConfigure.class, place).setup().get();
	}

	private static String field(Activity a, int id) {
		return ((EditText) a.findViewById(id)).getText().toString();
	}

	@Test
	public void widgetShowsTheMotosEnteredOnItsConfigureScreen() throws Exception {
		int widgetId = widgets.createWidget(BmxProvider.class, R.layout.appwidget_provider);
		// A second widget shows whether saving one widget leaves the other on its hello text.
		int otherId = widgets.createWidget(BmxProvider.class, R.layout.appwidget_provider);
		assertEquals(app.getString(R.string.hello), shown(widgetId));

		BmxConfigure config = configure(widgetId);
		type(config, R.id.txt_rider_name, "Ann");
		type(config, R.id.txt_moto_moto, "12");
		type(config, R.id.txt_gate_1, "4");
		type(config, R.id.txt_finish_1, "1");
		type(config, R.id.txt_gate_2, "6");
		click(config, R.id.btn_done);
		// A host keeps the widget only when the result is OK and carries the same widget id back.
		assertEquals(Activity.RESULT_OK, shadowOf(config).getResultCode());
		assertEquals(widgetId, shadowOf(config).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
		// Gate 3 was never typed, so its prompt text "Enter Gate #3" appears in place of a number.
		assertEquals("   Ann\n  M# 12\n  G1: 4==F: 1\n  G2: 6\n  G3: Enter Gate #3", shown(widgetId));
		assertEquals(app.getString(R.string.hello), shown(otherId));

		// Tapping the widget text starts an activity whose intent carries this widget's id, and
		// that intent is then used to rebuild the configure screen.
		widgets.getViewFor(widgetId).findViewById(R.id.appwidget_text).performClick();
		Intent tap = shadowOf(app).getNextStartedActivity();
		assertEquals(widgetId, tap.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
		config = Robolectric.buildActivity(BmxConfigure.class, tap).setup().get();
		assertEquals("Ann", field(config, R.id.txt_rider_name));
		assertEquals("12", field(config, R.id.txt_moto_moto));
		type(config, R.id.txt_moto_main, "45");
		type(config, R.id.txt_gate_main, "3");
		click(config, R.id.btn_done);
		// Once main moto data is entered, the widget shows the name with the Mm# and GM lines and
		// no moto lines.
		assertEquals("\n  Ann\n  Mm# 45\n  GM: 3", shown(widgetId));

		assertEquals(app.getString(R.string.rider_name), field(configure(otherId), R.id.txt_rider_name));
		// Saving with only the default prompts puts the enter_data text on the widget.
		click(configure(otherId), R.id.btn_done);
		assertEquals(app.getString(R.string.enter_data), shown(otherId));

		// With no widget id in its intent, the configure screen finishes at once.
		Activity noWidget = Robolectric.buildActivity(BmxConfigure.class).setup().get();
		assertTrue(noWidget.isFinishing());

		// no riders file: Finish Race closes at the rider step
		config = configure(otherId);
		// This test writes no riders file, so Finish Race fails when it reaches the rider step.
		click(config, R.id.appWidgFinishRaceBtn);
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals("Read Rider File Failed!", ShadowToast.getTextOfLatestToast());
		assertTrue(config.isFinishing());
	}

	@Test
	public void finishRaceWritesTheRaceAndResetPutsThePromptsBack() throws Exception {
		bmxmotoboard main = startMain();
		write("riders.txt", "Ann:205:Rookie", "Bo:118:Expert");
		write("seasons.txt", "Spring:Ann:3:1:0:0", "State:Bo:5:0:0:0");
		// The race count is taken before the run so that exactly one new line can be checked.
		List<String> racesBefore = lines("races.txt");
		int widgetId = widgets.createWidget(BmxProvider.class, R.layout.appwidget_provider);
		BmxConfigure config = configure(widgetId);
		type(config, R.id.txt_rider_name, "Ann");
		type(config, R.id.txt_finish_1, "1");
		type(config, R.id.txt_finish_2, "2");
		type(config, R.id.txt_finish_3, "1");
		type(config, R.id.txt_moto_main, "45");
		type(config, R.id.txt_finish_main, "3");
		click(config, R.id.btn_done);

		config = configure(widgetId);
		click(config, R.id.appWidgFinishRaceBtn);
		AlertDialog raceData = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) raceData.findViewById(R.id.racename_edit)).setText("Nationals");
		((EditText) raceData.findViewById(R.id.raceDate_edit)).setText("7/4");
		press(AlertDialog.BUTTON_POSITIVE);
		// Index 0 picks Ann, the first line of riders.txt.
		choose(0);
		press(AlertDialog.BUTTON_POSITIVE);
		AlertDialog seasons = ShadowAlertDialog.getLatestAlertDialog();
		choose(0);
		press(AlertDialog.BUTTON_POSITIVE);
		press(AlertDialog.BUTTON_POSITIVE);
		press(AlertDialog.BUTTON_POSITIVE);
		// State picked and unchecked again
		shadowOf(seasons).clickOnItem(1);
		idle();
		press(AlertDialog.BUTTON_POSITIVE);
		press(AlertDialog.BUTTON_POSITIVE);
		press(AlertDialog.BUTTON_POSITIVE);
		shadowOf(seasons).clickOnItem(1);
		seasons.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(config.isFinishing());

		List<String> races = lines("races.txt");
		// A line reading "empty" in the old file is left out of the count.
		racesBefore.remove("empty");
		assertEquals(racesBefore.size() + 1, races.size());
		// Races are looked up by name and date joined with an underscore.
		Race race = new Race("Nationals_7/4");
		assertEquals("Ann", race.getRider());
		assertEquals(3, race.getFinishM());
		assertEquals(1, race.getSeasonCount());
		assertEquals("Spring", race.getSeasonName(0));
		assertEquals("2011 NBL", race.getSeasonSchedule(0));
		assertEquals("1", race.getSeasonLevel(0));
		assertEquals("Rookie", race.getSeasonClass(0));

		EvaluateSeason eval = open(main, R.id.btn_eval_season);
		select(eval, R.id.spnSeasonEvalName, 1);
		click(eval, R.id.btnSeasonResult);
		assertEquals("1 Level 1 Races totaling: 175\nPoint total for this season is: 175",
				((TextView) eval.findViewById(R.id.txt_season_total)).getText().toString());

		config = configure(widgetId);
		assertEquals("Ann", field(config, R.id.txt_rider_name));
		click(config, R.id.appWidgResetBtn);
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals(app.getString(R.string.enter_data), shown(widgetId));
		assertEquals(app.getString(R.string.rider_name), field(configure(widgetId), R.id.txt_rider_name));
		// The old activity instance still shows the prompts that the reset restored.
		assertEquals("Enter Finish #1", field(config, R.id.txt_finish_1));
	}
}
