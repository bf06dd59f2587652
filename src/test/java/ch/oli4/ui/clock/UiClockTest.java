package ch.oli4.ui.clock;

import static org.junit.Assert.*;

import java.awt.image.BufferedImage;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

import ch.oli4.ui.signal.UiSignalTest;

public class UiClockTest {

	/**
	 * Counts with atomics because the clock calls listeners on its own thread while the test reads
	 * from the main thread.
	 */
	static class Counter implements UiClockListener {
		AtomicInteger seconds = new AtomicInteger(), triggers = new AtomicInteger();
		public void onSecond(UiClockEvent e) { seconds.incrementAndGet(); }
		public void onMinute(UiClockEvent e) { }
		public void onHour(UiClockEvent e) { }
		public void onTrigger(UiClockEvent e) { triggers.incrementAndGet(); }
	}

	static Calendar at(int hour, int minute, int second) {
		// A fixed date keeps the day and month hands predictable: the 15th, in March.
		return new GregorianCalendar(2026, Calendar.MARCH, 15, hour, minute, second);
	}

	/** A countdown from a second and 400 ms past the given hour. */
	UiClockCountdownModel countdown(int hour, Counter c) {
		UiClockCountdownModel m = new UiClockCountdownModel(this);
		m.addClockListener(c);
		Calendar start = at(hour, 0, 1);
		start.set(Calendar.MILLISECOND, 400);
		m.setTime(start);
		return m;
	}

	@Test
	public void countdownTriggersOnceAtZeroAndStops() throws Exception {
		Counter c = new Counter(), a = new Counter();
		// Starts at 00:00:01.400, so zero comes after about 1.4 seconds.
		UiClockCountdownModel m = countdown(0, c);
		// a countdown from the afternoon runs on past noon
		UiClockCountdownModel afternoon = countdown(12, a);
		afternoon.start();
		m.start();
		// Waits at most two seconds, 40 times 50 ms, for the first trigger.
		for (int i = 0; i < 40 && c.triggers.get() == 0; i++)
			Thread.sleep(50);
		assertEquals(1, c.triggers.get());
		assertTrue(c.seconds.get() >= 1);
		// A further 1.2 s shows the countdown stays at zero and fires no second trigger.
		Thread.sleep(1200);
		assertEquals(1, c.triggers.get());
		assertEquals(0, m.getTime().get(Calendar.SECOND));
		assertEquals(0, m.getTime().get(Calendar.MINUTE));
		assertEquals(0, a.triggers.get());
		// Passing 12:00:00 fires no trigger; the hour simply reads 11.
		assertEquals(11, afternoon.getTime().get(Calendar.HOUR_OF_DAY));
	}

	@Test
	public void realtimeFollowsSystemClockAndFiresSeconds() throws Exception {
		UiClockRealtimeModel m = new UiClockRealtimeModel(this);
		Counter c = new Counter();
		m.addClockListener(c);
		m.start();
		Thread.sleep(1500);
		assertTrue(c.seconds.get() >= 1);
		// After 1.5 s of running, the clock matches the system time to within 400 ms.
		assertEquals(System.currentTimeMillis(), m.getTime().getTimeInMillis(), 400);
		// the polling thread keeps no program alive and ends when interrupted
		assertTrue(m.thread.isDaemon());
		m.thread.interrupt();
		m.thread.join(1000);
		assertFalse(m.thread.isAlive());
	}

	@Test
	public void amplificationOffsetAndTimeSetFromOutside() throws Exception {
		UiClockRealtimeModel m = new UiClockRealtimeModel(this);
		Calendar own = m.getTime();
		m.setTime(at(10, 0, 0));
		long set = m.getTime().getTimeInMillis();
		m.start();
		Thread.sleep(1000);
		// counts on from the time set, not from the system clock
		assertEquals(set + 1000, m.getTime().getTimeInMillis(), 400);

		// The factor is per thousand: 1000 is real time, which the check after start() below
		// relies on, and 5000 turns one real second into five clock seconds.
		m.setTimeAmplification(5000);
		long from = m.getTime().getTimeInMillis();
		Thread.sleep(1000);
		assertEquals(from + 5000, m.getTime().getTimeInMillis(), 1500);

		// With the factor at 0, the only change over the 500 ms is the offset of 3,600,000 ms, one
		// hour.
		m.setTimeAmplification(0);
		from = m.getTime().getTimeInMillis();
		m.setTimeOffset(3600000);
		Thread.sleep(500);
		assertEquals(from + 3600000, m.getTime().getTimeInMillis(), 400);
		// an offset set before start() holds too
		UiClockRealtimeModel ahead = new UiClockRealtimeModel(this);
		ahead.setTimeOffset(3600000);
		ahead.start();
		Thread.sleep(500);
		assertEquals(System.currentTimeMillis() + 3600000, ahead.getTime().getTimeInMillis(), 400);

		// a stopped clock stands still and counts on from start() without a jump
		m.setTimeAmplification(1000);
		m.stop();
		from = m.getTime().getTimeInMillis();
		Thread.sleep(600);
		// Exact equality: a stopped clock does not move even by a millisecond.
		assertEquals(from, m.getTime().getTimeInMillis());
		m.start();
		Thread.sleep(300);
		assertEquals(from + 300, m.getTime().getTimeInMillis(), 250);
		assertNotSame(own, m.getTime());
	}

	@Test
	public void handsPointClockwiseFromTwelve() {
		UiClockAnalog a = new UiClockAnalog();
		a.setTime(at(15, 0, 45));
		// Results are offsets from the centre for a hand of length 10, with y growing downward:
		// three o'clock is (10, 0) and twelve is (0, -10).
		assertEquals(10, a.toHourX(10));
		assertEquals(0, a.toHourY(10));
		assertEquals(-10, a.toMinuteY(10));
		assertEquals(-10, a.toSecondX(10));
		assertEquals(0, a.toSecondY(10));
		// day 15 is 90 degrees, March is the third of twelve
		assertEquals(10, a.toDayX(10));
		assertEquals(10, a.toMonthX(10));
		assertEquals(0, a.toMonthY(10));

		a.setTime(at(6, 30, 0));
		assertEquals(0, a.toMinuteX(10));
		assertEquals(10, a.toMinuteY(10));
		// half past six: the hour hand is half way to seven
		assertEquals(-3, a.toHourX(10));
		assertEquals(10, a.toHourY(10));
	}

	@Test
	public void universoPaintsHandsWhereTheTimeIs() {
		UiClockUniverso u = new UiClockUniverso();
		int hand = 0x333388;

		// on the 1st, the day hand points almost up and leaves 3 and 9 o'clock free
		Calendar t = at(3, 0, 0);
		t.set(Calendar.DAY_OF_MONTH, 1);
		u.setTime(t);
		BufferedImage three = UiSignalTest.paint(u, 220, 220);
		t.set(Calendar.HOUR, 9);
		u.setTime(t);
		BufferedImage nine = UiSignalTest.paint(u, 220, 220);
		// Both samples lie 35 pixels either side of the centre (110) on the horizontal line, where
		// only the hour hand can be; the mask drops alpha.
		assertEquals(hand, three.getRGB(145, 109) & 0xFFFFFF);
		assertNotEquals(hand, three.getRGB(75, 109) & 0xFFFFFF);
		assertEquals(hand, nine.getRGB(75, 109) & 0xFFFFFF);
		assertNotEquals(hand, nine.getRGB(145, 109) & 0xFFFFFF);
	}
}
