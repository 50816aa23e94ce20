/*
 * Builds one table row for an input: a square state icon, a second square badge that is hidden
 * unless an alarm or low-battery mark applies, the input label, a stretching spacer and a lock
 * checkbox. SetInputState maps an Input_states code to these icons and to the row's own
 * visibility, while the other methods set the label, badge and visibility directly.
 */
package com.priledor.priledor_droid;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Space;
import android.widget.TableRow;
import android.widget.TextView;

public class InputStateLayout extends TableRow {

	/**
	 * Field initializers run after the TableRow constructor returns, so getResources works here;
	 * every row loads its own set of icons.
	 */
	Resources res = getResources();
	
	Drawable iconTrigger = res.getDrawable(R.drawable.red30);
	Drawable iconOk = res.getDrawable(R.drawable.green30);
	Drawable iconSabotage = res.getDrawable(R.drawable.yellow30);
	Drawable iconLocked = res.getDrawable(R.drawable.claret30);
	Drawable iconDisabled = getResources().getDrawable(R.drawable.gray30);
	Drawable iconHasAlarm = getResources().getDrawable(R.drawable.alarm40);
	Drawable iconBaterryLow = getResources().getDrawable(R.drawable.battery_empty);
	Drawable iconLinkFail = getResources().getDrawable(R.drawable.violet30);
	Drawable iconEmpty = getResources().getDrawable(R.drawable.kropka);
	Drawable iconNoInfo = getResources().getDrawable(R.drawable.black30);
	
	public Button state;
	public Button baterry_low;
    public CheckBox locked;
	public TextView input_name;
	private Space spacer;
	
	/**
	 * orderNumber becomes the initial label. The row starts with the no-info icon, the badge
	 * hidden and the checkbox unchecked.
	 */
	public InputStateLayout(Context context, String orderNumber) {
		super(context);

	    state = new Button(context);
	    baterry_low = new Button(context);
	    locked = new CheckBox(context);
	    input_name = new TextView(context);
	    spacer = new Space(context);

	    state.setBackgroundDrawable(iconNoInfo);
	    setGravity(Gravity.CENTER);
	    baterry_low.setVisibility(View.GONE);
	    locked.setChecked(false);
	    locked.setText("Blokuj");
	    locked.setTextColor(Color.BLACK);
	    input_name.setText(orderNumber);
	    input_name.setTextColor(Color.BLACK);
	    
	    addView(state);
	    addView(baterry_low);
	    addView(input_name);
	    addView(spacer);
	    addView(locked);
	    
	    setBackgroundDrawable(getResources().getDrawable(R.drawable.wiersz_tabeli)); 
	    
		// These casts rely on addView having given each child default TableRow layout parameters,
		// so they must come after the addView calls. The spacer's weight of 1 takes the leftover
		// width and pushes the checkbox to the right edge.
		LayoutParams lp_spacer = (LayoutParams)spacer.getLayoutParams();
	    lp_spacer.weight = 1f;
	    
	    
	    LayoutParams lp_txt = (LayoutParams)input_name.getLayoutParams();
	    lp_txt.setMargins(10, 0, 0, 0); 
	    lp_txt.gravity = Gravity.CENTER;
	    
	    LayoutParams lp_checkbox = (LayoutParams)locked.getLayoutParams();
	    lp_checkbox.setMargins(0, 0, 10, 0); 
	    lp_checkbox.gravity = Gravity.CENTER;
	    
	    LayoutParams lp_state = (LayoutParams)state.getLayoutParams();
	    // Converts 20 dp to pixels, rounded to nearest: at density 1.5, 20 × 1.5 + 0.5 = 30.5,
	    // cast to 30 px, used for both width and height.
	    int width = (int) (20 * getResources().getDisplayMetrics().density + 0.5f);
	    lp_state.width = width;
	    lp_state.height = width;
	    lp_state.setMargins(10, 0, 0, 0); 
	    lp_state.gravity = Gravity.CENTER;
	    
	    state.setLayoutParams(lp_state);
	    
	    LayoutParams lp_baterry = (LayoutParams)baterry_low.getLayoutParams();
	    lp_baterry.width = width;
	    lp_baterry.height = width;
	    lp_baterry.gravity = Gravity.CENTER;
	    
	    baterry_low.setLayoutParams(lp_baterry);
	    
	    
		
	}
	
    public void setText(String text) { input_name.setText(text); }
    public String getText() { return input_name.getText().toString(); }
	
	/**
	 * Only toggles the badge; its drawable stays whatever was last set, alarm or battery.
	 */
	public void SetBatteryLow(boolean value) {
		if (value)
			baterry_low.setVisibility(View.VISIBLE);
		else
			baterry_low.setVisibility(View.GONE);
		
	}
	
	public boolean isChecked() { return locked.isChecked(); }
	
    /**
     * Any code other than inStNoInfo makes the row visible, and inStNoInfo hides it. The badge is
     * hidden first and shown again only for the alarm and battery-low codes, which reuse it for
     * the alarm or battery icon. A code with no case, such as inStAnalogInput, leaves the state
     * icon unchanged.
     */
    public void SetInputState(int state_) { 
    	
    	if (state_ != Input_states.inStNoInfo) {
    		this.setVisibility(View.VISIBLE);
    	}
    	baterry_low.setVisibility(View.GONE);
    	
		switch (state_) {
		case Input_states.inStOk:
		    state.setBackgroundDrawable(iconOk);
			break;
		case Input_states.inStTrigger:
		    state.setBackgroundDrawable(iconTrigger);
			break;			
		case Input_states.inStSabotage:
		    state.setBackgroundDrawable(iconSabotage);
			break;
		case Input_states.inStDisabled:
		    state.setBackgroundDrawable(iconDisabled);
			break;
		case Input_states.inStLocked:
		    state.setBackgroundDrawable(iconLocked);
		    // Only this case touches the checkbox; no other code unchecks it.
		    locked.setChecked(true);
			break;
		case Input_states.inStFail:
		    state.setBackgroundDrawable(iconLinkFail);
			break;
		case Input_states.inStAlarmOk:
		    state.setBackgroundDrawable(iconOk);
			baterry_low.setBackgroundDrawable(iconHasAlarm);
			baterry_low.setVisibility(View.VISIBLE);
			break;
		case Input_states.inStAlarmTrigger:
		    state.setBackgroundDrawable(iconTrigger);
			baterry_low.setBackgroundDrawable(iconHasAlarm);
			baterry_low.setVisibility(View.VISIBLE);
			break;
		case Input_states.inStBaterryLowOk:
		    state.setBackgroundDrawable(iconOk);
			baterry_low.setBackgroundDrawable(iconBaterryLow);
			baterry_low.setVisibility(View.VISIBLE);
			break;
		case Input_states.inStBaterryLowTrigger:
		    state.setBackgroundDrawable(iconTrigger);
			baterry_low.setBackgroundDrawable(iconBaterryLow);
			baterry_low.setVisibility(View.VISIBLE);
			break;
		case Input_states.inStLinkFail:
		    state.setBackgroundDrawable(iconLinkFail);
			break;
		case Input_states.inStNoInfo:
    		this.setVisibility(View.GONE);
			break;
		}
    }
    
    /**
     * Boolean overload of View.setVisibility: true gives VISIBLE, false gives GONE.
     */
    public void setVisibility(boolean visibility) {
    	if (visibility)
    		this.setVisibility(View.VISIBLE);
    	else
    		this.setVisibility(View.GONE);	
    }
    
}
