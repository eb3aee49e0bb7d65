/*
 * Builds a request that carries old and new system IDs in a FileModel without touching any file,
 * since execute and undo do nothing. Its only effect comes from the model it holds and the
 * REF_FIX_REQUESTED execute and undo event types it reports.
 */
package com.belnonex.xml.xbrl.xwexplorer.command;

import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwexplorer.model.FileModel;

/**
 * This command provides changing reference to valid system id on FileModel.
 * The FileModel is just informing changing reference to valid system id.
 */
public class ChangeReferenceRequestCommand implements Command  { 

	protected Object  m_src;
	protected FileModel  m_model;
		
	public ChangeReferenceRequestCommand(Object src, String oldSysId, String  newSysId){
		// Wraps the single pair into one-element arrays, so both constructors build the same kind
		// of model.
		this(src, new String[] {oldSysId}, new String[] {newSysId});
	}
	public ChangeReferenceRequestCommand(Object src, String[] oldSysIds, String[] newSysIds){
		m_src = src;
		// The same old and new arrays fill both the direct pair and the all-IDs pair of the model,
		// and they are used as given, with no length check here.
		m_model = new FileModel(oldSysIds, newSysIds, oldSysIds, newSysIds); 
	}
	/* (non-Javadoc)
	 * @see com.belnonex.xml.xbrl.framework.common.command.Command#getSource()
	 */
	public final Object getSource() {
		return m_src;
	}
	public String  getDescription(){
		return MessageCreator.createMessage("xwexplorer.label.changeReferences");
	}
	/**
	 * No file work happens here; execute and undo leave all state unchanged.
	 */
	public void  execute() throws CommandExecutionException {
	}
	public void  undo() throws CommandExecutionException {
	}
	
	public final Model getModel(){
		return m_model;
	}

	
	public ModelEventType getExecuteEventType() {
		return FileModel.REF_FIX_REQUESTED_EXEC;
	}

	public ModelEventType getUndoEventType() {
		return FileModel.REF_FIX_REQUESTED_UNDO;
	}

	
}
