/*
 * Checks and decodes fixed-width 160-character SMS frames from a device, writing the decoded
 * fields into a DeviceModel. ParseSms is the public entry point. It checks the length, the lead
 * character ('#', '*' or '!'), an 8-bit CRC of the first 158 characters against the two hex digits
 * at the end, and the hardware digit at index 1. It then passes the frame to ParseSms2 for Optima,
 * or to ParseSms3 for BasicGSM2 and MultiGSM2. Each sub-parser reads fields at fixed offsets in a
 * fixed order and writes them straight into the DeviceModel, so a frame that fails part way leaves
 * the earlier fields already updated. Every failing step returns ModuleTypes.ModelError.
 */
package com.priledor.priledor_droid;

import android.util.Log;

import java.math.BigInteger;

public class SmsParser2 {

	/**
	 * Each of these String fields holds a slice of the most recent frame and is overwritten on
	 * every call. They are read mostly by the log text in the catch blocks.
	 */
	private String module_time;
	private String inputs_state;
	private String outputs_state;
	private String zones_state;
	private String temp_sensor;
	private String power_supp;
	private String status;
	private String failure_code;
	private String analog_input;
	private String analog_unit;
	/**
	 * The received CRC: the last two characters of the frame, read as two hex digits by ParseSms.
	 */
	private String crc_str;

	private String firmware_version;
	/**
	 * The CRC that KronosCRC computes over the first 158 bytes; it always lies in 0..255.
	 */
	private int crc;
	private int hardware_code = 0;
	/**
	 * The whole frame as US-ASCII bytes, which is the input KronosCRC reads.
	 */
	private byte[] smsContentByte;


	/**
	 * Decodes frames for BasicGSM2 and MultiGSM2. A '*' frame is read as hardware configuration
	 * and returns early. Any other lead character, including '!', falls through to the status
	 * layout that ends with the language character at index 64. It relies on ParseSms having
	 * already checked the length, so the fixed substrings stay in range unless a DeviceModel count
	 * exceeds its field width.
	 */
	private int ParseSms3(String smsContent, DeviceModel DeviceModel)
	{

		try {
				
			// Hardware frame: six 8-hex-digit floats at 6..53, then six one-digit modes at 54..59.
			// Index 0 is known to exist because ParseSms checked the length first.
			if(smsContent.charAt(0) == '*'){
				Log.d("SmsParser3","Hardware SMS: "+smsContent);
				DeviceModel.hardwareSms=true;
				
				// The eight hex digits are IEEE-754 float bits. Long.parseLong is used because
				// Integer.parseInt rejects values above 7FFFFFFF, such as negative floats. For
				// example, "41200000" gives 10.0f and "C1200000" gives -10.0f after intValue keeps
				// the low 32 bits.
				DeviceModel.temp1A = Float.valueOf(Float.intBitsToFloat(Long.valueOf(Long
						.parseLong(smsContent.substring(6, 14), 16)).intValue()));
				Log.d("SmsParser3","temp1a: "+DeviceModel.temp1A);
				
				DeviceModel.temp1B = Float.valueOf(Float.intBitsToFloat(Long.valueOf(Long
						.parseLong(smsContent.substring(14, 22), 16)).intValue()));
				Log.d("SmsParser3","temp1b: "+DeviceModel.temp1B);
				
				DeviceModel.analogLf = Float.valueOf(Float.intBitsToFloat(Long.valueOf(Long
						.parseLong(smsContent.substring(22, 30), 16)).intValue()));
				Log.d("SmsParser3","analoglf: "+DeviceModel.analogLf);
				
				DeviceModel.analogHf = Float.valueOf(Float.intBitsToFloat(Long.valueOf(Long
						.parseLong(smsContent.substring(30, 38), 16)).intValue()));
				Log.d("SmsParser3","analoghf: "+DeviceModel.analogHf);
				
				DeviceModel.analog2Lf = Float.valueOf(Float.intBitsToFloat(Long.valueOf(Long
						.parseLong(smsContent.substring(38, 46), 16)).intValue()));
				Log.d("SmsParser3","analog2lf: "+DeviceModel.analog2Lf);
				
				DeviceModel.analog2Hf = Float.valueOf(Float.intBitsToFloat(Long.valueOf(Long
						.parseLong(smsContent.substring(46, 54), 16)).intValue()));
				Log.d("SmsParser3","analog2hf: "+DeviceModel.analog2Hf);
				
				// Each mode is one decimal digit; a non-digit character throws and the method
				// returns ModelError.
				DeviceModel.temp1AMode = Integer.parseInt(smsContent.substring(54, 55));
				Log.d("SmsParser3","temp1AMode: "+DeviceModel.temp1AMode);
				
				DeviceModel.temp1BMode = Integer.parseInt(smsContent.substring(55, 56));
				Log.d("SmsParser3","temp1BMode: "+DeviceModel.temp1BMode);
				
				DeviceModel.analogAMode = Integer.parseInt(smsContent.substring(56, 57));
				Log.d("SmsParser3","analogAMode: "+DeviceModel.analogAMode);
				
				DeviceModel.analogBMode = Integer.parseInt(smsContent.substring(57, 58));
				Log.d("SmsParser3","analogBMode: "+DeviceModel.analogBMode);
				
				DeviceModel.analog2AMode = Integer.parseInt(smsContent.substring(58, 59));
				Log.d("SmsParser3","analog2AMode: "+DeviceModel.analog2AMode);
				
				DeviceModel.analog2BMode = Integer.parseInt(smsContent.substring(59, 60));
				Log.d("SmsParser3","analog2BMode: "+DeviceModel.analog2BMode);
				
				// ParseSms only checks this result against ModelError and then returns the
				// hardware digit instead.
				return ModuleTypes.HardwareConfig;
			}
			
		}
			catch (Exception e) {
				Log.d("SmsParser3", "Hardware SMS FAIL: " + smsContent);
				return ModuleTypes.ModelError;
			}
		
		// time
		try {
			// Ten characters at 2..11, laid out yyMMddhhmm, become "20yy,MM,dd hh:mm". No digit
			// check is made, so any characters are copied through unchanged.
			module_time = smsContent.substring(2, 12);
			DeviceModel.moduleTime = String.format("20%s,%s,%s %s:%s",
					module_time.substring(0, 2), module_time.substring(2, 4),
					module_time.substring(4, 6), module_time.substring(6, 8),
					module_time.substring(8, 10));
		} catch (Exception e) {
			Log.d("SmsParser3", "Time code fail: " + module_time);
			return ModuleTypes.ModelError;
		}
		
		// firmware version
		try {

			// Characters 12 and 13 are joined with a comma; for example, "1" and "2" give "1,2".
			DeviceModel.firmvareVersion = String.format("%s,%s",
					smsContent.substring(12, 13), smsContent.substring(13, 14));
		} catch (Exception e) {
			Log.d("SmsParser3", "Firmware code fail");
			return ModuleTypes.ModelError;
		}
		
		// Inputs
		try {
			// This slice is eight characters long. If inputsCount is larger than 8, charAt throws
			// and the method returns ModelError.
			inputs_state = smsContent.substring(14, 22);
			for (int i = 0; i < DeviceModel.inputsCount; i++) {
				switch (inputs_state.charAt(i)) {
				case '!':
					DeviceModel.inputs[i] = Input_states.inStSabotage;
					break;
				case 'X':
					DeviceModel.inputs[i] = Input_states.inStDisabled;
					break;
				// Upper and lower case 'B' both map to locked.
				case 'B':
				case 'b':
					DeviceModel.inputs[i] = Input_states.inStLocked;
					break;
				case '0':
					DeviceModel.inputs[i] = Input_states.inStOk;
					break;
				case '1':
					DeviceModel.inputs[i] = Input_states.inStTrigger;
					break;
				case 'a':
					DeviceModel.inputs[i] = Input_states.inStAlarmOk;
					break;
				case 'A':
					DeviceModel.inputs[i] = Input_states.inStAlarmTrigger;
					break;

				case 'w':
					DeviceModel.inputs[i] = Input_states.inStBaterryLowOk;
					break;
				case 'W':
					DeviceModel.inputs[i] = Input_states.inStBaterryLowTrigger;
					break;
				case '?':
					DeviceModel.inputs[i] = Input_states.inStLinkFail;
					break;
				case 'i':
					DeviceModel.inputs[i] = Input_states.inStAnalogInput;
					break;
				// Any character not listed maps to inStNoInfo rather than failing, so unknown
				// codes never abort the parse.
				default:
					DeviceModel.inputs[i] = Input_states.inStNoInfo;
					break;

				}
			}
		} catch (Exception e) {
			Log.d("SmsParser3", "Inputs state fail: " + inputs_state);
			return ModuleTypes.ModelError;
		}
		
		// Outputs
		try {
			// Four characters, one per output; an outputsCount above 4 makes charAt throw, and the
			// method returns ModelError.
			outputs_state = smsContent.substring(22, 26);
			for (int i = 0; i < DeviceModel.outputsCount; i++) {
				switch (outputs_state.charAt(i)) {
				case 'x':
					DeviceModel.outputs[i] = Output_states.outStNoControlOff;
					break;
				case 'X':
					DeviceModel.outputs[i] = Output_states.outStNoControlOn;
					break;
				case '0':
					DeviceModel.outputs[i] = Output_states.outStOff;
					break;
				case '1':
					DeviceModel.outputs[i] = Output_states.outStOn;
					break;
				case 'n':
					DeviceModel.outputs[i] = Output_states.outStNoControlFailOff;
					break;
				case 'N':
					DeviceModel.outputs[i] = Output_states.outStNoControlFailOn;
					break;
				case 'f':
					DeviceModel.outputs[i] = Output_states.outStFailOff;
					break;
				case 'F':
					DeviceModel.outputs[i] = Output_states.outStFailOn;
					break;
				default:
					DeviceModel.outputs[i] = Output_states.outStNoOutput;
					break;

				}
			}
		} catch (Exception e) {
			Log.d("SmsParser3", "Outputs state fail: " + outputs_state);
			return ModuleTypes.ModelError;
		}
		
		// Zones
		try {
			// A single character, so only zonesCount 0 or 1 parses; a larger count throws on
			// charAt(1).
			zones_state = smsContent.substring(26, 27);
			for (int i = 0; i < DeviceModel.zonesCount; i++) {
				switch (zones_state.charAt(i)) {
				case '!':
					DeviceModel.zones[i] = Zone_states.zoneStSabotage;
					DeviceModel.zoneAllowed[i] = true;
					break;
				case 'd':
					DeviceModel.zones[i] = Zone_states.zoneStDisarmed;
					DeviceModel.zoneAllowed[i] = true;
					break;
				case 'D':
					DeviceModel.zones[i] = Zone_states.zoneStAlarmDisarmed;
					DeviceModel.zoneAllowed[i] = true;
					break;
				case 'a':
					DeviceModel.zones[i] = Zone_states.zoneStArmed;
					DeviceModel.zoneAllowed[i] = true;
					break;
				case 'A':
					DeviceModel.zones[i] = Zone_states.zoneStAlarm;
					DeviceModel.zoneAllowed[i] = true;
					break;
				case 'n':
					DeviceModel.zones[i] = Zone_states.zoneStArmedNight;
					DeviceModel.zoneAllowed[i] = true;
					break;
				// zoneAllowed is true only for the recognised zone characters; an unknown one
				// leaves the zone marked not allowed.
				default:
					DeviceModel.zones[i] = Zone_states.zoneStNoInfo;
					DeviceModel.zoneAllowed[i] = false;
					break;

				}
			}
		} catch (Exception e) {
			Log.d("SmsParser3", "Zones state fail: " + zones_state);
			return ModuleTypes.ModelError;
		}
		
		// Temp sensors
		try {
			// Four characters form one 4-character group. Entries of temp_splt beyond the first
			// stay null, and Integer.valueOf(null, 16) throws, so a tempSensorsCount above 1
			// returns ModelError. A count of 0 fails when the loop below writes temp_splt[0].
			temp_sensor = smsContent.substring(27, 31);
			String[] temp_splt = new String[DeviceModel.tempSensorsCount];

			// Splits the slice into consecutive 4-character groups, with j counting the groups and
			// i stepping 4 characters per group.
			for (int i = 0, j = 0; (i < temp_sensor.length()); j++, i += 4) {
				temp_splt[j] = temp_sensor.substring(i, i + 4);
			}
			
			
			for (int i = 0; i < DeviceModel.tempSensorsCount; i++) {
				if ("!!!!".equals(temp_splt[i])){
					DeviceModel.tempSensorsState[i] = TemperatureSensor_states.tempSensorStFail; 
				}
				else if("xxxx".equals(temp_splt[i])){
					DeviceModel.tempSensorsState[i] = TemperatureSensor_states.tempSensorStAbsence;
				}
				else
				{
					DeviceModel.tempSensorsState[i] = TemperatureSensor_states.tempSensorStOk;
					short temp;
					// shortValue makes the four hex digits a signed 16-bit value in half-units.
					// For example, "0032" is 50, giving 25.0, while "FFF6" is 65526, which becomes
					// -10 and gives -5.0.
					temp=Integer.valueOf(temp_splt[i],16).shortValue();
					DeviceModel.tempSensorsValue[i]=(float)temp/2;
				}
			}
		} catch (Exception e) {
			Log.d("SmsParser3", "Temp sensors fail: " + temp_sensor);
			return ModuleTypes.ModelError;
		}
		
		
		try {
			// Power Supply
			power_supp = smsContent.substring(31, 33);
			// Two hex digits become a decimal string, and a comma is inserted after its first two
			// digits. For example, "7B" is 123, giving "12,3". A value below 100, such as "63"
			// (99), leaves only two digits, so substring(2, 3) throws and the method returns
			// ModelError.
			String voltage_conv = String.format("%d",
					Integer.valueOf(power_supp, 16));
			DeviceModel.supplyVoltage = voltage_conv.substring(0, 2)+","+voltage_conv.substring(2, 3);
		} catch (Exception e) {
			Log.d("SmsParser3", "Power supp fail: " + power_supp);
			return ModuleTypes.ModelError;
		}
		
		// SD card Presence
		try {
		// The two status characters are kept in the field, but sdCardPresence is set to false
		// whatever they contain.
		status = smsContent.substring(33, 35);

		DeviceModel.sdCardPresence = false;

		} catch (Exception e) {
			Log.d("SmsParser3", "Status fail: " + status);
			return ModuleTypes.ModelError;
		}
		
		// Network status
		try {
			
			// One decimal digit at index 35; a non-digit character throws and the method returns
			// ModelError.
			DeviceModel.networkStatus = Integer.valueOf(smsContent.substring(35,36));
			Log.d("SmsParser3", "Network status: " + smsContent.substring(35, 36));
		} catch (Exception e) {
			Log.d("SmsParser3", "Network status fail: " + smsContent.charAt(35));
			return ModuleTypes.ModelError;
		}
		
		
		// binary failure code
		try {
			failure_code = smsContent.substring(36, 44);
			
			// Eight hex digits are kept as a BigInteger so that testBit can read single flags. Bit
			// 0 is the lowest bit of the last hex digit.
			DeviceModel.optimaModFailCodeBinary = new BigInteger(failure_code, 16);
			
			Log.d("SmsParser3", "Binary failures code: " + DeviceModel.optimaModFailCodeBinary+"hex:"+failure_code);
			

		} catch (Exception e) {
			Log.d("SmsParser3", "Binary failures code fail: " + failure_code);
			return ModuleTypes.ModelError;
		}
		
		
		// hexadecimal failure code
		try {
			failure_code = smsContent.substring(36, 44);
			// The same eight digits are parsed again as an int. Integer.valueOf rejects anything
			// above 7FFFFFFF, so such a code returns ModelError here even though BigInteger
			// accepted it.
			DeviceModel.modFailCode = Integer.valueOf(failure_code,16);

		} catch (Exception e) {
			Log.d("SmsParser3", "Failures code fail: " + failure_code);
			return ModuleTypes.ModelError;
		}
		
        // A set bit 8 clears GPRSok. For example, "00000100" sets only bit 8, so GPRSok becomes
        // false.
        if(DeviceModel.optimaModFailCodeBinary.testBit(8)){
        	DeviceModel.GPRSok = false;
        }
        else{
        	DeviceModel.GPRSok = true;
        }
        
        // In this layout the mains flag is bit 10 (hex digit mask 00000400); a set bit makes
        // moduleAcOk false.
        if(DeviceModel.optimaModFailCodeBinary.testBit(10)){
        	DeviceModel.moduleAcOk = false;
        }
        else{
        	DeviceModel.moduleAcOk = true;
        }
        
        // Analog input
		try {
			analog_input = smsContent.substring(44, 52);
			analog_unit = smsContent.substring(52, 54);
			Log.d("SmsParser3", "Analog1: " + analog_input);
			String analog_tmp = new String();
			// The float is decoded as in the hardware frame: for example, "41200000" gives 10.0.
			int bits = Long.valueOf(Long.parseLong(analog_input, 16))
					.intValue();
			float analog = Float.intBitsToFloat(bits);
			// Float.toString of the value is followed directly by the two unit characters, for
			// example "10.0" plus the unit.
			DeviceModel.analogInput = analog + analog_unit;

		} catch (Exception e) {
			Log.d("SmsParser3", "Analog fail: " + analog_input);
			return ModuleTypes.ModelError;
		}
        
		// Analog2 input
		try {
			// The second analog value has the same layout, shifted to 54..61, with its unit at
			// 62..63.
			analog_input = smsContent.substring(54, 62);
			analog_unit = smsContent.substring(62, 64);
			Log.d("SmsParser3", "Analog2: " + analog_input);
			String analog_tmp = new String();
			int bits = Long.valueOf(Long.parseLong(analog_input, 16))
					.intValue();
			float analog2 = Float.intBitsToFloat(bits);
			
			DeviceModel.analogInput2 = analog2 + analog_unit;

		} catch (Exception e) {
			Log.d("SmsParser3", "Analog fail: " + analog_input);
			return ModuleTypes.ModelError;
		}
        
        // Language
        
        try{
        	// Index 64 selects the language: 'e' keeps English and every other character falls
        	// back to 'p'.
        	switch (smsContent.charAt(64)) {
        	
        	case 'p':
        		DeviceModel.lang = 'p';
				break;
        	case 'e':
        		DeviceModel.lang = 'e';
				break;
			default:
				DeviceModel.lang = 'p';
				break;
			}
        	
        } catch(Exception e){
        	 Log.d("SmsParser3", "Lang code fail: " + smsContent.charAt(153));
         	return ModuleTypes.ModelError;
        }

		// ParseSms does not use this value beyond comparing it with ModelError.
		return DeviceModel.modelType;

	}

	/**
	 * Decodes Optima frames. A '!' frame is read as wireless sensor and PLC records and returns
	 * WrlInfo, and a '*' frame is read as hardware configuration. Any other frame uses the long
	 * status layout up to the service-mode character at index 153. The '!' check runs first, so a
	 * '!' frame never reaches the '*' or status code.
	 */
	private int ParseSms2(String smsContent, DeviceModel DeviceModel) {

		
		//WRL TEMP SMS
		if(smsContent.charAt(0) == '!'){
			
			// A bad hex digit or a count too large for the frame returns 65535.
			try {
			// Set before any field is read, so it stays true even if the parse then fails. This
			// class never clears it.
			DeviceModel.wrlSms=true;
			Log.d("SmsParser3","WRL TEMP SMS: "+smsContent);
			
			//temp status
			for (short i = 0; i < DeviceModel.wrlTempCount; i++)	{
				short temp;
				// Wireless records are 9 characters each, starting at index 2. Each holds a
				// 4-hex-digit temperature, 2 digits of humidity, 2 digits of battery and 1 status
				// hex digit at offset 8. Record i starts at 2+9i, so eight records would end
				// exactly where the PLC offset begins at 74.
				temp=Integer.valueOf(smsContent.substring(10+(i * (9)), 11+(i * (9))),16).shortValue();
				DeviceModel.wrlTempStatus[i]=temp;
				Log.d("SmsParser3","temp status: "+DeviceModel.wrlTempStatus[i]);
			}
			
			//temp val
			for (short i = 0; i < DeviceModel.wrlTempCount; i++) {
				short temp;
				// The temperature is a signed 16-bit value in tenths; for example, "00FA" is 250,
				// giving 25.0, and "FF9C" becomes -100, giving -10.0.
				temp=Integer.valueOf(smsContent.substring(2+(i * (9)), 6+(i * (9))),16).shortValue();
				DeviceModel.wrlTemp[i] =	(float)temp/10;
				Log.d("SmsParser3","temp val: "+DeviceModel.wrlTemp[i]);
			}
			
			//temp hum
			for (short i = 0; i < DeviceModel.wrlHumCount; i++) {
				short temp;
				// This loop runs to wrlHumCount rather than wrlTempCount, but it uses the same
				// 9-character record stride.
				temp=Integer.valueOf(smsContent.substring(6+(i * (9)), 8+(i * (9))),16).shortValue();
				DeviceModel.wrlHum[i] =	temp;
				Log.d("SmsParser3","temp hum: "+DeviceModel.wrlHum[i]);
			}
				
				
			//temp bat
			for (short i = 0; i < DeviceModel.wrlTempCount; i++) {
				short temp;
				// The battery value is the two hex digits at offset 6 of each record.
				temp=Integer.valueOf(smsContent.substring(8+(i * (9)), 10+(i * (9))),16).shortValue();
				DeviceModel.wrlTempBattery[i] =	temp;
				Log.d("SmsParser3","temp bat: "+DeviceModel.wrlTempBattery[i]);
			}
			
			
			//plc outputs offset
			DeviceModel.plcOutputsOffset = Integer.valueOf(smsContent.substring(74, 76),10);
			Log.d("SmsParser3","plc outputs offset: "+DeviceModel.plcOutputsOffset);
			
			//power
			for (int i = 0; i < DeviceModel.plcPowerCount; i++) {
				short temp;
				// After the two decimal digits of plcOutputsOffset at 74..75, PLC records are 8
				// characters each from index 76. Each holds 2 presence digits, 2 status digits and
				// a 4-digit signed power value. Record i starts at 76+8i, so a plcPowerCount above
				// 10 runs past the 160-character frame and returns ModelError.
				temp=Integer.valueOf(smsContent.substring(80+(i * (8)), 84+(i * (8))),16).shortValue();
				DeviceModel.plcPower[i] =	temp;
				Log.d("SmsParser3","plc power: "+DeviceModel.plcPower[i]);
			}
			
			//presence events
			for (int i = 0; i < DeviceModel.plcPowerCount; i++) {
				short temp;
				// The presence value is the first two hex digits of each PLC record.
				temp=Integer.valueOf(smsContent.substring(76+(i * (8)), 78+(i * (8))),16).shortValue();
				DeviceModel.plcNodePresence[i] =	temp;
				Log.d("SmsParser3","plc node presence: "+DeviceModel.plcNodePresence[i]);
			}
				
			//plc status
			for (int i = 0; i < DeviceModel.plcPowerCount; i++) {
				short temp;
				// The status value is the middle two hex digits of each PLC record, at offset 2.
				temp=Integer.valueOf(smsContent.substring(78+(i * (8)), 80+(i * (8))),16).shortValue();
				DeviceModel.plcStatus[i] =	temp;
				Log.d("SmsParser3","plc status: "+DeviceModel.plcStatus[i]);
			}
			} catch (Exception e) {
				Log.d("SmsParser3", "WRL TEMP SMS FAIL: " + smsContent);
				return ModuleTypes.ModelError;
			}
			
			// ParseSms does not use this value beyond checking it against ModelError.
			return ModuleTypes.WrlInfo;
		
		}
		else{

		try {
			// Eight floats at 14..77 use the same hex-to-float-bits decoding as ParseSms3. They
			// are followed by two plain 4-hex-digit integers.
			if(smsContent.charAt(0) == '*'){
				DeviceModel.hardwareSms=true;

				DeviceModel.temp1A = Float.valueOf(Float.intBitsToFloat(Long.valueOf(Long
						.parseLong(smsContent.substring(14, 22), 16)).intValue()));

				DeviceModel.temp1B = Float.valueOf(Float.intBitsToFloat(Long.valueOf(Long
						.parseLong(smsContent.substring(22, 30), 16)).intValue()));

				DeviceModel.temp2A = Float.valueOf(Float.intBitsToFloat(Long.valueOf(Long
						.parseLong(smsContent.substring(30, 38), 16)).intValue()));

				DeviceModel.temp2B = Float.valueOf(Float.intBitsToFloat(Long.valueOf(Long
						.parseLong(smsContent.substring(38, 46), 16)).intValue()));

				DeviceModel.temp3A = Float.valueOf(Float.intBitsToFloat(Long.valueOf(Long
						.parseLong(smsContent.substring(46, 54), 16)).intValue()));

				DeviceModel.temp3B = Float.valueOf(Float.intBitsToFloat(Long.valueOf(Long
						.parseLong(smsContent.substring(54, 62), 16)).intValue()));

				DeviceModel.temp4A = Float.valueOf(Float.intBitsToFloat(Long.valueOf(Long
						.parseLong(smsContent.substring(62, 70), 16)).intValue()));

				DeviceModel.temp4B = Float.valueOf(Float.intBitsToFloat(Long.valueOf(Long
						.parseLong(smsContent.substring(70, 78), 16)).intValue()));

				// analogL and analogH are read as unsigned integers in 0..65535, not as float
				// bits.
				DeviceModel.analogL = Integer.parseInt(smsContent.substring(78, 82),16);
				

				DeviceModel.analogH = Integer.parseInt(smsContent.substring(82, 86),16);

				return ModuleTypes.HardwareConfig;
			}
		} catch (Exception e) {
			Log.d("SmsParser3", "Hardware SMS FAIL: " + smsContent);
			return ModuleTypes.ModelError;
		}

		// time
		try {
			// The time field has the same 10-character layout and formatting as in ParseSms3.
			module_time = smsContent.substring(2, 12);
			DeviceModel.moduleTime = String.format("20%s,%s,%s %s:%s",
					module_time.substring(0, 2), module_time.substring(2, 4),
					module_time.substring(4, 6), module_time.substring(6, 8),
					module_time.substring(8, 10));

		} catch (Exception e) {
			Log.d("SmsParser2", "Time code fail: " + module_time);
			return ModuleTypes.ModelError;
		}

		// firmware version
		try {

			DeviceModel.firmvareVersion = String.format("%s,%s",
					smsContent.substring(12, 13), smsContent.substring(13, 14));

		} catch (Exception e) {
			Log.d("SmsParser2", "Firmware code fail");
			return ModuleTypes.ModelError;
		}

		// Inputs
		try {
			// A 48-character slice at 14..61. This table has no 'i' case, so 'i' maps to
			// inStNoInfo here.
			inputs_state = smsContent.substring(14, 62);
			for (int i = 0; i < DeviceModel.inputsCount; i++) {
				switch (inputs_state.charAt(i)) {
				case '!':
					DeviceModel.inputs[i] = Input_states.inStSabotage;
					break;
				case 'X':
					DeviceModel.inputs[i] = Input_states.inStDisabled;
					break;
				case 'B':
				case 'b':
					DeviceModel.inputs[i] = Input_states.inStLocked;
					break;
				case '0':
					DeviceModel.inputs[i] = Input_states.inStOk;
					break;
				case '1':
					DeviceModel.inputs[i] = Input_states.inStTrigger;
					break;
				case 'a':
					DeviceModel.inputs[i] = Input_states.inStAlarmOk;
					break;
				case 'A':
					DeviceModel.inputs[i] = Input_states.inStAlarmTrigger;
					break;

				case 'w':
					DeviceModel.inputs[i] = Input_states.inStBaterryLowOk;
					break;
				case 'W':
					DeviceModel.inputs[i] = Input_states.inStBaterryLowTrigger;
					break;
				case '?':
					DeviceModel.inputs[i] = Input_states.inStLinkFail;
					break;
				default:
					DeviceModel.inputs[i] = Input_states.inStNoInfo;
					break;

				}
			}
		} catch (Exception e) {
			Log.d("SmsParser2", "Inputs state fail: " + inputs_state);
			return ModuleTypes.ModelError;
		}

		// Outputs
		try {
			// A 40-character slice at 62..101, decoded with the same table as ParseSms3.
			outputs_state = smsContent.substring(62, 102);
			for (int i = 0; i < DeviceModel.outputsCount; i++) {
				switch (outputs_state.charAt(i)) {
				case 'x':
					DeviceModel.outputs[i] = Output_states.outStNoControlOff;
					break;
				case 'X':
					DeviceModel.outputs[i] = Output_states.outStNoControlOn;
					break;
				case '0':
					DeviceModel.outputs[i] = Output_states.outStOff;
					break;
				case '1':
					DeviceModel.outputs[i] = Output_states.outStOn;
					break;
				case 'n':
					DeviceModel.outputs[i] = Output_states.outStNoControlFailOff;
					break;
				case 'N':
					DeviceModel.outputs[i] = Output_states.outStNoControlFailOn;
					break;
				case 'f':
					DeviceModel.outputs[i] = Output_states.outStFailOff;
					break;
				case 'F':
					DeviceModel.outputs[i] = Output_states.outStFailOn;
					break;
				default:
					DeviceModel.outputs[i] = Output_states.outStNoOutput;
					break;

				}
			}
		} catch (Exception e) {
			Log.d("SmsParser2", "Outputs state fail: " + outputs_state);
			return ModuleTypes.ModelError;
		}

		// Zones
		try {
			// Four zone characters at 102..105. There is no 'D' case here, so 'D' becomes
			// zoneStNoInfo with zoneAllowed false.
			zones_state = smsContent.substring(102, 106);
			for (int i = 0; i < DeviceModel.zonesCount; i++) {
				switch (zones_state.charAt(i)) {
				case '!':
					DeviceModel.zones[i] = Zone_states.zoneStSabotage;
					DeviceModel.zoneAllowed[i] = true;
					break;
				case 'A':
					DeviceModel.zones[i] = Zone_states.zoneStAlarm;
					DeviceModel.zoneAllowed[i] = true;
					break;
				case 'a':
					DeviceModel.zones[i] = Zone_states.zoneStArmed;
					DeviceModel.zoneAllowed[i] = true;
					break;
				case 'd':
					DeviceModel.zones[i] = Zone_states.zoneStDisarmed;
					DeviceModel.zoneAllowed[i] = true;
					break;
				case 'n':
					DeviceModel.zones[i] = Zone_states.zoneStArmedNight;
					DeviceModel.zoneAllowed[i] = true;
					break;
				default:
					DeviceModel.zones[i] = Zone_states.zoneStNoInfo;
					DeviceModel.zoneAllowed[i] = false;
					break;

				}
			}
		} catch (Exception e) {
			Log.d("SmsParser2", "Zones state fail: " + zones_state);
			return ModuleTypes.ModelError;
		}

		// Temp sensors
		try {
			// Sixteen characters split into four 4-character groups, each decoded in half-units as
			// in ParseSms3.
			temp_sensor = smsContent.substring(106, 122);
			String[] temp_splt = new String[DeviceModel.tempSensorsCount];

			for (int i = 0, j = 0; (i < temp_sensor.length()); j++, i += 4) {
				temp_splt[j] = temp_sensor.substring(i, i + 4);
			}
			
			
			for (int i = 0; i < DeviceModel.tempSensorsCount; i++) {
				if ("!!!!".equals(temp_splt[i])){
					DeviceModel.tempSensorsState[i] = TemperatureSensor_states.tempSensorStFail; 
				}
				else if("xxxx".equals(temp_splt[i])){
					DeviceModel.tempSensorsState[i] = TemperatureSensor_states.tempSensorStAbsence;
				}
				else
				{
					DeviceModel.tempSensorsState[i] = TemperatureSensor_states.tempSensorStOk;
					short temp;
					temp=Integer.valueOf(temp_splt[i],16).shortValue();
					DeviceModel.tempSensorsValue[i]=(float)temp/2;
				}
			}
		} catch (Exception e) {
			Log.d("SmsParser2", "Temp sensors fail: " + temp_sensor);
			return ModuleTypes.ModelError;
		}

		try {
			// Power Supply
			power_supp = smsContent.substring(122, 124);
			// The conversion is the same as in ParseSms3, so a voltage byte below 100 returns
			// ModelError.
			String voltage_conv = String.format("%d",
					Integer.valueOf(power_supp, 16));
			DeviceModel.supplyVoltage = voltage_conv.substring(0, 2)+","+voltage_conv.substring(2, 3);

		} catch (Exception e) {
			Log.d("SmsParser2", "Power supp fail: " + power_supp);
			return ModuleTypes.ModelError;
		}

		try {
			// SD card Presence
		status = smsContent.substring(124, 126);

		// The characters at 124..125 are read, but sdCardPresence is set to false whatever they
		// contain.
		DeviceModel.sdCardPresence = false;

		} catch (Exception e) {
			Log.d("SmsParser2", "Status fail: " + status);
			return ModuleTypes.ModelError;
		}
		
		
		// Network status
		try {
			
			// One decimal digit at index 126.
			DeviceModel.networkStatus = Integer.valueOf(smsContent.substring(126,127));
			Log.d("SmsParser2", "Network status: " + smsContent.substring(126, 127));

		} catch (Exception e) {
			Log.d("SmsParser2", "Network status fail: " + smsContent.charAt(126));
			return ModuleTypes.ModelError;
		}
		
		// binary failure code
				try {
					// Sixteen hex digits (64 bits) at 127..142. The first digit is the most
					// significant, so digit d (counting from 0) holds bits 4*(15-d) to 4*(15-d)+3.
					failure_code = smsContent.substring(127, 143);
					
					DeviceModel.optimaModFailCodeBinary = new BigInteger(failure_code, 16);
					
					Log.d("SmsParser2", "Binary failures code: " + DeviceModel.optimaModFailCodeBinary+"hex:"+failure_code);
					

				} catch (Exception e) {
					Log.d("SmsParser2", "Binary failures code fail: " + failure_code);
					return ModuleTypes.ModelError;
				}
		
				
		// hexadecimal failure code
		try {
			// Digits 10 and 11 of the binary code, at characters 137..138, are bits 16..23.
			// modFailCode is therefore that byte of optimaModFailCodeBinary.
			failure_code = smsContent.substring(137, 139);
			DeviceModel.modFailCode = Integer.valueOf(failure_code,16);
			
		} catch (Exception e) {
			Log.d("SmsParser2", "Failures code fail: " + failure_code);
			return ModuleTypes.ModelError;
		}
		
		
        // Bit 8 lies in hex digit 13, at character 140, with mask 1 on that digit.
        if(DeviceModel.optimaModFailCodeBinary.testBit(8)){
        	DeviceModel.GPRSok = false;
        }
        else{
        	DeviceModel.GPRSok = true;
        }
        
        // The mains flag here is bit 19, which is also bit 3 of modFailCode.
        if(DeviceModel.optimaModFailCodeBinary.testBit(19)){
        	DeviceModel.moduleAcOk = false;
        }
        else{
        	DeviceModel.moduleAcOk = true;
        }
		
		// Analog input
		try {
			// The analog float is at 143..150 and its unit at 151..152, with the same decoding as
			// in ParseSms3.
			analog_input = smsContent.substring(143, 151);
			analog_unit = smsContent.substring(151, 153);
			String analog_tmp = new String();
			int bits = Long.valueOf(Long.parseLong(analog_input, 16))
					.intValue();
			float analog = Float.intBitsToFloat(bits);
			DeviceModel.analogInput = analog + analog_unit;
			

		} catch (Exception e) {
			Log.d("SmsParser2", "Analog fail: " + analog_input);
			return ModuleTypes.ModelError;
		}
		
		
		 // Service mode
        try{
        	// Only 's' sets serviceMode; '-', 'n' and every other character clear it.
        	switch (smsContent.charAt(153)) {
        	
        	case '-':  //NORMAL MODE
        		DeviceModel.serviceMode = false;
				break;
			case 'n': //NORMAL MODE
				DeviceModel.serviceMode = false;
				break;
        	case 's':  //SERVICE MODE
        		DeviceModel.serviceMode = true;
				break;
			default:
				DeviceModel.serviceMode = false;
				break;
			}
        	
        } catch(Exception e){
        	 Log.d("SmsParser2", "Service mode fail: " + smsContent.charAt(153));
         	return ModuleTypes.ModelError;
        }

		// ParseSms does not use this value beyond checking it against ModelError.
		return DeviceModel.modelType;

	}
	}

	/**
	 * Returns the hardware digit from index 1 when every check and the sub-parser succeed, and
	 * ModuleTypes.ModelError otherwise. A null smsContent throws NullPointerException from
	 * length(), which is not caught here.
	 */
	public int ParseSms(String smsContent, DeviceModel DeviceModel) {
		int hw_code = 0;

		// Every later offset assumes exactly 160 characters, so this check must come first. It
		// also guarantees that charAt(0) below cannot fail.
		if (smsContent.length() != 160) {
			Log.d("SmsParser2", "sms lenght fail must be 160");
			Log.d("SmsParser2",String.valueOf(smsContent.length()));
			return ModuleTypes.ModelError;
		}

		// Only '#', '*' and '!' are accepted. The sub-parsers use '*' and '!' to pick their
		// layouts, and everything else there is read as a status frame.
		if ((smsContent.charAt(0) != '#') && (smsContent.charAt(0) != '*')&& (smsContent.charAt(0) != '!')) {
			Log.d("SmsParser2", "No valid start char");
			return ModuleTypes.ModelError;
		}
		
		// Check CRC

		try {
			// The CRC covers characters 0..157 and is compared with the two hex digits at
			// 158..159. A bad encoding name or non-hex CRC text throws, and the catch returns
			// ModelError.
			crc_str = smsContent.substring(158, 160);
			smsContentByte = smsContent.getBytes("US-ASCII");
			crc = KronosCRC(smsContentByte, 158);
			// Integer.valueOf returns a boxed value, which is unboxed against the int crc, so !=
			// compares values.
			if (crc != Integer.valueOf(crc_str, 16)) {
				Log.d("SmsParser2", "CRC fail RX:" + crc_str + "calc: " + String.valueOf(crc));
				return ModuleTypes.ModelError;
			}
		} catch (Exception e) {
			Log.d("SmsParser2", "CRC fail decode" + crc_str + "calc: " + String.valueOf(crc));
			return ModuleTypes.ModelError;
		}

		try {
			// One decimal digit selects the layout; a non-digit character throws and returns
			// ModelError.
			hw_code = Integer.valueOf(smsContent.substring(1, 2));
		} catch (Exception e) {
			Log.d("SmsParser2", "Hardware code fail: " + smsContent.substring(1, 2));
			return ModuleTypes.ModelError;
		}

		// BasicGSM2 and MultiGSM2 share ParseSms3; any other digit is rejected.
		switch (hw_code) {
		case ModuleTypes.Optima:
			if (ParseSms2(smsContent, DeviceModel) == ModuleTypes.ModelError)
				return ModuleTypes.ModelError;
			break;

		case ModuleTypes.BasicGSM2:
			if (ParseSms3(smsContent, DeviceModel) == ModuleTypes.ModelError)
				return ModuleTypes.ModelError;
			break;

		case ModuleTypes.MultiGSM2:
			if (ParseSms3(smsContent, DeviceModel) == ModuleTypes.ModelError)
				return ModuleTypes.ModelError;
			break;

		default:
			return ModuleTypes.ModelError;
		}

		// The sub-parser's own return value (HardwareConfig, WrlInfo or modelType) is not passed
		// on; the caller gets the hardware digit.
		return hw_code;
	}

	/**
	 * A bitwise CRC-8 over the first len bytes, processing each byte from its lowest bit. The
	 * value stays below 256, so it fits the two hex digits it is compared with.
	 */
	private int KronosCRC(byte[] data, int len) {
		int crc = 0;

		// 0x31 >> 1 is 0x18.
		int CRCPoly = 0x31 >> 1;

		for (int k = 0; k < len; k++) {
			// Java bytes are signed, but the arithmetic shift still presents bits 0..7 one at a
			// time, and only bit 0 is ever tested.
			int val = data[k];

			for (int i = 0; i < 8; i++) {
				if (((val ^ crc) & 0x01) != 0) {

					crc = crc ^ CRCPoly;
					// Because crc is below 256, this step equals crc = (crc >> 1) ^ 0x8C. For
					// example, the first bit of '#' (0x23) with crc 0 takes this branch and gives
					// 0x8C.
					crc = (crc >> 1) | 0x80;
				} else {
					crc >>= 1;
				}
				val >>= 1;
			}
		}
		// An empty range (len 0) returns 0.
		return crc;

	}
}
