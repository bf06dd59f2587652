/*
 * Collects static helpers for console line input, hexadecimal and prefixed number parsing, a
 * 16-bit CRC, bit and byte manipulation, and printing a DOM tree. The hex helpers work on
 * uppercase ASCII byte arrays, and fromHexString and toHexString are String wrappers over them.
 */
package ch.oli4.io;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class IoToolkit {

	public final static int BIT0 = 1<<0;
	public final static int BIT1 = 1<<1;
	public final static int BIT2 = 1<<2;
	public final static int BIT3 = 1<<3;
	public final static int BIT4 = 1<<4;
	public final static int BIT5 = 1<<5;
	public final static int BIT6 = 1<<6;
	public final static int BIT7 = 1<<7;
	public final static int BIT8 = 1<<8;
	public final static int BIT9 = 1<<9;
	public final static int BIT10 = 1<<10;
	public final static int BIT11 = 1<<11;
	public final static int BIT12 = 1<<12;
	public final static int BIT13 = 1<<13;
	public final static int BIT14 = 1<<14;
	public final static int BIT15 = 1<<15;

	public static String readln(InputStream is) throws IOException {
		StringBuffer sb = new StringBuffer();

		// Throws away whatever is already buffered, so the line returned is one that arrives after
		// the call.
		while(is.available() > 0) {
			is.read();
		}

		while(true) {
			int r = is.read();
			char c = (char) r;
			// Stops at CR, LF, a zero byte or end of stream (-1); the terminator is not included.
			if((c == '\n') || (c == '\r') || (r <= 0)) {
				break;
			}
			sb.append(c);
		}

		return new String(sb);
	}

	/**
	 * Returns the file extension or null if there is no extension.
	 */
	public static String getFileExtension(File f) {
		String fileName = f.getName();
		int pointIndex = fileName.lastIndexOf('.');
		if (pointIndex < 0) {
			return null;
		} else {
			return fileName.substring(pointIndex + 1);
		}
	}

	public static boolean isAlphaNumeric(byte d) {
		// Accepts only digits and uppercase A to F, so lowercase hex digits count as invalid.
		if ((d >= '0') && (d <= '9')) {
			return true;
		} else if ((d >= 'A') && (d <= 'F')) {
			return true;
		} else {
			return false;
		}
	}

	public static int fromHexDigit(byte d) {
		if (isAlphaNumeric(d)) {
			if (d <= '9') {
				return d - '0';
			} else {
				return (d - 'A') + 10;
			}
		} else {
			// Invalid characters become 0 instead of raising an error.
			return 0;
		}
	}

	public static int fromHexNumber(byte[] d, int offset, int nibbleLength) {
		int v = 0;
		// Reads the most significant nibble first; e.g. "1F" gives 1 * 16 + 15 = 31.
		for (int i = 0; i < nibbleLength; i++) {
			v *= 16;
			v += fromHexDigit(d[offset + i]);
		}
		return v;
	}

	public static int fromHexString(String s) {
		// "0x1f" becomes "001F" and "1Fh" becomes "1F", both giving 31.
		byte[] h = s.replace('h', ' ').replace('x', '0').trim().toUpperCase().getBytes();
		return fromHexNumber(h, 0, h.length);
	}

	public static byte toHexDigit(int n) {
		if (n <= 9) {
			return (byte) ('0' + n);
		} else if (n <= 15) {
			return (byte) ('A' + (n - 10));
		} else {
			// Values above 15 map to a space.
			return (byte) (' ');
		}
	}

	public static void toHexNumber(int numericValue, byte[] d, int offset, int nibbleLength) {
		for (int i = 0; i < nibbleLength; i++) {
			// Writes the most significant nibble first; e.g. 0x1F with 4 nibbles gives "001F", and
			// with 1 nibble only "F", since higher nibbles are dropped.
			d[offset + i] = toHexDigit((numericValue >> (4 * ((nibbleLength - i) - 1))) & 0xf);
		}
	}

	public static String toHexString(int value, int nibbleLength) {
		byte[] d = new byte[nibbleLength];
		toHexNumber(value, d, 0, nibbleLength);
		return new String(d);
	}

	public static int fromNBaseString(String s) {
		s = s.trim();
		// Prefixes must be lowercase; anything else goes to decimal parsing, which throws
		// NumberFormatException on bad input.
		if (s.startsWith("0x")) {
			return Integer.parseInt(s.substring(2), 16);
		} else if (s.startsWith("0o")) {
			return Integer.parseInt(s.substring(2), 8);
		} else if (s.startsWith("0b")) {
			return Integer.parseInt(s.substring(2), 2);
		} else {
			return  Integer.parseInt(s);
		}
	}

	public static int performCrc16(byte[] data, int offset, int length, int startValue) {
		int crc = startValue;

		for (int i = 0; i < length; i++) {
			int d = data[offset + i] & 0xff;
			// Bitwise, most-significant-bit-first CRC with polynomial 0x1021; a start value of 0
			// gives the XMODEM form and 0xFFFF the CCITT-FALSE form.
			int nextCrc = crc ^ (d << 8);
			for (int j = 0; j < 8; j++) {
				if ((nextCrc & 0x8000) != 0) {
					nextCrc <<= 1;
					nextCrc ^= 0x1021;
				} else {
					nextCrc <<= 1;
				}
			}

			// Bits shifted above bit 15 are cut off only here; the inner loop tests just bit 15,
			// so they do not affect the result.
			crc = nextCrc & 0xffff;
		}
		return crc;
	}

	public static int performCrc16(byte[] data, int offset, int length) {
		return performCrc16(data, offset, length, 0);
	}

	public static int bit(int bitNumber) {
		return 1 << bitNumber;
	}

	public static boolean isBitSet(int value, int bitNumber) {
		if ((value & bit(bitNumber)) != 0) {
			return true;
		} else {
			return false;
		}
	}

	public static int setBit(int value, int bitNumber) {
		return value | bit(bitNumber);
	}

	public static int clearBit(int value, int bitNumber) {
		return value & ~bit(bitNumber);
	}

	public static int changeBit(int value, int bitNumber, boolean set) {
		if (set) {
			return setBit(value, bitNumber);
		} else {
			return clearBit(value, bitNumber);
		}
	}

	public static byte getByte(int value, int byteNumber) {
		// byteNumber 0 is the least significant byte; the cast keeps only the low 8 bits.
		return (byte) (value >> (8 * byteNumber));
	}

	public static int buildInt(int byte3, int byte2, int byte1, int byte0) {
		// Uses addition, so each argument must already lie in 0 to 255; a sign-extended byte such
		// as -1 would change the higher bytes, and fromUnsignedByte gives the right range.
		return (byte3 << 24) + (byte2 << 16) + (byte1 << 8) + (byte0 << 0);
	}

	public static int fromUnsignedByte(byte d) {
		return d & 0xff;
	}

	public static byte toUnsignedByte(int d) {
		// Plain truncation: 200 becomes -56, and fromUnsignedByte(-56) gives 200 again.
		return (byte) d;
	}

	public static void printXmlTree(Node n) {
		printXmlTree(n, 0);
	}

	private static void printXmlTree(Node n, int hierarchyLevel) {
		// Starts with the children, so n itself is not printed; each level indents by three
		// spaces, and text nodes are skipped.
		NodeList nl = n.getChildNodes();
		for (int i = 0; i < nl.getLength(); i++) {
			if (nl.item(i).getNodeType() != Node.TEXT_NODE) {
				for (int j = 0; j < hierarchyLevel; j++) {
					System.out.print("   ");
				}
				System.out.println(nl.item(i).getNodeName());
				printXmlTree(nl.item(i), hierarchyLevel + 1);
			}
		}
	}

}
