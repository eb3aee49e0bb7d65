/*
 * Sets the cyclesAllowed value of an arcrole type as an undoable command, keeping the prior value
 * from execute so undo can put it back. No event types are overridden here, so the base class
 * reports ARCROLE_TYPE_CHANGED for both directions.
 */
package com.belnonex.xml.xbrl.taxeditor2.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.taxeditor2.model.ArcroleTypeModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

public class ArcroleTypeCyclesAllowedEditCommand extends ArcroleTypeEditCommandBase {
	
	private String orgCyclesAllowed;
	private String newCyclesAllowed;
	
	static {
		MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
	}
	
	/**
	 * @param source
	 * @param model
	 */
	public ArcroleTypeCyclesAllowedEditCommand(Object source, ArcroleTypeModel model, String newCyclesAllowed) {
		super(source, model);
		this.newCyclesAllowed = newCyclesAllowed;
	}


	public void execute() throws CommandExecutionException {
		// Read on every execute, so a redo after undo saves the value that undo restored.
		orgCyclesAllowed = m_model.getArcroleType().getCyclesAllowed();
		m_model.getArcroleType().setCyclesAllowed(newCyclesAllowed);
	}


	public void undo() throws CommandExecutionException {
		m_model.getArcroleType().setCyclesAllowed(orgCyclesAllowed);
	}
	
	public String getDescription() {
		return MessageCreator.createMessage("taxeditor.command.editArcroleTypeCAllowed");
	}
}
