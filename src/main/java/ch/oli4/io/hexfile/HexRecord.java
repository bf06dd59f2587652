package ch.oli4.io.hexfile;

/**
 * This class provides primitives to manipulate records of Intel HEX files.
 * 
 * Record types other than data, EOF and Extended Linear Address are
 * parsed into plain HexRecord objects.
 */
public class HexRecord
{
    /**
     * Fields hold raw values; parse does not check that the checksum is correct.
     */
    protected int dataLength;
    protected int address;
    protected int type;
    public static final int DATA_TYPE = 0;
    public static final int EOF_TYPE = 1;
    public static final int EXT_LIN_ADDR_TYPE = 4;

    protected int[] data;
    protected int checksum;

    
    // Constants for hadling hex records
    
    protected static final char bor = ':'; // begin_of_record

    /**
     * This constructor is used to instantiate a record object.
     */
    protected HexRecord(int dataLength, int address, int type, int[] data, int checksum)
    {
        this.dataLength = dataLength;
        this.address = address;
        this.type = type;
        this.data = data;
        this.checksum = checksum;
    }

    // --- Static HexRecord factory methods

    /**
     * This static method parses an array of bytes into a new record according to its 
     * type and returns the record. The data in the byte array normally is 
     * found in a hex file.
     * @param d The array of bytes where the hex file is stored
     * @param offset The position where the record to be parsed starts
     * @param length The position where the record to be parsed ends plus one
     * @return The new HexRecord object.
     */
    public static HexRecord parse(byte[] d, int offset, int length)
    {
        // 11 characters is the minimum length: ':', 2 for the length, 4 for the address, 2 for the
        // type and 2 for the checksum.
        if (offset < 0 || length > d.length || length - offset < 11)
            throw new IllegalArgumentException("Hex record too short at position " + offset);

        int dataLength = byte2ToInt(d[offset + 1], d[offset + 2]);
        // The end may run past the checksum to take in the line end, but must cover all
        // 2*dataLength data characters.
        if (dataLength < 0 || length - offset < 11 + dataLength * 2)
            throw new IllegalArgumentException("Hex record data length exceeds record at position " + offset);
        int address = byte4ToInt(d[offset + 3], d[offset + 4], d[offset + 5], d[offset + 6]);
        int type = byte2ToInt(d[offset + 7], d[offset + 8]);

        int[] data = new int[dataLength];
        for (int i = 0; i < dataLength; i++)
        {
            // Data byte i sits at character 9 + 2i, two hex digits each.
            data[i] = byte2ToInt(d[offset + 9 + i * 2], d[offset + 10 + i * 2]);
        }

        int checksum = byte2ToInt(d[offset + 9 + dataLength * 2], d[offset + 10 + dataLength * 2]);

        switch (type)
        {
            case DATA_TYPE:
                return new HexRecData(dataLength, address, type, data, checksum);
            case EOF_TYPE:
                return new HexRecEof(dataLength, address, type, data, checksum);
            case EXT_LIN_ADDR_TYPE:
                return new HexRecExtLinAddr(dataLength, address, type, data, checksum);
            default:
                // Unknown types keep their fields so that they can be written back unchanged.
                return new HexRecord(dataLength, address, type, data, checksum);
        }
    }

    // --- Static conversion functions

    protected static int byte2ToInt(byte b1, byte b0)
    {
        byte[] b = new byte[2];
        b[0] = b1;
        b[1] = b0;
        // Non-hex characters make parseInt throw NumberFormatException.
        return Integer.parseInt(new String(b), 16);
    }

    protected static int byte4ToInt(byte b3, byte b2, byte b1, byte b0)
    {
        byte[] b = new byte[4];
        b[0] = b3;
        b[1] = b2;
        b[2] = b1;
        b[3] = b0;
        return Integer.parseInt(new String(b), 16);
    }

    protected static void intToByte2(int i, byte[] b, int offset)
    {
        // Values above 0xFF give more than two digits and overwrite the following positions;
        // negative values give eight.
        String s = Integer.toHexString(i);
        if (s.length() == 1)
            s = "0" + s;
        byte[] sb = s.getBytes();
        for (int j = 0; j < sb.length; j++)
        {
            b[offset + j] = sb[j];
        }
    }

    /**
     * Values above 0xFFFF give more than four digits and overwrite the type field.
     */
    protected static void intToByte4(int i, byte[] b, int offset)
    {
        String s = Integer.toHexString(i);
        if (s.length() == 1)
            s = "000" + s;
        else if (s.length() == 2)
            s = "00" + s;
        else if (s.length() == 3)
            s = "0" + s;
        byte[] sb = s.getBytes();
        for (int j = 0; j < sb.length; j++)
        {
            b[offset + j] = sb[j];
        }
    }

    // -- Basic informational methods

    public int getType()
    {
        return type;
    }

    public boolean isSameType(HexRecord r)
    {
        if (r.getType() == type)
            return true;

        return false;
    }

    public boolean isEofType()
    {
        if (type == EOF_TYPE)
            return true;

        return false;
    }

    public boolean isExtLinAddrType()
    {
        if (type == EXT_LIN_ADDR_TYPE)
            return true;

        return false;
    }

    public boolean isDataType()
    {
        if (type == DATA_TYPE)
            return true;

        return false;
    }

    public static char getBeginOfRecord()
    {
        return bor;
    }

    // --- Data manipulation

    /**
     * This methods prints the record with a text format that it can be saved
     * or appended to a file.
     * 
     *  @param d The byte array where to put the data.
     *  @return The number of bytes put into the byte array.
     */
    public int toBytes(byte[] d)
    {
        // The layout matches parse: length at 1, address at 3, type at 7, data from 9, checksum
        // after the data, then CR LF.
        d[0] = bor;
        intToByte2(dataLength, d, 1);
        intToByte4(address, d, 3);
        intToByte2(type, d, 7);
        for (int i = 0; i < dataLength; i++)
        {
            intToByte2(data[i], d, 9 + 2 * i);
        }
        intToByte2(checksum, d, 9 + dataLength * 2);
        d[11 + dataLength * 2] = 0x0D; // carriage return
        d[12 + dataLength * 2] = 0x0A; // line feed

        // Output lowercases hex digits; HexFile.save uppercases them.
        return (13 + dataLength * 2);
    }

    public String toString()
    {
        byte[] b = new byte[13 + dataLength * 2];
        return new String(b, 0, toBytes(b));
    }

    // --- Hex-record manipulation helpers

    public int getDataLength()
    {
        return dataLength;
    }

    public int getAddress()
    {
        return address;
    }

    public int[] getData()
    {
        return data;
    }

    public int getChecksum()
    {
        return checksum;
    }

    public boolean isKnownRecord()
    {
        if (type == DATA_TYPE || type == EOF_TYPE || type == EXT_LIN_ADDR_TYPE)
            return true;

        return false;
    }

    protected void generateChecksum()
    {
        int chk = 0;
        chk += dataLength & 0xFF;
        // Only the low 16 bits of the address enter the checksum.
        chk += (address >> 8) & 0xFF;
        chk += address & 0xFF;
        chk += type & 0xFF;
        for (int i = 0; i < data.length; i++)
        {
            chk += data[i] & 0xFF;
        }
        // two's complement of the byte sum
        chk = ~chk + 1;
        checksum = (chk & 0xFF);
    }

}
