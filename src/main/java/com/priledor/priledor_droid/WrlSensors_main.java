/*
 * Shows a table of wireless temperature and humidity sensors, one WrlTempSensor row per sensor,
 * filled from the settings data held by the PriledorDroid application object. onCreate builds the
 * rows hidden, and only RefreshUI decides which rows to show and what they display. RefreshUI runs
 * on create, on resume and whenever the SMS receiver fires, and each time only if the refreshUi
 * setting is true. The receiver is registered in onResume and unregistered in onPause, so it is
 * live only while the screen is in the foreground.
 */
package com.priledor.priledor_droid;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TextView;

public class WrlSensors_main extends Activity {
	/**
	 * Fixed at 16 slots. Both onCreate and RefreshUI index it from 0 to wrlTempCount - 1, so that
	 * count must not exceed 16.
	 */
	public WrlTempSensor [] testTableRows = new WrlTempSensor[16];
	int step;
	Button refreshButton;
	TextToSpeech textToSpeech;
	public TextView textView_no_data;
	PriledorDroid app;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		app = (PriledorDroid) getApplicationContext();
		setContentView(R.layout.activity_wrl_temp_humi_main);
		
	
		//Refresh button action
		refreshButton = (Button) findViewById(R.id.buttonTempAnalogRefresh); 
		
		refreshButton.setOnTouchListener(onTouchRefreshButton);
		
		TableLayout table = (TableLayout) findViewById(R.id.tableLayoutWrl);
		// Clears any rows the layout file placed in the table, so the table holds only the rows
		// built below.
		table.removeAllViewsInLayout();
		
		
		for(int counter=0; counter<app.settingsPriledorDroid.GetData().wrlTempCount; counter++){
			testTableRows[counter] = new WrlTempSensor(app, String.valueOf(counter));
			
			table.addView(testTableRows[counter]);
			// Each row starts hidden (GONE). RefreshUI shows only the rows whose status is 1 or 2.
			testTableRows[counter].setVisibility(false);		
		}
		if(app.settingsPriledorDroid.GetData().refreshUi)
			RefreshUI();
	}
	
    
	   @Override
	    public void onResume() {
	      super.onResume();
	      //intercept incoming sms
	      IntentFilter intentFilter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
	      // Priority 1000 places this receiver ahead of lower-priority receivers of the ordered
	      // SMS broadcast.
	      intentFilter.setPriority(1000);
	      registerReceiver(broadcastReceiver, intentFilter);
	      boolean refresh = ((PriledorDroid) getApplicationContext()).settingsPriledorDroid.GetData().refreshUi;
	      if(refresh)
	      RefreshUI();
	   }
	   @Override
	    public void onPause() {
	     
	      // Matches the registration in onResume. Unregistering a receiver that is not registered
	      // throws, so the two calls must stay paired.
	      unregisterReceiver(broadcastReceiver);
	      super.onPause();
	    }
	   
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.expert_settings, menu);
		return true;
	}
		

	
	
public void onClickRefreshWrlButton(View view)
    {
    	((PriledorDroid) getApplicationContext()).currentSMSCommand = SmsCommands.GET_STATUS_COMMAND;
		Intent intent = new Intent(this, StatusRefresh.class);	
		startActivity(intent);
    }    

	private View.OnTouchListener onTouchRefreshButton = new View.OnTouchListener() {
        

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Release or a touch outside shows the released image. Any other action, such as
			// ACTION_DOWN or ACTION_MOVE, shows the pressed image.
			if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_OUTSIDE){
				v.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_refresh_rel));
			}
			else{
				v.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_refresh_pre));
			}
			
			// Returning false leaves the event unconsumed, so the button still does its normal
			// click handling.
			return false;
		}
    };
    
    //broadcast receiver for SMS received
   	private PriledorBroadcastReceiver broadcastReceiver =new PriledorBroadcastReceiver() { 
           @Override
           public void onReceive(Context context, Intent intent) {    
               // The base receiver's handling runs first. The table is then refreshed only if
               // refreshUi is set.
               super.onReceive(context, intent);
               boolean refresh = ((PriledorDroid) getApplicationContext()).settingsPriledorDroid.GetData().refreshUi;
               if(refresh)
               RefreshUI();
       }
    };
    
public void RefreshUI(){
	
		
	//Get view elements from xml file
	textView_no_data = (TextView) findViewById(R.id.textViewNoData);
	// Starts visible and is hidden only if at least one sensor has status 1. With zero sensors, or
	// none at status 1, the no-data text stays shown.
	textView_no_data.setVisibility(View.VISIBLE);
 
    //Check which sensors are present
	for(int i=0; i<app.settingsPriledorDroid.GetData().wrlTempCount; i++){
		// Input name of sensor
		testTableRows[i].setText(app.settingsPriledorDroid.GetTempSensorName(i+16));
		
		// Each name comes from index i+16, so row 0 shows name 16. Status 1 shows the readings,
		// status 2 shows the no-connection symbol and the error text, and any other value hides
		// the row.
		if(app.settingsPriledorDroid.GetData().wrlTempStatus[i]==1){
			textView_no_data.setVisibility(View.GONE);
			testTableRows[i].symbolNoConnect.setVisibility(View.GONE);
			testTableRows[i].humTextView.setVisibility(View.VISIBLE);
			testTableRows[i].symbolTermButton.setVisibility(View.VISIBLE);
			testTableRows[i].symbolHumiButton.setVisibility(View.VISIBLE);
			testTableRows[i].setVisibility(true);
	       	// A battery value below 35 shows the low-battery symbol, and 35 or more hides it: 34
	       	// shows it, 35 does not.
	       	if(app.settingsPriledorDroid.GetData().wrlTempBattery[i]<35){
	    			testTableRows[i].symbolBatteryLowButton.setVisibility(View.VISIBLE);
	    		}else{
	    			testTableRows[i].symbolBatteryLowButton.setVisibility(View.GONE);
	    		}
	    		testTableRows[i].tempTextView.setText(String.valueOf(app.settingsPriledorDroid.GetData().wrlTemp[i])+"°C");
	    		testTableRows[i].humTextView.setText(String.valueOf(app.settingsPriledorDroid.GetData().wrlHum[i])+"%RH");
	    		
		       	//Check if temp error
	    		if(app.settingsPriledorDroid.GetData().wrlTemp[i] == -999.0f){
	    			// A temperature of exactly -999.0 gives a status-1 row the same error look as
	    			// status 2. It overrides the readings and the battery symbol set just above.
	    			testTableRows[i].setVisibility(true);
	    			testTableRows[i].symbolNoConnect.setVisibility(View.VISIBLE);
	    			testTableRows[i].symbolBatteryLowButton.setVisibility(View.GONE);
	    			testTableRows[i].humTextView.setVisibility(View.GONE);
	    			testTableRows[i].tempTextView.setText(getResources().getString(R.string.error));
	    			testTableRows[i].symbolTermButton.setVisibility(View.GONE);
	    			testTableRows[i].symbolHumiButton.setVisibility(View.GONE);
	    		}
		       	
		}else if(app.settingsPriledorDroid.GetData().wrlTempStatus[i]==2){
        	testTableRows[i].setVisibility(true);
			testTableRows[i].symbolNoConnect.setVisibility(View.VISIBLE);
			testTableRows[i].symbolBatteryLowButton.setVisibility(View.GONE);
			testTableRows[i].humTextView.setVisibility(View.GONE);
			testTableRows[i].tempTextView.setText(getResources().getString(R.string.error));
			testTableRows[i].symbolTermButton.setVisibility(View.GONE);
			testTableRows[i].symbolHumiButton.setVisibility(View.GONE);
        }else testTableRows[i].setVisibility(false);
	}
}

}
