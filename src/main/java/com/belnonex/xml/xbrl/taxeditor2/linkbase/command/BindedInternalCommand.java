package com.belnonex.xml.xbrl.taxeditor2.linkbase.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs its child commands in the order they were added and undoes them in reverse, like
 * BindedCommand.
 */
public class BindedInternalCommand extends InternalCommandBase {

	private List list = new ArrayList(2);

	//--------------------------------------------------------------
	// methods about commands
	//--------------------------------------------------------------

	/**
	 * Add internal command.
	 * @param cmd command to be added.
	 */
	public void addCommand(InternalCommand cmd) {
		// Null is ignored rather than stored, so the count and the indexes cover real commands
		// only.
		if (cmd == null){
			return;
		}
		list.add(cmd);
		return;
	}

	/**
	 * Get number of commands.
	 * @return number of commands.
	 */
	public int getCommandCount() {
		return list.size();
	}
	
	/**
	 * Get command.
	 * @param index index of command.
	 * @return command.
	 */
	public InternalCommand getCommand(int index) {
		return (InternalCommand) list.get(index);
	}

	//--------------------------------------------------------------
	// Implementation of Command
	//--------------------------------------------------------------

	/**
	 * execute all commands.
	 * @see com.belnonex.xml.xbrl.framework.common.command.Command#execute()
	 */
	public void execute() throws CommandExecutionException {
		int len = list.size();
		// A child that throws stops the loop. Children that already ran are not undone here.
		for (int i = 0; i < len; i++){
			((InternalCommand) list.get(i)).execute();
		}
	}

	/**
	 * Undo all commands.
	 * @see com.belnonex.xml.xbrl.framework.common.command.Command#undo()
	 */
	public void undo() throws CommandExecutionException {
		int len = list.size();
		// Index i-1 runs from len-1 down to 0, so the children are undone in reverse order.
		for (int i = len; i > 0; i--){
			((InternalCommand) list.get(i-1)).undo();
		}
	}
	
}
