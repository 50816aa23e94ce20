/*
 * Handles the confirm button of a dialog that asks for a new site name. It adds the site to the
 * shared store, posts a spinner redraw to the UI thread, and selects the last spinner entry, which
 * is expected to be the new site.
 */
package com.priledor.priledor_droid;

import android.content.DialogInterface;
import android.widget.ArrayAdapter;
import android.widget.EditText;

class AddSiteClickListener implements DialogInterface.OnClickListener {
	final ActivitySettings activity;
	final EditText input;

	AddSiteClickListener(ActivitySettings activity, EditText input) {
        this.activity = activity;
		this.input = input;
	}

	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
		// The name is passed on exactly as typed, and an empty name is not rejected here.
		String siteName = this.input.getText().toString();

        PriledorDroid settingsClass = (PriledorDroid) activity.getApplicationContext();
		settingsClass.settingsPriledorDroid.AddSite(settingsClass, siteName);

		final DeviceSelectSpinner spinnerSiteName = (DeviceSelectSpinner) activity.findViewById(R.id.DeviceSelectSpinner2);
		ArrayAdapter<String> spinnerArrayAdapter = (ArrayAdapter<String>) spinnerSiteName.getAdapter();

        activity.runOnUiThread(new AddSiteRefreshRunnable(this));

		// The new site is assumed to be the last one. With 3 sites after adding, index 2 is
		// selected, and the site spinner's listener then switches the store and refreshes the
		// form.
		spinnerSiteName.setSelection(settingsClass.settingsPriledorDroid.GetSiteCount() - 1);
	}
}
