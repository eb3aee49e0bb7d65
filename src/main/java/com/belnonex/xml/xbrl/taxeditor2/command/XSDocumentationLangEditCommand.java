/*
 * Sets the language of a documentation entry and restores the previous language on undo.
 */
package com.belnonex.xml.xbrl.taxeditor2.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.taxeditor2.model.XSDocumentationModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * Edit command for Documentation lang attribute.
 */

public class XSDocumentationLangEditCommand extends XSDocumentationEditCommandBase {

    static {
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
    }

    private String orgLang;
    private String newLang;

    public XSDocumentationLangEditCommand(Object src, XSDocumentationModel model,
                                          String newLang) {

        super(src, model);
        // Stored as given; no empty-to-null step is applied, so "" reaches setLanguage unchanged.
        this.newLang = newLang;
    }

    public void execute() throws CommandExecutionException {

        // Saving the old language before setting gives undo its only record of it, so undo must
        // follow execute.
        orgLang = m_model.getDocumentation().getLanguage();
        m_model.getDocumentation().setLanguage(newLang);
    }

    public void undo() throws CommandExecutionException {

        m_model.getDocumentation().setLanguage(orgLang);
    }

    public String getDescription() {
        return MessageCreator.createMessage("taxeditor.command.editXSDocLang");
    }
}
