/*
 * Exercises the group commands screen of a type 6 site, and checks that every sending screen
 * follows the SIM choice and the SEND_SMS permission. MultiCommands, opened from buttonTerm, leads
 * to the group message, add, check and delete screens, which send with buttonSendSmsGroup or
 * buttonMultiAddNumber. sendFromEachScreen visits three sending screens in turn from the start
 * page and joins their SMS with " / ", so one comparison covers all three.
 */
package com.priledor.priledor_droid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.telephony.SubscriptionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSubscriptionManager;
import org.robolectric.shadows.ShadowToast;

/** Job 19: group commands of a module of type 6, and the SIM and SMS right that all sending needs. */
@RunWith(RobolectricTestRunner.class)
public class GroupCommandsTest {

	@Test
	public void groupCommandsAreSentFromTheGroupSendButton() {
		Phone phone = new Phone();
		phone.site(ModuleTypes.MultiGSM2);
		assertTrue(phone.shown(R.id.buttonTerm));
		assertTrue(phone.click(R.id.buttonTerm) instanceof MultiCommands);

		phone.click(R.id.buttonSendGroup);
		// Spinner positions count from zero, so position 1 is sent as group 2; Polish letters lose
		// their accents, so Łódź is sent as Lodz.
		phone.select(R.id.spinnerSmsGroup, 1);
		phone.type(R.id.editTextSmsGroupContent, "Brama Łódź");
		phone.click(R.id.buttonSendSmsGroup);
		assertEquals(Phone.NUMBER + ": 1234 rozeslij 2 Brama Lodz", phone.sent());
		phone.back();

		phone.click(R.id.buttonAddNumber);
		phone.type(R.id.editTextAddNumber, "600300400");
		phone.type(R.id.editTextAddName, "Jan");
		// Group position 2 is sent as 3, placed between the number and the name.
		phone.select(R.id.spinnerselectGroup, 2);
		phone.click(R.id.buttonMultiAddNumber);
		assertEquals(Phone.NUMBER + ": 1234 dodajtel 600300400 3 Jan", phone.sent());
		phone.back();

		phone.click(R.id.buttonCheckNumber);
		// Checking a number needs no group, so the group spinner is hidden on this screen.
		assertFalse(phone.shown(R.id.spinnerselectGroup));
		phone.type(R.id.editTextAddNumber, "600300400");
		phone.click(R.id.buttonMultiAddNumber);
		assertEquals(Phone.NUMBER + ": 1234 znajdztel 600300400", phone.sent());
		phone.back();

		phone.click(R.id.buttonDeleteNumber);
		phone.type(R.id.editTextAddNumber, "600300400");
		phone.click(R.id.buttonMultiAddNumber);
		assertEquals(Phone.NUMBER + ": 1234 usuntel 600300400", phone.sent());
	}

	@Test
	public void typeFiveHasNoGroupSendButton() {
		Phone phone = new Phone();
		phone.site(ModuleTypes.BasicGSM2);
		// Type 5 sites hide buttonTerm, which leaves no way into the group commands.
		assertFalse(phone.shown(R.id.buttonTerm));
	}

	/** Sends a status request, a group message and a number check from StartPage; returns the SMS. */
	private static String sendFromEachScreen(Phone phone) {
		phone.click(R.id.buttonStatusRefresh);
		phone.click(R.id.buttonSendStatusRequest);
		String sent = phone.sent();
		phone.back();
		phone.click(R.id.buttonTerm);
		phone.click(R.id.buttonSendGroup);
		phone.type(R.id.editTextSmsGroupContent, "Test");
		phone.click(R.id.buttonSendSmsGroup);
		sent += " / " + phone.sent();
		phone.back();
		phone.click(R.id.buttonCheckNumber);
		phone.type(R.id.editTextAddNumber, "600300400");
		phone.click(R.id.buttonMultiAddNumber);
		sent += " / " + phone.sent();
		phone.back();
		// The two backs close the check screen and then MultiCommands, leaving the start page for
		// the next call.
		phone.back();
		return sent;
	}

	@Test
	public void withNoSimOrTheChosenSimPastTheListTheDefaultSimSends() {
		Phone phone = new Phone();
		phone.site(ModuleTypes.MultiGSM2);
		String sent = Phone.NUMBER + ": 1234 androidstan / " + Phone.NUMBER + ": 1234 rozeslij 1 Test / " + Phone.NUMBER
				+ ": 1234 znajdztel 600300400";
		ShadowSubscriptionManager sims = shadowOf(phone.app.getSystemService(SubscriptionManager.class));
		// With a null SIM list the settings still open, and every screen sends the same text as
		// with a SIM; the group message goes to group 1, the spinner's first entry.
		sims.setActiveSubscriptionInfoList(null);
		assertTrue(phone.click(R.id.buttonSettings) instanceof ActivitySettings);
		phone.back();
		assertEquals(sent, sendFromEachScreen(phone));

		new Phone(); // one SIM again, with the second slot chosen
		// A chosen SIM index past the end of the one-SIM list also sends the same three SMS.
		phone.app.settingsPriledorDroid.setSimId(1);
		assertEquals(sent, sendFromEachScreen(phone));
	}

	@Test
	public void withoutTheSmsRightEachSendingScreenAsksForItAndSendsNothing() {
		Phone phone = new Phone();
		phone.site(ModuleTypes.MultiGSM2);
		// With SEND_SMS denied, opening each sending screen asks for the permission. Pressing send
		// then shows the "No permission SMS" toast and no SMS goes out; on the status screen, send
		// also returns to StartPage.
		shadowOf(phone.app).denyPermissions(Manifest.permission.SEND_SMS);
		phone.click(R.id.buttonTerm);
		phone.click(R.id.buttonSendGroup);
		assertEquals(Manifest.permission.SEND_SMS, shadowOf(phone.top()).getLastRequestedPermission().requestedPermissions[0]);
		phone.click(R.id.buttonSendSmsGroup);
		assertEquals("No permission SMS", ShadowToast.getTextOfLatestToast());
		phone.back();
		phone.click(R.id.buttonCheckNumber);
		assertEquals(Manifest.permission.SEND_SMS, shadowOf(phone.top()).getLastRequestedPermission().requestedPermissions[0]);
		phone.type(R.id.editTextAddNumber, "600300400");
		phone.click(R.id.buttonMultiAddNumber);
		phone.back();
		phone.back();
		assertTrue(phone.click(R.id.buttonStatusRefresh) instanceof StatusRefresh);
		assertTrue(phone.click(R.id.buttonSendStatusRequest) instanceof StartPage);
		assertEquals("No permission SMS", ShadowToast.getTextOfLatestToast());
		assertNull(phone.sent());
	}
}
