package ch.oli4.os;

/**
 * Thread class that simplifies thread sleep() calls:
 * exceptions thrown while sleeping are ignored.
 */
public class OThread extends Thread
{
	/**
	 * Interruption is swallowed, so the call may return early without restoring the interrupt
	 * flag.
	 */
	public static void sleep(long ms)
	{
		try {
			Thread.sleep(ms);
		} catch (Exception e) {}
	}
}
