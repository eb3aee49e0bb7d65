/*
 * Wraps creating one directory as an undoable command. The constructor turns the given system ID
 * into a local File and a FileModel; execute makes the directory, and undo deletes whatever exists
 * at that path again. Listeners learn what changed from the model together with FILE_ADDED for
 * execute and FILE_REMOVED for undo.
 */
package com.belnonex.xml.xbrl.xwexplorer.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwexplorer.model.FileModel;

import java.io.File;

/**
 * フォルダ作成コマンドです。
 *
 */
public class FolderCreateCommand extends FileOperateCommandBase {

	/** コマンドの発行者 */
	private Object m_src;
	
	/** フォルダモデル */
	private FileModel m_model;

	/** フォルダオブジェクト */
	private File m_dir;
	
	/**
	 * コンストラクタです。
	 *
	 * @param src コマンドの発行者
	 * @param dir 作成するフォルダ（SystemId）
	 */
	public FolderCreateCommand(Object src, String dir) {

		m_src = src;

		// The system ID is unescaped before building the File so the name on disk is used, while
		// the model below keeps the system ID exactly as passed in.
		m_dir = new File(URIUtils.getUnescapedSystemId(dir));
		m_model = new FileModel(dir);
	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see com.belnonex.xml.xbrl.framework.common.command.Command#getSource()
	 */
	@Override
	public Object getSource() {
		return m_src;
	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see com.belnonex.xml.xbrl.framework.common.command.Command#getDescription()
	 */
	@Override
	public String getDescription() {
		return MessageCreator.createMessage("xwexplorer.panel.createFolder");
	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see com.belnonex.xml.xbrl.framework.common.command.Command#getModel()
	 */
	@Override
	public Model getModel() {
		return m_model;
	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see com.belnonex.xml.xbrl.framework.common.command.Command#execute()
	 */
	@Override
	public void execute() throws CommandExecutionException {
		
		// An entry already at this path, file or folder, is reported as an error instead of being
		// treated as a successful creation.
		if (m_dir.exists()) {
			reportError_MSG_FILE_OR_FOLDER_EXISTS(m_dir.getName());
		}
		else {
			// mkdir creates only the last path element, so a missing parent folder makes it return
			// false and the failure is reported.
			if (!m_dir.mkdir()) {
				reportError_MSG_CAN_NOT_CREATE_FILE_OR_FOLDER(m_dir.getName());
			}
		}
	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see com.belnonex.xml.xbrl.framework.common.command.Command#undo()
	 */
	@Override
	public void undo() throws CommandExecutionException {
		
		// Undo does nothing if the path is already gone; File.delete removes a directory only when
		// it is empty, so a folder that has since received files is reported as not deletable.
		if (m_dir.exists()) {
			if (!m_dir.delete()) {
				reportError_MSG_CAN_NOT_DELETE_FILE_OR_FOLDER(m_dir.getName());
			}
		}
	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see com.belnonex.xml.xbrl.framework.common.command.Command#getExecuteEventType()
	 */
	@Override
	public ModelEventType getExecuteEventType() {
		return FileModel.FILE_ADDED;
	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see com.belnonex.xml.xbrl.framework.common.command.Command#getUndoEventType()
	 */
	@Override
	public ModelEventType getUndoEventType() {
		return FileModel.FILE_REMOVED;
	}
}
