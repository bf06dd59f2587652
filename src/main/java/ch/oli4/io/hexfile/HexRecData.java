/*
 * Data record of type 0, made either by the parser or from an address and byte values.
 */
package ch.oli4.io.hexfile;

/**
 * This class provides primitives for a data record object.
 */
public class HexRecData extends HexRecord
{

    protected HexRecData(int dataLength, int address, int type, int[] data, int checksum)
    {
        super(dataLength, address, type, data, checksum);
    }

    public static HexRecData createRecord(int address, int[] data)
    {
        // The length comes from the array, and the 0 checksum is replaced next by one computed
        // from these fields.
        HexRecData r = new HexRecData(data.length, address, DATA_TYPE, data, 0);
        r.generateChecksum();
        return r;
    }

}
