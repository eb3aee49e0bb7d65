package com.belnonex.xml.xbrl.formula.evaluate.instance;

import com.belnonex.xml.xbrl.dimension.taxonomy.ContextElementType;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItem;
import com.belnonex.xml.xbrl.dimension.taxonomy.HasHypercubeRelationship;
import com.belnonex.xml.xbrl.formula.evaluate.FLXWandUtils;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.util.ArrayList;
import java.util.List;

/**
 * This is used to keep the infomation of the role,
 * which includes the Axis and Dimension.<br>
 * 这是用来保存roles的信息，
 * roles包括Axis和Dimension。
 *
 */
public class DimensionLinkroleInfo {
    private static final DimensionItem[] EMPTY_ITEMS = new DimensionItem[0];

    /**
     * This array is used to save the infomation of the Dimension.<br>
     * 这个数组是用来保存Dimension的信息。
     */
    private final DimensionHypercubeInfo[] hypercubeInfos;
    /**
     * Returned arrays are the internal ones and may be shared among the three fields, so callers
     * must not change them.
     */
    private DimensionItem[] dimensionItems = EMPTY_ITEMS;
    /**
     * This array is used to obtain the information relates to dimension in the segment section.<br>
     * 这个数组用来获取与segment部分中的维度相关的信息。
     */
    private DimensionItem[] segmentDimensionItems = EMPTY_ITEMS;
    /**
     * This array is used to obtain the information relates to dimension in the scenario section.<br>
     * 这个数组是用来获取与scenario部分中的维度相关的信息。
     */
    private DimensionItem[] scenarioDimensionItems = EMPTY_ITEMS;

    /**
     * This is the constuructor.<br>
     * 这是一个构造函数。
     *
     * @param hypercubeInfos
     */
    public DimensionLinkroleInfo(DimensionHypercubeInfo[] hypercubeInfos) {
        // With a null array the item arrays stay empty while getDimensionItemInfo returns null.
        this.hypercubeInfos = hypercubeInfos;
        if (hypercubeInfos == null) {
            return;
        }
        List itemList = new ArrayList();
        List segmentItemList = new ArrayList();
        List scenarioItemList = new ArrayList();
        boolean isSegment;
        for (int x1 = 0, len1 = hypercubeInfos.length; x1 < len1; x1++) {
            DimensionItem[] dArray = hypercubeInfos[x1].getDimItems();
            HasHypercubeRelationship rel = hypercubeInfos[x1].getHasHypercubeRelationship();
            // Any context element other than SEGMENT counts as scenario.
            isSegment = (ContextElementType.SEGMENT == rel.getContextElement());
            for (int x2 = 0, len2 = dArray.length; x2 < len2; x2++) {
                // Items keep hypercube order; a dimension in several hypercubes appears once per
                // hypercube.
                itemList.add(dArray[x2]);
                if (isSegment) {
                    segmentItemList.add(dArray[x2]);
                }
                else {
                    scenarioItemList.add(dArray[x2]);
                }
            }
        }

        int itemCount = itemList.size();
        int segmentCount = segmentItemList.size();
        int scenarioCount = scenarioItemList.size();

        if (itemCount == 0) {
            this.dimensionItems = EMPTY_ITEMS;
        }
        else {
            this.dimensionItems = (DimensionItem[]) itemList.toArray(new DimensionItem[0]);
        }

        if (segmentCount == 0) {
            this.segmentDimensionItems = EMPTY_ITEMS;
        }
        else if (segmentCount == itemCount) {
            this.segmentDimensionItems = this.dimensionItems;
        }
        else {
            this.segmentDimensionItems = (DimensionItem[]) segmentItemList.toArray(new DimensionItem[0]);
        }

        if (scenarioCount == 0) {
            this.scenarioDimensionItems = EMPTY_ITEMS;
        }
        else if (scenarioCount == itemCount) {
            this.scenarioDimensionItems = this.dimensionItems;
        }
        else {
            this.scenarioDimensionItems = (DimensionItem[]) scenarioItemList.toArray(new DimensionItem[0]);
        }
    }

    /**
     *
     * @return
     */
    public DimensionHypercubeInfo[] getDimensionItemInfo() {
        return this.hypercubeInfos;
    }

    /**
     *
     * @return
     */
    public DimensionItem[] getDimensionItems() {
        return dimensionItems;
    }

    /**
     * This array is used to obtain the information relates to dimension in the segment section.<br>
     * 这个数组用来获取与segment部分中的维度相关的信息。
     *
     * @return
     */
    public DimensionItem[] getDimensionItemsSegment() {
        return segmentDimensionItems;
    }

    /**
     *
     * @return
     */
    public DimensionItem[] getDimensionItemsScenario() {
        return scenarioDimensionItems;
    }

    /**
     * Does the dimension in segment section?<br>
     * dimension在segment中吗？
     *
     * @param elementDecl
     * @return
     */
    public boolean hasDimInSegment(ElementDecl elementDecl) {
        return containsElementDecl(this.segmentDimensionItems, elementDecl);
    }

    /**
     * Does the dimension in scenario section?<br>
     * dimension在scenario中吗？
     *
     * @param elementDecl
     * @return
     */
    public boolean hasDimInScenario(ElementDecl elementDecl) {
        return containsElementDecl(this.scenarioDimensionItems, elementDecl);
    }

    /**
     *
     * @param dimItems
     * @param elementDecl
     * @return
     */
    private boolean containsElementDecl(DimensionItem[] dimItems, ElementDecl elementDecl) {
        for (int x1 = 0, len1 = dimItems.length; x1 < len1; x1++) {
            DimensionItem itm = dimItems[x1];
            // Matches through FLXWandUtils.equalsElementDecl, unlike the identity test in
            // DimensionInfo.
            if (FLXWandUtils.equalsElementDecl(elementDecl, itm.getElementDecl())) {
                return true;
            }
        }
        return false;
    }
}
