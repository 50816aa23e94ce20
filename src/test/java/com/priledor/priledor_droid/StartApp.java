package com.priledor.priledor_droid;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command of the README: starts the app on the Robolectric phone as its launcher does and
 * prints which screens opened and what the one in front shows. Surefire leaves it out of the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() {
		Phone phone = new Phone();
		Activity front = phone.launch();
		System.out.println("Screens opened: " + String.join(" -> ", phone.opened));
		System.out.println("In front: " + front.getClass().getSimpleName());
		print(front.getWindow().getDecorView().findViewById(android.R.id.content));
	}

	private static void print(View view) {
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof Spinner) {
			System.out.println("  [" + ((Spinner) view).getSelectedItem() + "]");
			return;
		}
		if (view instanceof EditText)
			System.out.println("  _" + ((EditText) view).getText() + "_  " + (((EditText) view).getHint() == null ? "" : ((EditText) view).getHint()));
		else if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			System.out.println("  " + ((TextView) view).getText());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i));
	}
}
