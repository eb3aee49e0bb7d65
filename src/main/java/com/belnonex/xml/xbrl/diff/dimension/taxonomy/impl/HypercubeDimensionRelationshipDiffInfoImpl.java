/*
 * Compares a hypercube-dimension relationship from a first taxonomy with its counterpart in a
 * second one. On top of the inherited comparison it adds three checks: target role, dimension item
 * type and the typed dimension's domain element declaration. The constructor runs the three checks
 * once the parent constructor has returned, and each check caches its answer in a nullable
 * Boolean. isModified ORs super.isModified() with those flags. The domain check first asks the
 * root diff info whether the two declarations correspond, then either compares their content types
 * or falls back to a general equivalence test.
 */
package com.belnonex.xml.xbrl.diff.dimension.taxonomy.impl;

import com.belnonex.xml.xbrl.diff.common.DiffInfo;
import com.belnonex.xml.xbrl.diff.common.DiffOption;
import com.belnonex.xml.xbrl.diff.common.impl.InnerInformation;
import com.belnonex.xml.xbrl.diff.dimension.common.DimensionRootDiffInfo;
import com.belnonex.xml.xbrl.diff.dimension.taxonomy.DimensionalTaxonomyDiffInfo;
import com.belnonex.xml.xbrl.diff.dimension.taxonomy.HypercubeDimensionRelationshipDiffInfo;
import com.belnonex.xml.xbrl.diff.dimension.taxonomy.HypercubeDimensionRelationshipEx;
import com.belnonex.xml.xbrl.diff.util.DiffUtils;
import com.belnonex.xml.xbrl.diff.util.DimensionDiffUtils;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

public class HypercubeDimensionRelationshipDiffInfoImpl
    extends DimensionRelationshipDiffInfoImpl implements HypercubeDimensionRelationshipDiffInfo {

    // Cached comparison results, computed lazily.
    private Boolean cachedModified;
    /**
     * Each of these flags is null until its check first runs and is only assigned while still
     * null, so the computed answer stays fixed afterwards.
     */
    private Boolean cachedTargetRoleModified;
    private Boolean cachedTypeModified;
    private Boolean cachedDomainElementDeclModified;

    /**
     * Constructor.
     */
    public HypercubeDimensionRelationshipDiffInfoImpl(
        DimensionalTaxonomyDiffInfo root,
        DiffInfo parent,
        HypercubeDimensionRelationshipEx relationship,
        HypercubeDimensionRelationshipEx otherRelationship,
        InnerInformation inInfo,
        DiffOption option) {

        super(root, parent, relationship, otherRelationship, inInfo, option);
        // Compute and cache the individual results up front.
        isTargetRoleModified();
        isTypeModified();
        isDomainElementDeclModified();
    }

    /**
     * @see com.belnonex.xml.xbrl.diff.dimension.taxonomy.HypercubeDimensionRelationshipDiffInfo#getFirstHypercubeDimensionRelationship()
     */
    public HypercubeDimensionRelationshipEx getFirstHypercubeDimensionRelationship() {
        return (HypercubeDimensionRelationshipEx) getFirstObject();
    }

    /**
     * @see com.belnonex.xml.xbrl.diff.dimension.taxonomy.HypercubeDimensionRelationshipDiffInfo#getSecondHypercubeDimensionRelationship()
     */
    public HypercubeDimensionRelationshipEx getSecondHypercubeDimensionRelationship() {
        return (HypercubeDimensionRelationshipEx) getSecondObject();
    }

    /**
     * @see com.belnonex.xml.xbrl.diff.dimension.taxonomy.impl.DimensionRelationshipDiffInfoImpl#isModified()
     */
    protected boolean isModified() {
        if (cachedModified == null) {
            // Short-circuits on the first true result. Example: if the dimension item types
            // differ, isTypeModified is true and so is the whole result, whatever the parent
            // reports.
            cachedModified = super.isModified() || isTargetRoleModified() || isTypeModified() || isDomainElementDeclModified();
            
        }
        return cachedModified.booleanValue();
    }
    
    /**
     * @see com.belnonex.xml.xbrl.diff.dimension.taxonomy.HypercubeDimensionRelationshipDiffInfo#isTargetRoleModified()
     */
    public boolean isTargetRoleModified() {
        if (cachedTargetRoleModified == null) {
            HypercubeDimensionRelationshipEx relationship = getFirstHypercubeDimensionRelationship();
            HypercubeDimensionRelationshipEx otherRelationship = getSecondHypercubeDimensionRelationship();            
             // With target-role processing disabled in the options, or when isTargetClass rejects
             // the pair, the flag is cached as false without any comparison.
             if (m_option.isProcTargetRoleEnabled() && isTargetClass(relationship, otherRelationship)) {
                String role = relationship.getTargetRole();
                String otherRole = otherRelationship.getTargetRole();
                // Map the first target role to its counterpart in the second taxonomy before comparing.
                String xLinkRole = m_inInfo.getXLinkRoleMap().getSecondURI(role);
                // Example: if the map sends the first role R1 to R2 and the second target role is
                // R2, the flag is false; comparing R1 with R2 unmapped would have reported a
                // change.
                cachedTargetRoleModified = Boolean.valueOf(!DiffUtils.equals(xLinkRole, otherRole));                
            }
            else {
                cachedTargetRoleModified = Boolean.FALSE;
            }
        }
        return cachedTargetRoleModified.booleanValue();
    }    
    
    /**
     * @see com.belnonex.xml.xbrl.diff.dimension.taxonomy.HypercubeDimensionRelationshipDiffInfo#isTypeModified()
     */
    public boolean isTypeModified() {
        if (cachedTypeModified == null) {
            HypercubeDimensionRelationshipEx relationship = getFirstHypercubeDimensionRelationship();
            HypercubeDimensionRelationshipEx otherRelationship = getSecondHypercubeDimensionRelationship(); 
            if (isTargetClass(relationship, otherRelationship)) {
                // getType on each side reads the type of that relationship's dimension item, and
                // the negated s_equals makes the flag true only when the two types differ.
                cachedTypeModified = Boolean.valueOf(!DimensionDiffUtils.s_equals(relationship.getType(), otherRelationship.getType()));
            }
            else {
                cachedTypeModified = Boolean.FALSE;
            }
        }
        return cachedTypeModified.booleanValue();
    }    
    
    /**
     * @see com.belnonex.xml.xbrl.diff.dimension.taxonomy.HypercubeDimensionRelationshipDiffInfo#isDomainElementDeclModified()
     */
    public boolean isDomainElementDeclModified() {
        if (cachedDomainElementDeclModified == null) {
            HypercubeDimensionRelationshipEx relationship = getFirstHypercubeDimensionRelationship();
            HypercubeDimensionRelationshipEx otherRelationship = getSecondHypercubeDimensionRelationship();
            if (isTargetClass(relationship, otherRelationship)) {
                ElementDecl domainElement = relationship.getDomainElementDecl();
                ElementDecl otherDomainElement = otherRelationship.getDomainElementDecl();
                DimensionRootDiffInfo rootDiffInfo = getDimensionRootDiffInfo();
                // The content-type path is taken only when both declarations exist and the root
                // diff info treats them as equivalent. A null on either side, such as a non-typed
                // dimension whose wrapper returns null, goes to the general test below, as do two
                // declarations the root does not match.
                if (domainElement != null && otherDomainElement != null && rootDiffInfo.isEquivalent(domainElement, otherDomainElement)) {
                    // Declarations already matched by the root can still differ in content type,
                    // so that is the only thing compared on this path.
                    cachedDomainElementDeclModified = isDomainContentTypeModified(domainElement, otherDomainElement);
                }
                else {
                    // Negated, so the flag is true when DiffUtils.isEquivalent, given the current
                    // inner information and options, does not consider the two declarations
                    // equivalent.
                    cachedDomainElementDeclModified = Boolean.valueOf(!DiffUtils.isEquivalent(domainElement, otherDomainElement, m_inInfo, m_option));
                }
            }
            else {
                cachedDomainElementDeclModified = Boolean.FALSE;
            }
        }
        return cachedDomainElementDeclModified.booleanValue();
    }    
    
    private boolean isDomainContentTypeModified(ElementDecl e1, ElementDecl e2) {
        // Passes the root diff info to DiffUtils together with both declarations, which are
        // already known to be non-null here.
        return DiffUtils.isContentTypeModified(getDimensionRootDiffInfo(), e1, e2);
    }
}
