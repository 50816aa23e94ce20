/*
 * Lets the user edit the names of four zones. onCreate loads names 0 to 3 from the application
 * settings into four text fields, and onDestroy writes the fields back in the same order. Edits
 * are saved only when the activity is destroyed, not when it is paused.
 */
package com.priledor.priledor_droid;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.widget.EditText;

public class ZonesNames extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zones_names);
		
		
		PriledorDroid appState = ((PriledorDroid) getApplicationContext());
		EditText zone1Name = (EditText) findViewById(R.id.EditTextZoneName1);
		EditText zone2Name = (EditText) findViewById(R.id.EditTextZoneName2);
		EditText zone3Name = (EditText) findViewById(R.id.EditTextZoneName3);
		EditText zone4Name = (EditText) findViewById(R.id.EditTextZoneName4);
		zone1Name.setText(appState.settingsPriledorDroid.GetZoneName(0));
		zone2Name.setText(appState.settingsPriledorDroid.GetZoneName(1));
		zone3Name.setText(appState.settingsPriledorDroid.GetZoneName(2));
		zone4Name.setText(appState.settingsPriledorDroid.GetZoneName(3));
	}

	
    // When the activity is destroyed, save the zone names to settings
	@Override
	protected void onDestroy() {
		// read the values from the text fields
		EditText zone1Name = (EditText) findViewById(R.id.EditTextZoneName1);
		EditText zone2Name = (EditText) findViewById(R.id.EditTextZoneName2);
		EditText zone3Name = (EditText) findViewById(R.id.EditTextZoneName3);
		EditText zone4Name = (EditText) findViewById(R.id.EditTextZoneName4);
		
		PriledorDroid appState = ((PriledorDroid) getApplicationContext());
		// The fields are read before super.onDestroy, while the views still exist. Index n here
		// must match the field that onCreate filled from GetZoneName(n).
		appState.settingsPriledorDroid.SetZoneName(0, zone1Name.getText().toString());
		appState.settingsPriledorDroid.SetZoneName(1, zone2Name.getText().toString());
		appState.settingsPriledorDroid.SetZoneName(2, zone3Name.getText().toString());
		appState.settingsPriledorDroid.SetZoneName(3, zone4Name.getText().toString());
		super.onDestroy();
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_temp_sensors_names, menu);
		return true;
	}

}
