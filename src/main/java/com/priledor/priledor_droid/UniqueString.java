/*
 * Holds string constants: the settings file name and a fixed identifier for each setting, grouped
 * as identification, licence, settings and visibility values. Changing a value changes what every
 * user of that constant refers to.
 */
package com.priledor.priledor_droid;

public final class UniqueString {

	// Main settings file
	public static final String PriledorDroidSettingsFileName = "PriledorDroid.settings";

	/*
	 * identifications
	 */
	public static final String settingsEmpty = "settings_empty";
	public static final String firstStart = "firstStart";
	public static final String PriledorDroidVersion = "PriledorDroidVersion";
	public static final String PriledorDroidVersionCode = "PriledorDroidVersionCode";
	public static final String siteName = "siteName";
	/**
	 * The value differs from the field name: licActive is "lActive", and likewise tempSensorName
	 * is "tSName" and visibleOutputs is "visibleOutput", so search by constant name rather than by
	 * string.
	 */
	public static final String licActive = "lActive";
	public static final String phoneNumber = "phoneNumber";
	public static final String smsPassword = "smsPassword";
	public static final String ussd1 = "ussd1";
	public static final String ussd2 = "ussd2";
	public static final String lastSiteId = "lastSiteId";
	/**
	 * Unlike most values here, this one is all lower case.
	 */
	public static final String sendSmsConfirmation = "sendsmsconfirmation";

	/*
	 * Licence
	 */
	public static final String priledorId = "PRILEDOR_NEW";
	public static final String licDate = "lDate";
	public static final String simId = "simId";

	/*
	 * settings
	 */
	public static final String protectPassword = "protectPassword";
	public static final String siteCount = "siteCount";
	public static final String inputName = "inName";
	public static final String outputName = "outName";
	public static final String outputRName = "outRName";
	public static final String outputTPName = "outTPName";
	public static final String allowedZones = "allowedZones";
	public static final String smsAllowedOutput = "smsAllowedOutput";
	public static final String thresHoldsTemp = "thresholdsTemp";
	public static final String thresHoldsAnalog = "thresholdsAnalog";
	public static final String thresHoldsAnalogf = "thresholdsAnalogf";
	public static final String thresHoldsTempInteger = "thresholdsTempInteger";
	public static final String xOutputConfig = "xOutputConfig";
	public static final String visibleInputs = "visibleInputs";
	public static final String visibleOutputs = "visibleOutput";
	public static final String zoneName = "zoneName";
	public static final String tempSensorName = "tSName";
	public static final String exportDate = "exportDate";
	public static final String wrlreq = "wrlreq";
	public static final String hardwareType = "hardwareType";
	public static final String neoEn = "neoEn";
	/**
	 * The value's casing differs from the field name's.
	 */
	public static final String basicArmDisarm = "BasicARMDISARM";

	/*
	 * visibility
	 */

	public static final String showA1A = "showA1A";
	/**
	 * The six show values repeat their field names exactly, with A or B after each of A1, A2 and
	 * T1.
	 */
	public static final String showA1B = "showA1B";
	public static final String showA2A = "showA2A";
	public static final String showA2B = "showA2B";
	public static final String showT1A = "showT1A";
	public static final String showT1B = "showT1B";

}
