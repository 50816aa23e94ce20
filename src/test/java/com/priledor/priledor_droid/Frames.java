package com.priledor.priledor_droid;

import java.util.Arrays;

/**
 * The module's 160-character reply frames, built field by field at the offsets the module uses,
 * and closed with the CRC-8 (polynomial 0x31, bits taken least significant first) in two hex
 * digits.
 */
final class Frames {
	private final char[] body = new char[158];

	Frames(String start) {
		Arrays.fill(body, '0');
		put(0, start);
	}

	Frames put(int at, String text) {
		text.getChars(0, text.length(), body, at);
		return this;
	}

	@Override
	public String toString() {
		String text = new String(body);
		return text + String.format("%02X", crc(text));
	}

	/** The frame closed with a CRC one off the right one. */
	String withWrongCrc() {
		String text = new String(body);
		return text + String.format("%02X", crc(text) ^ 1);
	}

	static int crc(String text) {
		int crc = 0;
		for (int k = 0; k < text.length(); k++) {
			int value = text.charAt(k);
			for (int i = 0; i < 8; i++) {
				boolean feedback = ((crc ^ value) & 1) != 0;
				crc >>= 1;
				if (feedback)
					crc ^= 0x8C;
				value >>= 1;
			}
		}
		return crc;
	}

	static String hex(float value) {
		return String.format("%08X", Float.floatToIntBits(value));
	}

	/** A status frame of a module of type 4: 48 inputs, 40 outputs, 4 zones, 4 sensors. */
	static Frames status4() {
		return new Frames("#4").put(2, "2605141230").put(12, "12").put(102, "dddd").put(106, "0032003200320032").put(122, "8A")
				.put(126, "3").put(143, hex(12.5f) + "V ").put(153, "-");
	}

	/** A status frame of a module of type 5 or 6: 8 inputs, 4 outputs, 1 zone, 1 sensor. */
	static Frames status56(char type) {
		return new Frames("#" + type).put(2, "2605141230").put(12, "12").put(26, "d").put(27, "0032").put(31, "8A")
				.put(35, "3").put(44, hex(12.5f) + "V " + hex(3.5f) + "V e");
	}

	/** A threshold frame of a module of type 4: eight temperature floats, then analog L and H. */
	static Frames thresholds4(float... temps) {
		Frames frame = new Frames("*4");
		for (int i = 0; i < temps.length; i++)
			frame.put(14 + 8 * i, hex(temps[i]));
		return frame;
	}

	/** A wireless frame of a module of type 4; every sensor starts unused (status 0). */
	static Frames wireless4() {
		return new Frames("!4");
	}

	/** Sensor i of a wireless frame: tenths of a degree, humidity, battery, status. */
	Frames sensor(int i, int tenths, int humidity, int battery, int status) {
		return put(2 + 9 * i, String.format("%04X%02X%02X%X", tenths & 0xFFFF, humidity, battery, status));
	}
}
