/*
 * Writes bytes into a shared ByteFifo and polls every millisecond while it is full, so queued
 * bytes are not overwritten by this writer; an interrupt during the wait surfaces as
 * InterruptedIOException.
 */
package ch.oli4.io;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.OutputStream;

public class FifoOutputStream extends OutputStream{
	private ByteFifo fifo;
	
	public FifoOutputStream(ByteFifo fifo) {
		this.fifo = fifo;
	}
	
	public void write(int b) throws IOException
	{
		while (!fifo.isNotFull()) {
			try {Thread.sleep(1);} catch (InterruptedException e){throw new InterruptedIOException();};
		}
		fifo.put((byte)b);
	}
	
	/** Flushing has no effect for FifoOutputStreams */
	public void flush() {};	
}
