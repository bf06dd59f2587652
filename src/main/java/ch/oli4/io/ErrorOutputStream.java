/*
 * Passes written bytes to the wrapped stream while injecting transmission errors. A burst set with
 * setBurstError corrupts the next bytes by flipping one random bit in each. Otherwise, when random
 * errors are enabled, each byte is tried against byte substitution, bit flips outside frame
 * limiters, plain bit flips, inserted extra bytes and dropped bytes, in that order. The first test
 * that fires decides what happens to the byte. Counters record how many bytes were written and how
 * often each random error fired.
 */
package ch.oli4.io;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ErrorOutputStream extends FilterOutputStream {
	private int burstErrorCounter;
	private boolean randomErrorsEnable;
	private double bitErrorProbability;
	private double parasitErrorProbability;
	private double absorbErrorProbability;
	private double frameErrorProbability;
	private double byteErrorProbability;
	private byte frameLimiterByte;
	private byte originalByte;
	private byte modifiedByte;
	private boolean frameErrorOccured;

	private int numberOfWrittenBytes;
	private int numberOfBitErrors;
	private int numberOfParasitErrors;
	private int numberOfAbsorbErrors;
	private int numberOfFrameErrors;
	private int numberOfByteErrors;

	public ErrorOutputStream(OutputStream out) {
		super(out);
	}

	public void setBurstError(int burstLength) {
		burstErrorCounter = burstLength;
	}

	public void setRandomErrorsEnabled(boolean enable) {
		randomErrorsEnable = enable;
	}

	public void setBitErrorProbability(double probability) {
		bitErrorProbability = probability;
	}

	public void setParasitErrorProbability(double probability) {
		parasitErrorProbability = probability;
	}

	public void setAbsorbErrorProbability(double probability) {
		absorbErrorProbability = probability;
	}

	public void setFrameErrorProbability(byte frameLimiter, double probability) {
		frameLimiterByte = frameLimiter;
		frameErrorProbability = probability;
	}

	public void setByteErrorProbability(byte original, byte modified, double probability) {
		originalByte = original;
		modifiedByte = modified;
		byteErrorProbability = probability;
	}

	public int getNumberOfWrittenBytes() {
		return numberOfWrittenBytes;
	}

	public int getNumberOfBitErrors() {
		return numberOfBitErrors;
	}

	public int getNumberOfParasitErrors() {
		return numberOfParasitErrors;
	}

	public int getNumberOfAbsorbErrors() {
		return numberOfAbsorbErrors;
	}

	public int getNumberOfFrameErrors() {
		return numberOfFrameErrors;
	}

	public int getNumberOfByteErrors() {
		return numberOfByteErrors;
	}
	
	private int modifyOneBit(int b) {
		// Picks a bit from 0 to 7 uniformly, since Math.random() is always below 1.0.
		int i = (int)(Math.random() * 8.0);
		return b ^ (1 << i);
	}

	private boolean occured(double probability) {
		// Math.random() lies in [0, 1), so a probability of 1.0 always fires and 0.0 never does.
		if (probability == 0.0) {
			return false;
		} else {
			if (Math.random() < probability) {
				return true;
			} else {
				return false;
			}
		}
	}

	public void write(int b) throws IOException {
		// Counts every byte passed to write, including corrupted and dropped ones.
		numberOfWrittenBytes++;

		// Burst bytes are corrupted without raising any error counter.
		if (burstErrorCounter-- > 0) {
			out.write(modifyOneBit(b));
		}
		else if (randomErrorsEnable) {
			// Test for Modified Byte
			if ((byte) b == originalByte){
				if (occured(byteErrorProbability)) {
					out.write(modifiedByte);
					numberOfByteErrors++;
					return;
				}
			}
			
			// Test for Frame-Corruption
			if ((byte) b == frameLimiterByte) {
				// A frame-limiter byte is never frame-corrupted and still goes through the later
				// tests.
				frameErrorOccured = false;
			} else if (occured(frameErrorProbability)) {
				frameErrorOccured = true;
				numberOfFrameErrors++;
				out.write(modifyOneBit(b));
				return;
			}

			// Test for Bit Corruption
			if (occured(bitErrorProbability)) {
				out.write(modifyOneBit(b));
				numberOfBitErrors++;
				return;
			}

			// Test for Parasit bytes
			if (occured(parasitErrorProbability)) {
				out.write(b);
				// Math.random() * 255.0 truncates to a value from 0 to 254, which is written after
				// the original byte.
				out.write((byte)(Math.random() * 255.0));
				numberOfParasitErrors++;
				return;
			}

			// Test for absorbed bytes
			if (occured(absorbErrorProbability)) {
				numberOfAbsorbErrors++;
				return;
			}

			// pass byte
			out.write(b);
		} else {
			// error disabled
			out.write(b);
		}
	}

	public void flush() throws IOException {
		out.flush();
	}
}
