/*
 * Upper limits on the numbers of inputs, outputs, sensors, zones and sites, held as compile-time
 * constants.
 */
package com.priledor.priledor_droid;

public final class MaxValues
{
	public final static int MaxInputsCount = 48; 
	public final static int MaxOutputsCount = 40;
	public final static int MaxROutputs = 4;
	public final static int MaxTPOutputs = 4;
	public final static int MaxTempSensors = 4;
	public final static int MaxZones = 4;
	public final static int MaxSites = 5;
}
