/*
 * Inserts an XLink declaration into an XBRL document before a given sibling, and removes it again
 * on undo. Execute first makes the declaration's id unique in its owner document, then inserts it.
 * For a user declaration whose namespace has no prefix yet, execute also registers one. That
 * namespace is remembered in m_namespaceURI, so undo can drop the prefix along with the
 * declaration.
 */
package com.belnonex.xml.xbrl.taxeditor2.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.taxeditor2.model.XBRLDocumentModel;
import com.belnonex.xml.xbrl.taxeditor2.model.XLinkDeclModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.util.TaxonomyUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.user.UserXLinkDecl;

public class XLinkDeclAddCommand extends XLinkDeclEditCommandBase {

    static {
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
    }

    /**
     * Separate document model that wraps the same document as the model passed in.
     */
    protected XBRLDocumentModel m_xbrlDocModel;
    protected XLinkDeclModel m_nextSibling;
    private String m_namespaceURI;

    public XLinkDeclAddCommand(Object source,
                               XBRLDocumentModel documentModel,
                               XLinkDeclModel decl,
                               XLinkDeclModel nextSibling) {
        super(source, decl);
        m_xbrlDocModel = new XBRLDocumentModel(documentModel.getDocument());
        // nextSibling must be non-null, since its accessors are called here; its declaration is
        // the insertion point that execute uses.
        m_nextSibling = new XLinkDeclModel(nextSibling.getLinkModel(),
                                           nextSibling.getLinkInformation(),
                                           nextSibling.getXLinkDecl());
    }

    public void execute() throws CommandExecutionException {

        XBRLDocument xbrlDoc = m_xbrlDocModel.getDocument();
        XLinkDecl xlDecl = m_model.getXLinkDecl(); 
        XLinkDecl nextSibling = m_nextSibling.getXLinkDecl();
        // Runs before the insert, so the declaration already carries its final id when it is
        // added.
        fixId( xlDecl );
        xbrlDoc.insertXLinkDecl(xlDecl, nextSibling);
        if( xlDecl instanceof UserXLinkDecl) {
            embedNamespacePrefix( xbrlDoc, (UserXLinkDecl) xlDecl);
        }
    }

    /**
     * Non-generic declarations get the first free prefix of the form p0, p1, p2 and so on, as
     * judged by TaxonomyUtils.containsPrefix; generic ones always get "gen". Nothing happens when
     * the URI is null or already has a prefix, and m_namespaceURI is then not set. Example: with
     * p0 and p1 present, the loop stops at i = 2 and binds "p2".
     */
    private void embedNamespacePrefix( XBRLDocument document, UserXLinkDecl decl ) {
        String namespaceURI = decl.getNamespaceURI();
        if( namespaceURI != null &&
            document.getNamespacePrefix( namespaceURI ) == null ) {
            String prefix = null;
            if( !decl.isGeneric()) {
                for( int i=0; i< Integer.MAX_VALUE; i++ ) {
                    prefix = "p" + i;
                    if( !TaxonomyUtils.containsPrefix( document, prefix ) ) {
                        break;
                    }
                }
            } else {
                prefix = "gen";
            }
            document.putNamespacePrefix( namespaceURI, prefix );
            m_namespaceURI  = namespaceURI;
        }
    }

    /**
     * Appends "_2", "_3" and so on until the document reports the id as unused, always building
     * from decl.getId() rather than from the last candidate. Example: if "a" and "a_2" are used,
     * the result is "a_3". A null id is left alone, and setId is called only when the id changed.
     */
    private void fixId( XLinkDecl decl ) {
        String id = decl.getId();
        if( id != null ) {
            XBRLDocument document = decl.getOwnerDocument();
            int i=2;
            while( document.isIdUsed( id )){
                id = decl.getId() + "_" + i++;
            }
            if(! decl.getId().equals( id )) {
                decl.setId( id );
            }
        }
    }
    
    public void undo() throws CommandExecutionException {

        XBRLDocument xbrlDoc = m_xbrlDocModel.getDocument();
        xbrlDoc.removeXLinkDecl(m_model.getXLinkDecl());
        // The prefix is removed only if this command's execute added it.
        if( m_namespaceURI != null ) {
            xbrlDoc.removeNamespacePrefix( m_namespaceURI );
        }
    }

    public ModelEventType getExecuteEventType() {
        return XLinkDeclModel.XLINK_DECL_ADDED;
    }

    public ModelEventType getUndoEventType() {
        return XLinkDeclModel.XLINK_DECL_REMOVED;
    }

    public String getDescription() {
        return MessageCreator.createMessage("taxeditor.command.addXLinkDecl");
    }
}
