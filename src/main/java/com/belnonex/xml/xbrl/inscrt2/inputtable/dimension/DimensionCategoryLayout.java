/*
 * Pairs row and column dimension categories for a table layout, defaulting rows to a shared empty
 * array.
 */
package com.belnonex.xml.xbrl.inscrt2.inputtable.dimension;

public class DimensionCategoryLayout{
    private static DimensionCategory[] EMPTY = {};
    DimensionCategory[] rowCategories;
    DimensionCategory[] columnCategories;

    public DimensionCategoryLayout(DimensionCategory[] columnCategories){
        this.rowCategories = EMPTY;
        this.columnCategories = columnCategories;
    }

    /**
     * Stores both arrays as given, so a null rowCategories stays null here; only setRowCategories
     * turns null into the empty array. Column categories are never replaced when null.
     */
    public DimensionCategoryLayout(DimensionCategory[] rowCategories,DimensionCategory[] columnCategories){
        this.rowCategories = rowCategories;
        this.columnCategories = columnCategories;
    }

    public DimensionCategory[] getColumnCategories(){
        return columnCategories;
    }

    public void setColumnCategories(DimensionCategory[] columnCategories){
        this.columnCategories = columnCategories;
    }

    public DimensionCategory[] getRowCategories(){
        return rowCategories;
    }

    public void setRowCategories(DimensionCategory[] rowCategories){
        if(rowCategories == null)
            rowCategories = EMPTY;
        this.rowCategories = rowCategories;
    }
}
