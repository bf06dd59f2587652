package ch.oli4.ui;

/**
 Class provides a simple queue that does not need much extra dynamic memory allocation. When get() is called,
 returns the element in the tail, an index-0 based reference to the fist element and removes it from the queue and
 redefines the tail.
 <br>
 Comment: For the internal operation of pick and replace, the "logical" (index-0 based) is converted to the
 "physical" index-number (location in the array).
 */

public class UiFifo {

    // members///////////////////////////////////////////

    private Object[] body;
    private int head;
    private int tail;
    private int maxSize;

    // methods/////////////////////////////////////////////

    public UiFifo(int maxSize) {
        // calculate size plus 1 because of the structure of the class

        this.maxSize = maxSize + 1;
        // One slot always stays empty so that head==tail can mean empty; a fifo made for n
        // elements holds n.
        body = new Object[this.maxSize];
        head = 0;
        tail = 0;
    }

    public void clear() {
        head = 0;
        tail = 0;
    }

    public void put(Object o) {
        // !!!!! (head+1)%maxSize==tail !!!!!!!!!!!!!!!!!!!!!!!
        if (!isNotFull()) tail = (tail + 1) % maxSize;

        body[head] = o;
        head = (head + 1) % maxSize;
    }

    public Object get() {
        // Does not check for empty; on an empty fifo it returns a stale slot and moves tail past
        // head.
        Object o = body[tail];

        tail = (tail + 1) % maxSize;
        return o;
    }

    public void replace(Object o, int index) {
        // The index is not checked against the size, so it can overwrite a slot outside the stored
        // elements.
        body[(tail + index) % maxSize] = o;
    }

    public Object pick(int index) {

        if (index < getActualSize()) {
            return body[(tail + index) % maxSize];
        }
        else {
            return null;
        }
    }

    public boolean isNotEmpty() {
        if (head != tail) {
            return true;
        }
        else {
            return false;
        }
    }

    public boolean isNotFull() {
        // !!!!! (head+1)%maxSize==tail !!!!!!!!!!!!!!!!!!!!!!!
        if ((head + 1) % maxSize != tail) {
            return true;
        }
        else {
            return false;
        }
    }

    public int getActualSize() {
        // maxSize is added before taking the modulo to keep the result non-negative when head has
        // wrapped behind tail, for example (1+5-3)%5=3.
        return (head + maxSize - tail) % maxSize;
    }
}
