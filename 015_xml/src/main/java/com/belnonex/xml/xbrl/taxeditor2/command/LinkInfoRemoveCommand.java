/*
 * Removes one LinkInformation from the list of either a RelationLink (keyed by its target
 * RelationLink) or a ResourceLink (keyed by anchor and resource), and from the XLinkDecl that owns
 * its arc, with undo support. The constructor used decides the mode: every method takes the
 * relation branch when relationLink is non-null, otherwise the resource branch. execute records
 * the entry that followed the removed one, and undo relies on it. So undo must only run after
 * execute: undo adds the declaration and entry back, then restoreOrder puts the entry back before
 * its old neighbour.
 */
package com.belnonex.xml.xbrl.taxeditor2.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.taxeditor2.model.LinkInformationModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.Resource;
import com.belnonex.xml.xbrl.xwand.common.ResourceLink;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;

/**
 * Command for removing a LinkInformation
 */
public class LinkInfoRemoveCommand extends LinkInfoEditCommandBase {
    /** LinkInformation that follows the LinkInformation to be removed. Should be restored before m_linkInfo when undone. */
    private LinkInformation nextLinkInfo;

    /** Owner RelationLink, or null if owned by ResourceLink */
    private RelationLink relationLink;
    /** Destination RelationLink, or null if owner by ResourceLink. */
    private RelationLink targetRelationLink;

    /** Owner ResourceLink, or null if owned by RelationLink */
    private ResourceLink resourceLink;
    /** Anchor for ResourceLink, or null if owned by RelationLink. */
    private Anchor anchor;
    /** Resource for ResourceLink, or null if owned by RelationLink. */
    private Resource resource;

    static {
        // Registers the editor's resource bundle once per class load, so the message key used in
        // getDescription can be resolved.
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
    }

    /**
     * Relation mode: resourceLink, anchor and resource stay null, so execute, undo and
     * restoreOrder take their relationLink branches.
     */
    public LinkInfoRemoveCommand(Object owner, LinkInformationModel linkInfoModel, RelationLink relationLink, RelationLink targetRelationLink) {
        super(owner, linkInfoModel);
        this.relationLink = relationLink;
        this.targetRelationLink = targetRelationLink;
    }

    /**
     * Resource mode: relationLink and targetRelationLink stay null, which sends every method down
     * its resourceLink branch.
     */
    public LinkInfoRemoveCommand(Object owner, LinkInformationModel linkInfoModel, ResourceLink resourceLink,
                                 Anchor anchor, Resource resource) {
        super(owner, linkInfoModel);
        this.resourceLink = resourceLink;
        this.anchor = anchor;
        this.resource = resource;
    }

    public void execute() throws CommandExecutionException {
        try {
            if (relationLink != null) {
                LinkInformationList list = relationLink.getLinkInformationList(targetRelationLink);
                // Finds the entry's current position so its successor can be remembered before
                // removal.
                int index = XWandUtils.indexOf(list, m_linkInfo);
                // Only an entry with a successor records one. For list [A, B, C], removing B gives
                // index 1 < 2, so nextLinkInfo = C. Removing C gives index 2, which is not < 2, so
                // nextLinkInfo stays null. A missing entry (index -1) also gives null.
                if (index >= 0 && index < list.size() - 1) {
                    nextLinkInfo = list.get(index + 1);
                } else {
                    nextLinkInfo = null;
                }
                relationLink.removeLinkInformation(targetRelationLink, m_linkInfo);
            } else {
                LinkInformationList list = resourceLink.getLinkInformationList(anchor, resource);
                int index = XWandUtils.indexOf(list, m_linkInfo);
                if (index >= 0 && index < list.size() - 1) {
                    nextLinkInfo = list.get(index + 1);
                } else {
                    nextLinkInfo = null;
                }
                resourceLink.removeLinkInformation(anchor, resource, m_linkInfo);
            }
            // Also detaches the entry from its arc's XLinkDecl; undo puts it back there before it
            // re-links the entry.
            m_linkInfo.getArc().getOwnerXLinkDecl().removeLinkInformation(m_linkInfo);
        } catch (RuntimeException e) {
            // Any runtime failure from the model calls is reported as a CommandExecutionException
            // tied to this command.
            throw new CommandExecutionException(this, e);
        }
    }

    public void undo() throws CommandExecutionException {
        try {
            XLinkDecl xlinkDecl = m_linkInfo.getArc().getOwnerXLinkDecl();
            XBRLDocument document = xlinkDecl.getOwnerDocument();
            // The contains checks make undo add the declaration and the entry only if they are
            // absent, so neither is added twice.
            if (!document.getXLinkDecls().contains(xlinkDecl)) {
                document.addXLinkDecl(xlinkDecl);
            }
            if (!xlinkDecl.getLinkInformationList().contains(m_linkInfo)) {
                xlinkDecl.addLinkInformation(m_linkInfo);
            }

            if (relationLink != null) {
                relationLink.addLinkInformation(targetRelationLink, m_linkInfo);
            } else {
                resourceLink.addLinkInformation(anchor, resource, m_linkInfo);
            }
            // Must run after the add above, because restoreOrder expects m_linkInfo to be in the
            // list already. Example: [A, C] becomes [A, C, B] after the add. restoreOrder then
            // finds C at index 1 and moves only C, giving [A, B, C].
            restoreOrder();
            // in case the source and/or destination locators was the definition
            // locator for the relationLink, restore it to that
            updateDefinitionLocator(relationLink, m_linkInfo.getSrcLocator());
            updateDefinitionLocator(targetRelationLink, m_linkInfo.getDestLocator());
        } catch (RuntimeException e) {
            throw new CommandExecutionException(this, e);
        }
    }

    /**
     * Moves nextLinkInfo and the entries after it to the end of the list, so that m_linkInfo
     * stands before nextLinkInfo again.
     */
    private void restoreOrder() {
        if (nextLinkInfo == null) {
            return;
        }
        LinkInformationList list = relationLink != null
                ? relationLink.getLinkInformationList(targetRelationLink)
                : resourceLink.getLinkInformationList(anchor, resource);
        int index = XWandUtils.indexOf(list, nextLinkInfo);
        if (index < 0) {
            return;
        }
        // Sized for every entry from nextLinkInfo onward. count skips m_linkInfo, which now stands
        // in that tail, so fewer slots may be filled.
        LinkInformation[] moved = new LinkInformation[list.size() - index];
        int count = 0;
        for (int i = index; i < list.size(); i++) {
            if (list.get(i) != m_linkInfo) {
                moved[count++] = list.get(i);
            }
        }
        // Each tail entry is removed and added again in its original order; m_linkInfo is never
        // moved, so the moved entries end up after it.
        for (int i = 0; i < count; i++) {
            if (relationLink != null) {
                relationLink.removeLinkInformation(targetRelationLink, moved[i]);
                relationLink.addLinkInformation(targetRelationLink, moved[i]);
            } else {
                resourceLink.removeLinkInformation(anchor, resource, moved[i]);
                resourceLink.addLinkInformation(anchor, resource, moved[i]);
            }
        }
    }

    public String getDescription() {
        return MessageCreator.createMessage("taxeditor.command.removeLinkInfo"); //$NON-NLS-1$
    }

    /**
     * Execute reports a removal and undo reports an addition, mirroring the two operations.
     */
    public ModelEventType getExecuteEventType() {
        return LinkInformationModel.LINK_INFORMATION_REMOVED;
    }

    public ModelEventType getUndoEventType() {
        return LinkInformationModel.LINK_INFORMATION_ADDED;
    }
}
