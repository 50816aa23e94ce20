package com.priledor.priledor_droid;

/**
 * Per-input state codes that SetInputState maps to icons. They are used as switch case labels, so
 * each value must stay distinct.
 */
public class Input_states {

	public static final int inStOk = 0;		//bez alarmu, bez pamieci
	public static final int inStTrigger = 1; //bez alarmu, z pamiecia
	public static final int inStSabotage = 2;
	public static final int inStDisabled = 3;
	public static final int inStLocked = 4;
	public static final int inStFail = 5;
	public static final int inStAlarmOk = 6;
	public static final int inStAlarmTrigger = 7;
	public static final int inStBaterryLowOk = 8;
	public static final int inStBaterryLowTrigger = 9;
	public static final int inStLinkFail = 10;
	public static final int inStNoInfo = 11;//nie temat wejscia jesli inputCount < max_inputs
	/**
	 * SetInputState has no case for this code.
	 */
	public static final int inStAnalogInput = 12;

}
