/*
 * Lets the user edit each output's name and visibility flag, and on some module types the four TP
 * and four R names. onCreate reads the counts and values from the settings object held by the
 * application and builds one OutputNameLayout row per output. It then hides or fills the TP/R
 * fields according to the module type. onDestroy writes the edited values back into the same
 * settings object. This relies on the rows built in onCreate, and on outputsCount and the module
 * type staying the same between onCreate and onDestroy.
 */
package com.priledor.priledor_droid;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class OutputsNames extends Activity {

	/**
	 * Has room for 120 rows, so outputsCount must not be larger than that. Only the first
	 * outputsCount entries are filled.
	 */
	private OutputNameLayout Output_layouts[] = new OutputNameLayout[120];

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_outputs_names);


		
		// The settings live in the application object, so changes made in onDestroy can be seen by
		// other activities.
		PriledorDroid priledorDroid = ((PriledorDroid)getApplicationContext());
		
		LinearLayout outp_names =(LinearLayout)findViewById(R.id.OutputNamesLayout);
		int i = 0;
		
        
		Log.d("outputsNamesCreate module id:", String.valueOf(priledorDroid.settingsPriledorDroid.GetSiteModuleType()));
		Log.d("outputsNamesCreate outputs cnt:", String.valueOf(priledorDroid.settingsPriledorDroid.GetData().outputsCount));
		
		for (i = 0; i < priledorDroid.settingsPriledorDroid.GetData().outputsCount; i++){
    		// Row labels are 1-based, so index 0 is shown as "1".
    		Output_layouts[i]= new OutputNameLayout(outp_names.getContext(), String.valueOf(i + 1));
    		Output_layouts[i].SetOutputName(priledorDroid.settingsPriledorDroid.GetOutputName(i));
    		Output_layouts[i].SetCheck(priledorDroid.settingsPriledorDroid.GetOutputVisibilyty(i));
    		outp_names.addView(Output_layouts[i]);
		}
		
		// These widgets are kept only in local variables, so onDestroy has to look them up again
		// by id.
		EditText edit_TPs[] = new EditText[4];
		
		edit_TPs[0] = (EditText)findViewById(R.id.EditTextTP1); 
		edit_TPs[1] = (EditText)findViewById(R.id.EditTextTP2); 
		edit_TPs[2] = (EditText)findViewById(R.id.EditTextTP3); 
		edit_TPs[3] = (EditText)findViewById(R.id.EditTextTP4); 
	
		
		EditText edit_Rs[] = new EditText[4];
		
		edit_Rs[0] = (EditText)findViewById(R.id.EditTextR1); 
		edit_Rs[1] = (EditText)findViewById(R.id.EditTextR2); 
		edit_Rs[2] = (EditText)findViewById(R.id.EditTextR3); 
		edit_Rs[3] = (EditText)findViewById(R.id.EditTextR4); 
 
		
		TextView text_TPs[] = new TextView[4];
		
		text_TPs[0] = (TextView)findViewById(R.id.TextViewTP1); 
		text_TPs[1] = (TextView)findViewById(R.id.TextViewTP2); 
		text_TPs[2] = (TextView)findViewById(R.id.TextViewTP3); 
		text_TPs[3] = (TextView)findViewById(R.id.TextViewTP4); 
	
		
		TextView text_Rs[] = new TextView[4];
		
		text_Rs[0] = (TextView)findViewById(R.id.TextViewR1); 
		text_Rs[1] = (TextView)findViewById(R.id.TextViewR2); 
		text_Rs[2] = (TextView)findViewById(R.id.TextViewR3); 
		text_Rs[3] = (TextView)findViewById(R.id.TextViewR4); 
		

		
		  // The GSM types and Optima hide all sixteen TP/R widgets. The Neo types show them with
		  // stored values. Any other type leaves them as the layout defines them.
		  switch (priledorDroid.settingsPriledorDroid.GetSiteModuleType()) {
          case ModuleTypes.BasicGSM: 
          case ModuleTypes.MultiGSM: 
          case ModuleTypes.BasicGSM2: 
          case ModuleTypes.MultiGSM2: 

        		edit_TPs[0].setVisibility(View.GONE);
        		edit_TPs[1].setVisibility(View.GONE);
        		edit_TPs[2].setVisibility(View.GONE);
        		edit_TPs[3].setVisibility(View.GONE);
        		edit_Rs[0].setVisibility(View.GONE);
        		edit_Rs[1].setVisibility(View.GONE);
        		edit_Rs[2].setVisibility(View.GONE);
        		edit_Rs[3].setVisibility(View.GONE);
        		text_TPs[0].setVisibility(View.GONE);
        		text_TPs[1].setVisibility(View.GONE);
        		text_TPs[2].setVisibility(View.GONE);
        		text_TPs[3].setVisibility(View.GONE);
        		text_Rs[0].setVisibility(View.GONE);
        		text_Rs[1].setVisibility(View.GONE);
        		text_Rs[2].setVisibility(View.GONE);
        		text_Rs[3].setVisibility(View.GONE);

             	break;

          // Relabelling rows 33 to 40 needs at least 40 rows, because entries past outputsCount
          // are never created.
          case ModuleTypes.Optima: 

          		edit_TPs[0].setVisibility(View.GONE);
          		edit_TPs[1].setVisibility(View.GONE);
          		edit_TPs[2].setVisibility(View.GONE);
          		edit_TPs[3].setVisibility(View.GONE);
          		edit_Rs[0].setVisibility(View.GONE);
          		edit_Rs[1].setVisibility(View.GONE);
          		edit_Rs[2].setVisibility(View.GONE);
          		edit_Rs[3].setVisibility(View.GONE);
          		text_TPs[0].setVisibility(View.GONE);
          		text_TPs[1].setVisibility(View.GONE);
          		text_TPs[2].setVisibility(View.GONE);
          		text_TPs[3].setVisibility(View.GONE);
          		text_Rs[0].setVisibility(View.GONE);
          		text_Rs[1].setVisibility(View.GONE);
          		text_Rs[2].setVisibility(View.GONE);
          		text_Rs[3].setVisibility(View.GONE);
          		
          		// outputs 33-36 are labelled TP1-TP4, outputs 37-40 R1-R4
      			for (i = 0; i < 4; i++) {
      				Output_layouts[i + 32].text_label.setText("TP" + String.valueOf(i + 1));
      			}
      			for (i = 0; i < 4; i++) {
      				Output_layouts[i + 36].text_label.setText("R" + String.valueOf(i + 1));
      			}	
             	break;

          case ModuleTypes.Neo: 
          case ModuleTypes.NeoGsm:
        	  // The do-while runs exactly four times (i = 0 to 3), once for each field in the
        	  // array.
        	  i = 0;
        	  do {
        		edit_TPs[i].setText(priledorDroid.settingsPriledorDroid.GetOutputTPName(i));
        		i++;
        	  } while (i < 4);
        	  
        	  i = 0;
        	  do {
          		edit_Rs[i].setText(priledorDroid.settingsPriledorDroid.GetOutputRName(i));
          		i++;
          	  } while (i < 4);
              break;
          

          }
		
	}
	
	
	@Override
	protected void onDestroy() {
			super.onDestroy();
			PriledorDroid priledorDroid = ((PriledorDroid)getApplicationContext());

			int i = 0;
			EditText edit_TPs[] = new EditText[4];
			
			edit_TPs[0] = (EditText)findViewById(R.id.EditTextTP1); 
			edit_TPs[1] = (EditText)findViewById(R.id.EditTextTP2); 
			edit_TPs[2] = (EditText)findViewById(R.id.EditTextTP3); 
			edit_TPs[3] = (EditText)findViewById(R.id.EditTextTP4); 
		
			
			EditText edit_Rs[] = new EditText[4];
			
			edit_Rs[0] = (EditText)findViewById(R.id.EditTextR1); 
			edit_Rs[1] = (EditText)findViewById(R.id.EditTextR2); 
			edit_Rs[2] = (EditText)findViewById(R.id.EditTextR3); 
			edit_Rs[3] = (EditText)findViewById(R.id.EditTextR4); 
			
		  // Only the Neo types read the text fields back. For every other type the stored TP/R
		  // names are left unchanged, even where the fields were hidden.
		  switch (priledorDroid.settingsPriledorDroid.GetSiteModuleType()) {
          // Module types 2 and 3, which fill the TP/R fields in onCreate, write them back.
          case ModuleTypes.Neo:
          case ModuleTypes.NeoGsm:
        	  i = 0;
        	  do {
        		priledorDroid.settingsPriledorDroid.SetOutputTPName(i, edit_TPs[i].getText().toString());
        		i++;
          	  } while (i < 4);
        	  
        	  i = 0;
        	  do {
              	priledorDroid.settingsPriledorDroid.SetOutputRName(i,edit_Rs[i].getText().toString());
        		i++;
          	  } while (i < 4);
              break;
          default: 
               	break;
          }
		  
		  // Every row is written back on destroy, so edits are saved only when the activity is
		  // destroyed. The count is read again here, so it must not have grown since onCreate
		  // built the rows.
		  for ( i = 0; i < priledorDroid.settingsPriledorDroid.GetData().outputsCount; i++) {
	          priledorDroid.settingsPriledorDroid.SetOutputName(i, Output_layouts[i].getText().toString());
	          priledorDroid.settingsPriledorDroid.SetOutputVisibilyty(i, Output_layouts[i].isChecked());
	      }

		  
		 
	}

}
