package com.priledor.priledor_droid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 19: group commands of a module of type 6. */
@RunWith(RobolectricTestRunner.class)
public class GroupCommandsTest {

	@Test
	public void groupCommandsAreSentFromTheGroupSendButton() {
		Phone phone = new Phone();
		phone.site(ModuleTypes.MultiGSM2);
		assertTrue(phone.shown(R.id.buttonTerm));
		assertTrue(phone.click(R.id.buttonTerm) instanceof MultiCommands);

		phone.click(R.id.buttonSendGroup);
		phone.select(R.id.spinnerSmsGroup, 1);
		phone.type(R.id.editTextSmsGroupContent, "Brama Łódź");
		phone.click(R.id.buttonSendSmsGroup);
		assertEquals(Phone.NUMBER + ": 1234 rozeslij 2 Brama Lodz", phone.sent());
		phone.back();

		phone.click(R.id.buttonAddNumber);
		phone.type(R.id.editTextAddNumber, "600300400");
		phone.type(R.id.editTextAddName, "Jan");
		phone.select(R.id.spinnerselectGroup, 2);
		phone.click(R.id.buttonMultiAddNumber);
		assertEquals(Phone.NUMBER + ": 1234 dodajtel 600300400 3 Jan", phone.sent());
		phone.back();

		phone.click(R.id.buttonCheckNumber);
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
		assertFalse(phone.shown(R.id.buttonTerm));
	}
}
