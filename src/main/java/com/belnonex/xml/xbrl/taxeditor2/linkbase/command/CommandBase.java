package com.belnonex.xml.xbrl.taxeditor2.linkbase.command;

import com.belnonex.xml.xbrl.framework.common.command.Command;

/**
 * Abstract class of transaction for the operation to Linkbase model.
 *
 */
public abstract class CommandBase implements Command {

	/**
	 * The object reported as the origin of the change. Most subclasses here pass their operator's
	 * source.
	 */
	protected Object source;
	
	/**Abstract class of transaction for the operation to Linkbase model.*/
	protected CommandBase (Object source){
		// Stored as given, with no check.
		this.source = source;
	}//end of constructor
	
	//--------------------------------------------------------------
	// implements Command
	//--------------------------------------------------------------

	/**
	 * The source of the change.
	 *
	 * @return an instance of class <CODE>Object</CODE>:
	 * the object that is the source of this Command object
	 */
	public Object getSource() {
		return source;
	}

}
