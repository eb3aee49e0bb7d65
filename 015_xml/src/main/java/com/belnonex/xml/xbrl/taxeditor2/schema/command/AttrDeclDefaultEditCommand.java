/*
 * An undoable command that sets an attribute declaration's default value. The constructor
 * normalises the new text, execute stores the current default and then writes the new one, and
 * undo restores the stored default, so execute must come first.
 */
package com.belnonex.xml.xbrl.taxeditor2.schema.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.AttrDeclModel;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrDecl;

/**
 * Attribute declaration editing command to edit the default value
 */
public class AttrDeclDefaultEditCommand extends AttrDeclEditCommandBase {

	static {
		MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
	}

	private String oldDefault;
	private String newDefault;

	/**
	 * Only an empty string is turned into null. null itself and every non-empty value are kept
	 * unchanged.
	 */
	public AttrDeclDefaultEditCommand(Object source, AttrDeclModel model, String newString) {
		super(source, model);
		// change the empty string into null
		newDefault = (newString == null || newString.length() > 0) ? newString : null;
	}

	public void execute() throws CommandExecutionException {
		AttrDecl attrDecl = m_model.getAttrDecl();
		// Captured at execution time, so undo returns to the value that was present when the
		// command actually ran.
		oldDefault = attrDecl.getDefault();
		attrDecl.setDefault(newDefault);
	}

	public void undo() throws CommandExecutionException {
		m_model.getAttrDecl().setDefault(oldDefault);
	}

	public String getDescription() {
		return MessageCreator.createMessage("taxeditor.command.editAttrDeclDefault");
	}

}
