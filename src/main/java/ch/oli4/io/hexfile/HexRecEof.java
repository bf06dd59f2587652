package ch.oli4.io.hexfile;

/**
 * This class provides primitives for a EOF record object.
 *  
 * An EOF record has type 1, no data and address 0.
 */
public class HexRecEof extends HexRecord
{
    protected HexRecEof(int dataLength, int address, int type, int[] data, int checksum)
    {
        super(dataLength, address, type, data, checksum);
    }
    
    
    public static HexRecEof createRecord()
    {
        // The checksum comes to 0xFF: the byte sum is 1, and its two's complement is 0xFF.
        HexRecEof r = new HexRecEof(0,0,EOF_TYPE,new int[0],0);
        r.generateChecksum(); // For this record the cksum is 0xFF
        return r;
    }

}
