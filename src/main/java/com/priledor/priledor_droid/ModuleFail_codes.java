/*
 * Integer codes for module failure conditions, each a static final int that can be compared
 * directly with a numeric failure value. The codes are not contiguous: 5, 14 to 16, 19 and 20 have
 * no constant here, so any code that maps a number to a name must handle values that match none of
 * them.
 */
package com.priledor.priledor_droid;

public class ModuleFail_codes {
	public final static int modFailWeakSignal = 1; 
	public final static int modFailGsmLogOut = 2; 
	public final static int modFail3SmsSend = 3;
	public final static int modFailLowSupplyVoltage = 4; 
	public final static int modFailModemConnectionLoss = 6; 
	public final static int modFailBadPinCode = 7; 
	public final static int modFailSimCardPresence = 8; 
	public final static int modFailPsrConnectionLoss = 9; 
	public final static int modFailFgr4ConnectionLoss = 10; 
	public final static int modFailGPRSConnectionLoss = 11; 
	public final static int modFailAUXOverload = 12; 
	public final static int modFailKBDOverload = 13; 
	public final static int modFailAccuAbsence = 17; 
	public final static int modFailEXP8ConnectionLoss = 18; 
	public final static int modFail01Overload = 21; 
	public final static int modFail02Overload = 22; 
	public final static int modFail01LoadLoss = 23; 
	public final static int modFail02LoadLoss = 24; 
	public final static int modFailMonitoringStationConnectionLoss = 25;
	public final static int modFailAPModuleConecctionLoss = 26; 
	public final static int modFailwPIRConecctionLoss = 27; 
	public final static int modFailwPIRBatteryWeak = 28; 
	/**
	 * 29 is the highest code defined here.
	 */
	public final static int modFailGSMJamming = 29; 


}
