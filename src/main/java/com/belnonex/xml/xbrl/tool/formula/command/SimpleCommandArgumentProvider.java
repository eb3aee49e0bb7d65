package com.belnonex.xml.xbrl.tool.formula.command;

/**
 * A simple command argument provider.
 */
public class SimpleCommandArgumentProvider implements
		CommandArgumentProvider {

	/**
	 * The command argument.
	 */
	Object object;
	
	/**
	 * The constructor.
	 * @param argument The command argument.
	 */
	public SimpleCommandArgumentProvider(Object argument){
		// The argument is stored as given, null included. getArgument returns this same reference
		// every time.
		this.object = argument;
	}

	/**
	 * Returns the provided command argument.
	 * @see com.belnonex.xml.xbrl.tool.formula.command.CommandArgumentProvider#getArgument()
	 */
	public Object getArgument() {
		return object;
	}

}
