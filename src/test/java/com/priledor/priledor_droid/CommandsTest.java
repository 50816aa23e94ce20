/*
 * Drives the app through Phone from the start screen to the sending screen and checks the exact
 * SMS each command produces for several module types, along with the toasts, refusals and screen
 * changes when a value is out of range, nothing changed or the settings are empty. Most tests pick
 * a site with site, or with openSettings followed by save. They then press a command button, which
 * only opens the sending screen with its question, and press buttonSendStatusRequest before
 * comparing phone.sent() with SMS plus the keyword. Options such as the NeoEN box change the
 * keyword set, so tests that need them save the settings before pressing any command.
 */
package com.priledor.priledor_droid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.telephony.SmsManager;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

/** Jobs 10 to 18: the command SMS, each asked for on the sending screen. */
@RunWith(RobolectricTestRunner.class)
public class CommandsTest {

	/**
	 * Prefix expected on every command SMS: the site number, a colon and a space, then the
	 * password and one space; the keyword follows with no further separator, so SMS +
	 * "androidstan" is the whole expected text.
	 */
	private static final String SMS = Phone.NUMBER + ": " + Phone.PASSWORD + " ";

	/** Presses the button, sends from the screen that opens and goes back; returns the SMS text. */
	private static String command(Phone phone, int button) {
		phone.click(button);
		phone.click(R.id.buttonSendStatusRequest);
		// Going back before reading sent() returns the caller to the screen the button was on, so
		// chained calls and loops can press their next button without navigating.
		phone.back();
		return phone.sent();
	}

	@Test
	public void armDisarmAndNightArmSendTheirKeywords() {
		Phone phone = new Phone();
		phone.site(ModuleTypes.Neo);
		phone.click(R.id.buttonArm);
		// Pressing a command button alone shows only the question; nothing is sent until the send
		// button is pressed, which is why the test goes back before using command.
		assertEquals("Arm the system?", phone.text(R.id.textViewSmsStatus));
		phone.back();
		assertEquals(SMS + "androidzal", command(phone, R.id.buttonArm));
		assertEquals(SMS + "androidwyl", command(phone, R.id.buttonDisarm));
		assertEquals(SMS + "androidzal noc", command(phone, R.id.buttonArmNight));
	}

	@Test
	public void typeFourArmsTheTickedZonesWithTheNeoEnKeywords() {
		Phone phone = new Phone();
		phone.openSettings(ModuleTypes.Optima);
		// With NeoEN ticked, a type 4 site uses the English keywords and shows the zone boxes on
		// the arm screen; ticking zones 1 and 3 gives the list "1,3" after the keyword.
		phone.check(R.id.checkBoxNeoEN, true);
		phone.save();
		phone.click(R.id.buttonArm);
		assertTrue(phone.shown(R.id.checkBoxZone4));
		phone.check(R.id.checkBoxZone1, true);
		phone.check(R.id.checkBoxZone3, true);
		phone.click(R.id.buttonSendStatusRequest);
		assertEquals(SMS + "androidarm 1,3", phone.sent());
		phone.back();
		phone.click(R.id.buttonArmNight);
		// buttonAll ticks all four zones, giving "1,2,3,4" after the night keyword.
		phone.click(R.id.buttonAll);
		phone.click(R.id.buttonSendStatusRequest);
		assertEquals(SMS + "androidarm night 1,2,3,4", phone.sent());
		phone.back();
		// Disarm keeps a trailing space after its keyword even though no zone list follows, as the
		// expected text shows.
		assertEquals(SMS + "androiddisarm ", command(phone, R.id.buttonDisarm));
	}

	@Test
	public void statusIsRequestedFromEachScreen() {
		Phone phone = new Phone();
		phone.site(ModuleTypes.BasicGSM);
		assertEquals(SMS + "androidstan", command(phone, R.id.buttonStatusRefresh));
		// Each pair holds the button that opens a screen and the refresh button on that screen;
		// every refresh sends the same status keyword as the start screen's refresh.
		int[][] screens = { { R.id.buttonShowInputs, R.id.buttonInputsRefresh }, { R.id.buttonShowOutputs, R.id.buttonOutputsRefresh },
				{ R.id.buttonShowAnalogTemp, R.id.buttonTempAnalogRefresh } };
		for (int[] screen : screens) {
			phone.click(screen[0]);
			assertEquals(SMS + "androidstan", command(phone, screen[1]));
			// back closes the opened screen so the next pair starts from the start page again.
			phone.back();
		}
	}

	@Test
	public void statusKeywordFollowsNeoEnAndTheWirelessRequest() {
		Phone phone = new Phone();
		phone.openSettings(ModuleTypes.Optima);
		phone.check(R.id.checkBoxNeoEN, true);
		phone.save();
		// NeoEN switches the status keyword from androidstan to androidstatus.
		assertEquals(SMS + "androidstatus", command(phone, R.id.buttonStatusRefresh));
		phone.click(R.id.buttonSettings);
		// Ticking checkBoxGetWrlStatus makes the wireless screen reachable from the analog screen,
		// and its refresh sends wrltemp, which has no android prefix.
		phone.check(R.id.checkBoxGetWrlStatus, true);
		phone.click(R.id.buttonSaveSettings);
		phone.back();
		phone.click(R.id.buttonShowAnalogTemp);
		phone.click(R.id.buttonShowWrl);
		assertEquals(SMS + "wrltemp", command(phone, R.id.buttonTempAnalogRefresh));
	}

	@Test
	public void eventsAndTheF1CodeAreRequested() {
		Phone phone = new Phone();
		phone.openSettings(ModuleTypes.BasicGSM2);
		// The USSD 2 code typed here is later shown in ButtonFunction1's question and sent as the
		// entire command.
		phone.type(R.id.EditTextUssd2, "*102#");
		phone.save();
		// The BasicGSM2 site shows the events button, and that button sends historia.
		assertTrue(phone.shown(R.id.ButtonGetEvents));
		assertEquals(SMS + "historia", command(phone, R.id.ButtonGetEvents));
		phone.click(R.id.ButtonFunction1);
		assertEquals("Send the USSD 2 code?\n*102#", phone.text(R.id.textViewSmsStatus));
		phone.click(R.id.buttonSendStatusRequest);
		assertEquals(SMS + "*102#", phone.sent());
	}

	private static void report(Phone phone, String action, int code) {
		// The ordered broadcast carries the given result code for the SMS_SENT or SMS_DELIVERED
		// action that the sending screen listens for; settle lets its receiver run before the
		// screen text is read.
		phone.app.sendOrderedBroadcast(new Intent(action), null, null, null, code, null, null);
		phone.settle();
	}

	@Test
	public void sendingScreenShowsSentDeliveredAndFailedAndCancelCloses() {
		Phone phone = new Phone();
		phone.site(ModuleTypes.BasicGSM);
		phone.click(R.id.buttonStatusRefresh);
		phone.click(R.id.buttonSendStatusRequest);
		// While the SMS is being sent, the send button is hidden.
		assertEquals("Sending SMS…", phone.text(R.id.textViewSmsStatus));
		assertFalse(phone.shown(R.id.buttonSendStatusRequest));
		report(phone, "SMS_SENT", Activity.RESULT_OK);
		assertEquals("SMS sent", phone.text(R.id.textViewSmsStatus));
		report(phone, "SMS_DELIVERED", Activity.RESULT_OK);
		assertEquals("SMS delivered", phone.text(R.id.textViewSmsStatus));
		// After delivery the progress bar is still shown; in this test only the failure case hides
		// it.
		assertTrue(phone.shown(R.id.progressBar));
		phone.back();

		phone.click(R.id.buttonStatusRefresh);
		phone.click(R.id.buttonSendStatusRequest);
		// A generic failure code on SMS_SENT shows "Sending failed" and hides the progress bar.
		report(phone, "SMS_SENT", SmsManager.RESULT_ERROR_GENERIC_FAILURE);
		assertEquals("Sending failed", phone.text(R.id.textViewSmsStatus));
		assertFalse(phone.shown(R.id.progressBar));
		phone.back();

		phone.click(R.id.buttonStatusRefresh);
		// Cancel closes the sending screen without sending and returns to StartPage.
		assertTrue(phone.click(R.id.buttonCancelStatusRequest) instanceof StartPage);
	}

	@Test
	public void withNoPhoneNumberOrPasswordTheSettingsOpenInsteadOfSending() {
		Phone phone = new Phone();
		// launch with no site set up leaves the password, phone number and USSD 2 code empty.
		// Pressing send then opens the settings instead, a toast lists each empty field on its own
		// line, and no SMS is sent.
		phone.launch();
		phone.back();
		phone.click(R.id.buttonStatusRefresh);
		assertTrue(phone.click(R.id.buttonSendStatusRequest) instanceof ActivitySettings);
		assertEquals("The SMS password is empty\nThe phone number is empty\nThe USSD 2 code is empty", ShadowToast.getTextOfLatestToast());
		assertNull(phone.sent());
	}

	@Test
	public void infoScreenTopsUpAndSetsTheModuleClock() {
		Phone phone = new Phone();
		phone.openSettings(ModuleTypes.BasicGSM);
		// The USSD 1 code is appended to the top-up keyword, which is DOLADUJ by default and
		// loadprepaid once NeoEN is ticked.
		phone.type(R.id.EditTextUssd1, "*100#");
		phone.save();
		phone.click(R.id.buttonInfo);
		assertEquals(SMS + "DOLADUJ *100#", command(phone, R.id.buttonUssd1));
		// The clock is read before sending. The SMS holds five two-digit fields, and the first
		// three are the year minus 2000, the month plus one (Calendar months count from zero) and
		// the day; for example, the eighth month of a year ending in 07 gives "07, 08, ".
		Calendar now = Calendar.getInstance();
		String clock = command(phone, R.id.ButtonSetTime);
		// Any plus sign in the prefix is escaped so that the regular expression matches it
		// literally.
		assertTrue(clock, clock.matches(SMS.replace("+", "\\+") + "CZAS \\d\\d, \\d\\d, \\d\\d, \\d\\d, \\d\\d"));
		assertTrue(clock, clock.contains(String.format(" CZAS %02d, %02d, %02d, ", now.get(Calendar.YEAR) - 2000,
				now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH))));

		phone.back();
		phone.click(R.id.buttonSettings);
		phone.check(R.id.checkBoxNeoEN, true);
		phone.click(R.id.buttonSaveSettings);
		phone.back();
		phone.click(R.id.buttonInfo);
		assertEquals(SMS + "loadprepaid *100#", command(phone, R.id.buttonUssd1));
		// With NeoEN ticked, the clock command starts with "time " instead of CZAS.
		assertTrue(command(phone, R.id.ButtonSetTime).startsWith(SMS + "time "));
	}

	@Test
	public void inputsAreLockedByMask() {
		Phone phone = new Phone();
		phone.site(ModuleTypes.BasicGSM);
		phone.click(R.id.buttonShowInputs);
		// The BasicGSM site shows eight input rows, counted from zero. Locking rows 1 and 3 lists
		// inputs 2 and 4 in the question and puts a 1 at the second and fourth places of the
		// eight-place mask.
		ViewGroup rows = (ViewGroup) phone.top().findViewById(R.id.mainInputsLayout);
		assertEquals(8, rows.getChildCount());
		((InputStateLayout) rows.getChildAt(1)).locked.setChecked(true);
		((InputStateLayout) rows.getChildAt(3)).locked.setChecked(true);
		phone.click(R.id.buttonLockInputs);
		assertEquals("Lock inputs\nLock input 2\nLock input 4\n", phone.text(R.id.textViewSmsStatus));
		phone.click(R.id.buttonSendStatusRequest);
		assertEquals(SMS + "androidblokujbin 01010000", phone.sent());
		phone.back();

		((InputStateLayout) rows.getChildAt(1)).locked.setChecked(false);
		((InputStateLayout) rows.getChildAt(3)).locked.setChecked(false);
		phone.click(R.id.buttonLockInputs);
		// With no box ticked, the question reads "Unlock all inputs" and the mask is all zeros.
		assertEquals("Lock inputs\nUnlock all inputs", phone.text(R.id.textViewSmsStatus));
		phone.click(R.id.buttonSendStatusRequest);
		assertEquals(SMS + "androidblokujbin 00000000", phone.sent());
	}

	/** Presses the toggle of output row i of the outputs screen. */
	private static void toggle(Phone phone, int row) {
		// Column 5 of an output row is its toggle. Rows count from zero, so row 1 is output 2.
		phone.cell(R.id.mainOutputLayout, row, 5).performClick();
	}

	@Test
	public void changedOutputsAreDrivenAndNoChangeSendsNothing() {
		Phone phone = new Phone();
		phone.site(ModuleTypes.BasicGSM);
		phone.click(R.id.buttonShowOutputs);
		phone.click(R.id.buttonDriveOutputs);
		// With no toggle pressed, drive shows the toast and stays on Outputs_main without opening
		// the sending screen.
		assertEquals("Nothing changed", ShadowToast.getTextOfLatestToast());
		assertTrue(phone.top() instanceof Outputs_main);

		// Row 1 pressed once ends on and row 3 pressed twice ends off, while untouched outputs are
		// sent as x. The four places therefore read x1x0, and the question lists only 2:on and
		// 4:off.
		toggle(phone, 1);
		toggle(phone, 3);
		toggle(phone, 3);
		phone.click(R.id.buttonDriveOutputs);
		assertEquals("Set outputs?\n2:on\n4:off\n", phone.text(R.id.textViewSmsStatus));
		phone.click(R.id.buttonSendStatusRequest);
		assertEquals(SMS + "androidouts x1x0", phone.sent());
	}

	@Test
	public void typeThreeDrivesMainAndExtensionOutputs() {
		Phone phone = new Phone();
		phone.site(ModuleTypes.NeoGsm);
		// The hd3 marker of this reply from the site number makes the site type 3, so the outputs
		// screen shows the TP extension rows and hides the R rows.
		phone.sms(Phone.NUMBER, "cl12:30 21/05/14hd3fv1.2is00000000000000000000os00000000uz13.8Vst1nl318hc000F");
		phone.click(R.id.buttonShowOutputs);
		assertTrue(phone.shown(R.id.TriToggleButtonOutTP1));
		assertFalse(phone.shown(R.id.TableRowOutR1));
		toggle(phone, 0);
		phone.top().findViewById(R.id.TriToggleButtonOutTP1).performClick();
		phone.click(R.id.buttonDriveOutputs);
		phone.click(R.id.buttonSendStatusRequest);
		// Main and extension outputs go as two eight-place groups joined by a comma; the first
		// place of each group is 1 and the rest are x.
		assertEquals(SMS + "androidouts 1xxxxxxx,1xxxxxxx", phone.sent());
	}

	@Test
	public void typeFourDrivesThirtyTwoThenEightOutputs() {
		Phone phone = new Phone();
		phone.site(ModuleTypes.Optima);
		phone.click(R.id.buttonShowOutputs);
		// Row 32 is the first output after the 32 main ones, so it becomes the first place of the
		// second, eight-place group.
		toggle(phone, 32);
		phone.click(R.id.buttonDriveOutputs);
		phone.click(R.id.buttonSendStatusRequest);
		assertEquals(SMS + "androidouts xxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxx,1xxxxxxx", phone.sent());
	}

	@Test
	public void thresholdsInRangeAreSentAndOthersRefused() {
		Phone phone = new Phone();
		phone.site(ModuleTypes.BasicGSM);
		phone.click(R.id.buttonShowAnalogTemp);
		// A sensor's threshold rows stay hidden until its button is pressed, and a second press
		// hides them again.
		assertFalse(phone.shown(R.id.tableRow1L));
		phone.click(R.id.buttonT1);
		assertTrue(phone.shown(R.id.tableRow1L));
		phone.type(R.id.editText1LValue, "-5.5");
		assertEquals(SMS + "androidtempLo -5.5", command(phone, R.id.buttonSend1LValue));
		// Each refused value keeps TempAnalog_main open and sends nothing: 121 is above the -55 to
		// 120 range, -55.5 is below it, and abc is not a number.
		for (String refused : new String[] { "121", "-55.5", "abc" }) {
			phone.type(R.id.editText1HValue, refused);
			assertTrue(phone.click(R.id.buttonSend1HValue) instanceof TempAnalog_main);
		}
		assertEquals("Allowed values: -55 to 120", ShadowToast.getTextOfLatestToast());
		phone.click(R.id.buttonT1);
		assertFalse(phone.shown(R.id.tableRow1L));

		phone.click(R.id.buttonA1);
		// The analog range is 0 to 10000 inclusive, so 10000 is sent while 10001 is refused with
		// the toast.
		phone.type(R.id.EditTextAnalogH, "10000");
		assertEquals(SMS + "androidAIHi 10000", command(phone, R.id.ButtonSendAnalogH));
		phone.type(R.id.EditTextAnalogL, "10001");
		assertTrue(phone.click(R.id.ButtonSendAnalogL) instanceof TempAnalog_main);
		assertEquals("Allowed values: 0 to 10000", ShadowToast.getTextOfLatestToast());
		assertNull(phone.sent());
	}

	@Test
	public void typeFourNamesTheSensorAndAsksForTheHardware() {
		Phone phone = new Phone();
		phone.site(ModuleTypes.Optima);
		phone.click(R.id.buttonShowAnalogTemp);
		// For a type 4 site the low and high thresholds use tempb and tempa followed by the sensor
		// number, and the value is sent with one decimal, so 18 becomes 18.0.
		phone.click(R.id.buttonT3);
		phone.type(R.id.EditText3LValue, "18");
		assertEquals(SMS + "androidtempb 3 18.0", command(phone, R.id.ButtonSend3LValue));
		phone.click(R.id.buttonT2);
		phone.type(R.id.EditText2HValue, "30");
		assertEquals(SMS + "androidtempa 2 30.0", command(phone, R.id.ButtonSend2HValue));
		// The type 4 analog screen also shows the hardware refresh, which sends HARDWARE.
		assertTrue(phone.shown(R.id.buttonRefreshHardware));
		assertEquals(SMS + "HARDWARE", command(phone, R.id.buttonRefreshHardware));
	}

	@Test
	public void typeSixSendsTheSecondAnalogInputOnceTheModuleReportsIt() {
		Phone phone = new Phone();
		phone.site(ModuleTypes.MultiGSM2);
		// The type 6 status frame marks its last two inputs with i and is followed by the *6
		// threshold frame; after both arrive, the second analog row is shown.
		phone.sms(Phone.NUMBER, Frames.status56('6').put(14, "000000ii").toString());
		phone.sms(Phone.NUMBER, new Frames("*6").toString());
		phone.click(R.id.buttonShowAnalogTemp);
		assertTrue(phone.shown(R.id.TableRowAnalogValue2));
		phone.click(R.id.buttonA2);
		phone.type(R.id.EditTextAnalog2L, "300");
		// The second analog input sends ai2b for its low threshold, and the first sends ai1a for
		// its high one.
		assertEquals(SMS + "androidai2b 300", command(phone, R.id.ButtonSendAnalog2L));
		phone.click(R.id.buttonA1);
		phone.type(R.id.EditTextAnalogH, "700");
		assertEquals(SMS + "androidai1a 700", command(phone, R.id.ButtonSendAnalogH));
	}

	@Test
	public void thermostatStepsWithinItsRangeAndSendsTheHeatingSetPoint() {
		Phone phone = new Phone();
		phone.site(ModuleTypes.Optima);
		phone.click(R.id.buttonTerm);
		// Plus at 44.8 shows 45.0 and minus at 5.2 shows 5.0, the ends that the thermostat steps
		// keep to.
		phone.type(R.id.editTextTermValue, "44.8");
		phone.click(R.id.buttonplus);
		assertEquals("45.0", phone.text(R.id.editTextTermValue));
		phone.type(R.id.editTextTermValue, "5.2");
		phone.click(R.id.buttonMinus);
		assertEquals("5.0", phone.text(R.id.editTextTermValue));
		// Sending 5.0 from the first button shows error in the status text and hides the progress
		// bar.
		phone.click(R.id.buttonSendTerm1);
		assertEquals("error", phone.text(R.id.textViewThermStatus));
		assertFalse(phone.shown(R.id.progressBar));
		// Plus and minus leave an empty field empty, and sending it sends nothing.
		phone.type(R.id.editTextTermValue, "");
		phone.click(R.id.buttonplus);
		phone.click(R.id.buttonMinus);
		phone.click(R.id.buttonSendTerm1);
		assertEquals("", phone.text(R.id.editTextTermValue));
		assertNull(phone.sent());
		phone.type(R.id.editTextTermValue, "21.5");
		// The second send button sends grzanie with the set point number 2 and the typed value.
		phone.click(R.id.ButtonSendTerm2);
		assertEquals(SMS + "grzanie 2 21.5", phone.sent());
	}
}
