/*
 * Removes one link information entry between an anchor and a resource in a label or reference
 * link, and drops the resource from that anchor once no entry is left; undo restores both. Execute
 * detaches the entry from the link and from its XLink declaration before counting what remains, so
 * the resource stays while other entries still bind it. Undo runs in the opposite order, re-adding
 * the resource first and then the declaration and the entry. Description and event types are
 * picked by link type.
 */
package com.belnonex.xml.xbrl.taxeditor2.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.taxeditor2.model.LabelLinkModificationModel;
import com.belnonex.xml.xbrl.taxeditor2.model.LinkModificationModel;
import com.belnonex.xml.xbrl.taxeditor2.model.ReferenceLinkModificationModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.Link;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.Resource;
import com.belnonex.xml.xbrl.xwand.common.ResourceLink;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;

/**
 * RemoveResource command class.
 */
public class ResourceRemoveCommand extends ResourceEditCommandBase {
    static {
        // Registers the message bundle when the class loads so getDescription can resolve its
        // keys.
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
    }

    /** Constructor. */
    public ResourceRemoveCommand(Object source, ResourceLink link, Anchor anchor,
                                 Resource resource, LinkInformation linkInfo) {
        super(source, link, anchor, resource, linkInfo);
    }

    /** Executes this command. */
    public void execute() throws CommandExecutionException {
        // With a null m_linkInfo nothing is detached, and the resource is removed only if it
        // already had no entries.
        if (null != m_linkInfo) {
            m_link.removeLinkInformation(m_anchor, m_resource, m_linkInfo);
            m_linkInfo.getArc().getOwnerXLinkDecl().removeLinkInformation(m_linkInfo);
        }

        // For example, a resource bound by two entries keeps one after the removal above and
        // stays, while one with a single entry drops to zero and is removed.
        LinkInformationList infoList = m_link.getLinkInformationList(m_anchor, m_resource);
        if (infoList.size() == 0) {
            m_link.removeResource(m_anchor, m_resource);
        }
    }

    /** Undoes the execution by this command. */
    public void undo() throws CommandExecutionException {
        // The check keeps undo from adding the resource twice when execute left it in place
        // because other entries remained.
        if (!m_link.getResources(m_anchor).contains(m_resource)) {
            m_link.addResource(m_anchor, m_resource);
        }

        if (null != m_linkInfo) {
            XLinkDecl xLink = m_linkInfo.getArc().getOwnerXLinkDecl();
            XBRLDocument owner = xLink.getOwnerDocument();
            // The XLink declaration may have left its document's list, so it is put back there
            // before the entry is put back on it.
            if (!owner.getXLinkDecls().contains(xLink)) {
                owner.addXLinkDecl(xLink);
            }

            if (!xLink.getLinkInformationList().contains(m_linkInfo)) {
                xLink.addLinkInformation(m_linkInfo);
            }
            m_link.addLinkInformation(m_anchor, m_resource, m_linkInfo);
        }
    }

    /** Returns the description of this command. */
    public String getDescription() {
        // Any other link type gets an empty description.
        if (m_link.getLinkType() == Link.LINK_TYPE_LABEL) {
            return MessageCreator.createMessage("taxeditor.command.removeLabel");
        } else if (m_link.getLinkType() == Link.LINK_TYPE_REFERENCE) {
            return MessageCreator.createMessage("taxeditor.command.removeReference");
        }
        return "";
    }

    /** Returns the type of the event when the execute has completed. */
    public ModelEventType getExecuteEventType() {
        // Other link types fall back to the generic removed and added events.
        if (m_link.getLinkType() == Link.LINK_TYPE_LABEL) {
            return LabelLinkModificationModel.LABEL_LINK_REMOVED;
        } else if (m_link.getLinkType() == Link.LINK_TYPE_REFERENCE) {
            return ReferenceLinkModificationModel.REFERENCE_LINK_REMOVED;
        }
        return LinkModificationModel.LINK_REMOVED;
    }

    /** Returns the type of the event when undoing execute. */
    public ModelEventType getUndoEventType() {
        if (m_link.getLinkType() == Link.LINK_TYPE_LABEL) {
            return LabelLinkModificationModel.LABEL_LINK_ADDED;
        } else if (m_link.getLinkType() == Link.LINK_TYPE_REFERENCE) {
            return ReferenceLinkModificationModel.REFERENCE_LINK_ADDED;
        }
        return LinkModificationModel.LINK_ADDED;
    }
}
