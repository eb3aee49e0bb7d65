/*
 * An undoable command that replaces an attribute declaration's id. The new id is normalised in the
 * constructor, execute records the existing id and then sets the new one, and undo puts the
 * recorded id back, so execute must have run first.
 */
package com.belnonex.xml.xbrl.taxeditor2.schema.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.AttrDeclModel;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrDecl;

/**
 * Attribute declaration editing command to update the id attribute
 */
public class AttrDeclIdEditCommand extends AttrDeclEditCommandBase {

	static {
		MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
	}

	private String oldId;
	private String newId;

	/**
	 * Only "" becomes null. Any other value, including null, is kept as given.
	 */
	public AttrDeclIdEditCommand(Object source, AttrDeclModel model, String newString) {
		super(source, model);
		// change the empty string into null
		newId = (newString == null || newString.length() > 0) ? newString : null;
	}

	public void execute() throws CommandExecutionException {
		AttrDecl attrDecl = m_model.getAttrDecl();
		// Recorded at execution rather than construction, so undo reflects the id as it stood just
		// before the change.
		oldId = attrDecl.getId();
		attrDecl.setId(newId);
	}

	public void undo() throws CommandExecutionException {
		m_model.getAttrDecl().setId(oldId);
	}

	public String getDescription() {
		return MessageCreator.createMessage("taxeditor.command.editAttrDeclId");
	}

}
