package com.priledor.priledor_droid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void freshInstallOpensTheSettingsInFrontOfStartPage() {
		Phone phone = new Phone();
		assertTrue(phone.launch() instanceof ActivitySettings);
		assertEquals(Arrays.asList("Main", "StartPage", "ActivitySettings"), phone.opened);
		assertEquals(2, phone.stack.size());
	}
}
