package com.priledor.priledor_droid;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules the replies rest on: SmsParser's markers, SmsParser2's frames, NumberCheck. */
@RunWith(RobolectricTestRunner.class)
public class ParserTest {

	@Test
	public void cReplyTakesItsModelFromTheMarkerAndRefusesAMissingOrUnknownOne() {
		DeviceModel model = new DeviceModel(ModuleTypes.BasicGSM, "test");
		assertEquals(ModuleTypes.Neo, new SmsParser().SmsParse("cl12:00hd2fv1.2", model));
		assertEquals(20, model.inputsCount);
		assertFalse(model.smsError);

		assertEquals(0xFFFF, new SmsParser().SmsParse("cl12:00fv1.2is00000000", model));
		assertTrue(model.smsError);
		model.smsError = false;
		assertEquals(0xFFFF, new SmsParser().SmsParse("cl12:00hd5fv1.2", model));
		assertTrue(model.smsError);
		assertEquals(ModuleTypes.Neo, model.modelType);
	}

	@Test
	public void configurationChangedNoticeKeepsTheModel() {
		for (String notice : new String[] { "Configuration changed", "Konfiguracja zmieniona" }) {
			DeviceModel model = new DeviceModel(ModuleTypes.NeoGsm, "test");
			assertEquals(ModuleTypes.NeoGsm, new SmsParser().SmsParse("c " + notice, model));
			assertTrue(model.configurationChanged);
		}
	}

	@Test
	public void cReplyFieldsAreDecodedByTheirRules() {
		DeviceModel model = new DeviceModel(ModuleTypes.Neo, "test");
		new SmsParser().SmsParse("cl12:00hd2fv1.2is10!XbfA0000000000000os10fF0000ss!tiF6xxuz13.8Vst5nl318fc07pc03oa0005ts1E28", model);
		assertFalse(model.smsError);
		assertArrayEquals(new int[] { 1, 0, 2, 3, 4, 5, 6 }, java.util.Arrays.copyOf(model.inputs, 7));
		assertArrayEquals(new int[] { 1, 0, 3, 2 }, java.util.Arrays.copyOf(model.outputs, 4));
		assertEquals(Zone_states.zoneStAlarm, model.zones[0]);
		assertEquals(-10f, model.tempSensorsValue[0], 0f);
		assertEquals(TemperatureSensor_states.tempSensorStAbsence, model.tempSensorsState[1]);
		assertTrue(model.moduleAcOk);
		assertFalse(model.GPRSok);
		assertTrue(model.sdCardPresence);
		assertEquals(3, model.networkStatus);
		assertEquals(18, model.networkRSSI);
		assertEquals(7, model.modFailCode);
		assertEquals(3, model.psrFailCode);
		assertTrue(model.smsAllowedOutputs[0] && !model.smsAllowedOutputs[1] && model.smsAllowedOutputs[2]);
		assertEquals(30, model.tempL1);
		assertEquals(40, model.tempH1);

		DeviceModel basic = new DeviceModel(ModuleTypes.BasicGSM, "test");
		new SmsParser().SmsParse("cl12:00hd0fv1.2is000000000", basic);
		assertTrue("more inputs than the model has", basic.smsError);
		basic = new DeviceModel(ModuleTypes.BasicGSM, "test");
		new SmsParser().SmsParse("cl12:00hd0fv1.2is00000000nl7", basic);
		assertTrue("network status out of 1-5", basic.smsError);
		new SmsParser().SmsParse("cl12:00hd0fv1.2hc5", basic);
		assertEquals("the last field, to the text end", "1010000000000000", basic.xOutputStateString);
	}

	@Test
	public void framesAreCheckedForLengthStartCrcAndHardwareCode() {
		DeviceModel model = new DeviceModel(ModuleTypes.Optima, "test");
		String good = Frames.status4().toString();
		assertEquals(4, new SmsParser2().ParseSms(good, model));
		assertEquals(0xFFFF, new SmsParser2().ParseSms(good.substring(1), model));
		assertEquals(0xFFFF, new SmsParser2().ParseSms(good + "0", model));
		assertEquals(0xFFFF, new SmsParser2().ParseSms(new Frames("$4").toString(), model));
		assertEquals(0xFFFF, new SmsParser2().ParseSms(Frames.status4().withWrongCrc(), model));
		assertEquals(0xFFFF, new SmsParser2().ParseSms(new Frames("#7").toString(), model));
		assertEquals("a field past the CRC fails", 0xFFFF, new SmsParser2().ParseSms(Frames.status4().put(126, "x").toString(), model));
		assertEquals(0xFFFF, new SmsParser2().ParseSms(Frames.wireless4().put(2, "zzzz").toString(), model));
		assertEquals(0x5E, Frames.crc("\u0001"));
	}

	@Test
	public void typeFourFrameFieldsAreDecoded() {
		DeviceModel model = new DeviceModel(ModuleTypes.Optima, "test");
		new SmsParser2().ParseSms(Frames.status4().put(14, "1!XBaAwW?z").put(62, "xXnNfFz").put(102, "!Adn")
				.put(106, "FFFE!!!!xxxx").put(127, "0000000000080100").put(143, Frames.hex(10f) + "V s").toString(), model);
		assertArrayEquals(new int[] { 1, 2, 3, 4, 6, 7, 8, 9, 10, 11, 0 }, java.util.Arrays.copyOf(model.inputs, 11));
		assertArrayEquals(new int[] { 5, 4, 7, 6, 3, 2, 8, 0 }, java.util.Arrays.copyOf(model.outputs, 8));
		assertArrayEquals(new int[] { 4, 3, 0, 2 }, model.zones);
		assertEquals(-1f, model.tempSensorsValue[0], 0f);
		assertArrayEquals(new int[] { 0, 1, 2, 0 }, model.tempSensorsState);
		assertEquals("2026,05,14 12:30", model.moduleTime);
		assertEquals("1,2", model.firmvareVersion);
		assertEquals("13,8", model.supplyVoltage);
		assertFalse(model.GPRSok);
		assertFalse(model.moduleAcOk);
		assertEquals("10.0V ", model.analogInput);
		assertTrue(model.serviceMode);
	}

	@Test
	public void typeFiveAndSixFramesUseTheirOwnLayout() {
		DeviceModel model = new DeviceModel(ModuleTypes.BasicGSM2, "test");
		assertEquals(5, new SmsParser2().ParseSms(Frames.status56('5').put(14, "1000000i").put(26, "D")
				.put(36, "00000400").toString(), model));
		assertEquals(1, model.inputs[0]);
		assertEquals(Input_states.inStAnalogInput, model.inputs[7]);
		assertEquals(Zone_states.zoneStAlarmDisarmed, model.zones[0]);
		assertEquals(25f, model.tempSensorsValue[0], 0f);
		assertTrue(model.GPRSok);
		assertFalse(model.moduleAcOk);
		assertEquals("3.5V ", model.analogInput2);
		assertEquals(DeviceLang.langEn, model.lang);
	}

	@Test
	public void numbersMatchOnTheirLastNineDigits() {
		assertTrue(NumberCheck.checkNumber("+48600100200", "0600100200"));
		assertFalse(NumberCheck.checkNumber("+48600100200", "+48600100201"));
		assertFalse(NumberCheck.checkNumber("60010020", "60010020"));
	}
}
