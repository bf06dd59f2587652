package ch.oli4.io.hexfile;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Vector;

/**
 * This class provides an interface to hex files. It allows to parse and render 
 * hex files. It can also perform several modifiactions e.g. append, remove.
 *  
 * The functionality is implemented using the class primitives, documented in 
 * the class HexRecord.
 */
public class HexFile
{

    /**
     * Records are kept in file order; the extended linear address in effect for a data record is
     * the last one before it, so insertion and removal order matter.
     */
    private Vector records;

    // --- Data manipulation

    public HexFile()
    {
        records = new Vector(100); // initial capacity of 100 records,
        // the Vector grows if necessary
    }

    public void appendRecord(HexRecord r)
    {
        records.add(r);
    }

    public void insertRecord(HexRecord r, int index)
    {
        // Throws if index is greater than the current size; an index equal to the size appends.
        records.insertElementAt(r, index);
    }

    public void removeRecord(int index)
    {
        // Negative indexes are not filtered here and reach Vector.remove, which throws.
        if (index < records.size())
            records.remove(index);
    }

    public HexRecord getRecord(int index)
    {
        if (index < records.size())
            return (HexRecord) records.get(index);

        // Null is returned for any index at or beyond the size, so callers that chain a method
        // call on the result fail on an empty file.
        return null;
    }

    public HexRecord getLastRecord()
    {
        // Throws NoSuchElementException on an empty file; callers check the count first.
        return (HexRecord) (records.lastElement());
    }

    public int getNumberOfRecords()
    {
        return records.size();
    }

    public int getNumberOfRecords(HexRecord r)
    {
        int n = 0;
        for (int i = 0; i < records.size(); i++)
        {
            if (getRecord(i).isSameType(r))
                n++;
        }
        return n;
    }

    /**
     * This method appends a HexFile to this HexFile.
     * A trailing Eof record of this hexfile is removed. If the appended
     * hexfile does not begin with an Extended Linear Address record, one
     * with address 0 is inserted before its records.
     * 
     * @param anotherHexFile
     *            The hexfile which should be appended to this hexfile
     */
    public void appendHexFile(HexFile anotherHexFile)
    {
        // clean up: check if Eof record is existing in this file, if yes discard this record
        if (getNumberOfRecords() > 0 && getLastRecord().isEofType() == true)
        {
            System.out.println("    remove old EOF record[" + (getNumberOfRecords() - 1) + "]");
            // The Eof record must go first, otherwise it would end up in the middle of the
            // combined file and readers would stop there.
            removeRecord(getNumberOfRecords() - 1);
        }
        
        // clean up: check if at least one Extended-Linear-Address record is in beginning, if not add one
        if (anotherHexFile.getRecord(0).isExtLinAddrType() == false)
        {
            // Without this record the appended data would inherit the upper address of the last
            // extended linear address record already in this file. Calls getRecord(0), so an empty
            // anotherHexFile throws here.
            System.out.println("    add missing ext lin address of 0 record[0] at beginning of append");
            appendRecord(HexRecExtLinAddr.createRecord(0));
        }
        
        // add records
        for (int i = 0; i < anotherHexFile.getNumberOfRecords(); i++)
        {
            // Record objects are shared with anotherHexFile, not copied.
            appendRecord(anotherHexFile.getRecord(i));
        }
    }
   
    /**
     * In this hexfile delete every Extended-Linear-Address record that sets
     * the same address as the preceding one (initially address 0). This method
     * can be used if several parts of a hexfile are created independently and
     * appended later, so that there are several Extended-Linear-Address
     * records in it.
     */
    public void removeRedundantExtLinAddrRecords()
    {
        int address = 0;
        HexRecExtLinAddr r;

        int i = 0;
        while (i < getNumberOfRecords())
        {
            if (getRecord(i).isExtLinAddrType())
            {
                r = (HexRecExtLinAddr) getRecord(i);
                // After a removal i is not advanced, because the next record has shifted into
                // position i.
                if (r.getExtendedLinearAddress() == address)
                {
                    System.out.println("  remove ext-lin-addr record at record[" + i + "]");
                    removeRecord(i);
                }
                else
                {
                    i++;
                }
                // Set in both branches, so the comparison is always against the address most
                // recently in effect.
                address = r.getExtendedLinearAddress();
            }
            else
            {
                i++;
            }
        }

    }

    /**
     * Reads a hex file from the stream and parses it into records. Existing
     * records of this object are discarded before parsing. Every record starts
     * at a begin-of-record character.
     * 
     * @return True if read, false on an I/O error
     */
    public boolean parse(InputStream is)
    {
        records.removeAllElements();

        byte[] d;
        int size;

        try
        {
            // read the codefile into byte array, the array grows if necessary
            d = new byte[1000000];
            int readLength;
            int maxLength = 200;
            int offset = 0;
            // Each read asks for at most maxLength bytes; the loop ends only when read returns -1.
            while ((readLength = is.read(d, offset, maxLength)) >= 0)
            {
                offset += readLength;
                // Doubling whenever fewer than maxLength bytes remain keeps the next read inside
                // the array, e.g. at offset 999900 the array grows to 2000000.
                if (d.length - offset < maxLength)
                    d = Arrays.copyOf(d, d.length * 2);
            }
            is.close();
            size = offset;

        }
        catch (IOException ioe)
        {
            ioe.printStackTrace();
            try { is.close(); } catch (IOException e) { }
            return false;
        }

        // collect the positions of all begin-of-record characters
        Vector<Integer> bofs = new Vector<Integer>(100); // initial capacity of 100 records,
        // the Vector grows if necessary
        char bof = HexRecord.getBeginOfRecord();

        int i;
        for (i = 0; i < size; i++)
        {
            // Any ':' byte counts as a record start, so bytes before the first ':' are ignored and
            // line ends stay inside the preceding record's span.
            if (d[i] == bof)
                bofs.add(i);
        }

        for (i = 0; i < bofs.size(); i++)
        {
            // Each record spans from its ':' to the next ':', or to the end of the data for the
            // last one. A malformed record makes HexRecord.parse throw, leaving the records parsed
            // so far in this file.
            if (i < bofs.size() - 1)
                appendRecord(HexRecord.parse(d, bofs.get(i), bofs.get(i + 1)));
            else
                appendRecord(HexRecord.parse(d, bofs.get(i), size));

        }

        return true;
    }

    /**
     * Save a hex file. This can be done directly over a file output stream.
     * 
     * The maximum size of a hex line is 1 + 2 + 4 + 2 + 0xFF*2 + 2 + 2 = 523 chars.
     * 
     * @param os
     *            The output stream where to save the hex records
     * @return True if saved, otherwise false
     */
    public boolean save(OutputStream os)
    {
        int l;
        try
        {
            // 13 + 0xFF * 2 = 523 bytes, the longest line toBytes can write for a 255-byte data
            // record.
            byte[] d = new byte[13 + 0xFF * 2];
            for (int i = 0; i < getNumberOfRecords(); i++)
            {
                l = getRecord(i).toBytes(d);
                String s = new String(d, 0, l);
                // Uppercasing keeps the length l because the text is only hex digits, ':', CR and
                // LF.
                os.write(s.toUpperCase().getBytes(), 0, l);
            }
            // The stream is closed after the last record, so it cannot be written to again.
            os.close();
        }
        catch (IOException ioe)
        {
            ioe.printStackTrace();
            try { os.close(); } catch (IOException e) { }
            return false;
        }
        return true;
    }

    // --- Informational methods

    /**
     * Get the number of records of a specific type
     * @param type the type of records, e.g. HexRecord.EOF_TYPE
     * @return number of records of this specific type
     */
    public int getNumberOfRecords(int type)
    {
        int n = 0;
        for (int i = 0; i < getNumberOfRecords(); i++)
        {
            if (getRecord(i).getType() == type)
                n++;
        }
        return n;
    }

    /**
     * Get the number of data bytes in this hex file.
     * @return number of data bytes
     */
    public int getNumberOfDataBytes()
    {
        int n = 0;
        HexRecData r;
        for (int i = 0; i < getNumberOfRecords(); i++)
        {
            if (getRecord(i).isDataType())
            {
                r = (HexRecData) getRecord(i);
                n += r.getDataLength();
            }
        }
        return n;
    }

    /**
     * If there are several Extended-Linear-Address records in the file, we return
     * the lowest expanded address.
     * @return lowest expanded address
     */
    public int getMinDataByteAddress()
    {
        // Integer.MAX_VALUE is returned when the file holds no data records.
        int lowestAddr = Integer.MAX_VALUE;
        int extLinAddr = 0;
        HexRecExtLinAddr r;
        int addr = 0;
        HexRecData d;

        for (int i = 0; i < getNumberOfRecords(); i++)
        {
            if (getRecord(i).isExtLinAddrType())
            {
                r = (HexRecExtLinAddr) getRecord(i);
                // The 16-bit extended address forms the upper half of the 32-bit address, e.g.
                // 0x0800 gives 0x08000000.
                extLinAddr = (r.getExtendedLinearAddress()) << 16;
            }
            else if (getRecord(i).isDataType())
            {
                d = (HexRecData) getRecord(i);
                addr = d.getAddress() + extLinAddr;
                if (addr < lowestAddr)
                {
                    lowestAddr = addr;
                }
            }
        }

        return lowestAddr;
    }

    /**
     * If there are several Extended-Linear-Address records in the file, we return
     * the highest expanded address.
     * @return highest expanded address
     */
    public int getMaxDataByteAddress()
    {
        // Zero is returned when the file holds no data records. Addresses of 0x80000000 and above
        // are negative as int and never win the comparison.
        int highestAddr = 0;
        int extLinAddr = 0;
        HexRecExtLinAddr r;
        int addr = 0;
        HexRecData d;

        for (int i = 0; i < getNumberOfRecords(); i++)
        {
            if (getRecord(i).isExtLinAddrType())
            {
                r = (HexRecExtLinAddr) getRecord(i);
                extLinAddr = (r.getExtendedLinearAddress()) << 16;
            }
            else if (getRecord(i).isDataType())
            {
                d = (HexRecData) getRecord(i);
                // The last byte of the record: a 16-byte record at 0x0100 with extension 0x0001
                // gives 0x0001010F.
                addr = d.getDataLength() - 1 + d.getAddress() + extLinAddr;
                if (addr > highestAddr)
                {
                    highestAddr = addr;
                }
            }
        }

        return highestAddr;
    }

    /**
     * This method checks if there is a extended address record at the beginning of a
     * hex file. 
     * @return True if extended address record on 1st position
     */
    public boolean beginsWithExtLinAddrRecord()
    {
        if (getNumberOfRecords() > 0)
        {
            return (getRecord(0).isExtLinAddrType());
        }
        else
        {
            return false;
        }
    }

    /**
     * This method checks if there is a Eof record at the end of a hex file. 
     * @return True if Eof record on last position
     */
    public boolean endsWithEofRecord()
    {
        if (getNumberOfRecords() > 0)
        {
            return (getLastRecord().isEofType());
        }
        else
        {
            return false;
        }
    }

}
