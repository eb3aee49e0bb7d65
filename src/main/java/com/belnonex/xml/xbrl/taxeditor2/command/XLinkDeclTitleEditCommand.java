/*
 * Sets or clears the title of an XLink declaration, and on undo writes back the title read at
 * execute time.
 */
package com.belnonex.xml.xbrl.taxeditor2.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.taxeditor2.model.XLinkDeclModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * Edit command for XLink Declarations title attribute.
 */

public class XLinkDeclTitleEditCommand extends XLinkDeclEditCommandBase {

    static {
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
    }

    private String orgTitle;
    private String newTitle;

    public XLinkDeclTitleEditCommand(Object src, XLinkDeclModel model,
                                     String newTitle) {

        super(src, model);
        // Null and "" both end up as null, so an empty title is passed to setTitle as null rather
        // than as an empty string.
        this.newTitle = ((newTitle == null) || ((newTitle != null) && (newTitle.length() <= 0))) ? null : newTitle;
    }

    public void execute() throws CommandExecutionException {

        // Undo writes back this saved title, so undo must run only after execute.
        orgTitle = m_model.getXLinkDecl().getTitle();
        m_model.getXLinkDecl().setTitle(newTitle);
    }

    public void undo() throws CommandExecutionException {

        m_model.getXLinkDecl().setTitle(orgTitle);
    }

    public String getDescription() {
        return MessageCreator.createMessage("taxeditor.command.editXLDeclTitle");
    }
}
