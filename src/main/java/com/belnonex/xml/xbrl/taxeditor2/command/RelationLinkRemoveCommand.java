package com.belnonex.xml.xbrl.taxeditor2.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.taxeditor2.model.RelationLinkModificationModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

/**
 * Command class for deleting the relation between the parent and the child.
 */
public class RelationLinkRemoveCommand extends RelationLinkEditCommandBase {
    static {
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
    }

    /** Model for this command.. */
    protected RelationLinkModificationModel m_model;
    /** The following sibling. Insertion destination. */
    protected RelationLink m_nextSibling;
    /** Whether this command actually deleted the link information. */
    protected boolean m_linkRemoved = false;

    /**
     * Constructor.
     * @param source Source object.
     * @param parent Parent. Return to top level when null.
     * @param child Child to be deleted.
     * @param linkInfo Link information to be deleted.
     */
    public RelationLinkRemoveCommand(Object source, RelationLink parent, RelationLink child, LinkInformation linkInfo) {
        super(source, parent, child, linkInfo);

        String role = null;
        if (null != linkInfo) {
            role = linkInfo.getArc().getOwnerXLinkDecl().getRole();
        }
        m_model = new RelationLinkModificationModel(null, null, role, parent, child);
    }

    /** Executes this command. */
    public void execute() throws CommandExecutionException {
        // Get the root node list.
        TaxonomySet taxoSet = XWandUtils.getTaxonomySet(m_child);
        // The root list is fetched before branching because the child branch also uses it to
        // decide whether an orphaned child becomes a root.
        LinkList rootLinks = XWandUtils.getRootRelationLinks(taxoSet, m_child.getLinkType());

            if (m_parent == null) {
                // Remove the root node.
                if (rootLinks.contains(m_child)) {
                    int i;
                    // The following sibling is recorded so that undo can put the root back in the
                    // same place. With roots [A, B, C], removing B records C, while removing C
                    // leaves m_nextSibling null.
                    i = XWandUtils.indexOf(rootLinks, m_child);
                    if (0 <= i && i < rootLinks.size() - 1) {
                        m_nextSibling = (RelationLink) rootLinks.get(i + 1);
                    }

                    // The flag is set only on a successful removal. Otherwise undo leaves the
                    // roots as they are.
                    if (XWandUtils.removeRootRelationLink(taxoSet, m_child)) {
                        m_linkRemoved = true;
                    }
                }
            } else {
                if (null != m_linkInfo) {
                    // The owning XLink's entry is dropped only if the parent really held this link
                    // information.
                    if (m_parent.removeLinkInformation(m_child, m_linkInfo)) {
                        // Remove the link information.
                        m_linkInfo.getArc().getOwnerXLinkDecl().removeLinkInformation(m_linkInfo);
                    }
                }

                // Is any link information left between the parent and the child?
                LinkInformationList infoList = m_parent.getLinkInformationList(m_child);
                // If another arc still joins parent and child, only the link information is
                // removed and m_linkRemoved stays false.
                if (infoList.size() == 0) {
                    // Delete the child node.
                    LinkList childLinks = m_parent.getChildren();
                    if (childLinks.contains(m_child)) {
                        // Backup the insertion destination because it should be seized of the child to be removed.
                        int i;
                        i = XWandUtils.indexOf(childLinks, m_child);
                        // This works like the root case: with children [X, Y], removing X records
                        // Y as the place to reinsert.
                        if (0 <= i && i + 1 < childLinks.size()) {
                            m_nextSibling = (RelationLink) childLinks.get(i + 1);
                        }

                        if (m_parent.removeChild(m_child)) {
                            m_linkRemoved = true;

                            // Since at this point there is no parent node, let it set to root. However, if the root node exists, do nothing.
                            if (m_child.getParents().size() == 0 && m_child.getChildren().size() > 0) {
                                if (!rootLinks.contains(m_child)) {
                                    XWandUtils.addRootRelationLink(taxoSet, m_child);
                                    m_model.setRootAddedByRemove(true);
                                }
                            }
                        }
                    }
                }
            }
    }

    /** Undoes the execution by this command. */
    public void undo() throws CommandExecutionException {
        // Obtain the root node list.
        TaxonomySet taxoSet = XWandUtils.getTaxonomySet(m_child);
        LinkList rootLinks = XWandUtils.getRootRelationLinks(taxoSet, m_child.getLinkType());

            if (m_parent == null) {
                // Undo the remove of the root node.
                if (m_linkRemoved) {
                    // The root goes back in front of the sibling recorded by execute.
                    XWandUtils.insertRootRelationLink(taxoSet, m_child, m_nextSibling);
                }
            } else {
                if (m_linkRemoved) {
                    LinkList childLinks = m_parent.getChildren();
                    // The contains check keeps the child from being inserted twice under the
                    // parent.
                    if (!childLinks.contains(m_child)) {
                        // Restore the insertion destination of the remove by execute.
                        m_parent.insertChild(m_child, m_nextSibling);

                        // Remove it from the root if it was added to the root by execute.
                        if (m_model.isRootAddedByRemove()) {
                            // The root entry is removed only when execute created it by promotion.
                            if (rootLinks.contains(m_child)) {
                                XWandUtils.removeRootRelationLink(taxoSet, m_child);
                            }
                        }
                    }
                }
                // Link information is restored even when the child was never detached. The
                // contains checks make repeated restores harmless.
                if (null != m_linkInfo) {
                    // Restore XLink information.
                    XLinkDecl xLink = m_linkInfo.getArc().getOwnerXLinkDecl();
                    XBRLDocument owner = xLink.getOwnerDocument();
                    if (!owner.getXLinkDecls().contains(xLink)) {
                        owner.addXLinkDecl(xLink);
                    }
                    if (!xLink.getLinkInformationList().contains(m_linkInfo)) {
                        xLink.addLinkInformation(m_linkInfo);
                    }

                    if (!m_parent.getLinkInformationList(m_child).contains(m_linkInfo)) {
                        m_parent.addLinkInformation(m_child, m_linkInfo);
                    }
                }
            }
    }

    /** Returns model. */
    public Model getModel() {
        return m_model;
    }

    /** Returns description of this command. */
    public String getDescription() {
        return MessageCreator.createMessage("taxeditor.command.removeRelLink");
    }

    /** Returns the event type when an execution of this command is notified. */
    public ModelEventType getExecuteEventType() {
        return RelationLinkModificationModel.RELATION_LINK_REMOVED;
    }

    /** Returns the event type when undoing the execution of this command is notified. */
    public ModelEventType getUndoEventType() {
        return RelationLinkModificationModel.RELATION_LINK_ADDED;
    }
}
