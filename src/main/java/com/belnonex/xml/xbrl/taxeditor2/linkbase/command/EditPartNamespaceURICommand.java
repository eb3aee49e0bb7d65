/*
 * Replaces only the namespace URI of a reference Part's qualified name, as an undoable command
 * that keeps its local name. The constructor stores the part and new URI and builds the model sent
 * to listeners. execute saves the current URI before writing the new one, and undo writes the
 * saved URI back, so undo depends on an earlier execute.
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
 * command object which modify the namespace URI of part object of ReferenceLink.
 * This implementation is Command.
 *
 */
public class EditPartNamespaceURICommand extends CommandBase {

	private ReferenceLinkModificationModel m_model;
	private Part m_part;
	/**
	 * Filled only when execute runs; before that it is null.
	 */
	private String m_oldURI;
	private String m_newURI;

	/**
	 * Constructor.
	 * @param srcObj source object to modify model
	 */
	public EditPartNamespaceURICommand(Object srcObj, ReferenceLink refLink, 
	  String role, ElementDecl element, 
	  Reference ref, Part part, 
	  String newURI){
		super(srcObj);

		m_model = new ReferenceLinkModificationModel(refLink, role, element, ref, part);
		m_part = part;
		m_newURI = newURI;
	}

	//--------------------------------------------------------------
	// implements of Command 
	//--------------------------------------------------------------

	public String getDescription() {
		// Shares its message key with the local name edit.
		return MessageCreator.createMessage("taxeditor.command.editReferencePart");
	}

	/**
	 * Execute and undo both report PART_EDITED, because either one changes the same part.
	 */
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
		m_oldURI = m_part.getNamespaceURI();
		// The local name is fetched from the part and passed back unchanged, since setName
		// replaces both parts of the name at once.
		m_part.setName(m_newURI, m_part.getLocalName());

		return;

	}

	public void undo() throws CommandExecutionException {
		// The local name comes from the part as it is when undo runs.
		m_part.setName(m_oldURI, m_part.getLocalName());

		return;
	}

}
