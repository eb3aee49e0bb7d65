/*
 * Mutable placement of a cell: top-left row and column plus the number of rows and columns it
 * covers. contains treats that area as half-open. equals and hashCode both use all four values, so
 * changing a field while an instance is a hash key makes it unfindable. Subclasses such as
 * AbstractGridCell inherit this equality, so two cells with the same placement compare equal
 * whatever their style or text.
 */
package com.belnonex.xml.xbrl.swing.grid;

/**
 * これは{@link com.belnonex.xml.xbrl.swing.grid.GridCellInfo}インターフェイスに対する基本実装を
 * 提供します。グリッドセルペイン上のセルの位置と拡張数を保持します。
 * <p>
 * 2つのインスタンスは、位置と拡張数が等しい場合に等しいとみなされます。
 * </p>
 *
 */
public class DefaultGridCellInfo implements GridCellInfo {
	
    private int row;
    private int column;
    private int rowSpan;
    private int columnSpan;

    /**
     * 指定された位置にグリッドセルを生成します。
     * 生成されたセルは rowSpan：1、columnSpan：1 をもちます。
     * @param row セルの最初の行
     * @param column セルの最初の列
     */
    public DefaultGridCellInfo(int row, int column) {
        // The constructors store their values without the checks that the setters apply.
        this.row = row;
        this.column = column;
        rowSpan = 1;
        columnSpan = 1;
    }
    /**
     * 指定された位置、広がりをもつグリッドセルを生成します。
     * 
     * @param row セルの最初の行
     * @param column セルの最初の列
     * @param rowSpan 行方向について占有する行数
     * @param columnSpan 列方向に対して占有する列数
     */
    public DefaultGridCellInfo(int row, int column, int rowSpan, int columnSpan) {
        this.row = row;
        this.column = column;
        this.rowSpan = rowSpan;
        this.columnSpan = columnSpan;
    }
    
    /**
     * @see com.belnonex.xml.xbrl.swing.grid.GridCellInfo#getColumn()
     */
    public int getColumn() {
        return column;
    }
    /**
     * @see com.belnonex.xml.xbrl.swing.grid.GridCellInfo#getColumnSpan()
     */
    public int getColumnSpan() {
        return columnSpan;
    }
    /**
     * @see com.belnonex.xml.xbrl.swing.grid.GridCellInfo#getRow()
     */
    public int getRow() {
        return row;
    }

    /**
     * @see com.belnonex.xml.xbrl.swing.grid.GridCellInfo#getRowSpan()
     */
    public int getRowSpan() {
        return rowSpan;
    }

    /**
     * @see com.belnonex.xml.xbrl.swing.grid.GridCell#setColumn(int)
     */
    public void setColumn(int column) {
        // A position of 0 is allowed. A rejected value throws IllegalArgumentException and leaves
        // the field unchanged.
        if(column < 0) {
            throw new IllegalArgumentException("column : " + column);
        }
        
        this.column = column;
    }
    public void setColumnSpan(int columnSpan) {
        // A span must cover at least one column; the same rule holds for rowSpan.
        if(columnSpan < 1) {
            throw new IllegalArgumentException("columnSpan : " + columnSpan);
        }
        this.columnSpan = columnSpan;
    }
    /**
     * @see com.belnonex.xml.xbrl.swing.grid.GridCell#setRow(int)
     */
    public void setRow(int row) {
        if(row < 0) {
            throw new IllegalArgumentException("row : " + row);
        }
        
        this.row = row;
    }
    /**
     * @see com.belnonex.xml.xbrl.swing.grid.GridCell#setRowSpan(int)
     */
    public void setRowSpan(int rowSpan) {
        if(rowSpan < 1) {
            throw new IllegalArgumentException("rowSpan : " + rowSpan);
        }
        this.rowSpan = rowSpan;
    }
    
    
	/**
	 * @see com.belnonex.xml.xbrl.swing.grid.GridCellInfo#contains(int, int)
	 */
	public boolean contains(int row, int column) {
		// The end bound is exclusive. For example, row 2 with rowSpan 3 covers rows 2 to 4, so row
		// 5 is outside.
		return ((row >= this.row) && (column >= this.column)
				&& (row < this.row + this.rowSpan) && (column < this.column
				+ columnSpan));
	}

	/**
	 * @see com.belnonex.xml.xbrl.swing.grid.GridCellInfo#isSamePosition(com.belnonex.xml.xbrl.swing.grid.GridCellInfo)
	 */
    public boolean isSamePosition(GridCellInfo gci) {
        // Only the top-left corner is compared; the spans are ignored.
        return (row == gci.getRow()) && (column == gci.getColumn());
    }

    /**
     * @see com.belnonex.xml.xbrl.swing.grid.GridCellInfo#isSameSize(com.belnonex.xml.xbrl.swing.grid.GridCellInfo)
     */
    public boolean isSameSize(GridCellInfo gci) {
        return (rowSpan == gci.getRowSpan()) && (columnSpan == gci.getColumnSpan());
    }
    
    /**
     * @see com.belnonex.xml.xbrl.swing.grid.GridCellInfo#equals(java.lang.Object)
     */
    public boolean equals(Object obj) {
    	// Another GridCellInfo implementation is never equal through this method, even with
    	// matching values, although equals(GridCellInfo) would accept it.
    	if(!(obj instanceof DefaultGridCellInfo)) {
    		return false;
    	} else {
    		return equals((GridCellInfo) obj);
    	}
    }
    
    /**
     * @see com.belnonex.xml.xbrl.swing.grid.GridCellInfo#equals(com.belnonex.xml.xbrl.swing.grid.GridCellInfo)
     */
    public boolean equals(GridCellInfo obj) {
    	return isSamePosition(obj) && isSameSize(obj);
    }

    /**
     * 位置と拡張数から計算したハッシュコードを返します。
     * @see java.lang.Object#hashCode()
     */
    public int hashCode() {
    	// For example, (1,2,1,1) gives 1, then 33, 1024, and finally 31745.
    	int result = row;
    	result = 31 * result + column;
    	result = 31 * result + rowSpan;
    	result = 31 * result + columnSpan;
    	return result;
    }
}
