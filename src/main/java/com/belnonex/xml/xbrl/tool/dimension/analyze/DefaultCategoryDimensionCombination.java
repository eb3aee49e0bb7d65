package com.belnonex.xml.xbrl.tool.dimension.analyze;

import com.belnonex.xml.xbrl.tool.dimension.DimensionComponent;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * A dimension combination storing a set of dimension items and deciding
 * whether a desired DefinitionSet is allowed theoretically in Domain-Member-
 * Structure.
 */
public class DefaultCategoryDimensionCombination
implements CategoryDimensionCombination {

    private Map categoryDimensionSetMap = new HashMap( 3 );
    private boolean negated;

    /** Constructor */
    public DefaultCategoryDimensionCombination( boolean negated ) {
        this.negated = negated;
    }

    /** add a DimensionComponent with a category. */
    public void addDimensionComponent( String category,
                                       DimensionComponent test) {

        Set dimensions = (Set)this.categoryDimensionSetMap.get( category );

        if (dimensions == null) {
            dimensions = new HashSet(2);
            categoryDimensionSetMap.put(category, dimensions);
        }

        // Duplicates collapse according to the component's equals and hashCode.
        dimensions.add(test);
    }

    /** remove a DimensionComponent with a category. */
    public void removeDimensionComponent( String category, DimensionComponent test) {

        Set dimensions = (Set)categoryDimensionSetMap.get(category);

        if (dimensions != null) {
            dimensions.remove(test);
        }
    }

    /** check if a DimensionComponent and category have added. */
    public boolean containsDimensionComponent( String category, DimensionComponent test) {

        Set dimensions = (Set)categoryDimensionSetMap.get(category);

        if( dimensions != null ) {
            return dimensions.contains(test);
        }

        return false;
    }

    /** return a Set of DimensionComponent and category. */
    public Set getDimensionComponents( String category ) {

        // Null for an unknown category; the stored set itself is returned, so changing it changes
        // this combination.
        return(Set)categoryDimensionSetMap.get(category);
    }

    /** set a Set of DimensionComponent and category. */
    public void setDimensionComponents(String category, Set dimensions ) {

        categoryDimensionSetMap.put( category, dimensions );
    }

    /**
     * Without negation, a set is refused only when it shares a component with every non-null
     * category set. For example, with A={a1} and B={b1}, {a1,b1} is refused and {a1} is allowed.
     * Negation swaps both results, and an empty map returns the negated flag.
     */
    public boolean isAllowed( Set dimensionComponentSet ) {
        for (Iterator itr2=categoryDimensionSetMap.keySet().iterator(); itr2.hasNext();) {
            String category = (String)itr2.next();
            Set v = (Set)categoryDimensionSetMap.get( category );
            // Categories mapped to null through setDimensionComponents are skipped rather than
            // counted as missed.
            if( v != null ) {
                if( !intersects( v, dimensionComponentSet ) ) {
                    return negated ? false : true;
                }
            }
        }
        return negated ? true : false;
    }

    /** check if args are intersect. */
    private boolean intersects(Set set1, Set set2) {
        for (Iterator i=set2.iterator(); i.hasNext(); ) {
            if (set1.contains(i.next())) {
                return true;
            }
        }
        return false;
    }

    /** implementation of toString() */
    public String toString() {
        return "Disallowed Combination : "+categoryDimensionSetMap;
    }

}
