/*
 * Holds a command's name, parameter text and description and renders them as one help line. Each
 * constructor call widens shared static column widths, and toString reads those widths at call
 * time.
 */
package ch.oli4.console;

abstract class CCommand
{
	protected String parameters;
	protected String name;
	protected String description;
	CCommand(String name, String parameters, String description)
	{
		this.name = name;
		this.parameters = parameters;
		this.description = description;

		CCommand.nameLength = Math.max(CCommand.nameLength, name.length());
		CCommand.parameterLength = Math.max(CCommand.parameterLength, parameters.length());
	}

	private static int nameLength = 0;
	private static int parameterLength = 0;

	@Override
	public final String toString()
	{
		StringBuffer sb = new StringBuffer();
		sb.append(this.name);
		sb.append(" ");
		sb.append(this.parameters);
		// The dots pad to the widest name plus the widest parameters plus 3. For example, widths 8
		// and 17 with name "h" and no parameters give 8+17-1-0+3 = 27 dots.
		for (int i = 0; i < (((CCommand.nameLength + CCommand.parameterLength) - this.name.length() - this.parameters.length()) + 3); i++)
		{
			sb.append(".");
		}
		sb.append(this.description);
		return sb.toString();
	}

	public String getManPage()
	{
		return "no manpage available";
	}

}
