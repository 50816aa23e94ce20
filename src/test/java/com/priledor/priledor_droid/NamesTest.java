/*
 * Types names on the settings name screens and checks that the input, output, sensor, wireless
 * sensor and zone screens show them. Names are kept once their screen is left with back, so no
 * save press is needed between typing a name and seeing it, and reopening the name screen shows it
 * again.
 */
package com.priledor.priledor_droid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 9: names, saved and shown on their screens. */
@RunWith(RobolectricTestRunner.class)
public class NamesTest {

	@Test
	public void inputAndOutputNamesAreShownOnTheirScreens() {
		Phone phone = new Phone();
		phone.site(ModuleTypes.NeoGsm);
		phone.click(R.id.buttonSettings);
		phone.click(R.id.buttonInputNames);
		((OutputNameLayout) phone.row(R.id.InputsNamesLayout, 0)).SetOutputName("Door");
		((OutputNameLayout) phone.row(R.id.InputsNamesLayout, 1)).SetCheck(false);
		phone.back();
		phone.click(R.id.buttonOutputNames);
		((OutputNameLayout) phone.row(R.id.OutputNamesLayout, 0)).SetOutputName("Gate");
		phone.type(R.id.EditTextTP1, "Pump");
		phone.type(R.id.EditTextR2, "Light");
		phone.back();
		phone.back();

		phone.click(R.id.buttonShowInputs);
		assertEquals("Door", ((InputStateLayout) phone.row(R.id.mainInputsLayout, 0)).getText());
		assertFalse(phone.row(R.id.mainInputsLayout, 1).isShown());
		assertTrue(phone.row(R.id.mainInputsLayout, 2).isShown());
		phone.back();
		phone.click(R.id.buttonShowOutputs);
		// Column 1 of an output row holds that output's name.
		assertEquals("Gate", ((TextView) phone.cell(R.id.mainOutputLayout, 0, 1)).getText().toString());
		assertEquals("Pump", phone.text(R.id.TextViewOutTP1));
		assertEquals("Light", phone.text(R.id.TextViewOutR2));
	}

	@Test
	public void typeTwoKeepsItsTransistorAndRelayNames() {
		Phone phone = new Phone();
		phone.site(ModuleTypes.Neo);
		phone.click(R.id.buttonSettings);
		phone.click(R.id.buttonOutputNames);
		phone.type(R.id.EditTextTP1, "Pump");
		phone.type(R.id.EditTextR2, "Light");
		phone.back();
		phone.click(R.id.buttonOutputNames);
		assertEquals("Pump", phone.text(R.id.EditTextTP1));
		assertEquals("Light", phone.text(R.id.EditTextR2));
	}

	@Test
	public void sensorWirelessSensorAndZoneNamesAreShownOnTheirScreens() {
		Phone phone = new Phone();
		phone.openSettings(ModuleTypes.Optima);
		phone.check(R.id.checkBoxGetWrlStatus, true);
		phone.save();
		phone.click(R.id.buttonSettings);
		phone.click(R.id.ButtonTempSensorsNames);
		phone.type(R.id.EditTextTempSensorName1, "Boiler");
		phone.back();
		phone.click(R.id.buttonWrlSensorsNames);
		phone.type(R.id.EditTextTempSensorNameWrl1, "Garden");
		phone.back();
		phone.click(R.id.ButtonZoneNames);
		phone.type(R.id.EditTextZoneName1, "Garage");
		phone.back();
		phone.back();
		// The type 4 status frame arrives from the site number before the sensor, wireless and
		// zone screens are opened.
		phone.sms(Phone.NUMBER, Frames.status4().toString());

		phone.click(R.id.buttonShowAnalogTemp);
		assertEquals("Boiler", phone.text(R.id.textViewSensor1Name));
		phone.click(R.id.buttonShowWrl);
		// Wireless sensor rows are WrlTempSensor views, and getText returns the sensor's name.
		assertEquals("Garden", ((WrlTempSensor) phone.row(R.id.tableLayoutWrl, 0)).getText());
		phone.back();
		phone.back();
		phone.click(R.id.buttonArm);
		// The arm screen labels each zone box with the zone's name.
		assertEquals("Garage", phone.text(R.id.checkBoxZone1));
	}
}
