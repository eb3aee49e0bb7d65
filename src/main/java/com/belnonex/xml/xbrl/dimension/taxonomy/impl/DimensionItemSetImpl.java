package com.belnonex.xml.xbrl.dimension.taxonomy.impl;

import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItem;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItemList;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItemSet;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItemType;
import com.belnonex.xml.xbrl.dimension.taxonomy.ExplicitDimensionItem;
import com.belnonex.xml.xbrl.dimension.taxonomy.TypedDimensionItem;
import com.belnonex.xml.xbrl.dimension.util.Utils;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Dimension item set.You can access dimension item by using this class. You
 * store the item in list for each attribute, and have collection if there is
 * other collection.
 */
public class DimensionItemSetImpl implements DimensionItemSet, Serializable {

    /** Empty dimension list. */
    private static final DimensionItemList EMPTY_LIST = new DimensionItemListImpl(0);

    /** DimensionItemList which DimensionItemSetImpl have. */
    private DimensionItemListImpl dimensionItems;

    /** Default member map. */
    private Map defaultMemberMap;

    /** Explicit dimension element list map. */
    private Map elemToExpDimItemListMap;

    /** Map of typed dimension item by element. */
    private Map elemToTypDimItemMap;

    /** Explicit dimension item list. */
    private DimensionItemListImpl expDimItemList;

    /** Typed dimension item list */
    private DimensionItemListImpl typDimItemList;

    /**
     * DimensionItemSetImpl constructor.
     * @param dimensionItemList DimensionItem list to set to dimensionItems
     */
    public DimensionItemSetImpl(DimensionItemListImpl dimensionItemList) {
        // The list is kept by reference. The maps and lists below are derived once here, so later
        // changes to it show in getDimensionItems but not in them.
        dimensionItems = dimensionItemList;
        defaultMemberMap = new HashMap();
        elemToExpDimItemListMap = new HashMap();
        elemToTypDimItemMap = new HashMap();
        expDimItemList = new DimensionItemListImpl();
        typDimItemList = new DimensionItemListImpl();
        // Each build step reads only dimensionItems, so the order of these calls does not matter.
        buildDefaultMemberMap();
        buildElementMaps();
        buildDimensionLists();
    }

    /**
     * Get dimension item collection. Dimension is Explicit and typed.
     * @return DimensionItem list
     */
    public DimensionItemList getDimensionItems() {
        return dimensionItems;
    }

    /**
     * Get only explicit dimension item collection.
     * @return Explicit dimension list
     */
    public DimensionItemList getExplicitDimensionItems() {
        return expDimItemList;
    }

    /**
     * Get only typed dimension item collection.
     * @return typed dimension list
     */
    public DimensionItemList getTypedDimensionItems() {
        return typDimItemList;
    }

    /**
     * Get explicit dimension item.
     * @param xlinkRole AtRole of declaration
     * @param dimensionItem ElementDecl of DimensionItem
     * @return ExplicitDimensionItem
     */
    public ExplicitDimensionItem getExplicitDimensionItem(String xlinkRole, ElementDecl dimensionItem) {
        // Checked explicitly because HashMap accepts a null key and would otherwise just return
        // null.
        if (dimensionItem == null) {
            throw new NullPointerException();
        }
        DimensionItemList expList = (DimensionItemList) elemToExpDimItemListMap.get(dimensionItem);
        if (expList == null) {
            return null;
        }
        int count = expList.size();
        for (int i = 0; i < count; i++) {
            ExplicitDimensionItem edi = (ExplicitDimensionItem) expList.get(i);
            // A null role matches the first explicit item for the element, in list order.
            if (xlinkRole == null || Utils.equals(xlinkRole, edi.getXLinkRole())) {
                return edi;
            }
        }
        return null;
    }

    /**
     * Get explicit dimension item collection. If you specify xlinkRole, that is
     * taken as a key.
     * @param xlinkRole AtRole of declaration
     * @return explicit deminsion list
     */
    public DimensionItemList getExplicitDimensionItems(String xlinkRole) {
        // A null role returns the shared cached list. Any other role scans all items and builds a
        // new list on every call.
        if (xlinkRole == null) {
            return getExplicitDimensionItems();
        }
        DimensionItemListImpl explicitDimensionList = new DimensionItemListImpl();
        int dimItemCount = dimensionItems.size();
        for (int i = 0; i < dimItemCount; i++) {
            DimensionItem dimensionItem = dimensionItems.get(i);
            if (dimensionItem.getType() == DimensionItemType.EXPLICIT
                    && Utils.equals(xlinkRole, ((ExplicitDimensionItem) dimensionItem).getXLinkRole())) {
                explicitDimensionList.add(dimensionItem);
            }
        }
        return explicitDimensionList;
    }

    /**
     * Get explicit dimension item collection. If you specify ElementDecl, that
     * is taken as a key.
     * @param ed ElementDecl of DimensionItem
     * @return ExplicitDimensionItem
     */
    public DimensionItemList getExplicitDimensionItems(ElementDecl ed) {
        if (ed == null) {
            throw new NullPointerException();
        }
        DimensionItemList list = (DimensionItemList) elemToExpDimItemListMap.get(ed);
        // Returns the internal list, or the shared empty list when the element has no explicit
        // dimension.
        return list != null ? list : EMPTY_LIST;
    }

    /**
     * Get typed dimension item collection. If you specify ElementDecl, that is
     * taken as a key.
     * @param ed ElementDecl of DimensionItem
     * @return TypedDimensionItem
     */
    public TypedDimensionItem getTypedDimensionItem(ElementDecl ed) {
        if (ed == null) {
            throw new NullPointerException();
        }
        // Returns null when the element has no typed dimension.
        return (TypedDimensionItem) elemToTypDimItemMap.get(ed);
    }

    /**
     * Get default member of dimension item. If you specify ElementDecl, that is
     * taken as a key.
     * @param ed ElementDecl of DimensionItem
     * @return Default member ElementDecl
     */
    public ElementDecl getDefaultDomainMemberDecl(ElementDecl ed) {
        if (ed == null) {
            throw new NullPointerException();
        }
        return (ElementDecl) defaultMemberMap.get(ed);
    }

    /**
     * Build default member map. Map is ElementDecl of dimension item and its
     * default member element decl.
     */
    private void buildDefaultMemberMap() {
        defaultMemberMap.clear();
        int dimItemCount = dimensionItems.size();
        for (int i = 0; i < dimItemCount; i++) {
            DimensionItem dimItem = dimensionItems.get(i);
            if (dimItem.getType() == DimensionItemType.EXPLICIT) {
                ExplicitDimensionItem expDimItem = (ExplicitDimensionItem) dimItem;
                // Per element, only the first explicit item with a default counts. For items A (no
                // default), A (default d1), A (default d2), the map holds A -> d1.
                if (!defaultMemberMap.containsKey(expDimItem.getElementDecl())
                        && expDimItem.getDefaultDomainMemberDecl() != null) {
                    defaultMemberMap.put(expDimItem.getElementDecl(), expDimItem.getDefaultDomainMemberDecl());
                }
            }
        }
    }

    /**
     * Build element maps. Every maps have key with ElementDecl. This map is
     * stored Dimension item.
     */
    private void buildElementMaps() {
        elemToExpDimItemListMap.clear();
        elemToTypDimItemMap.clear();
        int dimItemCount = dimensionItems.size();
        for (int i = 0; i < dimItemCount; i++) {
            DimensionItem dimItem = dimensionItems.get(i);
            ElementDecl key = dimItem.getElementDecl();
            DimensionItemType type = dimItem.getType();
            if (type == DimensionItemType.EXPLICIT) {
                // One list per element, in input order, since the same element can be an explicit
                // dimension under several roles.
                DimensionItemListImpl list = (DimensionItemListImpl) elemToExpDimItemListMap.get(key);
                if (list == null) {
                    list = new DimensionItemListImpl();
                    elemToExpDimItemListMap.put(key, list);
                }
                list.add(dimItem);
            } else if (type == DimensionItemType.TYPED) {
                // Only the first typed item per element is kept here; later ones remain only in
                // the full lists.
                if (!elemToTypDimItemMap.containsKey(key)) {
                    elemToTypDimItemMap.put(key, dimItem);
                }
            }
        }
    }

    /**
     * Build dimension list. It is has type of dimension.
     */
    private void buildDimensionLists() {
        // Items of neither type stay in dimensionItems but appear in neither list.
        expDimItemList.clear();
        typDimItemList.clear();
        int dimItemCount = dimensionItems.size();
        for (int i = 0; i < dimItemCount; i++) {
            DimensionItem dimItem = dimensionItems.get(i);
            DimensionItemType type = dimItem.getType();
            if (type == DimensionItemType.EXPLICIT) {
                expDimItemList.add(dimItem);
            } else if (type == DimensionItemType.TYPED) {
                typDimItemList.add(dimItem);
            }
        }
    }

}
