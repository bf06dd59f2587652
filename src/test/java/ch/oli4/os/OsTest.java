/*
 * Tests for the threading primitives: OSemaphore counting, a re-entrant OMutex, a blocking
 * OMessageQueue, OTimer ordering and stopping, and an OStatemachine driven by events from the test
 * thread and from a timer. Helper threads record order in synchronized lists. Timing relies on
 * short sleeps, so each expectation leaves a margin of tens to hundreds of milliseconds.
 */
package ch.oli4.os;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class OsTest {

	@Test
	public void semaphoreMutexQueueAndTimer() throws Exception {
		OSemaphore s = new OSemaphore(0);
		Thread waiter = new Thread(() -> s.waitSignal());
		waiter.start();
		// With a counter of zero, waitSignal blocks, so the thread is still alive after 100 ms.
		waiter.join(100);
		assertTrue("waits for a signal", waiter.isAlive());
		s.signal();
		waiter.join(1000);
		assertFalse(waiter.isAlive());
		// Called with false, waitSignal returns without blocking and leaves the counter one below
		// zero.
		s.waitSignal(false);
		assertEquals(-1, s.getCounter());

		// the owner may enter again; another thread waits until the outermost exit
		OMutex m = new OMutex();
		m.enterCritical();
		// The owner enters a second time without blocking.
		m.enterCritical();
		List<String> order = Collections.synchronizedList(new ArrayList<String>());
		Thread other = new Thread(() -> {
			m.enterCritical();
			order.add("other");
			m.exitCritical();
		});
		other.start();
		OThread.sleep(100);
		// The first exit only undoes the inner entry; other keeps waiting, so "owner" is recorded
		// first.
		m.exitCritical();
		OThread.sleep(100);
		order.add("owner");
		m.exitCritical();
		other.join(1000);
		assertEquals("[owner, other]", order.toString());

		OMessageQueue q = new OMessageQueue();
		// The producer starts only after 50 ms, so the first get must block, and the messages come
		// out in the order they were put.
		new Thread(() -> {
			OThread.sleep(50);
			q.put("a");
			q.put("b");
		}).start();
		assertEquals("a", q.get());
		assertEquals("b", q.get());
		assertEquals(0, q.getCurrentLength());

		// timers fire in the order of their timeouts, a stopped one never
		List<String> fired = Collections.synchronizedList(new ArrayList<String>());
		OTimer late = new OTimer(t -> fired.add("late"));
		OTimer early = new OTimer(t -> fired.add("early"));
		OTimer stopped = new OTimer(t -> fired.add("stopped"));
		// a listener that throws stops no other timer
		new OTimer(t -> { throw new IllegalStateException("a failing listener"); }).start(50);
		late.start(300);
		early.start(100);
		stopped.start(200);
		assertTrue(stopped.isRunning());
		stopped.stop();
		assertFalse(stopped.isRunning());
		// Waits well past the latest timeout of 300 ms.
		OThread.sleep(600);
		assertEquals("[early, late]", fired.toString());
		// A timer no longer runs after it has fired.
		assertFalse(late.isRunning());
	}

	/** A state that goes to its next state on one event. */
	static class Step extends OStatemachine.State {
		final List<String> log;
		OStatemachine.Event on;
		OStatemachine.State next;

		Step(String name, List<String> log) {
			super(name);
			this.log = log;
		}

		public void entry() {
			log.add("enter " + this);
		}

		/**
		 * A null result means there is no transition, so the machine stays in its state.
		 */
		public OStatemachine.State transit(OStatemachine.Event e) {
			return e == on ? next : null;
		}

		public void exit() {
			log.add("exit " + this);
		}
	}

	@Test
	public void statemachineStepsOnEventsAndTimers() throws Exception {
		List<String> log = Collections.synchronizedList(new ArrayList<String>());
		OStatemachine sm = new OStatemachine("door");
		OStatemachine.Event push = new OStatemachine.Event("push");
		OStatemachine.Event timeout = new OStatemachine.Event("timeout");
		Step closed = new Step("closed", log), open = new Step("open", log);
		closed.on = push;
		closed.next = open;
		open.on = timeout;
		open.next = closed;
		sm.addState(closed);
		sm.addState(open);
		sm.start();
		OTimer timer = new OTimer(t -> sm.step(timeout));

		// closed ignores timeout, so nothing is logged.
		sm.step(timeout);
		sm.step(push);
		// The timer fires timeout from its own thread 100 ms later, which takes open back to
		// closed.
		timer.start(100);
		OThread.sleep(400);
		assertEquals("[enter closed, exit closed, enter open, exit open, enter closed]", log.toString());
		// The last state is the one the machine left, open, not the current state, closed.
		assertSame(open, sm.getLastState());

		// stopped, it drops events
		sm.stop();
		sm.step(push);
		OThread.sleep(100);
		// The push sent while stopped added nothing to the five entries.
		assertEquals(5, log.size());
		sm.resume();
		sm.step(push);
		OThread.sleep(100);
		// The name and the current state, separated by a colon: the push after resume moved closed
		// to open.
		assertEquals("door:open", sm.toString());

		// a transition to another machine's state ends the machine
		OStatemachine other = new OStatemachine("other");
		Step foreign = new Step("foreign", log);
		other.addState(foreign);
		open.next = foreign;
		sm.step(timeout);
		OThread.sleep(100);
		try {
			sm.step(push);
			// Once the machine stopped on the foreign state, step is expected to throw an Error.
			fail("the machine should have stopped");
		} catch (Error e) {
		}

		// a state that fails with an exception ends its machine too
		OStatemachine broken = new OStatemachine("broken");
		broken.addState(new OStatemachine.State("failing") {
			public OStatemachine.State transit(OStatemachine.Event e) {
				throw new IllegalStateException("a failing state");
			}
		});
		broken.start();
		OThread.sleep(100);
		assertThrows(Error.class, () -> broken.step(push));

		// a disposed machine's waiting thread ends
		int machines = machineThreads();
		OStatemachine idle = new OStatemachine("idle");
		OThread.sleep(100);
		assertEquals(machines + 1, machineThreads());
		idle.dispose();
		OThread.sleep(100);
		assertEquals(machines, machineThreads());
	}

	static int machineThreads() {
		int n = 0;
		for (StackTraceElement[] stack : Thread.getAllStackTraces().values())
			if (java.util.Arrays.toString(stack).contains("OStatemachine.run"))
				n++;
		return n;
	}
}
