/*
 * An undoable command that changes an attribute declaration's fixed value. The replacement is
 * normalised when the command is built, the previous value is saved as execute runs, and undo
 * writes the saved value back, which assumes execute has already been called.
 */
package com.belnonex.xml.xbrl.taxeditor2.schema.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.AttrDeclModel;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrDecl;

/**
 * Attribute declaration editing command to edit the fixed value
 */
public class AttrDeclFixedEditCommand extends AttrDeclEditCommandBase {

	static {
		MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
	}

	private String oldFixed;
	private String newFixed;

	/**
	 * "" becomes null, while null and non-empty input are left as they are.
	 */
	public AttrDeclFixedEditCommand(Object source, AttrDeclModel model, String newString) {
		super(source, model);
		// change the empty string into null
		newFixed = (newString == null || newString.length() > 0) ? newString : null;
	}

	public void execute() throws CommandExecutionException {
		AttrDecl attrDecl = m_model.getAttrDecl();
		// Saving the current value just before the overwrite is what lets undo restore it.
		oldFixed = attrDecl.getFixed();
		attrDecl.setFixed(newFixed);
	}

	public void undo() throws CommandExecutionException {
		m_model.getAttrDecl().setFixed(oldFixed);
	}

	public String getDescription() {
		return MessageCreator.createMessage("taxeditor.command.editAttrDeclFixed");
	}

}
