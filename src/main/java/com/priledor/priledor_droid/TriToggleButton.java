package com.priledor.priledor_droid;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * A button with three states, 0 to 2. Each state has its own background image and custom drawable
 * state attribute.
 */
public class TriToggleButton extends Button {

	private boolean _twoState = false;
	private int _state = 0;
	/**
	 * Set on the first click and never cleared in this class. It reports whether the user has
	 * clicked the button.
	 */
	private boolean change_mask;

	private static final int[] STATE_ONE_SET = { R.attr.state_one };
	private static final int[] STATE_TWO_SET = { R.attr.state_two };
	private static final int[] STATE_THREE_SET = { R.attr.state_three };

	public TriToggleButton(Context context) {
		super(context);
		setBackgroundDrawable(getResources().getDrawable(R.drawable.button_out_none));
		change_mask = false;
	}

	public TriToggleButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundDrawable(getResources().getDrawable(R.drawable.button_out_none));
		change_mask = false;
	}

	public TriToggleButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setBackgroundDrawable(getResources().getDrawable(R.drawable.button_out_none));
		change_mask = false;
	}

	public boolean getChangeFlag() {
		return change_mask;
	}

	@Override
	public boolean performClick() {
		// The state advances before super.performClick(), so click listeners see the new state.
		nextState();
		change_mask = true;
		return super.performClick();
	}

	@Override
	protected int[] onCreateDrawableState(int extraSpace) {
		// Reserves three extra slots for the custom state attributes merged below.
		final int[] drawableState = super.onCreateDrawableState(extraSpace + 3);
		if (_state == 0) {
			mergeDrawableStates(drawableState, STATE_ONE_SET);
		} else if (_state == 1) {
			mergeDrawableStates(drawableState, STATE_TWO_SET);
		} else if (_state == 2) {
			mergeDrawableStates(drawableState, STATE_THREE_SET);
		}
		return drawableState;
	}

	/**
	 * Sets the current state, 0-2 inclusive.
	 */
	public void setState(int state) {
		// Values outside 0 to 2 are ignored and the state is kept.
		if (state > -1 && state < 3) {
			_state = state;
			setButtonDrawable();
		}
	}

	/**
	 * Returns the current state, 0-2 inclusive.
	 */
	public int getState() {
		return _state;
	}

	/**
	 * Marks this button as cycling only between states 1 and 2 in nextState().
	 */
	public void setTwoStates() {
		_twoState = true;
	}

	/**
	 * Check if this button is "two state" button.
	 * 
	 * @return true, if this is two state button
	 */
	public boolean getTwoStates() {
		return _twoState;
	}

	/**
	 * Switch to the next state of the button. After state 2 it wraps to state 1 for a two state button, otherwise to
	 * state 0.
	 */
	public void nextState() {
		// A two state button wraps from 2 to 1, so it never returns to 0 this way. Any other
		// button wraps from 2 to 0.
		_state++;
		if (_state > 2) {
			if (_twoState) {
				_state = 1;
			} else {
				_state = 0;
			}
		}
		setButtonDrawable();
	}

	/**
	 * Switch to the previous state of the button, wrapping from state 0 to state 2.
	 */
	public void previousState() {
		// This wraps to 2 regardless of _twoState, so a two state button can still reach state 0
		// here.
		_state--;
		if (_state < 0) {
			_state = 2;
		}
		setButtonDrawable();
	}

	private void setButtonDrawable() {
		switch (_state) {
		case 0:
			setBackgroundDrawable(getResources().getDrawable(R.drawable.button_out_none));
			break;
		case 1:
			setBackgroundDrawable(getResources().getDrawable(R.drawable.button_onout_rel));
			break;
		case 2:
			setBackgroundDrawable(getResources().getDrawable(R.drawable.button_offout_rel));
			break;
		default:
			setText("N/A");
			break;
		}
	}

}
