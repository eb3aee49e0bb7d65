/*
 * Abstract base that holds the dimension item a context member element will be built for.
 */
package com.belnonex.xml.xbrl.tool.dimension.context;

import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItem;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItemType;

public abstract class DimensionElementCreationInfo
{
    private DimensionItem dimensionItem;
    
    public DimensionElementCreationInfo(
        DimensionItem dimensionItem )
    {
        this.dimensionItem = dimensionItem;
    }
    
    public DimensionItem getDimensionItem()
    {
        return dimensionItem;
    }
    
    public boolean isTypedDimension()
    {
        // Compares by reference with DimensionItemType.TYPED; any other type returns false.
        return dimensionItem.getType() == DimensionItemType.TYPED;
    }
}
