package ch.oli4.console;

import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

/**
 * auto completing command: this console command implements an autocompleter for
 * the commands. the auto completion is activated by a > after the command. it
 * will show all possibilities to complete the command. repeatly pressing enter
 * will complete the command until no further completion is possible but a list
 * of possible commands exist.
 * 
 */
public class CCommandAutoComplete extends CCommandImpl
{

	public CCommandAutoComplete(String name)
	{
		super(name, "", "autocompleter");
	}

	public CCommandAutoComplete()
	{
		this(">");
	}

	/**
	 * returns the number of matching characters. "Toyota Tundra" and "Toyota
	 * Camry" have 7, or the size of "Toyota ".
	 * 
	 * @param s1
	 * @param s2
	 * @return
	 */
	private int getMatchLength(String s1, String s2)
	{
		// Only the shorter string's length can match; when one string is a prefix of the other,
		// this whole length is returned.
		int matchIndex = Math.min(s1.length(), s2.length());
		for (int i = 0; i < matchIndex; i++)
		{
			if (s1.charAt(i) != s2.charAt(i))
				return i;
		}
		return matchIndex;
	}

	/**
	 * creates a list of possible commands and interates through it to find all
	 * matching commands. than it prints a simple list to help the console.
	 * after that it finds the longest match to complete the command automatic.
	 * 
	 * @param console
	 * @param line
	 * @return the completed line
	 */
	private String autoComplete(CConsole console, String line)
	{
		// Ok it's easy, let's user iterate throught all commands and test for
		// matching
		// if found, add this command to a Set, this is needed to check if we
		// are at endpoint or not
		Set candidate = new TreeSet();
		// The TreeSet keeps the candidates sorted, so the printed list and the first element used
		// below are in alphabetical order.
		for (Iterator it = console.getCommandMap().keySet().iterator(); it.hasNext();)
		{
			String c = (String) it.next();
			if (c.startsWith(line))
			{
				candidate.add(c);
			}
		}

		// now calculate matching parts. we have a list of strings we need only
		// the longest one
		// starting from the beginning
		int matchIndex = Integer.MAX_VALUE;
		String last = null;
		// Only neighbours in sorted order are compared, which is enough to get the common prefix
		// of the whole set.
		for (Iterator cbit = candidate.iterator(); cbit.hasNext();)
		{
			String c = (String) cbit.next();
			if (last != null)
			{
				matchIndex = Math.min(matchIndex, getMatchLength(last, c));
			}
			last = c;
		}

		// With no candidate at all, the line comes back unchanged.
		if (candidate.size() > 0)
		{
			// we have matching entries
			// print out all of them this time....

			for (Iterator cit = candidate.iterator(); cit.hasNext();)
			{
				CCommand n = (CCommand) console.getCommandMap().get(cit.next());
				console.println(n.toString());
			}

			// complete command if possible
			if (candidate.size() == 1)
			{
				return (String) candidate.toArray()[0];
			}
			else
			{
				// With "demo4" and "demo5", matchIndex is 4, so the line becomes "demo".
				return ((String) candidate.toArray()[0]).substring(0, matchIndex);
			}
		}
		return line;
	}

	@Override
	public boolean onConsoleCommand(CConsole console, String commandLine)
	{
		// Only the text before the last occurrence of the trigger is completed, so "de>" completes
		// "de".
		if (commandLine.trim().endsWith(this.name))
		{

			StringBuffer sb = new StringBuffer(autoComplete(console, commandLine.substring(0, commandLine.lastIndexOf(this.name))));
			while (true)
			{
				console.printPrompt();
				console.print(sb.toString());

				// and wait for input!
				String input = console.readInputCommand();
				// Escape leaves completion without firing anything, but the command still counts
				// as handled.
				if (input == null)
					return true;
				// remove special chars
				input = input.trim();
				sb.append(input);
				// Non-empty input extends the line and completes it again; an empty line (only a
				// line end, removed by trim) fires the composed command.
				if (input.length() > 0)
				{
					sb = new StringBuffer(autoComplete(console, sb.toString()));

				}
				else
				{
					// enter was pressed, now fire the newly composed command
					console.fireOnConsoleCommand(sb.toString());
					return true;
				}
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
