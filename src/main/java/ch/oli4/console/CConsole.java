package ch.oli4.console;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * 
 * 
 * simple line based console: reads command lines from an input stream and
 * dispatches them to the registered listeners.
 * 
 */
public class CConsole implements Runnable
{

	private InputStream in;
	private PrintStream out;

	/**
	 * Sorted by name, which fixes the order of help and autocomplete lists.
	 */
	private Map commands; // map of all commands known to this console
	private StringBuffer currentInput;

	/**
	 * create a console using this input and outputstream
	 * 
	 * @param in
	 * @param out
	 */
	public CConsole(InputStream in, PrintStream out)
	{
		connectStreams(in, out);
		this.commands = new TreeMap();
		this.currentInput = new StringBuffer();
		// Listeners are called in the order they were added.
		this.listeners = new LinkedHashMap<CConsoleListener, Object>();
	}

	/**
	 * start console thread
	 */
	public void start()
	{
		Thread t = new Thread(this);
		// Set before the thread starts so run does not leave its loop at once.
		this.running = true;
		t.start();
	}

	/**
	 * stop console thread
	 */
	public void stop()
	{
		// Only ends the loop after the current blocking read returns.
		this.running = false;
	}

	private void connectStreams(InputStream in, PrintStream out)
	{
		this.in = in;
		this.out = out;

	}

	/**
	 * @return Returns the output.
	 */
	public PrintStream getOutputStream()
	{
		return this.out;
	}

	/**
	 * @return Returns the input.
	 */
	public InputStream getInputStream()
	{
		return this.in;
	}

	/**
	 * add this command to the console command list
	 * 
	 * @param command
	 */
	public void addCommand(CCommand command)
	{
		// A later command with the same name replaces the earlier one in the map.
		this.commands.put(command.name, command);

		// automatic add commands which are a console listeners
		if (command instanceof CConsoleListener)
		{
			addConsoleListener((CConsoleListener) command);
		}

	}

	/**
	 * this commands will add some predefined commands to the console.
	 * 
	 */
	public void addSystemCommands()
	{
		addCommand(new CCommandAutoComplete());
		addCommand(new CCommandRepeat());
		addCommand(new CCommandHistory());
		addCommand(new CCommandHelp());
		addCommand(new CCommandManPage());
		addCommand(new CCommandScript());
	}

	/**
	 * get the complete command map, maybe for use by other commands
	 * 
	 * @return
	 */
	Map getCommandMap()
	{
		return this.commands;
	}

	private volatile boolean running = true;

	private static final int ESC_CHAR = 27;

	public void run()
	{
		fireOnConsoleStart();

		while (this.running)
		{
			try
			{
				scan();
			}
			catch (IOException e)
			{
				// a stream that fails ends the console
				e.printStackTrace();
				this.running = false;
			}
		}
		fireOnConsoleStop();
	}

	private void scan() throws IOException
	{
		// Typed-ahead input is thrown away before each prompt.
		cleanInputStream();
		printPrompt();

		String s = readInputCommand();
		// Blank lines and escape never reach the listeners.
		if (s != null && s.trim().length() > 0)
			fireOnConsoleCommand(s);
	}

	private void cleanInputStream() throws IOException
	{
		// skip all stuff in inputstream
		while (this.in.available() > 0)
		{
			this.in.read();
		}
	}

	/**
	 * read a input string from console and return it. this method will be a
	 * complete line and will end with a cr, it will also allow the escape to
	 * leave the read mode; in this case it will return null.
	 * 
	 * @return
	 */
	String readInputCommand()
	{
		try
		{
			StringBuffer sb = new StringBuffer();
			while (true)
			{
				// At end of stream read returns -1, which ends the console.
				int ch = getInputStream().read();
				if (ch < 0)
				{
					this.running = false;
					return null;
				}
				// The line end is kept in the returned string; listeners rely on it or trim it.
				sb.append((char) ch);
				if (isEnter(ch))
					return sb.toString();
				if (isEsc(ch))
					return null;
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		return null;
	}

	private boolean isEnter(int ch)
	{
		if (ch == '\n' || ch == '\r')
			return true;
		return false;
	}

	private boolean isEsc(int ch)
	{
		if (ch == CConsole.ESC_CHAR)
			return true;
		return false;
	}

	private void printCurrentLine()
	{
		this.out.print(this.currentInput.toString());
	}

	private String prompt = ">";

	/**
	 * Sets the promt string.
	 * 
	 * @param p
	 *            The promt to set
	 */
	public void setPromptString(String p)
	{
		this.prompt = p;
	}

	/**
	 * @return Returns the promt string.
	 */
	public String getPromptString()
	{
		return this.prompt;
	}

	/**
	 * write a empty line to console
	 */
	public void println()
	{
		this.returnString = "";
		this.out.println();
	}

	/**
	 * print a line with cr at the end to console
	 * 
	 * @param s
	 */
	public void println(String s)
	{
		this.returnString = s;
		this.out.println(s);
	}

	/**
	 * write a string to console, without cr at end
	 * 
	 * @param s
	 *            string to write
	 */
	public void print(String s)
	{
		this.returnString = s;
		this.out.print(s);
	}

	private String returnString = "";

	private Map<CConsoleListener, Object> listeners;

	/**
	 * get the string last printed out to console, method is used by console
	 * commands which needs to replay command lines, this method returns the
	 * string previously writen to the console by the print methods
	 * 
	 * @return
	 */
	String getReturnString()
	{
		return this.returnString;
	}

	/**
	 * print the prompt to console
	 */
	void printPrompt()
	{
		this.out.print(this.prompt);
	}

	/**
	 * print the command to the console, that was incorrect
	 * 
	 * @param command
	 *            to print
	 */
	void printError(String command)
	{
		this.out.println("ERROR: command: " + command);
	}

	/**
	 * add a console listener to this console
	 * 
	 * @param l
	 *            console listener
	 */
	public void addConsoleListener(CConsoleListener l)
	{
		this.listeners.put(l, null);
	}

	/**
	 * all console commands go through here. fire the command to the listeners
	 * until one of them handles it. if no listener handles the command, an
	 * error message is printed to the console.
	 * 
	 * @param commandLine
	 * @return true if a listener has handled the command
	 */
	boolean fireOnConsoleCommand(String commandLine)
	{
		// make sure we fire commands to all listeners here
		Iterator<CConsoleListener> iterator = this.listeners.keySet().iterator();
		while (iterator.hasNext())
		{
			CConsoleListener l = iterator.next();
			boolean rc = l.onConsoleCommand(this, commandLine);

			// if a listener has executed the commandLine, no other listener
			// will map this.
			if (rc)
			{
				return true;
			}
		}

		printPrompt();
		printError(commandLine.trim() + " is unknown");
		// An unknown command also sends start again to every listener.
		fireOnConsoleStart(); // make sure we correctly restart the scanning of
		// command line
		return false;
	}

	private void fireOnConsoleStart()
	{
		for (CConsoleListener l : this.listeners.keySet())
		{
			l.onConsoleStart();
		}
	}

	private void fireOnConsoleStop()
	{
		for (CConsoleListener l : this.listeners.keySet())
		{
			l.onConsoleStop();
		}
	}

	private static class Test implements CConsoleListener
	{
		public Test(String[] arg)
		{
			CConsole c = new CConsole(System.in, System.out);

			// add the commands
			c.addCommand(new CCommandHelp());
			c.addCommand(new CCommandHistory());
			c.addCommand(new CCommandScript());
			c.addCommand(new CCommandAutoComplete());
			c.addCommand(new CCommandInfo("demo4", "-s size -l length", "bla bla bla"));
			c.addCommand(new CCommandInfo("demo5", "bla bla bla"));
			c.addCommand(new CCommandInfo("demo4445", "bla bla bla"));
			c.addCommand(new CCommandInfo("dena", "bla bla bla"));
			c.addCommand(new CCommandInfo("aaa"));
			c.addCommand(new CCommandInfo("sss", "bla bla bla"));
			c.addCommand(new CCommandInfo("ccc", "bla bla bla"));
			c.addCommand(new CCommandInfo("bbb", "prints out this help"));
			c.addCommand(new CCommandInfo("nnn", "-n name -v value", "prints out this help"));
			c.setPromptString("console>");
			c.addConsoleListener(this);
			c.start();
		}

		public boolean onConsoleCommand(CConsole console, String commandLine)
		{
			System.out.println("command " + commandLine + " executed");
			// Lines starting with "a" are declined so they reach the other listeners.
			if (commandLine.startsWith("a"))
				return false;
			return true;
		}

		public void onConsoleStart()
		{
			System.out.println("********* halloooooo *********");
			System.out.println("type h for more info!");
		}

		public void onConsoleStop()
		{
		}
	}

	/**
	 * @param args
	 */
	public static void main(String[] args)
	{
		new Test(args);
	}
}
