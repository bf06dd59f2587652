package ch.oli4.console;

/**
 * 
 * repeat console command: if the following command is fired by the console, it
 * will put this command into the console again and after that it will fire the
 * command.
 * 
 */
public class CCommandRepeat extends CCommandImpl
{

	public CCommandRepeat(String name)
	{
		super(name, "", "repeat last command");

	}

	public CCommandRepeat()
	{
		this(".");
	}

	private String lastCommand;

	@Override
	public boolean onConsoleCommand(CConsole console, String commandLine)
	{
		// A bare "." replays the remembered line; with nothing remembered it returns false and
		// falls through to the other listeners.
		if (commandLine.trim().equals(this.name))
		{
			if (this.lastCommand != null)
			{
				console.printPrompt();
				console.print(this.lastCommand);
				console.fireOnConsoleCommand(this.lastCommand);
				return true;
			}
		}
		else
		{
			// not a . command. so lets remember this command
			this.lastCommand = commandLine;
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
