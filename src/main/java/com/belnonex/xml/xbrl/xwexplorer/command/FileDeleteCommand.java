/*
 * Deletes files and folders by moving them into a trash folder, and moves them back on undo. The
 * constructor gives the trash URI a trailing slash and builds a FileModel of the deleted IDs. The
 * first time execute runs, it picks a free trash name for each item and stores it in m_dSysIds, so
 * a later undo and re-execute use the same place. Events are FILE_REMOVED on execute and
 * FILE_ADDED on undo.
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
 * This command deletes specified files and folders.
 * This is implemented as moving deleted files and folders 
 * to the TrashBox folder.
 * @exception CommandExecutionException When can not operate or delete a file or folder.
 */
public class FileDeleteCommand extends FileOperateCommandBase {

	private Object  m_src;
	private FileModel  m_model;
	private String[]	m_sysIds;
	/**
	 * Trash location for the item at the same index; null until execute first chooses it.
	 */
	private String[]	m_dSysIds;
	private String	m_trashBoxSysId;

	public FileDeleteCommand(Object src, String[] sysIds, String trashBoxSysId){
		m_src = src;
		m_sysIds = XWandExplorerUtils.getSingleSystemIds(sysIds);
		m_trashBoxSysId = XWandExplorerUtils.toEscapedAbsoluteURIString(trashBoxSysId);
		// The trailing slash makes the prefix test in execute match only entries inside the trash
		// folder, not a sibling whose name starts the same way.
		if( !m_trashBoxSysId.endsWith("/")) m_trashBoxSysId = m_trashBoxSysId + "/";
		m_model = new FileModel(m_sysIds);
		m_dSysIds = new String[m_sysIds.length];
	}

	public Object getSource() {
		return m_src;
	}

	public String getDescription() {
		return MessageCreator.createMessage("xwexplorer.panel.removeFiles");
	}

	public Model getModel() {
		return m_model;
	}

	public void execute() throws CommandExecutionException {
		
		String escapedTrashBoxId = URIUtils.getUnescapedSystemId(m_trashBoxSysId);
		for (int i = 0; i < m_sysIds.length; i++) {
			// An item already inside the trash cannot be deleted again; the report throws and ends
			// the loop.
			if (XWandExplorerUtils.toEscapedAbsoluteURIString(m_sysIds[i]).startsWith(m_trashBoxSysId)) {
				reportError_MSG_CAN_NOT_DELETE_FILE_OR_FOLDER(
					URIUtils.getLastPath(URIUtils.getUnescapedSystemId(m_sysIds[i])));
			}
			if( m_dSysIds[i]==null ){
				// Find a free name in the trash box by inserting a counter before the extension
				String name = URIUtils.getLastPath(URIUtils.getUnescapedSystemId(m_sysIds[i]));
				File file = new File(escapedTrashBoxId, name);
				int cnt = 2;
				while (file.exists()) {
					// The counter goes before the first dot: if report.xsd is taken it tries
					// report2.xsd, then report3.xsd; a.b.xml gives a2.b.xml; a name with no dot
					// gets the number at the end.
					int ind = name.indexOf('.');
					if (ind >= 0){
						file = new File(escapedTrashBoxId, name.substring(0, ind) + cnt + name.substring(ind));
					}
					else{
						file = new File(escapedTrashBoxId, name + cnt);
					}
					cnt++;
				}
				// Stored once, so repeated execute calls after undo reuse this target.
				m_dSysIds[i] = file.getAbsolutePath();
			}
			// Items are handled in order; a failure throws, and items already moved are not moved
			// back here.
			move(m_sysIds[i], m_dSysIds[i]);
		}
	}

	public void  undo() throws CommandExecutionException {
		for (int i = 0; i < m_sysIds.length; i++) {
			// Each item returns from its recorded trash location, which relies on execute having
			// filled m_dSysIds.
			move(m_dSysIds[i], m_sysIds[i]);
		}
	}

	protected void move(String sysId, String newSysId) throws CommandExecutionException {
		File file = new File(URIUtils.getUnescapedSystemId(sysId));
		File newFile = new File(URIUtils.getUnescapedSystemId(newSysId));
		try{
			// A false result and an IOException both become the can-not-operate message, and the
			// exception form also carries the cause's detail.
			if( !XWandExplorerUtils.move(file, newFile)) reportError_MSG_CAN_NOT_OPERATE_FILE_OR_FOLDER(file.getName());
		}
		catch(IOException ex){
			reportError_MSG_CAN_NOT_OPERATE_FILE_OR_FOLDER(file.getName(), ex);
		}
	}
	
	public ModelEventType getExecuteEventType() {
		return FileModel.FILE_REMOVED;
	}

	public ModelEventType getUndoEventType() {
		return FileModel.FILE_ADDED;
	}

}
