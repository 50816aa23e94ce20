/*
 * Shows a module's temperature and analog readings and lets the user edit the alarm thresholds for
 * them, with the visible rows chosen by the module type stored in the shared settings. onCreate
 * binds the views and prefills the threshold fields. onResume registers a receiver for incoming
 * SMS broadcasts and redraws readings and thresholds. The receiver redraws again whenever the
 * shared data flags ask for it, and onPause unregisters it. Each send or refresh handler writes a
 * command, plus any value, into fields of the application object and then starts StatusRefresh, so
 * every exchange with the module passes through that shared state rather than through Intent
 * extras.
 */
package com.priledor.priledor_droid;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Activity for the temperature and analog screen; all readings and thresholds come from
 * App.settingsPriledorDroid, and this class keeps only view references and the per-row toggle and
 * error flags below.
 */
public class TempAnalog_main extends Activity {
	/**
	 * Kept as fields so that onPause can reset their background images; the edit texts and rows
	 * are looked up again with findViewById each time they are needed.
	 */
	Button refreshButton;
	Button gethardware;
    Button set1LButton;
    Button set1HButton;
    Button set2LButton;
    Button set2HButton;
    Button set3LButton;
    Button set3HButton;
    Button set4LButton;
    Button set4HButton;
    
    Button setAnalogLButton;
    Button setAnalogHButton;
    
    /**
     * Toggle flags for the threshold row pairs of temperature sensors 1 to 4; true means the pair
     * is hidden in RefreshThresHolds, so every pair starts collapsed until its button is tapped.
     */
    boolean showT1Th=true;
    boolean showT2Th=true;
    boolean showT3Th=true;
    boolean showT4Th=true;
    
    /**
     * Same toggles for analog inputs 1 and 2; true hides the H and L threshold rows.
     */
    boolean showA1Th=true;
    boolean showA2Th=true;
    
	/**
	 * One flag per send button, set after the invalid-value toast has been shown and cleared after
	 * a valid send, so repeated bad taps on the same button produce only one toast.
	 */
	boolean error1L = false;
	boolean error1H = false;
	boolean error2L = false;
	boolean error2H = false;
	boolean error3L = false;
	boolean error3H = false;
	boolean error4L = false;
	boolean error4H = false;
	
	/**
	 * Matching toast-suppression flags for the four analog threshold buttons.
	 */
	boolean errorAL = false;
	boolean errorAH = false;
	boolean errorAL2 = false;
	boolean errorAH2 = false;
	
	/**
	 * Registered in onResume and unregistered in onPause, so it only redraws this screen while the
	 * activity is in the foreground.
	 */
	private PriledorBroadcastReceiver broadcastReceiver = new PriledorBroadcastReceiver()
	{
		@Override
		public void onReceive(Context context,Intent intent)
		{
			// The base receiver runs first, so the refreshUi and refreshUiTh flags read below are
			// checked only after it has handled the broadcast.
			super.onReceive(context, intent);
			PriledorDroid App = (PriledorDroid)TempAnalog_main.this.getApplicationContext();
			// The two flags are independent: a broadcast can redraw readings, thresholds, both or
			// neither, and the readings are always redrawn before the thresholds.
			if(App.settingsPriledorDroid.GetData().refreshUi)
				TempAnalog_main.this.refreshUi();
			if(App.settingsPriledorDroid.GetData().refreshUiTh)
			{
				Log.d("refresh treshlods","on recive");
				TempAnalog_main.this.RefreshThresHolds();
			}
		}

	}; 

	/**
	 * Binds buttons and fields and fills the threshold edit texts from the stored settings for
	 * Optima and the GSM2 types; other types get their values from RefreshThresHolds, which
	 * onResume runs afterwards and which overwrites what is written here.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.activity_temp_analog_main);
		PriledorDroid App = (PriledorDroid)getApplicationContext();
		refreshButton = (Button)findViewById(R.id.buttonTempAnalogRefresh);
		// The touch listeners only swap images and return false, so the click handlers named by
		// the layout still run.
		refreshButton.setOnTouchListener(onTouchRefreshButton);
		
		set1LButton = (Button)findViewById(R.id.buttonSend1LValue);
		set1HButton = (Button)findViewById(R.id.buttonSend1HValue);
		set2LButton = (Button)findViewById(R.id.ButtonSend2LValue);
		set2HButton = (Button)findViewById(R.id.ButtonSend2HValue);
		set3HButton = (Button)findViewById(R.id.Buttonsend3HValue);
		set3LButton = (Button)findViewById(R.id.ButtonSend3LValue);
		set4HButton = (Button)findViewById(R.id.ButtonSend4HValue);
		set4LButton = (Button)findViewById(R.id.ButtonSend4LValue);
		
        EditText editText1L;
        EditText editText1H;
        EditText editText2L;
        EditText editText2H;
        EditText editText3L;
        EditText editText3H;
        EditText editText4L;
        EditText editText4H;
        
		editText1L = (EditText)findViewById(R.id.editText1LValue);
		editText1H = (EditText)findViewById(R.id.editText1HValue);
		editText2L = (EditText)findViewById(R.id.editText2LValue);
		editText2H = (EditText)findViewById(R.id.EditText2HValue);
		editText3L = (EditText)findViewById(R.id.EditText3LValue);
		editText3H = (EditText)findViewById(R.id.EditText3HValue);
		editText4L = (EditText)findViewById(R.id.EditText4LValue);
		editText4H = (EditText)findViewById(R.id.EditText4HValue);
		
		setAnalogHButton = (Button)findViewById(R.id.ButtonSendAnalogH);
		setAnalogLButton = (Button)findViewById(R.id.ButtonSendAnalogL);
		
		// All ten confirm buttons share one listener, which works on whichever view was touched.
		set1HButton.setOnTouchListener(onTouchConfirmButton);
		set1LButton.setOnTouchListener(onTouchConfirmButton);
		set2HButton.setOnTouchListener(onTouchConfirmButton);
		set2LButton.setOnTouchListener(onTouchConfirmButton);
		set3LButton.setOnTouchListener(onTouchConfirmButton);
		set4LButton.setOnTouchListener(onTouchConfirmButton);
		set3HButton.setOnTouchListener(onTouchConfirmButton);
		set4HButton.setOnTouchListener(onTouchConfirmButton);
		setAnalogHButton.setOnTouchListener(onTouchConfirmButton);
		setAnalogLButton.setOnTouchListener(onTouchConfirmButton);
		
		gethardware = (Button)findViewById(R.id.buttonRefreshHardware);
		// This button's listener changes its left compound drawable instead of its background.
		gethardware.setOnTouchListener(onTouchRefreshHardwareButton);
		
		((Button)findViewById(R.id.buttonT1)).setOnTouchListener(onButtonShow);
		((Button)findViewById(R.id.buttonT2)).setOnTouchListener(onButtonShow);
		((Button)findViewById(R.id.buttonT3)).setOnTouchListener(onButtonShow);
		((Button)findViewById(R.id.buttonT4)).setOnTouchListener(onButtonShow);
		((Button)findViewById(R.id.buttonA1)).setOnTouchListener(onButtonShow);
		((Button)findViewById(R.id.buttonA2)).setOnTouchListener(onButtonShow);
		((Button)findViewById(R.id.buttonShowWrl)).setOnTouchListener(onButtonShowWrl);
		
		// Row holding the button that opens WrlSensors_main; hidden by default and shown below
		// only for Optima.
		TableRow tableShowWrl=(TableRow)findViewById(R.id.TableShowWrl);

		// Focus goes to the refresh button so that no threshold field takes focus when the screen
		// opens.
		refreshButton.requestFocus();

		TextView tvSensor1Name=((TextView)findViewById(R.id.textViewSensor1Name));
		TextView tvSensor2Name=((TextView)findViewById(R.id.textViewSensor2Name));
		TextView tvSensor3Name=((TextView)findViewById(R.id.TextViewSensorName3Name));
		TextView tvSensor4Name=((TextView)findViewById(R.id.TextViewSensor4Name));
		TextView tvAnalog1Name=((TextView)findViewById(R.id.TextViewAnalogName));
		TextView tvAnalog2Name=((TextView)findViewById(R.id.TextViewAnalogName2));
		EditText etAnalogName=((EditText)findViewById(R.id.EditTextAnalogH));		
		EditText etAnalogL=((EditText)findViewById(R.id.EditTextAnalogL));		
		EditText etAnalog2H=((EditText)findViewById(R.id.EditTextAnalog2H));
		EditText etAnalog2L=((EditText)findViewById(R.id.EditTextAnalog2L));		
		
		tableShowWrl.setVisibility(View.GONE);
		// Only Optima, BasicGSM2 and MultiGSM2 are prefilled here; every other module type falls
		// through with the fields untouched.
		switch(App.settingsPriledorDroid.GetSiteModuleType())
		{
			case ModuleTypes.Optima:
			{
				// For Optima the analog H field reads index 0 and the L field index 1 of
				// GetAnalogTh.
				etAnalogName.setText(String.valueOf(App.settingsPriledorDroid.GetAnalogTh(0)));
				etAnalogL.setText(String.valueOf(App.settingsPriledorDroid.GetAnalogTh(1)));
				
				// Temperature thresholds are read in pairs: index 0 goes to sensor 1 H and index 1
				// to sensor 1 L, index 2 and 3 to sensor 2.
				editText1H.setText(String.valueOf(App.settingsPriledorDroid.GetTempTh(0)));
				editText1L.setText(String.valueOf(App.settingsPriledorDroid.GetTempTh(1)));
				
				editText2H.setText(String.valueOf(App.settingsPriledorDroid.GetTempTh(2)));
				editText2L.setText(String.valueOf(App.settingsPriledorDroid.GetTempTh(3)));
				
				// Here sensor 3 L takes index 4 and H index 5, and sensor 4 L index 6 and H index
				// 7, while RefreshThresHolds writes the H field first for these pairs; because
				// onResume runs RefreshThresHolds after this, its mapping is the one the user
				// sees.
				editText3L.setText(String.valueOf(App.settingsPriledorDroid.GetTempTh(4)));
				editText3H.setText(String.valueOf(App.settingsPriledorDroid.GetTempTh(5)));
				
				editText4L.setText(String.valueOf(App.settingsPriledorDroid.GetTempTh(6)));
				editText4H.setText(String.valueOf(App.settingsPriledorDroid.GetTempTh(7)));
				
				// The wireless row appears only when the stored GetWrlreq setting is true.
				if(App.settingsPriledorDroid.GetWrlreq())
					tableShowWrl.setVisibility(View.VISIBLE);
				else
					tableShowWrl.setVisibility(View.GONE);
				
				break;
			}
			case ModuleTypes.BasicGSM2:
			case ModuleTypes.MultiGSM2:
			{
				// The GSM2 types have a single temperature sensor, using threshold indexes 0 (H)
				// and 1 (L).
				editText1H.setText(String.valueOf(App.settingsPriledorDroid.GetTempTh(0)));
				editText1L.setText(String.valueOf(App.settingsPriledorDroid.GetTempTh(1)));
				
				// Analog thresholds come from the float getter GetAnalogThf: index 2 is input 1 L,
				// 3 is input 1 H, 4 is input 2 L and 5 is input 2 H.
				etAnalogL.setText(String.valueOf(App.settingsPriledorDroid.GetAnalogThf(2)));
				etAnalogName.setText(String.valueOf(App.settingsPriledorDroid.GetAnalogThf(3)));
				
				etAnalog2L.setText(String.valueOf(App.settingsPriledorDroid.GetAnalogThf(4)));
				etAnalog2H.setText(String.valueOf(App.settingsPriledorDroid.GetAnalogThf(5)));
				
				// Sensor name indexes 4 and 5 label the two analog inputs; 0 to 3 below label the
				// temperature sensors.
				tvAnalog1Name.setText(App.settingsPriledorDroid.GetTempSensorName(4));
				tvAnalog2Name.setText(App.settingsPriledorDroid.GetTempSensorName(5));
				
				break;
			}
		}
		// Sensor names are written for every module type, including those the switch above skips.
		tvSensor1Name.setText(App.settingsPriledorDroid.GetTempSensorName(0));
		tvSensor2Name.setText(App.settingsPriledorDroid.GetTempSensorName(1));
		tvSensor3Name.setText(App.settingsPriledorDroid.GetTempSensorName(2));
		tvSensor4Name.setText(App.settingsPriledorDroid.GetTempSensorName(3));
		
	}

	/**
	 * Unregisters the receiver before anything else so no broadcast redraws a paused screen; this
	 * call throws if the receiver was not registered, so it relies on onResume having run first.
	 */
	@Override
    public void onPause()
	{
		this.unregisterReceiver(broadcastReceiver); 
		// Resets every button to its released image, since a tap that starts another activity can
		// leave the button showing its pressed image when the user returns.
		refreshButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_refresh_rel));
		set1LButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_confirm_rel));
		set1HButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_confirm_rel));
		set2LButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_confirm_rel));
		set2HButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_confirm_rel));
		set3LButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_confirm_rel));
		set3HButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_confirm_rel));
		set4LButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_confirm_rel));
		set4HButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_confirm_rel));
		setAnalogHButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_confirm_rel));
		setAnalogLButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_confirm_rel));
		super.onPause();
	}
	
	/**
	 * Registers the receiver, redraws readings if the shared data asks for it, sets sensor row
	 * visibility by module type and then always redraws the thresholds; this runs after onCreate
	 * and on every return to the screen.
	 */
	@Override
	public void onResume()
	{
		
		// Listens for the platform's incoming SMS broadcast so the screen can update while the
		// module's reply arrives.
		IntentFilter intentFilter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
		// Priority 1000 is the highest value that IntentFilter documents for applications, so this
		// receiver is placed ahead of lower-priority ones for ordered broadcasts.
		intentFilter.setPriority(1000);
		this.registerReceiver(broadcastReceiver, intentFilter);
		
		PriledorDroid App = (PriledorDroid)getApplicationContext();
		// Readings are only redrawn here when refreshUi is set in the shared data; otherwise the
		// reading views keep what they last showed.
		if(App.settingsPriledorDroid.GetData().refreshUi)
			refreshUi();

		
		TableRow tableRowSensor1=(TableRow)findViewById(R.id.tableRowSensor1Value);
	    TableRow tableRowSensor2=(TableRow)findViewById(R.id.tableRowSensor2Value);
	    TableRow tableRowSensor3=(TableRow)findViewById(R.id.TableRowSensor3Value);
	    TableRow tableRowSensor4=(TableRow)findViewById(R.id.TableRowSensor4Value);
	    TableRow tableRowAnalogH=(TableRow)findViewById(R.id.TableRowAnalogH);
	    TableRow tableRowAnalogL=(TableRow)findViewById(R.id.TableRowAnalogL);
	    Button but_tmp_gethardware = (Button)findViewById(R.id.buttonRefreshHardware);
	    // The hardware refresh button starts hidden and is shown only for Optima and the GSM2
	    // types in the switch below.
	    but_tmp_gethardware.setVisibility(View.GONE);
		// Focus is moved to the second sensor row so that no threshold field takes focus.
		tableRowSensor2.requestFocus();
	    // Sensor 1's row is never hidden here; BasicGSM, MultiGSM and the GSM2 types show only
	    // sensor 1, the Neo types show sensors 1 and 2, and Optima shows all four. Any other type
	    // leaves rows 2 to 4 as the layout set them.
	    switch(App.settingsPriledorDroid.GetSiteModuleType())
	    {
	    case ModuleTypes.BasicGSM:
	    case ModuleTypes.MultiGSM:
	    	tableRowSensor2.setVisibility(View.GONE);
	    	tableRowSensor3.setVisibility(View.GONE);
	    	tableRowSensor4.setVisibility(View.GONE);
	    	break;
	    case ModuleTypes.Neo:
	    case ModuleTypes.NeoGsm:
	    	tableRowSensor2.setVisibility(View.VISIBLE);
	    	tableRowSensor3.setVisibility(View.GONE);
	    	tableRowSensor4.setVisibility(View.GONE);
	    	break;
	    case ModuleTypes.Optima:
	    	tableRowSensor2.setVisibility(View.VISIBLE);
	    	tableRowSensor3.setVisibility(View.VISIBLE);
	    	tableRowSensor4.setVisibility(View.VISIBLE);
	    	but_tmp_gethardware.setVisibility(Button.VISIBLE);
	    	break;
	    case ModuleTypes.BasicGSM2:
	    case ModuleTypes.MultiGSM2:
	    	tableRowSensor2.setVisibility(View.GONE);
	    	tableRowSensor3.setVisibility(View.GONE);
	    	tableRowSensor4.setVisibility(View.GONE);
	    	but_tmp_gethardware.setVisibility(Button.VISIBLE);
	    	break;
	    }
	    // Runs on every resume so the threshold fields and rows match the current module type and
	    // stored values.
	    RefreshThresHolds();
		super.onResume();
	}
	/**
	 * Writes the live readings from GetData() into the value views. Analog texts are written first
	 * for every module type, and temperature texts only once hasData is true.
	 */
	private void refreshUi()
	{
		PriledorDroid App = (PriledorDroid)getApplicationContext();
	    TextView tempSensor1value = (TextView)findViewById(R.id.textViewSensor1Value);
	    TextView tempSensor2value = (TextView)findViewById(R.id.textViewSensor2Value);
	    TextView tempSensor3value = (TextView)findViewById(R.id.TextViewTempSensor3Value);
	    TextView tempSensor4value = (TextView)findViewById(R.id.TextViewSensor4Value);
	    
	    TextView analogInput1value = (TextView)findViewById(R.id.TextViewAnalogValue);
	    TextView analogInput2value= (TextView)findViewById(R.id.TextViewAnalogvalue2);
	    
	    TableRow tableRowSensor2=(TableRow)findViewById(R.id.TableRowAnalogValue2);
	    // Hidden on each redraw and shown again only for the GSM2 types; RefreshThresHolds also
	    // sets this row, so whichever of the two runs last decides its state.
	    tableRowSensor2.setVisibility(View.GONE);
	    
	    // Analog texts are set even when hasData is false, so they show whatever the shared data
	    // currently holds.
	    analogInput1value.setText(App.settingsPriledorDroid.GetData().analogInput);
	    analogInput2value.setText(App.settingsPriledorDroid.GetData().analogInput2);
	    
		TableRow tableShowWrl=(TableRow)findViewById(R.id.TableShowWrl);
		
		// Hidden on each redraw and shown again only for Optima when GetWrlreq is true.
		tableShowWrl.setVisibility(View.GONE);
	    
	    // Without data, the temperature views keep their previous text.
	    if(App.settingsPriledorDroid.GetData().hasData)
	    {
	    	switch(App.settingsPriledorDroid.GetSiteModuleType())
		    {
		    	case ModuleTypes.BasicGSM:
		    	case ModuleTypes.MultiGSM:
		    	{
		    		// Each sensor state picks its text: Ok shows the value with " °C", for example
		    		// 21.5 becomes "21.5 °C", Absence shows the empty string resource and Fail the
		    		// error string; any other state leaves the text unchanged.
		    		if(App.settingsPriledorDroid.GetData().tempSensorsState[0] == TemperatureSensor_states.tempSensorStOk)
		    			tempSensor1value.setText(String.valueOf(App.settingsPriledorDroid.GetData().tempSensorsValue[0])+" °C");
		    		else if(App.settingsPriledorDroid.GetData().tempSensorsState[0] == TemperatureSensor_states.tempSensorStAbsence)
		    			tempSensor1value.setText(getResources().getString(R.string.empty));
		    		else if(App.settingsPriledorDroid.GetData().tempSensorsState[0] == TemperatureSensor_states.tempSensorStFail)
		    			tempSensor1value.setText(getResources().getString(R.string.error));
		    		break;
		    	}
		    	// Neo types read sensors at indexes 0 and 1 of the state and value arrays.
		    	case ModuleTypes.Neo:
		    	case ModuleTypes.NeoGsm:
		    	{
		    		if(App.settingsPriledorDroid.GetData().tempSensorsState[0] == TemperatureSensor_states.tempSensorStOk)
		    			tempSensor1value.setText(String.valueOf(App.settingsPriledorDroid.GetData().tempSensorsValue[0])+" °C");
		    		else if(App.settingsPriledorDroid.GetData().tempSensorsState[0] == TemperatureSensor_states.tempSensorStAbsence)
		    			tempSensor1value.setText(getResources().getString(R.string.empty));
		    		else if(App.settingsPriledorDroid.GetData().tempSensorsState[0] == TemperatureSensor_states.tempSensorStFail)
		    			tempSensor1value.setText(getResources().getString(R.string.error));
		    		
		    		if(App.settingsPriledorDroid.GetData().tempSensorsState[1] == TemperatureSensor_states.tempSensorStOk)
		    			tempSensor2value.setText(String.valueOf(App.settingsPriledorDroid.GetData().tempSensorsValue[1])+" °C");
		    		else if(App.settingsPriledorDroid.GetData().tempSensorsState[1] == TemperatureSensor_states.tempSensorStAbsence)
		    			tempSensor2value.setText(getResources().getString(R.string.empty));
		    		else if(App.settingsPriledorDroid.GetData().tempSensorsState[1] == TemperatureSensor_states.tempSensorStFail)
		    			tempSensor2value.setText(getResources().getString(R.string.error));
		    		break;
		    	}
		    	// Optima reads all four sensors, indexes 0 to 3, and is the only type that can
		    	// show the wireless row.
		    	case ModuleTypes.Optima:
		    	{
		    		
		    		if(App.settingsPriledorDroid.GetWrlreq())
		    			tableShowWrl.setVisibility(View.VISIBLE);
		    		
		    		if(App.settingsPriledorDroid.GetData().tempSensorsState[0] == TemperatureSensor_states.tempSensorStOk)
		    			tempSensor1value.setText(String.valueOf(App.settingsPriledorDroid.GetData().tempSensorsValue[0])+" °C");
		    		else if(App.settingsPriledorDroid.GetData().tempSensorsState[0] == TemperatureSensor_states.tempSensorStAbsence)
		    			tempSensor1value.setText(getResources().getString(R.string.empty));
		    		else if(App.settingsPriledorDroid.GetData().tempSensorsState[0] == TemperatureSensor_states.tempSensorStFail)
		    			tempSensor1value.setText(getResources().getString(R.string.error));
		    		
		    		if(App.settingsPriledorDroid.GetData().tempSensorsState[1] == TemperatureSensor_states.tempSensorStOk)
		    			tempSensor2value.setText(String.valueOf(App.settingsPriledorDroid.GetData().tempSensorsValue[1])+" °C");
		    		else if(App.settingsPriledorDroid.GetData().tempSensorsState[1] == TemperatureSensor_states.tempSensorStAbsence)
		    			tempSensor2value.setText(getResources().getString(R.string.empty));
		    		else if(App.settingsPriledorDroid.GetData().tempSensorsState[1] == TemperatureSensor_states.tempSensorStFail)
		    			tempSensor2value.setText(getResources().getString(R.string.error));
		    		
		    		if(App.settingsPriledorDroid.GetData().tempSensorsState[2] == TemperatureSensor_states.tempSensorStOk)
		    			tempSensor3value.setText(String.valueOf(App.settingsPriledorDroid.GetData().tempSensorsValue[2])+" °C");
		    		else if(App.settingsPriledorDroid.GetData().tempSensorsState[2] == TemperatureSensor_states.tempSensorStAbsence)
		    			tempSensor3value.setText(getResources().getString(R.string.empty));
		    		else if(App.settingsPriledorDroid.GetData().tempSensorsState[2] == TemperatureSensor_states.tempSensorStFail)
		    			tempSensor3value.setText(getResources().getString(R.string.error));
		    		
		    		if(App.settingsPriledorDroid.GetData().tempSensorsState[3] == TemperatureSensor_states.tempSensorStOk)
		    			tempSensor4value.setText(String.valueOf(App.settingsPriledorDroid.GetData().tempSensorsValue[3])+" °C");
		    		else if(App.settingsPriledorDroid.GetData().tempSensorsState[3] == TemperatureSensor_states.tempSensorStAbsence)
		    			tempSensor4value.setText(getResources().getString(R.string.empty));
		    		else if(App.settingsPriledorDroid.GetData().tempSensorsState[3] == TemperatureSensor_states.tempSensorStFail)
		    			tempSensor4value.setText(getResources().getString(R.string.error));
		    		break;
		    	}
		    	case ModuleTypes.BasicGSM2:
		    	case ModuleTypes.MultiGSM2:
		    	{
		    		// GSM2 types show the second analog value row and read only temperature sensor
		    		// 0.
		    		tableRowSensor2.setVisibility(View.VISIBLE);
		    		if(App.settingsPriledorDroid.GetData().tempSensorsState[0] == TemperatureSensor_states.tempSensorStOk)
		    			tempSensor1value.setText(String.valueOf(App.settingsPriledorDroid.GetData().tempSensorsValue[0])+" °C");
		    		else if(App.settingsPriledorDroid.GetData().tempSensorsState[0] == TemperatureSensor_states.tempSensorStAbsence)
		    			tempSensor1value.setText(getResources().getString(R.string.empty));
		    		else if(App.settingsPriledorDroid.GetData().tempSensorsState[0] == TemperatureSensor_states.tempSensorStFail)
		    			tempSensor1value.setText(getResources().getString(R.string.error));
		    		break;
		    	}
		    	// Unknown module types get no temperature text.
		    	default:
		    		break;
		    }
	    }
	}

	/**
	 * Fills the threshold fields and sets which threshold rows are visible, in three passes: the
	 * module-type switch, then the six user toggles, then for GSM2 the stored per-row show
	 * settings. Each later pass can override the earlier ones, and the last pass can only hide
	 * rows.
	 */
	public void RefreshThresHolds()
	{
		PriledorDroid App = (PriledorDroid)getApplicationContext();
	    EditText editText1L = (EditText)findViewById(R.id.editText1LValue);
	    EditText editText1H = (EditText)findViewById(R.id.editText1HValue);
	    
	    EditText editText2L = (EditText)findViewById(R.id.editText2LValue);
	    EditText editText2H = (EditText)findViewById(R.id.EditText2HValue);
	    
	    EditText editText3L = (EditText)findViewById(R.id.EditText3LValue);
	    EditText editText3H = (EditText)findViewById(R.id.EditText3HValue);
	    
	    EditText editText4L = (EditText)findViewById(R.id.EditText4LValue);
	    EditText editText4H = (EditText)findViewById(R.id.EditText4HValue);
	    
	    EditText analogInputH = (EditText)findViewById(R.id.EditTextAnalogH);
	    EditText analogInputL = (EditText)findViewById(R.id.EditTextAnalogL);
	    
	    EditText analogInputH2 = (EditText)findViewById(R.id.EditTextAnalog2H);
	    EditText analogInputL2 = (EditText)findViewById(R.id.EditTextAnalog2L);
	    
	    TableRow tableRowAnalogH=(TableRow)findViewById(R.id.TableRowAnalogH);
	    TableRow tableRowAnalogL=(TableRow)findViewById(R.id.TableRowAnalogL);
	    TableRow tableRowAnalog2H=(TableRow)findViewById(R.id.TableRowAnalog2H);
	    TableRow tableRowAnalog2L=(TableRow)findViewById(R.id.TableRowAnalog2L);
	    
	    TableRow tableRow1H=(TableRow)findViewById(R.id.tableRow1H);
	    TableRow tableRow1L=(TableRow)findViewById(R.id.tableRow1L);
	    TableRow tableRow2H=(TableRow)findViewById(R.id.TableRow2H);
	    TableRow tableRow2L=(TableRow)findViewById(R.id.TableRow2L);
	    TableRow tableRow3L=(TableRow)findViewById(R.id.TableRow3L);
	    TableRow tableRow3H=(TableRow)findViewById(R.id.TableRow3H);
	    TableRow tableRow4L=(TableRow)findViewById(R.id.TableRow4L);
	    TableRow tableRow4H=(TableRow)findViewById(R.id.TableRow4H);
	    
	    TableRow tableRowAnalogValue=(TableRow)findViewById(R.id.TableRowAnalogValue);
	    TableRow tableRowAnalogValue2=(TableRow)findViewById(R.id.TableRowAnalogValue2);
	    // Starts hidden on every call; only the GSM2 branch can show it again, when input 8 is in
	    // analog mode.
	    tableRowAnalogValue2.setVisibility(View.GONE);
	    
	    TextView Lab_analogInputH = (TextView)findViewById(R.id.TextViewLabAnalogH);
	    TextView Lab_analogInputL = (TextView)findViewById(R.id.TextViewLabAnalogL);
	    TextView Lab_analogInputH2 = (TextView)findViewById(R.id.TextViewLabAnalog2H);
	    TextView Lab_analogInputL2 = (TextView)findViewById(R.id.TextViewLabAnalog2L);
	    
	    TextView Lab_temp1h = (TextView)findViewById(R.id.TextViewLabTempSensor1H);
	    TextView Lab_temp1l = (TextView)findViewById(R.id.textViewLabTempSensor1);
	    TextView Lab_temp2h = (TextView)findViewById(R.id.TextViewLabSensor2H);
	    TextView Lab_temp2l = (TextView)findViewById(R.id.TextViewLabSensor2L);
	    
	    // These refer to the same rows as tableRow1H and tableRow1L, looked up again for the GSM2
	    // pass at the end.
	    TableRow tableRowTemp1H=(TableRow)findViewById(R.id.tableRow1H);
	    TableRow tableRowTemp1L=(TableRow)findViewById(R.id.tableRow1L);
	    
	    // Types outside these cases get no field values and no row changes from this switch, but
	    // the toggle and GSM2 passes below still run.
	    switch(App.settingsPriledorDroid.GetSiteModuleType())
	    {
	    case ModuleTypes.BasicGSM:
	    case ModuleTypes.MultiGSM:
	    	
	    	// Rows 2 to 4 are hidden here, but the toggles below run for every module type and
	    	// make them visible again when their flag is false.
	    	tableRow2H.setVisibility(View.GONE);
	    	tableRow2L.setVisibility(View.GONE);
	    	tableRow3L.setVisibility(View.GONE);
	    	tableRow3H.setVisibility(View.GONE);
	    	tableRow4L.setVisibility(View.GONE);
	    	tableRow4H.setVisibility(View.GONE);
	    	
	    	// BasicGSM and Neo values come from the live data fields tempL1, tempH1, tempL2,
	    	// tempH2, analogH and analogL rather than the stored threshold getters that Optima and
	    	// GSM2 use.
	    	editText1L.setText(String.valueOf(App.settingsPriledorDroid.GetData().tempL1));
	    	editText1H.setText(String.valueOf(App.settingsPriledorDroid.GetData().tempH1));
	    	
	    	editText2L.setText(String.valueOf(App.settingsPriledorDroid.GetData().tempL2));
	    	editText2H.setText(String.valueOf(App.settingsPriledorDroid.GetData().tempH2));
	    	
	    	// Labels for sensor 1 use the H and L strings here, while Optima and GSM2 use the A
	    	// and B strings.
	    	Lab_temp1h.setText(getResources().getString(R.string.info_temp1H));
	    	Lab_temp1l.setText(getResources().getString(R.string.info_temp1L));
	    	
	    	analogInputH.setText(String.valueOf(App.settingsPriledorDroid.GetData().analogH));
	    	analogInputL.setText(String.valueOf(App.settingsPriledorDroid.GetData().analogL));
	    	
	    	break;
	    case ModuleTypes.Neo:
	    case ModuleTypes.NeoGsm:
	    	tableRow2H.setVisibility(View.GONE);
	    	tableRow2L.setVisibility(View.GONE);
	    	tableRow3L.setVisibility(View.GONE);
	    	tableRow3H.setVisibility(View.GONE);
	    	tableRow4L.setVisibility(View.GONE);
	    	tableRow4H.setVisibility(View.GONE);
	    	Log.d("refresh treshlods","");
	    	editText1L.setText(String.valueOf(App.settingsPriledorDroid.GetData().tempL1));
	    	editText1H.setText(String.valueOf(App.settingsPriledorDroid.GetData().tempH1));
	    	
	    	editText2L.setText(String.valueOf(App.settingsPriledorDroid.GetData().tempL2));
	    	editText2H.setText(String.valueOf(App.settingsPriledorDroid.GetData().tempH2));
	    	
	    	Lab_temp1h.setText(getResources().getString(R.string.info_temp1H));
	    	Lab_temp1l.setText(getResources().getString(R.string.info_temp1L));
	    	
	    	analogInputH.setText(String.valueOf(App.settingsPriledorDroid.GetData().analogH));
	    	analogInputL.setText(String.valueOf(App.settingsPriledorDroid.GetData().analogL));
	    	
	    	break;
	    case ModuleTypes.Optima:
	    	
	    	// Optima has only one analog input, so the second analog threshold rows are hidden;
	    	// the showA2Th toggle below can still show them.
	    	tableRowAnalog2H.setVisibility(View.GONE);
	    	tableRowAnalog2L.setVisibility(View.GONE);
	    	
	    	// Optima's stored thresholds run H then L for each sensor: indexes 0 and 1 for sensor
	    	// 1, 2 and 3 for sensor 2, 4 and 5 for sensor 3, 6 and 7 for sensor 4.
	    	editText1H.setText(String.valueOf(App.settingsPriledorDroid.GetTempTh(0)));
	    	editText1L.setText(String.valueOf(App.settingsPriledorDroid.GetTempTh(1)));
	    	
	    	editText2H.setText(String.valueOf(App.settingsPriledorDroid.GetTempTh(2)));
	    	editText2L.setText(String.valueOf(App.settingsPriledorDroid.GetTempTh(3)));
	    	
	    	editText3H.setText(String.valueOf(App.settingsPriledorDroid.GetTempTh(4)));
	    	// Sensor 3's H and L values are also logged as they are written.
	    	Log.d("3A",String.valueOf(App.settingsPriledorDroid.GetTempTh(4)));
	    	editText3L.setText(String.valueOf(App.settingsPriledorDroid.GetTempTh(5)));
	    	
	    	Log.d("3B",String.valueOf(App.settingsPriledorDroid.GetTempTh(5)));
	    	editText4H.setText(String.valueOf(App.settingsPriledorDroid.GetTempTh(6)));	    	
	    	editText4L.setText(String.valueOf(App.settingsPriledorDroid.GetTempTh(7)));
	    	
	    	// Optima's analog thresholds come from the integer getter GetAnalogTh, H at index 0
	    	// and L at index 1.
	    	analogInputH.setText(String.valueOf(App.settingsPriledorDroid.GetAnalogTh(0)));
	    	analogInputL.setText(String.valueOf(App.settingsPriledorDroid.GetAnalogTh(1)));
	    	
	    	Lab_temp1h.setText(getResources().getString(R.string.info_temp1A));
	    	Lab_temp1l.setText(getResources().getString(R.string.info_temp1B));
	    	
	    	Lab_temp2h.setText(getResources().getString(R.string.info_temp2A));
	    	Lab_temp2l.setText(getResources().getString(R.string.info_temp2B));	    	
	    	break;
	    case ModuleTypes.BasicGSM2:
    	case ModuleTypes.MultiGSM2:
	    	// These setText calls pass resource ids directly, which TextView resolves to the
	    	// string itself.
	    	Lab_analogInputH.setText( R.string.info_analog7A);
	    	Lab_analogInputL.setText( R.string.info_analog7B);
	    	Lab_analogInputH2.setText( R.string.info_analog8A);
	    	Lab_analogInputL2.setText( R.string.info_analog8B);
	    	
	    	Lab_temp1h.setText(getResources().getString(R.string.info_temp1A));
	    	Lab_temp1l.setText(getResources().getString(R.string.info_temp1B));
	    	
	    	editText1H.setText(String.valueOf(App.settingsPriledorDroid.GetTempTh(0)));
	    	editText1L.setText(String.valueOf(App.settingsPriledorDroid.GetTempTh(1)));
	    	
	    	// Same index mapping as in onCreate: GetAnalogThf 2 and 3 are input 1 L and H, 4 and 5
	    	// are input 2 L and H.
	    	analogInputL.setText(String.valueOf(App.settingsPriledorDroid.GetAnalogThf(2)));
	    	analogInputH.setText(String.valueOf(App.settingsPriledorDroid.GetAnalogThf(3)));
	    	
	    	analogInputL2.setText(String.valueOf(App.settingsPriledorDroid.GetAnalogThf(4)));
	    	analogInputH2.setText(String.valueOf(App.settingsPriledorDroid.GetAnalogThf(5)));
	    	
	    	// inputs 7 and 8 only show their analog rows when their mode is 12
	    	if(App.settingsPriledorDroid.GetData().inputs[6] == Input_states.inStAnalogInput)
	    	{
		    	// Input 7's mode, inputs[6], decides the value row and both threshold rows of
		    	// analog input 1; the toggle pass below can still hide or show the threshold rows.
		    	tableRowAnalogValue.setVisibility(View.VISIBLE);
		    	tableRowAnalogH.setVisibility(View.VISIBLE);
		    	tableRowAnalogL.setVisibility(View.VISIBLE);
	    	}
	    	else
	    	{
	    		tableRowAnalogValue.setVisibility(View.GONE);
	    		tableRowAnalogH.setVisibility(View.GONE);
		    	tableRowAnalogL.setVisibility(View.GONE);
	    	}
	    	
	    	// Input 8 at inputs[7] controls analog input 2 the same way, including the value row
	    	// that refreshUi also sets.
	    	if(App.settingsPriledorDroid.GetData().inputs[7] == Input_states.inStAnalogInput)
	    	{
	    		tableRowAnalogValue2.setVisibility(View.VISIBLE);
	    		tableRowAnalog2H.setVisibility(View.VISIBLE);
	    		tableRowAnalog2L.setVisibility(View.VISIBLE);
	    	}
	    	else
	    	{
	    		tableRowAnalogValue2.setVisibility(View.GONE);
	    		tableRowAnalog2H.setVisibility(View.GONE);
	    		tableRowAnalog2L.setVisibility(View.GONE);
	    	}
	    	
	    	break;
	    }
	    // A true toggle hides its pair and a false one shows it, regardless of module type and of
	    // what the switch above decided.
	    if(showT1Th)
	    {
	    	tableRow1H.setVisibility(View.GONE);
		    tableRow1L.setVisibility(View.GONE);
	    }
	    else
	    {
	    	tableRow1H.setVisibility(View.VISIBLE);
		    tableRow1L.setVisibility(View.VISIBLE);
	    }
	    
	    if(showT2Th)
	    {
		    tableRow2H.setVisibility(View.GONE);
		    tableRow2L.setVisibility(View.GONE);
	    }
	    else
	    {
	    	tableRow2H.setVisibility(View.VISIBLE);
		    tableRow2L.setVisibility(View.VISIBLE);
	    }
	    
	    if(showT3Th)
	    {
	    	tableRow3L.setVisibility(View.GONE);
		    tableRow3H.setVisibility(View.GONE);
	    }
	    else
	    {
	    	tableRow3L.setVisibility(View.VISIBLE);
	   	    tableRow3H.setVisibility(View.VISIBLE);
	    }
	    
	    if(showT4Th)
	    {
		    tableRow4L.setVisibility(View.GONE);
		    tableRow4H.setVisibility(View.GONE);
	    }
	    else
	    {
	    	tableRow4L.setVisibility(View.VISIBLE);
		    tableRow4H.setVisibility(View.VISIBLE);
	    }
	    
	    // The analog toggles also override the input-mode checks above, so a tapped analog button
	    // shows its threshold rows even when that input is not in analog mode.
	    if(showA1Th)
	    {
	    	tableRowAnalogH.setVisibility(View.GONE);
	    	tableRowAnalogL.setVisibility(View.GONE);
	    }
	    else
	    {
	    	tableRowAnalogH.setVisibility(View.VISIBLE);
	    	tableRowAnalogL.setVisibility(View.VISIBLE);
	    }
	    
	    if(showA2Th)
	    {
	    	tableRowAnalog2H.setVisibility(View.GONE);
	    	tableRowAnalog2L.setVisibility(View.GONE);
	    }
	    else
	    {
	    	tableRowAnalog2H.setVisibility(View.VISIBLE);
	    	tableRowAnalog2L.setVisibility(View.VISIBLE);
	    }
	    
	    // For GSM2 the stored show settings can hide single rows after the toggles; a row that
	    // passes both checks stays as the toggle left it, because this pass never sets a row
	    // visible.
	    if((App.settingsPriledorDroid.GetSiteModuleType() == ModuleTypes.BasicGSM2)
	    		|| (App.settingsPriledorDroid.GetSiteModuleType() == ModuleTypes.MultiGSM2))
	    {
			    if(!App.settingsPriledorDroid.GetShowT1A())
			    	tableRowTemp1H.setVisibility(View.GONE);
			    if(!App.settingsPriledorDroid.GetShowT1B())
			    	tableRowTemp1L.setVisibility(View.GONE);
			    if(!App.settingsPriledorDroid.GetShowA1A())
			    	tableRowAnalogH.setVisibility(View.GONE);
			    if(!App.settingsPriledorDroid.GetShowA1B())
			    	tableRowAnalogL.setVisibility(View.GONE);
			    if(!App.settingsPriledorDroid.GetShowA2A())
			    	tableRowAnalog2H.setVisibility(View.GONE);
			    if(!App.settingsPriledorDroid.GetShowA2B())
			    	tableRowAnalog2L.setVisibility(View.GONE);
	    }
	}
	
	/**
	 * Image feedback for the six show buttons: lifting the finger or a touch outside sets the
	 * released image, every other action, including a move, sets the pressed one.
	 */
	private View.OnTouchListener onButtonShow = new View.OnTouchListener() {
	    @Override
	    public boolean onTouch(View v, MotionEvent event) {
	        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_OUTSIDE)
	            v.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_term_half_rel));
	        else {
	            v.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_term_half_pre));
	        }
	        // Returning false leaves the event unconsumed, so the button's own click handling
	        // still runs.
	        return false;
	    }
	};
	
	/**
	 * Same pattern for the wireless button, with its own pair of images.
	 */
	private View.OnTouchListener onButtonShowWrl = new View.OnTouchListener() {
	    @Override
	    public boolean onTouch(View v, MotionEvent event) {
	        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_OUTSIDE)
	            v.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_wrl_rht));
	        else {
	            v.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_wrl_rht_pre));
	        }
	        return false;
	    }
	};
	
	/**
	 * Same pattern for the refresh button; onPause also resets this image.
	 */
	private View.OnTouchListener onTouchRefreshButton = new View.OnTouchListener() {
	    @Override
	    public boolean onTouch(View v, MotionEvent event) {
	        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_OUTSIDE)
	            v.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_refresh_rel));
	        else {
	            v.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_refresh_pre));
	        }
	        return false;
	    }
	};
	
	/**
	 * Works on the gethardware field instead of the touched view, so it is correct only while
	 * attached to that one button.
	 */
	private View.OnTouchListener onTouchRefreshHardwareButton = new View.OnTouchListener() {
	    @Override
	    public boolean onTouch(View v, MotionEvent event) {
	        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_OUTSIDE) {
	        	// Only the left compound drawable is set; top, right and bottom are cleared to
	        	// null.
	        	gethardware.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.button_confirm_rel), null,null,null);
	        }
	        else {
	        	gethardware.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.button_confirm_pre), null,null, null);
	        }
	        return false;
	    }
	};
	
	/**
	 * Shared by all ten confirm buttons, so it works on the touched view v and not on a field.
	 */
	private View.OnTouchListener onTouchConfirmButton = new View.OnTouchListener() {
	    @Override
	    public boolean onTouch(View v, MotionEvent event) {
	        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_OUTSIDE) {
	        	v.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_confirm_rel));
	        }
	        else {
	        	v.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_confirm_pre));
	        }
	        return false;
	    }
	};

	/**
	 * Flips the sensor 1 toggle and redraws; the first tap shows the rows because the flag starts
	 * true. The five handlers below do the same for their own flag.
	 */
	public void onClickShowT1ThButton(View v) 
	{
		if(showT1Th)
			showT1Th = false;
		else
			showT1Th = true;
		RefreshThresHolds();
	}
	
	public void onClickShowT2ThButton(View v) 
	{
		if(showT2Th)
			showT2Th = false;
		else
			showT2Th = true;
		RefreshThresHolds();
	}
	
	public void onClickShowT3ThButton(View v) 
	{
		if(showT3Th)
			showT3Th = false;
		else
			showT3Th = true;
		RefreshThresHolds();
	}
	
	public void onClickShowT4ThButton(View v) 
	{
		if(showT4Th)
			showT4Th = false;
		else
			showT4Th = true;
		RefreshThresHolds();
	}

	public void onClickShowA1ThButton(View v) 
	{
		if(showA1Th)
			showA1Th = false;
		else
			showA1Th = true;
		RefreshThresHolds();
	}
	
	public void onClickShowA2ThButton(View v) 
	{
		if(showA2Th)
			showA2Th = false;
		else
			showA2Th = true;
		RefreshThresHolds();
	}
	
	/**
	 * Requests a status reading: the command is stored on the application object and StatusRefresh
	 * is started with a plain Intent, so the command must be set before startActivity.
	 */
	public void onClickRefreshButton(View v) 
	{
		PriledorDroid App = (PriledorDroid)getApplicationContext();
		App.currentSMSCommand = SmsCommands.GET_STATUS_COMMAND;
		startActivity(new Intent(this, StatusRefresh.class));
	}
	
	/**
	 * Opens the wireless sensor screen; no command is set on the application object.
	 */
	public void onClickShowWrlButton(View v)
	{
		PriledorDroid App = (PriledorDroid)getApplicationContext();
		
		startActivity(new Intent(this, WrlSensors_main.class));
	}
	
	/**
	 * Same hand-off as the refresh button, with the hardware query command instead of the status
	 * one.
	 */
	public void onRefreshHardware(View v) 
	{
		PriledorDroid App = (PriledorDroid)getApplicationContext();
		App.currentSMSCommand = SmsCommands.GET_HARDWARE_COMMAND;
		startActivity(new Intent(this, StatusRefresh.class));
	}
	
	/**
	 * Reads, checks and sends the sensor 1 L threshold; the seven temperature handlers below
	 * differ only in their field, command constant and error flag.
	 */
	public void onClickSend1L(View v) 
	{
		PriledorDroid App = (PriledorDroid)getApplicationContext();
		EditText editText = (EditText)findViewById(R.id.editText1LValue);
		String valueToSent = editText.getText().toString();
		// -56 lies just below the accepted range, so an empty or unparsable field, whose parse
		// exception is swallowed, ends up rejected like any out-of-range value.
		float val = (float)-56;
		try
		{
			val = Float.valueOf(valueToSent).floatValue();
		}
		catch(Exception e){};
		// The range is -55 to 120 inclusive: "120" is sent, "120.5" and "-56" are rejected. "NaN"
		// parses, but every comparison with it is false, so it is rejected too.
		if(!((val<=120)&&(val>=-55)))
		{
			// The toast is shown only on the first bad tap; later bad taps stay silent until a
			// valid send clears the flag.
			if(!error1L)
			{
				Toast.makeText(App, getResources().getString(R.string.wrong_setting_temperature), Toast.LENGTH_LONG).show();
				error1L = true;
			}
		}
		else
		{
			// The value is resent as the parsed float, so "20" goes out as "20.0" and "+5" as
			// "5.0".
			App.currentExtraMessage = String.valueOf(val);
			App.currentSMSCommand = SmsCommands.SET_TEMP_1L_COMMAND;
			// serviceSmsReceived is cleared before StatusRefresh starts so that a reply from an
			// earlier exchange is not taken as the answer to this one.
			App.serviceSmsReceived = false;
			startActivity(new Intent(this, StatusRefresh.class));
			error1L = false;
		}
	}
	
	/**
	 * Sensor 1 H threshold, with the same -55 to 120 check and hand-off as onClickSend1L.
	 */
	public void onClickSend1H(View v) 
	{
		PriledorDroid App = (PriledorDroid)getApplicationContext();
		EditText editText = (EditText)findViewById(R.id.editText1HValue);
		String valueToSent = editText.getText().toString();
		float val = (float)-56;
		try
		{
			val = Float.valueOf(valueToSent).floatValue();
		}
		catch(Exception e){}
		if(!((val<=120)&&(val>=-55)))
		{
			if(!error1H)
			{
				Toast.makeText(App, getResources().getString(R.string.wrong_setting_temperature), Toast.LENGTH_LONG).show();
				error1H = true;
			}
		}
		else
		{
			error1H = false;
			App.currentExtraMessage = String.valueOf(val);
			App.currentSMSCommand = SmsCommands.SET_TEMP_1H_COMMAND;
			App.serviceSmsReceived = false;
			startActivity(new Intent(this, StatusRefresh.class));
		}		
	}
	
	public void onClickSend2L(View v) 
	{
		PriledorDroid App = (PriledorDroid)getApplicationContext();
		EditText editText = (EditText)findViewById(R.id.editText2LValue);
		String valueToSent = editText.getText().toString();
		float val = (float)-56;
		try
		{
			val = Float.valueOf(valueToSent).floatValue();
		}
		catch(Exception e){}
		if(!((val<=120)&&(val>=-55)))
		{
			if(!error2L)
			{
				Toast.makeText(App, getResources().getString(R.string.wrong_setting_temperature), Toast.LENGTH_LONG).show();
				error2L = true;
			}
		}
		else
		{
			error2L = false;
			App.currentExtraMessage = String.valueOf(val);
			App.currentSMSCommand = SmsCommands.SET_TEMP_2L_COMMAND;
			App.serviceSmsReceived = false;
			startActivity(new Intent(this, StatusRefresh.class));
		}		
	}
	
	public void onClickSend2H(View v) 
	{
		PriledorDroid App = (PriledorDroid)getApplicationContext();
		EditText editText = (EditText)findViewById(R.id.EditText2HValue);
		String valueToSent = editText.getText().toString();
		float val = (float)-56;
		try
		{
			val = Float.valueOf(valueToSent).floatValue();
		}
		catch(Exception e){}
		if(!((val<=120)&&(val>=-55)))
		{
			if(!error2H)
			{
				Toast.makeText(App, getResources().getString(R.string.wrong_setting_temperature), Toast.LENGTH_LONG).show();
				error2H = true;
			}
		}
		else
		{
			error2H = false;
			App.currentExtraMessage = String.valueOf(val);
			App.currentSMSCommand = SmsCommands.SET_TEMP_2H_COMMAND;
			App.serviceSmsReceived = false;
			startActivity(new Intent(this, StatusRefresh.class));
		}		
	}
	
	public void onClickSend3L(View v) 
	{
		PriledorDroid App = (PriledorDroid)getApplicationContext();
		EditText editText = (EditText)findViewById(R.id.EditText3LValue);
		String valueToSent = editText.getText().toString();
		float val = (float)-56;
		try
		{
			val = Float.valueOf(valueToSent).floatValue();
		}
		catch(Exception e){}
		if(!((val<=120)&&(val>=-55)))
		{
			if(!error3L)
			{
				Toast.makeText(App, getResources().getString(R.string.wrong_setting_temperature), Toast.LENGTH_LONG).show();
				error3L = true;
			}
		}
		else
		{
			error3L = false;
			App.currentExtraMessage = String.valueOf(val);
			App.currentSMSCommand = SmsCommands.SET_TEMP_3L_COMMAND;
			App.serviceSmsReceived = false;
			startActivity(new Intent(this, StatusRefresh.class));
		}		
	}
	
	public void onClickSend3H(View v) 
	{
		PriledorDroid App = (PriledorDroid)getApplicationContext();
		EditText editText = (EditText)findViewById(R.id.EditText3HValue);
		String valueToSent = editText.getText().toString();
		float val = (float)-56;
		try
		{
			val = Float.valueOf(valueToSent).floatValue();
		}
		catch(Exception e){}
		
		
		if(!((val<=120)&&(val>=-55)))
		{
			if(!error3H)
			{
				Toast.makeText(App, getResources().getString(R.string.wrong_setting_temperature), Toast.LENGTH_LONG).show();
				error3H = true;
			}
		}
		else
		{
			error3H = false;
			App.currentExtraMessage = String.valueOf(val);
			App.currentSMSCommand = SmsCommands.SET_TEMP_3H_COMMAND;
			App.serviceSmsReceived = false;
			startActivity(new Intent(this, StatusRefresh.class));
		}		
	}
	
	public void onClickSend4L(View v) 
	{
		PriledorDroid App = (PriledorDroid)getApplicationContext();
		EditText editText = (EditText)findViewById(R.id.EditText4LValue);
		String valueToSent = editText.getText().toString();
		float val = (float)-56;
		try
		{
			val = Float.valueOf(valueToSent).floatValue();
		}
		catch(Exception e){}
		if(!((val<=120)&&(val>=-55)))
		{
			if(!error4L)
			{
				Toast.makeText(App, getResources().getString(R.string.wrong_setting_temperature), Toast.LENGTH_LONG).show();				
				error4L = true;
			}
		}
		else
		{
			error4L = false;
			App.currentExtraMessage = String.valueOf(val);
			App.currentSMSCommand = SmsCommands.SET_TEMP_4L_COMMAND;
			App.serviceSmsReceived = false;
			startActivity(new Intent(this, StatusRefresh.class));
		}		
	}
	
	public void onClickSend4H(View v) 
	{
		PriledorDroid App = (PriledorDroid)getApplicationContext();
		EditText editText = (EditText)findViewById(R.id.EditText4HValue);
		String valueToSent = editText.getText().toString();
		float val = (float)-56;
		try
		{
			val = Float.valueOf(valueToSent).floatValue();
		}
		catch(Exception e){}
		if(!((val<=120)&&(val>=-55)))
		{
			if(!error4H)
			{
				Toast.makeText(App, getResources().getString(R.string.wrong_setting_temperature), Toast.LENGTH_LONG).show();
				error4H = true;
			}
		}
		else
		{
			error4H = false;
			App.currentExtraMessage = String.valueOf(val);
			App.currentSMSCommand = SmsCommands.SET_TEMP_4H_COMMAND;
			App.serviceSmsReceived = false;
			startActivity(new Intent(this, StatusRefresh.class));
		}		
	}
	
	/**
	 * Analog input 1 H threshold: parsed as an integer and accepted from 0 to 10000 inclusive; the
	 * three analog handlers below differ only in field, command and flag.
	 */
	public void onClickSendAH(View v) 
	{
		PriledorDroid App = (PriledorDroid)getApplicationContext();
		EditText editText = (EditText)findViewById(R.id.EditTextAnalogH);
		String valueToSent = editText.getText().toString();
		// -1 is below the range, so an empty field, a decimal such as "10.5", or a number too
		// large for int, whose parse throws, is rejected.
		int val = -1;
		try
		{
			val = Integer.valueOf(valueToSent).intValue();
		}
		catch(Exception e){}
		// For example "10000" is sent and "10001" or "-1" rejected; a bad value shows the analog
		// toast once until the next valid send.
		if((val>10000)||(val<0))
		{
			if(!errorAH)
			{
				Toast.makeText(App, getResources().getString(R.string.wrong_setting_analog), Toast.LENGTH_LONG).show();
				errorAH = true;
			}
		}
		else
		{
			// Integer text is resent as parsed, so "0042" goes out as "42".
			App.currentExtraMessage = String.valueOf(val);
			App.currentSMSCommand = SmsCommands.SET_TEMP_AH_COMMAND;
			App.serviceSmsReceived = false;
			startActivity(new Intent(this, StatusRefresh.class));
			errorAH = false;
		}		
	}
	
	/**
	 * Analog input 1 L threshold, with the same 0 to 10000 check as onClickSendAH.
	 */
	public void onClickSendAL(View v) 
	{
		PriledorDroid App = (PriledorDroid)getApplicationContext();
		EditText editText = (EditText)findViewById(R.id.EditTextAnalogL);
		String valueToSent = editText.getText().toString();
		int val = -1;
		try
		{
			val = Integer.valueOf(valueToSent).intValue();
		}
		catch(Exception e){}
		if((val>10000)||(val<0))
		{
			if(!errorAL)
			{
				Toast.makeText(App, getResources().getString(R.string.wrong_setting_analog), Toast.LENGTH_LONG).show();
				errorAL = true;
			}
		}
		else
		{			
			App.currentExtraMessage = String.valueOf(val);
			App.currentSMSCommand = SmsCommands.SET_TEMP_AL_COMMAND;
			App.serviceSmsReceived = false;
			startActivity(new Intent(this, StatusRefresh.class));
			errorAL = false;
		}		
	}
	
	/**
	 * Analog input 2 H threshold, read from the field that RefreshThresHolds fills from
	 * GetAnalogThf index 5.
	 */
	public void onClickSendAH2(View v) 
	{
		PriledorDroid App = (PriledorDroid)getApplicationContext();
		EditText editText = (EditText)findViewById(R.id.EditTextAnalog2H);
		String valueToSent = editText.getText().toString();
		int val = -1;
		try
		{
			val = Integer.valueOf(valueToSent).intValue();
		}
		catch(Exception e){}
		if((val>10000)||(val<0))
		{
			if(!errorAH2)
			{
				Toast.makeText(App, getResources().getString(R.string.wrong_setting_analog), Toast.LENGTH_LONG).show();
				errorAH2 = true;
			}
		}
		else
		{
			App.currentExtraMessage = String.valueOf(val);
			App.currentSMSCommand = SmsCommands.SET_TEMP_A2H_COMMAND;
			App.serviceSmsReceived = false;
			startActivity(new Intent(this, StatusRefresh.class));
			errorAH2 = false;
		}		
	}
	
	/**
	 * Analog input 2 L threshold, read from the field filled from GetAnalogThf index 4.
	 */
	public void onClickSendAL2(View v) 
	{
		PriledorDroid App = (PriledorDroid)getApplicationContext();
		EditText editText = (EditText)findViewById(R.id.EditTextAnalog2L);
		String valueToSent = editText.getText().toString();
		int val = -1;
		try
		{
			val = Integer.valueOf(valueToSent).intValue();
		}
		catch(Exception e){}
		if((val>10000)||(val<0))
		{
			if(!errorAL2)
			{
				Toast.makeText(App, getResources().getString(R.string.wrong_setting_analog), Toast.LENGTH_LONG).show();
				errorAL2 = true;
			}
		}
		else
		{			
			App.currentExtraMessage = String.valueOf(val);
			App.currentSMSCommand = SmsCommands.SET_TEMP_A2L_COMMAND;
			App.serviceSmsReceived = false;
			startActivity(new Intent(this, StatusRefresh.class));
			errorAL2 = false;
		}		
	}	
}
