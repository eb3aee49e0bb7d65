/*
 * Joins two header components into one and also serves as its own structured header list: the
 * first component's header levels come first, then the second's. Header, comparable and equality
 * objects come from the first component only. Target item updates and collection appends go to
 * both, first then second. The two header lists are captured in the constructor, and get and size
 * read those captured lists.
 */
package com.belnonex.xml.xbrl.tool.dimension;

import com.belnonex.xml.xbrl.tool.dimension.header.StructuredHeader;
import com.belnonex.xml.xbrl.tool.dimension.header.StructuredHeaderList;

import java.util.Collection;

/**
 * DimensionComponent combining the headers of two components.
 */
public class CompositeHeaderDimensionComponent implements HeaderDimensionComponent,StructuredHeaderList {

    private HeaderDimensionComponent component1;
    private HeaderDimensionComponent component2;
    private StructuredHeaderList list1;
    private StructuredHeaderList list2;

    public CompositeHeaderDimensionComponent (HeaderDimensionComponent component1, HeaderDimensionComponent component2) {
        this.component1 = component1;
        this.component2 = component2;
        list1 = component1.getStructuredHeaderList();
        list2 = component2.getStructuredHeaderList();
    }

    public void updateTargetItemInfo (TargetItemInfo targetItemInfo) {
        component1.updateTargetItemInfo (targetItemInfo);
        component2.updateTargetItemInfo (targetItemInfo);
    }

    public Object getHeaderObject () {
        return component1.getHeaderObject();
    }

    public Comparable getComparableObject () {
        return component1.getComparableObject();
    }

    public Object getObjectForEquality () {
        return component1.getObjectForEquality();
    }

    /**
     * Levels index across both lists. With list1 of size 2 and list2 of size 3, level 1 maps to
     * list1 index 1, level 3 maps to list2 index 1, and size returns 5.
     */
    public StructuredHeader get (int level) {
        if (level < list1.size()) {
            return list1.get (level);
        }
        return list2.get (level - list1.size());
    }

    public int size () {
        return list1.size() +  list2.size();
    }
    /**
     * Returning itself lets callers see the joined levels of both components.
     */
    public StructuredHeaderList getStructuredHeaderList () {
        return this;
    }

    public boolean isAbstract () {
        return component1.isAbstract() || component2.isAbstract();
    }

    public void appendDimensionComponentToCollection (Collection collection) {
        component1.appendDimensionComponentToCollection (collection);
        component2.appendDimensionComponentToCollection (collection);
    }
}
