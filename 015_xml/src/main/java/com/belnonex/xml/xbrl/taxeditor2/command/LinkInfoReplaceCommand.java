package com.belnonex.xml.xbrl.taxeditor2.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.taxeditor2.model.LinkInformationModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.util.LinkbaseUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.Resource;
import com.belnonex.xml.xbrl.xwand.common.ResourceAnchor;
import com.belnonex.xml.xbrl.xwand.common.ResourceLink;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * A command that replaces a LinkInformation. It is undoable.
 */
public class LinkInfoReplaceCommand extends LinkInfoEditCommandBase {

    /** LinkInformation that follows the LinkInformation to be removed. Should be restored before m_linkInfoOld when undone. */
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

    /**
     * Anchors that execute replaced, kept so undo can put them back. Each stays null when its
     * anchor was not the old locator's definition locator.
     */
    private ResourceAnchor savedSrcAnchor;
    private ResourceAnchor savedDestAnchor;

    /** Map of namespace URIs to prefixes for which this command added a namespace prefix
     * to the target document */
    private Map namespacePrefixes = new HashMap();

    static {
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
    }

    /**
     * Create a new LinkInfoReplaceCommand, replacing an arc of a relationLink or
     * targetRelationLink of another relation
     * @param owner the object responsible for this command's existence
     * @param linkInfoModel the new LinkInformation
     * @param relationLink the relation for which the arc of targetRelationLink is
     *            replaced with linkInfo
     * @param targetRelationLink the relation for which the arc isreplaced with linkInfo
     */
    public LinkInfoReplaceCommand(Object owner, LinkInformationModel linkInfoModel,
                                  RelationLink relationLink, RelationLink targetRelationLink) {
        // Relation case: resourceLink, anchor and resource stay null, so the RelationLink branch
        // is taken throughout.
        super(owner, linkInfoModel);
        this.relationLink = relationLink;
        this.targetRelationLink = targetRelationLink;
    }

    /**
     * Resource case: relationLink and targetRelationLink stay null. Execute then skips both
     * resource anchor swaps, and undo has no anchors to restore.
     */
    public LinkInfoReplaceCommand(Object owner, LinkInformationModel linkInfoModel,
                                  ResourceLink resourceLink, Anchor anchor,
                                  Resource resource) {
        super(owner, linkInfoModel);
        this.resourceLink = resourceLink;
        this.anchor = anchor;
        this.resource = resource;
    }

    public void execute() throws CommandExecutionException {
        try {
            // first remove the old link information

            if (relationLink != null) {
                LinkInformationList list = relationLink.getLinkInformationList(targetRelationLink);
                // Record the entry after the old one before removing it. For index 0 of a
                // two-entry list, nextLinkInfo is the entry at index 1. Index 1 (the last) or -1
                // (not found) gives null.
                int index = XWandUtils.indexOf(list, m_linkInfoOld);
                if (index >= 0 && index < list.size() - 1) {
                    nextLinkInfo = list.get(index + 1);
                } else {
                    nextLinkInfo = null;
                }
                relationLink.removeLinkInformation(targetRelationLink, m_linkInfoOld);
            } else {
                LinkInformationList list = resourceLink.getLinkInformationList(anchor, resource);
                int index = XWandUtils.indexOf(list, m_linkInfoOld);
                if (index >= 0 && index < list.size() - 1) {
                    nextLinkInfo = list.get(index + 1);
                } else {
                    nextLinkInfo = null;
                }
                resourceLink.removeLinkInformation(anchor, resource, m_linkInfoOld);
            }
            m_linkInfoOld.getArc().getOwnerXLinkDecl().removeLinkInformation(m_linkInfoOld);
        } catch (RuntimeException e) {
            throw new CommandExecutionException(this, e);
        }

        // The old link information is already gone when this block runs. A failure here is
        // reported separately from a failure during removal.
        try {
            // now add the new link information
            // ensure unique IDs are used, and add new labels if needed
            fixId(m_linkInfo.getSrcLocator(), null);
            // The destination is fixed after the source and receives the source's resulting ID, so
            // the source must be settled first.
            fixId(m_linkInfo.getDestLocator(), m_linkInfo.getSrcLocator().getId());
            fixLabel(m_linkInfo);

            // The declaration is added to its document, and the link information to the
            // declaration, only when not already present; undo applies the same guard.
            XLinkDecl xlinkDecl = m_linkInfo.getArc().getOwnerXLinkDecl();
            XBRLDocument document = xlinkDecl.getOwnerDocument();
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
        } catch (RuntimeException e) {
            throw new CommandExecutionException(this, e);
        }

        // source resource anchor
        if (relationLink != null) {
            // A ResourceAnchor is swapped only when its definition locator is the old source
            // locator by identity, not by equality. The new anchor is built on the new source
            // locator and keeps the old anchor's resource.
            if (relationLink.getAnchor() instanceof ResourceAnchor) {
                ResourceAnchor srcAnchor = (ResourceAnchor) relationLink.getAnchor();
                if (srcAnchor.getDefinitionLocator() == m_linkInfoOld.getSrcLocator()) {
                    savedSrcAnchor = srcAnchor;
                    // ensure there is an anchor definition locator in place
                    copyNamespacePrefixes();
                    ResourceAnchor newAnchor = m_linkInfo.getOwnerXLinkDecl().getOwnerDocument().
                        createResourceAnchor(m_linkInfo.getSrcLocator());
                    newAnchor.setResource(savedSrcAnchor.getResource());
                    relationLink.setAnchor(newAnchor);
                    
                    // update to standard form
                    LinkbaseUtils.updateUserLocatorName(m_linkInfo.getSrcLocator(), newAnchor);
                }
            }
        }

        // destination resource anchor
        if (targetRelationLink != null) {
            // The same swap for the target relation, compared against the old destination locator.
            if (targetRelationLink.getAnchor() instanceof ResourceAnchor) {
                ResourceAnchor srcAnchor = (ResourceAnchor) targetRelationLink.getAnchor();
                if (srcAnchor.getDefinitionLocator() == m_linkInfoOld.getDestLocator()) {
                    savedDestAnchor = srcAnchor;
                    // ensure there is an anchor definition locator in place
                    copyNamespacePrefixes();
                    ResourceAnchor newAnchor = m_linkInfo.getOwnerXLinkDecl().getOwnerDocument().
                        createResourceAnchor(m_linkInfo.getDestLocator());
                    newAnchor.setResource(savedDestAnchor.getResource());
                    targetRelationLink.setAnchor(newAnchor);

                    // update to standard form
                    LinkbaseUtils.updateUserLocatorName(m_linkInfo.getDestLocator(), newAnchor);
                }
            }
        }

    }

    /**
     * Copy namespace prefixes from the old resource document to the
     * new resource document. This is done to ensure that there is an anchor type for
     * any <c>definitionLocator</c> attributes for an anchor can be created if
     * the resource anchor was the definition locator for the relationLink prior
     * to replacement.
     * Record the prefixes and associated namespace URIs added so that they can be
     * removed when this command is undone.
     */
    private void copyNamespacePrefixes() {
        XBRLDocument oldDoc = m_linkInfoOld.getOwnerDocument();
        XBRLDocument newDoc = m_linkInfo.getOwnerDocument();
        for (Enumeration en = oldDoc.getNamespaceURIs(); en.hasMoreElements(); ) {
            String namespaceURI = (String) en.nextElement();
            // Only URIs the new document has no prefix for are copied and recorded, so undo never
            // removes prefixes the new document already had. A second call in the same execute
            // finds the copied prefixes present and records nothing new.
            if (newDoc.getNamespacePrefix(namespaceURI) == null) {
                String prefix = oldDoc.getNamespacePrefix(namespaceURI);
                newDoc.putNamespacePrefix(namespaceURI, prefix);
                namespacePrefixes.put(namespaceURI, prefix);
            }
        }
    }

    /**
     * Reverses execute in order: remove the new link information, restore the old one, put back
     * the saved anchors, then drop the copied prefixes.
     */
    public void undo() throws CommandExecutionException {
        try {
            if (relationLink != null) {
                relationLink.removeLinkInformation(targetRelationLink, m_linkInfo);
            } else {
                resourceLink.removeLinkInformation(anchor, resource, m_linkInfo);
            }
            m_linkInfo.getArc().getOwnerXLinkDecl().removeLinkInformation(m_linkInfo);
        } catch (RuntimeException e) {
            throw new CommandExecutionException(this, e);
        }

        try {
            XLinkDecl xlinkDecl = m_linkInfoOld.getArc().getOwnerXLinkDecl();
            XBRLDocument document = xlinkDecl.getOwnerDocument();
            if (!document.getXLinkDecls().contains(xlinkDecl)) {
                document.addXLinkDecl(xlinkDecl);
            }
            if (!xlinkDecl.getLinkInformationList().contains(m_linkInfoOld)) {
                xlinkDecl.addLinkInformation(m_linkInfoOld);
            }

            // restore the old LinkInformation
            if (relationLink != null) {
                LinkInformation[] following = nextLinkInfo == null ? new LinkInformation[0]
                    : entriesFromNext(relationLink.getLinkInformationList(targetRelationLink));
                for (int i = 0; i < following.length; i++) {
                    relationLink.removeLinkInformation(targetRelationLink, following[i]);
                }
                relationLink.addLinkInformation(targetRelationLink, m_linkInfoOld);
                for (int i = 0; i < following.length; i++) {
                    relationLink.addLinkInformation(targetRelationLink, following[i]);
                }
            } else {
                LinkInformation[] following = nextLinkInfo == null ? new LinkInformation[0]
                    : entriesFromNext(resourceLink.getLinkInformationList(anchor, resource));
                for (int i = 0; i < following.length; i++) {
                    resourceLink.removeLinkInformation(anchor, resource, following[i]);
                }
                resourceLink.addLinkInformation(anchor, resource, m_linkInfoOld);
                for (int i = 0; i < following.length; i++) {
                    resourceLink.addLinkInformation(anchor, resource, following[i]);
                }
            }
        } catch (RuntimeException e) {
            throw new CommandExecutionException(this, e);
        }

        // if anchors were used as definition locators previously, restore to those values
        if (savedSrcAnchor != null) {
            // savedSrcAnchor is set only on the RelationLink path, so relationLink is non-null
            // here. Likewise, targetRelationLink is non-null whenever savedDestAnchor is set.
            relationLink.setAnchor(savedSrcAnchor);
        }
        if (savedDestAnchor != null) {
            targetRelationLink.setAnchor(savedDestAnchor);
        }

        // in case namespace prefixes were added, now remove them
        if (namespacePrefixes.size() > 0) {
            // Prefixes are removed from the new link information's document, the same document
            // they were copied into.
            XBRLDocument newDoc = m_linkInfo.getOwnerDocument();
            for (Iterator it = namespacePrefixes.keySet().iterator(); it.hasNext(); ) {
                String namespaceURI = (String) it.next();
                newDoc.removeNamespacePrefix(namespaceURI);
            }
        }
    }

    /**
     * Returns the entries of the list from nextLinkInfo to the end, or none if it is not found.
     */
    private LinkInformation[] entriesFromNext(LinkInformationList list) {
        int start = XWandUtils.indexOf(list, nextLinkInfo);
        LinkInformation[] entries = new LinkInformation[start < 0 ? 0 : list.size() - start];
        for (int i = 0; i < entries.length; i++) {
            entries[i] = list.get(start + i);
        }
        return entries;
    }

    public String getDescription() {
        return MessageCreator.createMessage("taxeditor.command.replaceLinkinfo"); //$NON-NLS-1$
    }

    public ModelEventType getExecuteEventType() {
        return LinkInformationModel.LINK_INFORMATION_REPLACED;
    }

    public ModelEventType getUndoEventType() {
        return LinkInformationModel.LINK_INFORMATION_REPLACED_UNDO;
    }
}
