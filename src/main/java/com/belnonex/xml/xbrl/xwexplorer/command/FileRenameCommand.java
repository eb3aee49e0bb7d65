package com.belnonex.xml.xbrl.xwexplorer.command;

import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * This command provides renaming a file.
 * In order to provide this function, the implementation 
 * is done by the FileMoveCommand. 
 * @see com.belnonex.xml.xbrl.xwexplorer.command.FileMoveCommand
 * @exception NullPointerException When source object, target folder or file URIs is undefined.
 * @exception IllegalArgumentException When array size is different.
 * @exception CommandExecutionException When can not move a file, or a folder already exists.
 */
public class FileRenameCommand extends FileMoveCommand {
	/**
	 * A rename is a move with explicit new ids. Arrays must match in length, and the target must
	 * not exist.
	 */
	public FileRenameCommand(Object src, String[] sysIds, String[] newSysIds) {
		super(src, sysIds, newSysIds);
	}

	public String getDescription() {
		return MessageCreator.createMessage("xwexplorer.panel.renameFile");
	}


}
