package com.belnonex.xml.xbrl.taxeditor2.linkbase.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;

import java.util.ArrayList;
import java.util.List;

/**
 * A Command consisted of plural commands.
 * <code>execute()</code> runs the child commands in the order they were added,
 * <code>undo()</code> runs them in reverse order.
 * 
 *  
 */
public abstract class BindedCommand extends CommandBase {

	/**
	 * Child commands in execution order. Null is never stored.
	 */
	private List list = new ArrayList(2);

	public BindedCommand(Object src) {
		super(src);
	}

	//--------------------------------------------------------------
	// methods about commands
	//--------------------------------------------------------------

	/**
	 * Add internal command.
	 * @param cmd command to be added.
	 */
	public void addCommand(InternalCommand cmd) {
		// A null command is ignored, so getCommandCount counts only stored commands.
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
		// If a child throws, the later children do not run and the earlier ones stay applied.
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
		// The counter runs from len down to 1 and reads index i-1, so the last added command is
		// undone first. An empty list does nothing.
		for (int i = len; i > 0; i--){
			((InternalCommand) list.get(i-1)).undo();
		}
	}

}
