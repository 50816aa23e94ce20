/*
 * Compares two phone numbers by their last nine characters, so a prefixed and a bare form of one
 * number match, e.g. "+48123456789" and "123456789".
 */
package com.priledor.priledor_droid;

public class NumberCheck {
	// numbers match when their last 9 digits are equal
	public static final boolean checkNumber(String n1, String n2) {

		// If either string is shorter than nine characters the result is false, even when both are
		// equal; a null argument throws NullPointerException.
		if (n1.length() >= 9 && n2.length() >= 9) {
			int reverse_pos_num1 = n1.length() - 9;
			int reverse_pos_num2 = n2.length() - 9;
			if (n1.substring(reverse_pos_num1).equals(n2.substring(reverse_pos_num2))) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}

	}
}
