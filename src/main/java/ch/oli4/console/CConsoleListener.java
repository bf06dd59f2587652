package ch.oli4.console;

/**
 * 
 * interface for all classes, interested in the console work.
 * 
 */
public interface CConsoleListener
{
	/**
	 * fired by the console on each executed command
	 * 
	 * @param console
	 *            console issuing the command
	 * @param commandLine
	 *            the command line issued by the user, returns true if the
	 *            command line has already been processed and false to let other
	 *            listeners be notified.
	 * @return
	 */
	public boolean onConsoleCommand(CConsole console, String commandLine);

	/**
	 * fired by the console when the console has started up the thread
	 */
	public void onConsoleStart();

	/**
	 * fired by the console when the thread has stoped its execution
	 */
	public void onConsoleStop();
}
