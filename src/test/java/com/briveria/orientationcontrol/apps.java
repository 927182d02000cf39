package com.briveria.orientationcontrol;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

/** Test helpers: packages on the phone, rows of the settings screen, and the app picker's round trip. */
final class apps {

	/** Installs a package; a launchable one gets a MAIN/LAUNCHER activity. */
	static void install(String packageName, boolean launchable) {
		ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = packageName;
		pm.installPackage(info);
		if (launchable) {
			ComponentName activity = new ComponentName(packageName, packageName + ".Home");
			pm.addActivityIfNotPresent(activity);
			IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
			filter.addCategory(Intent.CATEGORY_LAUNCHER);
			pm.addIntentFilterForActivity(activity, filter);
		}
	}

	static View row(Activity activity, int position) {
		return ((ListView) activity.findViewById(R.id.list)).getChildAt(position);
	}

	static void click(Activity activity, int position, int id) {
		row(activity, position).findViewById(id).performClick();
	}

	/** Clicks an app button of main and opens the appselector that it asks for. */
	static Intent open(main settings, int position, int button) {
		click(settings, position, button);
		return shadowOf(settings).getNextStartedActivityForResult().intent;
	}

	/** Taps packageName in the picker that request opens, and hands its result back to main. */
	@SuppressWarnings("unchecked")
	static void choose(main settings, Intent request, String packageName) {
		appselector picker = Robolectric.buildActivity(appselector.class, request).setup().get();
		ListView list = (ListView) picker.findViewById(R.id.list);
		int position = ((ArrayAdapter<String>) list.getAdapter()).getPosition(packageName);
		list.performItemClick(list.getChildAt(position), position, position);
		shadowOf(settings).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
	}
}
