/*
 * Stores one dimension-domain arc as its source explicit dimension, its target domain node, the
 * xbrldt:usable flag and the arc attributes. All of them are set in the constructor, and there are
 * no setters.
 */
package com.belnonex.xml.xbrl.dimension.taxonomy.impl;

import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionDomainRelationship;
import com.belnonex.xml.xbrl.dimension.taxonomy.DomainMember;
import com.belnonex.xml.xbrl.dimension.taxonomy.ExplicitDimensionItem;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;

import java.io.Serializable;

/**
 * A dimension-domain relationship.
 */
public class DimensionDomainRelationshipImpl implements DimensionDomainRelationship, Serializable {

    private ExplicitDimensionItem explicitDimensionItem;

    private DomainMember domainMember;

    /**
     * Taken as its own constructor argument rather than read from userAttrs, so isUsable never
     * consults the attribute list.
     */
    private boolean usable;

    /** Attributes of the arc. */
    private UserAttrList userAttrs;

    public DimensionDomainRelationshipImpl(ExplicitDimensionItem explicitDimensionItem, DomainMember domainMember,
            boolean usable, UserAttrList userAttrs) {
        this.explicitDimensionItem = explicitDimensionItem;
        this.domainMember = domainMember;
        this.usable = usable;
        this.userAttrs = userAttrs;
    }

    public ExplicitDimensionItem getExplicitDimensionItem() {
        return explicitDimensionItem;
    }

    public DomainMember getDomainMember() {
        return domainMember;
    }

    public boolean isUsable() {
        return usable;
    }

    public String getArcrole() {
        // Constant for every instance, regardless of the attributes held.
        return "http://xbrl.org/int/dim/arcrole/dimension-domain";
    }

    public String getTargetRole() {
        // A null userAttrs gives a null target role; otherwise the value is fetched from the
        // attribute list on every call.
        return userAttrs != null ? userAttrs.getValue("http://xbrl.org/2005/xbrldt", "targetRole") : null;
    }

    public UserAttrList getUserAttrList() {
        return userAttrs;
    }
}
