/*
 * Each test saves one site through Phone, delivers a module reply with Phone.sms, and checks what
 * the app stored in settingsPriledorDroid.GetData() and what the screen in front shows. Phone.sms
 * settles after the ordered broadcast, so any screen the reply opens or refreshes is already
 * resumed when the asserts run. Frames builds the type 4 frames and withWrongCrc spoils their
 * check sum, while the c replies are written out as plain strings.
 */
package com.priledor.priledor_droid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Jobs 20 to 24: the module's replies. */
@RunWith(RobolectricTestRunner.class)
public class RepliesTest {

	/**
	 * A c reply for a BasicGSM site; the test below expects the text after cl, fv, uz and ai to
	 * become module time, firmware, supply voltage and analog input.
	 */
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
		assertTrue(phone.shown(R.id.linearLayoutButtons));
		assertFalse(phone.shown(R.id.buttonAlarm));
		// The Info screen writes the same stored values as one "label: value" line each.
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
		// Two fields are spoiled, an h inside the time and a non-ASCII letter after the voltage,
		// while the firmware field is left as it was.
		phone.sms(Phone.NUMBER, C_REPLY.replace("12:30", "12h30").replace("13.8V", "13.8V\u00e9"));
		DeviceModel data = phone.app.settingsPriledorDroid.GetData();
		// A refused field sets smsError but does not stop the parse: the rejected values are not
		// stored and the voltage stays empty, while the firmware from the same reply is kept.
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
		// With the T1 screen open, the threshold reply refreshes its fields at once; 30.5f and 10f
		// show as "30.5" and "10.0".
		phone.sms(Phone.NUMBER, Frames.thresholds4(30.5f, 10f).toString());
		assertEquals("30.5", phone.text(R.id.editText1HValue));
		assertEquals("10.0", phone.text(R.id.editText1LValue));

		// A frame whose CRC does not match is dropped whole, so the fields keep the earlier
		// reply's values.
		phone.sms(Phone.NUMBER, Frames.thresholds4(40f, 20f).withWrongCrc());
		assertEquals("30.5", phone.text(R.id.editText1HValue));
		assertEquals("10.0", phone.text(R.id.editText1LValue));
	}

	@Test
	public void cStatusReplyShowsTheIndicatorsAndAnAlarmOnStartPage() {
		Phone phone = new Phone();
		phone.site(ModuleTypes.Neo);
		// A Neo site shows no indicator row before its first reply.
		assertFalse(phone.shown(R.id.linearLayoutButtons));
		phone.sms(Phone.NUMBER, "cl12:30 21/05/14hd2fv1.2is00000000000000000000os00000000ss!ti1919uz13.8Vst7nl318fc07");
		assertTrue(phone.shown(R.id.linearLayoutButtons));
		assertEquals(R.drawable.poziom_3_40, phone.background(R.id.buttonNetStat));
		assertEquals(R.drawable.gprs40, phone.background(R.id.buttonGPRS));
		assertEquals(R.drawable.wtyczka40, phone.background(R.id.ButtonAcOk));
		assertTrue(phone.shown(R.id.buttonSdCard));
		assertTrue(phone.shown(R.id.buttonFail));
		assertTrue(phone.shown(R.id.buttonAlarm));
		assertEquals("ALARM", phone.text(R.id.buttonStatus));
		assertTrue(phone.shown(R.id.buttonStatus));
		// Besides the status button, the alarm opens an alert dialog with the same title.
		assertEquals("ALARM", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
	}

	@Test
	public void hashStatusReplyShowsZonesAndTheDataOnEachScreen() {
		Phone phone = new Phone();
		phone.site(ModuleTypes.Optima);
		// The put calls change the default status frame at the given positions; the asserts give
		// the arm-state buttons and the zone 4 alarm title these changes yield.
		phone.sms(Phone.NUMBER, Frames.status4().put(14, "1").put(62, "1").put(102, "ad-A").toString());
		assertTrue(phone.shown(R.id.buttonArmStat));
		assertFalse(phone.shown(R.id.buttonArmStat2));
		assertFalse(phone.shown(R.id.buttonArmStat3));
		assertTrue(phone.shown(R.id.buttonArmStat4));
		assertTrue(phone.shown(R.id.buttonStatus));
		assertEquals("ALARM strefa 4", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());

		phone.click(R.id.buttonInfo);
		// The hash status shows the voltage with a decimal comma and no unit, unlike the "13.8V"
		// of a c reply.
		assertTrue(phone.text(R.id.textViewInfoMain).contains("Supply voltage: 13,8\n"));
		phone.back();
		phone.click(R.id.buttonShowInputs);
		// Column 0 of each row is its state marker, checked through the drawable resource it was
		// made from.
		assertEquals(R.drawable.red30, Phone.background(phone.cell(R.id.mainInputsLayout, 0, 0)));
		assertEquals(R.drawable.green30, Phone.background(phone.cell(R.id.mainInputsLayout, 1, 0)));
		phone.back();
		phone.click(R.id.buttonShowOutputs);
		assertEquals(R.drawable.red30, Phone.background(phone.cell(R.id.mainOutputLayout, 0, 0)));
		assertEquals(R.drawable.claret30, Phone.background(phone.cell(R.id.mainOutputLayout, 1, 0)));
		phone.back();
		phone.click(R.id.buttonShowAnalogTemp);
		assertEquals("25.0 \u00b0C", phone.text(R.id.textViewSensor1Value));
	}

	@Test
	public void wirelessRepliesShowEachSensorOnTheWirelessScreenAndWhileItIsInFront() {
		Phone phone = new Phone();
		phone.openSettings(ModuleTypes.Optima);
		// With wireless status on, the status request also asks for wrltemp, as the sent SMS below
		// shows.
		phone.check(R.id.checkBoxGetWrlStatus, true);
		phone.save();
		phone.click(R.id.buttonShowAnalogTemp);
		phone.click(R.id.buttonShowWrl);
		phone.click(R.id.buttonTempAnalogRefresh);
		phone.click(R.id.buttonSendStatusRequest);
		assertEquals(Phone.NUMBER + ": 1234 wrltemp", phone.sent());
		phone.sms(Phone.NUMBER, Frames.status4().toString());
		// After the status reply the request screen stays in front; only the wireless reply brings
		// the wireless screen back.
		assertTrue(phone.top() instanceof StatusRefresh);
		// As the asserts show, the second argument is tenths of a degree, so 250 reads 25.0°C and
		// -105 reads -10.5°C; a fourth argument of 20 shows the battery-low symbol, and a last
		// argument of 2 gives error with the no-connect symbol.
		phone.sms(Phone.NUMBER, Frames.wireless4().sensor(0, 250, 50, 100, 1).sensor(1, -105, 60, 20, 1).sensor(2, 0, 0, 0, 2).toString());
		assertTrue(phone.top() instanceof WrlSensors_main);

		WrlSensors_main screen = (WrlSensors_main) phone.top();
		// testTableRows hands the test the screen's row objects, so each sensor's views are read
		// directly.
		WrlTempSensor[] rows = screen.testTableRows;
		assertFalse(phone.shown(R.id.textViewNoData));
		assertEquals("25.0\u00b0C", rows[0].tempTextView.getText().toString());
		assertEquals("50%RH", rows[0].humTextView.getText().toString());
		assertFalse(rows[0].symbolBatteryLowButton.isShown());
		assertEquals("-10.5\u00b0C", rows[1].tempTextView.getText().toString());
		assertTrue(rows[1].symbolBatteryLowButton.isShown());
		assertEquals("error", rows[2].tempTextView.getText().toString());
		assertTrue(rows[2].symbolNoConnect.isShown());
		assertFalse(rows[3].isShown());

		// Each wireless reply redraws every row: sensor 1 is left out and its row hides, sensor 2
		// recovers from its error, and row 3 appears with 55 shown as 5.5°C.
		phone.sms(Phone.NUMBER, Frames.wireless4().sensor(0, 180, 40, 100, 1).sensor(2, 30, 55, 100, 1).sensor(3, 55, 70, 100, 1).toString());
		assertEquals("18.0\u00b0C", rows[0].tempTextView.getText().toString());
		assertEquals("40%RH", rows[0].humTextView.getText().toString());
		assertFalse(rows[1].isShown());
		assertTrue("readings after an error", rows[2].humTextView.isShown() && rows[2].symbolTermButton.isShown());
		assertEquals("5.5\u00b0C", rows[3].tempTextView.getText().toString());
		assertTrue(rows[3].isShown());

		phone.sms(Phone.NUMBER, Frames.wireless4().sensor(0, 300, 90, 100, 1).withWrongCrc());
		assertEquals("18.0\u00b0C", rows[0].tempTextView.getText().toString());
		assertEquals("40%RH", rows[0].humTextView.getText().toString());
		// A wireless frame with no sensors shows the no-data text.
		phone.sms(Phone.NUMBER, Frames.wireless4().toString());
		assertTrue(phone.shown(R.id.textViewNoData));
	}

	@Test
	public void anyOtherSmsFromASiteIsShownWithItsSender() {
		Phone phone = new Phone();
		phone.site(ModuleTypes.Optima);
		// Text that is no known reply, from the site's number, is shown in a toast with its
		// sender.
		phone.sms(Phone.NUMBER, "Hello");
		assertTrue(ShadowToast.getTextOfLatestToast().endsWith("SMS received\nFrom: " + Phone.NUMBER + "\nHello"));
		int toasts = ShadowToast.shownToastCount();
		// The same text from a number of no saved site shows no toast, so the count stays the
		// same.
		phone.sms("+48111222333", "Hello");
		assertEquals(toasts, ShadowToast.shownToastCount());
	}

	@Test
	public void replyWithNoScreenInFrontIsStoredAndNotifiedAndTheNotificationOpensMain() {
		Phone phone = new Phone();
		phone.site(ModuleTypes.Neo);
		// With every screen closed the reply reaches no activity, so the app stores it, sets
		// serviceSmsReceived and posts one notification.
		phone.closeAll();
		phone.sms(Phone.NUMBER, "cl12:30 21/05/14hd2fv1.2is00000000000000000000os00000000ssdti1919uz13.8Vst1nl318");
		assertTrue(phone.app.serviceSmsReceived);
		assertTrue(phone.app.settingsPriledorDroid.GetData().hasData);
		List<Notification> notifications = shadowOf(phone.app.getSystemService(NotificationManager.class)).getAllNotifications();
		assertEquals(1, notifications.size());
		Intent opens = shadowOf(notifications.get(0).contentIntent).getSavedIntent();
		assertEquals(Main.class.getName(), opens.getComponent().getClassName());

		// Starting from the application context needs FLAG_ACTIVITY_NEW_TASK; Main passes straight
		// on to StartPage, which shows the stored reply.
		phone.app.startActivity(opens.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		assertTrue(phone.settle() instanceof StartPage);
		assertTrue(phone.shown(R.id.linearLayoutButtons));
		assertEquals(R.drawable.poziom_3_40, phone.background(R.id.buttonNetStat));
	}
}
