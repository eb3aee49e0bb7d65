/*
 * Category bound to a primary item; its element declaration comes from that item, and sorting is
 * turned off so the root's structure is kept in order.
 */
package com.belnonex.xml.xbrl.tool.dimension.analyze;

import com.belnonex.xml.xbrl.dimension.taxonomy.PrimaryItem;
import com.belnonex.xml.xbrl.tool.dimension.DefaultDimensionComponentCategory;
import com.belnonex.xml.xbrl.tool.dimension.DimensionComponentCategory;
import com.belnonex.xml.xbrl.tool.dimension.StructuredDimensionComponent;

/**
 * Dimension component category for a primary item.
 */
public class PrimaryItemDimensionComponentCategory extends DefaultDimensionComponentCategory {
    private PrimaryItem primaryItem;

    /**
     * primaryItem must be non-null, since its element declaration is read before the field is set.
     */
    public PrimaryItemDimensionComponentCategory(String id, String name, PrimaryItem primaryItem, StructuredDimensionComponent root) {
        super(id, name, primaryItem.getElementDecl(), root);
        this.primaryItem = primaryItem;
        // structured.
        setSortEnabled(false);
    }

    public PrimaryItem getPrimaryItem() {
        return primaryItem;
    }

    public DimensionComponentCategory cloneThis() {
        return cloneThis(false);
    }

    /**
     * A shallow clone shares the same root tree, while a deep clone copies it through cloneThis;
     * the primary item is shared either way.
     */
    public DimensionComponentCategory cloneThis(boolean deep) {
        StructuredDimensionComponent root;
        if (deep) {
            root = getRootStructuredDimensionComponent().cloneThis();
        } else {
            root = getRootStructuredDimensionComponent();
        }
        return new PrimaryItemDimensionComponentCategory(getId(),
            getName(),
            primaryItem,
            root);
    }
}
