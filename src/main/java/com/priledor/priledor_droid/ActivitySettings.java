/*
 * Shows and edits the settings of the currently selected site, which live in the
 * settingsPriledorDroid store on the PriledorDroid application object, and opens sub-screens for
 * naming inputs, outputs, sensors and zones. onCreate fills the form and wires the listeners.
 * refreshUI reloads every widget from the store when the site changes, on resume, and after a
 * save, delete or import. saveSettings reads the form back, validates it, writes it to the store
 * and persists it with SetData. Selecting a site calls SetCurrentSiteId, which changes what every
 * store getter returns, so the site must be switched before any read or write that is meant for
 * it.
 */
package com.priledor.priledor_droid;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ActivitySettings extends Activity
{
	/**
	 * These fields cache form values. The literals are only initial values: onCreate replaces them
	 * from the store, and saveSettings replaces them again from the widgets before using them.
	 */
	String moduleName = "Default";
	String moduleTelNumber = "+48000000000";
	String moduleSMSPassword = "1122";
	int moduleType = 0;
	boolean protectPassword;
	
	boolean settingsEmpty;
	boolean firstStart;

	/**
	 * Stays true until the operator spinner's first onItemSelected call, which Android makes when
	 * the spinner is first laid out. That call is skipped so the stored USSD1 code shown in the
	 * form is not replaced by the operator's default.
	 */
	boolean onInit = true;

	/**
	 * The two USSD codes of the current site, loaded from the store and written back by
	 * saveSettings.
	 */
	String ussd1;
	String ussd2;
	
@Override
public void onCreate(Bundle savedInstanceState){
	super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_settings);
        // The application object owns the shared settings store, and every method here reaches it
        // through this same cast.
        PriledorDroid settingsClass = (PriledorDroid) getApplicationContext();
        
        // The request is asynchronous, so the first refreshUI can still find the permission
        // missing and leave the SIM selector unfilled until a later refresh.
        if(!checkPermissionReadPhoneState())
        	askPermissionReadPhoneState();
        
        // These cached copies are only a starting point, because onResume calls refreshUI, which
        // refills every widget straight from the store.
        this.firstStart = settingsClass.settingsPriledorDroid.isFirstStart();
        this.moduleName = settingsClass.settingsPriledorDroid.GetSiteName();
        this.moduleTelNumber = settingsClass.settingsPriledorDroid.GetSitePhoneNumber();
        this.moduleType = settingsClass.settingsPriledorDroid.GetSiteModuleType();
        this.moduleSMSPassword = settingsClass.settingsPriledorDroid.GetSiteSmsPassword();
        this.protectPassword = settingsClass.settingsPriledorDroid.isPasswordProtected();
        this.ussd1 = settingsClass.settingsPriledorDroid.GetUssd1Code();
        this.ussd2 = settingsClass.settingsPriledorDroid.GetUssd2Code();
        
        EditText editText = (EditText) findViewById(R.id.editTextModuleName);
        EditText editTextModuleTelNumber = (EditText) findViewById(R.id.editTextModuleTelNumber);
        EditText editTextModuleSMSPassword = (EditText) findViewById(R.id.editTextModuleSMSPassword);
        
        Spinner spinnerModuleType = (Spinner) findViewById(R.id.spinnerModuleType);
        
        final CheckBox checkBoxPasswordoProtect = (CheckBox) findViewById(R.id.checkBoxPasswordoProtect);
        
        final CheckBox CheckBoxSendConfirmation = (CheckBox) findViewById(R.id.CheckBoxSendConfirmation);
        final EditText EditTextUssd1 = (EditText) findViewById(R.id.EditTextUssd1);
        final EditText EditTextUssd2 = (EditText) findViewById(R.id.EditTextUssd2);

        final DeviceSelectSpinner spinnerSiteName = (DeviceSelectSpinner) findViewById(R.id.DeviceSelectSpinner2);
        final Spinner spinnerOperatorCode = (Spinner) findViewById(R.id.SpinnerOperatorCode);
        
        editText.setText(settingsClass.settingsPriledorDroid.GetSiteName());
        editTextModuleTelNumber.setText(settingsClass.settingsPriledorDroid.GetSitePhoneNumber());
        editTextModuleSMSPassword.setText(settingsClass.settingsPriledorDroid.GetSiteSmsPassword());
        spinnerModuleType.setSelection(settingsClass.settingsPriledorDroid.GetSiteModuleType());
        checkBoxPasswordoProtect.setChecked(this.protectPassword);
        // The confirmation flag is read from a field of the application object, not from the site
        // store, so it does not change when the site changes.
        CheckBoxSendConfirmation.setChecked(settingsClass.sendSmsConfirmation);
        EditTextUssd1.setText(this.ussd1);
        EditTextUssd2.setText(this.ussd2);
        
        spinnerOperatorCode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
            	
            	// The first callback only clears the flag, and every later user selection copies
            	// that operator's USSD code into the first USSD box.
            	if(onInit) 
            		onInit = false;
            	else
            		SetOperatorUssd();
            	
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }

        });
        
        
        spinnerSiteName.setOnItemSelectedListener(
                new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                    	
                    	PriledorDroid settingsClass = (PriledorDroid) getApplicationContext();
                    	// The spinner position is used directly as the site id, so the spinner
                    	// entries must be in the store's site order. refreshUI then shows the data
                    	// of the newly chosen site.
                    	settingsClass.settingsPriledorDroid.SetCurrentSiteId(position);
                    	refreshUI();
                    	
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parentView) {
                    }

                });
        
        
        // Each button below only delegates to a method of this activity, which holds the actual
        // logic.
        Button buttonSave= (Button) findViewById(R.id.buttonSaveSettings);
        buttonSave.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v){
            	
            	saveSettings();
            	
            }
        });

        
        Button buttonInputNames= (Button) findViewById(R.id.buttonInputNames);
        buttonInputNames.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v){
            	
            	ShowInputNames();
            	
            }
        });

        Button buttonOutputNames= (Button) findViewById(R.id.buttonOutputNames);
        buttonOutputNames.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v){
            	
            	ShowOutputNames();
            	
            }
        });

        
        Button buttonSensorNames= (Button) findViewById(R.id.ButtonTempSensorsNames);
        buttonSensorNames.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v){
            	
            	ShowSensorNames();
            	
            }
        });
        
        Button ButtonChangePasswordl= (Button) findViewById(R.id.buttonChangeProgramPassword);
        ButtonChangePasswordl.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v){
            	
            	ChangeProgramPassword();
            	
            }
        });

        Button buttonHelp= (Button) findViewById(R.id.buttonHelp);
        buttonHelp.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v){
            	
            	ShowHelp();
            	
            }
        });
        
        Button buttonAddSite= (Button) findViewById(R.id.buttonAddSite);
        buttonAddSite.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v){
            	
				OnAddDevice();
            	
            }
        });
        
        Button buttonDelSite= (Button) findViewById(R.id.buttonDeleteSite);
        buttonDelSite.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v){
            	
            	OnDelDevice();
            	
            }
        });
        
        Button ButtonSettingsExport = (Button) findViewById(R.id.ButtonSettingsExport);
        ButtonSettingsExport.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v){
            	
            	OnExportSettings();
            	
            }
        });
        
        Button ButtonSettingsImport = (Button) findViewById(R.id.ButtonSettingsImport);
        ButtonSettingsImport.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v){
            	
            	OnImportSettings();
            	
            }
        });
        
        Button ButtonZoneNames = (Button) findViewById(R.id.ButtonZoneNames);
        ButtonZoneNames.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v){
            	
            	ShowZonesNames();
            	
            }
        });
        
        
    }

	@Override
	public void onResume(){
		super.onResume();
		
		// Refreshing here picks up changes made in the naming sub-screens or elsewhere while this
		// screen was hidden.
		refreshUI();
		
	}
	
	@Override
	public void onPause(){
		super.onPause();
		
	}



	/**
	 * Collects the form, rejects a bad phone number or an empty name without writing anything,
	 * stores all fields into the current site, persists them, and then adjusts which option boxes
	 * are visible for the saved module type.
	 */
	public void saveSettings(){
    	
        PriledorDroid settingsClass = (PriledorDroid) getApplicationContext();
		
        /** Zbierz ustawienia z UI **/
		EditText editText_ModuleName = (EditText) findViewById(R.id.editTextModuleName);
        EditText editTextModuleTelNumber = (EditText) findViewById(R.id.editTextModuleTelNumber);
        EditText editTextModuleSMSPassword = (EditText) findViewById(R.id.editTextModuleSMSPassword);
        
        Spinner spinnerModuleType = (Spinner) findViewById(R.id.spinnerModuleType);

        final CheckBox checkBoxPasswordoProtect = (CheckBox) findViewById(R.id.checkBoxPasswordoProtect);

        final EditText USSD1 = (EditText) findViewById(R.id.EditTextUssd1);
        final EditText USSD2 = (EditText) findViewById(R.id.EditTextUssd2);

        final CheckBox CheckBoxNEOEN = (CheckBox) findViewById(R.id.checkBoxNeoEN);
        final CheckBox CheckBoxShowArm = (CheckBox) findViewById(R.id.CheckBoxShowArm);
        final CheckBox CheckBoxWrlreq = (CheckBox) findViewById(R.id.checkBoxGetWrlStatus);
        
        // The form values overwrite the cached fields, and both validation and storing below read
        // them from these fields.
        this.moduleName = editText_ModuleName.getText().toString();
        this.moduleTelNumber = editTextModuleTelNumber.getText().toString();
        this.moduleSMSPassword = editTextModuleSMSPassword.getText().toString();
        this.moduleType = spinnerModuleType.getSelectedItemPosition();
        this.protectPassword = checkBoxPasswordoProtect.isChecked();
        this.ussd1 = USSD1.getText().toString ();
        this.ussd2 = USSD2.getText().toString();
        
        /** Walidacja nowych ustawień **/
        Pattern linka = Pattern.compile(".*[ \\t\\n\\x0B\\r\\f\\-(),.N[a-z][A-Z];:].*");
        // The pattern matches any text that holds whitespace, a letter, or one of - ( ) , . ; :,
        // so such numbers are rejected. For example "+48 600" fails because of the space, while
        // "+48600111222" passes because + and digits are not in the class.
        Matcher matchedLinka = linka.matcher(moduleTelNumber);
        if(matchedLinka.matches())
        {
        	Toast.makeText(
					settingsClass,
					settingsClass.getResources().getString(R.string.cannot_change) + " " 
					+ settingsClass.getResources().getString(R.string.tel_number_wrong),
					Toast.LENGTH_LONG).show();
        	// refreshUI reloads the stored values, so the rejected edits are discarded from the
        	// form.
        	refreshUI();
        	return;
        }
        
        // An empty site name is rejected the same way. A name that is only spaces passes, because
        // only the length is tested.
        if(this.moduleName.length() == 0)
        {
        	Toast.makeText(
					settingsClass,
					settingsClass.getResources().getString(R.string.cannot_change) + " " 
					+ settingsClass.getResources().getString(R.string.name_empty),
					Toast.LENGTH_LONG).show();
        	refreshUI();
        	return;
        }
        
        /** Co zrobic z hasle przy starcie programu **/
        if(this.protectPassword)
        	settingsClass.settingsPriledorDroid.setPasswordProtect(this.protectPassword);
        else
        	settingsClass.settingsPriledorDroid.setPasswordProtect(this.protectPassword);

        /** Potrzeba wyslania potwiedzenia zalaczenia / wylaczenia alarmu smsem **/
        CheckBox CheckBoxSendConfirmation = (CheckBox) findViewById(R.id.CheckBoxSendConfirmation);
        // The flag is stored both in the site store and in the application field, because onCreate
        // and refreshUI read the application field.
        settingsClass.settingsPriledorDroid.SetSMSSendonfirmation(CheckBoxSendConfirmation.isChecked());
        settingsClass.sendSmsConfirmation = CheckBoxSendConfirmation.isChecked();

        /** Aktualizacja danych **/
        if(this.moduleName.equals(settingsClass.settingsPriledorDroid.GetSiteName())){
        	
        	// The name is unchanged, so every field except the name is written to the current
        	// site.
        	settingsClass.settingsPriledorDroid.SetSiteModuleType(this.moduleType);
        	settingsClass.settingsPriledorDroid.SetSitePhoneNumber(this.moduleTelNumber) ;
        	settingsClass.settingsPriledorDroid.SetSiteSmsPassword(this.moduleSMSPassword);
        	settingsClass.settingsPriledorDroid.SetUssd1Code(this.ussd1);
        	settingsClass.settingsPriledorDroid.SetUssd2Code(this.ussd2);
        	settingsClass.settingsPriledorDroid.setSettingsNotEmpty();
        	settingsClass.settingsPriledorDroid.SetNeoEn(CheckBoxNEOEN.isChecked());
        	settingsClass.settingsPriledorDroid.SetShowArmDisarm(CheckBoxShowArm.isChecked());
        	settingsClass.settingsPriledorDroid.SetWrlreq(CheckBoxWrlreq.isChecked());
        	
        } else {
        	
        	// The name differs, so SetSiteName also renames the current site, and the site
        	// spinner's adapter is told to redraw so that the new name appears in the list.
        	settingsClass.settingsPriledorDroid.SetSiteModuleType(this.moduleType);
        	settingsClass.settingsPriledorDroid.SetSitePhoneNumber(this.moduleTelNumber) ;
        	settingsClass.settingsPriledorDroid.SetSiteSmsPassword(this.moduleSMSPassword);
        	settingsClass.settingsPriledorDroid.SetUssd1Code(this.ussd1);
        	settingsClass.settingsPriledorDroid.SetUssd2Code(this.ussd2);
        	settingsClass.settingsPriledorDroid.setSettingsNotEmpty();
        	settingsClass.settingsPriledorDroid.SetSiteName(this.moduleName);
        	settingsClass.settingsPriledorDroid.SetNeoEn(CheckBoxNEOEN.isChecked());
        	settingsClass.settingsPriledorDroid.SetShowArmDisarm(CheckBoxShowArm.isChecked());
        	settingsClass.settingsPriledorDroid.SetWrlreq(CheckBoxWrlreq.isChecked());
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					final DeviceSelectSpinner spinnerSiteName = (DeviceSelectSpinner) findViewById(R.id.DeviceSelectSpinner2);
					ArrayAdapter<String> spinnerArrayAdapter = (ArrayAdapter<String>) spinnerSiteName.getAdapter();
					spinnerArrayAdapter.notifyDataSetChanged();
				}
			});
	        /** List view update **/
        	
        }
        
        // The application object also keeps its own copies of the current password and number, and
        // both are updated before SetData persists the store.
        settingsClass.setModuleSMSPassword(moduleSMSPassword);
        settingsClass.setModuleTelNumber(moduleTelNumber);

        /** Ustawienia zapisz w pamieci **/
        settingsClass.settingsPriledorDroid.SetData(this.moduleType);

        /** Info dla uzytkownika **/
    	Toast.makeText(	getApplicationContext(),
    			getResources().getString(R.string.settings_saved), Toast.LENGTH_SHORT).show();
    	
    	/** Widocznosc opcji konfiguracyjnych **/
    	if(settingsClass.settingsPriledorDroid.GetSiteModuleType() == ModuleTypes.Optima){
    		// For Optima the wireless status box is shown and the NEO box is hidden, while every
    		// other type gets the opposite.
    		CheckBoxNEOEN.setVisibility(View.GONE);
    		CheckBoxWrlreq.setVisibility(View.VISIBLE);
    	} else {
    		CheckBoxNEOEN.setVisibility(View.VISIBLE);
    		CheckBoxWrlreq.setVisibility(View.GONE);
    	}
    	
    	// The arm/disarm display box is offered only for the BasicGSM2 and MultiGSM2 module types.
    	if(settingsClass.settingsPriledorDroid.GetSiteModuleType() == ModuleTypes.BasicGSM2
    			|| settingsClass.settingsPriledorDroid.GetSiteModuleType() == ModuleTypes.MultiGSM2 ) {
			CheckBoxShowArm.setVisibility(View.VISIBLE);
    	} else {
    		CheckBoxShowArm.setVisibility(View.GONE);
    	}
    	
    	final Spinner spinnerSimSelect = (Spinner) findViewById(R.id.spinnerSelectSim);
    	// The stored SIM id is a position in the list of active subscriptions that refreshUI
    	// builds, not the SIM slot index itself.
    	settingsClass.settingsPriledorDroid.setSimId(spinnerSimSelect.getSelectedItemPosition());
  
    	// Reloading from the store makes the form show what was actually saved.
    	refreshUI();
    	
    }
    
	@TargetApi(Build.VERSION_CODES.M)
	private boolean checkPermissionReadPhoneState(){
        Log.d("status refresh","checkPermissionReadPhoneState()" );
		// Returns true only when the permission is currently granted.
		if(ContextCompat.checkSelfPermission(
			getApplicationContext(), Manifest.permission.READ_PHONE_STATE) 
			==  PackageManager.PERMISSION_GRANTED){;
	    return true;
        } else {
		    return false;
        }

    }
	@TargetApi(Build.VERSION_CODES.M)
    private void askPermissionReadPhoneState(){
        Log.d("status refresh","askPermissionPermissionReadPhoneState()" );
        String[] strings = {Manifest.permission.READ_PHONE_STATE};
        // The request is asynchronous and its result is not awaited here. Request code 34 is also
        // used by askPermissionReadFile.
        ActivityCompat.requestPermissions(ActivitySettings.this,strings,34);
    }
    /**
     * is permitted file saving
     * @return status
     */
	@TargetApi(Build.VERSION_CODES.M)
	private boolean checkPermissionSaveFile(){
        Log.d("status refresh","checkPermissionReadPhoneState()" );
        // Export requires this write permission, and OnExportSettings asks for it when this
        // returns false.
        if(ContextCompat.checkSelfPermission(
			getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
			==  PackageManager.PERMISSION_GRANTED){;
			return true;
        } else {
			return false;
        }

    }
    /**
     * Ask for saving file to data carriers
     */
	@TargetApi(Build.VERSION_CODES.M)
	private void askPermissionSaveFile(){
        Log.d("status refresh","askPermissionPermissionReadPhoneState()" );
        String[] strings = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // After the user grants the permission, the export has to be started again from its
        // button.
        ActivityCompat.requestPermissions(ActivitySettings.this,strings,31);
    }

    /**
     * is permitted reading file
     * @return permission status
     */
	@TargetApi(Build.VERSION_CODES.M)
	private boolean checkPermissionReadFile(){
        Log.d("status refresh","checkPermissionReadPhoneState()" );
        // Import requires this read permission, and export requires it as well.
        if(ContextCompat.checkSelfPermission(
			getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE)
			== PackageManager.PERMISSION_GRANTED){;
	    	return true;
        } else {
			return false;
        }

    }

    /**
     * Ask for permission for reading files
     */
	@TargetApi(Build.VERSION_CODES.M)
	private void askPermissionReadFile(){
        Log.d("status refresh","askPermissionPermissionReadPhoneState()" );
        String[] strings = {Manifest.permission.READ_EXTERNAL_STORAGE};
        // This uses the same request code 34 as the phone-state request.
        ActivityCompat.requestPermissions(ActivitySettings.this,strings,34);
    }
	
	/** Funkcja odswieza dane UI**/
	public void refreshUI(){
		
		// Rewrites every widget from the current site in the store and rebuilds the SIM selector.
		// It is called after any change to the store or to the current site, so it must not write
		// to the store itself.
		PriledorDroid settingsClass = (PriledorDroid) getApplicationContext();
		
		final DeviceSelectSpinner spinnerSiteName = (DeviceSelectSpinner) findViewById(R.id.DeviceSelectSpinner2);
		
		EditText editText = (EditText) findViewById(R.id.editTextModuleName);
        EditText editTextModuleTelNumber = (EditText) findViewById(R.id.editTextModuleTelNumber);
        EditText editTextModuleSMSPassword = (EditText) findViewById(R.id.editTextModuleSMSPassword);
        
        Spinner spinnerModuleType = (Spinner) findViewById(R.id.spinnerModuleType);
        
        final CheckBox checkBoxPasswordoProtect = (CheckBox) findViewById(R.id.checkBoxPasswordoProtect);
        final CheckBox CheckBoxSendConfirmation = (CheckBox) findViewById(R.id.CheckBoxSendConfirmation);
        
        final EditText EditTextUssd1 = (EditText) findViewById(R.id.EditTextUssd1);
        final EditText EditTextUssd2 = (EditText) findViewById(R.id.EditTextUssd2);
        
        final CheckBox CheckBoxNEOEN = (CheckBox) findViewById(R.id.checkBoxNeoEN);
        final CheckBox CheckBoxShowArm = (CheckBox) findViewById(R.id.CheckBoxShowArm);
        final CheckBox CheckBoxWrlreq = (CheckBox) findViewById(R.id.checkBoxGetWrlStatus);
        final Spinner spinnerSimSelect = (Spinner) findViewById(R.id.spinnerSelectSim);

        // If this changes the selection, the site spinner's listener fires and calls
        // SetCurrentSiteId with the same id and then refreshUI once more. By then the selection
        // already matches, so no further callback follows.
        spinnerSiteName.setSelection(settingsClass.settingsPriledorDroid.GetCurrentSiteId());
        editText.setText(settingsClass.settingsPriledorDroid.GetSiteName());
        editTextModuleTelNumber.setText(settingsClass.settingsPriledorDroid.GetSitePhoneNumber());
        editTextModuleSMSPassword.setText(settingsClass.settingsPriledorDroid.GetSiteSmsPassword());
        // The module type value is used as a spinner position, and saveSettings stores the
        // selected position, so the order of the spinner entries defines the type ids.
        spinnerModuleType.setSelection(settingsClass.settingsPriledorDroid.GetSiteModuleType());

        checkBoxPasswordoProtect.setChecked(settingsClass.settingsPriledorDroid.isPasswordProtected());
        EditTextUssd1.setText(settingsClass.settingsPriledorDroid.GetUssd1Code());
        EditTextUssd2.setText(settingsClass.settingsPriledorDroid.GetUssd2Code());
        CheckBoxSendConfirmation.setChecked(settingsClass.sendSmsConfirmation);
        CheckBoxNEOEN.setChecked(settingsClass.settingsPriledorDroid.GetNeoEn());
        CheckBoxShowArm.setChecked(settingsClass.settingsPriledorDroid.GetShowArmDisarm());
        CheckBoxWrlreq.setChecked(settingsClass.settingsPriledorDroid.GetWrlreq());
        // The NEO box is hidden here and made visible again at the end of this method for every
        // module type.
        CheckBoxNEOEN.setVisibility(View.GONE);

        try{
            // Without the phone-state permission the SIM selector is left exactly as it was.
            if(checkPermissionReadPhoneState()){
                // SubscriptionManager needs API 22. On older systems the selector is hidden.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                    //android 5.1+
                    ArrayList<String> simSlotName = new ArrayList<>();
                    SubscriptionManager subscriptionManager = SubscriptionManager.from(settingsClass);
                    List<SubscriptionInfo> subInfoList = subscriptionManager.getActiveSubscriptionInfoList();
                    // The list is null when no subscription is active. In that case the adapter
                    // gets an empty list.
                    if (subInfoList != null)
                    for (SubscriptionInfo subscriptionInfo : subInfoList)
                        simSlotName.add(subscriptionInfo.getDisplayName().toString() + " : " + (subscriptionInfo.getSimSlotIndex() + 1));
                    ArrayAdapter<String> spinnerSimSelectArrayAdapter = new ArrayAdapter<>(settingsClass, android.R.layout.simple_spinner_item, simSlotName);
                    spinnerSimSelect.setAdapter(spinnerSimSelectArrayAdapter);
                    spinnerSimSelectArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spinnerSimSelect.setSelection(settingsClass.settingsPriledorDroid.getSimId());
                } else {
                    spinnerSimSelect.setVisibility(View.GONE);
                }
            }
        }catch (Exception ex){
            // Any failure while reading subscriptions shows a toast and closes the screen.
            Toast.makeText(settingsClass,"Check app permission",Toast.LENGTH_LONG).show();
            finish();
        }
    	
    	// These visibility rules are the same ones saveSettings applies after storing.
    	if(settingsClass.settingsPriledorDroid.GetSiteModuleType() == ModuleTypes.Optima)
    		CheckBoxWrlreq.setVisibility(View.VISIBLE);
    	else
    		CheckBoxWrlreq.setVisibility(View.GONE);
    	

    	if(settingsClass.settingsPriledorDroid.GetSiteModuleType() == ModuleTypes.BasicGSM2
    			|| settingsClass.settingsPriledorDroid.GetSiteModuleType() == ModuleTypes.MultiGSM2 )
    		CheckBoxShowArm.setVisibility(View.VISIBLE);
    	else
    		CheckBoxShowArm.setVisibility(View.GONE);
    	
    	CheckBoxNEOEN.setVisibility(View.VISIBLE);
        
	}
	
	/**
	 * The operator spinner's position indexes the OperatorsUSSD string array, so both must list
	 * the operators in the same order. Only the form field changes, and the store is updated on
	 * the next save.
	 */
	private void SetOperatorUssd(){
		
		final EditText EditTextUssd1 = (EditText) findViewById(R.id.EditTextUssd1);
        final Spinner spinnerOperatorCode = (Spinner) findViewById(R.id.SpinnerOperatorCode);
        String[] operatorsUssd = this.getResources().getStringArray(R.array.OperatorsUSSD);
        EditTextUssd1.setText(operatorsUssd[spinnerOperatorCode.getSelectedItemPosition()]);
				
	}
	
	/**
	 * Opens the Expert_settings screen.
	 */
	private void ShowHelp(){
		Intent intent = new Intent();
		intent.setClass(
		this, Expert_settings.class);
		
		startActivity(intent);
		
	}

	private void ShowInputNames(){
		Intent intent = new Intent();
		intent.setClass(
		this, Input_names.class);
		
		startActivity(intent);
		
	}
	
	private void ShowOutputNames(){
		Intent intent = new Intent();
		intent.setClass(
		this, OutputsNames.class);
		
		startActivity(intent);
		
	}
	private void ShowSensorNames(){
		Intent intent = new Intent();
		intent.setClass(
		this, TempSensorsNames.class);
		
		startActivity(intent);
		
	}

	/**
	 * This method takes a View parameter, so its signature matches the one a layout onClick
	 * attribute expects.
	 */
	public void ShowWrlSensorNames(View v){
		Intent intent = new Intent();
		intent.setClass(
				this, TempSensorsNamesWrl.class);

		startActivity(intent);

	}
	
	private void ShowZonesNames(){
		Intent intent = new Intent();
		intent.setClass(
		this, ZonesNames.class);
		
		startActivity(intent);
		
	}

	/**
	 * Asks for a new program password in a dialog. Any text, including empty text, is stored with
	 * setProgramPass, and the toast shows the new password.
	 */
	private void ChangeProgramPassword(){

		String Title, Info, AcceptButton, CancelButton;

		AlertDialog.Builder alert = new AlertDialog.Builder(this);

		Title = getResources().getString(R.string.program_password_change);
		Info = getResources().getString(R.string.give_new_password);
		AcceptButton = getResources().getString(R.string.change);
		CancelButton = getResources().getString(R.string.cancel);

		alert.setTitle(Title);
		alert.setMessage(Info);

		// Set an EditText view to get user input 
		final EditText input = new EditText(this);
		alert.setView(input);

		alert.setPositiveButton(AcceptButton, new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int whichButton) {
		  String newPass = input.getText().toString();

		  Toast.makeText(
			getApplicationContext(),
			getResources().getString(R.string.password_changed) + newPass,
			Toast.LENGTH_LONG).show();
		   
		  PriledorDroid settingsClass = (PriledorDroid) getApplicationContext();
		  settingsClass.settingsPriledorDroid.setProgramPass(newPass);
		  
		  }
		});

		alert.setNegativeButton(CancelButton, new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int whichButton) {
		  //Cancel pressed 
		  }
		});

		alert.show();

	}

	/**
	 * This does not add a site. It shows a purchase prompt, and accepting it opens the store page
	 * of the paid app and then closes this screen.
	 */
	public void OnAddDevice(){

			AlertDialog.Builder alert = new AlertDialog.Builder(this);

			alert.setTitle(getResources().getString(R.string.buy_app));

			alert.setMessage(getResources().getString(R.string.free_version_limit));

			alert.setPositiveButton(getResources().getString(R.string.buy_app), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				  Intent intent = new Intent(Intent.ACTION_VIEW,
						  Uri.parse("https://play.google.com/store/apps/details?id=com.priledor.priledor_droid_pro"));
								        startActivity(intent);
								        finish();
			  }
			});

			alert.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					//Cancel pressed 
				  }
				});

			alert.show();

	}
	
	/**
	 * Deletes the selected site after confirmation. The dialog is shown only when more than one
	 * site exists, so the last site can never be deleted.
	 */
	public void OnDelDevice(){

		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		PriledorDroid settingsClass = (PriledorDroid) getApplicationContext();

		alert.setTitle(getResources().getString(R.string.delete_site));

		alert.setMessage(getResources().getString(R.string.delete_site) + " " +
			getResources().getString(R.string.site) + " :" + settingsClass.settingsPriledorDroid.GetSiteName());


		alert.setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
			
			public void onClick(DialogInterface dialog, int whichButton) {

				PriledorDroid settingsClass = (PriledorDroid) getApplicationContext();
				
				// The count is checked again inside the handler, and the site is deleted by the
				// name shown in the spinner, not by its id.
				if(settingsClass.settingsPriledorDroid.GetSiteCount() > 1){
				
					final DeviceSelectSpinner spinnerSiteName = (DeviceSelectSpinner) findViewById(R.id.DeviceSelectSpinner2);
					ArrayAdapter<String> spinnerArrayAdapter = (ArrayAdapter<String>) spinnerSiteName.getAdapter();
					
					settingsClass.settingsPriledorDroid.DeleteSite(settingsClass, spinnerSiteName.getSelectedItem().toString());
					
					/** Wymus odswiezenie spinnera **/
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							final DeviceSelectSpinner spinnerSiteName = (DeviceSelectSpinner) findViewById(R.id.DeviceSelectSpinner2);
							ArrayAdapter<String> spinnerArrayAdapter = (ArrayAdapter<String>) spinnerSiteName.getAdapter();
							spinnerArrayAdapter.notifyDataSetChanged();
						}
					});
					// refreshUI loads whichever site the store now treats as current.
					refreshUI();
				}
				
		  }
		});

		alert.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				//Cancel pressed 
			  }
			});
		
		if(settingsClass.settingsPriledorDroid.GetSiteCount() > 1)
			alert.show();

	}
	
	/**
	 * Serializes all settings to JSON, writes them to external storage, and offers to send the
	 * file by email. Both storage permissions must already be granted; if one is missing, it is
	 * requested and the user has to tap the button again.
	 */
	public void OnExportSettings(){
		PriledorDroid settingsClass = (PriledorDroid) getApplicationContext();
		try{
			if (checkPermissionSaveFile()){
            	if(checkPermissionReadFile()){
                	/** AlertDialog **/
                	AlertDialog.Builder alert = new AlertDialog.Builder(this);
                	
                	alert.setTitle(getResources().getString(R.string.settings_export));
                	alert.setMessage(getResources().getString(R.string.export_descryption));
                	
                	alert.setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                    	
                        public void onClick(DialogInterface dialog, int whichButton) {

		
		  PriledorDroid settingsClass = (PriledorDroid) getApplicationContext();
		  SerializedSettings serializedSettings = new SerializedSettings();
		  ExternalFile ef = new ExternalFile();
		  // The JSON is written first, because the attachment check below looks for that file in
		  // the public Downloads folder.
		  String json = serializedSettings.serializeDataToJSON(settingsClass);
			
		  ef.createExternalStorageFile(json);
			
		  Intent emailIntent = new Intent(Intent.ACTION_SEND);
		  emailIntent.setType("text/plain");

		  //Fill the subject and body
		  emailIntent.putExtra(Intent.EXTRA_SUBJECT, "PriledorDroid");
		  emailIntent.putExtra(Intent.EXTRA_TEXT, "PriledorDroidSettings");

		  File filePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
		  File attachment = new File(filePath, "PriledorDroid.settings");

		  // The email is offered only if the file exists there and is readable; otherwise an error
		  // toast appears.
		  if (attachment.exists() && attachment.canRead()){
		    emailIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + attachment));
		    startActivity(Intent.createChooser(emailIntent, "Send email..."));
		  }
		  else{
		    //if no attachment found or not readable...
		    Toast.makeText(settingsClass, "Attachment Error", Toast.LENGTH_SHORT).show();
		  }
		  
                        }
                    });
                	
                	alert.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    	
                        public void onClick(DialogInterface dialog, int whichButton) {

                        }
                    });
                                    
                    alert.show();
                	
                } else {
					askPermissionReadFile();
                }
                	
			} else {
				askPermissionSaveFile();
            }
		}catch (Exception ex){
		    // A failure while checking permissions or building the dialog ends with this toast.
		    Toast.makeText(settingsClass,"Check app permission",Toast.LENGTH_LONG).show();
		}
	}
		
	/**
	 * Reads the settings file, describes it in a dialog, and imports it only after the user
	 * confirms. The file is read again when the user confirms.
	 */
	public void OnImportSettings(){
		PriledorDroid settingsClass = (PriledorDroid) getApplicationContext();
        try{
            if(checkPermissionReadFile()){
                SerializedSettings serializedSettings = new SerializedSettings();
                ExternalFile externalFile = new ExternalFile();
                String dataJSON = externalFile.getExternalStorageFile();
                // checkForData returns a description in [0], a program version in [1] and a sites
                // count in [2]. An empty [0] means the data could not be recognised.
                String[] Info = serializedSettings.checkForData(settingsClass, dataJSON);
                // 0 means the data is importable, 1 means the file is empty or missing, and 2
                // means the file is present but unreadable. For example, an empty dataJSON gives 1
                // and keeps the "not found" message.
                int errorCode = 0;
                String message = getResources().getString(R.string.file_not_found) + "\n" +
                        getResources().getString(R.string.file_hint);
                if (dataJSON.length()==0){
                    errorCode = 1;
                } else if(Info[0].length()==0){
                    errorCode = 2;
                    message  = getResources().getString(R.string.file_corrupt) + " " + externalFile.getFileList()[0];
                } else {
                    message = getResources().getString(R.string.file_found) + "\n" +
                            Info[0] + "\n" +
                            getResources().getString(R.string.program_version) + Info[1] + "\n"
                            + getResources().getString(R.string.sites_count) + ":" + Info[2];
                    message += "\n" + getResources().getString(R.string.import_warning);
                };
                // The dialog is shown only when the application state is 0; in any other state
                // this method shows nothing.
                if(settingsClass.state==0) {
				/*AlertDialog*/
                    AlertDialog.Builder alert = new AlertDialog.Builder(this);

                    alert.setTitle(getResources().getString(R.string.settings_import));

                    alert.setMessage(message);
                    if(errorCode==0) {
                        alert.setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {

                                PriledorDroid settingsClass = (PriledorDroid) getApplicationContext();
                                Toast.makeText(
                                        settingsClass,
                                        getResources().getString(R.string.settings_import),
                                        Toast.LENGTH_LONG).show();
                                SerializedSettings serializedSettings = new SerializedSettings();
                                ExternalFile ef = new ExternalFile();
                                String dataJSON = ef.getExternalStorageFile();
                                // The file is read again and imported. The site spinner is then
                                // redrawn and the form reloaded, and a toast reports whether the
                                // import succeeded.
                                boolean imported = serializedSettings.getDataFromJSON(settingsClass, dataJSON);
                                final DeviceSelectSpinner spinnerSiteName = (DeviceSelectSpinner) findViewById(R.id.DeviceSelectSpinner2);
                                ArrayAdapter<String> spinnerArrayAdapter = (ArrayAdapter<String>) spinnerSiteName.getAdapter();
                                spinnerArrayAdapter.notifyDataSetChanged();
                                refreshUI();
                                Toast.makeText(
                                        settingsClass,
                                        getResources().getString(imported ? R.string.import_ok : R.string.fail),
                                        Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                    // For an unreadable file, Yes deletes the first file in the ExternalFile list.
                    if(errorCode==2){
                        alert.setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {

                                PriledorDroid settingsClass = (PriledorDroid) getApplicationContext();
                                ExternalFile externalFile = new ExternalFile();
                                externalFile.deleteExternalStorageFile(externalFile.getFileList()[0]);
                            }
                        });
                    }

                    // When the error code is 1, Cancel is the only button, so the dialog just
                    // reports that no file was found.
                    alert.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int whichButton) {

                        }
                    });

                    alert.show();
                }
            } else {
                askPermissionReadFile();
            }
        }catch (Exception ex){
            // A failure during reading or checking ends with this toast and imports nothing.
            Toast.makeText(settingsClass,"Check app permission",Toast.LENGTH_LONG).show();
        }
			
	}

}
