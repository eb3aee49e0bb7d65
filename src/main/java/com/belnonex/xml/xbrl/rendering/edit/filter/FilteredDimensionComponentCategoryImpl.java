/*
 * Implements the filtered category as a chain in which each level keeps its own set of excluded
 * components and accepts a component only when its parent, if any, also accepts it. A child shares
 * its parent's category, and because accept asks the parent on each call, exclusions added to the
 * parent later also apply in the child.
 */
package com.belnonex.xml.xbrl.rendering.edit.filter;

import com.belnonex.xml.xbrl.tool.dimension.DimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.DimensionComponentCategory;

import java.util.HashSet;
import java.util.Set;

public class FilteredDimensionComponentCategoryImpl implements FilteredDimensionComponentCategory {
    private DimensionComponentCategory category;
    private FilteredDimensionComponentCategory parent;
    /**
     * Created on the first exclusion; null means nothing is excluded at this level.
     */
    private Set notAcceptedDimensionComponents;

    public FilteredDimensionComponentCategoryImpl(DimensionComponentCategory category) {
        this.category = category;
    }

    public FilteredDimensionComponentCategoryImpl(FilteredDimensionComponentCategory parent) {
        this.parent = parent;
        this.category = parent.getDimensionComponentCategory();
    }

    public boolean accept(DimensionComponent comp) {
        return (parent == null || parent.accept(comp)) &&
            (notAcceptedDimensionComponents == null ||
             !notAcceptedDimensionComponents.contains(comp));
    }

    public boolean acceptAllDimensionComponents() {
        return (parent == null || parent.acceptAllDimensionComponents()) &&
                (notAcceptedDimensionComponents == null ||
                notAcceptedDimensionComponents.isEmpty());
    }

    public DimensionComponentCategory getDimensionComponentCategory() {
        return category;
    }

    public FilteredDimensionComponentCategory getParent() {
        return parent;
    }

    /**
     * Turning a component on only lifts this level's exclusion, so it stays rejected if the parent
     * rejects it; turning it off records it only while the parent still accepts it.
     */
    public void setAccept(DimensionComponent comp, boolean onOff) {
        if (onOff) {
            if (notAcceptedDimensionComponents != null) {
                notAcceptedDimensionComponents.remove(comp);
            }
        }
        else {
            if (parent == null || parent.accept(comp)) {
                if (notAcceptedDimensionComponents == null) {
                    notAcceptedDimensionComponents = new HashSet(5);
                }
                notAcceptedDimensionComponents.add(comp);
            }
        }
    }
}
