/*
 * Shows one output as a table row: a small status square, the output's name, an optional power
 * indicator with a wattage label, a flexible spacer, and a three-state toggle at the right edge.
 * The constructor creates and sizes the children. setButtonState turns an Output_states code into
 * a status background and decides whether the toggle is shown and what state it holds. getState
 * and getChangeFlag read back from that toggle. SetPlcPower, SetPlcConnect and SetPlcVisible each
 * switch the power indicator and its label, and each one changes only some of their visibility.
 */
package com.priledor.priledor_droid;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.Button;
import android.widget.Space;
import android.widget.TableRow;
import android.widget.TextView;

public class OutputStateLayout extends TableRow{
    
	
	
	private TextView output_name;
	private Button button_state;
	/**
	 * Holds the user-selectable state that getState and getChangeFlag return; setButtonState
	 * writes 1 into it for the "on" codes and 2 for the "off" codes.
	 */
	private TriToggleButton toggle_button; 
	private TextView plc_power;
	private Button button_state_power;
	private Space spacer;
	
	
	public void setText(String text){
		output_name.setText(text);
	}

	public void setTwoStates(){
		toggle_button.setTwoStates();
	}
	
	public int getState(){
		return toggle_button.getState();
	}
	
	public boolean getChangeFlag(){
		return toggle_button.getChangeFlag();
	}
	
	/**
	 * Affects only the toggle, and the next setButtonState call makes the toggle visible again
	 * before applying its own rule.
	 */
	public void setControl(boolean value){
		if(value){
			toggle_button.setVisibility(VISIBLE);
		} else {
			toggle_button.setVisibility(GONE);
		}
	}

	/**
	 * For example, 150 shows as "150 W". This is the only method that makes the wattage label
	 * visible again after SetPlcConnect(false) or SetPlcVisible(false) has hidden it.
	 */
	public void SetPlcPower(int power){
		plc_power.setText(String.valueOf(power) + " W");
		plc_power.setVisibility(VISIBLE);
		button_state_power.setVisibility(VISIBLE);
	}
	
	/**
	 * With true, the indicator switches back to the power drawable but the wattage label keeps
	 * whatever visibility it had. With false, the indicator shows the no-connection drawable and
	 * the label is hidden.
	 */
	public void SetPlcConnect(boolean connct){
		if(connct){
			Drawable button_backgound_power;
			button_backgound_power = getResources().getDrawable(R.drawable.waty);
	
			button_state_power.setBackgroundDrawable(button_backgound_power);
			button_state_power.setVisibility(VISIBLE);
		} else {
			Drawable button_backgound_power;
			button_backgound_power = getResources().getDrawable(R.drawable.brak_polaczenia);
	
			button_state_power.setBackgroundDrawable(button_backgound_power);
			plc_power.setVisibility(GONE);
			button_state_power.setVisibility(VISIBLE);
		}
	}

	/**
	 * With true, only the indicator is shown; the wattage label stays as it was.
	 */
	public void SetPlcVisible(boolean vis){
		if(vis){
			button_state_power.setVisibility(VISIBLE);
		} else {
			plc_power.setVisibility(GONE);
			button_state_power.setVisibility(GONE);
		}
	}

	
	/**
	 * The three drawables are loaded from resources again on every call.
	 */
	public void setButtonState(int state){
		
		Drawable button_backgound_state_on;
		Drawable button_backgound_state;
		Drawable button_backgound_state_off;
		
		button_backgound_state_on  =  getResources().getDrawable(R.drawable.red30);
		button_backgound_state  =  getResources().getDrawable(R.drawable.claret30);
		button_backgound_state_off =  getResources().getDrawable(R.drawable.gray30);
	
		// The row and the toggle are made visible first, so an earlier outStNoOutput or fail state
		// cannot leave them hidden; each case then hides what it needs.
		setVisibility(VISIBLE);
		toggle_button.setVisibility(VISIBLE);
		
		// A code with no case leaves the row and the toggle visible and the status background
		// unchanged. For example, 3 (outStFailOff) gives a gray square, a hidden toggle with state
		// 2, and an empty wattage text.
		switch(state){
		
			case Output_states.outStOn: 
				button_state.setBackgroundDrawable(button_backgound_state_on);
				toggle_button.setState(1);
				break;
			case Output_states.outStOff: 
				button_state.setBackgroundDrawable(button_backgound_state);
				toggle_button.setState(2);
				break;
			case Output_states.outStFailOn:
			    button_state.setBackgroundDrawable(button_backgound_state_off);
				toggle_button.setVisibility(GONE); 
			    toggle_button.setState(1);
			    plc_power.setText("");
				break;
			case Output_states.outStFailOff:
				button_state.setBackgroundDrawable(button_backgound_state_off);
				toggle_button.setVisibility(GONE);
			    toggle_button.setState(2);
				plc_power.setText("");
				break;
			// This case, outStNoControlFailOn and outStNoControlFailOff do not call setState, so
			// the hidden toggle keeps its previous state.
			case Output_states.outStNoControlOn:
				button_state.setBackgroundDrawable(button_backgound_state_on);
				toggle_button.setVisibility(GONE);
				break;
			case Output_states.outStNoControlOff:
				button_state.setBackgroundDrawable(button_backgound_state);
				toggle_button.setVisibility(GONE);
			    toggle_button.setState(2);
				break;
			case Output_states.outStNoControlFailOn:
				button_state.setBackgroundDrawable(button_backgound_state_on);
				toggle_button.setVisibility(GONE);
				break;
			case Output_states.outStNoControlFailOff:
				button_state.setBackgroundDrawable(button_backgound_state);
				toggle_button.setVisibility(GONE);
				break;
			case Output_states.outStNoOutput:
				setVisibility(GONE);
				break;
		}
	}
	
    public OutputStateLayout(Context context, String text) {
		super(context);

		
		
		button_state = new Button(context);
        toggle_button = new TriToggleButton(context);
		output_name = new TextView(context); 
		button_state_power = new Button(context);
		plc_power = new TextView(context); 
		spacer = new Space(context);
        
        // The order of addView calls sets the left-to-right column order. addView also gives each
        // child default TableRow LayoutParams, and the casts below rely on those, so the views
        // must be added before this code runs.
        addView(button_state);
		addView(output_name);
		addView(button_state_power);
		addView(plc_power);
		addView(spacer);
        addView(toggle_button);
		
		setVisibility(VISIBLE);
	
		output_name.setText(text);
		output_name.setTextColor(Color.BLACK);
		plc_power.setTextColor(Color.BLACK);
		
		button_state.setBackgroundDrawable(getResources().getDrawable(R.drawable.black30));
		setBackgroundDrawable(getResources().getDrawable(R.drawable.wiersz_tabeli));
        button_state_power.setBackgroundDrawable(getResources().getDrawable(R.drawable.waty));

		// A weight of 1 lets the spacer take all leftover width, which pushes the toggle to the
		// right edge.
		LayoutParams params = (LayoutParams)spacer.getLayoutParams();
		params.weight = 1;  
		
        
		LayoutParams params_outp_name = (LayoutParams)output_name.getLayoutParams();
		params_outp_name.setMargins(20,0,0,0); 
		params_outp_name.gravity = Gravity.CENTER;

		
		LayoutParams params_plc_power = (LayoutParams)plc_power.getLayoutParams();
		params_plc_power.setMargins(5,0,0,0); 
		params_plc_power.gravity = Gravity.CENTER;

		
		// Sizes are converted from dp to pixels with rounding: at density 1.5, 20 dp gives 30.5
		// and then 30 px. The margins are plain pixels and are not scaled.
		final float scale = getResources().getDisplayMetrics().density;
		
		LayoutParams params_ip_power = (LayoutParams)button_state_power.getLayoutParams();
		params_ip_power.height= (int) (20 * scale + 0.5f);
		params_ip_power.width = (int) (20 * scale + 0.5f);
		params_ip_power.gravity = Gravity.CENTER;

		params_ip_power.setMargins(10,0,0,0); 
        
		button_state_power.setLayoutParams(params_ip_power);

		LayoutParams params_ip = (LayoutParams)button_state.getLayoutParams();

		params_ip.height= (int) (20 * scale + 0.5f);
		params_ip.width = (int) (20 * scale + 0.5f);
		params_ip.gravity = Gravity.CENTER;

		params_ip.setMargins(10,0,0,0); 
        
		button_state.setLayoutParams(params_ip);

		LayoutParams params_button = (LayoutParams)toggle_button.getLayoutParams();

		params_button.width = (int) (55 * scale + 0.5f);
		params_button.height = (int) (50 * scale + 0.5f);
		params_button.gravity = Gravity.CENTER;

		params_button.setMargins(0,0,10,0); 
        
		toggle_button.setLayoutParams(params_button);
        
		// The power indicator and its label start hidden until SetPlcPower, SetPlcConnect or
		// SetPlcVisible(true) is called.
		plc_power.setVisibility(GONE);
		button_state_power.setVisibility(GONE);
		
		
	}

}
