/*
 * Describes a dimension component category built from a dimension item. The constructor hands the
 * item's element declaration and the root structured component to the base category, keeps the
 * item for later lookup, and turns sorting off so entries keep their defined order. Cloning builds
 * a new category with the same id, name and item, and either shares or copies the root component.
 */
package com.belnonex.xml.xbrl.tool.dimension.analyze;

import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItem;
import com.belnonex.xml.xbrl.tool.dimension.DefaultDimensionComponentCategory;
import com.belnonex.xml.xbrl.tool.dimension.DimensionComponentCategory;
import com.belnonex.xml.xbrl.tool.dimension.StructuredDimensionComponent;

/**
 * This class is used internally. 
 * 
 */
public class XBRLDimensionsDimensionComponentCategory  extends DefaultDimensionComponentCategory
{
    /**
     * The dimension item given to the constructor; both clone methods pass it on unchanged.
     */
    private DimensionItem dimensionItem;
    
    public XBRLDimensionsDimensionComponentCategory( String id, String name, DimensionItem dimensionItem,
            StructuredDimensionComponent rootStructuredComponent )
    {
        // dimensionItem must be non-null, because getElementDecl is called on it before anything
        // else runs.
        super( id, name, dimensionItem.getElementDecl(), rootStructuredComponent );
        this.dimensionItem = dimensionItem;
        // Axis entries are kept in the order of definition.
        setSortEnabled( false );
    }

    @Override
    public DimensionComponentCategory cloneThis()
    {
        // Shallow clone: the new category shares this category's root structured component object.
        return cloneThis( false );
    }

    @Override
    public DimensionComponentCategory cloneThis( boolean deepClone )
    {
        // With deepClone the root component is cloned, so changes to the copy's tree do not reach
        // this one; otherwise both categories share the same tree.
        StructuredDimensionComponent comp = deepClone ?
                getRootStructuredDimensionComponent().cloneThis() :
                getRootStructuredDimensionComponent();

        return new XBRLDimensionsDimensionComponentCategory( getId(), getName(), dimensionItem, comp );
    }

    /**
     * Returns the dimension item of this component category.
     * 
     * @return The dimension item of this component category
     */
    public DimensionItem getDimensionItem()
    {
        return dimensionItem;
    }
}
