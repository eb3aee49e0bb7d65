/*
 * Holds dimension items in a raw ArrayList that callers fill with add, empty with clear and put in
 * a fixed order with sort. The package-visible static helpers compareDecl and compareString define
 * the null-first string ordering that sort relies on.
 */
package com.belnonex.xml.xbrl.dimension.taxonomy.impl;

import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItem;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItemList;
import com.belnonex.xml.xbrl.dimension.taxonomy.ExplicitDimensionItem;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * {@link DimensionItemList} held in an ArrayList.
 */
public class DimensionItemListImpl implements DimensionItemList, Serializable {

    private ArrayList list;

    public DimensionItemListImpl() {
        this(10);
    }

    public DimensionItemListImpl(int initialCapacity) {
        list = new ArrayList(initialCapacity);
    }

    public DimensionItem get(int index) {
        return (DimensionItem) list.get(index);
    }

    public int size() {
        return list.size();
    }

    public boolean contains(DimensionItem o) {
        return list.contains(o);
    }

    public boolean add(DimensionItem o) {
        return list.add(o);
    }

    public void clear() {
        list.clear();
    }

    /**
     * Sorts by namespace and name of the element declaration, then by xlink:role
     * (no role first).
     */
    public void sort() {
        // Collections.sort is stable, so items equal on namespace, name and role keep their
        // insertion order. Example: a:x with role r2, a:x with role r1 and a typed a:x end up
        // typed first, then r1, then r2.
        Collections.sort(list, new Comparator() {
            public int compare(Object o1, Object o2) {
                // Both element declarations must be non-null, because compareDecl dereferences
                // them.
                int c = compareDecl(((DimensionItem) o1).getElementDecl(), ((DimensionItem) o2).getElementDecl());
                if (c != 0) return c;
                return compareString(getXLinkRole((DimensionItem) o1), getXLinkRole((DimensionItem) o2));
            }
        });
    }

    static int compareDecl(ElementDecl d1, ElementDecl d2) {
        int c = compareString(d1.getNamespace(), d2.getNamespace());
        if (c != 0) return c;
        return compareString(d1.getName(), d2.getName());
    }

    static int compareString(String s1, String s2) {
        // Null sorts before any string and two nulls compare equal; for example, (null, "a") gives
        // -1 and ("a", null) gives 1.
        if (s1 == null) return s2 == null ? 0 : -1;
        if (s2 == null) return 1;
        return s1.compareTo(s2);
    }

    private static String getXLinkRole(DimensionItem item) {
        // Typed items carry no role here, so they count as null and sort before explicit items of
        // the same declaration.
        return item instanceof ExplicitDimensionItem ? ((ExplicitDimensionItem) item).getXLinkRole() : null;
    }

    public boolean equals(Object obj) {
        // Only another DimensionItemListImpl with the same items in the same order is equal, so
        // sorting can change the equality result.
        if (!(obj instanceof DimensionItemListImpl)) return false;
        return list.equals(((DimensionItemListImpl) obj).list);
    }

    public int hashCode() {
        return list.hashCode();
    }

    public String toString() {
        return list.toString();
    }
}
