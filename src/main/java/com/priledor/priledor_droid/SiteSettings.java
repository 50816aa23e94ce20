/*
 * Keeps one site's panel configuration both in memory and in that site's private preferences file,
 * and seeds a DeviceModel from it. The constructor checks the settings_empty flag and either
 * builds defaults or loads each key. The load path also decodes the hardware string and copies SMS
 * permissions and temperature and analog thresholds into centrala. After that, each setter writes
 * one key to the file of the site it is given and mirrors the value into the matching field, so
 * getters can answer without touching storage. Callers need to pass the same site name that built
 * the instance, or the file and the fields drift apart.
 */
package com.priledor.priledor_droid;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

/**
 * Per-site settings for one panel, kept in a SharedPreferences file named "PRILEDOR_NEW" plus the
 * site name and mirrored in these fields. Every setter puts the key, updates the field and commits
 * synchronously. Getters read only the field unless noted.
 */
public class SiteSettings {
	
	/**
	 * Read from key hardwareType. It picks which DeviceModel is built and whether
	 * string2HardwareConfig decodes anything, so it must be set before that call.
	 */
	private int moduleType;
	private String phoneNumber;
	private String smsPassword;
	/**
	 * The name arrays hold 48 inputs, 40 outputs, 4 TP, 4 R and 4 zones. Setters and getters index
	 * them directly, so an index outside these sizes throws ArrayIndexOutOfBoundsException.
	 */
	private String [] inputsNames;
	private String [] outputsNames;
	private String [] tpOutputsNames;
	private String [] rOutputNames;
	private String [] tempSensorNames;
	private String [] zonesNames;
	
	/**
	 * Built once in the constructor from moduleType. Later calls to SetModuleType, SetThresHoldI,
	 * SetAnalogThreshold or SetOutputRestriction change only this class's fields and keys, not
	 * this object.
	 */
	public DeviceModel centrala;
	
	private String Ussd1;
	private String Ussd2;
	/**
	 * Digit string decoded by string2HardwareConfig: each of positions 0 to 11 sets one presence
	 * flag below when it holds '1'.
	 */
	private String xOutputConfig;
	private boolean[] allowedOutputSterring; //sms restriction
	private boolean[]  visibleInputs;   //what inputs to say
	private boolean[]  visibleOutputs;	//what outputs to say
	private boolean[]  allowedZones;	//which zones should be armed/disarmed
	/**
	 * Sized 12, but the constructor loads only indexes 0 to 7 from keys thresholdsTemp0 to
	 * thresholdsTemp7. Values stored at 8 to 11 stay in the file but come back as 0 after the next
	 * load.
	 */
	private float [] thresholdsTemp; //temperature thresholds local version
	/**
	 * Int analog thresholds. The load path reads only indexes 0 to 3 and hands 0 and 1 to centrala
	 * as analogH and analogL.
	 */
	private int[] thresholdsAnalog;
	/**
	 * Float variant with its own key prefix, thresholdsAnalogf; all 8 slots are loaded on both
	 * paths.
	 */
	private float[] thresholdsAnalogf;
	/**
	 * Integer temperature thresholds. Indexes 0 to 3 map in order to centrala's tempH1, tempL1,
	 * tempH2 and tempL2.
	 */
	private int[] thresholdsTempInteger;
	
	//hardware configuration, parsed from xOutputConfig:
	public boolean hardwareTP1Presence;
	public boolean hardwareTP2Presence;
	public boolean hardwareTP3Presence;
	public boolean hardwareTP4Presence;
	public boolean hardwareEXP8Presence;
	public boolean hardwarePSREcoPresence;
	public boolean hardwarePrsRfPresence;
	public boolean hardwareRF4Presence;
	public boolean hardwareAPAreoPresence;
	public boolean hardwareVARPresence;
	public boolean hardwareVSRPresence;
	public boolean hardwareFGRPresence;
	Context appContext;
	private boolean settingsEmpty; //true for the first time after fresh install
	/**
	 * The six flags showT1A to showA2B are never read by the constructor. Their getters return
	 * false until the matching setter runs on this instance, even if a value was stored earlier.
	 */
	private boolean showT1A;
	private boolean showT1B;
	private boolean showA1A;
	private boolean showA1B;
	private boolean showA2A;
	private boolean showA2B;
	private boolean showArmDisarmBasic;
	private boolean neoEn;
	private boolean wrlreq;
	private String siteName;
	
	/**
	 * Opens the preferences file for site_name and takes one of two paths. On first run it fills
	 * defaults and writes a minimal record; otherwise it loads every key, using the same defaults
	 * as fallbacks. Only the load path calls string2HardwareConfig and copies values into
	 * centrala. On first run the hardware flags therefore stay false, and centrala keeps what
	 * DeviceModel's own constructor set.
	 */
	public SiteSettings(Context context,String site_name) {
		appContext=context;
		// Mode 0 is Context.MODE_PRIVATE. The file name is the fixed prefix followed by the site
		// name, so each site has its own file.
		SharedPreferences settings=appContext.getSharedPreferences("PRILEDOR_NEW"+site_name,0);
		// A missing key counts as empty, which sends a fresh install, or a file wiped by
		// SetSettingsEmpty, down the default path.
		settingsEmpty=settings.getBoolean("settings_empty", true);
		siteName=site_name;
		if(settingsEmpty){
			//init some sane values
			moduleType=ModuleTypes.Optima;
			centrala=new DeviceModel(ModuleTypes.Optima,"SiteSettings,constructor empty");
			
			phoneNumber="";
			smsPassword="";
			// Cleared in memory right away; saveSettingsToShared persists it at the end of this
			// branch.
			settingsEmpty=false;
			showArmDisarmBasic=true;
			//names
			inputsNames=new String[48];
			for(int i=0;i<48;i++)
				inputsNames[i]="IN"+String.valueOf(i+1);
			
			outputsNames=new String[40];
			for(int i=0;i<40;i++)
				outputsNames[i]="OUT"+String.valueOf(i+1);
			
			tpOutputsNames=new String[4];
			for(int i=0;i<4;i++)
				tpOutputsNames[i]="TP"+String.valueOf(i+1);
			
			rOutputNames=new String[4];
			for(int i=0;i<4;i++)
				rOutputNames[i]="R"+String.valueOf(i+1);
			
			// Only slots 0 to 5 and 16 to 23 get names. The rest stay null, and GetTempSensorName
			// returns null for them.
			tempSensorNames=new String[38];
			for(int i=0;i<6;i++){
				tempSensorNames[i]="Sensor "+String.valueOf(i+1);
				
				// Slot 4 first receives "Sensor 5" and is then overwritten with "AI7"; slot 5
				// likewise ends as "AI8".
				if((i==4))
					tempSensorNames[i]="AI7";
				
				if((i==5))
					tempSensorNames[i]="AI8";
			}	
			// These names use i, not i+1, so slot 16 is "Sensor 16" and slot 23 is "Sensor 23".
			for(int i=16;i<24;i++)
				tempSensorNames[i]="Sensor "+String.valueOf(i);
			
			//Debug print
			
			for(int i=0;i<6;i++)
				Log.d("tempSensorNames",tempSensorNames[i]);		
			
			zonesNames=new String[4];
			for(int i=0;i<4;i++)
				zonesNames[i]="Strefa"+String.valueOf(i+1);
			
			Ussd1=new String();
			Ussd1="";
			
			Ussd2=new String();
			Ussd2="";
			
			xOutputConfig=new String();
			// When decoded for Neo or NeoGsm, this default marks TP1 to TP4 and RF4 present and
			// every other device absent. Characters 12 to 16 are never read.
			xOutputConfig="11110001000000000";
			wrlreq=false;
			allowedOutputSterring=new boolean[40];
			for(int i=0;i<40;i++)
				allowedOutputSterring[i]=true;
			
			visibleInputs=new boolean[48];
			for(int i=0;i<48;i++)
				visibleInputs[i]=true;
			
			visibleOutputs=new boolean[40];
			for(int i=0;i<40;i++)
				visibleOutputs[i]=true;
			
			allowedZones=new boolean[4];
			for(int i=0;i<4;i++)
				allowedZones[i]=true;
			
			// On first run the file holds none of these keys yet, so these reads return the same
			// true defaults set just above. An exception part way through leaves the rest of the
			// array being filled at false.
			try{
			visibleInputs=new boolean[48];
			for(int i=0;i<48;i++)
				visibleInputs[i]=settings.getBoolean("visibleInputs"+String.valueOf(i), true);
			visibleOutputs=new boolean[40];
			for(int i=0;i<40;i++)
				visibleOutputs[i]=settings.getBoolean("visibleOutput"+String.valueOf(i), true);
			allowedZones=new boolean[4];
			for(int i=0;i<4;i++)
				allowedZones[i]=settings.getBoolean("allowedZones"+String.valueOf(i), true);
			}
			catch(Exception ex){
				
			}	
			// Any exception here is swallowed, leaving the remaining slots at zero.
			try{
			thresholdsTemp=new float[12];
			for(int i=0;i<8;i++)
				thresholdsTemp[i]=settings.getFloat("thresholdsTemp"+String.valueOf(i), 0);
			thresholdsAnalog=new int[8];
			for(int i=0;i<8;i++)
				thresholdsAnalog[i]=settings.getInt("thresholdsAnalog"+String.valueOf(i), 0);
			thresholdsAnalogf=new float[8];
			for(int i=0;i<8;i++)
				thresholdsAnalogf[i]=settings.getFloat("thresholdsAnalogf"+String.valueOf(i), 0.0f);
			thresholdsTempInteger=new int[12];
			for(int i=0;i<4;i++)
				thresholdsTempInteger[i]=settings.getInt("thresholdsTempInteger"+String.valueOf(i), 0);
			}
			catch(Exception ex){
				
			}	
			// Only the module type, the phone number, the SMS password and settings_empty=false
			// reach storage here.
			// Names, flags and thresholds stay in memory, and the next load rebuilds them from the
			// fallback values in the else branch.
			saveSettingsToShared();
		}//settingsEmpty
		else{
			// 3 is the fallback module type when hardwareType was never stored. It is read first
			// because DeviceModel and string2HardwareConfig both depend on it.
			moduleType=settings.getInt("hardwareType", 3);
			phoneNumber=settings.getString("phoneNumber", "");
			smsPassword=settings.getString("smsPassword", "");
			centrala=new DeviceModel(moduleType,"SiteSettings,constructor");
			inputsNames=new String[48];
			for(int i=0;i<48;i++)
				inputsNames[i]=settings.getString("inName"+String.valueOf(i),"IN"+String.valueOf(i+1));
			
			outputsNames=new String[40];
			for(int i=0;i<40;i++)
				outputsNames[i]=settings.getString("outName"+String.valueOf(i),"OUT"+String.valueOf(i+1));
			
			tpOutputsNames=new String[4];
			for(int i=0;i<4;i++)
				tpOutputsNames[i]=settings.getString("outTPName"+String.valueOf(i),"TP"+String.valueOf(i+1));
			
			rOutputNames=new String[4];
			for(int i=0;i<4;i++)
				rOutputNames[i]=settings.getString("outRName"+String.valueOf(i),"R"+String.valueOf(i+1));
			
			// Filled at the same slots as on first run, 0 to 5 and 16 to 23, with the same
			// fallback names; the stored key is tSName plus the slot index.
			tempSensorNames=new String[36];
			for(int i=0;i<6;i++){//6 obsługiwane sensory
				tempSensorNames[i]=settings.getString("tSName"+String.valueOf(i),"Sensor "+String.valueOf(i+1));
				
				// For slots 4 and 5 the key is read twice. A stored name wins both times, and only
				// when none exists does the fallback become AI7 or AI8.
				if((i==4))
					tempSensorNames[i]=settings.getString("tSName"+String.valueOf(i),"AI7");
				
				if((i==5))
					tempSensorNames[i]=settings.getString("tSName"+String.valueOf(i),"AI8");
				}	
			for(int i=16;i<24;i++)
				tempSensorNames[i]=settings.getString("tSName"+String.valueOf(i),"Sensor "+String.valueOf(i));
			
			zonesNames=new String[4];
			for(int i=0;i<4;i++)
				zonesNames[i]=settings.getString("zoneName"+String.valueOf(i),"Strefa"+String.valueOf(i+1));
			
			Ussd1=new String();
			Ussd1=settings.getString("ussd1", "");
			
			Ussd2=new String();
			Ussd2=settings.getString("ussd2", "");
			
			neoEn=settings.getBoolean("neoEn", false);
			wrlreq=settings.getBoolean("wrlreq", false);
			showArmDisarmBasic=settings.getBoolean("BasicARMDISARM", true);
			
			xOutputConfig=new String();
			// Decoding must follow the moduleType read, since string2HardwareConfig switches on
			// it.
			xOutputConfig=settings.getString("xOutputConfig", "11110001000000000");
			string2HardwareConfig();
		
			allowedOutputSterring=new boolean[40];
			
			// Each of the 40 flags defaults to allowed. Only the first centrala.outputsCount flags
			// are copied into centrala.smsAllowedOutputs, so a model with fewer outputs ignores
			// the rest.
			for(int i=0;i<40;i++){
				allowedOutputSterring[i]=settings.getBoolean("smsAllowedOutput"+String.valueOf(i), true);
				if(i<centrala.outputsCount)
					centrala.smsAllowedOutputs[i]=allowedOutputSterring[i];
				
			}
			// A failure in these reads is swallowed, leaving later slots of the array being filled
			// at false rather than true.
			try{
				visibleInputs=new boolean[48];
			for(int i=0;i<48;i++)
				visibleInputs[i]=settings.getBoolean("visibleInputs"+String.valueOf(i), true);
			
			
			visibleOutputs=new boolean[40];
			for(int i=0;i<40;i++)
				visibleOutputs[i]=settings.getBoolean("visibleOutput"+String.valueOf(i), true);
			
			allowedZones=new boolean[4];
			for(int i=0;i<4;i++)
				allowedZones[i]=settings.getBoolean("allowedZones"+String.valueOf(i), true);
			}
			catch(Exception ex){
				
			}	
			try{
			thresholdsTemp=new float[12];
			for(int i=0;i<8;i++)
				thresholdsTemp[i]=settings.getFloat("thresholdsTemp"+String.valueOf(i), 0);
			thresholdsAnalog=new int[8];
			// Only 4 of the 8 slots are loaded; slots 4 to 7 stay 0.
			for(int i=0;i<4;i++)
				thresholdsAnalog[i]=settings.getInt("thresholdsAnalog"+String.valueOf(i), 0);
			// centrala must already exist, so this copy cannot move above its construction. If an
			// earlier read in this try threw, these assignments are skipped and centrala keeps its
			// own values.
			centrala.analogH=thresholdsAnalog[0];
			centrala.analogL=thresholdsAnalog[1];
			thresholdsTempInteger=new int[12];
			for(int i=0;i<4;i++)
				thresholdsTempInteger[i]=settings.getInt("thresholdsTempInteger"+String.valueOf(i), 333);
			centrala.tempH1=thresholdsTempInteger[0];
			centrala.tempL1=thresholdsTempInteger[1];
			centrala.tempH2=thresholdsTempInteger[2];
			centrala.tempL2=thresholdsTempInteger[3];
			
			Log.d("centrala temp1H init", String.valueOf(centrala.tempH1));
			}
			catch(Exception ex){
				
			}	
			// Read outside any try, so a wrong-typed stored value here makes getFloat throw
			// ClassCastException out of the constructor.
			thresholdsAnalogf=new float[8];
			for(int i=0;i<8;i++)
				thresholdsAnalogf[i]=settings.getFloat("thresholdsAnalogf"+String.valueOf(i), 0.0f);
			
			
		}//else in settings empty	
	}
	
	/**
	 * Each setter commits on its own, and settings_empty=false goes last. If the process stops
	 * before that final commit, the next construction still takes the first-run path and rewrites
	 * these keys.
	 */
	private void saveSettingsToShared(){
		SetModuleType(moduleType,siteName);
		SetPhoneNumber(phoneNumber,siteName);
		SetSmsPassword(smsPassword,siteName);
		SetSettingsNotEmpty(siteName);
	}
	public void SetSettingsNotEmpty(String site){
		SharedPreferences shared=appContext.getSharedPreferences("PRILEDOR_NEW"+site,0);
		SharedPreferences.Editor editor=shared.edit();
		editor.putBoolean("settings_empty", false);
		// commit writes synchronously and returns false on failure. That result is ignored here,
		// as in every setter, so the field changes either way.
		editor.commit();
		settingsEmpty=false;
	}
	
	/**
	 * Removes every key in the site's file, not just the flag, while the in-memory fields keep
	 * their values. The next SiteSettings for this site takes the first-run path.
	 */
	public void SetSettingsEmpty(String site){
		SharedPreferences shared=appContext.getSharedPreferences("PRILEDOR_NEW"+site,0);
		SharedPreferences.Editor editor=shared.edit();
		editor.clear();
		settingsEmpty=true;
		editor.commit();
	}
	
	/**
	 * Writes the type but neither rebuilds centrala nor reruns string2HardwareConfig. Decoding
	 * follows the new type only after SetxOutputConfig or on the next construction.
	 */
	public int SetModuleType(int type,String site){
		SharedPreferences shared=appContext.getSharedPreferences("PRILEDOR_NEW"+site,0);
		SharedPreferences.Editor editor=shared.edit();
		editor.putInt("hardwareType", type);
		moduleType=type;
		editor.commit();
		return moduleType;
	}
	public int GetModuleType(){
		return moduleType;
	}
	
	public String SetPhoneNumber(String number,String site){
		SharedPreferences shared=appContext.getSharedPreferences("PRILEDOR_NEW"+site,0);
		SharedPreferences.Editor editor=shared.edit();
		editor.putString("phoneNumber", number);
		phoneNumber=number;
		editor.commit();
		return phoneNumber;
	}
	
	public String GetPhoneNumber(){
		return phoneNumber;
	}
	
	public String SetSmsPassword(String passwordSms,String site){
		SharedPreferences shared=appContext.getSharedPreferences("PRILEDOR_NEW"+site,0);
		SharedPreferences.Editor editor=shared.edit();
		editor.putString("smsPassword", passwordSms);
		smsPassword=passwordSms;
		editor.commit();
		return smsPassword;
	}
	
	public String GetSmsPassword(){
		return smsPassword;
	}
	
	/**
	 * The key is put before the array write, so an out-of-range index throws before commit and
	 * leaves both the file and the field unchanged. The other indexed setters below follow the
	 * same order.
	 */
	public String SetInputName(int index,String inputName,String site){
		SharedPreferences shared=appContext.getSharedPreferences("PRILEDOR_NEW"+site,0);
		SharedPreferences.Editor editor=shared.edit();
		editor.putString("inName"+String.valueOf(index), inputName);
		inputsNames[index]=inputName;
		editor.commit();
		return 	inputName;
	}
	
	public String GetInputName(int index){
		return inputsNames[index];
	}

	public String SetOutputName(int index,String outputName,String site){
		SharedPreferences shared=appContext.getSharedPreferences("PRILEDOR_NEW"+site,0);
		SharedPreferences.Editor editor=shared.edit();
		editor.putString("outName"+String.valueOf(index), outputName);
		outputsNames[index]=outputName;
		editor.commit();
		return 	outputName;
	}
	
	public String GetOutputName(int index){
		return outputsNames[index];
	}
	
	public String SetOutputTPName(int index,String outputName,String site){
		SharedPreferences shared=appContext.getSharedPreferences("PRILEDOR_NEW"+site,0);
		SharedPreferences.Editor editor=shared.edit();
		editor.putString("outTPName"+String.valueOf(index), outputName);
		tpOutputsNames[index]=outputName;
		editor.commit();
		return 	outputName;
	}
	
	public String GetOutputTPName(int index){
		return tpOutputsNames[index];
	}
	
	public String SetOutputRName(int index,String outputName,String site){
		SharedPreferences shared=appContext.getSharedPreferences("PRILEDOR_NEW"+site,0);
		SharedPreferences.Editor editor=shared.edit();
		editor.putString("outRName"+String.valueOf(index), outputName);
		rOutputNames[index]=outputName;
		editor.commit();
		return 	outputName;
	}
	
	public String GetOutputRName(int index){
		return rOutputNames[index];
	}
	
	/**
	 * Any index within the current array is accepted, but the constructor reads back only slots 0
	 * to 5 and 16 to 23. Names stored at other slots are lost from memory after a reload.
	 */
	public String SetTempSensorName(int index,String sensorName,String site){
		SharedPreferences shared=appContext.getSharedPreferences("PRILEDOR_NEW"+site,0);
		SharedPreferences.Editor editor=shared.edit();
		editor.putString("tSName"+String.valueOf(index), sensorName);
		tempSensorNames[index]=sensorName;
		editor.commit();
		return 	sensorName;
	}

	public String GetTempSensorName(int index){
		return 	tempSensorNames[index];
	}
	
	public String SetZoneName(int index,String zoneName,String site){
		SharedPreferences shared=appContext.getSharedPreferences("PRILEDOR_NEW"+site,0);
		SharedPreferences.Editor editor=shared.edit();
		editor.putString("zoneName"+String.valueOf(index), zoneName);
		zonesNames[index]=zoneName;
		editor.commit();
		return 	zoneName;
	}
	
	public String GetZoneName(int index){
		return 	zonesNames[index];
	}

	public String SetUssd1(String ussd,String site){
		SharedPreferences shared=appContext.getSharedPreferences("PRILEDOR_NEW"+site,0);
		SharedPreferences.Editor editor=shared.edit();
		editor.putString("ussd1",ussd);
		Ussd1=ussd;
		editor.commit();
		return 	ussd;
	}
	public String GetUssd1(){
		return 	Ussd1;
	}	
	
	public String SetUssd2(String ussd,String site){
		SharedPreferences shared=appContext.getSharedPreferences("PRILEDOR_NEW"+site,0);
		SharedPreferences.Editor editor=shared.edit();
		editor.putString("ussd2",ussd);
		Ussd2=ussd;
		editor.commit();
		return 	ussd;
	}	
	
	public String GetUssd2(){
		return 	Ussd2;
	}	
	
	/**
	 * The field is replaced and decoded before commit. For Neo or NeoGsm, a string shorter than 12
	 * characters makes charAt throw after the field changed, so memory holds the new string while
	 * the file keeps the old one.
	 */
	public String SetxOutputConfig(String xouputs,String site){
		SharedPreferences shared=appContext.getSharedPreferences("PRILEDOR_NEW"+site,0);
		SharedPreferences.Editor editor=shared.edit();
		editor.putString("xOutputConfig", xouputs);
		xOutputConfig=xouputs;
		string2HardwareConfig();
		editor.commit();
		return 	xouputs;
	}
	public String GetxOutputConfig(){
		return 	xOutputConfig;
	}	
	
	/**
	 * Only Neo and NeoGsm decode the string; for any other type the presence flags keep whatever
	 * they held, false on a fresh instance. A position counts as present only when its character
	 * is exactly '1', so '0', '2' or a space all mean absent.
	 */
	public void string2HardwareConfig(){
		switch(moduleType){
		case ModuleTypes.Neo:
		case ModuleTypes.NeoGsm:
			if(xOutputConfig.charAt(0)=='1'){
				hardwareTP1Presence=true;
			}else{
				hardwareTP1Presence=false;
			}
			if(xOutputConfig.charAt(1)=='1'){
				hardwareTP2Presence=true;
			}else{
				hardwareTP2Presence=false;
			}
			if(xOutputConfig.charAt(2)=='1'){
				hardwareTP3Presence=true;
			}else{
				hardwareTP3Presence=false;
			}
			if(xOutputConfig.charAt(3)=='1'){
				hardwareTP4Presence=true;
			}else{
				hardwareTP4Presence=false;
			}
			if(xOutputConfig.charAt(4)=='1'){
				hardwareEXP8Presence=true;
			}else{
				hardwareEXP8Presence=false;
			}
			if(xOutputConfig.charAt(5)=='1'){
				hardwarePSREcoPresence=true;
			}else{
				hardwarePSREcoPresence=false;
			}
			if(xOutputConfig.charAt(6)=='1'){
				hardwarePrsRfPresence=true;
			}else{
				hardwarePrsRfPresence=false;
			}
			if(xOutputConfig.charAt(7)=='1'){
				hardwareRF4Presence=true;
			}else{
				hardwareRF4Presence=false;
			}
			if(xOutputConfig.charAt(8)=='1'){
				hardwareAPAreoPresence=true;
			}else{
				hardwareAPAreoPresence=false;
			}
			if(xOutputConfig.charAt(9)=='1'){
				hardwareVARPresence=true;
			}else{
				hardwareVARPresence=false;
			}
			if(xOutputConfig.charAt(10)=='1'){
				hardwareVSRPresence=true;
			}else{
				hardwareVSRPresence=false;
			}
			if(xOutputConfig.charAt(11)=='1'){
				hardwareFGRPresence=true;
			}else{
				hardwareFGRPresence=false;
			}
			break;//P3
		}//switch
		
	}
	/**
	 * The boolean is stored as the smsAllowedOutput flag, where true means allowed, matching the
	 * constructor default. centrala.smsAllowedOutputs is not updated here.
	 */
	public boolean SetOutputRestriction(int index,boolean restricted,String site){
		SharedPreferences shared=appContext.getSharedPreferences("PRILEDOR_NEW"+site,0);
		SharedPreferences.Editor editor=shared.edit();
		editor.putBoolean("smsAllowedOutput"+String.valueOf(index), restricted);
		allowedOutputSterring[index]=restricted;
		editor.commit();
		return 	restricted;
	}
	/**
	 * Unlike the other getters, this rereads all 40 flags from the given site's file into the
	 * array before answering, so it reflects storage even if the field drifted.
	 */
	public boolean GetOutputRestriction(int index,String site){
		SharedPreferences shared=appContext.getSharedPreferences("PRILEDOR_NEW"+site,0);
		for(int i=0;i<40;i++)
		allowedOutputSterring[i]=shared.getBoolean("smsAllowedOutput"+String.valueOf(i),true);
		return 	allowedOutputSterring[index];
	}
	
	public boolean SetInputVisibilty(int index,boolean visible,String site){
		SharedPreferences shared=appContext.getSharedPreferences("PRILEDOR_NEW"+site,0);
		SharedPreferences.Editor editor=shared.edit();
		editor.putBoolean("visibleInputs"+String.valueOf(index), visible);
		visibleInputs[index]=visible;
		editor.commit();
		return 	visible;
	}
	public boolean GetInputVisibility(int index){
		return 	visibleInputs[index];
	}
	
	public boolean SetOutputVisibilty(int index,boolean visible,String site){
		SharedPreferences shared=appContext.getSharedPreferences("PRILEDOR_NEW"+site,0);
		SharedPreferences.Editor editor=shared.edit();
		editor.putBoolean("visibleOutput"+String.valueOf(index), visible);
		visibleOutputs[index]=visible;
		editor.commit();
		return 	visible;
	}
	public boolean GetOutputVisibility(int index){
		return 	visibleOutputs[index];
	}
	
	public boolean SetAllowedZone(int index,boolean allowed,String site){
		SharedPreferences shared=appContext.getSharedPreferences("PRILEDOR_NEW"+site,0);
		SharedPreferences.Editor editor=shared.edit();
		editor.putBoolean("allowedZones"+String.valueOf(index), allowed);
		allowedZones[index]=allowed;
		editor.commit();
		return 	allowed;
	}
	public boolean GetZoneAllow(int index){
		return 	allowedZones[index];
	}
	
	/**
	 * Float temperature thresholds. centrala's temperature fields come from the integer array
	 * instead, so this call never reaches centrala.
	 */
	public float SetThresHold(int index,float th,String site){
		SharedPreferences shared=appContext.getSharedPreferences("PRILEDOR_NEW"+site,0);
		SharedPreferences.Editor editor=shared.edit();
		editor.putFloat("thresholdsTemp"+String.valueOf(index), th);
		thresholdsTemp[index]=th;
		editor.commit();
		return 	th;
	}
	public float GetTempTh(int index){
		return 	thresholdsTemp[index];
	}
	/**
	 * Indexes 0 to 3 are the slots the constructor later copies into centrala, but this call
	 * leaves centrala as it is until the next load.
	 */
	public int SetThresHoldI(int index,int th,String site){
		SharedPreferences shared=appContext.getSharedPreferences("PRILEDOR_NEW"+site,0);
		SharedPreferences.Editor editor=shared.edit();
		editor.putInt("thresholdsTempInteger"+String.valueOf(index), th);
		thresholdsTempInteger[index]=th;
		editor.commit();
		return 	th;
	}
	public int GetTempThI(int index){
		return 	thresholdsTempInteger[index];
	}
	/**
	 * Java picks this overload for an int argument. SetAnalogThreshold(0, 5, site) writes
	 * thresholdsAnalog0, while SetAnalogThreshold(0, 5f, site) goes to the float version and
	 * writes thresholdsAnalogf0.
	 */
	public int SetAnalogThreshold(int index,int th,String site){
		SharedPreferences shared=appContext.getSharedPreferences("PRILEDOR_NEW"+site,0);
		SharedPreferences.Editor editor=shared.edit();
		editor.putInt("thresholdsAnalog"+String.valueOf(index), th);
		thresholdsAnalog[index]=th;
		editor.commit();
		return 	th;
	}
	
	/**
	 * The float value lives under a separate key prefix, so it never overwrites the int value at
	 * the same index.
	 */
	public float SetAnalogThreshold(int index,float th,String site){
		SharedPreferences shared=appContext.getSharedPreferences("PRILEDOR_NEW"+site,0);
		SharedPreferences.Editor editor=shared.edit();
		editor.putFloat("thresholdsAnalogf"+String.valueOf(index), th);
		thresholdsAnalogf[index]=th;
		editor.commit();
		return 	th;
	}
	
	public int GetAnalogTh(int index){
		return 	thresholdsAnalog[index];
	}
	
	public float GetAnalogThf(int index){
		return 	thresholdsAnalogf[index];
	}
	
	public boolean SetShowT1A(boolean show,String site){
		SharedPreferences shared=appContext.getSharedPreferences("PRILEDOR_NEW"+site,0);
		SharedPreferences.Editor editor=shared.edit();
		editor.putBoolean("showT1A", show);
		showT1A=show;
		editor.commit();
		return 	showT1A;
	}
	public boolean GetShowT1A(){
		return 	showT1A;
	}	
	
	public boolean SetShowT1B(boolean show,String site){
		SharedPreferences shared=appContext.getSharedPreferences("PRILEDOR_NEW"+site,0);
		SharedPreferences.Editor editor=shared.edit();
		editor.putBoolean("showT1B", show);
		showT1B=show;
		editor.commit();
		return 	showT1B;
	}
	public boolean GetShowT1B(){
		return 	showT1B;
	}	
	
	public boolean SetShowA1A(boolean show,String site){
		SharedPreferences shared=appContext.getSharedPreferences("PRILEDOR_NEW"+site,0);
		SharedPreferences.Editor editor=shared.edit();
		editor.putBoolean("showA1A", show);
		showA1A=show;
		editor.commit();
		return 	showA1A;
	}
	public boolean GetShowA1A(){
		return 	showA1A;
	}	
	
	public boolean SetShowA1B(boolean show,String site){
		SharedPreferences shared=appContext.getSharedPreferences("PRILEDOR_NEW"+site,0);
		SharedPreferences.Editor editor=shared.edit();
		editor.putBoolean("showA1B", show);
		showA1B=show;
		editor.commit();
		return 	showA1B;
	}
	public boolean GetShowA1B(){
		return 	showA1B;
	}	
	public boolean SetShowA2A(boolean show,String site){
		SharedPreferences shared=appContext.getSharedPreferences("PRILEDOR_NEW"+site,0);
		SharedPreferences.Editor editor=shared.edit();
		editor.putBoolean("showA2A", show);
		showA2A=show;
		editor.commit();
		return 	showA2A;
	}
	public boolean GetShowA2A(){
		return 	showA2A;
	}	
	
	public boolean SetShowA2B(boolean show,String site){
		SharedPreferences shared=appContext.getSharedPreferences("PRILEDOR_NEW"+site,0);
		SharedPreferences.Editor editor=shared.edit();
		editor.putBoolean("showA2B", show);
		showA2B=show;
		editor.commit();
		return 	showA2B;
	}
	public boolean GetShowA2B(){
		return 	showA2B;
	}	
	
	/**
	 * Stored under neoEn and read back on load with false as the fallback. The first-run path
	 * never sets it, and unlike moduleType it does not affect string2HardwareConfig.
	 */
	public boolean SetNeoEN(boolean show,String site){
		SharedPreferences shared=appContext.getSharedPreferences("PRILEDOR_NEW"+site,0);
		SharedPreferences.Editor editor=shared.edit();
		editor.putBoolean("neoEn", show);
		neoEn=show;
		editor.commit();
		return 	neoEn;
	}
	
	public boolean GetNeoEN(){
		return 	neoEn;
	}	
	
	public boolean SetShowArmDisarm(boolean show,String site){
		SharedPreferences shared=appContext.getSharedPreferences("PRILEDOR_NEW"+site,0);
		SharedPreferences.Editor editor=shared.edit();
		editor.putBoolean("BasicARMDISARM", show);
		showArmDisarmBasic=show;
		editor.commit();
		return 	showArmDisarmBasic;
	}
	
	public boolean GetShowArmDisarm(){
		return 	showArmDisarmBasic;
	}	
	
	
	public boolean GetSendWrlReq(){
		return 	wrlreq;
	}	
	/**
	 * Stored under wrlreq, which the load path reads with false as fallback. The first-run path
	 * sets the field false without storing it.
	 */
	public boolean SetSendWrlReq(boolean set,String site){
		SharedPreferences shared=appContext.getSharedPreferences("PRILEDOR_NEW"+site,0);
		SharedPreferences.Editor editor=shared.edit();
		editor.putBoolean("wrlreq", set);
		wrlreq=set;
		editor.commit();
		return 	wrlreq;
	}
}
