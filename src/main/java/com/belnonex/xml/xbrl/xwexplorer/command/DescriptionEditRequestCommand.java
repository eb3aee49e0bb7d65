/*
 * Packages a request to change a linkbase description. The constructor puts the system ID,
 * language code and label into a LinkbaseEditModel, while execute and undo do nothing. The change
 * is available only through getModel, alongside the DESCRIPTION_CHANGE_REQUESTED execute and undo
 * event types.
 */
package com.belnonex.xml.xbrl.xwexplorer.command;

import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwexplorer.model.LinkbaseEditModel;
import com.belnonex.xml.xbrl.xwexplorer.res.XWandExplorerResourceKeys;

/**
 * This command provides editing description on LinkbaseEditModel.
 * The LinkbaseEditModel is just informing editing description.
 */
public class DescriptionEditRequestCommand implements Command  { 

	static{
		// Runs once when the class loads, adding the explorer resource bundle to MessageCreator
		// before any instance builds its description text.
		MessageCreator.addResourceBundle(XWandExplorerResourceKeys.RESOURCE_NAME);
	}
	private Object  m_src;
	private LinkbaseEditModel mModel; 
	public DescriptionEditRequestCommand(Object src, String sysId, String langCode, String  label){
		m_src = src;
		mModel = new LinkbaseEditModel(sysId);
		// The label is stored under its language code at construction, so the request is fixed
		// once built.
		mModel.setDescription(langCode, label);
	}
	public String  getDescription(){
		return MessageCreator.createMessage("xwexplorer.panel.editDescription");
	}
	public void  execute() throws CommandExecutionException {
	}
	public void  undo() throws CommandExecutionException {
	}
		
	public ModelEventType getExecuteEventType() {
		return LinkbaseEditModel.DESCRIPTION_CHANGE_REQUESTED_EXEC;
	}

	public ModelEventType getUndoEventType() {
		return LinkbaseEditModel.DESCRIPTION_CHANGE_REQUESTED_UNDO;
	}

	
	public Model getModel() {
		return mModel;
	}

	public Object getSource() {
		return m_src;
	}
}
