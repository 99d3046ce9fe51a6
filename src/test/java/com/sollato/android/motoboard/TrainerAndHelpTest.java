/*
 * Checks the gate trainer's two sounds, its timing and its reaction-time toast. It also checks
 * that the help pages have their own launcher entry, page forward in order, and wrap to the first
 * page while opening the web page. The trainer's PlayGateSound and its SoundPool are read through
 * reflection, so Robolectric's shadow can report which raw resources were played.
 */
package com.sollato.android.motoboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.media.SoundPool;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class TrainerAndHelpTest extends MotoBoardTestBase {

	@Test
	public void randomGatesPlaysTheStartAndTheDropAndTimesTheReaction() throws Exception {
		bmxmotoboard main = startMain();
		RandomGates gates = open(main, R.id.main_sg);
		PlayGateSound pgs = ReflectionHelpers.getField(gates, "pgs");
		ShadowSoundPool sounds = shadowOf((SoundPool) ReflectionHelpers.getField(pgs, "mSoundPool"));
		View start = gates.findViewById(R.id.gate_startBtn);

		// A start press plays only the start count and hides the start button.
		click(gates, R.id.gate_startBtn);
		assertTrue(sounds.wasResourcePlayed(R.raw.setemup));
		assertFalse(sounds.wasResourcePlayed(R.raw.beeps));
		assertFalse(start.isShown());

		// After 10.1 seconds of looper time the gate drop has played and the button is back, so
		// the test relies on the drop coming within that time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10100));
		assertTrue(sounds.wasResourcePlayed(R.raw.beeps));
		assertTrue(start.isShown());

		// A second press reports the time since the drop in a toast.
		click(gates, R.id.gate_startBtn);
		assertTrue(ShadowToast.getTextOfLatestToast().matches("Reaction time: \\d+ milliseconds"));

		shadowOf(gates).clickMenuItem(R.id.menuHelp);
		assertEquals(Intent.ACTION_VIEW, shadowOf(gates).getNextStartedActivity().getAction());
		click(gates, R.id.gate_exitBtn);
		assertTrue(gates.isFinishing());
	}

	@Test
	public void helpPagesStartFromTheirOwnLauncherEntryAndEndOnTheWebPage() throws Exception {
		// Searches the launcher activities for MotoBoardHelp, so the help screen must have its own
		// launcher entry.
		List<ResolveInfo> entries = RuntimeEnvironment.getApplication().getPackageManager()
				.queryIntentActivities(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), 0);
		Intent launch = null;
		for (ResolveInfo entry : entries)
			if (entry.activityInfo.name.equals(MotoBoardHelp.class.getName()))
				launch = new Intent(Intent.ACTION_MAIN).setClassName(entry.activityInfo.packageName, entry.activityInfo.name);
		Activity help = Robolectric.buildActivity(MotoBoardHelp.class, launch).setup().get();
		TextView page = help.findViewById(R.id.help_mainText);
		String first = page.getText().toString();
		assertTrue(first.startsWith("MotoBoard is a simple app"));

		String[] starts = { "To add a Rider", "Now that a Rider", "A Schedule is", "The last item", "The Evaluate Season" };
		// Five next presses walk through the remaining five pages in order without starting any
		// activity.
		for (String start : starts) {
			click(help, R.id.help_nextBtn);
			assertTrue(page.getText().toString().startsWith(start));
		}
		assertEquals(null, shadowOf(help).getNextStartedActivity());
		// The sixth press wraps back to the first page and opens the web page.
		click(help, R.id.help_nextBtn);
		assertEquals(first, page.getText().toString());
		Intent web = shadowOf(help).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals("http://rider-guide.example/motoboardapp.htm", web.getDataString());

		// The exit button finishes the help screen.
		click(help, R.id.help_exitBtn);
		assertTrue(help.isFinishing());
	}
}
