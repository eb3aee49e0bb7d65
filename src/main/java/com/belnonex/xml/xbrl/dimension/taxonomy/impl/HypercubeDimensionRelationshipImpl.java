/*
 * Holds one hypercube-dimension arc: the hypercube, the dimension it links to, the usable flag and
 * the arc's attributes, all set once by the constructor. The arcrole is a constant and the target
 * role is read from the attributes on each call.
 */
package com.belnonex.xml.xbrl.dimension.taxonomy.impl;

import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItem;
import com.belnonex.xml.xbrl.dimension.taxonomy.Hypercube;
import com.belnonex.xml.xbrl.dimension.taxonomy.HypercubeDimensionRelationship;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;

import java.io.Serializable;

/**
 * A hypercube-dimension relationship.
 */
public class HypercubeDimensionRelationshipImpl implements HypercubeDimensionRelationship, Serializable {

    private Hypercube hypercube;

    private DimensionItem dimensionItem;

    private boolean usable;

    /** Attributes of the arc. */
    private UserAttrList userAttrs;

    /**
     * The attribute list may be null, which getTargetRole tolerates.
     */
    public HypercubeDimensionRelationshipImpl(Hypercube hypercube, DimensionItem dimensionItem,
            boolean usable, UserAttrList userAttrs) {
        this.hypercube = hypercube;
        this.dimensionItem = dimensionItem;
        this.usable = usable;
        this.userAttrs = userAttrs;
    }

    public Hypercube getHypercube() {
        return hypercube;
    }

    public DimensionItem getDimensionItem() {
        return dimensionItem;
    }

    public boolean isUsable() {
        return usable;
    }

    public String getArcrole() {
        return "http://xbrl.org/int/dim/arcrole/hypercube-dimension";
    }

    /**
     * Null when there is no attribute list; otherwise the result of looking up targetRole in the
     * xbrldt namespace.
     */
    public String getTargetRole() {
        return userAttrs != null ? userAttrs.getValue("http://xbrl.org/2005/xbrldt", "targetRole") : null;
    }

    public UserAttrList getUserAttrList() {
        return userAttrs;
    }
}
