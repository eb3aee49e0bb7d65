/*
 * Copies a batch of files or folders to new system IDs and deletes the copies on undo. The base
 * class works out the target IDs, and its execute rejects any target that already exists or
 * repeats; only then is each source copied to its paired target, in order. The FileModel lists
 * just the new IDs, reported as FILE_ADDED on execute and FILE_REMOVED on undo.
 */
package com.belnonex.xml.xbrl.xwexplorer.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwexplorer.model.FileModel;
import com.belnonex.xml.xbrl.xwexplorer.util.XWandExplorerUtils;

import java.io.File;
import java.io.IOException;

/**
 * This command provides copying files.
 * This command is normally used per folder basis.
 * @see com.belnonex.xml.xbrl.xwexplorer.command.FileCopyMoveCommandBase
 * @see com.belnonex.xml.xbrl.xwexplorer.command.FileMoveCommand
 * @exception NullPointerException When source object, target folder or file URIs is undefined.
 * @exception IllegalArgumentException When array size is different.
 * @exception CommandExecutionException When can not copy a file, or a folder already exists.
 */
public class FileCopyCommand extends FileCopyMoveCommandBase {

	protected FileModel  m_model;
	
	public FileCopyCommand(Object src, String[] sysIds, String targetSysId){
		// No resolver is passed, so the base class leaves the all-IDs arrays empty.
		super(src, sysIds, targetSysId, null);
		initModel();
	}
	public FileCopyCommand(Object src, String[] sysIds, String[] newSysIds){
		super(src, sysIds, newSysIds, null);
		initModel();
	}
	private void initModel(){
		// Built after the super constructor, so the target IDs are already known.
		m_model = new FileModel(m_sysIdsNew);
	}
	public String  getDescription(){
		return MessageCreator.createMessage("xwexplorer.label.copyFiles");
	}
	public void  execute() throws CommandExecutionException {
		// Checks all targets before any copy, so a clash stops the batch before anything is
		// written.
		super.execute(); 
		for (int i=0; i<m_sysIds.length; i++){
			copy(m_sysIds[i], m_sysIdsNew[i]);
		}
	}
	public void  undo() throws CommandExecutionException {
		super.undo();
		for (int i=0; i<m_sysIds.length; i++){
			delete(m_sysIdsNew[i]);
		}
	}

	protected void copy(String sysId, String newSysId) throws CommandExecutionException {
		File file = new File(URIUtils.getUnescapedSystemId(sysId));
		File newFile = new File(URIUtils.getUnescapedSystemId(newSysId));
		// Checked again for each file; the report throws, so the copy is skipped.
		if( newFile.exists()) reportError_MSG_FILE_OR_FOLDER_EXISTS(newFile.getName());
		try{
			XWandExplorerUtils.copy(file, newFile);
		}
		catch(IOException ex){
			reportError_MSG_CAN_NOT_OPERATE_FILE_OR_FOLDER(file.getName(), ex);
		}
	}
	protected void delete(String sysId) throws CommandExecutionException {
		File file = new File(URIUtils.getUnescapedSystemId(sysId));
		boolean result = false;
		try{
			result = XWandExplorerUtils.delete(file);
		}
		catch(IOException ex){
			// An I/O failure is wrapped as is, while a false result becomes the can-not-delete
			// message below.
			throw new CommandExecutionException(this, ex);
		}
		if( !result ) reportError_MSG_CAN_NOT_DELETE_FILE_OR_FOLDER(file.getName());
	}
	
	public final Model getModel(){
		return m_model;
	}
	
	public ModelEventType getExecuteEventType() {
		return FileModel.FILE_ADDED;
	}

	public ModelEventType getUndoEventType() {
		return FileModel.FILE_REMOVED;
	}

}
