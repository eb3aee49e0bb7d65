/*
 * Shared state and model setup for commands that edit a resource attached to an anchor in a label
 * or reference link. The constructor stores the link, anchor, resource and link information for
 * subclasses to act on, and builds the matching modification model that getModel returns. The role
 * given to that model is read from the XLink declaration that owns the link information's arc.
 */
package com.belnonex.xml.xbrl.taxeditor2.command;

import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.taxeditor2.model.LabelLinkModificationModel;
import com.belnonex.xml.xbrl.taxeditor2.model.LinkModificationModel;
import com.belnonex.xml.xbrl.taxeditor2.model.ReferenceLinkModificationModel;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.Link;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.Resource;
import com.belnonex.xml.xbrl.xwand.common.ResourceLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Label;
import com.belnonex.xml.xbrl.xwand.taxonomy.LabelLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.Reference;
import com.belnonex.xml.xbrl.xwand.taxonomy.ReferenceLink;

/**
 * Abstract class to edit the resource for: LabelLink, ReferenceLink commands.
 */
public abstract class ResourceEditCommandBase implements Command {
    /** Source object. */
    protected Object source;
    /** Resource link. */
    protected ResourceLink m_link;
    /** Anchor. */
    protected Anchor m_anchor;
    /** Label, Reference. */
    protected Resource m_resource;
    /** Link information. */
    protected LinkInformation m_linkInfo;
    /** Link model. */
    protected LinkModificationModel m_model;

    /** Constructor. */
    public ResourceEditCommandBase(Object source, ResourceLink link, Anchor anchor,
                                   Resource resource, LinkInformation linkInfo) {
        this.source = source;
        this.m_link = link;
        this.m_anchor = anchor;
        this.m_resource = resource;
        this.m_linkInfo = linkInfo;

        // Determine the link model (4: label link, 5: reference link).
        String role = null;
        // A null linkInfo is allowed and leaves the role null.
        if (null != linkInfo) {
            role = linkInfo.getArc().getOwnerXLinkDecl().getRole();
        }
        // The link must be non-null here. The anchor and resource are cast to the label or
        // reference types, so a mismatched pair fails with ClassCastException, and for any other
        // link type no branch matches and m_model stays null.
        if (link.getLinkType() == Link.LINK_TYPE_LABEL) {
            m_model = new LabelLinkModificationModel(
                            (LabelLink) link, role, (ElementDecl) anchor, (Label) resource);
        } else if (link.getLinkType() == Link.LINK_TYPE_REFERENCE) {
            m_model = new ReferenceLinkModificationModel(
                            (ReferenceLink) link, role, (ElementDecl) anchor, (Reference) resource);
        }
    }

    /** Returns model. */
    public Model getModel() {
        // Returns the model built in the constructor, or null when the link type was neither label
        // nor reference.
        return m_model;
    }

    /** Returns the source. */
    public Object getSource() {
        return source;
    }
}
