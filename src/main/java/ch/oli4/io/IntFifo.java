/*
 * Keeps int values in a fixed ring buffer with the same index rules as ByteFifo. put writes at
 * head and get reads at tail, and both wrap modulo the array length. One slot stays empty so that
 * full can be told from empty. A put into a full buffer moves tail on and so drops the oldest
 * value.
 */
package ch.oli4.io;

/**
 * The IntFifo is a circular FIFO working on a preallocated buffer.
 */
public class IntFifo
{
    private int[] body;
    private int head, tail;
    private int maxSize;

    public IntFifo()
    {
        this(1024);
    }

    public IntFifo(int maxSize)
    {
        this.maxSize = maxSize+1;
        body = new int[this.maxSize];
        head = 0;
        tail = 0;
    }

    public void clear()
    {
        head = 0;
        tail = 0;
    }

    public synchronized void put(int o)
    {

        if (!isNotFull()) tail = (tail+1) % maxSize;
        body[head] = o;
        head = (head+1) % maxSize;
    }

	public synchronized int get()
    {
        int o = body[tail];
        tail = (tail+1)%maxSize;
        return(o);
    }

    public synchronized void replace(int o, int index)
    {
        body[(tail + index)%maxSize] = o;
    }

    public float pick(int index)
    {
        int i = tail + index;
        if (i < maxSize) return(body[i]);
        else return(body[i - maxSize]);
    }

    public float pickFromHead(int index)
    {
        int i = head - index;
        if (i < 0) return(body[i + maxSize]);
        else return(body[i]);
    }


    public boolean isNotEmpty()
    {
        if (head != tail) return(true);
        else return(false);
    }

    public boolean isNotFull()
    {
        if (((head+1)%maxSize) != tail) return(true);
        else return(false);
    }

    public int getActualSize()
    {
        // Adding maxSize before the modulo keeps the result positive after head wraps; e.g. with
        // an array of 5, head 1 and tail 3 give (1 + 5 - 3) % 5 = 3.
        return((head + maxSize - tail)%maxSize);
    }

    public int getFreeSize()
    {
        return(maxSize - 1 - getActualSize());
    }
}
