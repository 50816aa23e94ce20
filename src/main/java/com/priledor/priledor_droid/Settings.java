package com.priledor.priledor_droid;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import java.util.ArrayList;

//================================================================================
// class Settings
//
// Common application settings and access to settings of every stored site
//
//================================================================================
public class Settings
{
	// *** PRIVATES ***
	
	// Settings system parameters

	private int sitesCount;					// amount of initialized sites
	/**
	 * Index into both sites and sitesNames. It is saved as lastSiteId and restored on load.
	 */
	private int currentSiteId;				// id of currently configured site
	private boolean settingsEmpty;			// are settings empty?
	private boolean protectPassword;		// password protection
	private String  programPassword;

	/**
	 * All presence flags come from the current site. Each throws IndexOutOfBoundsException when
	 * currentSiteId is outside the site list.
	 */
	public boolean isPSRRFPresence() {
		return sites.get(currentSiteId).hardwarePrsRfPresence;
	}

	public boolean isRF4Presence() {
		return sites.get(currentSiteId).hardwareRF4Presence;
	}

	public boolean isAPAreoPresence() {
		return sites.get(currentSiteId).hardwareAPAreoPresence;
	}

	public boolean isVARPresence() {
		return sites.get(currentSiteId).hardwareVARPresence;
	}

	public boolean isVSRPresence() {
		return sites.get(currentSiteId).hardwareVSRPresence;
	}

	public boolean isTP1Presence() {
		return sites.get(currentSiteId).hardwareTP1Presence;
	}

	public boolean isTP2Presence() {
		return sites.get(currentSiteId).hardwareTP2Presence;
	}

	public boolean isTP3Presence() {
		return sites.get(currentSiteId).hardwareTP3Presence;
	}

	public boolean isTP4Presence() {
		return sites.get(currentSiteId).hardwareTP4Presence;
	}

	public boolean isEXP8Presence() {
		return sites.get(currentSiteId).hardwareEXP8Presence;
	}

	public boolean isPSRECOPresence() {
		return sites.get(currentSiteId).hardwarePSREcoPresence;
	}

	public boolean isFGRPresence() {
		return sites.get(currentSiteId).hardwareFGRPresence;
	}


	// Elements of every settings set read from preferences
	private ArrayList<SiteSettings> sites;	// new site settings
	
	// Names of sites that could be set in settings and presented as a dropdown menu
	public ArrayList<String> sitesNames;
	
	// SIM id
	private int sim_id;
	// Is it first start ?
	private boolean firstStart;
	
	// System main context
	Context apContext;	// application context of application, mainly for resources

	//================================================================================
	// class constructor
	//================================================================================
	public Settings(Context context)
	{
		// set the link to global application context
		apContext = context;
		// create Arrays
		sites = new ArrayList<SiteSettings>();
		// The context must be the PriledorDroid application. The casts below and in AddSite throw
		// ClassCastException for any other context.
		sitesNames = new ArrayList<String>();
		// initialize variables manually
		currentSiteId = 0;
		sitesCount = 0;
		// read shared preferences to fill up sitenames and called common settings
		initSettingsFromShared(context);
		// Is PRILEDOR initialized
		((PriledorDroid)context).isInitialized = true;
		// if there is not stored sites in preferences file, create them with name Default
		if(sitesCount==0)
		{
			 // With nothing stored, a site named Default is created and saved as siteName0. The
			 // name is non-empty and the name list is still empty, so this always succeeds and
			 // sites holds at least one entry afterwards.
			 AddSite(context,"Default");
		}
		else
		{
			// fill sites settings with data from shared preferences
			for(int i=0;i<sitesNames.size();i++)
			{
				// sites is filled in the same order as sitesNames. One index then addresses a
				// site's settings and its name in both lists.
				initializeSite(context,sitesNames.get(i));
			}
		}
	}
	
	//================================================================================
	// initializeSite method
	//================================================================================
	private void initializeSite(Context context,String siteName)
	{
		SiteSettings site = new SiteSettings(context,siteName);
		// Appends at the end. The position matches the name's index only while sites are
		// initialized in name order.
		sites.add(site);
	}

	//================================================================================
	// initSettingsFromShared method
	//
	// First part of the Settings constructor.
	// Read data from preferences and find out how many sites we have
	// "sim_id" and other special parameters reading is here to
	//================================================================================
	private boolean initSettingsFromShared(Context context)
	{
		// Open shared preferences
		SharedPreferences settings = context.getSharedPreferences("PRILEDOR_NEW", 0);
		// read site count from preferences
		sitesCount = settings.getInt("siteCount",0);
		// The restored index defaults to 0 and is not checked against the site count here.
		currentSiteId = settings.getInt("lastSiteId",0);
		// A fresh install with no stored values reports settings empty, first start and no
		// password protection.
		settingsEmpty = settings.getBoolean("settings_empty",true);
		protectPassword = settings.getBoolean("protectPassword",false);
		programPassword = settings.getString("pass","");
		firstStart = settings.getBoolean("firstStart",true);
		sim_id = settings.getInt("simId",0);
		// Delivery confirmation for SMS
		((PriledorDroid)context).sendSmsConfirmation = settings.getBoolean("sendsmsconfirmation",true);
		// restore site names to array
		for(int i=0;i<sitesCount;i++)
		{
			// Only keys below siteCount are read. A missing name falls back to Default plus its
			// index, for example Default 2 for index 2.
			sitesNames.add(settings.getString("siteName"+String.valueOf(i),"Default "+String.valueOf(i)));
		}
		// always returns false
		return false;
	}

	//================================================================================
	// Function checkForOldSettings
	//
	// Checks old data settings and imports them as the first site
	//================================================================================
	private boolean checkForOldSettings(Context context,DeviceModel currentSite)
	{
		// Open shared preferences
		SharedPreferences settings = context.getSharedPreferences("PRILEDOR", 0);
		// The import runs only if the older PRILEDOR preferences file holds a module name. Its data
		// then becomes the first site in PRILEDOR_NEW.
		if(settings.contains("moduleName"))
        {
        	// Every value below is written through sites.get(0) and sitesNames.get(0). This import
        	// therefore expects the site list to be empty when it starts.
        	SiteSettings oldSite = new SiteSettings(context,settings.getString("moduleName", ""));
			sites.add(oldSite);
        	
        	// Password protection
            protectPassword = settings.getBoolean("protectPassword",false);
        	
        	// Module name set
        	sitesNames.add(settings.getString("moduleName", ""));
        	// Module phone
			sites.get(0).SetPhoneNumber(settings.getString("moduleTelNumber", ""),sitesNames.get(0));
        	// Module type
			sites.get(0).SetModuleType(settings.getInt("moduleType", 0),sitesNames.get(0));
        	// set sms password
			sites.get(0).SetSmsPassword(settings.getString("moduleSMSPassword", ""),sitesNames.get(0));
			// set Ussd1 and Ussd2
			sites.get(0).SetUssd1(settings.getString("ussd1",""),sitesNames.get(0));
			sites.get(0).SetUssd2(settings.getString("ussd2",""),sitesNames.get(0));
			// set ExpanderType
			sites.get(0).SetxOutputConfig(settings.getString("xOutputStateString", "1111111111111111"),sitesNames.get(0));
        	// set input names
			sites.get(0).SetInputName(0,settings.getString("in1_name", "IN1"),sitesNames.get(0));
			sites.get(0).SetInputName(1,settings.getString("in2_name", "IN2"),sitesNames.get(0));
			sites.get(0).SetInputName(2,settings.getString("in3_name", "IN3"),sitesNames.get(0));
			sites.get(0).SetInputName(3,settings.getString("in4_name", "IN4"),sitesNames.get(0));
			sites.get(0).SetInputName(4,settings.getString("in5_name", "IN5"),sitesNames.get(0));
			sites.get(0).SetInputName(5,settings.getString("in6_name", "IN6"),sitesNames.get(0));
			sites.get(0).SetInputName(6,settings.getString("in7_name", "IN7"),sitesNames.get(0));
			sites.get(0).SetInputName(7,settings.getString("in8_name", "IN8"),sitesNames.get(0));
			sites.get(0).SetInputName(8,settings.getString("in9_name", "IN9"),sitesNames.get(0));
			sites.get(0).SetInputName(9,settings.getString("in10_name", "IN10"),sitesNames.get(0));
			sites.get(0).SetInputName(10,settings.getString("in11_name", "IN11"),sitesNames.get(0));
			sites.get(0).SetInputName(11,settings.getString("in12_name", "IN12"),sitesNames.get(0));
			sites.get(0).SetInputName(12,settings.getString("in13_name", "IN13"),sitesNames.get(0));
			sites.get(0).SetInputName(13,settings.getString("in14_name", "IN14"),sitesNames.get(0));
			sites.get(0).SetInputName(14,settings.getString("in15_name", "IN15"),sitesNames.get(0));
			sites.get(0).SetInputName(15,settings.getString("in16_name", "IN16"),sitesNames.get(0));
			sites.get(0).SetInputName(16,settings.getString("in17_name", "IN17"),sitesNames.get(0));
			sites.get(0).SetInputName(17,settings.getString("in18_name", "IN18"),sitesNames.get(0));
			sites.get(0).SetInputName(18,settings.getString("in19_name", "IN19"),sitesNames.get(0));
			sites.get(0).SetInputName(19,settings.getString("in20_name", "IN20"),sitesNames.get(0));
        	// output names
			sites.get(0).SetOutputName(0,settings.getString("out1_name", "OUT1"),sitesNames.get(0));
			sites.get(0).SetOutputName(1,settings.getString("out2_name", "OUT2"),sitesNames.get(0));
			sites.get(0).SetOutputName(2,settings.getString("out3_name", "OUT3"),sitesNames.get(0));
			sites.get(0).SetOutputName(3,settings.getString("out4_name", "OUT4"),sitesNames.get(0));
			sites.get(0).SetOutputName(4,settings.getString("out5_name", "OUT5"),sitesNames.get(0));
			sites.get(0).SetOutputName(5,settings.getString("out6_name", "OUT6"),sitesNames.get(0));
			sites.get(0).SetOutputName(6,settings.getString("out7_name", "OUT7"),sitesNames.get(0));
			sites.get(0).SetOutputName(7,settings.getString("out8_name", "OUT8"),sitesNames.get(0));
        	// transistor names
			sites.get(0).SetOutputTPName(0,settings.getString("outTP1_name", "TP1"),sitesNames.get(0));
			sites.get(0).SetOutputTPName(1,settings.getString("outTP2_name", "TP2"),sitesNames.get(0));
			sites.get(0).SetOutputTPName(2,settings.getString("outTP3_name", "TP3"),sitesNames.get(0));
			sites.get(0).SetOutputTPName(3,settings.getString("outTP4_name", "TP4"),sitesNames.get(0));
			// relay names
			sites.get(0).SetOutputRName(0,settings.getString("outR1_name", "R1"),sitesNames.get(0));
			sites.get(0).SetOutputRName(1,settings.getString("outR2_name", "R2"),sitesNames.get(0));
			sites.get(0).SetOutputRName(2,settings.getString("outR3_name", "R3"),sitesNames.get(0));
			sites.get(0).SetOutputRName(3,settings.getString("outR4_name", "R4"),sitesNames.get(0));
			// temperature sensor names
			sites.get(0).SetTempSensorName(0,settings.getString("temp_sensor1_name", "Sensor1"),sitesNames.get(0));
			sites.get(0).SetTempSensorName(1,settings.getString("temp_sensor2_name", "Sensor2"),sitesNames.get(0));
			// Module outputs restrictions
			for(int i=0;i<40;i++)
			{
				// Restriction flags come from keys moduleOutAllowed0 to moduleOutAllowed39, and a
				// missing key counts as false.
				sites.get(0).SetOutputRestriction(i,settings.getBoolean("moduleOutAllowed"+String.valueOf(i),false),sitesNames.get(0));
			}
			
			// Write data into preferences file
			SharedPreferences.Editor editor = context.getSharedPreferences("PRILEDOR_NEW",0).edit();
			// add site name to list of sites
			editor.putString("siteName"+String.valueOf(sitesCount),sitesNames.get(0));
			sitesCount = sites.size();
			// site count in editor
			editor.putInt("siteCount", sitesCount);
			editor.commit();
			// Write information about a importation
			Toast toast = Toast.makeText(context,context.getResources().getString(R.string.settings_found)+" "+sitesNames.get(0),
							Toast.LENGTH_LONG);
			toast.show();
			// Function returns "True" in case of founding data
			return true;
		}
		// message that there is no old settings at all
		return false;
	}
	
	//================================================================================
	// GetSitesNames method
	//================================================================================
	public ArrayList<String> GetSitesNames() {try {return sitesNames;}catch(Exception e){return new ArrayList<String>();}
	}
	/**
	 * GetSitesNames above returns the list field itself, so changes made by the caller alter the
	 * names this class works with.
	 */
	public int GetSitesNamesCount() {try {return sitesNames.size();}catch(Exception e){return 0;}}
	
	//================================================================================
	// GetData method
	//================================================================================
	public DeviceModel GetData() {return sites.get(currentSiteId).centrala;}
	public DeviceModel GetData(int siteId) {return sites.get(siteId).centrala;}
	/**
	 * Brings site id in line with a model code. A different code replaces the DeviceModel and
	 * stores the new type, while an equal code keeps the existing model. The zone permissions are
	 * recomputed in both cases.
	 */
	public void Reload(int id,int model_id)
	{
		if(model_id!=sites.get(id).GetModuleType())
		{
			sites.get(id).centrala = new DeviceModel(model_id,"model differ in SMS");
			sites.get(id).SetModuleType(model_id, GetSiteName(id));
		}
		// Zones restart
		for(int i=0;i<sites.get(id).centrala.zones.length;i++)
		{
			// set zone only visible if it's operational zone
			boolean isfree = sites.get(id).centrala.zones[i]!=Zone_states.zoneStNoInfo;
			// A zone entry equal to 5 is disallowed; any other value is allowed.
			sites.get(id).SetAllowedZone(i, isfree,GetSiteName(id));
		}
	}
	//================================================================================
	// SetData method
	//================================================================================
	public void SetData(int id,DeviceModel data)
	{
		sites.get(id).centrala = data;
	}
	/**
	 * Replaces the site's model with a new DeviceModel built from the code, so any state held by
	 * the old model is lost.
	 */
	public void SetData(int id,int centrala_int)
	{
		sites.get(id).centrala = new DeviceModel(centrala_int,"Settings, SetData(index,int model_code");
	}
	public void SetData(int centrala_int)
	{
		sites.get(currentSiteId).centrala = new DeviceModel(centrala_int,"Settings, SetData(int model_code");
	}
	
	//================================================================================
	// addSite method
	//
	// Add new site with given name
	// It also saves data into preferences
	// It allow maximal 5 named sites on free version
	//================================================================================
	public int AddSite(Context context,String sitename)
	{
		// only 5 sites in free version
		if(sitesCount<5){
			// The count limit is checked before the name. At five sites even an empty or duplicate
			// name gets the limit message.
			if(sitename.length()==0){
				Toast toast = Toast.makeText(context,apContext.getResources().getString(R.string.cannot_add)+" "+apContext.getResources().getString(R.string.name_empty), Toast.LENGTH_LONG);
				toast.show();
			} else
				//check if site name is duplicated
			if(sitesNames.contains(sitename)){
				// contains compares with String.equals, so names that differ only in letter case
				// are both accepted.
				Toast toast = Toast.makeText(context,apContext.getResources().getString(R.string.cannot_add)+" "+sitename+" "+apContext.getResources().getString(R.string.name_exist), Toast.LENGTH_LONG);
				toast.show();
			}else
			{
				// context has to be main activity PriledorDroid
				PriledorDroid main = (PriledorDroid)context;
				SiteSettings newsite = new SiteSettings(context,sitename);
				sites.add(newsite);
				sitesNames.add(sitename);
				SharedPreferences.Editor editor = context.getSharedPreferences("PRILEDOR_NEW",0).edit();
				// add site name to list of sites
				editor.putString("siteName"+String.valueOf(sitesCount),sitename);
				Toast toast = Toast.makeText(context,apContext.getResources().getString(R.string.added)+" "+sitename, Toast.LENGTH_LONG);
				// The name was stored under the old count, which is the new site's index. With two
				// sites it goes to siteName2 and siteCount becomes 3.
				sitesCount = sites.size();
				// site count in editor
				editor.putInt("siteCount", sitesCount);
				editor.commit();
				toast.show();
			}
		} else {
			Toast toast = Toast.makeText(context,apContext.getResources().getString(R.string.cannot_add)+" "+sitename+" "+apContext.getResources().getString(R.string.free_version_limit), Toast.LENGTH_LONG);
			toast.show();
		}
		// The current site is not changed. A caller that wants the new site selected has to call
		// SetCurrentSiteId.
		return currentSiteId;
	}

	//================================================================================
	// addSiteWithId method
	//
	// Add new site with given name
	// It also saves data into preferences
	// It allow maximal 5 named sites on free version
	//================================================================================
	public int AddSiteWithId(Context context,String sitename)
	{
		// only 5 sites in free version
		if(sitesCount<5){
			// Same checks and storage as AddSite. On success no message is shown, and the limit
			// message leaves out the name.
			if(sitename.length()==0){
				Toast toast = Toast.makeText(context,apContext.getResources().getString(R.string.cannot_add)+" "+apContext.getResources().getString(R.string.name_empty), Toast.LENGTH_LONG);
				toast.show();
			} else
				//check if site name is duplicated
			if(sitesNames.contains(sitename)){
				Toast toast = Toast.makeText(context,apContext.getResources().getString(R.string.cannot_add)+" "+sitename+" "+apContext.getResources().getString(R.string.name_exist), Toast.LENGTH_LONG);
				toast.show();
			}else
			{
				// context has to be main activity PriledorDroid
				PriledorDroid main = (PriledorDroid)context;
				SiteSettings newsite = new SiteSettings(context,sitename);
				sites.add(newsite);
				sitesNames.add(sitename);
				SharedPreferences.Editor editor = context.getSharedPreferences("PRILEDOR_NEW",0).edit();
				// add site name to list of sites
				editor.putString("siteName"+String.valueOf(sitesCount),sitename);
				Toast.makeText(context,apContext.getResources().getString(R.string.added)+" "+sitename, Toast.LENGTH_LONG);
				sitesCount = sites.size();
				// site count in editor
				editor.putInt("siteCount", sitesCount);
				editor.commit();
			}
		} else {
			Toast toast = Toast.makeText(context,apContext.getResources().getString(R.string.cannot_add)+" "+apContext.getResources().getString(R.string.free_version_limit), Toast.LENGTH_LONG);
			toast.show();
		}
		return currentSiteId;
	}

	//================================================================================
	// deleteSite method
	//
	// remove the current site
	//================================================================================
	public int DeleteSite(Context context,String sitename)
	{
		Toast toast = Toast.makeText(context,apContext.getResources().getString(R.string.deleted)+" "+sitename, Toast.LENGTH_LONG);
		toast.show();
		// clear settings
		sites.get(currentSiteId).SetSettingsEmpty(sitename);
		// remove site from sites
		sites.remove(currentSiteId);
		// site count
		sitesCount = sites.size();
		// last site id is now this guy
		currentSiteId = sitesCount-1;
		SharedPreferences.Editor editor = context.getSharedPreferences("PRILEDOR_NEW",0).edit();
		// remove site name entry
		editor.remove("siteName"+String.valueOf(sitesNames.indexOf(sitename)));
		// site count in editor
		editor.putInt("siteCount", sitesCount);
		editor.putInt("lastSiteId", currentSiteId);
		sitesNames.remove(sitename);
		// write names into right table places
		for(int i=0;i<sites.size();i++)
		{editor.putString("siteName"+String.valueOf(i), sitesNames.get(i));}
		editor.commit();
		// remove this site preferences
		SharedPreferences.Editor editorClear = context.getSharedPreferences("PRILEDOR_NEW"+sitename,0).edit();
	    editorClear.clear();
		editorClear.commit();
		// prevents error in case of deleting the last one
		if(currentSiteId<0) {currentSiteId=0;}
		return currentSiteId;
	}

	//================================================================================
	// deleteSiteWithId method
	//
	// remove the site with given id
	//================================================================================
	public int DeleteSiteWithId(Context context,String sitename,int id)
	{
		// remove site from sites
		sites.remove(id);
		// site count
		sitesCount = sites.size();
		// last site id is now this guy
		currentSiteId = sitesCount-1;
		SharedPreferences.Editor editor = context.getSharedPreferences("PRILEDOR_NEW",0).edit();
		// remove site name entry
		editor.remove("siteName"+String.valueOf(sitesNames.indexOf(sitename)));
		// site count in editor
		editor.putInt("siteCount", sitesCount);
		// The stored last site is 0, so a restart opens the first site. This session continues on
		// the last index set above.
		editor.putInt("lastSiteId", 0);
		sitesNames.remove(sitename);
		// write names into right table places
		for(int i=0;i<sites.size();i++)
		{editor.putString("siteName"+String.valueOf(i), sitesNames.get(i));
		}
		editor.commit();
		// remove this site preferences
		SharedPreferences.Editor ed = context.getSharedPreferences("PRILEDOR_NEW"+sitename,0).edit();
		ed.clear();
		ed.commit();
		// prevents error in case of deleting the last one
		if(currentSiteId<0) {currentSiteId=0;}
		return currentSiteId;
	}

	//================================================================================
	// SetCurrentSiteId method
	//================================================================================
	// save to preference MAIN
	public int SetCurrentSiteId(int siteId)
	{
		// There is no range check here. Later calls on the current site fail if siteId is outside
		// the list. The value is saved so the next start reopens this site.
		currentSiteId = siteId;
		SharedPreferences.Editor editor = apContext.getSharedPreferences("PRILEDOR_NEW",0).edit();
		editor.putInt("lastSiteId", currentSiteId); // Storing LAST VISITED SITE
		editor.commit();           	// Finally commiting the changes
		return currentSiteId;
	}
	public int GetCurrentSiteId() {return currentSiteId;}
	public int GetSiteCount() {return sitesCount;}
	public boolean isSettingsEmpty(){return settingsEmpty;}
	public boolean isFirstStart(){return firstStart;}
	public boolean isPasswordProtected(){return protectPassword;}
	// write specially to PRILEDOR main preferences, without using activity
	public void SetSMSSendonfirmation(boolean value)
	{
		SharedPreferences.Editor editor = apContext.getSharedPreferences("PRILEDOR_NEW",0).edit();
		editor.putBoolean("sendsmsconfirmation", value);
		editor.commit();
	}
	// save to preference MAIN
	public boolean setSettingsNotEmpty() {
		// commit() writes the PRILEDOR_NEW file synchronously on the calling thread, before the field
		// changes.
		SharedPreferences.Editor editor = apContext.getSharedPreferences("PRILEDOR_NEW",0).edit();
		editor.putBoolean("settings_empty", false); 	// Storing boolean - false/true
		editor.commit();
		settingsEmpty = false;
		return settingsEmpty;
	}
	// save to preference MAIN
	public boolean setSettingsEmpty() {
		SharedPreferences.Editor editor = apContext.getSharedPreferences("PRILEDOR_NEW",0).edit();
		editor.putBoolean("settings_empty", true); 	// Storing boolean - false/true
		editor.commit();
		settingsEmpty = true;
		return settingsEmpty;
	}
	// save to preference MAIN
	public boolean setPasswordProtect(boolean value) {
		SharedPreferences.Editor editor = apContext.getSharedPreferences("PRILEDOR_NEW",0).edit();
		editor.putBoolean("protectPassword", value); 	// Storing boolean - false/true
		editor.commit();
		protectPassword = value;
		return value;
	}
	// save to preference MAIN
	public boolean setNotFirstStart() {
		SharedPreferences.Editor editor = apContext.getSharedPreferences("PRILEDOR_NEW",0).edit();
		editor.putBoolean("firstStart", false); 	// Storing boolean - false/true
		editor.commit();
		firstStart = false;
		return firstStart;
	}
	// save to preference
	public int getSimId() {return sim_id;}
	/**
	 * The id is committed first and then kept in the field, so getSimId returns it without reading
	 * the file again.
	 */
	public int setSimId(int sim_id) {
		SharedPreferences.Editor editor = apContext.getSharedPreferences("PRILEDOR_NEW",0).edit();
		editor.putInt("simId", sim_id);
		editor.commit();
		this.sim_id = sim_id;
		return sim_id;
	}
	public String getProgramPass(){return programPassword;}
	public String setProgramPass(String pass){
		SharedPreferences.Editor editor = apContext.getSharedPreferences("PRILEDOR_NEW",0).edit();
		editor.putString("pass", pass);
		editor.commit();
		programPassword = pass;
		return pass;}

	// ******************************************************************************
	// Only site properties from here, all common settings before
	// ******************************************************************************

	// ***** get and set elements of settings connected to current or defined as given site *****
	// public method which connects with site data for each method
	// get/set phone number
	public String GetSitePhoneNumber() {return sites.get(currentSiteId).GetPhoneNumber();}
	public String GetSitePhoneNumber(int siteid) {return sites.get(siteid).GetPhoneNumber();}
	/**
	 * Overloads without a site id act on currentSiteId. Those with one take a list index, which
	 * must be valid for both sites and sitesNames.
	 */
	public void SetSitePhoneNumber(String newphone){sites.get(currentSiteId).SetPhoneNumber(newphone, sitesNames.get(currentSiteId));}
	public void SetSitePhoneNumber(int siteid,String newphone){sites.get(siteid).SetPhoneNumber(newphone, sitesNames.get(siteid));}
	// get/set module model_id
	public int GetSiteModuleType() {return sites.get(currentSiteId).GetModuleType();}
	public int GetSiteModuleType(int siteid) {return sites.get(siteid).GetModuleType();}
	/**
	 * Rebuilds the current site's DeviceModel from the new code. The overload with a site id keeps
	 * the existing model and only changes its modelType.
	 */
	public void SetSiteModuleType(int newtypeid){
		// set model ID in settings
		sites.get(currentSiteId).SetModuleType(newtypeid, sitesNames.get(currentSiteId));
		// set model_id in device model
		sites.get(currentSiteId).centrala = new DeviceModel(newtypeid,"Settings,setSiteModuleType");
	}
	// get/set module model_id
	public void SetSiteModuleType(int siteid,int newtypeid){
		// set model ID in settings
		sites.get(siteid).SetModuleType(newtypeid, sitesNames.get(siteid));
		// set model_id in device model
		sites.get(siteid).centrala.modelType = newtypeid;
	}
	// get/set module sms password
	public String GetSiteSmsPassword(){return sites.get(currentSiteId).GetSmsPassword();}
	public String GetSiteSmsPassword(int siteid){return sites.get(siteid).GetSmsPassword();}
	public void SetSiteSmsPassword(String pass){sites.get(currentSiteId).SetSmsPassword(pass,sitesNames.get(currentSiteId));}
	public void SetSiteSmsPassword(int siteid,String pass){sites.get(siteid).SetSmsPassword(pass,sitesNames.get(siteid));}

	//================================================================================
	// GetSiteName method
	//================================================================================
	public String GetSiteName() {return sitesNames.get(currentSiteId);}
	public String GetSiteName(int siteid) {return sitesNames.get(siteid);}

	// rename the current site, copying its stored settings to the new name
	public void SetSiteName(String newname)
	{
		// if newname is same as other site name, reject it
		if(sitesNames.contains(newname))
		{
			// Renaming a site to its own current name also matches here and is rejected as a
			// duplicate.
			String error_string = apContext.getResources().getString(R.string.cannot_add)+" "+newname+" "+apContext.getResources().getString(R.string.name_exist);
			Toast toast = Toast.makeText(apContext,error_string, Toast.LENGTH_LONG);
			toast.show();
		}
		else
		{
			PriledorDroid main = (PriledorDroid)apContext;
			// The source is a new SiteSettings built for the current name, not the entry held in
			// sites.
			SiteSettings oldsite = new SiteSettings(apContext,GetSiteName());
			SiteSettings newsite = new SiteSettings(apContext,newname);
			// move data from previous site
			// copy settings data
			newsite.SetModuleType(oldsite.GetModuleType(),newname);
			newsite.SetPhoneNumber(oldsite.GetPhoneNumber(),newname);
			newsite.SetSmsPassword(oldsite.GetSmsPassword(),newname);
			newsite.SetUssd1(oldsite.GetUssd1(),newname);
			newsite.SetUssd2(oldsite.GetUssd2(),newname);
			newsite.SetxOutputConfig(oldsite.GetxOutputConfig(),newname);

			// The copy covers 48 inputs, 40 outputs, 40 output restrictions, and four each of
			// transistor outputs, relays, temperature sensors and zones. The indices passed to
			// SiteSettings run up to 47 and 39.
			for(int i=0;i<48;i++)
			{newsite.SetInputName(i,oldsite.GetInputName(i),newname);}

			for(int i=0;i<40;i++)
			{newsite.SetOutputName(i,oldsite.GetOutputName(i),newname);}

			for(int i=0;i<4;i++)
			{newsite.SetOutputTPName(i,oldsite.GetOutputTPName(i),newname);}

			for(int i=0;i<4;i++)
			{newsite.SetOutputRName(i,oldsite.GetOutputRName(i),newname);}

			for(int i=0;i<4;i++)
			{newsite.SetTempSensorName(i,oldsite.GetTempSensorName(i),newname);}

			for(int i=0;i<40;i++)
			{newsite.SetOutputRestriction(i,oldsite.GetOutputRestriction(i,GetSiteName()),newname);}

			for(int i=0;i<4;i++)
			{newsite.SetAllowedZone(i,oldsite.GetZoneAllow(i),newname);}

			// clear settings of previous site
			oldsite.SetSettingsEmpty(GetSiteName());
			// replace old name with new name in array
			sitesNames.set(currentSiteId, newname);
			SharedPreferences.Editor editor = apContext.getSharedPreferences("PRILEDOR_NEW",0).edit();
			// The site keeps its slot, so only this one name key is rewritten and siteCount is
			// unchanged.
			editor.putString("siteName"+String.valueOf(currentSiteId),newname);
			// commit new name
			editor.commit();
		}
	}

	//================================================================================
	// SetSiteName method redefined
	//================================================================================
	public void SetSiteName(int siteid,String newname)
	{
		// if newname is same as other site name, reject it
		if(sitesNames.contains(newname))
		{
			String error_string = apContext.getResources().getString(R.string.cannot_add)+" "+newname+" "+apContext.getResources().getString(R.string.name_exist);
			Toast toast = Toast.makeText(apContext,error_string, Toast.LENGTH_LONG);
			toast.show();
		}
		else
		{
			PriledorDroid main = (PriledorDroid)apContext;
			SiteSettings oldsite = new SiteSettings(apContext,GetSiteName(siteid));
			SiteSettings newsite = new SiteSettings(apContext,newname);
			// move data from previous site
			// copy settings data
			newsite.SetModuleType(oldsite.GetModuleType(),newname);
			newsite.SetPhoneNumber(oldsite.GetPhoneNumber(),newname);
			newsite.SetSmsPassword(oldsite.GetSmsPassword(),newname);
			newsite.SetUssd1(oldsite.GetUssd1(),newname);
			newsite.SetUssd2(oldsite.GetUssd2(),newname);
			newsite.SetxOutputConfig(oldsite.GetxOutputConfig(),newname);

			for(int i=0;i<48;i++)
			{newsite.SetInputName(i,oldsite.GetInputName(i),newname);}

			for(int i=0;i<40;i++)
			{newsite.SetOutputName(i,oldsite.GetOutputName(i),newname);}

			for(int i=0;i<4;i++)
			{newsite.SetOutputTPName(i,oldsite.GetOutputTPName(i),newname);}

			for(int i=0;i<4;i++)
			{newsite.SetOutputRName(i,oldsite.GetOutputRName(i),newname);}

			for(int i=0;i<4;i++)
			{newsite.SetTempSensorName(i,oldsite.GetTempSensorName(i),newname);}

			for(int i=0;i<40;i++)
			{newsite.SetOutputRestriction(i,oldsite.GetOutputRestriction(i,GetSiteName(siteid)),newname);}

			for(int i=0;i<4;i++)
			{newsite.SetAllowedZone(i,oldsite.GetZoneAllow(i),newname);}

			// clear settings of previous site
			oldsite.SetSettingsEmpty(GetSiteName(siteid));
			// replace old name with new name in array
			sitesNames.set(siteid, newname);
			SharedPreferences.Editor editor = apContext.getSharedPreferences("PRILEDOR_NEW",0).edit();
			editor.putString("siteName"+String.valueOf(siteid),newname);
			// commit new name
			editor.commit();
		}
	}
	
	// get/set input name
	public String SetInputName(int id,String newname){return sites.get(currentSiteId).SetInputName(id,newname,sitesNames.get(currentSiteId));}
	public String GetInputName(int id){return sites.get(currentSiteId).GetInputName(id);}
	public String SetInputName(int siteid,int id,String newname){return sites.get(siteid).SetInputName(id,newname,sitesNames.get(siteid));}
	public String GetInputName(int siteid,int id){return sites.get(siteid).GetInputName(id);}
	// get/set output name
	public String SetOutputName(int id,String newname){return sites.get(currentSiteId).SetOutputName(id, newname, sitesNames.get(currentSiteId));}
	public String GetOutputName(int id) {return sites.get(currentSiteId).GetOutputName(id);}
	public String SetOutputName(int siteid,int id,String newname){return sites.get(siteid).SetOutputName(id, newname, sitesNames.get(siteid));}
	public String GetOutputName(int siteid,int id) {return sites.get(siteid).GetOutputName(id);}
	// get/set transistor name
	public String SetOutputTPName(int id,String newname){return sites.get(currentSiteId).SetOutputTPName(id, newname,sitesNames.get(currentSiteId));}
	public String GetOutputTPName(int id) {return sites.get(currentSiteId).GetOutputTPName(id);}
	public String SetOutputTPName(int siteid,int id,String newname){return sites.get(siteid).SetOutputTPName(id, newname,sitesNames.get(siteid));}
	public String GetOutputTPName(int siteid,int id) {return sites.get(siteid).GetOutputTPName(id);}
	// get/set relay names
	public String SetOutputRName(int id,String newname){return sites.get(currentSiteId).SetOutputRName(id, newname, sitesNames.get(currentSiteId));}
	public String GetOutputRName(int id){return sites.get(currentSiteId).GetOutputRName(id);}
	public String SetOutputRName(int siteid,int id,String newname){return sites.get(siteid).SetOutputRName(id, newname, sitesNames.get(siteid));}
	public String GetOutputRName(int siteid,int id){return sites.get(siteid).GetOutputRName(id);}
	// get/set Local temperature sensor name
	public String SetTempSensorName(int id,String newname){return sites.get(currentSiteId).SetTempSensorName(id, newname, sitesNames.get(currentSiteId));}
	public String GetTempSensorName(int id){return sites.get(currentSiteId).GetTempSensorName(id);}
	public String SetTempSensorName(int siteid,int id,String newname){return sites.get(siteid).SetTempSensorName(id, newname, sitesNames.get(siteid));}
	public String GetTempSensorName(int siteid,int id){return sites.get(siteid).GetTempSensorName(id);}
	// get/set zone name
	public String SetZoneName(int id,String newname){return sites.get(currentSiteId).SetZoneName(id, newname, sitesNames.get(currentSiteId));}
	public String GetZoneName(int id){return sites.get(currentSiteId).GetZoneName(id);}
	public String SetZoneName(int siteid,int id,String newname){return sites.get(siteid).SetZoneName(id, newname, sitesNames.get(siteid));}
	public String GetZoneName(int siteid,int id){return sites.get(siteid).GetZoneName(id);}
	// get/set Ussd code 1
	public String SetUssd1Code(String ussdcode){return sites.get(currentSiteId).SetUssd1(ussdcode,sitesNames.get(currentSiteId));}
	public String SetUssd1Code(int siteid,String ussdcode){return sites.get(siteid).SetUssd1(ussdcode,sitesNames.get(siteid));}
	public String GetUssd1Code(){return sites.get(currentSiteId).GetUssd1();}
	public String GetUssd1Code(int siteid){return sites.get(siteid).GetUssd1();}
	// get/set Ussd code 2
	public String SetUssd2Code(String ussdcode){return sites.get(currentSiteId).SetUssd2(ussdcode,sitesNames.get(currentSiteId));}
	public String SetUssd2Code(int siteid,String ussdcode){return sites.get(siteid).SetUssd2(ussdcode,sitesNames.get(siteid));}
	public String GetUssd2Code(){return sites.get(currentSiteId).GetUssd2();}
	public String GetUssd2Code(int siteid){return sites.get(siteid).GetUssd2();}
	// get/set SMS output restriction
	public boolean SetOutputSmsRestrict(int outputId, boolean outputRestrict){return sites.get(currentSiteId).SetOutputRestriction(outputId, outputRestrict,sitesNames.get(currentSiteId));}
	public boolean SetOutputSmsRestrict(int siteid,int outputId, boolean outputRestrict){return sites.get(siteid).SetOutputRestriction(outputId, outputRestrict,sitesNames.get(siteid));}
	public boolean GetOutputSmsRestrict(int id){return sites.get(currentSiteId).GetOutputRestriction(id,sitesNames.get(currentSiteId));}
	// get/set input visibility
	public boolean SetInputVisibilyty(int inputid,boolean value){return sites.get(currentSiteId).SetInputVisibilty(inputid,value,sitesNames.get(currentSiteId));}
	public boolean SetInputVisibilyty(int siteid,int inputid,boolean value){return sites.get(siteid).SetInputVisibilty(inputid,value,sitesNames.get(siteid));}
	public boolean GetInputVisibilyty(int inputid){return sites.get(currentSiteId).GetInputVisibility(inputid);}
	// get/set output visibility
	public boolean SetOutputVisibilyty(int outputId, boolean outputVisibility){return sites.get(currentSiteId).SetOutputVisibilty(outputId, outputVisibility,sitesNames.get(currentSiteId));}
	public boolean SetOutputVisibilyty(int siteid,int outputId, boolean outputVisibility){return sites.get(siteid).SetOutputVisibilty(outputId, outputVisibility,sitesNames.get(siteid));}
	public boolean GetOutputVisibilyty(int id){return sites.get(currentSiteId).GetOutputVisibility(id);}
	// get/set zone allowance
	public boolean SetZoneAllow(int id,boolean value){return sites.get(currentSiteId).SetAllowedZone(id, value, sitesNames.get(currentSiteId));}
	public boolean SetZoneAllow(int siteid,int id,boolean value){return sites.get(siteid).SetAllowedZone(id, value, sitesNames.get(siteid));}
	public boolean GetZoneAllow(int id){return sites.get(currentSiteId).GetZoneAllow(id);}
	// get/set return all Th for temperature
	public float SetTempTh(int siteid,int i, float value){return sites.get(siteid).SetThresHold(i, value,sitesNames.get(siteid));}
	public float GetTempTh(int i){return sites.get(currentSiteId).GetTempTh(i);}
	// get/set return all Th for temperature
	public int SetTempThI(int siteid,int i, int value){return sites.get(siteid).SetThresHoldI(i, value,sitesNames.get(siteid));}
	public int GetTempThI(int i){return sites.get(currentSiteId).GetTempThI(i);}
	// get/set comparable, int value, analog module
	public int SetAnalogTh(int siteid,int i, int value){return sites.get(siteid).SetAnalogThreshold(i, value,sitesNames.get(siteid));}
	public float SetAnalogTh(int siteid,int i, float value){return sites.get(siteid).SetAnalogThreshold(i, value,sitesNames.get(siteid));}
	public int GetAnalogTh(int i){return sites.get(currentSiteId).GetAnalogTh(i);}
	public float GetAnalogThf(int i){return sites.get(currentSiteId).GetAnalogThf(i);}
	// get/set Neo enabled
	public boolean SetNeoEn(boolean value){return sites.get(currentSiteId).SetNeoEN(value,sitesNames.get(currentSiteId));}
	public boolean SetNeoEn(int siteid,boolean value){return sites.get(siteid).SetNeoEN(value,sitesNames.get(siteid));}
	public boolean GetNeoEn(){return sites.get(currentSiteId).GetNeoEN();}
	// get/set show T1A
	public boolean SetShowT1A(boolean value){return sites.get(currentSiteId).SetShowT1A(value,sitesNames.get(currentSiteId));}
	public boolean SetShowT1A(int siteid,boolean value){return sites.get(siteid).SetShowT1A(value,sitesNames.get(siteid));}
	public boolean GetShowT1A(){return sites.get(currentSiteId).GetShowT1A();}
	// get/set show T1B
	public boolean SetShowT1B(boolean value){return sites.get(currentSiteId).SetShowT1B(value,sitesNames.get(currentSiteId));}
	public boolean SetShowT1B(int siteid,boolean value){return sites.get(siteid).SetShowT1B(value,sitesNames.get(siteid));}
	public boolean GetShowT1B(){return sites.get(currentSiteId).GetShowT1B();}
	// get/set show A1A
	public boolean SetShowA1A(boolean value){return sites.get(currentSiteId).SetShowA1A(value,sitesNames.get(currentSiteId));}
	public boolean SetShowA1A(int siteid,boolean value){return sites.get(siteid).SetShowA1A(value,sitesNames.get(siteid));}
	public boolean GetShowA1A(){return sites.get(currentSiteId).GetShowA1A();}
	// get/set show A1B
	public boolean SetShowA1B(boolean value){return sites.get(currentSiteId).SetShowA1B(value,sitesNames.get(currentSiteId));}
	public boolean SetShowA1B(int siteid,boolean value){return sites.get(siteid).SetShowA1B(value,sitesNames.get(siteid));}
	public boolean GetShowA1B(){return sites.get(currentSiteId).GetShowA1B();}
	// get/set show A2A
	public boolean SetShowA2A(boolean value){return sites.get(currentSiteId).SetShowA2A(value,sitesNames.get(currentSiteId));}
	public boolean SetShowA2A(int siteid,boolean value){return sites.get(siteid).SetShowA2A(value,sitesNames.get(siteid));}
	public boolean GetShowA2A(){return sites.get(currentSiteId).GetShowA2A();}
	// get/set show A2B
	public boolean SetShowA2B(boolean value){return sites.get(currentSiteId).SetShowA2B(value,sitesNames.get(currentSiteId));}
	public boolean SetShowA2B(int siteid,boolean value){return sites.get(siteid).SetShowA2B(value,sitesNames.get(siteid));}
	public boolean GetShowA2B(){return sites.get(currentSiteId).GetShowA2B();}
	// get/set show arm/disarm
	public boolean SetShowArmDisarm(boolean value){return sites.get(currentSiteId).SetShowArmDisarm(value,sitesNames.get(currentSiteId));}
	public boolean SetShowArmDisarm(int siteid,boolean value){return sites.get(siteid).SetShowArmDisarm(value,sitesNames.get(siteid));}
	public boolean GetShowArmDisarm(){return sites.get(currentSiteId).GetShowArmDisarm();}
	// get/set wrlreq enable/disable
	public boolean SetWrlreq(boolean setting){return sites.get(currentSiteId).SetSendWrlReq(setting,sitesNames.get(currentSiteId));}
	public boolean SetWrlreq(int siteid,boolean setting){return sites.get(siteid).SetSendWrlReq(setting,sitesNames.get(siteid));}
	public boolean GetWrlreq(){return sites.get(currentSiteId).GetSendWrlReq();}
	public boolean GetWrlreq(int siteid){return sites.get(siteid).GetSendWrlReq();}
	// get set for Expander config
	public String SetHardwareConfig(String value){return sites.get(currentSiteId).SetxOutputConfig(value,sitesNames.get(currentSiteId));}
	public String SetHardwareConfig(int siteid,String value){return sites.get(siteid).SetxOutputConfig(value,sitesNames.get(siteid));}
	public String GetxOutputConfig(){return sites.get(currentSiteId).GetxOutputConfig();}
	
}
