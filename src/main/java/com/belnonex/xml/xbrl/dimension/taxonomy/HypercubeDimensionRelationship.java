package com.belnonex.xml.xbrl.dimension.taxonomy;

import com.belnonex.xml.xbrl.xwand.common.UserAttrList;

/**
 * A hypercube-dimension relationship.
 */
public interface HypercubeDimensionRelationship {

    /**
     * @return the source hypercube
     */
    public Hypercube getHypercube();

    /**
     * @return the target dimension
     */
    public DimensionItem getDimensionItem();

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
