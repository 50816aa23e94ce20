/*
 * Declares an empty public class with no fields or methods.
 */
package com.priledor.priledor_droid;

public class MyLicenseCheckerCallback 
{
}
