/*
 * Shows an alert dialog as a side effect of construction: text becomes the title, the drawable the
 * icon, and a listenerless Ok button closes it.
 */
package com.priledor.priledor_droid;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;

public class AlarmAlert {

	public AlarmAlert (Context context, String text, Drawable image) {
			
		    AlertDialog.Builder  builder  = new AlertDialog.Builder(context);
		    builder.setIcon(image);
		    builder.setTitle(text);
		    builder.setView(null);
		    builder.setPositiveButton("Ok", null);
		    builder.show();

		
	}
	
}
