/*
 * Inserts an xlink declaration into an XBRL document in front of a given sibling. Before
 * insertion, a clashing id is renamed with a numeric suffix. For user declarations, the command
 * then makes sure the declaration's namespace has a prefix. Undo removes the declaration and drops
 * a namespace prefix only if this command created it, which it records in addedNamespaceURI.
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

/** Adds a xlink:Declaration element.
  */
public class XLinkDeclAddCommand extends XLinkDeclEditCommandBase {

  /**
   * New model wrappers around the caller's document and sibling declaration, built in the
   * constructor.
   */
  protected XBRLDocumentModel m_xbrlDocModel;
  protected XLinkDeclModel m_nextSibling;
  /**
   * Namespace URI for which execute registered a prefix. It stays null when the namespace already
   * had one, so undo leaves existing mappings alone.
   */
  private String addedNamespaceURI;

  static {
    MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
  }

  /**
   * nextSibling must not be null, because its getters are called here.
   */
  public XLinkDeclAddCommand(Object source, XBRLDocumentModel xbrlDocModel, XLinkDeclModel newDeclModel, XLinkDeclModel nextSibling) {
    super(source, newDeclModel);
    // work on a copy of the model
    m_xbrlDocModel = new XBRLDocumentModel(xbrlDocModel.getDocument());
    m_nextSibling = new XLinkDeclModel(nextSibling.getLinkModel(), nextSibling.getLinkInformation(), nextSibling.getXLinkDecl());
  }

  public void execute() throws CommandExecutionException {
    XBRLDocument doc = m_xbrlDocModel.getDocument();
    XLinkDecl xlDecl = m_model.getXLinkDecl();
    XLinkDecl nextSibling = m_nextSibling.getXLinkDecl();
    makeIdUnique(xlDecl);
    doc.insertXLinkDecl(xlDecl, nextSibling);
    if (xlDecl instanceof UserXLinkDecl) {
      assignNamespacePrefix(doc, (UserXLinkDecl) xlDecl);
    }
  }

  /**
   * Acts only when the declaration has a namespace URI that the document maps to no prefix. A
   * non-generic declaration gets the first free name in the series p0, p1, p2 and so on; for
   * example, if p0 and p1 are already used, the result is p2. A generic declaration gets gen, with
   * no check for an existing use.
   */
  private void assignNamespacePrefix(XBRLDocument doc, UserXLinkDecl xlDecl) {
    String ns = xlDecl.getNamespaceURI();
    if (ns != null) {
      String prefix = doc.getNamespacePrefix(ns);
      if (prefix == null) {
        // namespace URI is not present, so a prefix must be assigned automatically
        prefix = null;
        if (!xlDecl.isGeneric()) {
          // non generic declaration
          for (int i = 0; i < Integer.MAX_VALUE; i++) {
            prefix = "p" + i; //$NON-NLS-1$
            if (!TaxonomyUtils.containsPrefix(doc, prefix)) {
              break;
            }
          }
        } else {
          // generic declaration
          prefix = "gen"; //$NON-NLS-1$
        }
        doc.putNamespacePrefix(ns, prefix);
        addedNamespaceURI = ns;
      }
    }
  }

  /**
   * A null id is left alone. Otherwise suffixes are tried from 2 upward, each built from the
   * unchanged original id: if x and x_2 are in use, x_3 is chosen. setId is called only when the
   * id changed, and the used-id check goes to the declaration's own owner document.
   */
  private void makeIdUnique(XLinkDecl decl) {
    String id = decl.getId();
    if (id != null) {
      XBRLDocument doc = decl.getOwnerDocument();
      int ix = 2;
      while (doc.isIdUsed(id)) {
        id = decl.getId() + "_" + ix++; //$NON-NLS-1$
      }
      if (!decl.getId().equals(id)) {
        decl.setId(id);
      }
    }
  }

  /**
   * Removes the declaration from the document and, if execute registered a prefix, removes that
   * prefix mapping as well.
   */
  public void undo() throws CommandExecutionException {
    XBRLDocument doc = m_xbrlDocModel.getDocument();
    doc.removeXLinkDecl(m_model.getXLinkDecl());
    if (addedNamespaceURI != null) {
      doc.removeNamespacePrefix(addedNamespaceURI);
    }
  }

  /**
   * Execute reports an added event and undo a removed event, matching the insertion and removal
   * they perform.
   */
  public ModelEventType getExecuteEventType() {
    return XLinkDeclModel.XLINK_DECL_ADDED;
  }

  public ModelEventType getUndoEventType() {
    return XLinkDeclModel.XLINK_DECL_REMOVED;
  }

  public String getDescription() {
    return MessageCreator.createMessage("taxeditor.command.addXLinkDecl"); //$NON-NLS-1$
  }

}
