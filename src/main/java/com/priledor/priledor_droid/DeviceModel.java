/*
 * Holds the capabilities and last known state of one module, with public fields that callers read
 * and write directly. The constructor clears the status flags and then calls changeModel, which
 * sets the per-type counts and allocates the matching arrays. The counts, such as inputsCount or
 * outputsCount, tell how many entries of each array are in use. Calling changeModel again with
 * another type reallocates only the arrays that type's case lists, with fresh zero or false
 * values, and re-enables SMS for outputs and zones.
 */
package com.priledor.priledor_droid;

import android.util.Log;

import java.math.BigInteger;

public class DeviceModel{
	
	/**
	 * The version string is only logged. The type is stored by changeModel and chooses how the
	 * arrays are sized.
	 */
	public DeviceModel(int type,String version) {
		
		Log.d("device model create: ",String.valueOf(type) + version);
		hardwareSms = false;
		hasData = false;
		// videoStatus is sized here and not in changeModel, so it keeps four entries whatever the
		// module type.
		videoStatus = new boolean[4];
		xOutputStateString = new String("0000000000000000");
		// Starts with no bits set. As a BigInteger it is not limited to 32 bits like the int fail
		// code fields.
		optimaModFailCodeBinary = new BigInteger(String.valueOf(0));
		changeModel(type);
		
		
	}
	
	/**
	 * Each case sets the counts and allocates arrays for one module type. A type with no case
	 * leaves the counts and arrays as they were before the call.
	 */
	public void changeModel(int type) {
		this.modelType = type;
		
		switch (type) {
		
		
		// BasicGSM and MultiGSM get identical sizes. zonesCount is 0 while zones still gets four
		// slots, so the loop at the end marks no zone allowed.
		case ModuleTypes.BasicGSM:		//UTP
			
			inputsCount=8;
			configurationInputsCount=8;
			outputsCount=4;
			
			zonesCount=0;
			tempSensorsCount=1;
			TPinputsCount=0;
			RinputsCount=0;
			
			inputs = new int[8];
			outputs = new int[4];
			tempSensorsValue=new float[1];
			tempSensorsState = new int[1];
			smsAllowedOutputs = new boolean[4];
			zones = new int[4];
			zoneAllowed = new boolean[4];
			
			break;
			
		case ModuleTypes.MultiGSM:		//GTP
			
			inputsCount=8;
			configurationInputsCount=8;
			outputsCount=4;
			
			zonesCount=0;
			tempSensorsCount = 1;
			TPinputsCount=0;
			RinputsCount=0;

			
			inputs = new int[8];
			outputs = new int[4];
			tempSensorsValue=new float[1];
			tempSensorsState = new int[1];
			smsAllowedOutputs = new boolean[4];
			zones = new int[4];
			zoneAllowed = new boolean[4];
			
			break;
			
		// Neo adds eight extra outputs in xOutputs, eight xOutputsExist flags, and a low-battery
		// flag for each of the 20 inputs.
		case ModuleTypes.Neo: //AER
			
			inputsCount=20;
			configurationInputsCount = 20;
			outputsCount=8;
			
			zonesCount=1;
			tempSensorsCount=2;
			
			xOutputscount = 8;
			TPinputsCount=4;
			RinputsCount=4;
			
			inputs = new int[20];
			outputs = new int[8];
			xOutputs = new int[8];
			zones = new int[4];
			zoneAllowed = new boolean[4];
			tempSensorsValue=new float[2];
			tempSensorsState = new int[2];
			smsAllowedOutputs = new boolean[8];
			xOutputsExist = new boolean[8];
			pirBaterryLow = new boolean[20];
			
			break;
			
		case ModuleTypes.NeoGsm:  //TPR
			
			inputsCount = 20;
			configurationInputsCount = 20;
			outputsCount = 8;

			zonesCount = 1;
			tempSensorsCount=2;

			xOutputscount=8;
			TPinputsCount=4;
			RinputsCount=4;
			
			inputs = new int[20];
			outputs = new int[8];
			xOutputs = new int[8];
			// NeoGsm allocates four temperature slots although tempSensorsCount is 2, so only the
			// first two are counted.
			tempSensorsValue=new float[4];
			tempSensorsState = new int[4];
			zones = new int[4];
			zoneAllowed = new boolean[4];
			smsAllowedOutputs = new boolean[8];
			xOutputsExist = new boolean[8];
			pirBaterryLow = new boolean[20];
			
			break;
		// Optima adds eight wireless temperature, eight humidity and eight power-line node slots
		// on top of 48 inputs and 40 outputs.
		case ModuleTypes.Optima:// Flex 5
			
			inputsCount = 48;
			configurationInputsCount = 48;
			outputsCount = 40;

			zonesCount = 4;
			tempSensorsCount=4;

			TPinputsCount=0;
			RinputsCount=0;
			wrlTempCount = 8;
			wrlHumCount = 8;
			plcPowerCount = 8;
			
			
			inputs = new int[48];
			outputs = new int[40];
			tempSensorsValue=new float[4];
			tempSensorsState = new int[4];
			zones = new int[4];
			zoneAllowed = new boolean[4];
			smsAllowedOutputs = new boolean[40];
			pirBaterryLow = new boolean[48];
			wrlTemp = new float[8];
			wrlTempBattery = new int[8];
			wrlTempStatus = new int[8]; 
			wrlHum = new int[8];
			plcPower = new int[8];
			// Unlike every other array, which starts at zero, each of the eight presence entries
			// starts at 255.
			plcNodePresence = new int[]{255,255,255,255,255,255,255,255};
			plcStatus = new int[8];
			break;
		// BasicGSM2 and MultiGSM2 size smsAllowedOutputs to 8 while outputsCount is 4, so only the
		// first four flags are set true below, and each has one zone slot.
		case ModuleTypes.BasicGSM2: //GTP_LAN
			inputsCount = 8;
			configurationInputsCount = 8;
			outputsCount = 4;
			
			zonesCount = 1;
			tempSensorsCount = 1;
			TPinputsCount = 0;
			RinputsCount = 0;
			
			inputs = new int[8];
			outputs = new int[4];
			tempSensorsValue=new float[1];
			tempSensorsState = new int[1];
			zones = new int[1];
			zoneAllowed = new boolean[1];
			smsAllowedOutputs = new boolean[8];
			pirBaterryLow = new boolean[8];
			
			break;
		case ModuleTypes.MultiGSM2: //GTP_SATEL
			inputsCount = 8;
			configurationInputsCount = 8;
			outputsCount = 4;
			
			zonesCount = 1;
			tempSensorsCount = 1;
			TPinputsCount = 0;
			RinputsCount = 0;
			
			inputs = new int[8];
			outputs = new int[4];
			tempSensorsValue=new float[1];
			tempSensorsState = new int[1];
			zones = new int[1];
			zoneAllowed = new boolean[1];
			smsAllowedOutputs = new boolean[8];
			pirBaterryLow = new boolean[8];
			
			break;
			
		}
		
		// Enables SMS for each output and zone within the counts. Every case above allocates
		// arrays at least that long; for example Optima fills 40 of 40 flags and BasicGSM2 fills 4
		// of 8.
		for(int i=0;i<outputsCount;i++) smsAllowedOutputs[i] = true;
		for(int i=0;i<zonesCount;i++) zoneAllowed[i] = true;
	}
	
	public int modelType;
	public int inputsCount;
	public int configurationInputsCount;
	public int outputsCount;
	public int xOutputscount;
	public int TPinputsCount;
	public int RinputsCount;
	/**
	 * Fixed at 4 and never changed by changeModel.
	 */
	public int fgr4InputsCount = 4;
	public int zonesCount;
	public int tempSensorsCount;
	public int wrlTempCount;
	public int wrlHumCount;
	public int plcPowerCount;
	public int[] plcNodePresence;
	public int[] plcPower;
	public int[] plcStatus;
	/**
	 * Not set anywhere in this class, so it stays 0 unless a caller assigns it.
	 */
	public int plcOutputsOffset;
	public boolean hardwareSms;
	public boolean smsError = false;
	public boolean sdCardPresence;
	public boolean GPRSok;
	public boolean moduleAcOk;
	public boolean configurationChanged = false;
	/**
	 * Set to false in the constructor as well as here, so a new model reports no data until a
	 * caller sets it.
	 */
	public boolean hasData = false;
	public boolean refreshUi = false;
	public boolean refreshUiTh = false;
	public boolean refreshUiWrl = false;
	public boolean[] pirBaterryLow;
	public boolean[] videoStatus;
	public boolean wrlSms = false;
	public boolean serviceMode = false; //not in reception mode
	public boolean[] xOutputsExist;
	public boolean[] smsAllowedOutputs;
	public boolean[] zoneAllowed;
	
	public int psrFailCode;
	public int psrFailCodeBinary;
	
	public int modFailCode;
	public int modFailCodeBinary;
	public BigInteger optimaModFailCodeBinary;
	
	public String moduleTime="";
	public String firmvareVersion="";
	public char lang;
	public String supplyVoltage = "";
	public String analogInput = "";		//Analog input I
	public String analogInput2 = "";	//Analog input II
	public int analogAMode;
	public int analogBMode;
	public int analog2AMode;
	public int analog2BMode;
	public float temp1A;
	public float temp1B;
	public int temp1AMode;
	public int temp1BMode;
	public float temp2A;
	public float temp2B;
	public float temp3A;
	public float temp3B;
	public float temp4A;
	public float temp4B;
	
	public int tempL1;
	public int tempH1;
	public int tempL2;
	public int tempH2;
	public float analogLf;
	public float analogHf;
	public int analogL;
	public int analogH;
	public float analog2Lf;
	public int analog2L;
	public float analog2Hf;
	public int analog2H;
	public int inputs[]; //Including PIR and smoke sensors in AUX GSM
	public int outputs[];
	public int xOutputs[];
	/**
	 * Starts as sixteen '0' characters and, unlike xOutputs, is not reset by changeModel.
	 */
	public String xOutputStateString;
	public float[] tempSensorsValue; //TEMP. sensors states in Optima - state + temp value in degrees; 
	public int[] tempSensorsState; //TEMP. sensors states in Optima - state + temp value in degrees
	public float[] wrlTemp;
	public int[] wrlTempBattery;
	public int[] wrlTempStatus;
	public int[] wrlHum;
	public int zones[];
	public int networkRSSI;
	public int networkStatus;
	
}
