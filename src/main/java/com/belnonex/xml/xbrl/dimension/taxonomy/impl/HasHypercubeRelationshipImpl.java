/*
 * Holds one arc from a primary item to a hypercube, with every field set by the constructor and no
 * setter. The arcrole is not stored but derived from the type, and the target role is read from
 * the arc's attributes on each call, so neither can drift from the stored values.
 */
package com.belnonex.xml.xbrl.dimension.taxonomy.impl;

import com.belnonex.xml.xbrl.dimension.taxonomy.ContextElementType;
import com.belnonex.xml.xbrl.dimension.taxonomy.HasHypercubeRelationship;
import com.belnonex.xml.xbrl.dimension.taxonomy.HasHypercubeRelationshipType;
import com.belnonex.xml.xbrl.dimension.taxonomy.Hypercube;
import com.belnonex.xml.xbrl.dimension.taxonomy.PrimaryItem;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;

import java.io.Serializable;

/**
 * An all or notAll relationship from a primary item to a hypercube.
 */
public class HasHypercubeRelationshipImpl implements HasHypercubeRelationship, Serializable {

    private PrimaryItem primaryItem;

    private Hypercube hypercube;

    private HasHypercubeRelationshipType type;

    private ContextElementType contextElement;

    private boolean closed;

    private boolean furtherDimensions;

    /** Attributes of the arc. */
    private UserAttrList userAttrs;

    /**
     * The attribute list is kept by reference, not copied, and may be null.
     */
    public HasHypercubeRelationshipImpl(PrimaryItem primaryItem, Hypercube hypercube,
            HasHypercubeRelationshipType type, ContextElementType contextElement,
            boolean closed, boolean furtherDimensions, UserAttrList userAttrs) {
        this.primaryItem = primaryItem;
        this.hypercube = hypercube;
        this.type = type;
        this.contextElement = contextElement;
        this.closed = closed;
        this.furtherDimensions = furtherDimensions;
        this.userAttrs = userAttrs;
    }

    public PrimaryItem getPrimaryItem() {
        return primaryItem;
    }

    public Hypercube getHypercube() {
        return hypercube;
    }

    public HasHypercubeRelationshipType getType() {
        return type;
    }

    public ContextElementType getContextElement() {
        return contextElement;
    }

    public boolean isClosed() {
        return closed;
    }

    /**
     * Any type other than ALL, including a null type, yields the notAll arcrole.
     */
    public String getArcrole() {
        return type == HasHypercubeRelationshipType.ALL
            ? "http://xbrl.org/int/dim/arcrole/all"
            : "http://xbrl.org/int/dim/arcrole/notAll";
    }

    /**
     * Looks up targetRole in the xbrldt namespace; null when the arc had no attribute list,
     * otherwise whatever getValue returns for that name.
     */
    public String getTargetRole() {
        return userAttrs != null ? userAttrs.getValue("http://xbrl.org/2005/xbrldt", "targetRole") : null;
    }

    public UserAttrList getUserAttrList() {
        return userAttrs;
    }
}
