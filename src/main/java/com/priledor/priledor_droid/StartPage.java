/*
 * Main screen for a remote module driven by SMS, built on the shared PriledorDroid application
 * object. onCreate lists the stored sites as radio buttons and attaches touch listeners that only
 * swap pressed and released images. It then either opens ActivitySettings when no settings exist,
 * or starts StatusRefresh to fetch a status when the current site has nothing to show. While the
 * screen is resumed, an SMS broadcast receiver redraws the status through refreshUi. refreshUi
 * first calls changeUiToModuleType to set which controls the module type allows, then adjusts the
 * zone, power and fault indicators from the current site's data. Each command handler sets fields
 * on app before it starts StatusRefresh, so those fields must be assigned before startActivity.
 */
package com.priledor.priledor_droid;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import java.util.ArrayList;

/**
 * Main screen. It shows the last known status of the selected site and lets the user switch sites.
 * Every command is sent by starting StatusRefresh with a numeric app.currentSMSCommand and a
 * matching "com.priledor.smscommand" extra.
 */
public class StartPage extends Activity {

	/**
	 * Starting values only: onCreate replaces the number, password and type, and onResume reloads
	 * moduleType from the current site's settings.
	 */
	String moduleName         = "Default";
	String moduleTelNumber    = "+48000000000";
	String moduleSMSPassword  = "1111";
	int    moduleType         = 0;
	
	/**
	 * The application object, which holds the settings store, the current command and the licence
	 * flag. Several methods assign it again from getApplicationContext before use, and the
	 * listeners read it, so it has to be set in onCreate before any callback runs.
	 */
	PriledorDroid app;
	
	/**
	 * Read from settings in onCreate and again on every onResume, because ActivitySettings may
	 * have changed them while it was on top.
	 */
	boolean firstStart;
	boolean settingsEmpty;
	
	/**
	 * Parent of the site radio buttons; refreshSiteSelectPanel clears and refills it.
	 */
	RadioGroup         radioGroupSiteSelection;
	/**
	 * Five fixed slots. Button i gets view id i, so the id of a clicked button is the site index
	 * passed to siteSelect.
	 */
	RadioButton        radioButtons[] = new RadioButton[5]; 
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout has to be set before any findViewById call below.
		setContentView(R.layout.activity_main);
		
		app = (PriledorDroid) getApplicationContext();
		
		String androidId;
		// Reads the device's Android ID from secure settings and only writes it to the info log
		// under the tag "Device Id".
		androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
		
		Log.i("Device Id", androidId);

		LinearLayout linearLayout = (LinearLayout)findViewById(R.id.linearLayoutButtons);
		// The command panel stays hidden until refreshUi finds data for the current site.
		linearLayout.setVisibility(View.INVISIBLE);

		radioGroupSiteSelection = (RadioGroup) findViewById(R.id.radioGroupDeviceSelect);
		
		// Needs radioGroupSiteSelection, which is assigned just above, because the panel adds its
		// radio buttons to that group.
		refreshSiteSelectPanel();	
		
		int currentSiteId;
		
		try {

   			// When the current site already has data marked for display, a long toast shows the
   			// last-data label followed by app.smsReceivedTime.
   			if(app.settingsPriledorDroid.GetData().refreshUi==true) Toast.makeText(app, getResources().getString(R.string.last_data)+app.smsReceivedTime, Toast.LENGTH_LONG).show();

	        currentSiteId = app.settingsPriledorDroid.GetCurrentSiteId();
			
		} catch (Exception e) {
			// Any exception from these settings reads counts as corrupted settings. The activity
			// shows a toast, finishes and returns, so no later setup runs.
			Toast.makeText(app, getResources().getString(R.string.settings_corrupted),Toast.LENGTH_LONG).show();
			finish();
			return;
		}
        
        // A negative id means no site has been chosen yet. Resetting to index 0 keeps later
        // lookups such as radioButtons[GetCurrentSiteId()] in range.
        if(currentSiteId<0){	        	
        	app.settingsPriledorDroid.SetCurrentSiteId(0);	        	
        }
        
		firstStart     = app.settingsPriledorDroid.isFirstStart();	
		settingsEmpty  = app.settingsPriledorDroid.isSettingsEmpty();	

		// The number and password are cleared and the type set to MultiGSM. The cleared values are
		// then passed to the application object through its setters.
		moduleTelNumber     = "";
		moduleType          = ModuleTypes.MultiGSM;
		moduleSMSPassword   = "";
		
		app.setModuleTelNumber(moduleTelNumber);
		app.setModuleSMSPassword(moduleSMSPassword);
				
		// obsluga przyciskow
		
		Button buttonArm         = (Button)this.findViewById(R.id.buttonArm);
		Button buttonDisArm      = (Button)this.findViewById(R.id.buttonDisarm);
		Button buttonArmNight    = (Button)this.findViewById(R.id.buttonArmNight);				
		Button buttonStatRefresh = (Button)this.findViewById(R.id.buttonStatusRefresh);
		
		Button buttonInfo        = (Button)this.findViewById(R.id.buttonInfo);
		
		Button buttonOutputs     = (Button)this.findViewById(R.id.buttonShowOutputs);
		Button buttonAnalog      = (Button)this.findViewById(R.id.buttonShowAnalogTemp);
		Button buttonShowInputs  = (Button)this.findViewById(R.id.buttonShowInputs);
		
		Button buttonSettings    = (Button)this.findViewById(R.id.buttonSettings);
		
		Button buttonF1          = (Button)this.findViewById(R.id.ButtonFunction1);
		
		Button buttonTerm        = (Button)this.findViewById(R.id.buttonTerm);		
		Button buttonGetEvents   = (Button)this.findViewById(R.id.ButtonGetEvents);
	
		// These listeners only swap background images. Each one returns false, so the button's own
		// click handler still runs the command.
		buttonStatRefresh.setOnTouchListener(onTouchRefreshButton); 
		buttonInfo.setOnTouchListener(onTouchInfoButton); 
		buttonDisArm.setOnTouchListener(onTouchDisArmButton);
		buttonArm.setOnTouchListener(onTouchArmButton);
		buttonArmNight.setOnTouchListener(onTouchNightArmButton);
		buttonOutputs.setOnTouchListener(onTouchOutputsButton);
		buttonAnalog.setOnTouchListener(onTouchAnalogTempButton);
		buttonShowInputs.setOnTouchListener(onTouchInputsButton);
		buttonSettings.setOnTouchListener(onTouchSettingsButton);
		buttonF1.setOnTouchListener(onTouchF1Button);
		
		// On a MultiGSM2 site the terminal button becomes the group-send button and uses the multi
		// images; any other type uses the terminal images. changeUiToModuleType makes the same
		// choice again whenever the site changes.
		if ( app.settingsPriledorDroid.GetSiteModuleType() ==ModuleTypes.MultiGSM2 ) {
			buttonTerm.setOnTouchListener(onTouchSendGroupButton);
		}
		else {		
			buttonTerm.setOnTouchListener(onTouchTermButton);
		}

		buttonGetEvents.setOnTouchListener(onTouchEventsButton);
		
        // With no settings there is no site to contact, so the settings screen opens and no status
        // request is sent.
        if (settingsEmpty){
        
        	// brak ustawien - uruchomienie okna ustawien
    		startActivity(new Intent(this, ActivitySettings.class));
        } 
        else
        {  // jezeli nie mamy odswiezonych danych to pobieramy je odrazu z centrali    	
        	// The current site has no data marked for display, so a status request is sent at once
        	// through StatusRefresh with GET_STATUS_COMMAND.
        	if (app.settingsPriledorDroid.GetData().refreshUi==false){
        		app.currentSMSCommand   = SmsCommands.GET_STATUS_COMMAND;
                Intent intent           = new Intent(StartPage.this, StatusRefresh.class);		            
                intent.putExtra("com.priledor.smscommand", "GET_STATUS_COMMAND"); 
	            startActivity(intent);
        
       }        
            	
       }
       
       // The status text button starts hidden; refreshUi shows it only for alarm zone states.
       Button buttonStatus      = (Button)this.findViewById(R.id.buttonStatus);
  	   buttonStatus.setVisibility(View.GONE);
  	   
  	   changeUiToModuleType();
        
	}

	@Override
	protected void onDestroy() {		
		try {	
		
		 	// Clears the refresh flag for the current site and drops hasData, so the next onCreate
		 	// finds no displayable data and asks for a new status. Exceptions are ignored so
		 	// super.onDestroy still runs.
		 	app.clrRefreshUi(app.settingsPriledorDroid.GetCurrentSiteId());		 
		 	app.settingsPriledorDroid.GetData().hasData=false;
	 		
		} catch (Exception e) {}	 
	  
	    super.onDestroy (); 
	}
	
	
	@Override
	protected void onResume(){

		super.onResume();
		// obsluga smsow

        // rejestrowanie broadcastera
		IntentFilter filter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");   
        // Priority 1000 puts this filter near the front of the ordered SMS_RECEIVED broadcast. The
        // receiver is registered here and unregistered in onPause, so it only listens while the
        // screen is in the foreground.
        filter.setPriority(1000);	

        // Rejestracja BroadcastReceivera
        registerReceiver(broadcastReceiver, filter); 
        
		// pobieramy potrzebne informacje z ustawien
		moduleType          = app.settingsPriledorDroid.GetSiteModuleType();
		firstStart          = app.settingsPriledorDroid.isFirstStart();	
		settingsEmpty       = app.settingsPriledorDroid.isSettingsEmpty();	

		// First start with settings present: the first-start flag is cleared before the request,
		// so this branch sends one status request only. This branch skips changeUiToModuleType and
		// changeSelectionSite, but the refreshUi check below still runs.
		if (firstStart && (settingsEmpty==false) ){
            // pierwsze uruchomienie - wyslac status
			app.settingsPriledorDroid.setNotFirstStart();	
			 
	       	app.currentSMSCommand   = SmsCommands.GET_STATUS_COMMAND;	           	
            Intent intent           = new Intent(StartPage.this, StatusRefresh.class);		            
            intent.putExtra("com.priledor.smscommand", "GET_STATUS_COMMAND");	      	
	           	
	        startActivity(intent);   
	           	
		}
        else
        {	   		
	        // Brings the visible controls and the checked radio button in line with the current
	        // site.
	        changeUiToModuleType();     	   		    
       	 	changeSelectionSite();	  	     	  
        }
               
          
		// Without a licence the site is forced back to index 0 and the UI is synced again. This
		// overrides any selection applied by the branch above.
		if (app.isLicensed==false){
			// brak licencji - ustawiamy tylko domyslny obiekt
			app.settingsPriledorDroid.SetCurrentSiteId(0);
			
			changeUiToModuleType();
			changeSelectionSite(); 
						
		}
        
	
        // The status is redrawn only when the current site's data is marked for display. Otherwise
        // the panel is set to GONE, which, unlike the INVISIBLE used in onCreate, also frees its
        // layout space.
        if (app.settingsPriledorDroid.GetData().refreshUi==true)
        {
        	refreshUi();  
        }
                
        else {
        	// brak danych do wyswietlenia  	
        	LinearLayout linearLayout = (LinearLayout)findViewById(R.id.linearLayoutButtons);

			linearLayout.setVisibility(View.GONE);
        	
        }
       
	}

	@Override
    protected void onPause() {  
	 
		try {
			// unregisterReceiver throws if the receiver is not registered. The exception is
			// swallowed so onPause always reaches super.onPause.
			unregisterReceiver(broadcastReceiver); 
		} catch (Exception e) {}

		Button buttonArm    		= (Button)this.findViewById(R.id.buttonArm);
		Button buttonDisArm 		= (Button)this.findViewById(R.id.buttonDisarm);
		Button buttonArmN   		= (Button)this.findViewById(R.id.buttonArmNight);	
		
		Button buttonStatRef 	    = (Button)this.findViewById(R.id.buttonStatusRefresh);
		Button buttonInfo    	    = (Button)this.findViewById(R.id.buttonInfo);
		Button buttonShowOutputs    = (Button)this.findViewById(R.id.buttonShowOutputs);
		Button buttonShowAnalog     = (Button)this.findViewById(R.id.buttonShowAnalogTemp);
		Button buttonShowInputs     = (Button)this.findViewById(R.id.buttonShowInputs);
		
		Button buttonSettings 	    = (Button)this.findViewById(R.id.buttonSettings);
		
		Button buttonTerm     = (Button)this.findViewById(R.id.buttonTerm);
		Button buttonGetEvents     = (Button)this.findViewById(R.id.ButtonGetEvents);

		
		// Restores the released images, so a button that its touch listener left showing the
		// pressed image looks normal when the screen returns.
		buttonStatRef.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_refresh_rel));
		buttonInfo.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_info_rel));
		buttonDisArm.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_disarm_rel));
		buttonArm.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_arm_rel));		
		buttonArmN.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_nightarm_rel));
		
		buttonShowOutputs.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_outputs_rel));
		buttonShowAnalog.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_tempanalog_rel));
		buttonShowInputs.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_inputs_rel));
		
		buttonSettings.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_settings_rel));
		
		// Uses the same MultiGSM2 test as onCreate, so the terminal button gets the image that
		// matches its current listener.
		if ( app.settingsPriledorDroid.GetSiteModuleType() ==ModuleTypes.MultiGSM2 ) {
			buttonTerm.setBackgroundDrawable(getResources().getDrawable(R.drawable.multi));
		}
		else {		
			buttonTerm.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_term_rel));
		}

		buttonGetEvents.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_events_rel));

 	   	
         super.onPause();
   
       }
	
	/**
	 * Rebuilds the radio group from GetSitesNames. If the read throws, the list is empty and the
	 * group is left with no buttons. For example, names ["Home","Office"] give buttons with ids 0
	 * and 1, and tapping "Office" calls siteSelect(1).
	 */
	private void refreshSiteSelectPanel(){
	
			
		app = (PriledorDroid) getApplicationContext();
			
		ArrayList<String> SitesNames = new ArrayList<String>();

		try {		
			  SitesNames = new ArrayList<String>(app.settingsPriledorDroid.GetSitesNames());
		}
		catch (Exception e){
			 SitesNames = new ArrayList<String>();
		}
         
        // dodanie opcji
		 radioGroupSiteSelection.removeAllViews();
    	 
    	  for( int i=0;i<SitesNames.size() ;i++  ){

    		  radioButtons[i] = new RadioButton(app);
    		
    		  radioButtons[i].setText(SitesNames.get(i).toString());
    		  // The view id doubles as the site index that the click listener below passes on.
    		  radioButtons[i].setId(i);		
    	  
    		  radioGroupSiteSelection.addView(radioButtons[i]);
    	  
    		  radioButtons[i].setOnClickListener(new OnClickListener() {    		  		    			   
    		
    			  public void onClick(View v) {

    				  siteSelect(v.getId());   				 
    			 	}
    		});
	     }         
    
	}
	
	/**
	 * Stores the tapped site index and applies the licence rule. It then calls
	 * changeUiToModuleType and changeSelectionSite for the current site, and either redraws the
	 * status or hides the panel.
	 */
	public void siteSelect(int selectedId){
 		
			// ustawiamy wybrane urzadzenie
			app = (PriledorDroid) getApplicationContext();			
            app.settingsPriledorDroid.SetCurrentSiteId(selectedId); 
            
			// Without a licence only site 0 may be used.
			if (app.isLicensed==false){
					// brak licencji - ustawiamy tylko domyslny obiekt
				app.settingsPriledorDroid.SetCurrentSiteId(0);		    						
			}
		    
			app.settingsPriledorDroid.SetCurrentSiteId(0);
    		changeUiToModuleType();     	   		    
       	 	changeSelectionSite();	
       	 	
       	 	// Same choice as in onResume: redraw when the current site's data is marked for
       	 	// display, otherwise hide the command panel.
       	 	if (app.settingsPriledorDroid.GetData().refreshUi==true)
       	 		refreshUi();
       	 	else {
            // brak danych do wyswietlenia
 	        LinearLayout linearLayout = (LinearLayout)findViewById(R.id.linearLayoutButtons);
 			linearLayout.setVisibility(View.GONE);
            	
       	 	}
       	 
    	}
	    
	/**
	 * Syncs the radio buttons with the stored sites. If the button count differs from
	 * GetSiteCount, the group is rebuilt first. Then each label is refreshed and set to black
	 * text, and the button at the current site index is checked. For example, 3 stored sites but 2
	 * buttons leads to a rebuild and then labels for indices 0 to 2.
	 */
	public void changeSelectionSite(){
				
		app = (PriledorDroid) getApplicationContext();

         if ( radioGroupSiteSelection.getChildCount() != app.settingsPriledorDroid.GetSiteCount()) 
        	 refreshSiteSelectPanel();
                  
    	  ArrayList<String> SitesNames = new ArrayList<String>(app.settingsPriledorDroid.GetSitesNames());     	 	           
         
	     for( int i=0;i<app.settingsPriledorDroid.GetSitesNames().size() ;i++  ){
	    		
	    	 radioButtons[i].setText(SitesNames.get(i).toString());
	    	 radioButtons[i].setTextColor(Color.BLACK);
	      }
	      	      
	      // Checking a child of the RadioGroup unchecks its siblings. The current site id has to
	      // be a valid index into radioButtons.
	      radioButtons[app.settingsPriledorDroid.GetCurrentSiteId()].setChecked(true);  		
	
	}
	  

	/**
	 * Module types 0 and 1 hide all arm and status controls. Types 2 and 3 show arm, disarm, night
	 * arm and four status buttons, and type 4 adds the terminal and events buttons. Types 5 and 6
	 * show one status button plus events, with arm and disarm controlled by a setting; type 6 also
	 * shows the terminal button as the group-send button. Any other type leaves visibility
	 * unchanged.
	 */
	public void changeUiToModuleType(){
	
		app = (PriledorDroid) getApplicationContext();
				
 	    Button buttonArmStat         = (Button)this.findViewById(R.id.buttonArmStat);
 	    Button buttonArm             = (Button)this.findViewById(R.id.buttonArm);
 		Button buttonDisarm          = (Button)this.findViewById(R.id.buttonDisarm);
 		Button buttonArmNight        = (Button)this.findViewById(R.id.buttonArmNight);
 		
 	    Button buttonArmStat2        = (Button)this.findViewById(R.id.buttonArmStat2);
 	    Button buttonArmStat3        = (Button)this.findViewById(R.id.buttonArmStat3);
 	    Button buttonArmStat4        = (Button)this.findViewById(R.id.buttonArmStat4);
 		
 		Button buttonTerm            = (Button)this.findViewById(R.id.buttonTerm);
 		 		
 		Button buttonGetEvents       = (Button)this.findViewById(R.id.ButtonGetEvents);
 		
 		
  		
 		// Swaps the terminal button's touch listener each time, so its pressed images follow the
 		// module type of the newly selected site.
 		if ( app.settingsPriledorDroid.GetSiteModuleType() ==ModuleTypes.MultiGSM2 ) {
 			buttonTerm.setOnTouchListener(onTouchSendGroupButton);
 		}
 		else {		
 			buttonTerm.setOnTouchListener(onTouchTermButton);
 		}

 		
 		
 		// A type with no case here leaves every control's visibility as it was.
 		switch(app.settingsPriledorDroid.GetSiteModuleType()){
 		
 			case ModuleTypes.BasicGSM: buttonArm.setVisibility(View.GONE);
 			        buttonDisarm.setVisibility(View.GONE);
 			        buttonArmNight.setVisibility(View.GONE);
 			        buttonArmStat.setVisibility(View.GONE);
 	 		        buttonArmStat2.setVisibility(View.GONE);
 	 		        buttonArmStat3.setVisibility(View.GONE);
 	 		        buttonArmStat4.setVisibility(View.GONE);
 			        buttonTerm.setVisibility(View.GONE);
 			        buttonGetEvents.setVisibility(View.GONE);
 			        
 			         break;
 			
		    case ModuleTypes.MultiGSM: buttonArm.setVisibility(View.GONE);
		            buttonDisarm.setVisibility(View.GONE);
	                buttonArmNight.setVisibility(View.GONE);
 			        buttonArmStat.setVisibility(View.GONE);
 	 		        buttonArmStat2.setVisibility(View.GONE);
 	 		        buttonArmStat3.setVisibility(View.GONE);
 	 		        buttonArmStat4.setVisibility(View.GONE);
 			        buttonTerm.setVisibility(View.GONE);
 			        buttonGetEvents.setVisibility(View.GONE);
 			        
			         break;
		    case ModuleTypes.Neo:   buttonArm.setVisibility(View.VISIBLE);
		             buttonDisarm.setVisibility(View.VISIBLE);
		             buttonArmNight.setVisibility(View.VISIBLE);
				     buttonArmStat.setVisibility(View.VISIBLE);
		 		     buttonArmStat2.setVisibility(View.VISIBLE);
		 		     buttonArmStat3.setVisibility(View.VISIBLE);
		 		     buttonArmStat4.setVisibility(View.VISIBLE);
				     buttonTerm.setVisibility(View.GONE);
		 		     buttonGetEvents.setVisibility(View.GONE);
				     break;
					
		    case ModuleTypes.NeoGsm:   buttonArm.setVisibility(View.VISIBLE);
		             buttonDisarm.setVisibility(View.VISIBLE);
		             buttonArmNight.setVisibility(View.VISIBLE);
				     buttonArmStat.setVisibility(View.VISIBLE);
		 		     buttonArmStat2.setVisibility(View.VISIBLE);
		 		     buttonArmStat3.setVisibility(View.VISIBLE);
		 		     buttonArmStat4.setVisibility(View.VISIBLE);
				     buttonTerm.setVisibility(View.GONE);
		 		     buttonGetEvents.setVisibility(View.GONE);
				     break;    
					
		    case ModuleTypes.Optima:   buttonArm.setVisibility(View.VISIBLE);
		             buttonDisarm.setVisibility(View.VISIBLE);
		             buttonArmNight.setVisibility(View.VISIBLE);
				     buttonArmStat.setVisibility(View.VISIBLE);
		 		     buttonArmStat2.setVisibility(View.VISIBLE);
		 		     buttonArmStat3.setVisibility(View.VISIBLE);
		 		     buttonArmStat4.setVisibility(View.VISIBLE);
				     
				     buttonTerm.setVisibility(View.VISIBLE);				    
		 		     buttonGetEvents.setVisibility(View.VISIBLE);
		 		     
				     // zmiana ikony tez
		 		     
		 		    buttonTerm.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_term_rel));
		 		     
				     break;		    
					
		    // BasicGSM2 and MultiGSM2 share one branch. The arm and disarm buttons follow the
		    // GetShowArmDisarm setting, and only the first status button is shown.
		    case ModuleTypes.BasicGSM2:
		    case ModuleTypes.MultiGSM2:     
		    			// flaga w ustawieniach decyduje o pokazaniu przyciskow uzbrojenia i rozbrojenia
		            
		                if(app.settingsPriledorDroid.GetShowArmDisarm()== true) {        
		                	buttonArm.setVisibility(View.VISIBLE);
		                	buttonDisarm.setVisibility(View.VISIBLE);
		                }else {
		                	buttonArm.setVisibility(View.GONE);
		                	buttonDisarm.setVisibility(View.GONE);
		                }
		    			         
		               buttonArmNight.setVisibility(View.GONE);				     

		    			buttonArmStat.setVisibility(View.VISIBLE);
		    			buttonArmStat2.setVisibility(View.GONE);
		    			buttonArmStat3.setVisibility(View.GONE);
		    			buttonArmStat4.setVisibility(View.GONE);
		                // Within the shared branch, only MultiGSM2 shows the terminal button.
		                buttonTerm.setVisibility(app.settingsPriledorDroid.GetSiteModuleType() == ModuleTypes.MultiGSM2 ? View.VISIBLE : View.GONE);
		    			buttonGetEvents.setVisibility(View.VISIBLE);
		    			 				    		
		    			break;					     

		} 	
	}

	
	/**
	 * Redraws the command panel from GetData() of the current site. It starts from the visibility
	 * set by changeUiToModuleType, then sets the network, GPRS, power, SD card and fault icons.
	 * After that it handles either one zone (module types 2 and 3, BasicGSM2, MultiGSM2) or up to
	 * four zones for an Optima model. If hasData is false the panel is hidden instead.
	 */
	protected void refreshUi(){
		
		app = (PriledorDroid) getApplicationContext();

		// pobieramy obiekty informacyjne
		Button buttonNetStat         = (Button)this.findViewById(R.id.buttonNetStat);
		Button buttonGPRS            = (Button)this.findViewById(R.id.buttonGPRS);
		Button buttonACOk            = (Button)this.findViewById(R.id.ButtonAcOk);
		
		Button buttonSdCard          = (Button)this.findViewById(R.id.buttonSdCard);
		Button buttonFail            = (Button)this.findViewById(R.id.buttonFail);
		
		Button buttonArmStat2        = (Button)this.findViewById(R.id.buttonArmStat2);
 	    Button buttonArmStat         = (Button)this.findViewById(R.id.buttonArmStat);
 	    Button buttonArmStat3        = (Button)this.findViewById(R.id.buttonArmStat3);
 	    Button buttonArmStat4        = (Button)this.findViewById(R.id.buttonArmStat4);
 	    Button buttonAlarm           = (Button)this.findViewById(R.id.buttonAlarm);
		
		Resources res                = getResources();
    		
		changeUiToModuleType();
	
        // Hidden here; only the alarm branches below make it visible again.
        Button butStat = (Button)this.findViewById(R.id.buttonStatus);
  		butStat.setVisibility(View.GONE);
  	
   	 	// mamy jakies dane o urzadzeniu	
	 	if (app.settingsPriledorDroid.GetData().hasData==true){
	 		
	 		
	 			Log.d("current site ID:",String.valueOf(app.settingsPriledorDroid.GetCurrentSiteId())  );
	 			// wyswietlenie przyciskow	    	
			    LinearLayout linearLayout = (LinearLayout)findViewById(R.id.linearLayoutButtons);
	 			linearLayout.setVisibility(View.VISIBLE);	
			
		 		// refresh net state level info
	  			switch(app.settingsPriledorDroid.GetData().networkStatus){
				 
			 		case 1: buttonNetStat.setBackgroundDrawable(res.getDrawable(R.drawable.poziom_1_40));
			 		        break;
			 		case 2: buttonNetStat.setBackgroundDrawable(res.getDrawable(R.drawable.poziom_2_40));
			 	     	    break;
			 		case 3: buttonNetStat.setBackgroundDrawable(res.getDrawable(R.drawable.poziom_3_40));
			 		        break;
			 		case 4: buttonNetStat.setBackgroundDrawable(res.getDrawable(R.drawable.poziom_4_40));
				     	    break;
			 		case 5: buttonNetStat.setBackgroundDrawable(res.getDrawable(R.drawable.poziom_5_40));
					        break;			 
			 		default:
			 		 
			 	 }
	  			
		 		// The GPRS image when GPRSok is set, otherwise the plain G image.
		 		if(app.settingsPriledorDroid.GetData().GPRSok==true) {
		         	buttonGPRS.setBackgroundDrawable(res.getDrawable(R.drawable.gprs40));
		 		}
		 		else		            		
		 			buttonGPRS.setBackgroundDrawable(res.getDrawable(R.drawable.g40));
		 		
		 		// The plug image while mains power is reported present, otherwise the battery
		 		// image.
		 		if(app.settingsPriledorDroid.GetData().moduleAcOk==true) {
		         	buttonACOk.setBackgroundDrawable(res.getDrawable(R.drawable.wtyczka40));
		 		}
		 		else		            		
		 			buttonACOk.setBackgroundDrawable(res.getDrawable(R.drawable.bateria40));
		 		
		 		if(app.settingsPriledorDroid.GetData().sdCardPresence==true) {		         
		 			buttonSdCard.setVisibility(View.VISIBLE);
		 		}
		 		else	
		 			// karta nie wlozona
			 		buttonSdCard.setVisibility(View.GONE);	
		 			
		 		// Optima models take the fault state from bit 39 of optimaModFailCodeBinary. Other
		 		// models show the fault button when either modFailCode or psrFailCode is non-zero;
		 		// for example, 0 and 3 show it.
		 		if((app.settingsPriledorDroid.GetData().modelType == ModuleTypes.Optima) ){		 		
		 		
		 		// obsluga kodow bledow                         	        	 	    
				 	if(app.settingsPriledorDroid.GetData().optimaModFailCodeBinary.testBit(39)==true) {		
				 		buttonFail.setVisibility(View.VISIBLE);
				 	}
			 		else
			 			buttonFail.setVisibility(View.GONE);
				 	            	    		 	

		 		}
		 		else
		 		{
		 	
			 		if(((app.settingsPriledorDroid.GetData().modFailCode==0) && (app.settingsPriledorDroid.GetData().psrFailCode==0))  ){		 		
			 			buttonFail.setVisibility(View.GONE);
			 		}
			 		else{
			            // sygnalizacja ze wystapil blad 
			        	buttonFail.setVisibility(View.VISIBLE);	
			 		}	
		 			
		 		}
		 		
		 		// czesc wspolna dla wszystkich
		 		// sprawdzamy czy mamy padly akumulator lub panel wejsc
	        	for (int i = 0; i < app.settingsPriledorDroid.GetData().inputsCount; i++) {
 		        
					// Any input whose state is one of the two battery-low values makes the fault
					// button visible, even if the fault codes were clear. This loop never hides
					// the button.
					if ((app.settingsPriledorDroid.GetData().inputs[i] == Input_states.inStBaterryLowOk
							|| app.settingsPriledorDroid.GetData().inputs[i] == Input_states.inStBaterryLowTrigger))
						
						buttonFail.setVisibility(View.VISIBLE);
					}
					
		 		// czesc wspolna dla wszystkich
		        buttonArmStat.setVisibility(View.GONE);
		 		// All four zone status buttons are hidden first, so only the zone logic below
		 		// decides which of them appear.
		 		buttonArmStat2.setVisibility(View.GONE);
		 		buttonArmStat3.setVisibility(View.GONE);
		 		buttonArmStat4.setVisibility(View.GONE);
		 		
		 		
		 	    // Same panel as the one shown above; its background turns red on an Optima zone
		 	    // alarm and orange in service mode.
		 	    LinearLayout LLayout = (LinearLayout) findViewById(R.id.linearLayoutButtons);
		 	    
		 	   // Single-zone modules: the numeric test accepts types 2 and 3, and the two GSM2
		 	   // types are added by name. Only zones[0] is read in this branch.
		 	   if ( ( app.settingsPriledorDroid.GetSiteModuleType() > 1 && app.settingsPriledorDroid.GetSiteModuleType() < 4 ) || 
		        	 ( app.settingsPriledorDroid.GetSiteModuleType() == ModuleTypes.BasicGSM2)  ||
		        	 ( app.settingsPriledorDroid.GetSiteModuleType() == ModuleTypes.MultiGSM2)		 		   
		        	)		      
		 	   {
		 		   
		            // A zone state not listed here leaves the status buttons hidden as set above.
		            switch(app.settingsPriledorDroid.GetData().zones[0]){
			 	    
				 	    case Zone_states.zoneStDisarmed:
				 	    	
				 	    	buttonArmStat.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.klodka40,0);
			 		        buttonArmStat.setVisibility(View.GONE); 		 		        
			 		        butStat.setText("");
		 	     	        butStat.setVisibility(View.GONE);
			 		        buttonAlarm.setVisibility(View.GONE);			 		        
						    
				 	    	break;
				 	    	
				 	    case Zone_states.zoneStArmed:
				 	    	
				 	    	buttonArmStat.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.klodka40,0);
				 	    	
			 		        butStat.setText("");
		 	     	        butStat.setVisibility(View.GONE);
			 		        buttonArmStat.setVisibility(View.VISIBLE);
			 		        buttonAlarm.setVisibility(View.GONE);
									     
				 	    	break;
				 	    	
				 	    case Zone_states.zoneStArmedNight:
				 	    	buttonArmStat.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.noc40,0);
			 		        butStat.setText("");
		 	     	        butStat.setVisibility(View.GONE);
			 		        buttonArmStat.setVisibility(View.VISIBLE);
			 		        buttonAlarm.setVisibility(View.GONE);
	
				 	    	break;
				 	    	
				 	    // Alarm: red status text, the alarm image and a lock on the status button.
				 	    // A new AlarmAlert is built on every refresh that finds this state, for
				 	    // example after each incoming SMS.
				 	    case Zone_states.zoneStAlarm:			 	    	
			 		        butStat.setBackgroundColor(Color.RED);
 	     	     	        butStat.setVisibility(View.VISIBLE);
 	     	     	        buttonAlarm.setBackgroundDrawable(getResources().getDrawable(R.drawable.alarm40));
 	     	     	        buttonAlarm.setVisibility(View.VISIBLE);
 	     	     	        
 	     	     	        butStat.setText(getString(R.string.alarm_alert));
 	     	     	        // popup z alarmem
 	     	     	        new AlarmAlert(this, getResources().getString(R.string.alarm_alert),
									getResources().getDrawable(R.drawable.alarm40));
 	     	     	
				 	    	buttonArmStat.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.klodka40,0);
				 	    	buttonArmStat.setVisibility(View.VISIBLE); 
			 		        				 		        
					 	    	break;
				 	    	
				 	    // Alarm while disarmed shows the same alert and text but leaves the
				 	    // arm-status button hidden.
				 	    case Zone_states.zoneStAlarmDisarmed:				 	    	
 	     	     	                butStat.setBackgroundColor(Color.RED);
 	     	     	                butStat.setVisibility(View.VISIBLE);
 	     	     	                buttonAlarm.setBackgroundDrawable(getResources().getDrawable(R.drawable.alarm40));
 	     	     	                buttonAlarm.setVisibility(View.VISIBLE);
 	     	     	        
 	     	     	                butStat.setText(getString(R.string.alarm_alert));
 	     	     	                // popup z alarmem
 	     	     	                new AlarmAlert(this, getResources().getString(R.string.alarm_alert),
											getResources().getDrawable(R.drawable.alarm40));

					 	    	break;
				 	    	
			            }
		 	    } // moduly 2, 3, 5 i 6
		 	    else
		             if (app.settingsPriledorDroid.GetData().modelType == ModuleTypes.Optima)
		            {
		            	// wlasciwe dla modulow o wielu strefach
		            	// maksymalna ilosc stref w tym module to 4	            	
		            
		            	 boolean alarmOnAnyZone=false;

		        	    Button[] buttonArmTmp = new Button[ app.settingsPriledorDroid.GetData().zonesCount ];
		        	    buttonArmTmp[0]=buttonArmStat;
		        	    buttonArmTmp[1]=buttonArmStat2;
		        	    buttonArmTmp[2]=buttonArmStat3;
		        	    buttonArmTmp[3]=buttonArmStat4;
		        	    
	            		for( int i=0;i< app.settingsPriledorDroid.GetData().zonesCount;i++)		        	    
	            	         buttonAlarm.setVisibility(View.GONE); 
			        	    
		        	    // Each zone's state sets the image and visibility of its own button; the
		        	    // status text button is set again by every zone with a matching state.
		        	    for( int i1=0;i1< app.settingsPriledorDroid.GetData().zonesCount;i1++){
			            	   
		        	        switch(app.settingsPriledorDroid.GetData().zones[i1]){
									
							 		// Armed zone: lock image and visible button.
							 		case Zone_states.zoneStArmed:
							 			res.getDrawable(R.drawable.klodka40);
						 		    	buttonArmTmp[i1].setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.klodka40,0);
					 	     	        
					 	     	        butStat.setText("");
				 	     	            butStat.setVisibility(View.GONE);
				 	     	        	buttonArmTmp[i1].setVisibility(View.VISIBLE);
						 		    	
										break;
					 		
	 		                		case Zone_states.zoneStArmedNight:
	 		                		 	res.getDrawable(R.drawable.noc40);
					 				    buttonArmTmp[i1].setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.noc40,0);
				 			 		    butStat.setText("");
				 		 	     	    butStat.setVisibility(View.GONE);
				 			 		    buttonArmTmp[i1].setVisibility(View.VISIBLE);
					 		    	
										break;
										
										
					 		    // Alarm zone: the panel and status text turn red. The first
					 		    // alarming zone also paints all zone buttons red once, guarded by
					 		    // alarmOnAnyZone. Each alarming zone gets its own popup with the
					 		    // number i1+1, so index 2 reads " strefa 3".
					 		    case Zone_states.zoneStAlarm:

											 				LLayout.setBackgroundColor(Color.RED);
											 				res.getDrawable(R.drawable.alarm40);				 	    	
											 				
											 		        butStat.setBackgroundColor(Color.RED);
											     	              
											 		        if (alarmOnAnyZone==false){				 		        
											 					 for( int i2=0;i2< app.settingsPriledorDroid.GetData().zonesCount;i2++)		// blokowe zaznaczenie              
											             	           buttonArmTmp[i2].setBackgroundColor(Color.RED);

												 				alarmOnAnyZone=true;
											 		        }				 		        

							 	     	                butStat.setVisibility(View.VISIBLE);
												 		    buttonArmTmp[i1].setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.alarm40,0);
						 	     	                		
									 		    	    butStat.setText(getString(R.string.alarm_alert));
									 		        	buttonArmTmp[i1].setVisibility(View.VISIBLE);
									 		        	buttonArmTmp[i1].setBackgroundColor(Color.RED);
									 		        	// popup z alarmem strefy
									 		        	new AlarmAlert(this, getResources().getString(R.string.alarm_alert) + " strefa "+ String.valueOf(i1+1),
																getResources().getDrawable(R.drawable.alarm40));
									 		        	
					 		    	
											 		    // The first status button is always made visible on
											 		    // any zone alarm, even if the alarm is in another
											 		    // zone.
											 		    buttonArmStat.setVisibility(View.VISIBLE);
															
														break;				        	
											 		    // Disarmed and no-info zones get the dot image and a
											 		    // hidden button.
											 		    case Zone_states.zoneStDisarmed:
											 		    case Zone_states.zoneStNoInfo:
											 			    
											 			   res.getDrawable(R.drawable.klodka40);
											 			   buttonArmTmp[i1].setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.kropka,0);
											 			   
											 		    	butStat.setText("");
										 		     	    buttonArmTmp[i1].setVisibility(View.GONE);
														    butStat.setVisibility(View.GONE);

											 		    	
															break;																		  												 		    
		
				        }
                   // end for stan stref w tablicy       
		        	}  
		        	
		            // blokowe zaznaczenie trybu serwisowego
			              
		        	if (app.settingsPriledorDroid.GetData().serviceMode == true){	
			              
						// Service mode sets an orange background (alpha 255, red 255, green 165,
						// blue 0). Because it runs after the zone loop, it replaces the red alarm
						// background.
						LLayout.setBackgroundColor(Color.argb(0xFF,0xFF,0xA5,0x00));
		             
		        	}
		            	
				}
 		        	 		        
	 		} else {
	            // komunikat ze nie ma danych			 			 				 		
	        	LinearLayout linearLayout = (LinearLayout)findViewById(R.id.linearLayoutButtons);

				// No data for this site: the command panel is hidden.
				linearLayout.setVisibility(View.GONE);
	 				 	
		     }	 		
	 		
	}

    @Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		// The settings menu item opens ActivitySettings; any other item goes to the default
		// handling.
		case R.id.menu_settings:
			Intent settingsActivity = new Intent(this,
					ActivitySettings.class);
	
			startActivity(settingsActivity);
	
			return true;

		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_main, menu);
		// Returning true makes the inflated menu show.
		return true;
	}

	// obsluga przyciskow
	
	private PriledorBroadcastReceiver broadcastReceiver = new PriledorBroadcastReceiver() {
        // The base receiver handles the incoming SMS first. The screen is then redrawn only if the
        // current site's data is now marked for display.
        @Override
        public void onReceive(Context context, Intent intent) {
             super.onReceive(context, intent);                
             
     		// nastepuje odswiezenie statusu po sms
		 	 if (app.settingsPriledorDroid.GetData().refreshUi==true) refreshUi(); 
            
        }
     };
     
 	
	
  	/**
  	 * Shows the released image on ACTION_UP or ACTION_OUTSIDE and the pressed image for any other
  	 * action, such as down or move. Returning false leaves the event unconsumed, so the click
  	 * still reaches the button.
  	 */
  	private OnTouchListener onTouchInputsButton = new OnTouchListener(){
		
		public boolean onTouch(View v, MotionEvent event) {
		
		  	if (event.getAction() == MotionEvent.ACTION_UP  || event.getAction()== MotionEvent.ACTION_OUTSIDE ) {
		  		v.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_inputs_rel));
		  	}
		  	else	{
		  	v.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_inputs_pre));
		  	}
		  	
		  	return false;
				  }			
			};
			
	/**
	 * Same press and release swap for the analog and temperature button.
	 */
	private OnTouchListener onTouchAnalogTempButton = new OnTouchListener(){
				
				
				public boolean onTouch(View v, MotionEvent event) {
				
				  	if (event.getAction() == MotionEvent.ACTION_UP  || event.getAction()== MotionEvent.ACTION_OUTSIDE ) {
				  		v.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_tempanalog_rel));
				  	}
				  	else	{
				  	v.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_tempanalog_pre));
				  	}
				  	
				 return false;
						  }			
		};
  			
	/**
	 * Same press and release swap for the outputs button.
	 */
	private OnTouchListener onTouchOutputsButton = new OnTouchListener(){
				
				
				public boolean onTouch(View v, MotionEvent event) {
				
				  	if (event.getAction() == MotionEvent.ACTION_UP  || event.getAction()== MotionEvent.ACTION_OUTSIDE ) {
				  		v.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_outputs_rel));
				  	}
				  	else	{
				  	v.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_outputs_pre));
				  	}
				  	
				 return false;
						  }			
		};
  		
	/**
	 * Same press and release swap for the arm button.
	 */
	private OnTouchListener onTouchArmButton = new OnTouchListener(){
				
				
				public boolean onTouch(View v, MotionEvent event) {
				
				  	if (event.getAction() == MotionEvent.ACTION_UP  || event.getAction()== MotionEvent.ACTION_OUTSIDE ) {
				  		v.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_arm_rel));
				  	}
				  	else	{
				  	v.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_arm_pre));
				  	}
				  	
				 return false;
						  }			
		};
			
	/**
	 * Same press and release swap for the disarm button.
	 */
	private OnTouchListener onTouchDisArmButton = new OnTouchListener(){
				
				
				public boolean onTouch(View v, MotionEvent event) {
				
				  	if (event.getAction() == MotionEvent.ACTION_UP  || event.getAction()== MotionEvent.ACTION_OUTSIDE ) {
				  		v.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_disarm_rel));
				  	}
				  	else	{
				  	v.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_disarm_pre));
				  	}
				  	
				 return false;
						  }			
		};
  			
	/**
	 * Same press and release swap for the night-arm button.
	 */
	private OnTouchListener onTouchNightArmButton = new OnTouchListener(){
				
				
				public boolean onTouch(View v, MotionEvent event) {
				
				  	if (event.getAction() == MotionEvent.ACTION_UP  || event.getAction()== MotionEvent.ACTION_OUTSIDE ) {
				  		v.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_nightarm_rel));
				  	}
				  	else	{
				  	v.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_nightarm_pre));
				  	}
				  	
				 return false;
						  }			
		};
  			
	/**
	 * Same press and release swap for the info button.
	 */
	private OnTouchListener onTouchInfoButton = new OnTouchListener(){
				
				
				public boolean onTouch(View v, MotionEvent event) {
				
				  	if (event.getAction() == MotionEvent.ACTION_UP  || event.getAction()== MotionEvent.ACTION_OUTSIDE ) {
				  		v.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_info_rel));
				  	}
				  	else	{
				  	v.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_info_pre));
				  	}
				  	
				 return false;
						  }			
		};

	/**
	 * Same press and release swap for the status refresh button.
	 */
	private OnTouchListener onTouchRefreshButton = new OnTouchListener(){
					
					
					public boolean onTouch(View v, MotionEvent event) {
					
					  	if (event.getAction() == MotionEvent.ACTION_UP  || event.getAction()== MotionEvent.ACTION_OUTSIDE ) {
					  		v.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_refresh_rel));
					  	}
					  	else	{
					  	v.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_refresh_pre));
					  	}
					  	
					 return false;
				}
      };
	  			
	/**
	 * Same press and release swap for the settings button.
	 */
	private OnTouchListener onTouchSettingsButton = new OnTouchListener(){
					
					
					public boolean onTouch(View v, MotionEvent event) {
					
					  	if (event.getAction() == MotionEvent.ACTION_UP  || event.getAction()== MotionEvent.ACTION_OUTSIDE ) {
					  		v.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_settings_rel));
					  	}
					  	else	{
					  	v.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_settings_pre));
					  	}
					  	
					 return false;
							  }			
			};
  			
	/**
	 * Same press and release swap for the F1 button.
	 */
	private OnTouchListener onTouchF1Button = new OnTouchListener(){
				
				
				public boolean onTouch(View v, MotionEvent event) {
				
				  	if (event.getAction() == MotionEvent.ACTION_UP  || event.getAction()== MotionEvent.ACTION_OUTSIDE ) {
				  		v.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_f1_rel));
				  	}
				  	else	{
				  	v.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_f1_pre));
				  	}
				  	
				 return false;
				  }			
		};
  			
   	
	/**
	 * The group-send version of the terminal button uses the multi and multi_click pair, matching
	 * the image onPause restores for MultiGSM2 sites.
	 */
	private OnTouchListener onTouchSendGroupButton = new OnTouchListener(){
		
		
		public boolean onTouch(View v, MotionEvent event) {
		
	  	if (event.getAction() == MotionEvent.ACTION_UP  || event.getAction()== MotionEvent.ACTION_OUTSIDE ) {
	  		v.setBackgroundDrawable(getResources().getDrawable(R.drawable.multi));
	  	}
	  	else	{
	  	v.setBackgroundDrawable(getResources().getDrawable(R.drawable.multi_click));
	  	}
			  	
			 return false;
			  }			
	};
	   	
	/**
	 * Terminal version of the same button, used for every type except MultiGSM2.
	 */
	private OnTouchListener onTouchTermButton = new OnTouchListener(){
		
		
		public boolean onTouch(View v, MotionEvent event) {
		
		  	if (event.getAction() == MotionEvent.ACTION_UP  || event.getAction()== MotionEvent.ACTION_OUTSIDE ) {
		  		v.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_term_rel));
		  	}
		  	else	{
		  	v.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_term_pre));
		  	}
		  	
		 return false;
		  }			
	};
   	
	/**
	 * Same press and release swap for the events button.
	 */
	private OnTouchListener onTouchEventsButton = new OnTouchListener(){
		
		
		public boolean onTouch(View v, MotionEvent event) {
		
		  	if (event.getAction() == MotionEvent.ACTION_UP  || event.getAction()== MotionEvent.ACTION_OUTSIDE ) {
		  		v.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_events_rel));
		  	}
		  	else	{
		  	v.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_events_pre));
		  	}
		  	
		 return false;
		  }			
	};
						           	
	    
	/**
	 * Click handlers taking a View only open their screens; they send no SMS command.
	 */
	public void onInputsButton(View v){
			
     		startActivity(new Intent(this, Inputs_main.class));
						
	}
	
	public void onOutputsButton(View v){
		
		startActivity(new Intent(this, Outputs_main.class));
		
	}

	public void onTempAnalogButton(View v){
		
		startActivity(new Intent(this, TempAnalog_main.class));
		
	}
	
	/**
	 * Arm, disarm and night arm also set app.forceSendConfirmation before starting StatusRefresh;
	 * the status, events and F1 requests leave that flag unchanged.
	 */
	public void onArmButton(View v ){

    		app.currentSMSCommand   = SmsCommands.ARM_COMMAND;	           	
            Intent mathIntent       = new Intent(this, StatusRefresh.class);		            
    		mathIntent.putExtra("com.priledor.smscommand", "ARM_COMMAND");
    		
    		app.forceSendConfirmation=true;
    		
	        startActivity(mathIntent);
			  	 
	}
	
	public void onDisarmButton(View v ){
			
		app.currentSMSCommand   = SmsCommands.DIS_ARM_COMMAND;	           	
        Intent mathIntent       = new Intent(this, StatusRefresh.class);		            
		mathIntent.putExtra("com.priledor.smscommand", "DIS_ARM_COMMAND");
		
		app.forceSendConfirmation=true;
		
        startActivity(mathIntent);
		
	}
	
	public void onArmNightButton(View v ){
		
		app.currentSMSCommand   = SmsCommands.ARM_NIGHT_COMMAND;	           	
        Intent mathIntent       = new Intent(this, StatusRefresh.class);		            
		mathIntent.putExtra("com.priledor.smscommand", "ARM_NIGHT_COMMAND");		
		
		app.forceSendConfirmation=true;
		
        startActivity(mathIntent);
		    	
	}
	
	
	/**
	 * Redraws from stored data before leaving for StatusRefresh to request events.
	 */
	public void onGetEventsButton(View v ){
		
    	refreshUi();		

    	app.currentSMSCommand   = SmsCommands.GET_EVENTS_COMMAND;	           	
        Intent mathIntent       = new Intent(this, StatusRefresh.class);		            
		mathIntent.putExtra("com.priledor.smscommand", "GET_EVENTS_COMMAND");
		
        startActivity(mathIntent);
		
	}
	

	/**
	 * Redraws from stored data first, then requests a new status through StatusRefresh.
	 */
	public void onStatusRefreshButton(View v ){

     	refreshUi();

    	app.currentSMSCommand   = SmsCommands.GET_STATUS_COMMAND;	           	
        Intent mathIntent       = new Intent(this, StatusRefresh.class);		            
		mathIntent.putExtra("com.priledor.smscommand", "GET_STATUS_COMMAND");
		
        startActivity(mathIntent);

	}
			
	/**
	 * F1 also passes the stored USSD code through app.currentExtraMessage, which has to be set
	 * before StatusRefresh starts.
	 */
	public void onF1Button(View v ){

		app.currentSMSCommand   = SmsCommands.USER_FUNCTION1;	
		app.currentExtraMessage = app.settingsPriledorDroid.GetUssd2Code();
				
	    
		Intent mathIntent       = new Intent(StartPage.this, StatusRefresh.class);		            
		mathIntent.putExtra("com.priledor.smscommand", "USER_FUNCTION1");
		
		startActivity(mathIntent);
		
	}

	
	public void onFailButton(View v ){
		
		
	}
	   
	
	
	public void onInfoButton(View v){

	     	startActivity(new Intent(this, Info_main.class));
       	
	}
	
	/**
	 * Opens the address from the webpage string resource with ACTION_VIEW, which lets the system
	 * pick a handler.
	 */
	public void onLogoButton(View v){
		
		Uri parse = Uri.parse(getResources().getString(R.string.webpage));
		Intent intent2 = new Intent(Intent.ACTION_VIEW,parse);
		
		startActivity(intent2);
		
	}

	public void onSettingsButton(View v){
		
    	startActivity(new Intent(this, ActivitySettings.class));	 		
   	
	}

	/**
	 * Uses the same MultiGSM2 test as the terminal button: MultiGSM2 sites open MultiCommands,
	 * every other type opens Thermostat.
	 */
	public void onThermoButton(View v){
		
		if ( app.settingsPriledorDroid.GetSiteModuleType() ==ModuleTypes.MultiGSM2 ) {
			startActivity(new Intent(this, MultiCommands.class));	
		}
		else {
			startActivity(new Intent(this, Thermostat.class));	 			
		}
   	
	}

}
