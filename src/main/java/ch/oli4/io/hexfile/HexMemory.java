/*
 * Copies the data bytes of a hex file into a caller's byte array at their absolute addresses,
 * limited to a window, and can first preset that window to a fill value so unwritten gaps keep it.
 */
package ch.oli4.io.hexfile;

/**
 * This class overlays a hex file over a memory byte array.
 * The byte array is indexed by the absolute address of the data bytes.
 */
public class HexMemory
{

    /**
     * Sets indices offset through offset+length-1 to clearValue, so the array must hold at least
     * offset+length bytes.
     */
    public void eraseMemory(byte clearValue, byte[] memory, int offset, int length)
    {
        for (int i = offset; i < offset + length; i++)
        {
            memory[i] = clearValue;
        }
    }

    public void fillMemory(HexFile hexFile, byte[] memory, int offset, int length)
    {
        int i;
        HexRecord r;
        int extLinAddr = 0;
        int recordAddr = 0;
        int addr; // = extLinAddr + recordAddr

        for (i = 0; i < hexFile.getNumberOfRecords(); i++)
        {
            r = hexFile.getRecord(i);

            if (r.isExtLinAddrType())
            {
                // This upper address part stays in effect until the next Extended Linear Address
                // record; a value of 0x0001 gives a base of 0x10000.
                extLinAddr = ((HexRecExtLinAddr)r).getExtendedLinearAddress() << 16;
            }
            else if (r.isDataType())
            {
                recordAddr = r.getAddress();

                for (int j = 0; j < r.getDataLength(); j++)
                {
                    // With base 0x10000, record address 0x0020 and j=3 give 0x10023; in-range
                    // bytes go to memory[addr], not memory[addr-offset].
                    addr = extLinAddr + recordAddr + j;
                    if (addr >= offset && addr < offset+length)
                        memory[addr] = (byte)(r.getData()[j] & 0xFF);
                }
            }
        }
    }

    private String toI32Hex(int i)
    {
        return Integer.toString(i & 0xFFFFFFFF, 16) + "h";
    }

    private String toI16Hex(int i)
    {
        return Integer.toString(i & 0x0000FFFF, 16) + "h";
    }

    private String toI8Hex(int i)
    {
        return Integer.toString(i & 0x000000FF, 16) + "h";
    }

    private void printAddress(byte[] memory, int addr)
    {
        System.out.println("addr:" + toI32Hex(addr) + " data:" + toI8Hex(memory[addr]));
    }

}
