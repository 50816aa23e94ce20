/*
 * Each test starts the app through Phone and checks, by Phone.opened and the screen in front, the
 * fresh-install route, the program-password check reached at launch or from a reply's
 * notification, and the button that opens each screen. protectedSite prepares a password-protected
 * site with every screen closed and opened cleared, so that asksFor, called with Main in front,
 * counts only screens opened after that point.
 */
package com.priledor.priledor_droid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void freshInstallOpensTheSettingsInFrontOfStartPage() {
		Phone phone = new Phone();
		// Main opens StartPage, which opens the settings on a fresh install; StartPage is left at
		// the bottom of the stack, so Main has finished and settle has dropped it.
		assertTrue(phone.launch() instanceof ActivitySettings);
		assertEquals(Arrays.asList("Main", "StartPage", "ActivitySettings"), phone.opened);
		assertTrue(phone.stack.getLast().get() instanceof StartPage);
	}

	@Test
	public void aChangedProgramPasswordIsAskedForAtStart() {
		Phone phone = protectedSite("4321");
		// With a changed program password, launch stops at Main.
		assertTrue(phone.launch() instanceof Main);
		asksFor(phone, "4321", "1111");
	}

	@Test
	public void aChangedProgramPasswordIsAskedForWhenTheNotificationOfAReplyOpensTheApp() {
		Phone phone = protectedSite("4321");
		phone.sms(Phone.NUMBER, Frames.status4().toString());
		assertTrue(phone.app.serviceSmsReceived);
		Notification notification = shadowOf(phone.app.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
		phone.app.startActivity(shadowOf(notification.contentIntent).getSavedIntent().addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		assertTrue(phone.settle() instanceof Main);
		// The notification route asks for the password too, and an empty entry counts as wrong.
		asksFor(phone, "4321", "");
	}

	/** A saved type 4 site with password protection on and the given program password, every screen closed. */
	private static Phone protectedSite(String password) {
		Phone phone = new Phone();
		phone.openSettings(ModuleTypes.Optima);
		phone.check(R.id.checkBoxPasswordoProtect, true);
		phone.click(R.id.buttonChangeProgramPassword);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		((EditText) shadowOf(dialog).getView()).setText(password);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		phone.save();
		phone.closeAll();
		phone.opened.clear();
		return phone;
	}

	/** With Main in front: the wrong password shows the wrong-password text, the right one opens StartPage. */
	private static void asksFor(Phone phone, String right, String wrong) {
		phone.type(R.id.editTextGlobalPassword, wrong);
		phone.click(R.id.buttonStart);
		// A wrong password keeps Main in front and opens nothing else.
		assertEquals(Arrays.asList("Main"), phone.opened);
		assertEquals("Wrong password", phone.text(R.id.textViewStatus));

		phone.type(R.id.editTextGlobalPassword, right);
		phone.click(R.id.buttonStart);
		assertEquals("StartPage", phone.opened.get(1));
	}

	@Test
	public void everyScreenOpensFromItsButton() {
		Phone phone = new Phone();
		phone.openSettings(ModuleTypes.Optima);
		// With wireless status on, the wireless button is expected to be shown on the analog
		// screen.
		phone.check(R.id.checkBoxGetWrlStatus, true);
		phone.save();
		opens(phone, R.id.buttonInfo, Info_main.class);
		opens(phone, R.id.buttonShowInputs, Inputs_main.class);
		opens(phone, R.id.buttonShowOutputs, Outputs_main.class);
		opens(phone, R.id.buttonTerm, Thermostat.class);
		opens(phone, R.id.buttonStatusRefresh, StatusRefresh.class);
		// The wireless screen opens from the analog screen, so that screen is entered first and
		// left after.
		phone.click(R.id.buttonShowAnalogTemp);
		opens(phone, R.id.buttonShowWrl, WrlSensors_main.class);
		phone.back();
		phone.click(R.id.buttonSettings);
		opens(phone, R.id.buttonInputNames, Input_names.class);
		opens(phone, R.id.buttonOutputNames, OutputsNames.class);
		opens(phone, R.id.ButtonTempSensorsNames, TempSensorsNames.class);
		opens(phone, R.id.buttonWrlSensorsNames, TempSensorsNamesWrl.class);
		opens(phone, R.id.ButtonZoneNames, ZonesNames.class);
		opens(phone, R.id.buttonHelp, Expert_settings.class);
	}

	/**
	 * Checks the button is visible and that clicking it brings the given screen to the front, then
	 * goes back so the next call starts on the same screen.
	 */
	private static void opens(Phone phone, int button, Class<? extends Activity> screen) {
		assertTrue(phone.shown(button));
		assertEquals(screen, phone.click(button).getClass());
		phone.back();
	}
}
