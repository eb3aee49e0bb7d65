/*
 * Holds the dimensional view of a taxonomy set: root primary items with their child trees, plus
 * the hypercube, dimension-item and root domain-member sets. Installing the primary items, through
 * the five-argument constructor or setPrimaryItems, walks the trees to gather the xlink roles and
 * rebuild two lookup maps. One map is keyed by role and holds only root items; the other is keyed
 * by element declaration and covers every item in every tree. The other three sets are plain
 * references that no method here rebuilds or checks.
 */
package com.belnonex.xml.xbrl.dimension.taxonomy.impl;

import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItemSet;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionalTaxonomy;
import com.belnonex.xml.xbrl.dimension.taxonomy.HypercubeSet;
import com.belnonex.xml.xbrl.dimension.taxonomy.PrimaryItem;
import com.belnonex.xml.xbrl.dimension.taxonomy.PrimaryItemList;
import com.belnonex.xml.xbrl.dimension.taxonomy.RootDomainMemberSet;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This class is used as a facet of XBRL dimensional taxonomy. 
 * 
 */
public class DimensionalTaxonomyImpl implements DimensionalTaxonomy, Serializable {
    
    /** Empty PrimaryItemList. */
    private static final PrimaryItemList EMPTY_PRIMARY_ITEMS = new PrimaryItemListImpl(0);
    
    //-----------------------------------------------------
    //  Fields
    //-----------------------------------------------------

    /** Reference to the base xbrl taxonomy set. */
    private TaxonomySet taxonomySet;

    /** Root primary items. */
    private PrimaryItemListImpl primaryItems;
    
    /** Hypercubes. */
    private HypercubeSet hypercubeSet;
    
    /** Dimension items and their default. */
    private DimensionItemSet dimensionItemSet;
    
    /** Root domain members. */
    private RootDomainMemberSet domainMemberSet;
    
    /** XLink roles of primary items. */
    private List xlinkRoles;
    
    
    /** Mapping, Element -> PrimaryIteList. */
    private Map elemToPriItemListMap;

    /** 
     * Mapping, XLinkRole -> Root PrimaryItemList.
     */
    private Map roleToRootPriItemListMap;


    //-----------------------------------------------------
    //  Constructor
    //-----------------------------------------------------

    /**
     * Constructor.
     * @param txSet TaxonomySet object.
     */
    public DimensionalTaxonomyImpl(TaxonomySet txSet) {
        // The single-argument form only creates empty maps, so role and element lookups return
        // empty lists until setPrimaryItems installs the items.
        taxonomySet = txSet;
        elemToPriItemListMap = new HashMap();        
        roleToRootPriItemListMap = new HashMap();        
    }

    /**
     * Constructor. 
     * @param txSet
     * @param primaryItems
     * @param hypercubeSet
     * @param dimensionItemSet
     * @param domainMemberSet
     */
    public DimensionalTaxonomyImpl(TaxonomySet txSet, PrimaryItemListImpl primaryItems, 
            HypercubeSet hypercubeSet, DimensionItemSet dimensionItemSet, RootDomainMemberSet domainMemberSet) {
        this(txSet);
        this.primaryItems = primaryItems;
        this.hypercubeSet = hypercubeSet;
        this.dimensionItemSet = dimensionItemSet;
        this.domainMemberSet = domainMemberSet;
        this.xlinkRoles = new ArrayList(5);
        // Roles must be gathered and maps built after primaryItems is assigned, because both walks
        // read the lists passed in.
        collectRoles(primaryItems, xlinkRoles);
        buildMaps();
    }

    //-----------------------------------------------------
    //  DimensionalTaxonomy methods
    //-----------------------------------------------------

    public TaxonomySet getTaxonomySet() {
        return taxonomySet;
    }

    /**
     * Walks depth first and keeps each role once, in order of first appearance, including roles
     * found only on child items.
     */
    private void collectRoles(PrimaryItemList primaryItems, List l) {
        int count = primaryItems.size();
        for (int i = 0; i < count; i++) {
            PrimaryItem item = primaryItems.get(i);
            String role = item.getXLinkRole();
            if (!l.contains(role)) {
                l.add(role);
            }
            collectRoles(item.getChildPrimaryItems(), l);
        }
    }

    /**
     * The role picks which roots to search, but their descendants are searched whatever their own
     * role. For example, with root A (role r1) whose child is B (role r2), getPrimaryItem("r1",
     * B's decl) returns B, while getPrimaryItem("r2", B's decl) returns null because B is not a
     * root.
     */
    public PrimaryItem getPrimaryItem(String xlinkRole, ElementDecl primaryItem) {
        if (primaryItem == null) {
            throw new NullPointerException();
        }
        PrimaryItemList list = getRootPrimaryItems(xlinkRole);
        return findPrimaryItem(list, primaryItem);
    }

    /**
     * Pre-order depth-first search by reference: an item is tested before its children, and the
     * first hit ends the search.
     */
    private PrimaryItem findPrimaryItem(PrimaryItemList list, ElementDecl target) {
        int count = list.size();
        for (int i = 0; i < count; i++) {
            PrimaryItem item = list.get(i);
            if (item.getElementDecl() == target) {
                return item;
            }
            PrimaryItem targetItem = findPrimaryItem(item.getChildPrimaryItems(), target);
            if (targetItem != null) return targetItem;
        }
        return null;
    }

    /**
     * Because of the recursive indexing, this returns every placement of the declaration, root or
     * nested, in depth-first order.
     */
    public PrimaryItemList getPrimaryItems(ElementDecl ed) {
        if (ed == null) {
            throw new NullPointerException();
        }
        PrimaryItemList list = (PrimaryItemList) elemToPriItemListMap.get(ed);
        return list != null ? list : EMPTY_PRIMARY_ITEMS;
    }

    public PrimaryItemList getRootPrimaryItems() {
        return primaryItems;
    }

    /**
     * A null role means no filter and returns all roots; an unknown role gives the shared empty
     * list, never null.
     */
    public PrimaryItemList getRootPrimaryItems(String xlinkRole) {
        if (xlinkRole == null) {
            return getRootPrimaryItems();
        }
        PrimaryItemList list = (PrimaryItemList) roleToRootPriItemListMap.get(xlinkRole);
        return list != null ? list : EMPTY_PRIMARY_ITEMS;
    }
    
    public RootDomainMemberSet getRootDomainMemberSet() {
        return domainMemberSet; 
    }

    public HypercubeSet getHypercubeSet() {
        return hypercubeSet;
    }

    public DimensionItemSet getDimensionItemSet() {
        return dimensionItemSet;
    }

    //-----------------------------------------------------
    //  Initialization methods
    //-----------------------------------------------------

    /**
     * Set DimensionItemSet.
     * @param dimensionItemSet
     */    
    public void setDimensionItemSet(DimensionItemSet dimensionItemSet) {
        this.dimensionItemSet = dimensionItemSet;
    }

    /**
     * Set RootDomainMemberSet.
     * @param domainMemberSet
     */
    public void setRootDomainMemberSet(RootDomainMemberSet domainMemberSet) {
        this.domainMemberSet = domainMemberSet;
    }

    /**
     * Set HypercubeSet.
     * @param hypercubeSet
     */    
    public void setHypercubeSet(HypercubeSet hypercubeSet) {
        this.hypercubeSet = hypercubeSet;
    }

    /**
     * Replaces the roots and, unlike the other setters, rebuilds the roles and both maps so
     * lookups match the new lists.
     */
    public void setPrimaryItems(PrimaryItemListImpl primaryItems) {
        this.primaryItems = primaryItems;
        this.xlinkRoles = new ArrayList();
        collectRoles(primaryItems, xlinkRoles);
        buildMaps();
    }
        
    /**
     * Build Maps.
     */
    private void buildMaps() {
        buildRootPrimaryItemMap();
        buildElementPrimaryItemMap();
    }

    /**
     * Build map of PrimaryItem collection by AtRole as a key.
     */
    private void buildRootPrimaryItemMap() {
        // Only top-level items are grouped here. For example, roots A (role r1), C (role r1) and D
        // (role r2) give r1 → [A, C] and r2 → [D].
        roleToRootPriItemListMap.clear();
        int priItemCount = primaryItems.size();
        for (int i = 0; i < priItemCount; i++) {
            PrimaryItem item = primaryItems.get(i);
            String key = item.getXLinkRole();
            PrimaryItemListImpl list = (PrimaryItemListImpl) roleToRootPriItemListMap.get(key);
            if (list == null) {
                list = new PrimaryItemListImpl(); 
                roleToRootPriItemListMap.put(key, list);
            }
            list.add(item);
        }
    }
    
    /**
     * Build map of PrimaryItem collection by ElementDecl as a key.
     */
    private void buildElementPrimaryItemMap() {
        // Clearing first stops entries for items from an earlier primary-item list from surviving
        // a rebuild.
        elemToPriItemListMap.clear();
        indexElements(primaryItems);
    }
    
    private void indexElements(PrimaryItemList list) {
        int count = list.size();
        for (int i = 0; i < count; i++) {
            PrimaryItem item = list.get(i);
            ElementDecl ed = item.getElementDecl();
            PrimaryItemListImpl ilist = (PrimaryItemListImpl) elemToPriItemListMap.get(ed);
            if (ilist == null) {
                ilist = new PrimaryItemListImpl();
                elemToPriItemListMap.put(ed, ilist);
            }
            ilist.add(item);
            // Recursing into children is what lets getPrimaryItems find nested items, which the
            // role map does not hold.
            indexElements(item.getChildPrimaryItems());
        }
    }
    
}
