/*
 * Integer codes 0 to 6, each naming a state a zone can be in.
 */
package com.priledor.priledor_droid;

public class Zone_states {
	public static final int zoneStDisarmed = 0;
	public static final int zoneStArmed = 1;
	public static final int zoneStArmedNight = 2;
	public static final int zoneStAlarm = 3;
	public static final int zoneStSabotage = 4;
	public static final int zoneStNoInfo = 5;
	public static final int zoneStAlarmDisarmed = 6;
}
