/*
 * Compares a has-hypercube relationship from a first taxonomy with its counterpart in a second
 * one. On top of the inherited comparison it checks four attributes: context element type, target
 * role, relationship type and the closed flag. Each check reads both sides through the typed
 * getters, which cast the inherited first and second objects, and stores its answer in a nullable
 * Boolean so the work is done once. The constructor runs all four checks right after the parent
 * constructor, and isModified ORs super.isModified() with the four cached flags.
 */
package com.belnonex.xml.xbrl.diff.dimension.taxonomy.impl;

import com.belnonex.xml.xbrl.diff.common.DiffInfo;
import com.belnonex.xml.xbrl.diff.common.DiffOption;
import com.belnonex.xml.xbrl.diff.common.impl.InnerInformation;
import com.belnonex.xml.xbrl.diff.dimension.taxonomy.DimensionalTaxonomyDiffInfo;
import com.belnonex.xml.xbrl.diff.dimension.taxonomy.HasHypercubeRelationshipDiffInfo;
import com.belnonex.xml.xbrl.diff.dimension.taxonomy.HasHypercubeRelationshipEx;
import com.belnonex.xml.xbrl.diff.util.DiffUtils;
import com.belnonex.xml.xbrl.diff.util.DimensionDiffUtils;

public class HasHypercubeRelationshipDiffInfoImpl
    extends DimensionRelationshipDiffInfoImpl implements HasHypercubeRelationshipDiffInfo {

    // Cached comparison results, computed lazily.
    private Boolean cachedModified;
    /**
     * Each of these flags is null until its check first runs and is only assigned while still
     * null, so once set it keeps that value for the life of the instance.
     */
    private Boolean cachedContextElementTypeModified;
    private Boolean cachedTargetRoleModified;
    private Boolean cachedTypeModified;
    private Boolean cachedClosedModified;

    /**
     * Constructor.
     */
    public HasHypercubeRelationshipDiffInfoImpl(
        DimensionalTaxonomyDiffInfo root,
        DiffInfo parent,
        HasHypercubeRelationshipEx relationship,
        HasHypercubeRelationshipEx otherRelationship,
        InnerInformation inInfo,
        DiffOption option) {

        // Every check below reads inherited state (getFirstObject, getSecondObject, m_option,
        // m_inInfo), so it can only be triggered once the parent constructor has returned.
        super(root, parent, relationship, otherRelationship, inInfo, option);
        // Compute and cache the individual results up front.
        isContextElementTypeModified();
        isTargetRoleModified();
        isTypeModified();
        isClosedModified();
    }

    /**
     * @see com.belnonex.xml.xbrl.diff.dimension.taxonomy.HasHypercubeRelationshipDiffInfo#getFirstHasHypercubeRelationship()
     */
    public HasHypercubeRelationshipEx getFirstHasHypercubeRelationship() {
        return (HasHypercubeRelationshipEx) getFirstObject();
    }

    /**
     * @see com.belnonex.xml.xbrl.diff.dimension.taxonomy.HasHypercubeRelationshipDiffInfo#getSecondHasHypercubeRelationship()
     */
    public HasHypercubeRelationshipEx getSecondHasHypercubeRelationship() {
        return (HasHypercubeRelationshipEx) getSecondObject();
    }

    /**
     * @see com.belnonex.xml.xbrl.diff.dimension.taxonomy.impl.DimensionRelationshipDiffInfoImpl#isModified()
     */
    protected boolean isModified() {
        if (cachedModified == null) {
            // The || chain stops at the first true result, but the constructor has already cached
            // the four specific flags, so stopping early skips only cached lookups. Example:
            // closed true on one side and false on the other makes isClosedModified true, so
            // isModified is true even when super.isModified() returns false.
            cachedModified = super.isModified() || isContextElementTypeModified() || isTargetRoleModified() || isTypeModified() || isClosedModified();            
        }
        return cachedModified.booleanValue();
    }

    /**
     * @see com.belnonex.xml.xbrl.diff.dimension.taxonomy.HasHypercubeRelationshipDiffInfo#isContextElementTypeModified()
     */
    public boolean isContextElementTypeModified() {
        if (cachedContextElementTypeModified == null) {
            HasHypercubeRelationshipEx relationship = getFirstHasHypercubeRelationship();
            HasHypercubeRelationshipEx otherRelationship = getSecondHasHypercubeRelationship();
            // When isTargetClass rejects the pair, the attribute is reported unchanged without
            // being compared, so a false here does not prove the two values match.
            if (isTargetClass(relationship, otherRelationship)) {
                // The s_equals result is negated, so the cached flag is true exactly when the two
                // context element types differ.
                cachedContextElementTypeModified = Boolean.valueOf(!DimensionDiffUtils.s_equals(relationship.getContextElementType(), otherRelationship.getContextElementType()));
            }
            else {
                cachedContextElementTypeModified = Boolean.FALSE;
            }
        }
        return cachedContextElementTypeModified.booleanValue();
    }

    /**
     * @see com.belnonex.xml.xbrl.diff.dimension.taxonomy.HasHypercubeRelationshipDiffInfo#isTargetRoleModified()
     */
    public boolean isTargetRoleModified() {
        if (cachedTargetRoleModified == null) {
            HasHypercubeRelationshipEx relationship = getFirstHasHypercubeRelationship();
            HasHypercubeRelationshipEx otherRelationship = getSecondHasHypercubeRelationship();
            // Target roles are compared only when the option enables target-role processing; with
            // it off this flag is cached as false and never makes isModified true.
            if (m_option.isProcTargetRoleEnabled() && isTargetClass(relationship, otherRelationship)) {
                String role = relationship.getTargetRole();
                String otherRole = otherRelationship.getTargetRole();
                // Map the first target role to its counterpart in the second taxonomy before comparing.
                String xLinkRole = m_inInfo.getXLinkRoleMap().getSecondURI(role);
                // Example: if the role map sends the first role R1 to R2 and the second
                // relationship's target role is R2, the values match and the flag is false,
                // whereas comparing R1 directly with R2 would report a change.
                cachedTargetRoleModified = Boolean.valueOf(!DiffUtils.equals(xLinkRole, otherRole));              
            }
            else {
                cachedTargetRoleModified = Boolean.FALSE;
            }
        }
        return cachedTargetRoleModified.booleanValue();
    }

    /**
     * @see com.belnonex.xml.xbrl.diff.dimension.taxonomy.HasHypercubeRelationshipDiffInfo#isTypeModified()
     */
    public boolean isTypeModified() {
        if (cachedTypeModified == null) {
            HasHypercubeRelationshipEx relationship = getFirstHasHypercubeRelationship();
            HasHypercubeRelationshipEx otherRelationship = getSecondHasHypercubeRelationship();
            if (isTargetClass(relationship, otherRelationship)) {
                cachedTypeModified = Boolean.valueOf(!DimensionDiffUtils.s_equals(relationship.getType(), otherRelationship.getType()));
            }
            else {
                cachedTypeModified = Boolean.FALSE;
            }
        }
        return cachedTypeModified.booleanValue();
    }

    /**
     * @see com.belnonex.xml.xbrl.diff.dimension.taxonomy.HasHypercubeRelationshipDiffInfo#isClosedModified()
     */
    public boolean isClosedModified() {
        if (cachedClosedModified == null) {
            HasHypercubeRelationshipEx relationship = getFirstHasHypercubeRelationship();
            HasHypercubeRelationshipEx otherRelationship = getSecondHasHypercubeRelationship();
            if (isTargetClass(relationship, otherRelationship)) {
                // isClosed returns a primitive boolean on both sides, so a plain != is enough; for
                // example, closed true against closed false caches TRUE.
                cachedClosedModified = Boolean.valueOf(relationship.isClosed() != otherRelationship.isClosed());
            }
            else {
                cachedClosedModified = Boolean.FALSE;
            }
        }
        return cachedClosedModified.booleanValue();
    }
}
