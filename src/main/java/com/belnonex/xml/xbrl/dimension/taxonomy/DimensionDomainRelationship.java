package com.belnonex.xml.xbrl.dimension.taxonomy;

import com.belnonex.xml.xbrl.xwand.common.UserAttrList;

/**
 * A dimension-domain relationship from an explicit dimension to a domain.
 */
public interface DimensionDomainRelationship {

    /**
     * @return the source dimension
     */
    public ExplicitDimensionItem getExplicitDimensionItem();

    /**
     * @return the target domain
     */
    public DomainMember getDomainMember();

    /**
     * @return false when the xbrldt:usable attribute of the arc is false
     */
    public boolean isUsable();

    /**
     * @return the arcrole of the arc
     */
    public String getArcrole();

    /**
     * @return the xbrldt:targetRole of the arc, or null
     */
    public String getTargetRole();

    /**
     * @return the attributes of the arc
     */
    public UserAttrList getUserAttrList();
}
