package com.priledor.priledor_droid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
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
		assertTrue(phone.launch() instanceof ActivitySettings);
		assertEquals(Arrays.asList("Main", "StartPage", "ActivitySettings"), phone.opened);
		assertTrue(phone.stack.getLast().get() instanceof StartPage);
	}

	@Test
	public void aChangedProgramPasswordIsAskedForAtStart() {
		Phone phone = new Phone();
		phone.openSettings(ModuleTypes.Optima);
		phone.check(R.id.checkBoxPasswordoProtect, true);
		phone.click(R.id.buttonChangeProgramPassword);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		((EditText) org.robolectric.Shadows.shadowOf(dialog).getView()).setText("4321");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		phone.save();
		phone.closeAll();
		phone.opened.clear();

		assertTrue(phone.launch() instanceof Main);
		phone.type(R.id.editTextGlobalPassword, "1111");
		phone.click(R.id.buttonStart);
		assertEquals("Wrong password", phone.text(R.id.textViewStatus));
		assertEquals(Arrays.asList("Main"), phone.opened);

		phone.type(R.id.editTextGlobalPassword, "4321");
		phone.click(R.id.buttonStart);
		assertEquals("StartPage", phone.opened.get(1));
	}

	@Test
	public void everyScreenOpensFromItsButton() {
		Phone phone = new Phone();
		phone.openSettings(ModuleTypes.Optima);
		phone.check(R.id.checkBoxGetWrlStatus, true);
		phone.save();
		opens(phone, R.id.buttonInfo, Info_main.class);
		opens(phone, R.id.buttonShowInputs, Inputs_main.class);
		opens(phone, R.id.buttonShowOutputs, Outputs_main.class);
		opens(phone, R.id.buttonTerm, Thermostat.class);
		opens(phone, R.id.buttonStatusRefresh, StatusRefresh.class);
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

	private static void opens(Phone phone, int button, Class<? extends Activity> screen) {
		assertTrue(phone.shown(button));
		assertEquals(screen, phone.click(button).getClass());
		phone.back();
	}
}
