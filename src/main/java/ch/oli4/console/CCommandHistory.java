package ch.oli4.console;

import java.util.LinkedList;
import java.util.StringTokenizer;

/**
 * 
 * Class to implement the history Interface. You can simple step back and forth
 * through the history using "o" for older and "n" for newer. Pressing enter
 * will execute the actual command.
 * 
 * 
 */
public class CCommandHistory extends CCommandImpl
{

	/**
	 * create a history command with a specific start character
	 * 
	 * @param name
	 */
	public CCommandHistory(String name)
	{
		super(name, "", "history browser, o for older, n for newer");
	}

	/**
	 * create a default history command with ^ as initial character
	 */
	public CCommandHistory()
	{
		this("^");
	}

	private LinkedList history = new LinkedList();
	/**
	 * Always points at the newest entry after an add; an empty history gives an empty line.
	 */
	private int historyIndex;

	private void addToHistory(String line)
	{
		// only add commands if the last command isnt same as the new one
		if (!isSameAsOlderCommand(line))
		{
			this.history.add(line);
			this.historyIndex = this.history.size() - 1;
		}
	}

	private boolean isSameAsOlderCommand(String line)
	{
		if (this.history.size() == 0)
			return false;
		else if (line.equals(this.history.getLast()))
		{
			return true;
		}
		return false;
	}

	private String getOlder()
	{
		// Stops at the ends, so stepping past the oldest or newest entry shows the same line
		// again.
		if (this.historyIndex > 0)
		{
			this.historyIndex--;
		}
		return getCurrent();
	}

	private String getNewer()
	{
		if (this.historyIndex < (this.history.size() - 1))
		{
			this.historyIndex++;
		}
		return getCurrent();
	}

	private String getCurrent()
	{
		return this.history.isEmpty() ? "" : (String) this.history.get(this.historyIndex);
	}

	@Override
	public boolean onConsoleCommand(CConsole console, String commandLine)
	{
		// check if we have a command
		StringTokenizer t = new StringTokenizer(commandLine);
		if (t.countTokens() >= 1)
		{
			String cmd = t.nextToken();
			if (cmd.equals(this.name))
			{
				while (true)
				{
					// now print out the history list
					// easiest way is to go straight through the whole list and
					// skip some lines until we are at our position
					int range = 10;
					// Shows up to 10 entries, starting 5 before the current one; at index 12 of 30
					// entries that is 7 to 16.
					int begin = Math.max(0, this.historyIndex - (range / 2));
					int end = Math.min(this.history.size(), begin + range);

					console.println("history: o for older, n for newer");

					for (int i = begin; i < end; i++)
					{
						if (this.historyIndex == i)
						{
							console.println("--> [" + i + "]> " + this.history.get(i));
						}
						else
						{
							console.println("    [" + i + "]> " + this.history.get(i));
						}
					}

					// wait for input!
					String input = console.readInputCommand();
					if (input == null)
					{
						return true;
					}

					// switch character and do repaint
					if (input.startsWith("n\n"))
					{
						// next
						getNewer();
					}
					else if (input.startsWith("o\n"))
					{
						// prev
						getOlder();
					}
					else if (input.startsWith("\n"))
					{
						// execute command and exit
						console.printPrompt();
						console.print(getCurrent());
						String line = console.readInputCommand();
						if (line == null)
						{
							return true;
						}
						// The text typed after the recalled command is appended before it is
						// fired, so the user can add arguments.
						console.fireOnConsoleCommand(getCurrent() + line);
						return true;
					}

				}
			}
			else
			{
				// append command line to command history.....
				addToHistory(commandLine.trim());
			}
		}
		return false;
	}

	@Override
	public void onConsoleStart()
	{

	}

	@Override
	public void onConsoleStop()
	{

	}

}
