/*
 * JUnit tests run the io package's command-line parser, Intel HEX file, Base64 stream, fifos,
 * error-injecting stream, text-area stream and bit and CRC helpers on small inputs with fixed
 * expected results. Each test builds its own objects. In the hex test one HexFile and one memory
 * array pass through parse, save, fill, append and fill again, so later asserts there depend on
 * earlier steps. Random faults are pinned by probabilities of 0 or 1, or checked only for their
 * kind.
 */
package ch.oli4.io;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.swing.JTextArea;

import org.junit.Test;

import ch.oli4.io.hexfile.HexFile;
import ch.oli4.io.hexfile.HexMemory;
import ch.oli4.io.hexfile.HexRecData;
import ch.oli4.io.hexfile.HexRecEof;
import ch.oli4.io.hexfile.HexRecord;

public class IoTest {

	/**
	 * Four data bytes at 0x10, an extended linear address record setting the upper half to 0x0001,
	 * two data bytes at offset 0 (so at 0x10000), then EOF; hence 4 records, 6 data bytes and
	 * addresses 0x10 to 0x10001.
	 */
	static final String HEX = ":0400100001020304E2\r\n:020000040001F9\r\n:02000000AABB99\r\n:00000001FF\r\n";

	@Test
	public void commandLineFlagsAndArguments() {
		CommandLineParser p = new CommandLineParser("copy -f a.txt b.txt -v -n 3");
		assertEquals(7, p.getNumberOfArguments());
		assertEquals("copy", p.getArgument(0));
		assertEquals("3", p.getLastArgument());
		// Index 9 lies past the seven tokens and yields an empty string, not an exception.
		assertEquals("", p.getArgument(9));
		assertTrue(p.containsFlag("f") && p.containsFlag("v"));
		assertFalse(p.containsFlag("x"));
		assertTrue(p.isFlag(1));
		assertFalse(p.isFlag(2));
		// a flag takes the argument after it, unless that is a flag too
		assertEquals("a.txt", p.getFirstArgument("f"));
		assertEquals("3", p.getFirstArgument("n"));
		assertEquals(0, p.getArguments("v").length);
		// The third constructor argument splits a flag's value into a list, so "1,2" gives two
		// arguments.
		assertArrayEquals(new String[] { "1", "2" }, new CommandLineParser("set -l 1,2", " ", ",").getArguments("l"));
		assertEquals("x y", new CommandLineParser(new String[] { "x", "y" }, " ", ",").toString());
	}

	@Test
	public void hexFileRoundTripMergeAndMemory() throws Exception {
		HexFile f = new HexFile();
		assertTrue(f.parse(new ByteArrayInputStream(HEX.getBytes())));
		assertEquals(4, f.getNumberOfRecords());
		assertEquals(6, f.getNumberOfDataBytes());
		assertEquals(0x10, f.getMinDataByteAddress());
		assertEquals(0x10001, f.getMaxDataByteAddress());
		assertTrue(f.endsWithEofRecord());
		assertFalse(f.beginsWithExtLinAddrRecord());
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		assertTrue(f.save(out));
		assertEquals(HEX, out.toString());

		byte[] memory = new byte[0x10010];
		HexMemory m = new HexMemory();
		m.eraseMemory((byte) 0xFF, memory, 0, memory.length);
		// The window starts at 0x11 and spans 0xFFF0 bytes, ending before 0x10001: 0x10 and 0x14
		// keep the erase value, and 0x10000 gets 0xAA.
		m.fillMemory(f, memory, 0x11, 0x10000 - 0x10);
		assertEquals((byte) 0xFF, memory[0x10]);
		assertArrayEquals(new byte[] { 2, 3, 4, (byte) 0xFF }, java.util.Arrays.copyOfRange(memory, 0x11, 0x15));
		assertEquals((byte) 0xAA, memory[0x10000]);
		assertEquals((byte) 0xFF, memory[0x10001]);

		// appending drops the first EOF and starts the second part at extended address 0
		HexFile other = new HexFile();
		other.appendRecord(HexRecData.createRecord(0x20, new int[] { 7, 8 }));
		other.appendRecord(HexRecEof.createRecord());
		f.appendHexFile(other);
		assertEquals(1, f.getNumberOfRecords(HexRecord.EOF_TYPE));
		// One address record was parsed and one inserted before the appended data; its 2 bytes
		// raise the count from 6 to 8.
		assertEquals(2, f.getNumberOfRecords(HexRecord.EXT_LIN_ADDR_TYPE));
		assertEquals(8, f.getNumberOfDataBytes());
		m.fillMemory(f, memory, 0, memory.length);
		assertEquals(7, memory[0x20]);
		// Indexes 0 to 3 hold data, address, data and the inserted address record, so 4 is the
		// appended data.
		assertEquals(":020020000708CF", f.getRecord(4).toString().trim().toUpperCase());

		// a record of another type is kept as it is
		HexRecord start = HexRecord.parse(":0400000512345678E6".getBytes(), 0, 19);
		assertFalse(start.isKnownRecord());
		assertArrayEquals(new int[] { 0x12, 0x34, 0x56, 0x78 }, start.getData());
	}

	private static byte[] decode(String base64) throws IOException {
		return new Base64InputStream(new ByteArrayInputStream(base64.getBytes())).readAllBytes();
	}

	@Test
	public void base64DecodesOnEveryReadPath() throws IOException {
		assertArrayEquals("ABC".getBytes(), decode("QUJD"));
		assertArrayEquals("AB".getBytes(), decode("QUI="));
		assertArrayEquals("A".getBytes(), decode("QQ=="));
		assertArrayEquals("Man is".getBytes(), decode("TWFuIGlz"));
		// '+' and '/' are the Base64 digits 62 and 63, and '=' pads the last group.
		assertArrayEquals(new byte[] { (byte) 0xFB, (byte) 0xFF }, decode("+/8="));
		assertArrayEquals(new byte[0], decode(""));

		// Each read overload takes a piece: 1 + 4 + 3 + 3 bytes, the last request for 4 getting
		// the 3 left, then -1.
		InputStream in = new Base64InputStream(new ByteArrayInputStream("aGVsbG8gd29ybGQ=".getBytes()));
		assertEquals('h', in.read());
		byte[] b = new byte[4];
		assertEquals(4, in.read(b));
		assertEquals("ello", new String(b));
		assertEquals(3, in.read(b, 1, 3));
		assertEquals(" wo", new String(b, 1, 3));
		assertEquals(3, in.read(b));
		assertEquals("rld", new String(b, 0, 3));
		assertEquals(-1, in.read(b));
		assertEquals(-1, in.read());
	}

	@Test
	public void fifosKeepTheNewestAndStreamThroughThem() throws IOException {
		ByteFifo f = new ByteFifo(3);
		f.put("abcd");
		// full: the oldest byte was dropped
		assertFalse(f.isNotFull());
		assertEquals(3, f.getActualSize());
		// get removes the oldest left, 'b', leaving 'c', 'd' and one free slot.
		assertEquals('b', f.get());
		assertEquals(1, f.getFreeSize());
		assertEquals('c', (int) f.pick(0));
		// from the head: 0 is the next free slot, 1 the newest byte
		assertEquals('d', (int) f.pickFromHead(1));

		IntFifo i = new IntFifo(2);
		i.put(100000);
		i.put(-5);
		i.put(7);
		assertEquals(-5, i.get());
		assertEquals(7, i.get());
		assertFalse(i.isNotEmpty());

		ByteFifo shared = new ByteFifo(4);
		FifoOutputStream out = new FifoOutputStream(shared);
		FifoInputStream in = new FifoInputStream(shared);
		out.write(new byte[] { 1, (byte) 200 });
		assertEquals(2, in.available());
		assertEquals(1, in.read());
		// Reads give 0..255, so byte 200 is not returned as -56; an empty fifo reads as end of
		// input.
		assertEquals(200, in.read());
		assertEquals(-1, in.read());
	}

	@Test
	public void errorStreamBurstsAndRandomErrors() throws IOException {
		ByteArrayOutputStream sink = new ByteArrayOutputStream();
		ErrorOutputStream e = new ErrorOutputStream(sink);
		byte[] data = new byte[10];
		// Over ten zero bytes a burst of 3 sets exactly one bit in each of the first three and
		// leaves the rest unchanged.
		e.setBurstError(3);
		e.write(data);
		byte[] out = sink.toByteArray();
		for (int i = 0; i < 3; i++)
			assertEquals(1, Integer.bitCount(out[i] & 0xFF));
		for (int i = 3; i < 10; i++)
			assertEquals(0, out[i]);
		// a long burst flips bit 7 too
		sink.reset();
		e.setBurstError(2000);
		e.write(new byte[2000]);
		// ISO-8859-1 maps each byte to the char of the same value, so a 0x80 byte shows as U+0080.
		assertTrue(sink.toString("ISO-8859-1").contains("\u0080"));

		sink.reset();
		e.setRandomErrorsEnabled(true);
		e.setByteErrorProbability((byte) 'x', (byte) 'y', 1.0);
		e.write("axa".getBytes());
		assertEquals("aya", sink.toString());
		assertEquals(1, e.getNumberOfByteErrors());
		// write(int) of 0..255 meets the replaced byte and the frame limiter from 0x80 up
		sink.reset();
		e.setByteErrorProbability((byte) 0xAA, (byte) 'y', 1.0);
		e.setFrameErrorProbability((byte) 0x8E, 1.0);
		e.write(0xAA);
		e.write(0x8E);
		assertArrayEquals(new byte[] { 'y', (byte) 0x8E }, sink.toByteArray());
		assertEquals(0, e.getNumberOfFrameErrors());
		sink.reset();
		e.setFrameErrorProbability((byte) 0, 0);
		e.setByteErrorProbability((byte) 0, (byte) 0, 0);
		e.setAbsorbErrorProbability(1.0);
		e.write("abc".getBytes());
		assertEquals(0, sink.size());
		assertEquals(3, e.getNumberOfAbsorbErrors());
		// Absorbed bytes still count as written: 10 + 2000 + 3 + 2 + 3 = 2018.
		assertEquals(2018, e.getNumberOfWrittenBytes());
	}

	@Test
	public void textAreaStreamAndToolkit() throws IOException {
		JTextArea ta = new JTextArea();
		new JTextAreaStream(ta).write("line\u00FC\n".getBytes("ISO-8859-1"));
		assertEquals("line\u00FC\n", ta.getText());

		assertEquals("00FF", IoToolkit.toHexString(255, 4));
		assertEquals(0xA5, IoToolkit.fromHexString("a5"));
		// The prefix picks the base: 0x hexadecimal, 0o octal, 0b binary, else decimal with an
		// optional sign.
		assertEquals(255, IoToolkit.fromNBaseString(" 0xff "));
		assertEquals(8, IoToolkit.fromNBaseString("0o10"));
		assertEquals(5, IoToolkit.fromNBaseString("0b101"));
		assertEquals(-12, IoToolkit.fromNBaseString("-12"));
		assertEquals(0x1234, IoToolkit.fromHexNumber("xx1234".getBytes(), 2, 4));
		assertEquals(0x80, IoToolkit.setBit(0, 7));
		assertTrue(IoToolkit.isBitSet(0x80, 7));
		assertEquals(0x7F, IoToolkit.clearBit(0xFF, 7));
		assertEquals(0x12345678, IoToolkit.buildInt(0x12, 0x34, 0x56, 0x78));
		// Byte index 0 is the least significant, so index 1 of 0x12345678 is 0x56.
		assertEquals(0x56, IoToolkit.getByte(0x12345678, 1));
		assertEquals(200, IoToolkit.fromUnsignedByte((byte) 200));
		byte[] d = "123456789".getBytes();
		// The CRC of the first four bytes, given as start value for the other five, equals one
		// pass over all nine.
		assertEquals(IoToolkit.performCrc16(d, 0, 9), IoToolkit.performCrc16(d, 4, 5, IoToolkit.performCrc16(d, 0, 4)));
		assertEquals(0x31C3, IoToolkit.performCrc16(d, 0, 9));
		assertEquals(0x29B1, IoToolkit.performCrc16(d, 0, 9, 0xFFFF));
	}
}
