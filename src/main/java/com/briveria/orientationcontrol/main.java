/*
 * Settings screen for three tilt gestures (Left, Right, Flip Down): each row chooses whether the
 * gesture works with the screen on or off and which app it opens. Row state lives in static arrays
 * indexed by row position, and mainservice reads those same arrays when it starts. Values are
 * loaded from the activity's preferences in onCreate, changed by the row widgets and by
 * app-selector results, and written back in onPause. After each change that the service must see,
 * the service is stopped and started again, so it recounts the arrays and registers its sensor and
 * receiver afresh.
 */
package com.briveria.orientationcontrol;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.adsdk.sdk.Ad;
import com.adsdk.sdk.AdListener;
import com.adsdk.sdk.banner.AdView;

public class main extends ActionBarActivity implements AdListener {

	Intent broadcast = new Intent();
	/**
	 * Index 0 is Left, 1 is Right and 2 is Flip Down; "Select app" marks a row with no app chosen,
	 * which the service refuses to launch.
	 */
	static String[] bstring = { "Select app", "Select app", "Select app" };
	static String[] b1string = { "Select app", "Select app", "Select app" };
	String app = "";
	ArrayAdapter<String> adapter;
	String[] list;
	ListView listView;
	/**
	 * Per-row checkbox states; the service launches bstring apps through c0boolean while the
	 * screen is on, and b1string apps through cboolean while it is off.
	 */
	static boolean[] c0boolean = new boolean[3];
	static boolean[] cboolean = new boolean[3];
	static boolean[] c1boolean = new boolean[3];
	ActionBar actionbar;
	Intent intentToService;
	Intent appselector;
	int[] imageList;
	/**
	 * Not referenced in the code shown here.
	 */
	static String appToService = "appToService";
	LinearLayout viewgroup3;
	
	private AdView mAdView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		// Elements are overwritten in place, not replaced with new arrays, so the service still
		// shares these exact arrays.
		SharedPreferences sharedPref = getPreferences(Context.MODE_PRIVATE);
		String defaultValue = "Select app";
		boolean defaultBool = false;
		bstring[0] = sharedPref.getString("bstring0", defaultValue);
		bstring[1] = sharedPref.getString("bstring1", defaultValue);
		bstring[2] = sharedPref.getString("bstring2", defaultValue);

		b1string[0] = sharedPref.getString("b1string0", defaultValue);
		b1string[1] = sharedPref.getString("b1string1", defaultValue);
		b1string[2] = sharedPref.getString("b1string2", defaultValue);

		c0boolean[0] = sharedPref.getBoolean("c0boolean0", defaultBool);
		c0boolean[1] = sharedPref.getBoolean("c0boolean1", defaultBool);
		c0boolean[2] = sharedPref.getBoolean("c0boolean2", defaultBool);

		cboolean[0] = sharedPref.getBoolean("cboolean0", defaultBool);
		cboolean[1] = sharedPref.getBoolean("cboolean1", defaultBool);
		cboolean[2] = sharedPref.getBoolean("cboolean2", defaultBool);

		c1boolean[0] = sharedPref.getBoolean("c1boolean0", defaultBool);
		c1boolean[1] = sharedPref.getBoolean("c1boolean1", defaultBool);
		c1boolean[2] = sharedPref.getBoolean("c1boolean2", defaultBool);

		// Both arrays are indexed by row position, in the same order as the state arrays.
		list = new String[] { "Left", "Right", "Flip Down" };
		imageList = new int[] { R.drawable.left, R.drawable.right, R.drawable.down_face };
		viewgroup3 = (LinearLayout)findViewById(R.id.revenue);
		mAdView = new AdView(this, "http://my.mobfox.com/request.php", "YOUR_MOBFOX_PUBLISHER_ID",true,true);
		mAdView.setAdspaceWidth(320);
	    mAdView.setAdspaceHeight(50);
	    mAdView.setAdspaceStrict(false);
	    mAdView.setAdListener(this);
	    viewgroup3.addView(mAdView);
		intentToService = new Intent(main.this, mainservice.class);
		

		broadcast.setAction("com.briveria.orientationcontrol.INTENT");

		actionbar = getActionBar();
		actionbar.setBackgroundDrawable(new ColorDrawable(Color.argb(255, 0, 0,
				0)));

		// Restarting the service makes it rerun onStartCommand against the freshly loaded arrays.
		stopService(intentToService);
		startService(intentToService);

		// One intent serves both row buttons; the request code alone tells onActivityResult which
		// row and which slot the reply belongs to.
		appselector = new Intent(main.this, appselector.class);
		appselector.putExtra("EXTRA_MESSAGE", "message");
		listView = (ListView) findViewById(R.id.list);
		listView.setVerticalFadingEdgeEnabled(true);
		listView.setFadingEdgeLength(50);
		// Each row is inflated fresh, so its listeners close over that row's own views and
		// position.
		adapter = new ArrayAdapter<String>(this, R.layout.list, list) {

			public View getView(final int position, View convertView,
					ViewGroup parent) {
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View rowView = inflater.inflate(R.layout.list, parent, false);
				final TextView textView = (TextView) rowView
						.findViewById(android.R.id.text1);
				final ImageView image = (ImageView) rowView
						.findViewById(R.id.image1);
				final CheckBox c0 = (CheckBox) rowView
						.findViewById(R.id.whenScreenOn);

				final CheckBox c = (CheckBox) rowView
						.findViewById(R.id.whenScreenOff);

				final CheckBox c1 = (CheckBox) rowView
						.findViewById(R.id.whenScreenOnApplied);

				final Button b = (Button) rowView
						.findViewById(R.id.ButtonwhenScreenOn);

				final Button b1 = (Button) rowView
						.findViewById(R.id.ButtonwhenScreenOnApplied);

				c0.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton arg0,
							boolean bool) {
						// Checking c0 unchecks c, which runs c's listener and hides c1 and b1, so
						// a row never ends up enabled for both modes through these taps.
						if (bool) {
							b.setVisibility(View.VISIBLE);
							c0boolean[position] = true;
							c.setChecked(false);
						} else {
							b.setVisibility(View.GONE);
							c0boolean[position] = false;
						}
					}
				});
				c.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton arg0,
							boolean bool) {
						// b1 is shown only when c1 is already checked; otherwise it stays hidden
						// until c1's listener shows it.
						if (bool) {
							c1.setVisibility(View.VISIBLE);
							cboolean[position] = true;
							c0.setChecked(false);
							if (c1.isChecked()) {
								b1.setVisibility(View.VISIBLE);
							} else {
								b1.setVisibility(View.GONE);
							}
						} else {
							b1.setVisibility(View.GONE);
							c1.setVisibility(View.GONE);
							cboolean[position] = false;

						}
					}
				});
				c1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton arg0,
							boolean bool) {
						if (bool) {
							b1.setVisibility(View.VISIBLE);
							c1boolean[position] = true;
						} else {
							b1.setVisibility(View.GONE);
							c1boolean[position] = false;
						}
					}
				});
				// A click arrives after the checked-change listener has already updated the
				// arrays, so the restarted service counts the new state.
				c0.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						stopService(intentToService);
						startService(intentToService);
					}
				});
				c.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						stopService(intentToService);
						startService(intentToService);
					}
				});
				b.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// The request code is 100 plus the row, so the Flip Down row sends 102 and
						// its reply fills bstring[2].
						startActivityForResult(appselector, position + 100);
					}
				});
				b1.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// Screen-off slot: 200 plus the row, so Left sends 200 and fills
						// b1string[0].
						startActivityForResult(appselector, position + 200);
					}
				});

				// The listeners are attached first, so these restoring calls also run them;
				// checking c0 here unchecks c and clears cboolean[position].
				c0.setChecked(c0boolean[position]);
				if (c0boolean[position]) {
					b.setVisibility(View.VISIBLE);
				} else {
					b.setVisibility(View.GONE);
				}

				c.setChecked(cboolean[position]);
				c1.setChecked(c1boolean[position]);
				if (cboolean[position]) {
					b1.setVisibility(View.VISIBLE);
					c1.setVisibility(View.VISIBLE);
				} else {
					b1.setVisibility(View.GONE);
					c1.setVisibility(View.GONE);
				}
				// This final check settles b1: it is shown only when both c and c1 are true,
				// overriding the visibility set just above.
				if (c1boolean[position] && cboolean[position]) {
					b1.setVisibility(View.VISIBLE);
				} else {
					b1.setVisibility(View.GONE);

				}

				image.setImageResource(imageList[position]);
				textView.setText(list[position]);
				// Button labels show the chosen package names, or "Select app" when none has been
				// picked.
				b.setText(bstring[position]);
				b1.setText(b1string[position]);

				return rowView;
			}
		};
		adapter.notifyDataSetChanged();
		listView.setAdapter(adapter);

	}
	@Override
	protected void onDestroy() {
	    super.onDestroy();
	    mAdView.release();
	}
	@Override
	public void onPause() {
		super.onPause();
		// Keys are the array name plus the index, matching the keys read in onCreate.
		SharedPreferences sharedPref = getPreferences(Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPref.edit();
		

		editor.putString("bstring0", bstring[0]);
		editor.putString("bstring1", bstring[1]);
		editor.putString("bstring2", bstring[2]);

		editor.putString("b1string0", b1string[0]);
		editor.putString("b1string1", b1string[1]);
		editor.putString("b1string2", b1string[2]);

		editor.putBoolean("c0boolean0", c0boolean[0]);
		editor.putBoolean("c0boolean1", c0boolean[1]);
		editor.putBoolean("c0boolean2", c0boolean[2]);

		editor.putBoolean("cboolean0", cboolean[0]);
		editor.putBoolean("cboolean1", cboolean[1]);
		editor.putBoolean("cboolean2", cboolean[2]);

		editor.putBoolean("c1boolean0", c1boolean[0]);
		editor.putBoolean("c1boolean1", c1boolean[1]);
		editor.putBoolean("c1boolean2", c1boolean[2]);

		// commit() writes synchronously, so the values are saved before the pause returns.
		editor.commit();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Cancelled selections, such as pressing back in the selector, skip all of this and leave
		// labels and service untouched.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 100) {
				bstring[0] = data.getStringExtra("appnamereturn");
			}
			if (requestCode == 100 + 1) {
				bstring[1] = data.getStringExtra("appnamereturn");
			}
			if (requestCode == 100 + 2) {
				bstring[2] = data.getStringExtra("appnamereturn");
			}
			if (requestCode == 200) {
				b1string[0] = data.getStringExtra("appnamereturn");
			}
			if (requestCode == 200 + 1) {
				b1string[1] = data.getStringExtra("appnamereturn");
			}
			if (requestCode == 200 + 2) {
				b1string[2] = data.getStringExtra("appnamereturn");
			}

			// Rebuilding the rows shows the new label on the button, and the restart lets the
			// service pick up the new package name.
			adapter.notifyDataSetChanged();
			stopService(intentToService);
			startService(intentToService);
			
		}

	}

	@Override
	public void adClicked() {
		
	}
	@Override
	public void adClosed(Ad arg0, boolean arg1) {
		
	}
	@Override
	public void adLoadSucceeded(Ad arg0) {
		
	}
	@Override
	public void adShown(Ad arg0, boolean arg1) {
		
	}
	@Override
	public void noAdFound() {
		
	}



}
