package com.belnonex.xml.xbrl.tool.dimension.table.listview;

import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetValue;
import com.belnonex.xml.xbrl.tool.dimension.DimensionComponent;

import java.util.Iterator;
import java.util.Map;

/**
 * Common interface for values in extended hypercube instance sheets.
 *
 */
public interface DimensionalInstanceSheetValue extends InstanceSheetValue {
    /**
     * Returns an iterator over the ids of the dimension component categories of this value.
     */
    public Iterator getDimensionComponentCategoryIds();

    /**
     * Returns the dimension component at the specified category.
     *
     * @param categoryId unique id of dimension component category
     * @return the {@link DimensionComponent}, or null
     */
    public DimensionComponent getDimensionComponent(String categoryId);

    /**
     * Sets the dimension component of this instance value.
     *
     * @param categoryId category id of the dimension component that should be set
     * @param dimensionComponent the {@link DimensionComponent}
     */
    public void setDimensionComponent(String categoryId, DimensionComponent dimensionComponent);

    /**
     * Returns true, if the given value has the same dimension components as this value.
     * @param v
     * @return true, if same dimension components
     */
    public boolean hasSameDimensionComponents(DimensionalInstanceSheetValue v);

    /**
     * Returns a map which contains the dimension components of this instance value.
     */
    public Map getDimensionComponentMap();
}
