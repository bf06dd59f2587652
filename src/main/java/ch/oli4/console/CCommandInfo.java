package ch.oli4.console;

/**
 * 
 * command entry used only to list a command in the help. it doesn't handle any
 * input itself. for commands with own handling see CCommandImpl or
 * CSimpleCommand
 * 
 * 
 */
public class CCommandInfo extends CCommand
{

	public CCommandInfo(String name, String parameters, String description)
	{
		super(name, parameters, description);
	}

	public CCommandInfo(String name, String description)
	{
		super(name, "", description);
	}

	public CCommandInfo(String name)
	{
		super(name, "", "(undocumented)");
	}

}
