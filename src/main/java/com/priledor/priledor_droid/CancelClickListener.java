/*
 * A dialog button handler that does nothing, so pressing its button only dismisses the dialog.
 */
package com.priledor.priledor_droid;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
	final ActivitySettings activity;

	CancelClickListener(ActivitySettings activitySettings) {
        this.activity = activitySettings;
	}

	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
	}
}
