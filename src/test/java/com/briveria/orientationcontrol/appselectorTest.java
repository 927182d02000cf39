/*
 * Exercises appselector, the picker that main opens from a row's app button. Each test checks a
 * row's box, captures the intent main passes to startActivityForResult, builds the picker from
 * that intent and hands the picker's result back to main. The checks cover what the picker lists,
 * what main shows and stores after a choice, and that backing out keeps the old value.
 */
package com.briveria.orientationcontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class appselectorTest {

	@Test
	@SuppressWarnings("unchecked")
	public void chosenAppShowsOnTheButtonThatAsked() {
		apps.install("com.example.left", false);
		apps.install("com.example.down", false);
		main settings = Robolectric.buildActivity(main.class).setup().get();
		apps.click(settings, 0, R.id.whenScreenOn);
		// Checking the box first makes the row's screen-on button visible, as
		// mainTest.assertVisible checks; open clicks that button and returns the intent main asked
		// to start.
		Intent request = apps.open(settings, 0, R.id.ButtonwhenScreenOn);

		appselector picker = Robolectric.buildActivity(appselector.class, request).setup().get();
		assertEquals("Select your app", picker.getActionBar().getTitle());
		ArrayAdapter<String> listed = (ArrayAdapter<String>) ((ListView) picker.findViewById(R.id.list)).getAdapter();
		// Both packages were installed without a launcher activity, yet they are listed, as is
		// this app's own package, so the list is not limited to launchable apps.
		assertTrue(listed.getPosition("com.example.left") >= 0);
		assertTrue(listed.getPosition("com.example.down") >= 0);
		assertTrue(listed.getPosition(settings.getPackageName()) >= 0);

		// Drops the service start left over from setup, so the check below sees only the restart
		// that the choice causes.
		shadowOf(settings.getApplication()).clearStartedServices();
		apps.choose(settings, request, "com.example.left");
		assertEquals("com.example.left", mainTest.text(settings, 0, R.id.ButtonwhenScreenOn));
		assertEquals(mainservice.class.getName(), shadowOf(settings.getApplication()).getNextStartedService().getComponent().getClassName());

		apps.click(settings, 2, R.id.whenScreenOff);
		apps.click(settings, 2, R.id.whenScreenOnApplied);
		apps.choose(settings, apps.open(settings, 2, R.id.ButtonwhenScreenOnApplied), "com.example.down");
		assertEquals("com.example.down", mainTest.text(settings, 2, R.id.ButtonwhenScreenOnApplied));
		// bstring holds row 0's screen-on choice and b1string holds row 2's screen-off choice, so
		// the second pick leaves the first in place.
		assertEquals("com.example.left", main.bstring[0]);
		assertEquals("com.example.down", main.b1string[2]);
	}

	@Test
	public void backFromThePickerKeepsTheChoice() {
		main settings = Robolectric.buildActivity(main.class).setup().get();
		apps.click(settings, 1, R.id.whenScreenOn);
		Intent request = apps.open(settings, 1, R.id.ButtonwhenScreenOn);
		appselector picker = Robolectric.buildActivity(appselector.class, request).setup().get();
		picker.onBackPressed();

		shadowOf(settings).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		// Pressing back ends the picker with RESULT_CANCELED, and main keeps row 1's "Select app"
		// default both in bstring and on the button.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(picker).getResultCode());
		assertEquals("Select app", main.bstring[1]);
		assertEquals("Select app", mainTest.text(settings, 1, R.id.ButtonwhenScreenOn));
	}
}
