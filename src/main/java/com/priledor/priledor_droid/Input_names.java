/*
 * Lists an editable name row with a checkbox for each input, filled from the shared settings in
 * onCreate and written back to them in onPause. The rows live in a fixed array of 120, so
 * inputsCount must not exceed 120 and must stay the same between create and pause.
 */
package com.priledor.priledor_droid;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;

public class Input_names extends Activity {
	
	int modelType = 0;
	
	private OutputNameLayout[] Inputs_layouts = new OutputNameLayout[120];
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_input_names);

		PriledorDroid priledorDroid = (PriledorDroid) getApplicationContext();
		
		LinearLayout InputsNamesLayout = (LinearLayout) findViewById(R.id.InputsNamesLayout);
		
		int i;
		for (i = 0; i < priledorDroid.settingsPriledorDroid.GetData().inputsCount; i++) {
						
			Inputs_layouts[i] = new OutputNameLayout(InputsNamesLayout.getContext(), String.valueOf(i+1));
			Inputs_layouts[i].SetOutputName(priledorDroid.settingsPriledorDroid.GetInputName(i));
			Inputs_layouts[i].SetCheck(priledorDroid.settingsPriledorDroid.GetInputVisibilyty(i));

			InputsNamesLayout.addView(Inputs_layouts[i]);
							
		}
	}
	  

	@Override
	protected void onPause() {
		super.onPause();

		PriledorDroid priledorDroid = (PriledorDroid) getApplicationContext();
		
		int i;
		// Saves on every pause, so edits are kept however the screen is left; each checkbox value
		// becomes that input's visibility.
		for (i = 0; i < priledorDroid.settingsPriledorDroid.GetData().inputsCount; i++) {
			
			String output = Inputs_layouts[i].getText().toString();
						
			priledorDroid.settingsPriledorDroid.SetInputName(i, output);
			
			priledorDroid.settingsPriledorDroid.SetInputVisibilyty(i, Inputs_layouts[i].isChecked());

		}
				
	}
	
  
}
