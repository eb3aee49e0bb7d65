package com.belnonex.xml.xbrl.taxeditor2.linkbase.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.taxeditor2.model.LabelLinkModificationModel;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Label;
import com.belnonex.xml.xbrl.xwand.taxonomy.LabelLink;

/**
 * command object which modify the label text of Label object of labelLink.
 * This implementation is Command.
 *
 */
public class EditLabelTextCommand extends CommandBase {
	private LabelLinkModificationModel m_model;
	private Label m_label;
	private String m_newText;
	/**
	 * Captured by execute, so undo restores the content the label had when it was executed.
	 */
	private String m_oldText;

	/**
	 * Constructor.
	 * @param srcObj source object to modify model
	 * @param labLink label link model which is to be modify
	 * @param role xlink:role value of label extended link
	 * @param elem element declaration to which this label is attached
	 * @param label label model which is to be modify
	 * @param newText new text string of label.
	 */
	public EditLabelTextCommand(Object srcObj, LabelLink labLink, String role,
	  ElementDecl elem, Label label, String newText){
		super(srcObj);
		// Identifies the edited label for the event. Built once, so execute and undo report the
		// same model.
		m_model = new LabelLinkModificationModel(labLink, role, elem, label);
		m_label = label;
		m_newText = newText;
	}


	//--------------------------------------------------------------
	// implements of Command
	//--------------------------------------------------------------

	public String getDescription() {
		return MessageCreator.createMessage("taxeditor.command.editLabelText");
	}

	public ModelEventType getExecuteEventType() {
		return LabelLinkModificationModel.LABEL_LINK_EDITED;
	}

	public Model getModel() {
		return m_model;
	}

	public ModelEventType getUndoEventType() {
		return LabelLinkModificationModel.LABEL_LINK_EDITED;
	}

	//--------------------------------------------------------------
	// implements of InternalCommand
	//--------------------------------------------------------------

	public void execute() throws CommandExecutionException {
		// All label elements are saved as one string, so undo restores the whole content, not just
		// the plain text.
		m_oldText = m_label.getLabelElementsAsString();
		m_label.setLabelElementsAsString(m_newText);
		return;
	}

	public void undo() throws CommandExecutionException {
		// Until execute has run, this sets null.
		m_label.setLabelElementsAsString(m_oldText);
		return;
	}

}
