/*
 * Handles "man <command>": it looks up the named entry in the console's command map and prints
 * that entry's man page between two rules. It prints an error instead when the name is unknown or
 * the argument count is not two.
 */
package ch.oli4.console;

import ch.oli4.io.CommandLineParser;

public class CCommandManPage extends CCommandImpl
{

	public CCommandManPage(String name)
	{
		super(name, "command", "prints the man-page of the given command");
	}

	public CCommandManPage()
	{
		this("man");
	}

	@Override
	public boolean onConsoleCommand(CConsole console, String commandLine)
	{
		CommandLineParser cl = new CommandLineParser(commandLine);

		if (cl.getArgument(0).equals(this.name))
		{
			if (cl.getNumberOfArguments() == 2)
			{
				CCommand c = (CCommand) console.getCommandMap().get(cl.getArgument(1));
				if (c != null)
				{
					console.println("-----------------------------------------------------------------------------");
					console.println(c.getManPage());
					console.println("-----------------------------------------------------------------------------");
				}
				else
				{
					console.printError("command " + cl.getArgument(1) + " doesn't exist");
				}

			}
			else
			{
				console.printError(this.name + " wrong arguments: type " + this.name + " command");
			}
			// This returns true even after an error, so a line starting with this name never
			// reaches later listeners or the unknown-command message.
			return true;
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
