package com.belnonex.xml.xbrl.dimension.taxonomy.impl;

import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionDefaultRelationship;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionDomainRelationshipList;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItemType;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionalTaxonomy;
import com.belnonex.xml.xbrl.dimension.taxonomy.ExplicitDimensionItem;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.io.Serializable;

/**
 * Explicit dimension item. This class corresponds to the
 * "xbrldt:dimensionItem" substitution group element or explicit dimension.
 * 
 */
public class ExplicitDimensionItemImpl extends AbstractDimensionItem implements ExplicitDimensionItem, Serializable {

    /** List which explicit dimension item have and it can access it. */
    private DimensionDomainRelationshipListImpl domainMemberRefs;

    /** Default DomainMember reference. */
    private ElementDecl defaultMemberDecl;

    /** Relationship defining the default. */
    private DimensionDefaultRelationship defaultRel;

    /** Explicit dimension item XLinkRole. */
    private String xlinkRole;

    /**
     * ExplicitDimensionItemImpl constructor.
     * @param dms DimensionalTaxonomy
     * @param priItem ElementDecl of the dimension item
     * @param xrole Document XLinkRole
     */
    public ExplicitDimensionItemImpl(DimensionalTaxonomy dms, ElementDecl priItem, String xrole) {
        // Starts with an empty relationship list and no default; initialize supplies them later.
        // The taxonomy argument is not kept.
        super(priItem);
        xlinkRole = xrole;
        domainMemberRefs = new DimensionDomainRelationshipListImpl();
        defaultRel = null;
        defaultMemberDecl = null;
    }

    /**
     * ExplicitDimensionItemImpl constructor.
     * @param dms DimensionalTaxonomy
     * @param priItem ElementDecl of the dimension item
     * @param xrole Document XLinkRole
     * @param memberRefs List which ExplicitDimensionItem have and it can
     *        access.
     * @param defaultDecl Default DomainMember reference.
     * @param defaultRelation relationship defining the default.
     */
    public ExplicitDimensionItemImpl(DimensionalTaxonomy dms, ElementDecl priItem, String xrole, DimensionDomainRelationshipListImpl memberRefs, ElementDecl defaultDecl, DimensionDefaultRelationship defaultRelation) {
        super(priItem);
        // Rejected because hashCode and equals dereference the relationship list.
        if (memberRefs == null) {
            throw new IllegalArgumentException("DomainMemberRefList null");
        }
        xlinkRole = xrole;
        domainMemberRefs = memberRefs;
        defaultMemberDecl = defaultDecl;
        defaultRel = defaultRelation;
    }

    /**
     * Get DimensionDomainRelationshipList which ExplicitDimensionItemImpl have.
     * @return DomainMemberRefListImpl
     */
    public DimensionDomainRelationshipList getDimensionDomainRelationships() {
        return domainMemberRefs;
    }

    /**
     * Get dimension type.
     * @return EXPLICIT
     */
    public DimensionItemType getType() {
        return DimensionItemType.EXPLICIT;
    }

    /**
     * Get XLink:role.
     * @return XLinkRole(document)
     */
    public String getXLinkRole() {
        return xlinkRole;
    }

    /**
     * Get DefaultRelathionship.
     * @return DimensionDefaultRelationship
     */
    public DimensionDefaultRelationship getDimensionDefaultRelationship() {
        return defaultRel;
    }

    /**
     * Calculate hashcode.
     * @return hashcode
     */
    public int hashCode() {
        // Uses the same fields as equals. The default member declaration is left out of both, so
        // items that differ only in it are equal. Keep the two methods in step.
        int hash = super.hashCode();
        hash += defaultRel != null ? defaultRel.hashCode() : 0;
        hash += getXLinkRole() != null ? getXLinkRole().hashCode() : 0;
        hash += domainMemberRefs.hashCode();
        return hash;
    }

    /**
     * Is dimension item same one.
     * @param obj DimensionItem
     * @return true if match
     */
    public boolean equals(Object obj) {
        if (!(obj instanceof ExplicitDimensionItemImpl)) return false;
        ExplicitDimensionItemImpl edi = (ExplicitDimensionItemImpl) obj;
        if (!super.equals(edi))
            return false;
        // A null default relationship or role equals only another null.
        if (defaultRel == null && edi.getDimensionDefaultRelationship() != null)
            return false;
        if (defaultRel != null && !defaultRel.equals(edi.getDimensionDefaultRelationship()))
            return false;
        if (getXLinkRole() == null && edi.getXLinkRole() != null)
            return false;
        if (getXLinkRole() != null && !getXLinkRole().equals(edi.getXLinkRole()))
            return false;
        return domainMemberRefs.equals(edi.getDimensionDomainRelationships());
    }

    /**
     * Initialize.
     * @param domainMemberRefs
     * @param defaultMemberDecl
     * @param defaultRel
     */
    public void initialize(DimensionDomainRelationshipListImpl domainMemberRefs, ElementDecl defaultMemberDecl, DimensionDefaultRelationship defaultRel) {
        // Replaces two of the fields that equals and hashCode use. Changing them while the item
        // sits in a hash-based collection leaves it filed under its old hash.
        this.domainMemberRefs = domainMemberRefs;
        this.defaultMemberDecl = defaultMemberDecl;
        this.defaultRel = defaultRel;
    }

    /**
     * Get default Domain ElementDecl.
     * @return ElementDecl of default
     */
    public ElementDecl getDefaultDomainMemberDecl() {
        return defaultMemberDecl;
    }

}
