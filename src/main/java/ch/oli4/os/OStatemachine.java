package ch.oli4.os;

import java.io.PrintStream;

/**
 * This class implements "active" state machines<br>
 *
 * A state machine implementation
 *
 * A statemachine needs to have at least one state and the transit()
 * of the current state will be called from the Statemachines own thread.
 */
public final class OStatemachine implements Runnable  {

	/** Event used for running the state machine and to transit to a next state.
	 * The events can be checked within the states transit() method. */

	public static class Event  {

		private Event() {}

		private String  name;

		/** Create a new event with the given name
		 @param name Name of the event
		 */
		public Event(String name) {
			this.name = name;
		}

		/** Returns the events name
		 @return Returns the name of the event
		 */
		@Override
		public String toString() {
			return name;
		}
	};

	/** Class to be overloaded to implement a new state */
	public abstract static class State   {
		private State() {}

		// The owner of this state
		private OStatemachine this_machine = null;

		// The state's name
		private String  name;

		/** Sets the owner (statemachine) of this state.
		 This gets called during the time the state is added to the state machine */
		void setOwner(OStatemachine owner) {
			this_machine = owner;
		}

		/** Checks if the given statemachine is the owner of this state
		 @param owner Statemachine to check */
		boolean isOwner(OStatemachine owner) {
			if (this_machine == owner) return true;
			return false;
		}

		/** Create a new state
		 @param name Name of state */
		public State(String name) {
			this.name = name;
		}

		/** Called when the statemachine enters the state. No transition
		 routine is active at this threads context. */
		public void entry() {
		}

		/** Transition routine, called once per step()-call on the Statemachine.
		 The transition can be triggered based on the recent event which caused the step
		 or due to an timer. If no event transition is supported (timer transition
		 only), the recentEvt can be "null".<br>
		 <br>
		 If a transition is requested, the method shall return the new state while
		 this state's exit() will be called comming from the current transition routine.
		 Entering the new state will lead to a call to the new's states entry().

		 @param recentEvt	Current event.
		 @return			The new state or null for no state transition
		 */

		abstract public State transit(Event recentEvt);

		/** Called when the statemachine leaves the state. No transition
		 routine is active at this threads context. */
		public void exit() {
		}

		/** Returns the states name
		 @return Returns the name of the state*/
		@Override
		public String toString() {
			return name;
		};

	}

	private OMessageQueue eventQueue;		// Event queue

	private State	initState;		// Initial state
	private State	currentState;	// Current active state
	private State	lastState;		// Last state
	private boolean		running;		// Statemachine running?
	private volatile boolean	disposed;		// Statemachine disposed?

	// verboser
	private boolean			 verbose;
	private PrintStream verboseStream;

	private String       name;

	private OStatemachine() {

	}

	/** Create a new statemachine including a dedicated thread for
	 the statemachine's step() execution. The new statemachine is in
	 the "stop" state and needs to be started by start().
	 */

	public OStatemachine(String name) {
		this.name = name;
		initState	= null;
		currentState = null;
		lastState	= null;
		running		= false;
		disposed    = false;
		eventQueue  = new OMessageQueue();

		this.verbose	  = false;
		this.verboseStream = System.out;

		// create statemachine's thread and start it

		Thread t = new Thread(this);
		// The thread starts right away and blocks on the event queue until the first step() puts
		// something in.
		t.start();
	}

	/** Add a state to the statemachine. The first state added will determine
	 the initial state of the statemachine on start().<br>
	 A state can only be added to one statemachine at once. If a state
	 gets added to another statemachine the former state to statemachine connection
	 is invalidated for good.
	 @param state	State to be added
	 */
	public final void addState(State state) {
		// Only the first added state becomes the initial state; later calls just take ownership.
		if (initState==null)
			initState=state;
		// Setting the owner here lets realStep reject transitions to states added to another
		// machine.
		state.setOwner(this);
	}

	/** Does an out-of-order enter() of the initial state and starts
	 the statemachine's execution at that point.<br>
	 If the statemachine is in stopped state, a call to start() shall not
	 be confused with resume()!
	 */
	public final void start() {
		// Throws NullPointerException if no state was added, because entry() is called on
		// initState.
		currentState = initState;
		lastState = null;
		running = true;
		// entry() runs in the caller's thread, not the machine's thread; the following step()
		// queues a null event so transit() runs once.
		currentState.entry();
		step();
	}

	/** Stops statemachine.<br>
	 The active state is kept; events passed to step() are ignored
	 until the next resume(). */
	public final void stop() {
		running = false;
	}


	/** Disposes statemachine incl. its thread.
	 A disposed statemachine can't be resumed. */
	public void dispose() {
		disposed = true;
		// wakes the thread waiting for an event
		eventQueue.put(null);
	}

	/**
	 * Return if Statemachine is running or not
	 * @return true if running
	 */
	public boolean isRunning() {
		return running;
	}

	/** Resumes a statemachine. A statemachine started by start()
	 is in running mode by default. */
	public void resume() {
		running = true;
	}

	/** Makes one step through the transition routine allowing the current
	 state to make a transition to a new one */
	public final void step() {
		step(null);
	}

	/** Event triggered step through the current transition routine allowing
	 the current state to make a transition to a new one.

	 @param event Event to be passed to transit() routine. Will be
	 added to the statemachines event queue.
	 */
	public final void step(Event event) {
		// After dispose() or a crash in run(), every step() throws instead of queueing.
		if (disposed) throw new Error("statemachine \""+this.toString()+"\" disposed or crashed!");

		// Events arriving while stopped are dropped, not kept for resume().
		if (running) {
			// A null event is queued too and reaches transit() as a timer-only step.
			eventQueue.put(event);
		}
	}


	/** Returns the last state of the statemachine. If the statemachine
	 hasn't left the state entered first, the method will return null.
	 @return The last state
	 */


	public State getLastState() {
		return(lastState);
	}


	private final void realStep(Event evtCause) {
		// verbose

		if (verbose) { // >
			if (evtCause != null) {
				verboseStream.println("step:       t=" + System.currentTimeMillis() +
						", machine="+this.toString()+
						", state="+currentState.toString()+
						", event="+evtCause.toString() );
			} else {
				verboseStream.println("step:       t=" + System.currentTimeMillis() +
						", machine="+this.toString()+
						", state="+currentState.toString() );
			}

		}

		// step transit state

		State s = currentState.transit(evtCause);
		// Returning null or the current state means no transition, so exit() and entry() are not
		// called.
		if (s != null && s != currentState)	{
			// transit state
			if(!s.isOwner(this)) {
				throw new Error("statemachine \"" + this.toString() +
						"\" attempt to transit to foreign state \"" + s.toString() + "\"");
			}

			// execute new state

			currentState.exit();
			lastState=currentState;
			currentState = s;
			currentState.entry();

			// verbose couts...

			if (verbose) {
				verboseStream.println("transition: t=" + System.currentTimeMillis() +
						", machine="+this.toString()+
						", next state=" + currentState.toString());
			}

			// run full workflow for next state

			realStep(null);

		}
	}

	/** Threaded version of step()
	 */
	public final void run() {
		try {
			while (!disposed) {
				// Blocks until step() or dispose() queues an event.
				Event evtNext = (Event)eventQueue.get();
				if (!disposed) realStep(evtNext);
			}
		} catch (Error | RuntimeException e) {
			// handle crashes of statemachines to finish execution as THE THREAD DIES!!
			e.printStackTrace();
			disposed = true;
		}
	}

	/** Switch the state machine to verbose mode. Every step will be reported on the screen.
	 @param verbose Flag specifying if machine works in talking mode. */

	public void setVerbose(boolean verbose) {
		this.verbose=verbose;
	}

	/** Sets the stream used for state machine verbose print messages. Default is System.out. */

	public void setVerboseStream(PrintStream verboseStream) {
		this.verboseStream=verboseStream;
	}

	@Override
	public String toString() {
		// Throws NullPointerException before start(), because currentState is still null.
		return name+":"+currentState.name;
	}
}
