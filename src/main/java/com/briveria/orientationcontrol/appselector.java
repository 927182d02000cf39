/*
 * Shows every installed application as a row with its icon and package name, and hands the tapped
 * package name back to the activity that started it. The package names and icons are read once in
 * onCreate into two parallel arrays that the list adapter indexes by row position. A tap puts the
 * row's package name into the result intent under "appnamereturn", sets RESULT_OK and finishes, so
 * the caller receives it in onActivityResult. A 320x50 banner ad sits in the revenue layout and is
 * released when the activity is destroyed.
 */
package com.briveria.orientationcontrol;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.adsdk.sdk.Ad;
import com.adsdk.sdk.AdListener;
import com.adsdk.sdk.banner.AdView;

import java.util.Iterator;
import java.util.List;

public class appselector  extends ActionBarActivity implements AdListener{

	/**
	 * Built once in onCreate and filled by the click listener just before finish(), so it carries
	 * only the last tapped name.
	 */
	Intent result;
	String[] value; 
	ListView listView;
	PackageManager packageManager;
	ActionBar actionbar;
	LinearLayout viewgroup3;
	Drawable[] draw;
	String app="null";	
	private AdView mAdView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.main);
			viewgroup3 =(LinearLayout)findViewById(R.id.revenue);
			// This activity is registered as the ad listener, so it must implement every
			// AdListener callback below.
			mAdView = new AdView(this, "http://my.mobfox.com/request.php", "YOUR_MOBFOX_PUBLISHER_ID",true,true);
			mAdView.setAdspaceWidth(320);
		    mAdView.setAdspaceHeight(50);
		    mAdView.setAdspaceStrict(false);
		    mAdView.setAdListener(this);
		    viewgroup3.addView(mAdView);
			actionbar = getActionBar();
			actionbar.setBackgroundDrawable(new ColorDrawable(Color.argb(255, 0, 0, 0)));
			actionbar.setTitle("Select your app");
			result = new Intent(appselector.this,main.class);
		    packageManager=getPackageManager();
			// The loop advances the iterator and the index together, so icon draw[i] and name
			// value[i] always describe the same application.
			List<ApplicationInfo> applist = packageManager.getInstalledApplications(PackageManager.GET_META_DATA);					
			value= new String[applist.size()];
			draw = new Drawable[applist.size()];
			Iterator<ApplicationInfo> it = applist.iterator();
			 for(int i=0;i<applist.size();i++){
				ApplicationInfo appInfo = it.next();
				draw[i]=packageManager.getApplicationIcon(appInfo);
				String packagename = appInfo.packageName;
				value[i]=packagename;	
				}				
			listView = (ListView) findViewById(R.id.list);
			listView.setVerticalFadingEdgeEnabled(true);
			listView.setFadingEdgeLength(50);
			// The adapter is given only the names; its getView also pulls the icon from draw at
			// the same position.
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,         
					 R.layout.appselector,  value) 
			 {
			 public View getView(int position, View convertView, ViewGroup parent) {
			 LayoutInflater inflater =  (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			 View rowView = convertView;
			 // A recycled row is reused as is and only its text and icon are replaced; a new row
			 // is inflated only when none is passed in.
			 if (convertView == null) { 
			 
			 rowView = inflater.inflate(R.layout.appselector, null);
			 }

			 TextView textView = (TextView) rowView.findViewById(R.id.textapp);
			 ImageView image = (ImageView) rowView.findViewById(R.id.imageofapp);
			 image.setImageDrawable(draw[position]);
			 textView.setText(value[position]);
			 return rowView;
			 }
			 };

			listView.setAdapter(adapter);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				TextView t;
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
						long arg3) {
					// The name is read back from the tapped row's text view, which getView filled
					// from value at that position.
					t=(TextView)arg1.findViewById(R.id.textapp);
					app = (String) t.getText();
					result.putExtra("appnamereturn", app);
					// The caller applies the returned name only when the result code is RESULT_OK,
					// so pressing back leaves its choice unchanged.
					setResult(Activity.RESULT_OK,result);
					finish();
				
				}
			});

	}
	@Override
	protected void onDestroy() {
	    super.onDestroy();
	    // Releases the banner created in onCreate.
	    mAdView.release();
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
