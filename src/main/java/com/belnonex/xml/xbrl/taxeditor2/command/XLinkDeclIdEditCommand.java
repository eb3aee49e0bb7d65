/*
 * Sets or clears the id of an XLink declaration, saving the old id on execute so undo can restore
 * it.
 */
package com.belnonex.xml.xbrl.taxeditor2.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.taxeditor2.model.XLinkDeclModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * Edit command for XLink Declarations id.
 */

public class XLinkDeclIdEditCommand extends XLinkDeclEditCommandBase {

    static {
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
    }

    private String orgId;
    private String newId;

    public XLinkDeclIdEditCommand(Object src, XLinkDeclModel model,
                                  String newId) {

        super(src, model);
        // Null and the empty string both become null, so passing "" clears the id instead of
        // setting an empty one.
        this.newId = ((newId == null) || ((newId != null) && (newId.length() <= 0))) ? null : newId; 
    }

    public void execute() throws CommandExecutionException {

        // The old id is read at execute time, not at construction, so it reflects the state just
        // before the change.
        orgId = m_model.getXLinkDecl().getId();
        m_model.getXLinkDecl().setId(newId);
    }

    public void undo() throws CommandExecutionException {

        m_model.getXLinkDecl().setId(orgId);
    }

    public String getDescription() {
        return MessageCreator.createMessage("taxeditor.command.editXLDeclId");
    }
}
