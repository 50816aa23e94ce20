/*
 * Screen for editing temperature sensor names, which are kept through the application's settings
 * object. onCreate fills six text fields from the stored names and shows the sixth field and its
 * label only for BasicGSM2 and MultiGSM2 modules. onDestroy reads all six fields back and saves
 * them, so edits are stored only when the activity is destroyed.
 */
package com.priledor.priledor_droid;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

public class TempSensorsNames extends Activity {

	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_temp_sensors_names);
        PriledorDroid priledorDroid = (PriledorDroid)getApplicationContext();
		EditText editTextS1 = (EditText) findViewById(R.id.EditTextTempSensorName1);
		EditText editTextS2 = (EditText) findViewById(R.id.EditTextTempSensorName2);
		EditText editTextS3 = (EditText) findViewById(R.id.EditTextTempSensorName3);
		EditText editTextS4 = (EditText) findViewById(R.id.EditTextTempSensorName4);
		EditText editTextS5 = (EditText) findViewById(R.id.EditTextTempSensorName5);
		EditText editTextS6 = (EditText) findViewById(R.id.EditTextTempSensorName6);
		TextView TextViewAlways=(TextView) findViewById(R.id.TextView5);
		TextView TextViewNameAI7=(TextView) findViewById(R.id.TextView6);
		
		editTextS1.setText(priledorDroid.settingsPriledorDroid.GetTempSensorName(0));
		editTextS2.setText(priledorDroid.settingsPriledorDroid.GetTempSensorName(1));
		editTextS3.setText(priledorDroid.settingsPriledorDroid.GetTempSensorName(2));
		editTextS4.setText(priledorDroid.settingsPriledorDroid.GetTempSensorName(3));
		editTextS5.setText(priledorDroid.settingsPriledorDroid.GetTempSensorName(4));
		editTextS6.setText(priledorDroid.settingsPriledorDroid.GetTempSensorName(5));
		// The sixth field and its label start hidden, and the module type check below shows them
		// again.
		editTextS6.setVisibility(View.GONE);
		TextViewNameAI7.setVisibility(View.GONE);
			int modTyp= priledorDroid.settingsPriledorDroid.GetSiteModuleType();
		if(modTyp==ModuleTypes.BasicGSM2||modTyp==ModuleTypes.MultiGSM2){
			// For these two module types, TextView5 gets the text AI7 and the sixth row becomes
			// visible.
			TextViewAlways.setText("AI7");
			TextViewNameAI7.setVisibility(View.VISIBLE);
			editTextS6.setVisibility(View.VISIBLE);
		
		}
	}

	@Override
	protected void onDestroy() {
		// onCreate kept the views only in local variables, so they are looked up again here,
		// before super.onDestroy runs.
		EditText editTextS1 = (EditText) findViewById(R.id.EditTextTempSensorName1);
		EditText editTextS2 = (EditText) findViewById(R.id.EditTextTempSensorName2);
		EditText editTextS3 = (EditText) findViewById(R.id.EditTextTempSensorName3);
		EditText editTextS4 = (EditText) findViewById(R.id.EditTextTempSensorName4);
		EditText editTextS5 = (EditText) findViewById(R.id.EditTextTempSensorName5);
		EditText editTextS6 = (EditText) findViewById(R.id.EditTextTempSensorName6);
        PriledorDroid priledorDroid = (PriledorDroid)getApplicationContext();
		priledorDroid.settingsPriledorDroid.SetTempSensorName(0, editTextS1.getText().toString());
		priledorDroid.settingsPriledorDroid.SetTempSensorName(1, editTextS2.getText().toString());
		priledorDroid.settingsPriledorDroid.SetTempSensorName(2, editTextS3.getText().toString());
		priledorDroid.settingsPriledorDroid.SetTempSensorName(3, editTextS4.getText().toString());
		priledorDroid.settingsPriledorDroid.SetTempSensorName(4, editTextS5.getText().toString());
		// The sixth name is saved even when its field stayed hidden, so the value loaded into it
		// in onCreate is written back unchanged.
		priledorDroid.settingsPriledorDroid.SetTempSensorName(5, editTextS6.getText().toString());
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
