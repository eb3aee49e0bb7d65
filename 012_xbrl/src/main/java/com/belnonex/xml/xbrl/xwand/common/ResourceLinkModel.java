package com.belnonex.xml.xbrl.xwand.common;

/**
 *  ResourceLinkModel enables to refer object of ResourceLink linked with Anchor and Resource.
 *
 */
public interface ResourceLinkModel extends LinkModel {

    /**
     * Returns ResourceLink linked with Anchor and Resource.
     *
     * @return ResourceLink linked with Anchor and Resource.
     */
    public ResourceLink getResourceLink();

    /**
     * Returns Anchor linked to ResourceLink.
     *
     * @return Anchor.
     */
    public Anchor getAnchor();

    /**
     * Returns Resource linked to ResourceLink.
     *
     * @return Resource.
     */
    public Resource getResource();

    /**
     * Returns other info of ResourceLink.
     *
     * @return LinkInformation.
     */
    public LinkInformation getResourceLinkInformation();

}
