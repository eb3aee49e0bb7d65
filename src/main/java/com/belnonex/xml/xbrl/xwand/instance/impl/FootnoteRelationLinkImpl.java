/*
 * Footnote variant of InstanceRelationLinkImpl. Each hook for the root relation-link list is
 * routed to the footnote-specific method of the owner instance: reading the root footnote relation
 * links, creating a new footnote relation link, and removing one. setUserElement stores the user
 * element as the anchor through the superclass, and the link type is fixed to the footnote link
 * type.
 */
package com.belnonex.xml.xbrl.xwand.instance.impl;

import com.belnonex.xml.xbrl.xwand.common.Link;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.instance.FootnoteRelationLink;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;

/**
 * Implementation class for {@link FootnoteRelationLink}.
 */
public final class FootnoteRelationLinkImpl extends InstanceRelationLinkImpl implements FootnoteRelationLink {
    private static final long serialVersionUID = 1279969021293865988L;

    /**
     * constructor.
     * @param instance designated instance.
     */
    public FootnoteRelationLinkImpl(final Instance instance) {
        // The instance goes to the superclass, which supplies getOwnerInstance for the hooks
        // below.
        super(instance);
    }

    /**
     * {@inheritDoc}
     * @see FootnoteRelationLink#setUserElement(UserElement)
     */
    public void setUserElement(final UserElement user) {
        //call super as internal
        super.setAnchor(user);
    }

    /**
     * {@inheritDoc}
     * @see InstanceRelationLinkImpl#getRootRelationLinks()
     */
    protected LinkList getRootRelationLinks() {
        // Reads the owner instance's footnote list, not a general relation-link list, so footnote
        // links stay apart from other kinds.
        return getOwnerInstance().getRootFootnoteRelationLinks();
    }
    
    /**
     * {@inheritDoc}
     * @see InstanceRelationLinkImpl#createRelationLink()
     */
    protected RelationLink createRelationLink() {
        // New links come from the owner instance, so they are footnote relation links tied to that
        // instance.
        return getOwnerInstance().createFootnoteRelationLink();
    }
    
    /**
     * {@inheritDoc}
     * @see InstanceRelationLinkImpl#removeRootRelationLink(RelationLink)
     */
    protected boolean removeRootRelationLink(final RelationLink link) {
        // The cast requires a FootnoteRelationLink; any other RelationLink type throws
        // ClassCastException before reaching the instance.
        return getOwnerInstance().removeRootFootnoteRelationLink((FootnoteRelationLink) link);
    }

    /**
     * {@inheritDoc}
     * @see InstanceRelationLinkImpl#getLinkType()
     */
    public short getLinkType() {
        return Link.LINK_TYPE_FOOTNOTE;
    }
}
