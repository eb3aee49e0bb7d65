/*
 * Flattens the dimension items of a set of hypercubes into three arrays: all items, items of
 * hypercubes bound to the segment, and the rest, which are treated as scenario. The constructor
 * builds these arrays once and the getters return them directly. hasDimInSegment and
 * hasDimInScenario each search the matching array.
 */
package com.belnonex.xml.xbrl.formula.evaluate.instance;

import com.belnonex.xml.xbrl.dimension.taxonomy.ContextElementType;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItem;
import com.belnonex.xml.xbrl.dimension.taxonomy.HasHypercubeRelationship;
import com.belnonex.xml.xbrl.formula.evaluate.FLXWandUtils;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.util.ArrayList;
import java.util.List;

public class DimensionLinkroleInfo {
    private static final DimensionItem[] EMPTY_DIMENSION_ITEMS = new DimensionItem[0];
    /**
     * Null when the constructor received null; getDimensionItemInfo then returns null while the
     * three item arrays stay empty.
     */
    private final DimensionHypercubeInfo[] dimHcInfos;

    private DimensionItem[] dimItems;
    private DimensionItem[] dimItemsSegment;
    private DimensionItem[] dimItemsScenario;

    public DimensionLinkroleInfo(DimensionHypercubeInfo[] dhiArray) {
        dimItems = EMPTY_DIMENSION_ITEMS;
        dimItemsSegment = EMPTY_DIMENSION_ITEMS;
        dimItemsScenario = EMPTY_DIMENSION_ITEMS;
        dimHcInfos = dhiArray;

        if (dimHcInfos == null) {
            return;
        }

        List dimItemList = new ArrayList();
        List dimSegItemList = new ArrayList();
        List dimScenItemList = new ArrayList();
        int n = dimHcInfos.length;

        for (int i = 0; i < n; i++) {
            DimensionHypercubeInfo dhci = dhiArray[i];
            DimensionItem[] dimItemsTmp = dhci.getDimItems();
            HasHypercubeRelationship hhcci = dimHcInfos[i].getHasHypercubeRelationship();
            // Any context element other than SEGMENT sends the hypercube's items to the scenario
            // list.
            boolean isInSegment = (ContextElementType.SEGMENT == hhcci.getContextElement());
            int m = dimItemsTmp.length;

            for (int j = 0; j < m; j++) {
                // Items are appended without removing duplicates, so a dimension listed by two
                // hypercubes appears twice.
                dimItemList.add(dimItemsTmp[j]);

                if (isInSegment) {
                    dimSegItemList.add(dimItemsTmp[j]);
                } else {
                    dimScenItemList.add(dimItemsTmp[j]);
                }

            }

        }

        int dimItemCount = dimItemList.size();
        int dimSegCount = dimSegItemList.size();
        int dimScenCount = dimScenItemList.size();

        if (dimItemCount == 0) {
            dimItems = EMPTY_DIMENSION_ITEMS;
        } else {
            dimItems = (DimensionItem[])dimItemList.toArray(new DimensionItem[0]);
        }

        if (dimSegCount == 0) {
            dimItemsSegment = EMPTY_DIMENSION_ITEMS;
        } else if (dimSegCount == dimItemCount) {
            dimItemsSegment = dimItems; //shared
        } else {
            dimItemsSegment = (DimensionItem[])dimSegItemList.toArray(new DimensionItem[0]);
        }

        // Example: hypercubes with 2 segment items and 1 scenario item give an all-items array of
        // 3, a separate segment array of 2 and a separate scenario array of 1.
        if (dimScenCount == 0) {
            dimItemsScenario = EMPTY_DIMENSION_ITEMS;
        } else if (dimScenCount == dimItemCount) {
            dimItemsScenario = dimItems; //shared
        } else {
            dimItemsScenario = (DimensionItem[])dimScenItemList.toArray(new DimensionItem[0]);
        }

    }

    public DimensionHypercubeInfo[] getDimensionItemInfo() {
        return dimHcInfos;
    }

    public DimensionItem[] getDimensionItems() {
        return dimItems;
    }

    public DimensionItem[] getDimensionItemsSegment() {
        return dimItemsSegment;
    }

    public DimensionItem[] getDimensionItemsScenario() {
        return dimItemsScenario;
    }

    public boolean hasDimInSegment(ElementDecl dimEd) {
        return hasDim(dimItemsSegment, dimEd);
    }

    public boolean hasDimInScenario(ElementDecl dimEd) {
        return hasDim(dimItemsScenario, dimEd);
    }

    private boolean hasDim(DimensionItem[] dimInfos, ElementDecl dimEd) {
        for (DimensionItem dimii : dimInfos) {
            // Matching uses FLXWandUtils.equalsElementDecl rather than reference equality.
            if (FLXWandUtils.equalsElementDecl(dimEd, dimii.getElementDecl())) {
                return true;
            }
        }

        return false;
    }

}
