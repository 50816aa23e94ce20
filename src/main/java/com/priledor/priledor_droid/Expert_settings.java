package com.priledor.priledor_droid;

import android.app.Activity;
import android.os.Bundle;

/**
 * Help screen opened by the Help button of the settings screen.
 */
public class Expert_settings extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_expert_settings);
	}
}
