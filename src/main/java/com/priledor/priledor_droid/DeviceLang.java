/*
 * Single-character codes for the Polish, English and German device languages.
 */
package com.priledor.priledor_droid;

public class DeviceLang {
	
	public static final char langPl = 'p';
	public static final char langEn = 'e';
	public static final char langDe = 'd';
	
}
