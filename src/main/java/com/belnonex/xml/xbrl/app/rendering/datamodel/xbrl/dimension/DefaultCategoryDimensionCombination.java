/*
 * Holds a set of members for each dimension and tests a member map against all of those sets
 * together. With negated false the sets hold notAll members, and the map is rejected only when
 * every explicit dimension's member lies in its set; one member outside is enough to accept it.
 * With negated true the same scan expresses an all constraint: the map is accepted only when every
 * member lies inside its set. A dimension absent from the map counts as taking its default member,
 * so it matches only if that default was registered through addDimensionComponent or
 * setDimensionComponents.
 */
package com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.dimension;

import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionalTaxonomy;
import com.belnonex.xml.xbrl.dimension.util.DimensionalTaxonomyUtils;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class DefaultCategoryDimensionCombination
implements CategoryDimensionCombination
{
    private DimensionalTaxonomy dimensionalTaxonomy;
    /**
     * Key is the dimension ElementDecl and value is a Set of member ElementDecls; sets passed to
     * setDimensionComponents are stored as given.
     */
    private Map categoryDimensionSetMap;
    /**
     * Dimensions whose registered members include the dimension's default member; isAllowed
     * consults it when the member map lacks the dimension.
     */
    private Set dimensionWithDefaultMemberSet;
    /**
     * When false, isAllowed reports allowed on the first mismatch and disallowed when all match;
     * when true, both outcomes are inverted.
     */
    private boolean negated;
    public DefaultCategoryDimensionCombination(DimensionalTaxonomy dimensionalTaxonomy,
                                               boolean negated)
    {
        this.dimensionalTaxonomy = dimensionalTaxonomy;
        categoryDimensionSetMap = new HashMap(3);
        dimensionWithDefaultMemberSet = new HashSet();
        this.negated = negated;
    }
    public void addDimensionComponent(ElementDecl dimension, ElementDecl member)
    {
        // Identity comparison with the default member declared for this dimension; only a match
        // marks the dimension as having its default registered.
        if (member ==
            dimensionalTaxonomy.getDimensionItemSet().getDefaultDomainMemberDecl(dimension)) {
            dimensionWithDefaultMemberSet.add(dimension);
        }

        // Member sets are created lazily with a small initial capacity, and a repeated member
        // collapses in the set.
        Set subMap = (Set)categoryDimensionSetMap.get(dimension);
        if (subMap == null) {
            subMap = new HashSet(2);
            categoryDimensionSetMap.put(dimension, subMap);
        }
        subMap.add(member);
    }

    public boolean containsDimensionComponent(ElementDecl dimension, ElementDecl member)
    {
        Set subMap = (Set)categoryDimensionSetMap.get(dimension);
        if (subMap != null) {
            return subMap.contains(member);
        } else {
            return false;
        }
    }
    public Set getDimensionComponents(ElementDecl dimension)
    {
        // Returns null for an unregistered dimension and the live set otherwise.
        return (Set)categoryDimensionSetMap.get(dimension);
    }
    public void setDimensionComponents(ElementDecl dimension, Set members)
    {
        // Replaces any set already registered for the dimension, but never removes the dimension
        // from dimensionWithDefaultMemberSet, so a default recorded earlier stays in effect.
        categoryDimensionSetMap.put(dimension, members);
        //
        // このmembersにdefault memberが含まれていれば、dimensionWithDefaultMemberSetに記憶する
        //
        ElementDecl defaultMember = dimensionalTaxonomy.getDimensionItemSet().
            getDefaultDomainMemberDecl(dimension);
        // A dimension without a declared default is never marked, so a map lacking that dimension
        // counts as a mismatch in isAllowed.
        if (defaultMember != null && members.contains(defaultMember)) {
            dimensionWithDefaultMemberSet.add(dimension);
        }
    }


    /**
     * Example with negated false and {D1: {a, b}}: the map {D1: a} runs the loop to its end and
     * returns false (disallowed), while {D1: c} returns true at the first check. Non-explicit
     * dimensions are skipped, so when only those are registered the result is simply the value of
     * negated.
     */
    public boolean isAllowed(Map memberMap)
    {
        Iterator keys = categoryDimensionSetMap.keySet().iterator();
        while (keys.hasNext()) {
            ElementDecl dimension = (ElementDecl)keys.next();
            // explicitでないdimensionは無視
            if (DimensionalTaxonomyUtils.isExplicitDimensionItem(dimension) == false) {
                continue;
            }
            Set members = (Set)categoryDimensionSetMap.get(dimension);
            if (members != null) {
                ElementDecl member = (ElementDecl)memberMap.get(dimension);
                if (member == null) {
                    // dimensionがdefinition relationshipに含まれているにもかかわらず、
                    // key elementが見つからない場合、default memberを参照しているものとみなす
                    // したがってdefault memberが含まれていれば、dimensionそのものは
                    // allowedとみなす
                    if (dimensionWithDefaultMemberSet.contains(dimension) == false) {
                        // No default is registered for this dimension, so the missing member is a
                        // mismatch and ends the scan.
                        return (negated == true) ? false : true;
                    }
                } else if (members.contains(member) == false) {
                    // A member that is present but outside the set is a mismatch, and it decides
                    // the result without checking the remaining dimensions.
                    return (negated == true) ? false : true;
                }
            }
        }
        // Reached when every explicit dimension matched, or when no explicit dimension was
        // checked.
        return (negated == true) ? true : false;
    }

    private boolean intersects(Set set1, Set set2)
    {
        Iterator it = set2.iterator();
        while (it.hasNext()) {
            Object obj = it.next();
            if (set1.contains(obj) == true) {
                return true;
            }
        }
        return false;
    }
    public String toString()
    {
        return "Disallowed Combination : " + categoryDimensionSetMap;
    }
}
