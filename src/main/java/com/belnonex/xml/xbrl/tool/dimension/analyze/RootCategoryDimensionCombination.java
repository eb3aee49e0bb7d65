/*
 * Allows a set of dimension components only if it contains this category's ID string, once at
 * least one component has been registered under that ID.
 */
package com.belnonex.xml.xbrl.tool.dimension.analyze;

import com.belnonex.xml.xbrl.tool.dimension.DimensionComponent;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Combination check for a root category.
 */
public class RootCategoryDimensionCombination implements CategoryDimensionCombination {
    private String categoryId;
    /**
     * Despite its name, this holds at most the category ID string; the component passed to
     * addDimensionComponent is not stored.
     */
    private Set allowedDimensionComponents;
    public RootCategoryDimensionCombination(String categoryId) {
        this.categoryId = categoryId;
        allowedDimensionComponents = new HashSet();
    }

    /**
     * Registers the category ID as allowed.
     *
     * @param id must equal the category ID
     * @param dimensionComponent
     */
    public void addDimensionComponent(String id, DimensionComponent dimensionComponent) {
        // Rejects an ID that differs from the one given to the constructor.
        if (!categoryId.equals(id)) {
            throw new IllegalArgumentException("category ID must be '"+categoryId+"' : "+id);
        }
        allowedDimensionComponents.add(categoryId);
    }

    /**
     * With category "C" and one registered component, the set {"C", x} gives true; before any
     * registration every set gives false.
     */
    public boolean isAllowed(Set dimensionComponentSet) {
        for (Iterator i = dimensionComponentSet.iterator(); i.hasNext();) {
            Object rootId = i.next();
            if (allowedDimensionComponents.contains(rootId)) {
                return true;
            }
        }
        return false;
    }

    public String toString() {
        return new StringBuffer().append("Root Components : ")
                                 .append(categoryId).append(" : ").append(allowedDimensionComponents).toString();
    }
}
