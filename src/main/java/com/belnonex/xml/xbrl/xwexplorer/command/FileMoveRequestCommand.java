package com.belnonex.xml.xbrl.xwexplorer.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.dts.OtherSystemIdResolver;
import com.belnonex.xml.xbrl.xwexplorer.model.FileModel;

/**
 * This command provides moving files.
 * This command is normally used per folder basis.
 * This provides just requestor.
 * @exception NullPointerException When source object, target folder or file URIs is undefined.
 * @exception IllegalArgumentException When array size is different.
 */
public class FileMoveRequestCommand extends FileCopyMoveCommandBase {

	protected FileModel  m_model;

	public FileMoveRequestCommand(Object src, String[] sysIds, String targetSysId, OtherSystemIdResolver resolver){
		// The resolver is passed on, so the model also carries every known schema, linkbase and
		// instance file under the moved items, paired with its new location.
		super(src, sysIds, targetSysId, resolver);
		initModel();
	}
	public FileMoveRequestCommand(Object src, String[] sysIds, String[] newSysIds, OtherSystemIdResolver resolver){
		super(src, sysIds, newSysIds, resolver);
		initModel();
	}
	private void initModel(){
		m_model = new FileModel(m_sysIds, m_sysIdsNew, m_allSysIds, m_allSysIdsNew);
	}
	public String  getDescription(){
		return MessageCreator.createMessage("xwexplorer.label.moveFiles");
	}
	/**
	 * Nothing is moved, and the base existence check is skipped as well. Listeners act on the
	 * request events.
	 */
	public void  execute() throws CommandExecutionException {
	}
	public void  undo() throws CommandExecutionException {
	}

	
	public final Model getModel(){
		return m_model;
	}
	
	public ModelEventType getExecuteEventType() {
		return FileModel.FILE_MOVE_AND_REF_FIX_REQUESTED_EXEC;
	}

	public ModelEventType getUndoEventType() {
		return FileModel.FILE_MOVE_AND_REF_FIX_REQUESTED_UNDO;
	}

}
