/*
 * Reads bytes out of a shared ByteFifo without blocking: when the FIFO is empty, read() pauses
 * about a millisecond and returns -1, so -1 means no data yet rather than end of stream.
 */
package ch.oli4.io;

import java.io.IOException;
import java.io.InputStream;

public class FifoInputStream extends InputStream {
	private ByteFifo fifo;
	
	
	public FifoInputStream(ByteFifo fifo) {
		this.fifo = fifo;
	}

	public int available() {
		return fifo.getActualSize();
	}
	
	public int read() throws IOException {
		if (this.available()>0) {
			return fifo.get() & 0xFF;
		}
		else {
			try {Thread.sleep(1);} catch (InterruptedException e){};
			return -1;
		}
	}
	
	public boolean markSupported() {return false;}	
}
