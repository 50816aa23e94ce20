/*
 * Runs on the UI thread to tell the site spinner's adapter that its data changed, so a newly added
 * site appears. It reaches the activity through the AddSiteClickListener that created it.
 */
package com.priledor.priledor_droid;

import android.widget.ArrayAdapter;

class AddSiteRefreshRunnable implements Runnable {
	final AddSiteClickListener listener;

	AddSiteRefreshRunnable(AddSiteClickListener addSiteClickListener) {
		this.listener = addSiteClickListener;
	}

	@Override
	public void run() {
		final DeviceSelectSpinner spinnerSiteName = (DeviceSelectSpinner) listener.activity.findViewById(R.id.DeviceSelectSpinner2);
		ArrayAdapter<String> spinnerArrayAdapter = (ArrayAdapter<String>) spinnerSiteName.getAdapter();
		spinnerArrayAdapter.notifyDataSetChanged();
	}
}
