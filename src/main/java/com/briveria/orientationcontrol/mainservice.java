/*
 * Background service that watches the accelerometer and opens the app assigned to a tilt gesture.
 * onStartCommand takes references to main's static arrays, counts the rows enabled for screen-on
 * use (c0) and screen-off use (c), and stops itself when neither count is above zero. A receiver
 * for SCREEN_ON and SCREEN_OFF then registers or unregisters the sensor listener, and switches
 * which pair of arrays, response and app, the sensor handler reads. onSensorChanged compares the
 * readings against the thresholds and starts the launch intent of the mapped package under a wake
 * lock.
 */
package com.briveria.orientationcontrol;

import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.IBinder;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;
import android.widget.Toast;

public class mainservice extends Service implements SensorEventListener {
	private SensorManager mSensorManager;
	private Sensor mSensor;
	/**
	 * Points at whichever gesture-to-package and enabled arrays the current screen state selects;
	 * reassigning them swaps the whole mapping at once.
	 */
	String[] app = { "", "", "" };
	/**
	 * Number of rows enabled in screen-off (c) and screen-on (c0) mode, recomputed on every start
	 * command.
	 */
	int backgroundApp = 0;
	int foregroundApp = 0;
	NotificationManager mNotifyMgr;
	NotificationCompat.Builder mBuilder;
	int ONGOING_NOTIFICATION_ID = 154;
	/**
	 * SCREEN_OFF is added in onStartCommand before the receiver is registered.
	 */
	private IntentFilter filter = new IntentFilter("android.intent.action.SCREEN_ON");
	String[] bstringservice = { "Select app", "Select app", "Select app" };
	String[] b1stringservice = { "Select app", "Select app", "Select app" };
	boolean[] c0booleanservice = new boolean[3];
	boolean[] cbooleanservice = new boolean[3];
	boolean[] c1booleanservice = new boolean[3];
	boolean[] response = new boolean[3];
	boolean[] openbackapp = new boolean[3];

	private BroadcastReceiver the_receiver = new BroadcastReceiver() {
		public void onReceive(Context c, Intent i) {
			// Screen-off mode only: the sensor is listened to just while the screen is off, always
			// with the screen-off mapping.
			if (backgroundApp > 0 && foregroundApp == 0) {
				response = cbooleanservice;
				app = b1stringservice;

				if ("android.intent.action.SCREEN_ON".equals(i.getAction())) {
					unregister();
				}
				if ("android.intent.action.SCREEN_OFF".equals(i.getAction())) {
					register();
				}
			}

			else if (foregroundApp > 0 && backgroundApp == 0) {
				// Screen-on mode only: the sensor is listened to just while the screen is on; the
				// mapping was already set in onStartCommand.
				if ("android.intent.action.SCREEN_ON".equals(i.getAction())) {
					register();
				}
				if ("android.intent.action.SCREEN_OFF".equals(i.getAction())) {
					unregister();
				}
			} else {
				// Both modes in use: the sensor stays registered and only the mapping follows the
				// screen state.
				register();
				if ("android.intent.action.SCREEN_ON".equals(i.getAction())) {
					response = c0booleanservice;
					app = bstringservice;
				}
				if ("android.intent.action.SCREEN_OFF".equals(i.getAction())) {
					response = cbooleanservice;
					app = b1stringservice;
				}

			}
		}

	};

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		// These assignments share main's arrays rather than copying them, so later edits in the
		// activity are visible here even before a restart.
		bstringservice = main.bstring;
		b1stringservice = main.b1string;
		c0booleanservice = main.c0boolean;
		cbooleanservice = main.cboolean;
		c1booleanservice = main.c1boolean;
		backgroundApp = 0;
		foregroundApp = 0;
		// For example, cboolean {true,false,false} with c0boolean all false gives backgroundApp 1
		// and foregroundApp 0, so nothing listens until SCREEN_OFF arrives.
		for (int i = 0; i < 3; i++) {
			if (cbooleanservice[i]) {

				backgroundApp++;
			}
			if (c0booleanservice[i]) {

				foregroundApp++;
			}

		}
		filter.addAction("android.intent.action.SCREEN_OFF");
		registerReceiver(the_receiver, filter);
		// With any screen-on row the sensor starts at once, since the screen is taken to be on
		// while the settings screen starts the service.
		if (foregroundApp > 0) {
			register();
			response = c0booleanservice;
			app = bstringservice;
		}
		// With no row enabled in either mode there is nothing to watch, so the service ends
		// itself.
		if (backgroundApp == 0 && foregroundApp == 0) {

			stopSelf();
		}

		
		return super.onStartCommand(intent, flags, startId);

	}

	public void unregister() {
		mSensorManager.unregisterListener(this);

	}
	public void register(){

		mSensorManager.registerListener(this, mSensor,
				SensorManager.SENSOR_DELAY_NORMAL);
	}

	@Override
	public void onAccuracyChanged(Sensor arg0, int arg1) {
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		PowerManager power = (PowerManager) getApplicationContext().getSystemService(Context.POWER_SERVICE);
		// A new wake lock is built for every reading but acquired only when a gesture threshold is
		// crossed.
		PowerManager.WakeLock wakelock = power.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "TAG");
		
		// The lock wakes the screen and lets go after ten seconds; the screen timeout then applies.
		// The readings include gravity (about 9.8), so an axis passes 9 only when held nearly
		// along gravity. x>9 is gesture 0, x<-9 is gesture 1, and z<-9 (face down) is gesture 2.
		if ((event.values[0] > 9) && response[0]) {

			// A package with no launch intent yields null, which startActivity rejects, so that
			// case ends in the error toast.
			Intent LaunchIntent = getPackageManager()
					.getLaunchIntentForPackage(app[0]);
			try {
				wakelock.acquire(10000);
				// A row launches only if its c0 or c1 flag is set; since checking c0 clears c,
				// screen-off launches in practice also need c1 checked.
				if (!"Select app".equals(app[0]) && (c0booleanservice[0] || c1booleanservice[0])) {
				startActivity(LaunchIntent);
				}
			} catch (Exception e) {
				Toast.makeText(mainservice.this, "error", Toast.LENGTH_SHORT)
						.show();
			}
		}
		if ((event.values[0] < -9) && response[1]) {

			Intent LaunchIntent = getPackageManager()
					.getLaunchIntentForPackage(app[1]);
			try {
				wakelock.acquire(10000);
				if (!"Select app".equals(app[1]) && (c0booleanservice[1] || c1booleanservice[1])) {
				startActivity(LaunchIntent);
				}
			} catch (Exception e) {
				Toast.makeText(mainservice.this, "error", Toast.LENGTH_SHORT)
						.show();
			}
		}

		if ((event.values[2] < -9) && response[2]) {

			Intent LaunchIntent = getPackageManager()
					.getLaunchIntentForPackage(app[2]);

			try {
				wakelock.acquire(10000);
				if (!"Select app".equals(app[2]) && (c0booleanservice[2] || c1booleanservice[2])) {
				startActivity(LaunchIntent);
				}
			} catch (Exception e) {
				Toast.makeText(mainservice.this, "error", Toast.LENGTH_SHORT)
						.show();
			}
		}
	}

	@Override
	public void onDestroy() {
		// Stopping the service drops both the sensor listener and the screen receiver.
		mSensorManager.unregisterListener(this);
		unregisterReceiver(the_receiver);
	}
}
