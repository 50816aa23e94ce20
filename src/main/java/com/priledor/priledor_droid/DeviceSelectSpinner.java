package com.priledor.priledor_droid;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

/**
 * Site selector of the settings screen. Its adapter runs over the live list of site names held by
 * Settings, so a notifyDataSetChanged after a site is added, deleted, renamed or imported shows
 * the change. The position is the site index.
 */
public class DeviceSelectSpinner extends Spinner {

	public DeviceSelectSpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
		PriledorDroid app = (PriledorDroid) context.getApplicationContext();
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,
				android.R.layout.simple_spinner_item, app.settingsPriledorDroid.GetSitesNames());
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		setAdapter(adapter);
	}
}
