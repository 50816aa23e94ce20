/*
 * Process-wide state shared by the SMS receivers and the screens: the module's number and
 * password, the pending command and its arguments, hand-off flags between receivers and
 * activities, and helpers that copy parsed DeviceModel values into Settings. Android keeps one
 * Application object per process, so receivers reach it by casting getApplicationContext(). Its
 * fields live only in memory and reset when the process restarts, so anything that must last goes
 * through the setPersist methods.
 */
package com.priledor.priledor_droid;

import android.app.Application;
import android.util.Log;

public class PriledorDroid extends Application {

	public String moduleTelNumber;
	public String moduleSmsPassword;

	public boolean isInitialized =false;
	public boolean isLicensed = false;

	public String getModuleTelNumber() {
		return moduleTelNumber;
	}

	public void setModuleTelNumber(String moduleTelNumber) {
		this.moduleTelNumber = moduleTelNumber;
	}

	public String getModuleSMSPassword() {
		return moduleSmsPassword;
	}

	public void setModuleSMSPassword(String moduleSmsPassword) {
		this.moduleSmsPassword = moduleSmsPassword;
	}

	/**
	 * Must be assigned before any helper below runs; each one dereferences it and calls
	 * GetData(modeNo) with the site index.
	 */
	public Settings settingsPriledorDroid;

	public void setRefreshUi(int modeNo) {
		settingsPriledorDroid.GetData(modeNo).refreshUi = true;
	}

	/**
	 * Clears all three refresh flags of a site at once, while each setter raises just one.
	 */
	public void clrRefreshUi(int modeNo) {
		settingsPriledorDroid.GetData(modeNo).refreshUi = false;
		settingsPriledorDroid.GetData(modeNo).refreshUiWrl = false;
		settingsPriledorDroid.GetData(modeNo).refreshUiTh = false;
	}

	public void setRefreshUiTh(int modeNo) {
		settingsPriledorDroid.GetData(modeNo).refreshUiTh = true;
	}

	public void clrRefreshUiTh(int modeNo) {
		settingsPriledorDroid.GetData(modeNo).refreshUiTh = false;
	}

	public void setRefreshUiWrl(int modeNo) {
		settingsPriledorDroid.GetData(modeNo).refreshUiWrl = true;
	}

	public void clrRefreshUiWrl(int modeNo) {
		settingsPriledorDroid.GetData(modeNo).refreshUiWrl = false;
	}

	/**
	 * Copies the output state string and the per-output and per-zone flags into Settings;
	 * smsAllowedOutputs and zoneAllowed must hold at least outputsCount and zonesCount entries, or
	 * the loops throw ArrayIndexOutOfBoundsException.
	 */
	public void setPersistData(DeviceModel data, int modeNo) {
		settingsPriledorDroid.SetHardwareConfig(modeNo, data.xOutputStateString);
		int j = 0;
		for (j = 0; j < data.outputsCount; j++) {
			settingsPriledorDroid.SetOutputSmsRestrict(modeNo, j,
					data.smsAllowedOutputs[j]);
		}

		for (j = 0; j < data.zonesCount; j++) {
			settingsPriledorDroid.SetZoneAllow(modeNo, j, data.zoneAllowed[j]);
		}

	}


	/**
	 * Saves by fixed slot: temperatures 1A, 1B, 2A, 2B, 3A, 3B, 4A, 4B go to slots 0 to 7, analog
	 * H, L, Hf, Lf, 2Hf, 2Lf to slots 0 to 5, and tempH1, tempL1, tempH2, tempL2 to TempThI slots
	 * 0 to 3; readers must use the same order.
	 */
	public void setPersistThresholds(DeviceModel data, int modeNo) {
		settingsPriledorDroid.SetTempTh(modeNo, 0, data.temp1A);
		settingsPriledorDroid.SetTempTh(modeNo, 1, data.temp1B);
		settingsPriledorDroid.SetTempTh(modeNo, 2, data.temp2A);
		settingsPriledorDroid.SetTempTh(modeNo, 3, data.temp2B);
		settingsPriledorDroid.SetTempTh(modeNo, 4, data.temp3A);
		Log.d("save 3A",String.valueOf(data.temp3A));
		Log.d("save 3B",String.valueOf(data.temp3B));
		settingsPriledorDroid.SetTempTh(modeNo, 5, data.temp3B);
		settingsPriledorDroid.SetTempTh(modeNo, 6, data.temp4A);
		settingsPriledorDroid.SetTempTh(modeNo, 7, data.temp4B);

		settingsPriledorDroid.SetAnalogTh(modeNo, 0, data.analogH);
		settingsPriledorDroid.SetAnalogTh(modeNo, 1, data.analogL);
		settingsPriledorDroid.SetAnalogTh(modeNo, 2, data.analogHf);
		settingsPriledorDroid.SetAnalogTh(modeNo, 3, data.analogLf);
		settingsPriledorDroid.SetAnalogTh(modeNo, 4, data.analog2Hf);
		settingsPriledorDroid.SetAnalogTh(modeNo, 5, data.analog2Lf);

		settingsPriledorDroid.SetTempThI(modeNo, 0, data.tempH1);
		settingsPriledorDroid.SetTempThI(modeNo, 1, data.tempL1);
		settingsPriledorDroid.SetTempThI(modeNo, 2, data.tempH2);
		settingsPriledorDroid.SetTempThI(modeNo, 3, data.tempL2);

		// A mode of 2 hides that input; any other value, 0 included, shows it.
		if (data.temp1AMode == 2)// if input disabled
			settingsPriledorDroid.SetShowT1A(modeNo, false);
		else
			settingsPriledorDroid.SetShowT1A(modeNo, true);

		if (data.temp1BMode == 2)// if input disabled
			settingsPriledorDroid.SetShowT1B(modeNo, false);
		else
			settingsPriledorDroid.SetShowT1B(modeNo, true);


		if (data.analogAMode == 2)// if input disabled
			settingsPriledorDroid.SetShowA1A(modeNo, false);
		else
			settingsPriledorDroid.SetShowA1A(modeNo, true);

		if (data.analogBMode == 2)// if input disabled
			settingsPriledorDroid.SetShowA1B(modeNo, false);
		else
			settingsPriledorDroid.SetShowA1B(modeNo, true);

		if (data.analog2AMode == 2)// if input disabled
			settingsPriledorDroid.SetShowA2A(modeNo, false);
		else
			settingsPriledorDroid.SetShowA2A(modeNo, true);

		if (data.analog2BMode == 2)// if input disabled
			settingsPriledorDroid.SetShowA2B(modeNo, false);
		else
			settingsPriledorDroid.SetShowA2B(modeNo, true);

	}
	
	public void setModel(int modeNo){}
	
	public final boolean isFreeVersion = true;
	
	
	public int state = 0;
	/**
	 * The receivers compare this with SmsCommands.GET_STATUS_COMMAND when a '#' reply arrives, to
	 * decide whether the open screen stays up.
	 */
	public int currentSMSCommand;
	public String currentOutputsDrive ="";
	public String currentLockInputs = "";
	public String currentExtraMessage = "";
	public boolean serviceSmsReceived = false;
	/**
	 * Written by the receivers after each SMS from a known site; PriledorBroadcastReceiver clears
	 * it first, SMSReceiver does not.
	 */
	public boolean closeOpenActivity = false;

	public boolean correctSmsReceived = false;

	public boolean sendSmsConfirmation = true;
	public boolean forceSendConfirmation = false;

	/**
	 * Holds this text until the first SMS from a configured site arrives; after that it is the raw
	 * body of the latest one.
	 */
	public String lastSMS = "SMS invalid";

	public String smsReceivedTime = "";
	
}
