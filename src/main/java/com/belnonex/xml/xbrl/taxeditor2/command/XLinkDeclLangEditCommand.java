/*
 * Sets or clears the language of an XLink declaration, and on undo restores the language read at
 * execute time.
 */
package com.belnonex.xml.xbrl.taxeditor2.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.taxeditor2.model.XLinkDeclModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * Edit command for XLink Declarations lang attribute.
 */

public class XLinkDeclLangEditCommand extends XLinkDeclEditCommandBase {

    static {
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
    }

    private String orgLang;
    private String newLang;

    public XLinkDeclLangEditCommand(Object src, XLinkDeclModel model,
                                    String newLang) {

        super(src, model);
        // An empty string is turned into null, so passing "" reaches setLanguage as null rather
        // than as an empty value.
        this.newLang = ((newLang == null) || ((newLang != null) && (newLang.length() <= 0))) ? null : newLang;
    }

    public void execute() throws CommandExecutionException {

        // Undo relies on this saved value, so undo must only follow execute; before that, orgLang
        // is null.
        orgLang = m_model.getXLinkDecl().getLanguage();
        m_model.getXLinkDecl().setLanguage(newLang);
    }

    public void undo() throws CommandExecutionException {

        m_model.getXLinkDecl().setLanguage(orgLang);
    }

    public String getDescription() {
        return MessageCreator.createMessage("taxeditor.command.editXLDeclLang");
    }
}
