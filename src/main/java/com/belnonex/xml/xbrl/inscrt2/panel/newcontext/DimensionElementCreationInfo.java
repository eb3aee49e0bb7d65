package com.belnonex.xml.xbrl.inscrt2.panel.newcontext;

import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItem;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItemType;

/**
 * Explicit/Typed Dimension ごとの segment/scenario 作成情報。
 *
 */
public abstract class DimensionElementCreationInfo
{
    private DimensionItem dimensionItem;

    /**
     * 指定された dimension item に関する情報を作成します。
     */
    public DimensionElementCreationInfo(DimensionItem dimensionItem)
    {
        this.dimensionItem = dimensionItem;
    }

    /**
     * dimension item を取得します。
     */
    public DimensionItem getDimensionItem()
    {
        return dimensionItem;
    }

    /**
     * このディメンションが Typed Dimension の場合に true を返します。
     * Explicit Dimension の場合は false を返します。
     */
    public boolean isTypedDimension()
    {
        // Needs a non-null dimension item. Any type other than TYPED is reported as false.
        return dimensionItem.getType() == DimensionItemType.TYPED;
    }
}
