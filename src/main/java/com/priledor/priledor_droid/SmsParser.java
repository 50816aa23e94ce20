/*
 * Parses a status SMS built from two-letter markers, each followed by its value, and writes the
 * decoded states into the given DeviceModel. SmsParse first finds every marker with indexOf.
 * findNonNegative gives each missing marker the position of the next one found, and each value's
 * length is taken from the start of the following marker. Each field with a positive length is cut
 * out, checked against a regular expression and converted, with model.smsError set when a check
 * fails. The model type field must be present and valid or parsing stops early, and the position
 * and length arrays are fields that every call reuses.
 */
package com.priledor.priledor_droid;

import android.util.Log;

public class SmsParser {

	/**
	 * Holds the last accepted time text; it survives between calls and is copied to the model once
	 * the model type is accepted.
	 */
	public String moduleTime = "Def";
	public String timeDateString, modelTypeString, firmwareVersion = "Def",
			analogIn = "def", analogTresholdString, hardwareConfString;
	public String inStateString, outStateString, zoneStateString,
			tempSensorString, supplyVoltageString, videoStatusString,
			moduleStatusString, netRSSIvalue, netStatusString;
	public String moduleFailCodeString, psrFailCodeString,
			outputSmsAllowedString, tempTresholdString, wPirLinkFailString,
			wPirBatteryLowString, extraOutputsStateString;
	/**
	 * modelType keeps the last model digit accepted by SmsParse, from 0 to 4, and stays -1 until
	 * one is parsed.
	 */
	public int modelType = -1, netStatus = 0;
	public boolean smsParserError = false;

	/**
	 * Markers in the order their fields must appear: a value runs from the end of its marker to
	 * the start of the next marker in this list, and each marker's index selects the field it
	 * decodes.
	 */
	public String[] markersStrings = new String[] { "cl", "hd", "fv", "is", "os",
			"ss", "ti", "uz", "ai", "vi", "st", "nl", "fc", "pc", "oa", "ts",
			"as", "lf", "bl", "ox", "hc" };

	/**
	 * One slot per marker plus a final slot holding the text length, which ends the last field and
	 * is the fallback position for missing markers.
	 */
	public int[] markersPosition = new int[markersStrings.length + 1];
	public int[] markersLenght = new int[markersStrings.length + 1];

	/**
	 * Returns model.modelType after a normal parse or a configuration-change notice, and
	 * ModuleTypes.ModelError when the model type field is missing or malformed. Fields of zero
	 * length are skipped and leave the model's previous values in place.
	 */
	public int SmsParse(String smsText, DeviceModel model) {
		// Set before anything else so findNonNegative can always reach a non-negative value in the
		// last slot.
		markersPosition[markersStrings.length] = smsText.length();
		try {
			// A configuration-change notice carries no status fields, so the model is flagged and
			// nothing else in the text is parsed.
			if (smsText.contains("Konfiguracja zmieniona")) {
				model.smsError = true;
				model.configurationChanged = true;
				return model.modelType;
			}
			if (smsText.contains("Configuration changed")) {
				model.smsError = true;
				model.configurationChanged = true;
				return model.modelType;
			}

		} catch (Exception e2) {
		}
		for (int i = 0; i < markersStrings.length; i++) {
			// indexOf gives the first occurrence of the two letters anywhere in the text, or -1
			// when they are absent.
			markersPosition[i] = smsText.indexOf(markersStrings[i]);
		}

		for (int i = 0; i < markersStrings.length; i++) {
			Log.d("Marker position", markersPosition[i] + ",");

		}
		// missing markers take the position of the next present marker (or the text end)
		for (int i = 0; i < markersStrings.length; i++) {
			// findNonNegative reads the following slot before that slot gets its own +2, so a
			// missing marker ends up equal to its successor. For example, with hd missing and fv
			// at 10, both become 12, and hd's length below is 12-2-12 = -2, stored as 0.
			markersPosition[i] = findNonNegative(i);
			markersPosition[i] += 2;
		}
		for (int i = 0; i < markersStrings.length; i++) {
			// For "cl12:30hd2", cl starts at 2 and hd at 9, so the length is 9-2-2 = 5 ("12:30").
			// A missing or out-of-order marker gives 0 or less, and the field is skipped. The
			// last field ends at the text end, which has no marker letters to subtract.
			int next = (i + 1 < markersStrings.length) ? markersPosition[i + 1] - 2 : markersPosition[i + 1];
			if (next - markersPosition[i] <= 0) {
				markersLenght[i] = 0;
			} else {
				markersLenght[i] = next
						- markersPosition[i];
			}
		}
		for (int i = 0; i < markersStrings.length; i++) {
			Log.d("Marker lenght", markersLenght[i] + ",");
			Log.d("Marker position", markersPosition[i] + ",");

		}

		// Each name is the start index of that field's value, and a field ends at the next name
		// minus 2.
		int timeDate = markersPosition[0], modelType = markersPosition[1], firmware = markersPosition[2], inputs = markersPosition[3], outputs = markersPosition[4], zones = markersPosition[5], tempSensor = markersPosition[6], power = markersPosition[7], analogInput = markersPosition[8], videoStatus = markersPosition[9], moduleStatus = markersPosition[10], netStatus = markersPosition[11], failCode = markersPosition[12], psrfailCode = markersPosition[13], allowedOuputs = markersPosition[14], tempTresholdH = markersPosition[15], tempTresholdL = markersPosition[16], wlf=markersPosition[17],wbl=markersPosition[18],xout=markersPosition[19],hard=markersPosition[20];
		int end = markersPosition[markersStrings.length];

		if (markersLenght[0] > 0) {
			// Digits, punctuation and spaces up to 20 characters are accepted, e.g. "12:30 01/02".
			// Anything else is only logged, and moduleTime keeps its previous value.
			timeDateString = smsText.substring(timeDate, modelType - 2);
			if (timeDateString.matches("[0-9\\p{Punct} ]{0,20}")) {
				moduleTime = timeDateString;

			} else {
				Log.d("SMSParser", " SMS ERROR: Time Date reg exp");
			}
		}
		// The model type is required: if it is missing or not a single digit, parsing ends before
		// any later field is read.
		if (markersLenght[1] > 0) {
				modelTypeString = smsText.substring(modelType, firmware - 2);

				// Accepts a single digit from 0 to 4, and changeModel runs before any later field
				// is decoded.
				if (modelTypeString.matches("[0-4]?")) {
					this.modelType = Integer.parseInt(modelTypeString);
					if (this.modelType <= 4 && this.modelType >= 0) {
						model.changeModel(this.modelType);
						model.modelType = this.modelType;
						model.moduleTime = moduleTime;
					} else {
						model.changeModel(ModuleTypes.ModelError);
						Log.d("SMSParser", " SMS ERROR: Model type value");
					
						model.smsError = true;
						return model.modelType;
					}
				} else {
					// The local position variable is reused to carry ModelError as the return
					// value.
					modelType = ModuleTypes.ModelError;
					Log.d("SMSParser", " SMS ERROR: Model type reg exp");
					model.smsError = true;
					return modelType;
				}
		} else {
			modelType = ModuleTypes.ModelError;
			Log.d("SMSParser", " SMS ERROR: Model type is missing");
			model.smsError = true;
			return modelType;
		}
		
		if (markersLenght[2] > 0) {
			firmwareVersion = smsText.substring(firmware, inputs - 2);

			// Accepts 3 to 5 letters, digits or punctuation marks; on a mismatch the model keeps
			// its previous firmware text.
			if (firmwareVersion.matches("[0-9a-zA-Z\\p{Punct}]{3,5}")) {
				model.firmvareVersion = firmwareVersion;
			} else {
				Log.d("SMSParser", " SMS ERROR: Firmware version reg exp");
				model.smsError = true;
			}
		}

		if (markersLenght[3] > 0) {
			inStateString = smsText.substring(inputs, outputs - 2);
			// Takes 8 to 32 state characters, one per input, and rejects the whole string if it is
			// longer than model.inputsCount. For "1100x!bf" the inputs become 1,1,0,0,3,2,4,5, and
			// 'b' and 'B' both give 4.
			if (inStateString.matches("[10!xXbBfA]{8,32}")) {
				model.configurationInputsCount = inStateString.length();
				if (model.configurationInputsCount > model.inputsCount) {
					Log.d("SMSParser", " SMS ERROR: inputs count error");
					model.smsError = true;
				} else {
					for (int i = 0; i < inStateString.length(); i++) {
						if (inStateString.charAt(i) == '1') {
							model.inputs[i] = 1;
						} else if (inStateString.charAt(i) == '0') {
							model.inputs[i] = 0;
						} else if (inStateString.charAt(i) == '!') {
							model.inputs[i] = 2;
						} else if (inStateString.charAt(i) == 'X'
								|| inStateString.charAt(i) == 'x') {
							model.inputs[i] = 3;
						} else if (inStateString.charAt(i) == 'b') {
							model.inputs[i] = 4;// BATTERY LOW
						} else if (inStateString.charAt(i) == 'B') {
							model.inputs[i] = 4;// BATTERY LOW
						} else if (inStateString.charAt(i) == 'f') {
							model.inputs[i] = 5;// FIRE
						} else if (inStateString.charAt(i) == 'A') {
							model.inputs[i] = 6;
						}
					}
				}
			} else {
				Log.d("SMSParser", " SMS ERROR: inputs reg exp");
				model.smsError = true;
			}
		}
		if (markersLenght[4] > 0) {
			outStateString = smsText.substring(outputs, zones - 2);
			// Needs at least 4 characters. Only the first model.outputsCount are applied, and
			// extra ones are ignored without a flag, e.g. "10Ff" gives 1,0,2,3.
			if (outStateString.matches("[10fF]{4,32}")) {
				for (int i = 0; i < model.outputsCount
						&& i < outStateString.length(); i++) {
					if (outStateString.charAt(i) == '1') {
						model.outputs[i] = 1;
					} else if (outStateString.charAt(i) == '0') {
						model.outputs[i] = 0;
					} else if (outStateString.charAt(i) == 'f') {
						model.outputs[i] = 3;// Wejscie silnika
					} else if (outStateString.charAt(i) == 'F') {
						model.outputs[i] = 2;// Wyjscie silnika
					}

				}
			} else {
				Log.d("SMSParser", " SMS ERROR: Output reg exp");
				model.smsError = true;
			}
		}

		if (markersLenght[5] > 0) {
			zoneStateString = smsText.substring(zones, tempSensor - 2);
			// Takes 1 to 4 of d, a, n and !, mapped to 0 to 3, e.g. "da" sets zones 0 and 1 to 0
			// and 1. A string longer than model.zonesCount is flagged.
			if (zoneStateString.matches("[dan!]{1,4}")) {
				if (zoneStateString.length() > model.zonesCount) {
					Log.d("SMSParser", " SMS ERROR: zones reg exp");
					model.smsError = true;
				} else {
					for (int i = 0; i < zoneStateString.length(); i++) {
						if (zoneStateString.charAt(i) == 'd') {
							model.zones[i] = 0;
						} else if (zoneStateString.charAt(i) == 'a') {
							model.zones[i] = 1;
						} else if (zoneStateString.charAt(i) == 'n') {
							model.zones[i] = 2; // nieuzbrojona
						} else if (zoneStateString.charAt(i) == '!') {
							model.zones[i] = 3; // dozorczo
						}
					}
				}
			} else {
				Log.d("SMSParser", " SMS ERROR: zones reg exp");
				model.smsError = true;
			}
		}
		if (markersLenght[6] > 0) {
			tempSensorString = smsText.substring(tempSensor, power - 2);
			if (tempSensorString
					.matches("[(!!)(xx)([a-fA-F][0-9])([0-9][a-fA-F])]{1,4}")) {
				// The text is read as two-character pairs, one per sensor. Pairs beyond
				// tempSensorsCount are dropped, and sensors left without a pair stay null and keep
				// their previous state and value.
				String[] tempSensorsRead = new String[model.tempSensorsCount];
				int counter = 0;
				for (int i = 0; i + 1 < tempSensorString.length()
						&& counter < tempSensorsRead.length; i = i + 2) {
					tempSensorsRead[counter] = tempSensorString.substring(i,
							i + 2);
					counter++;
				}
				for (int i = 0; i < model.tempSensorsCount; i++) {
					if (tempSensorsRead[i] == null) {
						continue;
					}
					// "!!" and "xx" set states 1 and 2; any other pair is parsed as hex, e.g. "1A"
					// gives 26.
					if (tempSensorsRead[i].equals("!!")) {
						model.tempSensorsState[i] = 1; // no sensor
					} else if (tempSensorsRead[i].equals("xx")) {
						model.tempSensorsState[i] = 2; // no view
					} else {
						try {
							model.tempSensorsState[i] = 0; // set is present
							// byteValue keeps the low 8 bits as a signed value, so "F6" gives -10.
							byte asciiValue = (Integer
									.valueOf(tempSensorsRead[i], 16))
									.byteValue();
							model.tempSensorsValue[i] = asciiValue;
						} catch (Exception e) {
							model.smsError = true;
						}
					}
				}
			} else {
				Log.d("SMSParser", " SMS ERROR: Temp sensor reg exp");
				model.smsError = true;
			}
		}

		if (markersLenght[7] > 0) {
			supplyVoltageString = smsText.substring(power, analogInput - 2);

			// Voltage and analog readings are stored as text, not converted to numbers.
			if (supplyVoltageString.matches("[0-9a-zA-Z\\p{Punct} ]{0,20}")) {
				model.supplyVoltage = supplyVoltageString;
			} else {
				Log.d("SMSParser",
						" SMS ERROR: Supply voltage value too long reg exp");
				model.smsError = true;
			}
		}
		if (markersLenght[8] > 0) {
			analogIn = smsText.substring(analogInput, videoStatus - 2);

			if (analogIn.matches("[0-9a-zA-Z\\p{Punct} ]{0,20}")) {
				model.analogInput = analogIn;
			} else {
				Log.d("SMSParser",
						" SMS ERROR: Analog input value too long reg exp");
				model.smsError = true;
			}
		}
		if (markersLenght[9] > 0) {
			int videoSumOfInputs = 0;
			videoStatusString = smsText.substring(videoStatus, moduleStatus - 2);
			videoStatusString.matches("");

			try {
				// A hex bitmask of video inputs in which bit i sets videoStatus[i], e.g. "5" marks
				// inputs 0 and 2. If parsing fails the mask stays 0 and every flag is cleared.
				videoSumOfInputs = Integer.parseInt(videoStatusString, 16);

			} catch (Exception e) {
				model.smsError = true;
			}
			for (int i = 0; i < model.fgr4InputsCount; i++) {
				if (((videoSumOfInputs >>> i) & 0x01) == 1) {
					model.videoStatus[i] = true;
				} else {
					model.videoStatus[i] = false;
			}
		}
		}
		if (markersLenght[10] > 0) {
			int moduleStatusSum = 0;
			moduleStatusString = smsText.substring(moduleStatus, netStatus - 2);
			try {
				// Parsed as decimal, not hex, with bit 0 for AC, bit 1 for GPRS and bit 2 for the
				// SD card, so "5" sets AC and SD. A parse failure leaves 0 and clears all three.
				moduleStatusSum = Integer.parseInt(moduleStatusString);
			} catch (Exception e) {
				model.smsError = true;
			}
			// ACOK
			if (((moduleStatusSum >>> 0) & 0x01) == 1) {
				model.moduleAcOk = true;
			} else {
				model.moduleAcOk = false;
			}
			// GPRS local ACTIVE
			if (((moduleStatusSum >>> 1) & 0x01) == 1) {
				model.GPRSok = true;
			} else {
				model.GPRSok = false;
			}
			// SD only for Video's
			if (((moduleStatusSum >>> 2) & 0x01) == 1) {
				model.sdCardPresence = true;
			} else {
				model.sdCardPresence = false;
			}

		}
		if (markersLenght[11] > 0) {
			netStatusString = smsText.substring(netStatus, failCode - 2);

			// The first character is the network status and the next one or two are the RSSI, e.g.
			// "321" gives status 3 and RSSI 21. A lone status digit leaves the RSSI empty, which
			// passes the pattern, but parseInt then throws and the catch flags the error.
			String networkStatus = netStatusString.substring(0, 1);
			String networkRSSI = netStatusString.substring(1,
					Math.min(3, netStatusString.length()));

			if (networkStatus.matches("[1-5]") && networkRSSI.matches("[0-9]?[0-9]?")){
				try {
					model.networkStatus = Integer.parseInt(networkStatus);
					model.networkRSSI = Integer.parseInt(networkRSSI);
				} catch (Exception e) {
					model.smsError = true;
				}
			} else {
				Log.d("SMSParser", " SMS ERROR: Network status reg exp");
				model.smsError = true;
			}
		}

		if (markersLenght[12] > 0) {

			moduleFailCodeString = smsText.substring(failCode, psrfailCode - 2);
			// Only the first two characters are read as the decimal fail code, e.g. "0512" gives
			// 5; the rest goes into failCodeCP.
			int failCodeSplit = Math.min(2, moduleFailCodeString.length());
			String failCodeDec = moduleFailCodeString.substring(0, failCodeSplit);
			String failCodeCP = moduleFailCodeString.substring(failCodeSplit);

			if (failCodeDec.matches("[0-9]?[0-9]?")) {
				try {

					model.modFailCode = Integer.valueOf(failCodeDec);

					Log.d("SMSParser FAILCODEDEC :", failCodeDec);

				} catch (Exception e) {
					model.smsError = true;
				}

			} else {
				Log.d("SMSParser", " SMS ERROR: Fail code dec reg exp");
				model.smsError = true;
			}

		}

		if (markersLenght[13] > 0) {
			psrFailCodeString = smsText.substring(psrfailCode,
					allowedOuputs - 2);
			int psrFailCodeSplit = Math.min(2, psrFailCodeString.length());
			String psrFailCodeDec = psrFailCodeString.substring(0, psrFailCodeSplit);
			String psrFailCodeCP = psrFailCodeString.substring(psrFailCodeSplit);

			if (psrFailCodeDec.matches("[0-9]?[0-9]?")) {
				// The field is non-empty and the pattern admits only one or two digits, so
				// parseInt cannot throw here.
				model.psrFailCode = Integer.parseInt(psrFailCodeDec);
			} else {
				Log.d("SMSParser", " SMS ERROR: PSR fail code dec reg exp");
				model.smsError = true;
			}
		}
		if (markersLenght[14] > 0) {
			outputSmsAllowedString = smsText
					.substring(allowedOuputs, tempTresholdH - 2);
			int outSmsAllowed = 0;

			// Exactly four hex digits form a 16-bit mask in which bit i enables SMS control of
			// output i, e.g. "000B" enables outputs 0, 1 and 3.
			if (outputSmsAllowedString.matches("[0-9a-fA-F]{4}")) {
				outSmsAllowed = Integer.parseInt(outputSmsAllowedString, 16);
				for (int i = 0; i < model.outputsCount; i++) {
					if (((outSmsAllowed >>> i) & 0x01) == 1) {
						model.smsAllowedOutputs[i] = true;
					} else {
						model.smsAllowedOutputs[i] = false;
					}

				}
				Log.d("SMSParser allowed",String.valueOf(outSmsAllowed));
			} else {
				Log.d("SMSParser", " SMS ERROR: SMS allowed outputs reg exp");
				model.smsError = true;
			}
		}

		if (markersLenght[15] > 0) {
			// Pairs absent from the text stay "00", so "1E28" gives tempL1 30 and tempH1 40 and
			// zeroes tempL2 and tempH2.
			String l1 = "00", h1 = "00", l2 = "00", h2 = "00";

			tempTresholdString = smsText.substring(tempTresholdH,
					tempTresholdL - 2);

			 try {
				 // Substring failures on short text are ignored here, and the pattern below does
				 // the length check.
				 l1 = tempTresholdString.substring(0,
						2);
				 h1 = tempTresholdString.substring(2,
						4);
			} catch (Exception e) {
			}
			 
			 try {
				 l2 = tempTresholdString.substring(4, 6);
				 
			} catch (Exception e) {
			}
			 try {
				 h2 = tempTresholdString.substring(6, 8);
					
			} catch (Exception e) {
			}

			// Accepts 4 to 8 hex digits, and each pair becomes a signed byte as with the sensor
			// readings.
			if (tempTresholdString.matches("[0-9a-fA-F]{4,8}")) {
				try {
					model.tempL1 = (Integer.valueOf(l1, 16)).byteValue();
					model.tempH1 = (Integer.valueOf(h1, 16)).byteValue();
					model.tempL2 = (Integer.valueOf(l2, 16)).byteValue();
					model.tempH2 = (Integer.valueOf(h2, 16)).byteValue();
				} catch (Exception e) {
					model.smsError = true;
					Log.d("SMSParser", " SMS ERROR: Temp treshold reg1 exp");
				}
			} else {
				Log.d("SMSParser", " SMS ERROR: Temp treshold reg exp");
				model.smsError = true;
			}
		}

		if(markersLenght[16]>0){
			String hh = "", ll = "";
			analogTresholdString=smsText.substring(tempTresholdL, wlf - 2);
			 // The first four hex digits are the low threshold and the next four the high, e.g.
			 // "01F40320" gives analogL 500 and analogH 800. With fewer than eight characters the
			 // high part stays empty and is flagged.
			 if (analogTresholdString.length() >= 4) {
				 ll=analogTresholdString.substring(0, 4);
			 }
			 if (analogTresholdString.length() >= 8) {
				 hh=analogTresholdString.substring(4,8);
			 }
			 
			 if(hh.matches("[A-Fa-f0-9]{4}")){
				 model.analogH=Integer.parseInt(hh,16);
			 }else {
				 Log.d("SMSParser", " SMS ERROR: Analog H treshold reg exp");
				model.smsError = true;
			}
			 if(ll.matches("[A-Fa-f0-9]{4}")){
				 model.analogL=Integer.parseInt(ll,16);
			 }else{
				 Log.d("SMSParser", " SMS ERROR: Analog L treshold reg exp");
				model.smsError = true;
			 }
		}
		if(markersLenght[17]>0){
			try {
				int tmpWirTresh=0;
				// A hex mask of eight wireless detectors mapped onto inputs 12 to 19, e.g. "81"
				// sets inputs 12 and 19 to 10. Any exception in this block is ignored without
				// flagging the SMS.
				wPirLinkFailString=smsText.substring(wlf, wbl - 2);
				tmpWirTresh=Integer.parseInt(wPirLinkFailString,16);
	            for (int i = 0; i < 8; i++) {
					if(((tmpWirTresh>>>i)& 0x01)==1){
						model.inputs[i+12]=10;
					}
	            	
				}
				Log.d("SMSParserPirLinkFail", String.valueOf(tmpWirTresh));
			} catch (Exception e) {
			}

		}
		
		if(markersLenght[18]>0){
			try {
				// Runs after the link-fail mask, so it changes only inputs still at 0 or 1, to 8
				// or 9. An input already marked 10 keeps that value, while its pirBaterryLow flag
				// is still set.
				wPirBatteryLowString=smsText.substring(wbl, xout - 2);
				int tmpWirTresh=0;
				tmpWirTresh=Integer.parseInt(wPirBatteryLowString,16);
	            for (int i = 0; i < 8; i++) {
					if(((tmpWirTresh>>>i)& 0x01)==1){
						model.pirBaterryLow[i]=true;
						if(model.inputs[i+12]==0){
							model.inputs[i+12]=8;
						}else if(model.inputs[i+12]==1){
							model.inputs[i+12]=9;
						}
					}else{
						model.pirBaterryLow[i]=false;
					}
				}
				Log.d("SMSParserPirBaterryLow", wPirBatteryLowString);
			} catch (Exception e) {
			}

		}
		
		if(markersLenght[19]>0){
			try {
				extraOutputsStateString=smsText.substring(xout, hard - 2);
				int tmpOuts=0;
				tmpOuts=Integer.parseInt(extraOutputsStateString,16);
				// The value is written in binary, left-padded with zeros to 16 digits and reversed
				// so index i is bit i. For example, "8001" sets xOutputs 0 and 15 to 1 and the
				// rest to 0.
				String binout= String.format("%16s", Integer.toString(tmpOuts, 2)).replace(" ", "0");
				StringBuffer bufftstr= new StringBuffer(binout).reverse();
				
				for(int i=0;i<bufftstr.length();i++){
					
					if(bufftstr.charAt(i)=='1'){
						model.xOutputs[i]=1;
					}else if(bufftstr.charAt(i)=='0'){
						model.xOutputs[i]=0;
					}
				}
				
				Log.d("SMSParserxout", bufftstr.toString());
			} catch (Exception e) {
			}

		}
		
	if(markersLenght[20]>0){
		try {
						// The last field ends at the text length rather than at a following
						// marker.
						hardwareConfString=smsText.substring(hard, end);
						int tmpOuts=0;
						tmpOuts=Integer.parseInt(hardwareConfString,16);
						// Uses the same bit order as the extra outputs, but stores the reversed
						// string itself on the model.
						String binout= String.format("%16s", Integer.toString(tmpOuts, 2)).replace(" ", "0");
						StringBuffer bufftstr= new StringBuffer(binout).reverse();
						
						
						model.xOutputStateString=bufftstr.toString();
						
						
						Log.d("SMSParserHardware", bufftstr.toString());
						Log.d("SMSParserHardware string", hardwareConfString);
					} catch (Exception e) {
						Log.d("SMSParserHardware string problem", "PROBLEM");
					}

	}
		// smsParserError is a public flag that this method never changes; when it is set, it
		// carries over into the model.
		if (smsParserError) {
			model.smsError = true;
		}

		return model.modelType;

	}

	/**
	 * Recurses forward until it meets a found marker or the end slot, and writes that result back
	 * into every missing slot on the way.
	 */
	private int findNonNegative(int index) {
		if (markersPosition[index] < 0) {
			markersPosition[index] = findNonNegative(index + 1);
		}

		return markersPosition[index];
	}

}
