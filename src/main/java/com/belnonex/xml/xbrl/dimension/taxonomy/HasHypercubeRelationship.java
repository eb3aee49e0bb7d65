package com.belnonex.xml.xbrl.dimension.taxonomy;

import com.belnonex.xml.xbrl.xwand.common.UserAttrList;

/**
 * An all or notAll relationship from a primary item to a hypercube.
 */
public interface HasHypercubeRelationship {

    /**
     * @return the source primary item
     */
    public PrimaryItem getPrimaryItem();

    /**
     * @return the target hypercube
     */
    public Hypercube getHypercube();

    /**
     * @return ALL or NOT_ALL
     */
    public HasHypercubeRelationshipType getType();

    /**
     * @return the xbrldt:contextElement of the arc
     */
    public ContextElementType getContextElement();

    /**
     * @return the xbrldt:closed of the arc
     */
    public boolean isClosed();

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
