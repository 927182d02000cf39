/*
 * Drives main, the three-row settings screen, through Robolectric. The tests cover what the
 * launcher opens, how each row's two check boxes show or hide its app buttons and restart
 * mainservice, and whether the choices return after the activity is destroyed and built again. The
 * static helpers text and assertVisible read a row's views by list position, and the other test
 * classes use them too.
 */
package com.briveria.orientationcontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class mainTest {

	@Test
	public void launcherOpensTheSettingsScreen() {
		Context context = RuntimeEnvironment.getApplication();
		// Checks that the launch intent the package manager resolves for this package names main.
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		assertEquals(main.class.getName(), launch.getComponent().getClassName());
		main settings = Robolectric.buildActivity(main.class, launch).setup().get();
		assertTrue(settings.getActionBar().isShowing());
		// The list has three rows, and row 2 is labelled "Flip Down".
		assertEquals(3, ((ListView) settings.findViewById(R.id.list)).getChildCount());
		assertEquals("Flip Down", text(settings, 2, android.R.id.text1));
		// Setting up main is enough to start mainservice.
		assertEquals(mainservice.class.getName(), shadowOf(settings.getApplication()).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void boxesShowTheirButtonsAndRestartTheService() {
		main settings = Robolectric.buildActivity(main.class).setup().get();
		ShadowApplication app = shadowOf(settings.getApplication());
		// Drains the stop request and clears the starts left by setup, so each later pair of
		// checks sees only what one click caused.
		app.getNextStoppedService();
		app.clearStartedServices();

		// Checking the screen-on box sets c0boolean[1] and shows that row's screen-on button, and
		// the service is stopped and started again.
		apps.click(settings, 1, R.id.whenScreenOn);
		assertTrue(main.c0boolean[1]);
		assertVisible(settings, 1, true, false, false);
		assertNotNull(app.getNextStoppedService());
		assertNotNull(app.getNextStartedService());

		// Checking the screen-off box unchecks the screen-on box on the same row, so the two act
		// as alternatives. Each toggle also stops and restarts the service.
		apps.click(settings, 1, R.id.whenScreenOff);
		assertFalse(((CheckBox) apps.row(settings, 1).findViewById(R.id.whenScreenOn)).isChecked());
		assertFalse(main.c0boolean[1]);
		assertTrue(main.cboolean[1]);
		assertVisible(settings, 1, false, true, false);
		assertNotNull(app.getNextStoppedService());
		assertNotNull(app.getNextStartedService());

		// The open-app box, shown only while the screen-off box is checked, reveals the screen-off
		// app button when it is checked.
		apps.click(settings, 1, R.id.whenScreenOnApplied);
		assertTrue(main.c1boolean[1]);
		assertVisible(settings, 1, false, true, true);

		// Unchecking the screen-off box hides the open-app box and its button together.
		apps.click(settings, 1, R.id.whenScreenOff);
		assertFalse(main.cboolean[1]);
		assertVisible(settings, 1, false, false, false);
	}

	@Test
	public void settingsSurviveLeavingTheScreen() {
		ActivityController<main> first = Robolectric.buildActivity(main.class).setup();
		apps.click(first.get(), 0, R.id.whenScreenOn);
		apps.click(first.get(), 2, R.id.whenScreenOff);
		apps.click(first.get(), 2, R.id.whenScreenOnApplied);
		// Feeds results straight to onActivityResult without opening a picker. The assertions
		// below expect these values on row 0's screen-on button and on row 2's screen-off button.
		shadowOf(first.get()).callOnActivityResult(100, Activity.RESULT_OK, new Intent().putExtra("appnamereturn", "com.example.left"));
		shadowOf(first.get()).callOnActivityResult(202, Activity.RESULT_OK, new Intent().putExtra("appnamereturn", "com.example.down"));
		first.pause().stop().destroy();

		// The fresh activity has to rebuild every row from what the first one left behind, while
		// row 1, never touched, keeps its defaults.
		main again = Robolectric.buildActivity(main.class).setup().get();
		assertVisible(again, 0, true, false, false);
		assertVisible(again, 1, false, false, false);
		assertVisible(again, 2, false, true, true);
		assertEquals("com.example.left", text(again, 0, R.id.ButtonwhenScreenOn));
		assertEquals("Select app", text(again, 1, R.id.ButtonwhenScreenOn));
		assertEquals("com.example.down", text(again, 2, R.id.ButtonwhenScreenOnApplied));
	}

	static String text(Activity activity, int position, int id) {
		return ((TextView) apps.row(activity, position).findViewById(id)).getText().toString();
	}

	/** Checks what a row shows: the screen-on app button, the "open app" box, the screen-off app button. */
	static void assertVisible(Activity activity, int position, boolean button, boolean openApp, boolean button1) {
		View row = apps.row(activity, position);
		assertEquals(button, row.findViewById(R.id.ButtonwhenScreenOn).getVisibility() == View.VISIBLE);
		assertEquals(openApp, row.findViewById(R.id.whenScreenOnApplied).getVisibility() == View.VISIBLE);
		assertEquals(button1, row.findViewById(R.id.ButtonwhenScreenOnApplied).getVisibility() == View.VISIBLE);
		// The boxes must agree with what is shown: the screen-on box is checked exactly when its
		// button shows, and the screen-off box exactly when the open-app box shows.
		assertEquals(button, ((CheckBox) row.findViewById(R.id.whenScreenOn)).isChecked());
		assertEquals(openApp, ((CheckBox) row.findViewById(R.id.whenScreenOff)).isChecked());
	}
}
