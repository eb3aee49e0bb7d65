/*
 * Changes the arcrole URI of an arcrole type as an undoable command. execute records the current
 * URI, has CommandUtils.checkURI check the new value, and only then writes it. undo writes the
 * recorded URI back. Both directions raise the same ARCROLE_TYPE_ARCROLE_URI_CHANGED event.
 */
package com.belnonex.xml.xbrl.taxeditor2.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.command.CommandUtils;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.taxeditor2.model.ArcroleTypeModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

public class ArcroleTypeArcroleURIEditCommand extends
		ArcroleTypeEditCommandBase {

	/**
	 * URI in place before the latest execute; only execute sets it, so undo depends on a prior
	 * execute.
	 */
	private String orgArcroleURI;
	
	private String newArcroleURI;

	static {
		MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
	}

	/**
	 * @param source
	 * @param model
	 */
	public ArcroleTypeArcroleURIEditCommand(Object source, ArcroleTypeModel model, String newArcroleURI) {
		super(source, model);
		// Stored as given; the value is not checked until execute runs.
		this.newArcroleURI = newArcroleURI;
	}
	
	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.framework.common.command.Command#execute()
	 */
	public void execute() throws CommandExecutionException {
		orgArcroleURI = m_model.getArcroleType().getArcroleURI();
		// Runs before the change, so if the check throws CommandExecutionException the arcrole
		// type keeps its old URI.
		CommandUtils.checkURI(this, newArcroleURI);
		m_model.getArcroleType().changeArcroleURI(newArcroleURI);
	}
	
	/* (non Javadoc)
	 * @see com.belnonex.xml.xbrl.framework.common.command.Command#undo()
	 */
	public void undo() throws CommandExecutionException {
		m_model.getArcroleType().changeArcroleURI(orgArcroleURI);
	}

	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.framework.common.command.Command#getDescription()
	 */
	public String getDescription() {
		return MessageCreator.createMessage("taxeditor.command.editArcroleTypeRoleURI");
	}

	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.framework.common.command.Command#getExecuteEventType()
	 */
	public ModelEventType getExecuteEventType() {
		return ArcroleTypeModel.ARCROLE_TYPE_ARCROLE_URI_CHANGED;
	}

	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.framework.common.command.Command#getUndoEventType()
	 */
	public ModelEventType getUndoEventType() {
		return ArcroleTypeModel.ARCROLE_TYPE_ARCROLE_URI_CHANGED;
	}


}
