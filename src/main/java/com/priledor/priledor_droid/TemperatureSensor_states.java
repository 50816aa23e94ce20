/*
 * Integer codes for a temperature sensor's state: ok, failed or absent.
 */
package com.priledor.priledor_droid;

public class TemperatureSensor_states {

	public static final int tempSensorStOk = 0;
	public static final int tempSensorStFail = 1;
	public static final int tempSensorStAbsence = 2;

}
