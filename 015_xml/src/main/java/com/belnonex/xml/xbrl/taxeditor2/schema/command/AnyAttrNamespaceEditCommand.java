/*
 * An undoable command that sets the namespace of the AnyAttr held by an AnyAttrModel. The old
 * namespace is captured in execute, not in the constructor, so undo restores the value as it stood
 * just before execution, and undo is only meaningful after execute.
 */
package com.belnonex.xml.xbrl.taxeditor2.schema.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.AnyAttrModel;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AnyAttr;

/**
 * Any attribute editing command to edit the namespace
 */
public class AnyAttrNamespaceEditCommand extends AnyAttrEditCommandBase {

    static {
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
    }

    private String oldNamespace;
    private String newNamespace;

    /**
     * A null argument stays null, and non-empty text is kept as given. Only the empty string "" is
     * converted to null.
     */
    public AnyAttrNamespaceEditCommand(Object source, AnyAttrModel model, String newString) {
        super(source, model);
		// change the empty string into null
		newNamespace = (newString == null || newString.length() > 0) ? newString : null;
    }

    public void execute() throws CommandExecutionException {
        AnyAttr anyAttr = m_model.getAnyAttr();
        // Read immediately before the overwrite, so it records the value that undo puts back.
        oldNamespace = anyAttr.getNamespace();
        anyAttr.setNamespace(newNamespace);
    }

    public void undo() throws CommandExecutionException {
        m_model.getAnyAttr().setNamespace(oldNamespace);
    }

    public String getDescription() {
        return MessageCreator.createMessage("taxeditor.command.editAnyAttrNamespace");
    }

}
