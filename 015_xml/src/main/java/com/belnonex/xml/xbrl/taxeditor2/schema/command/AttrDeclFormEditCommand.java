/*
 * An undoable command that sets the form of an attribute declaration. The constructor fixes the
 * new value, execute records the current form before replacing it, and undo restores that record,
 * so it only has a meaningful value after execute.
 */
package com.belnonex.xml.xbrl.taxeditor2.schema.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.AttrDeclModel;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrDecl;

/**
 * Attribute declaration editing command to edit the form
 */
public class AttrDeclFormEditCommand extends AttrDeclEditCommandBase {

	static {
		MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
	}

	private String oldForm;
	private String newForm;

	/**
	 * null and non-empty text are stored as given. Only "" is replaced by null.
	 */
	public AttrDeclFormEditCommand(Object source, AttrDeclModel model, String newString) {
		super(source, model);
		// change the empty string into null
		newForm = (newString == null || newString.length() > 0) ? newString : null;
	}

	public void execute() throws CommandExecutionException {
		AttrDecl attrDecl = m_model.getAttrDecl();
		// Taken right before the change so undo can put back exactly this value.
		oldForm = attrDecl.getForm();
		attrDecl.setForm(newForm);
	}

	public void undo() throws CommandExecutionException {
		m_model.getAttrDecl().setForm(oldForm);
	}

	public String getDescription() {
		return MessageCreator.createMessage("taxeditor.command.editAttrDeclForm");
	}

}
