/*
 * Changes only the local part of a reference Part's qualified name, as an undoable command that
 * leaves its namespace URI alone. The constructor records the part and new name and builds the
 * model that listeners receive. execute captures the current local name before overwriting it, and
 * undo writes that captured name back, so execute must run before undo.
 */
package com.belnonex.xml.xbrl.taxeditor2.linkbase.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.taxeditor2.model.ReferenceLinkModificationModel;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Part;
import com.belnonex.xml.xbrl.xwand.taxonomy.Reference;
import com.belnonex.xml.xbrl.xwand.taxonomy.ReferenceLink;

/**
 * command object which modify the local name of a Part object of referenceLink.
 * This implementation class of Command.
 *
 */
public class EditPartLocalNameCommand extends CommandBase {

	/**
	 * Passed to listeners for both the execute and undo events, both PART_EDITED; it is built once
	 * in the constructor and never replaced.
	 */
	private ReferenceLinkModificationModel m_model;
	private Part m_part;
	/**
	 * Set only by execute, so it stays null until execute has run.
	 */
	private String m_oldLocalName;
	private String m_newLocalName;

	/**
	 * Constructor.
	 * @param srcObj source object to modify model
	 */
	public EditPartLocalNameCommand(Object srcObj, ReferenceLink refLink, 
	  String role, ElementDecl element, 
	  Reference ref, Part part, 
	  String newLocalName){
		super(srcObj);

		m_model = new ReferenceLinkModificationModel(refLink, role, element, ref, part);
		m_part = part;
		m_newLocalName = newLocalName;
	}

	//--------------------------------------------------------------
	// implements of Command 
	//--------------------------------------------------------------

	public String getDescription() {
		// Same message key as the namespace URI edit, so both part edits show one description.
		return MessageCreator.createMessage("taxeditor.command.editReferencePart");
	}

	public ModelEventType getExecuteEventType() {
		return ReferenceLinkModificationModel.PART_EDITED;
	}

	public Model getModel() {
		return m_model;
	}

	public ModelEventType getUndoEventType() {
		return ReferenceLinkModificationModel.PART_EDITED;
	}

	//--------------------------------------------------------------
	// implements of InternalCommand 
	//--------------------------------------------------------------

	public void execute() throws CommandExecutionException {
		m_oldLocalName = m_part.getLocalName();
		// setName takes namespace and local name together, so the current namespace is read back
		// from the part to keep it unchanged.
		m_part.setName(m_part.getNamespaceURI(), m_newLocalName);

		return;

	}

	public void undo() throws CommandExecutionException {
		// The namespace is read again at undo time rather than saved by execute.
		m_part.setName(m_part.getNamespaceURI(), m_oldLocalName);

		return;
	}

}
