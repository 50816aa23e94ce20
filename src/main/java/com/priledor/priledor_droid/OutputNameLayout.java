/*
 * Builds a row holding a label, a checkbox and an editable name, added in that order, with
 * accessors for the name text and the checked state.
 */
package com.priledor.priledor_droid;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class OutputNameLayout extends LinearLayout {
	/**
	 * Field initializers run after super(context), so getContext() already returns the context
	 * passed in.
	 */
	public TextView text_label = new TextView(this.getContext());
	public CheckBox check_box;
	public EditText edit_text;

	public OutputNameLayout(Context context, String lab) {
		super(context);
		text_label.setText(lab);
		check_box = new CheckBox(this.getContext());
		edit_text = new EditText(this.getContext());
		addView(text_label);
		addView(check_box);
		addView(edit_text);

	}

	public void SetOutputName(String name) {
		edit_text.setText(name);
	}

	public String getText() {
		return edit_text.getText().toString();
	}

	public void SetCheck(boolean check) {
		check_box.setChecked(check);
	}

	public boolean isChecked() {

		return check_box.isChecked();
	}

}
