/*
 * Presentation relationship link built on TaxonomyRelationLinkImpl. The hooks here give that class
 * the owner set's root presentation links, a way to create new presentation links, and a way to
 * remove root ones. setElementDecl makes an element declaration the link's anchor.
 */
package com.belnonex.xml.xbrl.xwand.taxonomy.impl;

import com.belnonex.xml.xbrl.xwand.common.Link;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.PresentationLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

/**
 * PresentationRelationLinkイメージのクラスです。
 */
public final class PresentationLinkImpl extends TaxonomyRelationLinkImpl implements PresentationLink
{

/*****************************************************************************
 * Constructors
 *****************************************************************************/

    private static final long serialVersionUID = 2693275165069309215L;

    public PresentationLinkImpl (TaxonomySet taxonomySet)
    {
        super (taxonomySet);
    }

/*****************************************************************************
 * Methods(PresentationLink)
 *****************************************************************************/

    public void setElementDecl(ElementDecl elem)
    {
        // The declaration is stored through the parent's setAnchor; this class keeps no separate
        // field for it.
        super.setAnchor(elem);
    }

/*****************************************************************************
 * Other Methods
 *****************************************************************************/

    protected LinkList getRootRelationLinks()
    {
        return getOwnerTaxonomySet().getRootPresentationLinks();
    }

    protected RelationLink createRelationLink()
    {
        return getOwnerTaxonomySet().createPresentationLink();
    }

    protected boolean removeRootRelationLink(RelationLink link)
    {
        // Only presentation links may be passed in; any other RelationLink makes this cast throw
        // ClassCastException.
        return getOwnerTaxonomySet().removeRootPresentationLink((PresentationLink)link);
    }

    public short getLinkType()
    {
        // Marks this link as a presentation link among the link types.
        return Link.LINK_TYPE_PRESENTATION;
    }
}
