/*
 * Numeric identifiers for module models: 0 to 6 name hardware models, while 65533 to 65535 mark
 * configuration, wireless-info and error cases.
 */
package com.priledor.priledor_droid;

public final class ModuleTypes
{
	public final static int BasicGSM = 0;
	public final static int MultiGSM = 1;
	public final static int Neo = 2;
	public final static int NeoGsm = 3;
	public final static int Optima = 4;
	public final static int BasicGSM2 = 5;	
	public final static int MultiGSM2 = 6;		
	public final static int HardwareConfig = 65534;
	public final static int WrlInfo = 65533;
	public final static int ModelError = 65535; 
}
