/*
 * A command that inserts one model's attribute declaration into its schema, placed relative to an
 * anchor declaration, and removes it again on undo. The new declaration, the anchor and the schema
 * are all taken in the constructor, so execute and undo always act on those same objects. Runtime
 * failures from the schema are wrapped in CommandExecutionException. The command reports
 * ATTR_DECL_ADDED for execute and ATTR_DECL_REMOVED for undo.
 */
package com.belnonex.xml.xbrl.taxeditor2.schema.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.AttrDeclModel;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrDecl;

/**
 * Attribute declaration editing command for adding attribute declaration
 */
public class AttrDeclAddCommand extends AttrDeclEditCommandBase {

	static {
		MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
	}

	private AttrDecl newAttrDecl;
    private AttrDecl anchorAttrDecl;
	private XMLSchema schema;

	/**
	 * anchorModel must not be null, because getAttrDecl is called on it, and the schema comes from
	 * the added model, not from the anchor.
	 */
	public AttrDeclAddCommand(Object source, AttrDeclModel addedModel, AttrDeclModel anchorModel) {
		super(source, addedModel);
		this.newAttrDecl = addedModel.getAttrDecl();
		this.anchorAttrDecl = anchorModel.getAttrDecl();
		this.schema = addedModel.getXMLSchema();
	}

	public void execute() throws CommandExecutionException {
		try {
			// RuntimeException from the schema is turned into the checked
			// CommandExecutionException, carrying this command, so callers handle it the same way
			// as other command failures.
			schema.insertAttrDecl(newAttrDecl, anchorAttrDecl);
		} catch (RuntimeException e) {
			throw new CommandExecutionException(this, e);
		}
	}

	public void undo() throws CommandExecutionException {
		try {
			schema.removeAttrDecl(newAttrDecl);
		} catch (RuntimeException e) {
			throw new CommandExecutionException(this, e);
		}
	}

	public String getDescription() {
		return MessageCreator.createMessage("taxeditor.command.addAttrDecl");
	}

	/**
	 * The two event types differ because undo removes the declaration, so it reports a removal
	 * rather than an addition.
	 */
	public ModelEventType getExecuteEventType() {
		return AttrDeclModel.ATTR_DECL_ADDED;
	}

	public ModelEventType getUndoEventType() {
		return AttrDeclModel.ATTR_DECL_REMOVED;
	}

}
