/*
 * Runs mainservice against a fake accelerometer and checks which app each tilt launches. setUp
 * adds the sensor, installs two launchable packages and opens main. Each test then picks rows and
 * apps through main. Next, start builds the service from the last intent main used, screen sends
 * screen-on or screen-off broadcasts, and tilt feeds one reading and reports the launched package.
 * Screen-on rows answer while the screen is on, and the screen-off row answers only after a
 * screen-off broadcast.
 */
package com.briveria.orientationcontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;

import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class mainserviceTest {
	Application app = RuntimeEnvironment.getApplication();
	Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
	ShadowSensorManager sensors = shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
	main settings;

	@Before
	public void setUp() {
		sensors.addSensor(accelerometer);
		apps.install("com.example.left", true);
		apps.install("com.example.down", true);
		settings = Robolectric.buildActivity(main.class).setup().get();
	}

	@Test
	public void screenOnGestureLaunchesItsApp() {
		apps.click(settings, 0, R.id.whenScreenOn);
		apps.choose(settings, apps.open(settings, 0, R.id.ButtonwhenScreenOn), "com.example.left");
		start();
		// A reading of 9.6 on x, close to full gravity, matches row 0. The service also takes a
		// wake lock, which is no longer held once the main looper has idled for 11 seconds.
		assertEquals("com.example.left", tilt(9.6f, 0));
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
		// A reading of -9.6 on x belongs to row 1, which is unset, and a weaker 5 on x matches no
		// row.
		assertNull(tilt(-9.6f, 0));
		assertNull(tilt(5, 0));
	}

	@Test
	public void screenOffGestureListensOnlyWhileTheScreenIsOff() {
		apps.click(settings, 2, R.id.whenScreenOff);
		apps.click(settings, 2, R.id.whenScreenOnApplied);
		apps.choose(settings, apps.open(settings, 2, R.id.ButtonwhenScreenOnApplied), "com.example.down");
		mainservice service = start();
		// With only a screen-off row set, the service registers no sensor listener until the
		// screen goes off, and it drops the listener again when the screen comes back on.
		assertFalse(sensors.hasListener(service));
		screen(Intent.ACTION_SCREEN_OFF);
		assertTrue(sensors.hasListener(service));
		assertEquals("com.example.down", tilt(0, -9.6f));

		// Unchecks the open-app box while the same service instance keeps running. The next
		// reading then launches nothing but still takes a wake lock. Wake locks are cleared first,
		// so getLatestWakeLock refers to this new one.
		apps.click(settings, 2, R.id.whenScreenOnApplied);
		ShadowPowerManager.clearWakeLocks();
		assertNull(tilt(0, -9.6f));
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
		screen(Intent.ACTION_SCREEN_ON);
		assertFalse(sensors.hasListener(service));
	}

	@Test
	public void screenEventsSwitchBetweenBothKinds() {
		apps.click(settings, 0, R.id.whenScreenOn);
		apps.choose(settings, apps.open(settings, 0, R.id.ButtonwhenScreenOn), "com.example.left");
		apps.click(settings, 2, R.id.whenScreenOff);
		apps.click(settings, 2, R.id.whenScreenOnApplied);
		apps.choose(settings, apps.open(settings, 2, R.id.ButtonwhenScreenOnApplied), "com.example.down");
		start();
		// While the screen is on, the flip-down reading is ignored; once the screen is off, the
		// row 0 reading is ignored instead.
		assertNull(tilt(0, -9.6f));
		screen(Intent.ACTION_SCREEN_OFF);
		assertNull(tilt(9.6f, 0));
		assertEquals("com.example.down", tilt(0, -9.6f));
		screen(Intent.ACTION_SCREEN_ON);
		assertEquals("com.example.left", tilt(9.6f, 0));
	}

	@Test
	public void unsetOrUnlaunchableAppsLaunchNothing() {
		// With no row set, the service stops itself, and so does a sticky restart that receives a
		// null intent.
		assertTrue(shadowOf(start()).isStoppedBySelf());
		// After killing the process, the system restarts the sticky service with no intent.
		mainservice restarted = Robolectric.buildService(mainservice.class).create().get();
		restarted.onStartCommand(null, Service.START_FLAG_RETRY, 2);
		assertTrue(shadowOf(restarted).isStoppedBySelf());

		apps.install("com.example.nolauncher", false);
		apps.click(settings, 0, R.id.whenScreenOn);
		apps.choose(settings, apps.open(settings, 0, R.id.ButtonwhenScreenOn), "com.example.nolauncher");
		apps.click(settings, 1, R.id.whenScreenOn);
		start();
		// Row 1 is checked but has no app chosen, so nothing is launched and no toast shows. Row
		// 0's package has no launcher activity, so nothing starts and an "error" toast appears
		// instead.
		assertNull(tilt(-9.6f, 0));
		assertEquals(0, ShadowToast.shownToastCount());
		assertNull(tilt(9.6f, 0));
		assertEquals("error", ShadowToast.getTextOfLatestToast());
	}

	/** Runs mainservice as main last started it, and drops the stop and start requests seen so far. */
	mainservice start() {
		List<Intent> started = shadowOf(app).getAllStartedServices();
		// Only the last started intent is used, because main restarts the service after each
		// change and so the earlier intents are stale.
		Intent intent = started.get(started.size() - 1);
		// The loop body is empty because each getNextStoppedService call removes one recorded stop
		// request. The loop ends once none are left.
		while (shadowOf(app).getNextStoppedService() != null)
			;
		return Robolectric.buildService(mainservice.class, intent).create().startCommand(0, 1).get();
	}

	void screen(String action) {
		app.sendBroadcast(new Intent(action));
		// Idling the main looper lets the registered receiver handle the broadcast before the test
		// inspects the listener.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Sends one accelerometer reading and returns the package it launched, or null. */
	String tilt(float x, float z) {
		// Clears earlier launches, so a null result means this reading launched nothing.
		shadowOf(app).clearNextStartedActivities();
		// The values are x, y and z; y stays 0 because the gestures tested here use only x and z.
		sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] { x, 0, z }).build());
		Intent launched = shadowOf(app).getNextStartedActivity();
		return launched == null ? null : launched.getComponent().getPackageName();
	}
}
