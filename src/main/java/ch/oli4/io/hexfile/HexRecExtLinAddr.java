/*
 * Type 4 record whose two data bytes hold the upper 16 bits for the data addresses that follow it.
 */
package ch.oli4.io.hexfile;

/**
 * This class provides primitives for a EXT_LIN_ADDR object.
 */
public class HexRecExtLinAddr extends HexRecord
{
    protected HexRecExtLinAddr(int dataLength, int address, int type, int[] data,
            int checksum)
    {
        super(dataLength, address, type, data, checksum);
    }

    public static HexRecExtLinAddr createRecord(int address)
    {
        // Data starts as null and the setter fills it before computing the checksum, which reads
        // data.length.
        HexRecExtLinAddr r = new HexRecExtLinAddr(2, 0, EXT_LIN_ADDR_TYPE, null, 0);
        r.setExtendedLinearAddress(address);
        return r;
    }

    public void setExtendedLinearAddress(int address)
    {
        data = new int[2];
        dataLength = data.length;
        // Big-endian split, so 0x1234 gives {0x12, 0x34}; bits above 16 are dropped.
        data[0] = (address >> 8) & 0xFF;
        data[1] = address & 0xFF;

        generateChecksum();
    }

    public int getExtendedLinearAddress()
    {
        // Needs at least two data bytes.
        return data[1] + (data[0] << 8);
    }

}
