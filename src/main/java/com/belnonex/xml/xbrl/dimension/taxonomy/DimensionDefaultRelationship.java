package com.belnonex.xml.xbrl.dimension.taxonomy;

import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

/**
 * A dimension-default relationship from an explicit dimension to its default member.
 */
public interface DimensionDefaultRelationship {

    /**
     * @return the source dimension
     */
    public ExplicitDimensionItem getExplicitDimensionItem();

    /**
     * @return element declaration of the default member
     */
    public ElementDecl getDefaultDomainMemberDecl();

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
