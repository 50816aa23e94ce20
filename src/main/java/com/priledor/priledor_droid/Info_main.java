/*
 * Shows the module's last known status as one multi-line text built from the shared settings
 * object on the application context, and offers buttons that queue an SMS command there before
 * opening StatusRefresh. While the screen is resumed, an SMS_RECEIVED receiver is registered. Both
 * resuming and each received broadcast rebuild the text when the settings' refreshUi flag is set.
 * refreshUi chooses which lines to add from the site module type, mapping numeric codes and bit
 * masks onto string arrays from resources. The two touch listeners only swap button icons between
 * pressed and released drawables.
 */
package com.priledor.priledor_droid;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.math.BigInteger;
import java.util.Calendar;

public class Info_main extends Activity {

	Resources res;	
	Button ussd_button;
	Button time_set_button;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_info_main);
		res = getResources();

		// Both touch listeners only change the left icon and return false, so the buttons' normal
		// press and click handling still runs after them.
		ussd_button = (Button)findViewById(R.id.buttonUssd1);
		ussd_button.setOnTouchListener(onTouchUssdButton);
		
		time_set_button = (Button)findViewById(R.id.ButtonSetTime);
		time_set_button.setOnTouchListener(onTouchTimeButton);

	}
	
	/**
	 * Runs the superclass handling first, then rebuilds the text only if the settings report
	 * refreshUi; the flag is read fresh on every broadcast rather than cached.
	 */
	private PriledorBroadcastReceiver broadcastReceiver = new PriledorBroadcastReceiver() {
		@Override
		public void onReceive(Context myContext, Intent myIntent) {
			super.onReceive(myContext, myIntent);
			
			PriledorDroid priledorDroid = (PriledorDroid) Info_main.this.getApplicationContext();
			if (priledorDroid.settingsPriledorDroid.GetData().refreshUi)
				Info_main.this.refreshUi();
		}
	};
	
	@Override
	public void onResume() {
		super.onResume();
		// The receiver is registered here and unregistered in onPause, so it runs only while this
		// screen is in the foreground; priority 1000 orders it ahead of lower-priority receivers
		// of the same ordered broadcast.
		IntentFilter filter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
		filter.setPriority(1000);
		registerReceiver(broadcastReceiver, filter);
		
		// Refreshing on resume as well means the text reflects data stored while the receiver was
		// not registered.
		PriledorDroid priledorDroid = (PriledorDroid) getApplicationContext();
		if (priledorDroid.settingsPriledorDroid.GetData().refreshUi)
			refreshUi();
	}
	
	@Override
	public void onPause() {

		// Must stay paired with the registration in onResume: unregistering a receiver that is not
		// registered throws IllegalArgumentException.
		unregisterReceiver(broadcastReceiver);		
		super.onPause();
	}

	  @Override
	  public boolean onCreateOptionsMenu(Menu menu) {
	    // Adds no items, so the options menu stays empty.
	    return true;
	  }
	  
	private View.OnTouchListener onTouchUssdButton = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Any action other than UP, OUTSIDE or CANCEL shows the pressed icon.
			if(event.getAction() != MotionEvent.ACTION_UP && event.getAction() != MotionEvent.ACTION_OUTSIDE && event.getAction() != MotionEvent.ACTION_CANCEL)
			{
				ussd_button.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.button_ussd_pre), null, null, null);
			}
			else 
			{
				ussd_button.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.button_ussd_rel), null, null, null);
			}
		
		return false;
		}
	};	
	
	private View.OnTouchListener onTouchTimeButton = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Same pressed/released rule as the USSD listener, using the time icons.
			if(event.getAction() != MotionEvent.ACTION_UP && event.getAction() != MotionEvent.ACTION_OUTSIDE && event.getAction() != MotionEvent.ACTION_CANCEL)
			{
				time_set_button.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.button_time_pre), null, null, null);
			}
			else 
			{
				time_set_button.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.button_time_rel), null, null, null);
			}
			return false;
		}
	};
	
	/**
	 * Does nothing unless hasData is true, leaving any earlier text on screen. Otherwise it
	 * rebuilds the whole text from scratch on each call: common lines, type-specific lines, analog
	 * limits, then an accessory list for Neo types. The result is set on the view once at the end.
	 */
	private void refreshUi() {
		PriledorDroid priledorDroid = (PriledorDroid) getApplicationContext();
				
		if (priledorDroid.settingsPriledorDroid.GetData().hasData == true) {
			
			// Each failure code below is used directly as an index into one of these arrays, so a
			// code outside an array's length throws ArrayIndexOutOfBoundsException.
			String[] Neo_98_BaB = getResources().getStringArray(R.array.NeoModuleFailures);
			String[] ModuleFailCodeArray = getResources().getStringArray(R.array.BasicModuleFailures);
			String[] PSR_failures = getResources().getStringArray(R.array.PsrFailures);
			String[] ModuleFailCodeArrayOptima = getResources().getStringArray(R.array.OptimaBinModuleFailures);
			String[] ModuleFailCodeArrayOptima2Bin = getResources().getStringArray(R.array.Basic2BinFailures);
			
			TextView textViewInfoMain = (TextView) findViewById(R.id.textViewInfoMain);
			
			String moduleGprs, moduleAk;
			
			// Both flags map to the same pair of strings, present or empty.
			if (priledorDroid.settingsPriledorDroid.GetData().GPRSok)
				moduleGprs = getResources().getString(R.string.present);
			else moduleGprs = getResources().getString(R.string.empty);
				
			if (priledorDroid.settingsPriledorDroid.GetData().moduleAcOk)
				moduleAk = getResources().getString(R.string.present);
			else moduleAk = getResources().getString(R.string.empty);
				
			String strInfo = "";
			if (priledorDroid.settingsPriledorDroid.GetData().serviceMode)
				strInfo = strInfo + getResources().getString(R.string.service_mode) + "\n";	
			// The site module type also indexes the module_type string array, so its numeric
			// values must follow that array's order.
			strInfo = strInfo + getResources().getString(R.string.module_type_hint) + ": " + getResources().getStringArray(R.array.module_type)[priledorDroid.settingsPriledorDroid.GetSiteModuleType()] + "\n";
			strInfo = strInfo + getResources().getString(R.string.info_time) + priledorDroid.settingsPriledorDroid.GetData().moduleTime + "\n";
			strInfo = strInfo + getResources().getString(R.string.info_firmware) + priledorDroid.settingsPriledorDroid.GetData().firmvareVersion + "\n";
			strInfo = strInfo + getResources().getString(R.string.info_rssi) + priledorDroid.settingsPriledorDroid.GetData().networkStatus + "\n";				
			strInfo = strInfo + getResources().getString(R.string.info_gprs_presence) + moduleGprs + "\n";
			strInfo = strInfo + getResources().getString(R.string.info_supply_voltage) + priledorDroid.settingsPriledorDroid.GetData().supplyVoltage + "\n";
			strInfo = strInfo + getResources().getString(R.string.info_ak_ok) + moduleAk + "\n";
				
			// A type matched by no case here gets only the common lines above and the analog
			// limits below.
			switch (priledorDroid.settingsPriledorDroid.GetSiteModuleType()) {
			
			case ModuleTypes.BasicGSM:
			case ModuleTypes.MultiGSM:
				strInfo = strInfo + getResources().getString(R.string.info_analog_input_value) + priledorDroid.settingsPriledorDroid.GetData().analogInput + "\n";					
				strInfo = strInfo + getResources().getString(R.string.info_failCode) + ModuleFailCodeArray[priledorDroid.settingsPriledorDroid.GetData().modFailCode] + "\n";
				
				// For these types a sensor not in the OK state prints error/empty in place of a
				// value.
				if (priledorDroid.settingsPriledorDroid.GetData().tempSensorsState[0] != TemperatureSensor_states.tempSensorStOk) {
					strInfo = strInfo + getResources().getString(R.string.info_temp_sensor1) + getResources().getString(R.string.error) + "/" + getResources().getString(R.string.empty)+ "\n";
				} else {
					strInfo = strInfo + getResources().getString(R.string.info_temp_sensor1) + priledorDroid.settingsPriledorDroid.GetData().tempSensorsValue[0]+ "\n";					
				}
				strInfo = strInfo + getResources().getString(R.string.info_temp1H) + priledorDroid.settingsPriledorDroid.GetData().tempH1+ "\n";					
				strInfo = strInfo + getResources().getString(R.string.info_temp1L) + priledorDroid.settingsPriledorDroid.GetData().tempL1+ "\n";					
				
				break;
				
			case ModuleTypes.Neo:
			case ModuleTypes.NeoGsm:
				strInfo = strInfo + getResources().getString(R.string.info_analog_input_value) + priledorDroid.settingsPriledorDroid.GetData().analogInput + "\n";					
				strInfo = strInfo + getResources().getString(R.string.info_failCode) + Neo_98_BaB[priledorDroid.settingsPriledorDroid.GetData().modFailCode] + "\n";
				strInfo = strInfo + getResources().getString(R.string.info_psr_failCode) + PSR_failures[priledorDroid.settingsPriledorDroid.GetData().psrFailCode] + "\n";
				strInfo = strInfo + getResources().getString(R.string.info_temp_sensor1) + priledorDroid.settingsPriledorDroid.GetData().tempSensorsValue[0]+ "\n";					
				strInfo = strInfo + getResources().getString(R.string.info_temp1H) + priledorDroid.settingsPriledorDroid.GetData().tempH1+ "\n";					
				strInfo = strInfo + getResources().getString(R.string.info_temp1L) + priledorDroid.settingsPriledorDroid.GetData().tempL1+ "\n";					
				strInfo = strInfo + getResources().getString(R.string.info_temp_sensor2) + priledorDroid.settingsPriledorDroid.GetData().tempSensorsValue[1]+ "\n";					
				strInfo = strInfo + getResources().getString(R.string.info_temp2H) + priledorDroid.settingsPriledorDroid.GetData().tempH2+ "\n";					
				strInfo = strInfo + getResources().getString(R.string.info_temp2L) + priledorDroid.settingsPriledorDroid.GetData().tempL2+ "\n";	
				
				// Adds one low-battery line per input in either battery-low state, so three such
				// inputs give three identical lines.
				for (int i = 0; i < priledorDroid.settingsPriledorDroid.GetData().inputsCount; i++) {
					if (priledorDroid.settingsPriledorDroid.GetData().inputs[i] == Input_states.inStBaterryLowOk || priledorDroid.settingsPriledorDroid.GetData().inputs[i] == Input_states.inStBaterryLowTrigger) {
						strInfo = strInfo + getResources().getString(R.string.low_battery_aero) + "\n";	
					}
				}
				
				break;
				
			case ModuleTypes.Optima:
				strInfo = strInfo + getResources().getString(R.string.info_analog_input_value) + priledorDroid.settingsPriledorDroid.GetData().analogInput + "\n";					
				strInfo = strInfo + getResources().getString(R.string.info_psr_failCode) + PSR_failures[priledorDroid.settingsPriledorDroid.GetData().psrFailCode] + "\n";
								
				//Temp sensors				
				strInfo = strInfo + getResources().getString(R.string.info_temp_sensor1) + priledorDroid.settingsPriledorDroid.GetData().tempSensorsValue[0]+ "\n";
				// Sensor 1 is always printed for Optima; sensors 2 to 4 appear only when their
				// state is OK.
				if (priledorDroid.settingsPriledorDroid.GetData().tempSensorsState[1] == TemperatureSensor_states.tempSensorStOk) {
					strInfo = strInfo + getResources().getString(R.string.info_temp_sensor2) + priledorDroid.settingsPriledorDroid.GetData().tempSensorsValue[1]+ "\n";
				}
			
				if (priledorDroid.settingsPriledorDroid.GetData().tempSensorsState[2] == TemperatureSensor_states.tempSensorStOk) {
					strInfo = strInfo + getResources().getString(R.string.info_temp_sensor3) + priledorDroid.settingsPriledorDroid.GetData().tempSensorsValue[2]+ "\n";
				}
				
				if (priledorDroid.settingsPriledorDroid.GetData().tempSensorsState[3] == TemperatureSensor_states.tempSensorStOk) {
					strInfo = strInfo + getResources().getString(R.string.info_temp_sensor4) + priledorDroid.settingsPriledorDroid.GetData().tempSensorsValue[3]+ "\n";
				}
		
				// Bit i of the fail mask selects entry i of the Optima array; bits 0 to 38 are
				// tested and bit 39 is skipped. For example a mask of 5 (bits 0 and 2 set) adds
				// lines for entries 0 and 2.
				BigInteger failBit = priledorDroid.settingsPriledorDroid.GetData().optimaModFailCodeBinary;
				for (int i = 0; i < 40; i++) {
					if (failBit.testBit(i) && i != 39)
					{
						strInfo = strInfo + getResources().getString(R.string.info_failCode) + ModuleFailCodeArrayOptima[i] + "\n";
					}					
				}

				for (int i = 0; i < priledorDroid.settingsPriledorDroid.GetData().inputsCount; i++) {
					if (priledorDroid.settingsPriledorDroid.GetData().inputs[i] == Input_states.inStBaterryLowOk || priledorDroid.settingsPriledorDroid.GetData().inputs[i] == Input_states.inStBaterryLowTrigger) {
						strInfo = strInfo + getResources().getString(R.string.low_battery_aero) + "\n";	
					}
				}

				break;
				
			case ModuleTypes.BasicGSM2:
			case ModuleTypes.MultiGSM2:

				if (priledorDroid.settingsPriledorDroid.GetData().tempSensorsState[0] != TemperatureSensor_states.tempSensorStOk) {
					strInfo = strInfo + getResources().getString(R.string.info_temp_sensor1) + getResources().getString(R.string.error) + "/" + getResources().getString(R.string.empty)+ "\n";
				} else {
					strInfo = strInfo + getResources().getString(R.string.info_temp_sensor1) + priledorDroid.settingsPriledorDroid.GetData().tempSensorsValue[0]+ "\n";					
				}

				// Same bit-to-entry mapping, over bits 0 to 21, for the second-generation Basic
				// and Multi types; it reads the same mask field as Optima but indexes a different
				// array.
				BigInteger failBit2Bin = priledorDroid.settingsPriledorDroid.GetData().optimaModFailCodeBinary;
				for (int i = 0; i < 22; i++) {
					if (failBit2Bin.testBit(i))
					{
						strInfo = strInfo + getResources().getString(R.string.info_failCode) + ModuleFailCodeArrayOptima2Bin[i] + "\n";
					}					
				}
				
				break;
			
			}
				
			// Analog H and L limits are added for every type except BasicGSM2 and MultiGSM2,
			// including types that no case above handled.
			if (priledorDroid.settingsPriledorDroid.GetSiteModuleType() != ModuleTypes.BasicGSM2 &&
				priledorDroid.settingsPriledorDroid.GetSiteModuleType() != ModuleTypes.MultiGSM2) {
				strInfo = strInfo + getResources().getString(R.string.info_analogH) + priledorDroid.settingsPriledorDroid.GetData().analogH+ "\n";					
				strInfo = strInfo + getResources().getString(R.string.info_analogL) + priledorDroid.settingsPriledorDroid.GetData().analogL+ "\n";
			}
				
			// A blank line separates the status block from the accessory list.
			strInfo = strInfo + "\n";
				
			// Only Neo and NeoGsm list detected accessories; each positive presence check adds one
			// name followed by the present string, in a fixed order.
			switch (priledorDroid.settingsPriledorDroid.GetSiteModuleType()) {
				
			case ModuleTypes.Neo:
			case ModuleTypes.NeoGsm:
				if (priledorDroid.settingsPriledorDroid.isTP1Presence()) {
					strInfo = strInfo + "TP1" + " " + getResources().getString(R.string.present)+ "\n";	
				}
				if (priledorDroid.settingsPriledorDroid.isTP2Presence()) {
					strInfo = strInfo + "TP2" + " " + getResources().getString(R.string.present)+ "\n";	
				}
				if (priledorDroid.settingsPriledorDroid.isTP3Presence()) {
					strInfo = strInfo + "TP3" + " " + getResources().getString(R.string.present)+ "\n";	
				}
				if (priledorDroid.settingsPriledorDroid.isTP4Presence()) {
					strInfo = strInfo + "TP4" + " " + getResources().getString(R.string.present)+ "\n";	
				}
				if (priledorDroid.settingsPriledorDroid.isEXP8Presence()) {
					strInfo = strInfo + "EXP-8" + " " + getResources().getString(R.string.present)+ "\n";	
				}
				if (priledorDroid.settingsPriledorDroid.isPSRECOPresence()) {
					strInfo = strInfo + "PSR-ECO" + " " + getResources().getString(R.string.present)+ "\n";	
				}
				if (priledorDroid.settingsPriledorDroid.isPSRRFPresence()) {
					strInfo = strInfo + "PSR-RF/PSR" + " " + getResources().getString(R.string.present)+ "\n";	
				}
				if (priledorDroid.settingsPriledorDroid.isRF4Presence()) {
					strInfo = strInfo + "RF4" + " " + getResources().getString(R.string.present)+ "\n";	
				}
				if (priledorDroid.settingsPriledorDroid.isAPAreoPresence()) {
					strInfo = strInfo + "AP Areo" + " " + getResources().getString(R.string.present)+ "\n";	
				}
				if (priledorDroid.settingsPriledorDroid.isVSRPresence()) {
					strInfo = strInfo + "VSR" + " " + getResources().getString(R.string.present)+ "\n";	
				}
				if (priledorDroid.settingsPriledorDroid.isVARPresence()) {
					strInfo = strInfo + "VAR1" + " " + getResources().getString(R.string.present)+ "\n";	
				}
				if (priledorDroid.settingsPriledorDroid.isFGRPresence()) {
					strInfo = strInfo + "FGR" + " " + getResources().getString(R.string.present)+ "\n";	
				}

				break;
				
			}
				
			textViewInfoMain.setText(strInfo);
			
		} // if hasData		
	}
	
	/**
	 * Stores the first USSD code and the USSD command on the application object, then starts
	 * StatusRefresh with an smscommand extra of setOutputState.
	 */
	public void OnClickUssd1Button(View v) {
		PriledorDroid priledorDroid = (PriledorDroid) getApplicationContext();

		priledorDroid.currentExtraMessage = priledorDroid.settingsPriledorDroid.GetUssd1Code();
		priledorDroid.currentSMSCommand = SmsCommands.USSD_COMMAND;
	
		Intent intent = new Intent(this, StatusRefresh.class);	
		intent.putExtra("com.priledor.smscommand", "setOutputState");
		startActivity(intent);
	}

	/**
	 * Same as the first USSD button but with the second stored code.
	 */
	public void OnClickUssd2Button(View v) {
		
		PriledorDroid priledorDroid = (PriledorDroid) getApplicationContext();
		
		priledorDroid.currentExtraMessage = priledorDroid.settingsPriledorDroid.GetUssd2Code();
		priledorDroid.currentSMSCommand = SmsCommands.USSD_COMMAND;
		
		Intent intent = new Intent(this, StatusRefresh.class);	
		intent.putExtra("com.priledor.smscommand", "setOutputState");
		startActivity(intent);
	}

	/**
	 * Sends the phone's current local time as a SET_MODULE_TIME command, built as comma-separated
	 * year, month, day, hour and minute.
	 */
	public void OnClickTimeSetButton(View v) {
		
		PriledorDroid priledorDroid = (PriledorDroid) getApplicationContext();
		
	    Calendar c = Calendar.getInstance();
	    
	    String month, day, hour, minute;
	    
	    // Calendar.MONTH is zero-based, so 1 is added; indexes below 9 are one digit after the
	    // addition and get a leading zero, e.g. index 8 gives 09 and index 9 gives 10.
	    if (c.get(Calendar.MONTH) < 9)
	    	month = "0" + String.valueOf(c.get(Calendar.MONTH) + 1);
	    else
	    	month = String.valueOf(c.get(Calendar.MONTH) + 1);
	    
	    // Day, hour and minute are zero-padded the same way to two digits, e.g. minute 7 becomes
	    // 07.
	    if (c.get(Calendar.DAY_OF_MONTH) < 10)
	    	day = "0" + String.valueOf(c.get(Calendar.DAY_OF_MONTH));
	    else
	    	day = String.valueOf(c.get(Calendar.DAY_OF_MONTH));
	    
	    
	    if (c.get(Calendar.HOUR_OF_DAY) < 10)
	    	hour = "0" + String.valueOf(c.get(Calendar.HOUR_OF_DAY));
	    else
	    	hour = String.valueOf(c.get(Calendar.HOUR_OF_DAY));
	    
	    if (c.get(Calendar.MINUTE) < 10)
	    	minute = "0" + String.valueOf(c.get(Calendar.MINUTE));
	    else
	    	minute = String.valueOf(c.get(Calendar.MINUTE));
	    
		// The year is reduced by 2000 and not padded; every other field is exactly two digits.
		priledorDroid.currentExtraMessage = String.valueOf(c.get(Calendar.YEAR)-2000) + ", "
				+ month + ", " 
				+ day + ", "
				+ hour + ", "
				+ minute;
		
		priledorDroid.currentSMSCommand = SmsCommands.SET_MODULE_TIME;
		
		// Unlike the USSD buttons, no smscommand extra is put on this intent.
		Intent intent = new Intent(this, StatusRefresh.class);	
		startActivity(intent);
	}

		
}
