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
 * This command provides moving files.
 * This command is normally used per folder basis.
 * @see com.belnonex.xml.xbrl.xwexplorer.command.FileCopyMoveCommandBase
 * @see com.belnonex.xml.xbrl.xwexplorer.command.FileCopyCommand
 * @exception NullPointerException When source object, target folder or file URIs is undefined.
 * @exception IllegalArgumentException When array size is different.
 * @exception CommandExecutionException When can not move a file, or a folder already exists.
 */
public class FileMoveCommand extends FileCopyMoveCommandBase {

	protected FileModel  m_model;

	public FileMoveCommand(Object src, String[] sysIds, String targetSysId){
		// No resolver is passed, so the full id lists in the model are empty arrays.
		super(src, sysIds, targetSysId, null);
		initModel();
	}
	public FileMoveCommand(Object src, String[] sysIds, String[] newSysIds){
		super(src, sysIds, newSysIds, null);
		initModel();
	}
	private void initModel(){
		m_model = new FileModel(m_sysIds, m_sysIdsNew, m_allSysIds, m_allSysIdsNew);
	}
	public String  getDescription(){
		return MessageCreator.createMessage("xwexplorer.label.moveFiles");
	}
	public void  execute() throws CommandExecutionException {
		// The base check for existing or duplicate targets runs before the first move.
		super.execute();
		for (int i=0; i<m_sysIds.length; i++){
			move(m_sysIds[i], m_sysIdsNew[i]);
		}
	}
	public void  undo() throws CommandExecutionException {
		super.undo();
		// Undo moves every item back to its original id, in the same order as execute.
		for (int i=0; i<m_sysIds.length; i++){
			move(m_sysIdsNew[i], m_sysIds[i]);
		}
	}
	protected void move(String sysId, String newSysId) throws CommandExecutionException {
		File file = new File(URIUtils.getUnescapedSystemId(sysId));
		File newFile = new File(URIUtils.getUnescapedSystemId(newSysId));
		// Refuses to overwrite an existing target.
		if( newFile.exists()) reportError_MSG_FILE_OR_FOLDER_EXISTS(newFile.getName());
		try{
			// A false result and an IOException produce the same message; only the exception adds
			// its cause text.
			if( !XWandExplorerUtils.move(file, newFile)) reportError_MSG_CAN_NOT_OPERATE_FILE_OR_FOLDER(file.getName());
		}
		catch(IOException ex){
			reportError_MSG_CAN_NOT_OPERATE_FILE_OR_FOLDER(file.getName(), ex);
		}
	}
	
	public final Model getModel(){
		return m_model;
	}
	
	public ModelEventType getExecuteEventType() {
		return FileModel.FILE_MOVED_EXEC;
	}

	public ModelEventType getUndoEventType() {
		return FileModel.FILE_MOVED_UNDO;
	}

}
