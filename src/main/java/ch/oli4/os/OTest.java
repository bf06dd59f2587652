/*
 * Demo that moves a five-state machine through halt, accelerate, run and deccelerate using a
 * shared running flag, a signal event and one timer whose expiry posts a timeout event. The
 * constructor starts the machine, then flips running at timed intervals and posts signal after
 * each flip. The states read the flag on the machine's own thread. Accelerate and deccelerate arm
 * the timer on entry and cancel it on exit.
 */
package ch.oli4.os;

class OTest implements OTimerListener
{
	private OStatemachine sm;
	private OStatemachine.State init;
	private OStatemachine.State halt;
	private OStatemachine.State accelerate;
	private OStatemachine.State run;
	private OStatemachine.State deccelerate;
	private OStatemachine.Event timeout;
	private OStatemachine.Event signal;
	private boolean running = false;
	private OTimer t1 = new OTimer(this);
	
	public OTest()
	{
		sm = new OStatemachine("machine");
		sm.setVerbose(true);
		sm.setVerboseStream(System.out);
		
		init = new StInit("init");		
		halt = new StHalt("halt");
		accelerate = new StAccelerate("accelerate");
		run = new StRun("run");
		deccelerate = new StDeccelerate("deccelerate");
		
		timeout = new OStatemachine.Event("timeout");
		signal  = new OStatemachine.Event("signal");
		 
		sm.addState(init);
		sm.addState(halt);
		sm.addState(accelerate);
		sm.addState(run);
		sm.addState(deccelerate);

		// start() enters init and queues a null step; init goes straight to halt, which stays
		// because running is still false.
		sm.start();
		
		try {
			Thread.sleep(2000);
		} catch (Exception e) {}		
		running = true;
		sm.step(signal);
		
		try {
			Thread.sleep(5000);
		} catch (Exception e) {}		
		running = false;
		sm.step(signal);

		try {
			Thread.sleep(5000);
		} catch (Exception e) {}		
		running = true;
		sm.step(signal);
		
		try {
			Thread.sleep(500);
		} catch (Exception e) {}		
		// After 500 ms, accelerate's 2000 ms timer has not fired, so this signal takes it to
		// deccelerate without passing through run.
		running = false;
		sm.step(signal);
		
		try {
			Thread.sleep(50);
		} catch (Exception e) {}		
		running = true;
		// Deccelerate ignores signal; when its 1000 ms timeout arrives it goes to halt, whose
		// follow-up null step sees running true and enters accelerate again.
		sm.step(signal);
	}
	
	public void onTimeout(OTimer timer)
	{
		// Runs on the timer manager thread and only queues the event, so transit() still runs on
		// the machine thread.
		sm.step(timeout);
	}
	
	class StInit extends OStatemachine.State {
		public StInit(String name)
		{
			super(name);
		}
	
		public void entry() {
		}
		public OStatemachine.State transit(OStatemachine.Event evt)
		{
			// Unconditional, so init is left on the very first step after start().
			return halt;
		}
		public void exit() {
		}
	}
	class StHalt extends OStatemachine.State {
		public StHalt(String name)
		{
			super(name);
		}

		public void entry() {
		}
		public OStatemachine.State transit(OStatemachine.Event evt)
		{
			if (running) {
				return accelerate;
			} else {
				return null;
			}
		}
		public void exit() {
		}
	}
	class StAccelerate extends OStatemachine.State {
		public StAccelerate(String name)
		{
			super(name);
		}

		public void entry() {
			t1.start(2000);
		}
		public OStatemachine.State transit(OStatemachine.Event evt)
		{
			if (!running) {
				return deccelerate;
			} else {
				// Compared by identity with the shared timeout instance.
				if (evt == timeout) {
					return run;
				} else {
					return null;
				}
			}
		}
		public void exit() {
			t1.stop();
		}
	}	
	class StRun extends OStatemachine.State {
		public StRun(String name)
		{
			super(name);
		}

		public void entry() {
		}
		public OStatemachine.State transit(OStatemachine.Event evt)
		{
			if (!running) {
				return deccelerate;
			} else {
				return null;
			}
		}
		public void exit() {
		}
	}	
	class StDeccelerate extends OStatemachine.State {
		public StDeccelerate(String name)
		{
			super(name);
		}

		public void entry() {
			t1.start(1000);
		}
		public OStatemachine.State transit(OStatemachine.Event evt)
		{
			if (evt == timeout) {
				return halt;
			} else {
				return null;
			}
		}
		public void exit() {
			t1.stop();
		}
	}
	
	public static void main(String[] arg)
	{
		new OTest();
	}
}
