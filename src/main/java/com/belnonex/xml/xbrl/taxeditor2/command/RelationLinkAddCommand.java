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
 * Command class for adding a relationship down under a specified parent.
 * When the parent is not specified, adds it as a top level
 * This command does not perform a check for link validity.
 */

public class RelationLinkAddCommand extends RelationLinkEditCommandBase {
    static {
        // This runs once at class load and registers the bundle that getDescription's message key
        // is looked up in.
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
    }

    /** Model for this command. */
    protected RelationLinkModificationModel m_model;
    /** The following sibling. Insertion destination. */
    private RelationLink m_nextSibling;
    /** Whether this command added actually the link. */
    private boolean m_added = false;

    /**
     * Constructor.
     * @param source Source object.
     * @param parent Parent. If null, add it as a top level.
     * @param child Child to be added.
     * @param nextSibling The following sibling. Insertion destination.
     * @param linkInfo Link information.
     */
    public RelationLinkAddCommand(Object source, RelationLink parent, RelationLink child, RelationLink nextSibling,
                                  LinkInformation linkInfo) {
        super(source, parent, child, linkInfo);
        this.m_nextSibling = nextSibling;
        String role = null;
        if (null != linkInfo) {
            // The role comes from the XLink that owns the arc. Without link information the model
            // is built with a null role.
            role = linkInfo.getArc().getOwnerXLinkDecl().getRole();
        }
        m_model = new RelationLinkModificationModel(null, null, role, parent, child);
    }

    /** Executes this command. */
    public void execute() throws CommandExecutionException {
        // A null parent means a root-level add. In this branch the link information is not used.
        if (m_parent == null) {
            // The case in which a root node is added.
            TaxonomySet taxoSet = XWandUtils.getTaxonomySet(m_child);
            LinkList rootLinks = XWandUtils.getRootRelationLinks(taxoSet, m_child.getLinkType());

            // m_added is set only when this command really inserted the link, so undo never
            // removes a root that existed beforehand.
            if (!rootLinks.contains(m_child)) {
                XWandUtils.addRootRelationLink(taxoSet, m_child);
                m_added = true;
            }
        } else {
            // Add the child under the parent.
            if (!m_parent.getChildren().contains(m_child)) {
                m_parent.insertChild(m_child, m_nextSibling);
                m_added = true;
            }

            // Link information is attached even when the child was already under the parent, so a
            // further arc can join an existing pair.
            if (null != m_linkInfo) {
                // Add the link information.
                XLinkDecl xLink = m_linkInfo.getArc().getOwnerXLinkDecl();
                XBRLDocument owner = xLink.getOwnerDocument();
                // The contains checks keep a redo after undo from registering the XLink or its
                // link information twice.
                if (!owner.getXLinkDecls().contains(xLink)) {
                    owner.addXLinkDecl(xLink);
                }
                if (!xLink.getLinkInformationList().contains(m_linkInfo)) {
                    xLink.addLinkInformation(m_linkInfo);
                }

                m_parent.addLinkInformation(m_child, m_linkInfo);
            }
        }
    }

    /** Undoes the execution by this command. */
    public void undo() throws CommandExecutionException {
        if (m_parent == null) {
            // The case in which a root node is addedd.
            TaxonomySet taxoSet = XWandUtils.getTaxonomySet(m_child);
            // Only a root this command inserted is removed.
            if (m_added) {
                XWandUtils.removeRootRelationLink(taxoSet, m_child);
            }
        } else {
            if (null != m_linkInfo) {
                // When link information is present, execute always attached it, so it is detached
                // here whatever m_added says.
                m_parent.removeLinkInformation(m_child, m_linkInfo);
                m_linkInfo.getArc().getOwnerXLinkDecl().removeLinkInformation(m_linkInfo);
            }

            if (m_added) {
                LinkInformationList infoList = m_parent.getLinkInformationList(m_child);
                // The child is detached only if no other link information still ties it to the
                // parent, for example an arc added earlier.
                if (infoList.size() == 0) {
                    m_parent.removeChild(m_child);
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
        return MessageCreator.createMessage("taxeditor.command.addRelLink");
    }

    /** Returns the event type when an execution of this command is notified. */
    public ModelEventType getExecuteEventType()  {
        return RelationLinkModificationModel.RELATION_LINK_ADDED;
    }

    /** Returns the event type when undoing the execution of this command is notified. */
    public ModelEventType getUndoEventType() {
        return RelationLinkModificationModel.RELATION_LINK_REMOVED;
    }
}
