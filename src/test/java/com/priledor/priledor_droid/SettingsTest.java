/*
 * Each test drives the settings screen, or writes the app's shared preferences directly, and then
 * reads the saved state back through a new Settings built on the application, so the asserts check
 * what reached storage rather than the screen's own fields. The export and import tests share one
 * file in the public Downloads folder. Dialogs are answered by pressing their positive button and
 * then calling settle, so work that the press queues has run before the asserts.
 */
package com.priledor.priledor_droid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;

/** Jobs 3 to 7: the settings screen. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	@Test
	public void siteSettingsAreSaved() {
		Phone phone = new Phone();
		phone.openSettings(ModuleTypes.NeoGsm);
		phone.type(R.id.editTextModuleName, "Home");
		phone.type(R.id.EditTextUssd1, "*101#");
		phone.type(R.id.EditTextUssd2, "*102#");
		phone.check(R.id.CheckBoxSendConfirmation, false);
		phone.check(R.id.checkBoxNeoEN, true);
		phone.check(R.id.checkBoxGetWrlStatus, true);
		phone.check(R.id.CheckBoxShowArm, true);
		phone.click(R.id.buttonSaveSettings);
		assertEquals("Settings saved", ShadowToast.getTextOfLatestToast());
		// Phone sets up one SIM, so the SIM spinner shows it and the stored SIM id below is 0.
		assertEquals("SIM : 1", ((Spinner) phone.top().findViewById(R.id.spinnerSelectSim)).getSelectedItem());

		// A new Settings reads the preferences again, so these asserts check what save wrote, not
		// values held in memory.
		Settings stored = new Settings(phone.app);
		assertEquals("Home", stored.GetSiteName());
		assertEquals(Phone.NUMBER, stored.GetSitePhoneNumber());
		assertEquals(Phone.PASSWORD, stored.GetSiteSmsPassword());
		assertEquals(ModuleTypes.NeoGsm, stored.GetSiteModuleType());
		assertEquals("*101#", stored.GetUssd1Code());
		assertEquals("*102#", stored.GetUssd2Code());
		assertTrue(stored.GetNeoEn());
		assertTrue(stored.GetWrlreq());
		assertTrue(stored.GetShowArmDisarm());
		assertEquals(0, stored.getSimId());
		assertFalse(stored.isSettingsEmpty());
		// Unchecking the confirmation box also clears the application's sendSmsConfirmation flag.
		assertFalse(phone.app.sendSmsConfirmation);
	}

	@Test
	public void aFreshSiteKeepsItsDefaultsAfterARestart() {
		// The settings made at first launch are compared with a copy read back from storage, so
		// each default checked, sensor names 0 and 16 included, must come out the same both ways.
		Phone phone = new Phone();
		phone.launch();
		Settings fresh = phone.app.settingsPriledorDroid;
		Settings restarted = new Settings(phone.app);
		assertEquals(fresh.GetSiteModuleType(), restarted.GetSiteModuleType());
		assertEquals(fresh.GetShowArmDisarm(), restarted.GetShowArmDisarm());
		assertEquals(fresh.GetTempSensorName(0), restarted.GetTempSensorName(0));
		assertEquals(fresh.GetTempSensorName(16), restarted.GetTempSensorName(16));
	}

	@Test
	public void aReplyFromASiteThatIsNotTheCurrentOneIsStoredUnderThatSite() {
		Phone phone = new Phone();
		String office = "+48600100300";
		// The site list lives in PRILEDOR_NEW and each site's values in PRILEDOR_NEW followed by
		// its name; commit writes at once, so launch sees both sites.
		phone.app.getSharedPreferences("PRILEDOR_NEW", 0).edit().putInt("siteCount", 2)
				.putString("siteName0", "Home").putString("siteName1", "Office").commit();
		phone.app.getSharedPreferences("PRILEDOR_NEWOffice", 0).edit().putBoolean("settings_empty", false)
				.putString("phoneNumber", office).putInt("hardwareType", ModuleTypes.Optima).commit();
		phone.launch();
		// Both replies come from the Office number, so every key they write must land in Office's
		// preferences and none in Home's.
		phone.sms(office, Frames.thresholds4(21f).toString());
		phone.sms(office, "cl12:30hd4fv1.2");
		SharedPreferences home = phone.app.getSharedPreferences("PRILEDOR_NEWHome", 0);
		SharedPreferences stored = phone.app.getSharedPreferences("PRILEDOR_NEWOffice", 0);
		for (String key : new String[] { "thresholdsTemp0", "smsAllowedOutput0", "allowedZones0" }) {
			assertFalse(key, home.contains(key));
			assertTrue(key, stored.contains(key));
		}
	}

	@Test
	public void aPhoneNumberWithSeparatorsOrLettersAndAnEmptyNameAreRefused() {
		Phone phone = new Phone();
		phone.site(ModuleTypes.Optima);
		phone.click(R.id.buttonSettings);
		// Each number holds a separator, bracket or letter; each refused save shows a toast naming
		// the phone number and leaves the stored number as first saved.
		for (String number : new String[] { "600 100 200", "600-100-200", "(600)100200", "600100200a" }) {
			phone.type(R.id.editTextModuleTelNumber, number);
			phone.click(R.id.buttonSaveSettings);
			assertTrue(ShadowToast.getTextOfLatestToast().contains("phone number"));
			assertEquals(Phone.NUMBER, new Settings(phone.app).GetSitePhoneNumber());
		}
		// An empty name is refused too, and the stored name stays Default from the first save.
		phone.type(R.id.editTextModuleName, "");
		phone.click(R.id.buttonSaveSettings);
		assertTrue(ShadowToast.getTextOfLatestToast().contains("the name is empty"));
		assertEquals("Default", new Settings(phone.app).GetSiteName());
	}

	@Test
	public void sitesAreListedAddingOneOffersTheFullVersionAndOnlyASecondOneCanBeDeleted() {
		Phone phone = new Phone();
		phone.app.getSharedPreferences("PRILEDOR_NEW", 0).edit().putInt("siteCount", 2)
				.putString("siteName0", "Home").putString("siteName1", "Office").commit();
		phone.launch();
		Spinner sites = (Spinner) phone.top().findViewById(R.id.DeviceSelectSpinner2);
		assertEquals(2, sites.getCount());
		assertEquals("Office", sites.getItemAtPosition(1));

		// Adding a site opens the buy dialog; its positive button hands a view intent for the
		// store page to another app, which Phone records in outside.
		phone.click(R.id.buttonAddSite);
		AlertDialog buy = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("Buy full version", shadowOf(buy).getTitle());
		buy.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		phone.settle();
		Intent store = phone.outside.get(phone.outside.size() - 1);
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=com.priledor.priledor_droid_pro"), store.getData());

		phone.click(R.id.buttonSettings);
		// Picking the second site in the settings spinner loads its values into the screen.
		phone.select(R.id.DeviceSelectSpinner2, 1);
		assertEquals("Office", phone.text(R.id.editTextModuleName));
		phone.click(R.id.buttonDeleteSite);
		AlertDialog delete = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		delete.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		phone.settle();
		sites = (Spinner) phone.top().findViewById(R.id.DeviceSelectSpinner2);
		assertEquals(1, sites.getCount());
		assertEquals("Home", sites.getItemAtPosition(0));

		// With one site left, delete opens no new dialog and the count stays 1.
		phone.click(R.id.buttonDeleteSite);
		assertSame(delete, ShadowAlertDialog.getLatestDialog());
		assertEquals(1, phone.app.settingsPriledorDroid.GetSiteCount());
	}

	private static File settingsFile() {
		return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "PriledorDroid.settings");
	}

	/**
	 * Presses the positive button of the latest dialog; callers settle afterwards so the work it
	 * queues runs.
	 */
	private static void yes() {
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void exportedSettingsAreOfferedByMailAndImportedBack() throws IOException {
		Phone phone = new Phone();
		phone.site(ModuleTypes.Optima);
		phone.click(R.id.buttonSettings);
		// A per-site zone name is set here so the import can be seen restoring it.
		phone.click(R.id.ButtonZoneNames);
		phone.type(R.id.EditTextZoneName1, "Garage");
		phone.back();

		phone.click(R.id.ButtonSettingsExport);
		yes();
		phone.settle();
		String json = new String(Files.readAllBytes(settingsFile().toPath()), "UTF-8");
		assertTrue(json, json.contains("\"phoneNumber0\":\"" + Phone.NUMBER + "\""));
		// The outside intent wraps the mail intent as EXTRA_INTENT, and the mail attaches the
		// exported file by a file URI.
		Intent mail = phone.outside.get(phone.outside.size() - 1).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals(Uri.parse("file://" + settingsFile()), mail.getParcelableExtra(Intent.EXTRA_STREAM));

		// Number and zone name change after the export, so the asserts after the import pass only
		// if the file's values came back.
		phone.type(R.id.editTextModuleTelNumber, "+48700700700");
		phone.click(R.id.buttonSaveSettings);
		phone.click(R.id.ButtonZoneNames);
		phone.type(R.id.EditTextZoneName1, "Shed");
		phone.back();

		phone.click(R.id.ButtonSettingsImport);
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("Sites:1"));
		yes();
		phone.settle();
		assertEquals("Settings imported", ShadowToast.getTextOfLatestToast());
		assertEquals(Phone.NUMBER, phone.text(R.id.editTextModuleTelNumber));
		Settings stored = new Settings(phone.app);
		assertEquals(Phone.NUMBER, stored.GetSitePhoneNumber());
		assertEquals("Garage", stored.GetZoneName(0));
	}

	@Test
	public void importReportsAMissingFileAndOffersToDeleteACorruptOne() throws IOException {
		Phone phone = new Phone();
		phone.site(ModuleTypes.Optima);
		phone.click(R.id.buttonSettings);
		// With no file, the dialog shows no positive button, so the import cannot be confirmed.
		settingsFile().delete();
		phone.click(R.id.ButtonSettingsImport);
		AlertDialog missing = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(missing).getMessage().toString().startsWith("Settings file not found."));
		assertFalse(missing.getButton(DialogInterface.BUTTON_POSITIVE).isShown());

		settingsFile().getParentFile().mkdirs();
		try (FileWriter writer = new FileWriter(settingsFile())) {
			// Truncated JSON cannot be read, so the dialog offers to delete the file instead.
			writer.write("{\"siteCount\":1");
		}
		phone.click(R.id.ButtonSettingsImport);
		AlertDialog corrupt = ShadowAlertDialog.getLatestAlertDialog();
		assertNotSame(missing, corrupt);
		assertTrue(shadowOf(corrupt).getMessage().toString().endsWith("corrupt. Delete it? PriledorDroid.settings"));
		corrupt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		phone.settle();
		assertFalse(settingsFile().exists());
		assertEquals("Default", new Settings(phone.app).GetSiteName());

		try (FileWriter writer = new FileWriter(settingsFile())) {
			// A well-formed file with header fields but no site values passes the confirm step,
			// then fails with a "Fail" toast and leaves the stored number unchanged.
			writer.write("{\"siteCount\":1,\"exportDate\":\"01/12/2026\",\"PriledorDroidVersion\":\"1.8\",\"PriledorDroidVersionCode\":180}");
		}
		phone.click(R.id.ButtonSettingsImport);
		yes();
		phone.settle();
		assertEquals("Fail", ShadowToast.getTextOfLatestToast());
		assertEquals(Phone.NUMBER, new Settings(phone.app).GetSitePhoneNumber());
	}
}
