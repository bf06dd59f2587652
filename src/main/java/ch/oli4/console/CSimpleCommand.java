package ch.oli4.console;

import ch.oli4.io.CommandLineParser;

/**
 * 
 * basic class of all commands without need of own parsing, this command class
 * will parse for the number of arguments separated by spaces. use it for
 * commands that utilise this feature.
 * 
 */
public abstract class CSimpleCommand extends CCommandImpl
{

	public CSimpleCommand(String name, String parameters, String description)
	{
		super(name, parameters, description);

	}

	@Override
	public final boolean onConsoleCommand(CConsole console, String commandLine)
	{
		try
		{
			CommandLineParser p = new CommandLineParser(commandLine);

			// Only the first argument is compared with the name; other lines go on to the other
			// listeners.
			if (!p.getArgument(0).equals(this.name))
			{
				return false;
			}
			else
			{
				return onSimpleConsoleCommand(p);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * fired by simple console commands only
	 * 
	 * @param cmd
	 */
	public abstract boolean onSimpleConsoleCommand(CommandLineParser cmd);

}
