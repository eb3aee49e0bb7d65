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
 * command object which modify the xml:lang attribute value of Label object of labelLink.
 * This implementation class of Command.
 *
 */
public class EditLabelLangCommand extends CommandBase {
	private LabelLinkModificationModel m_model;
	private Label m_label;
	private String m_newLang;
	/**
	 * Captured by execute, so undo restores the language the label had when it was executed, not
	 * when it was built.
	 */
	private String m_oldLang;

	/**
	 * Constructor.
	 * @param srcObj source object to modify model
	 * @param labLink label link model which is to be modify
	 * @param role xlink:role value of label extended link
	 * @param elem element declaration to which this label is attached
	 * @param label label model which is to be modify
	 * @param newLang new language string like "en".
	 */
	public EditLabelLangCommand(Object srcObj, LabelLink labLink, String role,
	  ElementDecl elem, Label label, String newLang){
		super(srcObj);
		// Identifies the edited label for the event. Built once, so execute and undo report the
		// same model.
		m_model = new LabelLinkModificationModel(labLink, role, elem, label);
		m_label = label;
		m_newLang = newLang;
	}


	//--------------------------------------------------------------
	// implements of Command
	//--------------------------------------------------------------

	public String getDescription() {
		return MessageCreator.createMessage("taxeditor.command.editLabelLang");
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
		// Read before the setter so undo can restore it. Until execute runs, the saved value is
		// null.
		m_oldLang = m_label.getLanguage();
		m_label.setLanguage(m_newLang);
		return;

	}

	public void undo() throws CommandExecutionException {
		m_label.setLanguage(m_oldLang);

		return;
	}

}
