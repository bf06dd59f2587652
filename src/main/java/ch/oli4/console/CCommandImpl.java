package ch.oli4.console;

/**
 * Base for commands that also handle input; CConsole.addCommand registers such commands as
 * listeners.
 */
public abstract class CCommandImpl extends CCommand implements CConsoleListener
{

	/**
	 * constructor to create a console command
	 * 
	 * @param name
	 *            name/key of this command
	 * @param parameters
	 *            parameters needed/used to describe parameters
	 * @param description
	 */
	public CCommandImpl(String name, String parameters, String description)
	{
		super(name, parameters, description);
	}

	@Override
	public abstract boolean onConsoleCommand(CConsole console, String commandLine);

	/**
	 * Empty defaults so subclasses only override what they need.
	 */
	@Override
	public void onConsoleStart()
	{

	}

	@Override
	public void onConsoleStop()
	{

	}

}
