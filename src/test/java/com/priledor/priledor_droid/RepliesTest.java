package com.priledor.priledor_droid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs 20 to 24: the module's replies. */
@RunWith(RobolectricTestRunner.class)
public class RepliesTest {

	static final String C_REPLY = "cl12:30 21/05/14hd0fv1.2is00000000os0000ti19uz13.8Vai1.23st1nl318fc00";

	@Test
	public void cReplyPutsTimeFirmwareVoltageAndAnalogOnTheInfoScreen() {
		Phone phone = new Phone();
		phone.site(ModuleTypes.BasicGSM);
		phone.sms(Phone.NUMBER, C_REPLY);
		DeviceModel data = phone.app.settingsPriledorDroid.GetData();
		assertEquals("12:30 21/05/14", data.moduleTime);
		assertEquals("1.2", data.firmvareVersion);
		assertEquals("13.8V", data.supplyVoltage);
		assertEquals("1.23", data.analogInput);
		phone.click(R.id.buttonInfo);
		String info = phone.text(R.id.textViewInfoMain);
		assertTrue(info, info.contains("Module time: 12:30 21/05/14\nFirmware: 1.2\n"));
		assertTrue(info, info.contains("Supply voltage: 13.8V\n"));
		assertTrue(info, info.contains("Analog input: 1.23\n"));
	}

	@Test
	public void cReplyValueWithACharacterOutsideItsPatternIsRefused() {
		Phone phone = new Phone();
		phone.site(ModuleTypes.BasicGSM);
		phone.sms(Phone.NUMBER, C_REPLY.replace("12:30", "12h30").replace("13.8V", "13.8V\u00e9"));
		DeviceModel data = phone.app.settingsPriledorDroid.GetData();
		assertTrue(data.smsError);
		assertFalse(data.moduleTime.contains("12h30"));
		assertEquals("", data.supplyVoltage);
		assertEquals("1.2", data.firmvareVersion);
	}

	@Test
	public void thresholdReplyRefreshesTheOpenTemperatureScreen() {
		Phone phone = new Phone();
		phone.site(ModuleTypes.Optima);
		phone.click(R.id.buttonShowAnalogTemp);
		phone.click(R.id.buttonT1);
		phone.sms(Phone.NUMBER, Frames.thresholds4(30.5f, 10f).toString());
		assertEquals("30.5", phone.text(R.id.editText1HValue));
		assertEquals("10.0", phone.text(R.id.editText1LValue));

		String wrongCrc = Frames.thresholds4(40f, 20f).toString();
		wrongCrc = wrongCrc.substring(0, 158) + (wrongCrc.endsWith("00") ? "01" : "00");
		phone.sms(Phone.NUMBER, wrongCrc);
		assertEquals("30.5", phone.text(R.id.editText1HValue));
		assertEquals("10.0", phone.text(R.id.editText1LValue));
	}
}
