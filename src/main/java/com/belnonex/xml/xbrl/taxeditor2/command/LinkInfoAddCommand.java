/*
 * Adds a link information (an arc with its source and destination locators) to its XLink
 * declaration and attaches it either to a parent relation link for a child or to a resource link
 * for an anchor and resource. Undo detaches it again. The constructors choose one of the two
 * forms, and execute tests m_parent before m_resLink. Before attaching, execute makes locator ids
 * and labels unique. It also adds the declaration to its document and to its link list only when
 * they are missing, so a repeated execute does not add duplicates. In share mode the first execute
 * may first swap in a link information fitted to the anchor.
 */
package com.belnonex.xml.xbrl.taxeditor2.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.taxeditor2.model.LinkInformationModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.util.LinkbaseUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.Resource;
import com.belnonex.xml.xbrl.xwand.common.ResourceLink;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;

public class LinkInfoAddCommand extends LinkInfoEditCommandBase {

    private LinkInformation m_nextSibling;
    private RelationLink m_parent;
    private RelationLink m_child;
    private ResourceLink m_resLink;
    private Anchor m_anchor;
    private Resource m_resource;
    /**
     * Cleared at the end of the first shared execute, so the anchor-based replacement runs only
     * once per command.
     */
    private boolean m_shareLinkInfo;
    
    static {
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
    };

    public LinkInfoAddCommand(Object src,
                              LinkInformationModel m, LinkInformationModel sibling,
                              RelationLink parent, RelationLink child) {
        // Delegates with shareLinkInfo false, so the link information from the model is used as
        // is.
        this(src, m, sibling, parent, child, false);
    }    

    public LinkInfoAddCommand(Object src,
                              LinkInformationModel m, LinkInformationModel sibling,
                              RelationLink parent, RelationLink child,
                              boolean shareLinkInfo) {
        super(src, m);

        // sibling must be non-null, because its link information is read here.
        m_nextSibling = sibling.getLinkInformation();

        m_parent = parent;
        m_child = child;
        m_shareLinkInfo = shareLinkInfo;
    }

    public LinkInfoAddCommand(Object src,
                              LinkInformationModel m, LinkInformationModel sibling,
                              ResourceLink resLink, Anchor anchor, Resource resource) {
        // Delegates with shareLinkInfo false, so the link information from the model is used as
        // is.
        this(src, m, sibling, resLink, anchor, resource, false);
    }
    
    public LinkInfoAddCommand(Object src,
                              LinkInformationModel m, LinkInformationModel sibling,
                              ResourceLink resLink, Anchor anchor, Resource resource,
                              boolean shareLinkInfo) {
        super(src, m);

        m_nextSibling = sibling.getLinkInformation();

        m_resLink = resLink;
        m_anchor = anchor;
        m_resource = resource;
        m_shareLinkInfo = shareLinkInfo;
    }

    public void execute() throws CommandExecutionException {

        try {
            // Only done on the first execution; later redo reuses the changed link information
            if(m_shareLinkInfo) {
                // The anchor is the parent's anchor in the relation form or the given anchor in
                // the resource form; if neither is available, the link information stays
                // unchanged.
                Anchor anchor = null;
                if (m_parent != null) {
                    anchor = m_parent.getAnchor();
                } else if (m_resLink != null) {
                    anchor = m_anchor;
                }
  
                if (anchor != null) {
                    m_linkInfo = LinkbaseUtils.changeLinkInformation(m_linkInfo, anchor);
                    // changeLinkInformation may return a different object, and in that case the
                    // model is rebuilt so that getModel and the dispatched events refer to the
                    // link information that is actually added.
                    if (model.getLinkInformation() != m_linkInfo) {
                        model = model != null ?
                            new LinkInformationModel(model.getLinkModel(), m_linkInfo, m_linkInfoOld) : null;
                    }
                }
                m_shareLinkInfo = false;
            }

            // Example: if both locators have the id "loc", the source id stays "loc" when the
            // document does not use it yet, and the destination id becomes "loc_2" because it may
            // not equal the source id just settled.
            fixId(m_linkInfo.getSrcLocator(), null);
            fixId(m_linkInfo.getDestLocator(), m_linkInfo.getSrcLocator().getId());

            // Labels are made unique against the other link information entries in the same XLink
            // declaration, before this one is added to that list.
            fixLabel(m_linkInfo);

            XLinkDecl xlinkDecl = m_linkInfo.getArc().getOwnerXLinkDecl();
            XBRLDocument doc = xlinkDecl.getOwnerDocument();
            // These contains checks keep a redo from adding the declaration to the document twice,
            // or the link information to the declaration twice.
            if(doc.getXLinkDecls().contains(xlinkDecl) == false) {
            doc.addXLinkDecl(xlinkDecl);
            }
            if(xlinkDecl.getLinkInformationList().contains(m_linkInfo) == false) {
            xlinkDecl.addLinkInformation(m_linkInfo);
            }

            // When both m_parent and m_resLink are null, the link information is registered with
            // the declaration but attached to no link.
            if (m_parent != null) {
                m_parent.addLinkInformation(m_child, m_linkInfo);
            } else if (m_resLink != null) {
                m_resLink.addLinkInformation(m_anchor, m_resource,m_linkInfo);
            }

            // Gives a resource anchor of the parent or child its definition locator if it has none
            // yet.
            updateDefinitionLocator(m_parent, m_linkInfo.getSrcLocator());
            updateDefinitionLocator(m_child, m_linkInfo.getDestLocator());

        } catch (RuntimeException e) {
            throw new CommandExecutionException(this, e);
        }
    }

    /**
     * Detaches the entry from the same link form that execute used and removes it from its
     * declaration; the renamed ids and labels, and the declaration's place in its document, stay
     * as execute left them.
     */
    public void undo() throws CommandExecutionException {
        try {
            if (m_parent != null) {
                m_parent.removeLinkInformation(m_child, m_linkInfo);
            } else if (m_resLink != null) {
                m_resLink.removeLinkInformation(m_anchor, m_resource,m_linkInfo);
            }
            XLinkDecl xlinkDecl = m_linkInfo.getArc().getOwnerXLinkDecl();
            xlinkDecl.removeLinkInformation(m_linkInfo);
        } catch (RuntimeException e) {
            throw new CommandExecutionException(this, e);
        }
    }
    
    public String getDescription() {
        return MessageCreator.createMessage("taxeditor.command.addLinkinfo");
    }
    
    public ModelEventType getExecuteEventType() {
        return LinkInformationModel.LINK_INFORMATION_ADDED;
    }
    
    public ModelEventType getUndoEventType() {
        return LinkInformationModel.LINK_INFORMATION_REMOVED;
    }
    
}
