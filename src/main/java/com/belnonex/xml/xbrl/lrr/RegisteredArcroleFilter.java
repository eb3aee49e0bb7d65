package com.belnonex.xml.xbrl.lrr;

/**
 * The RegisteredArcroleFilter has the rule of selecting arcrole.
 * */
public interface RegisteredArcroleFilter
{
	/**
	 * Indicates whether an arcrole should be included.
	 * 
	 * @param arcrole
	 *            The arcrole to be checked.
	 * @return
	 *            true if the arcrole should be included, false otherwise.
	 */
	public abstract boolean accept(RegisteredArcrole arcrole);

}
