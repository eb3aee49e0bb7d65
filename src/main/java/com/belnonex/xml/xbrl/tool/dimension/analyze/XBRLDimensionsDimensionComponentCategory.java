/*
 * Category bound to an xbrldt dimension item; its element declaration comes from that item, and
 * sorting is turned off so the root's structure is kept in order.
 */
package com.belnonex.xml.xbrl.tool.dimension.analyze;

import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItem;
import com.belnonex.xml.xbrl.tool.dimension.DefaultDimensionComponentCategory;
import com.belnonex.xml.xbrl.tool.dimension.DimensionComponentCategory;
import com.belnonex.xml.xbrl.tool.dimension.StructuredDimensionComponent;

/**
 * Dimension component category for an xbrldt:dimension item.
 */
public class XBRLDimensionsDimensionComponentCategory extends DefaultDimensionComponentCategory {
    private DimensionItem dimensionItem;
    /**
     * dimensionItem must be non-null, since its element declaration is read in the super call.
     */
    public XBRLDimensionsDimensionComponentCategory(String id, String name,
            DimensionItem dimensionItem, StructuredDimensionComponent root) {
            super(id, name, dimensionItem.getElementDecl(), root);
        this.dimensionItem = dimensionItem;
        // structured.
        setSortEnabled(false);
    }

    public DimensionItem getDimensionItem() {
        return dimensionItem;
    }

    public DimensionComponentCategory cloneThis() {
        return cloneThis(false);
    }

    /**
     * A shallow clone shares the same root tree, while a deep clone copies it through cloneThis;
     * the dimension item is shared either way.
     */
    public DimensionComponentCategory cloneThis(boolean deep) {
        StructuredDimensionComponent root;
        if (deep) {
            root = getRootStructuredDimensionComponent().cloneThis();
        } else {
            root = getRootStructuredDimensionComponent();
        }
        return new XBRLDimensionsDimensionComponentCategory(getId(),
            getName(),
            dimensionItem,
            root);
    }
}
