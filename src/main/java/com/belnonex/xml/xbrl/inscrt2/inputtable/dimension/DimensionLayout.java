/*
 * Holds the row and column dimensions of a table, storing null on either side as a shared empty
 * array.
 */
package com.belnonex.xml.xbrl.inscrt2.inputtable.dimension;

public class DimensionLayout{
    private static final Dimension[] EMPTY = {};
    private Dimension[] rowDimensions;
    private Dimension[] columnDimensions;

    /**
     * Goes through the setters so the null-to-empty rule applies from construction.
     */
    public DimensionLayout(Dimension[] rowDimensions,Dimension[] columnDimensions){
        setRowDimensions(rowDimensions);
        setColumnDimensions(columnDimensions);
    }

    /**
     * Column-only layout; rows become the empty array through setRowDimensions.
     */
    public DimensionLayout(Dimension[] columnDimensions){
        this(null,columnDimensions);
    }

    public Dimension[] getColumnDimensions(){
        return columnDimensions;
    }

    public void setColumnDimensions(Dimension[] columnDimensions){
        this.columnDimensions = (columnDimensions != null)?columnDimensions:EMPTY;
    }

    public Dimension[] getRowDimensions(){
        return rowDimensions;
    }

    public void setRowDimensions(Dimension[] rowDimensions){
        this.rowDimensions = (rowDimensions != null)?rowDimensions:EMPTY;
    }
}
