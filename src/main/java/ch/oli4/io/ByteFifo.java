/*
 * Stores bytes in a fixed ring buffer where put writes at head and get reads at tail, with both
 * indices wrapping modulo the array length. One slot is kept empty, so head == tail means empty
 * and head one step behind tail means full. A put into a full FIFO moves tail on and so drops the
 * oldest byte. FifoInputStream and FifoOutputStream can share one instance between a writer and a
 * reader.
 */
package ch.oli4.io;

/**
 * The ByteFifo is a circular FIFO working on a preallocated buffer.
 */
public class ByteFifo
{
    private byte[] body;
    private int head, tail;
    private int maxSize;

    public ByteFifo()
    {
        this(1024);
    }

    public ByteFifo(int maxSize)
    {
        // The extra slot means new ByteFifo(3) allocates 4 bytes and holds at most 3.
        this.maxSize = maxSize+1;
        body = new byte[this.maxSize];
        head = 0;
        tail = 0;
    }

    public void clear()
    {
        head = 0;
        tail = 0;
    }

    public synchronized void put(byte o)
    {

        if (!isNotFull()) tail = (tail+1) % maxSize;
        body[head] = o;
        head = (head+1) % maxSize;
    }

    public void put(String str)
    {
        byte[] b = str.getBytes();
        for(int i=0; i<b.length; i++) {
            put(b[i]);
        }
    }

    public synchronized byte get()
    {
        // Does not check for emptiness, so callers test getActualSize or isNotEmpty first.
        byte o = body[tail];
        tail = (tail+1)%maxSize;
        return(o);
    }

    public synchronized void replace(byte o, int index)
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
        return((head + maxSize - tail)%maxSize);
    }

    public int getFreeSize()
    {
        return(maxSize - 1 - getActualSize());
    }
}
