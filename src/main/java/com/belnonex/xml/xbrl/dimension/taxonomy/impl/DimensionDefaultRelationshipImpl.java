/*
 * Stores one dimension-default arc as the explicit dimension it starts from, the element
 * declaration of its default member and the arc attributes. The arcrole is a constant, and the
 * target role is read from those attributes on each call.
 */
package com.belnonex.xml.xbrl.dimension.taxonomy.impl;

import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionDefaultRelationship;
import com.belnonex.xml.xbrl.dimension.taxonomy.ExplicitDimensionItem;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.io.Serializable;

/**
 * A dimension-default relationship.
 */
public class DimensionDefaultRelationshipImpl implements DimensionDefaultRelationship, Serializable {

    private ExplicitDimensionItem explicitDimensionItem;

    private ElementDecl defaultDomainMemberDecl;

    /** Attributes of the arc. */
    private UserAttrList userAttrs;

    public DimensionDefaultRelationshipImpl(ExplicitDimensionItem explicitDimensionItem,
            ElementDecl defaultDomainMemberDecl, UserAttrList userAttrs) {
        this.explicitDimensionItem = explicitDimensionItem;
        this.defaultDomainMemberDecl = defaultDomainMemberDecl;
        this.userAttrs = userAttrs;
    }

    public ExplicitDimensionItem getExplicitDimensionItem() {
        return explicitDimensionItem;
    }

    public ElementDecl getDefaultDomainMemberDecl() {
        return defaultDomainMemberDecl;
    }

    public String getArcrole() {
        // Every instance returns the same string, whatever the arc's own arcrole attribute held.
        return "http://xbrl.org/int/dim/arcrole/dimension-default";
    }

    public String getTargetRole() {
        // A null attribute list gives a null target role rather than an error; otherwise the
        // attribute targetRole in the xbrldt namespace is looked up, with no caching.
        return userAttrs != null ? userAttrs.getValue("http://xbrl.org/2005/xbrldt", "targetRole") : null;
    }

    public UserAttrList getUserAttrList() {
        return userAttrs;
    }
}
