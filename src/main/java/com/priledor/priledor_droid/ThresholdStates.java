/*
 * Integer codes for a threshold state: above, under or disabled.
 */
package com.priledor.priledor_droid;

public class ThresholdStates {
	public static final int thStateAbove = 0;
	public static final int thStateUnder = 1;
	public static final int thStateDisabled = 2;

}
