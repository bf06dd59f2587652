/*
 * Decodes Base64 text read from the wrapped stream into bytes on the fly. Each call to read()
 * hands out one byte from a three-byte output group. When that group is used up, read() pulls the
 * next four characters through readChar(), which skips CR and LF, and packs their 6-bit values
 * from the static table into one 24-bit int. It then unpacks as many bytes as the non-padding
 * characters allow. The array read method loops over read(), so both share the same group state.
 */
package ch.oli4.io;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public class Base64InputStream extends FilterInputStream {
	private int converter;
	private byte[] inGroup = new byte[4];
	private byte[] outGroup = new byte[3];
	private int outGroupLength = 0;
	private int outGroupIndex = 0;
	private final static char padding = '=';

	// Indexed by the character code, holds the 6-bit value of that Base64 character
	private final static byte[] decodingTable;

	static {
		// The table covers codes up to 'z' only; entries for characters outside the Base64
		// alphabet stay 0.
		byte[] table = new byte['z' + 1];
		for (int i = 0; i < 26; i++) {
			table['A' + i] = (byte) i;
			table['a' + i] = (byte) (26 + i);
		}
		for (int i = 0; i < 10; i++) {
			table['0' + i] = (byte) (52 + i);
		}
		table['+'] = 62;
		table['/'] = 63;
		decodingTable = table;
	}

	public Base64InputStream(InputStream in) {
		super(in);
	}

	public int read() throws IOException {
		// A new group is decoded only once every byte of the previous one has been handed out;
		// both counters start at 0, so the first call always decodes.
		if (outGroupIndex == outGroupLength) {
			inGroup[0] = readChar();
			inGroup[1] = readChar();
			inGroup[2] = readChar();
			inGroup[3] = readChar();

			if (inGroup[0] == -1) {
				return -1;
			}

			// Decoding stops at the first padding or end marker; e.g. "QQ==" gives 16<<18 | 16<<12
			// = 0x410000 with a count of 2, so one byte 0x41 comes out.
			converter = 0;
			int nonPaddingCounter = 0;
			if (inGroup[0] != padding && inGroup[0] != -1) {
				converter |= (decodingTable[inGroup[0]] & 0x3f) << 18;
				nonPaddingCounter++;
				if (inGroup[1] != padding && inGroup[1] != -1) {
					converter |= (decodingTable[inGroup[1]] & 0x3f) << 12;
					nonPaddingCounter++;
					if (inGroup[2] != padding && inGroup[2] != -1) {
						converter |= (decodingTable[inGroup[2]] & 0x3f) << 6;
						nonPaddingCounter++;
						if (inGroup[3] != padding && inGroup[3] != -1) {
							converter |= (decodingTable[inGroup[3]] & 0x3f) << 0;
							nonPaddingCounter++;
						}
					}
				}
			}

			// Two characters carry 12 bits, enough for one byte; three carry 18 bits for two
			// bytes; four carry 24 bits for three.
			switch (nonPaddingCounter) {
				case 2:
					outGroup[0] = (byte) ((converter >> 16) & 0xFF);
					outGroupLength = 1;
					break;

				case 3:
					outGroup[0] = (byte) ((converter >> 16) & 0xFF);
					outGroup[1] = (byte) ((converter >> 8) & 0xFF);
					outGroupLength = 2;
					break;

				case 4:
					outGroup[0] = (byte) ((converter >> 16) & 0xFF);
					outGroup[1] = (byte) ((converter >> 8) & 0xFF);
					outGroup[2] = (byte) (converter & 0xFF);
					outGroupLength = 3;
					break;
			}

			outGroupIndex = 0;
		}

		return outGroup[outGroupIndex++] & 0xFF;
	}

	// Line breaks between the characters are skipped.
	private byte readChar() throws IOException {
		int c;
		do {
			c = in.read();
		} while (c == '\r' || c == '\n');
		// End of stream comes back as -1 after the cast, which read() takes as the end marker.
		return (byte) c;
	}

	/**
	 * Decodes too, as do read(byte[]), readAllBytes and the others built on it.
	 */
	public int read(byte[] b, int off, int len) throws IOException {
		for (int i = 0; i < len; i++) {
			int c = read();
			if (c == -1) {
				return i == 0 ? -1 : i;
			}
			b[off + i] = (byte) c;
		}
		return len;
	}

}
