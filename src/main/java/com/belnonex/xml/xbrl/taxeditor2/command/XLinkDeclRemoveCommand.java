/*
 * Removes an XLink declaration from an XBRL document and, on undo, inserts it back in front of the
 * declaration that followed it. Execute records that follower before removing the declaration,
 * because after removal its position can no longer be read from the list.
 */
package com.belnonex.xml.xbrl.taxeditor2.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.taxeditor2.model.XBRLDocumentModel;
import com.belnonex.xml.xbrl.taxeditor2.model.XLinkDeclModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.common.XLinkDeclList;

public class XLinkDeclRemoveCommand extends XLinkDeclEditCommandBase {

    static {
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
    }

    protected XBRLDocumentModel m_xbrlDocModel;
    /**
     * Set by execute; it is null when the removed declaration was last in the list or was not
     * found in it. Undo passes it to insertXLinkDecl as the sibling.
     */
    protected XLinkDecl m_nextSibling;

    public XLinkDeclRemoveCommand(Object source, XBRLDocumentModel documentModel,
                                  XLinkDeclModel decl) {

        super(source, decl);
        m_xbrlDocModel = new XBRLDocumentModel(documentModel.getDocument());
    }

    public void execute() throws CommandExecutionException {

        XBRLDocument xbrlDoc = m_xbrlDocModel.getDocument();
        XLinkDecl xlDecl = m_model.getXLinkDecl();

        XLinkDeclList xlDeclList = xbrlDoc.getXLinkDecls();
        int i = XWandUtils.indexOf(xlDeclList, xlDecl);
        // Example: in a list [A, B, C], removing B gives i = 1, which is below size - 1 = 2, so C
        // is kept. Removing C gives i = 2, which is not below 2, so the field is null.
        if(i >= 0 && (i < xlDeclList.size()-1)) {
            m_nextSibling = xlDeclList.get(i+1);
        } else {
            m_nextSibling = null;
        }

        xbrlDoc.removeXLinkDecl(xlDecl);
    }

    public void undo() throws CommandExecutionException {

        XBRLDocument xbrlDoc = m_xbrlDocModel.getDocument();
        xbrlDoc.insertXLinkDecl(m_model.getXLinkDecl(), m_nextSibling);
    }

    public ModelEventType getExecuteEventType() {
        return XLinkDeclModel.XLINK_DECL_REMOVED;
    }

    public ModelEventType getUndoEventType() {
        return XLinkDeclModel.XLINK_DECL_ADDED;
    }

    public String getDescription() {
        return MessageCreator.createMessage("taxeditor.command.removeXLinkDecl");
    }
}
