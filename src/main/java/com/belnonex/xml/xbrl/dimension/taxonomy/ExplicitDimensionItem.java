package com.belnonex.xml.xbrl.dimension.taxonomy;

import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

/**
 * An explicit dimension with its domains.
 */
public interface ExplicitDimensionItem extends DimensionItem, XLinkRoleHolder {

    /**
     * @return the dimension-domain relationships of the dimension
     */
    public DimensionDomainRelationshipList getDimensionDomainRelationships();

    /**
     * @return the dimension-default relationship, or null
     */
    public DimensionDefaultRelationship getDimensionDefaultRelationship();

    /**
     * @return element declaration of the default member, or null
     */
    public ElementDecl getDefaultDomainMemberDecl();
}
