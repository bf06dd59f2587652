/*
 * Prints every registered command's help line when the first whitespace token of a command line
 * equals this command's name, "h" by default. Otherwise it returns false, so the console offers
 * the line to the next listener.
 */
package ch.oli4.console;

import java.util.Iterator;
import java.util.StringTokenizer;

/**
 * 
 * 
 * help console command. prints out the help of all commands.
 * 
 * 
 */
public class CCommandHelp extends CCommandImpl
{

	public CCommandHelp(String name)
	{
		super(name, "", "prints this help");
	}

	public CCommandHelp()
	{
		this("h");
	}

	@Override
	public boolean onConsoleCommand(CConsole console, String commandLine)
	{
		StringTokenizer t = new StringTokenizer(commandLine);
		if (t.countTokens() >= 1)
		{
			String cmd = t.nextToken();
			if (cmd.equals(this.name))
			{
				console.println("commands:");
				// CConsole keeps its commands in a TreeMap, so the help lines come out sorted by
				// name.
				for (Iterator it = console.getCommandMap().keySet().iterator(); it.hasNext();)
				{
					console.println(((CCommand) console.getCommandMap().get(it.next())).toString());
				}
				return true;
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
