/*
 * Shows eight text fields holding the names of temperature sensors 16 to 23, taken from the
 * application's shared settings, and writes the fields back to those settings when the activity is
 * destroyed. Field k maps to sensor index 15 + k in both directions, so field 1 is index 16 and
 * field 8 is index 23. The read in onCreate and the write in onDestroy must keep the same pairing,
 * or names would land on the wrong sensor.
 */
package com.priledor.priledor_droid;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.widget.EditText;

public class TempSensorsNamesWrl extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_temp_sensors_names_wrl);
		// Settings are reached through the application object, which is shared by all activities
		// of the app.
		PriledorDroid rdroid = (PriledorDroid) getApplicationContext();

		EditText tName1 = (EditText) findViewById(R.id.EditTextTempSensorNameWrl1);
		EditText tName2 = (EditText) findViewById(R.id.EditTextTempSensorNameWrl2);
		EditText tName3 = (EditText) findViewById(R.id.EditTextTempSensorNameWrl3);
		EditText tName4 = (EditText) findViewById(R.id.EditTextTempSensorNameWrl4);
		EditText tName5 = (EditText) findViewById(R.id.EditTextTempSensorNameWrl5);
		EditText tName6 = (EditText) findViewById(R.id.EditTextTempSensorNameWrl6);
		EditText tName7 = (EditText) findViewById(R.id.EditTextTempSensorNameWrl7);
		EditText tName8 = (EditText) findViewById(R.id.EditTextTempSensorNameWrl8);

		tName1.setText(rdroid.settingsPriledorDroid.GetTempSensorName(16));
		tName2.setText(rdroid.settingsPriledorDroid.GetTempSensorName(17));
		tName3.setText(rdroid.settingsPriledorDroid.GetTempSensorName(18));
		tName4.setText(rdroid.settingsPriledorDroid.GetTempSensorName(19));
		tName5.setText(rdroid.settingsPriledorDroid.GetTempSensorName(20));
		tName6.setText(rdroid.settingsPriledorDroid.GetTempSensorName(21));
		tName7.setText(rdroid.settingsPriledorDroid.GetTempSensorName(22));
		tName8.setText(rdroid.settingsPriledorDroid.GetTempSensorName(23));
	}

	@Override
	protected void onDestroy() {
		// The fields are looked up again because onCreate kept them only as locals; this runs
		// before super.onDestroy, so the views and their edited text are still attached.
		EditText tName1 = (EditText) findViewById(R.id.EditTextTempSensorNameWrl1);
		EditText tName2 = (EditText) findViewById(R.id.EditTextTempSensorNameWrl2);
		EditText tName3 = (EditText) findViewById(R.id.EditTextTempSensorNameWrl3);
		EditText tName4 = (EditText) findViewById(R.id.EditTextTempSensorNameWrl4);
		EditText tName5 = (EditText) findViewById(R.id.EditTextTempSensorNameWrl5);
		EditText tName6 = (EditText) findViewById(R.id.EditTextTempSensorNameWrl6);
		EditText tName7 = (EditText) findViewById(R.id.EditTextTempSensorNameWrl7);
		EditText tName8 = (EditText) findViewById(R.id.EditTextTempSensorNameWrl8);
		PriledorDroid rdroid = (PriledorDroid) getApplicationContext();

		// Every field is written back whether or not it was edited, so an emptied field stores an
		// empty name for its index.
		rdroid.settingsPriledorDroid.SetTempSensorName(16, tName1.getText().toString());
		rdroid.settingsPriledorDroid.SetTempSensorName(17, tName2.getText().toString());
		rdroid.settingsPriledorDroid.SetTempSensorName(18, tName3.getText().toString());
		rdroid.settingsPriledorDroid.SetTempSensorName(19, tName4.getText().toString());
		rdroid.settingsPriledorDroid.SetTempSensorName(20, tName5.getText().toString());
		rdroid.settingsPriledorDroid.SetTempSensorName(21, tName6.getText().toString());
		rdroid.settingsPriledorDroid.SetTempSensorName(22, tName7.getText().toString());
		rdroid.settingsPriledorDroid.SetTempSensorName(23, tName8.getText().toString());
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_temp_sensors_names, menu);
		// Returning true lets the inflated menu be shown.
		return true;
	}
}
