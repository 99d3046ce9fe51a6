package com.sollato.android.motoboard;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The app's data paths are fixed when each class loads, so every test points external storage at
 * one folder under target/ and starts with it empty.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class MotoBoardTestBase {

	static final File STORAGE = new File("target/test-storage").getAbsoluteFile();
	static final File DATA = new File(STORAGE, "motoboard");

	@Before
	public void useCleanStorage() throws IOException {
		deleteTree(STORAGE);
		STORAGE.mkdirs();
		ShadowEnvironment.setExternalStorageDirectory(STORAGE.toPath());
	}

	private static void deleteTree(File f) {
		File[] children = f.listFiles();
		if (children != null)
			for (File c : children)
				deleteTree(c);
		f.delete();
	}

	static void write(String name, String... lines) throws IOException {
		DATA.mkdirs();
		Files.write(new File(DATA, name).toPath(), Arrays.asList(lines), StandardCharsets.UTF_8);
	}

	static List<String> lines(String name) throws IOException {
		return Files.readAllLines(new File(DATA, name).toPath(), StandardCharsets.UTF_8);
	}

	/** Starts the launcher screen and agrees to the disclaimer when it shows. */
	static bmxmotoboard startMain() {
		bmxmotoboard main = Robolectric.buildActivity(bmxmotoboard.class).setup().get();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (dialog != null && dialog.isShowing())
			press(AlertDialog.BUTTON_POSITIVE);
		return main;
	}

	/** Clicks a view and starts the screen that the click asked for. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T open(Activity from, int viewId) throws Exception {
		click(from, viewId);
		return follow(from);
	}

	@SuppressWarnings("unchecked")
	static <T extends Activity> T follow(Activity from) throws Exception {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertNotNull(next);
		Class<T> screen = (Class<T>) Class.forName(next.getComponent().getClassName());
		return Robolectric.buildActivity(screen, next).setup().get();
	}

	static void click(Activity a, int viewId) {
		a.findViewById(viewId).performClick();
		idle();
	}

	static void type(Activity a, int viewId, String text) {
		((EditText) a.findViewById(viewId)).setText(text);
	}

	static void select(Activity a, int spinnerId, int position) {
		((Spinner) a.findViewById(spinnerId)).setSelection(position);
		idle();
	}

	/** Presses a button of the newest dialog. */
	static void press(int which) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
		idle();
	}

	/** Taps a list item of the newest dialog. */
	static void choose(int index) {
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(index);
		idle();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
