/*
 * Gives file commands a set of error helpers. Each helper always throws a
 * CommandExecutionException whose source is this command and whose message is built from a
 * resource key and the given file or folder name. Because they never return normally, callers can
 * use them as the last step of a failed check.
 */
package com.belnonex.xml.xbrl.xwexplorer.command;

import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

public abstract class FileOperateCommandBase implements Command
{

	public FileOperateCommandBase()
	{
	}

	protected final void reportError_MSG_CAN_NOT_OPERATE_FILE_OR_FOLDER(String name) throws CommandExecutionException
	{
		throw new CommandExecutionException(this, MessageCreator.createMessage("xwexplorer.msg.canNotOperateFileOrFolder", new Object[] {
			name
		}));
	}

	protected final void reportError_MSG_CAN_NOT_OPERATE_FILE_OR_FOLDER(String name, Exception ex) throws CommandExecutionException
	{
		// Same text as the one-argument form, with the exception's message appended in
		// parentheses.
		throw new CommandExecutionException(this, MessageCreator.createMessage("xwexplorer.msg.canNotOperateFileOrFolder", new Object[] {
			name
		}) + " (" + ex.getMessage() + ")");
	}

	protected final void reportError_MSG_FILE_OR_FOLDER_EXISTS(String name) throws CommandExecutionException
	{
		throw new CommandExecutionException(this, MessageCreator.createMessage("xwexplorer.msg.fileOrFolderExists", new Object[] {
			name
		}));
	}

	protected final void reportError_MSG_CAN_NOT_CREATE_FILE_OR_FOLDER(String name) throws CommandExecutionException
	{
		throw new CommandExecutionException(this, MessageCreator.createMessage("xwexplorer.msg.canNotCreateFileOrFolder", new Object[] {
			name
		}));
	}

	protected final void reportError_MSG_CAN_NOT_DELETE_FILE_OR_FOLDER(String name) throws CommandExecutionException
	{
		throw new CommandExecutionException(this, MessageCreator.createMessage("xwexplorer.msg.canNotDeleteFileOrFolder", new Object[] {
			name
		}));
	}
}
