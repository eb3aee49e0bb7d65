/*
 * A command that moves an attribute declaration within its schema to a place given by a target
 * declaration. Execute first finds the declaration that currently follows the moved one in the
 * schema's list, then calls insertAttrDecl with the target as anchor. Undo calls insertAttrDecl
 * again, this time with that recorded successor as anchor, or with null when the moved declaration
 * was last or not in the list. Both directions report ATTR_DECL_MOVED, and runtime failures are
 * wrapped in CommandExecutionException.
 */
package com.belnonex.xml.xbrl.taxeditor2.schema.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.AttrDeclModel;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrDeclList;

/** 
 * Attribute declaration editing command for moving attribute declaration
 */
public class AttrDeclMoveCommand extends AttrDeclEditCommandBase {
	
    static {
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
    }

    /**
     * The moved declaration, the target and the schema are fixed in the constructor, while
     * nextAttrDecl is only set by execute, so undo depends on execute having run.
     */
    AttrDecl movedAttrDecl;
    AttrDecl targetAttrDecl;
    AttrDecl nextAttrDecl;
	XMLSchema schema;

	public AttrDeclMoveCommand(Object source, AttrDeclModel movedModel, AttrDeclModel targetModel) {
		super(source, movedModel);
        movedAttrDecl = movedModel.getAttrDecl();
        targetAttrDecl = targetModel.getAttrDecl();
        schema = movedModel.getXMLSchema();
	}

	public void execute() throws CommandExecutionException {
        AttrDeclList attrDeclList = schema.getAttrDecls();
        // For a list [a, b, c] and a moved declaration b at index 1, 1 < 3 - 1 holds, so c is
        // recorded. For c at index 2 the test fails and null is recorded, and an index of -1,
        // meaning not found, also gives null.
        int movedIndex = XWandUtils.indexOf(attrDeclList, movedAttrDecl);
        if (movedIndex >= 0 && movedIndex < attrDeclList.size() - 1) {
            nextAttrDecl = attrDeclList.get(movedIndex + 1);
        } else {
            nextAttrDecl = null;
        }
		// The successor is recorded before the insert, because insertAttrDecl changes the list and
		// the old neighbour could no longer be found afterwards.
		try {
			schema.insertAttrDecl(movedAttrDecl, targetAttrDecl);
		} catch (RuntimeException e) {
			throw new CommandExecutionException(this, e);
		}
	}

	public void undo() throws CommandExecutionException {
		try {
			schema.insertAttrDecl(movedAttrDecl, nextAttrDecl);
		} catch (RuntimeException e) {
			throw new CommandExecutionException(this, e);
		}
	}

	public String getDescription() {
		return MessageCreator.createMessage("taxeditor.command.moveAttrDecl");
	}

	/**
	 * Undo is itself a move, so execute and undo report the same event type.
	 */
	public ModelEventType getExecuteEventType() {
		return AttrDeclModel.ATTR_DECL_MOVED;
	}

	public ModelEventType getUndoEventType() {
		return AttrDeclModel.ATTR_DECL_MOVED;
	}

}
