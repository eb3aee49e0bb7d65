package com.belnonex.xml.xbrl.dimension.taxonomy.impl;

import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionalTaxonomy;
import com.belnonex.xml.xbrl.dimension.taxonomy.DomainMember;
import com.belnonex.xml.xbrl.dimension.taxonomy.DomainMemberList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.io.Serializable;

/**
 * A node of a domain-member network, built on the relation link of its element.
 * A root has no arc: its arc attributes are null and it is usable.
 */
public class DomainMemberImpl implements DomainMember, Serializable {

    /** Relation link of the member element. */
    private RelationLink relationLink;

    /** XLink role of the extended link the member was found in. */
    private String xlinkRole;

    /** xbrldt:usable of the arc to this member. */
    private boolean usable;

    /** Attributes of the arc to this member, null for a root. */
    private UserAttrList userAttrs;

    private DomainMember parent;

    private DomainMemberListImpl children;

    /**
     * Root domain member.
     */
    public DomainMemberImpl(DimensionalTaxonomy dimensionalTaxonomy, RelationLink relationLink, String xlinkRole) {
        this(dimensionalTaxonomy, relationLink, xlinkRole, true, null);
    }

    /**
     * @param dimensionalTaxonomy the model being built (not kept)
     * @param relationLink relation link of the member element
     * @param xlinkRole role of the extended link
     * @param usable xbrldt:usable of the arc to this member
     * @param userAttrs attributes of the arc to this member, null for a root
     */
    public DomainMemberImpl(DimensionalTaxonomy dimensionalTaxonomy, RelationLink relationLink, String xlinkRole,
            boolean usable, UserAttrList userAttrs) {
        this.relationLink = relationLink;
        this.xlinkRole = xlinkRole;
        this.usable = usable;
        this.userAttrs = userAttrs;
        this.children = new DomainMemberListImpl(5);
    }

    public ElementDecl getElementDecl() {
        return (ElementDecl) relationLink.getAnchor();
    }

    public RelationLink getRelationLink() {
        return relationLink;
    }

    public String getXLinkRole() {
        return xlinkRole;
    }

    public DomainMember getParent() {
        return parent;
    }

    public DomainMemberList getChildren() {
        return children;
    }

    /**
     * Appends a child and makes this member its parent.
     */
    public void addChildInternal(DomainMemberImpl child) {
        child.parent = this;
        children.add(child);
    }

    public boolean isUsable() {
        return usable;
    }

    public String getArcrole() {
        return userAttrs != null ? "http://xbrl.org/int/dim/arcrole/domain-member" : null;
    }

    public String getTargetRole() {
        return userAttrs != null ? userAttrs.getValue("http://xbrl.org/2005/xbrldt", "targetRole") : null;
    }

    public UserAttrList getUserAttrList() {
        return userAttrs;
    }

    public String toString() {
        return String.valueOf(getElementDecl());
    }
}
