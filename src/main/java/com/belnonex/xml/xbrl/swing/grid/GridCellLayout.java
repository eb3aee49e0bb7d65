package com.belnonex.xml.xbrl.swing.grid;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager2;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Layout manger for <CODE>GridCellPane</CODE>. The <CODE>GridCellLayout</CODE>
 * depends on <CODE>GridCellInfo</CODE> object to position components
 * inside the grid. Each component is given the bounds of its (possibly
 * spanned) cell when calling layoutContainer().
 * <BR>
 * Grid size and each column/row width/height can be set.
 * <BR>
 * The padding option will leave some space between cells; it is subtracted
 * from the width and height of every cell.
 * 
 * @see GridCellInfo
 */
public class GridCellLayout implements LayoutManager2
{
	private int columnCount,rowCount;
	private int columnWidths[],rowHeights[];
	private int padding;
	/**
	 * Maps each component to its GridCellInfo. HashMap order is undefined, so the layout order
	 * does not follow the order components were added.
	 */
	private Map components = new HashMap();
	/**
	 * Cached sum of all column widths and all row heights. The size methods return this same
	 * object rather than a copy.
	 */
	private Dimension totalSize = new Dimension();
	/**
	 * Scratch objects shared by layoutContainer and getCellBounds. Every computation overwrites
	 * them.
	 */
	private Dimension cellSize = new Dimension();
	private Point cellOrigin = new Point();
	
	/**
	 * Construct a <CODE>GridCellLayout</CODE> with default
	 * size (10 rows, 10 columns).   
	 */
	public GridCellLayout() {
		this(10,10);
	}
	
	/**
	 * Construct a <CODE>GridCellLayout</CODE> with specified size.
	 *  
	 * @param rows Number of rows.
	 * @param columns Number of columns.
	 */
	public GridCellLayout(int rows, int columns) {
		setGridSize(rows,columns);
	}
	
	/** 
	 * Specify grid size (row and column count).
	 *   
	 * @param rows Number of rows.
	 * @param columns Number of columns.
	 */
	public void setGridSize(int rows, int columns)
	{
		this.rowCount = rows;
		this.columnCount = columns;
		resizeGrid();
	}
	
	/**
	 * The first call allocates both arrays and fills them with 80 by 20, which also sets
	 * totalSize. Later calls keep the sizes at indices that still exist, and any added column or
	 * row gets size 0. For example, growing from 10 to 12 columns adds two columns of width 0.
	 */
	private void resizeGrid()
	{
		if(columnWidths == null)
		{
			columnWidths = new int[columnCount];
			rowHeights = new int[rowCount];
			// Must run after the arrays exist, since it writes every index below columnCount.
			setColumnWidth(80);
			setRowHeight(20);
			return;
		}
		
		// column widths
		if(columnCount != columnWidths.length)
		{	
			int[] cols = columnWidths;
			columnWidths = new int[columnCount];
			if(columnCount < cols.length)
				System.arraycopy(cols,0,columnWidths,0,columnCount);
			else
				System.arraycopy(cols,0,columnWidths,0,cols.length);
		}
	
		// row heights
		if(rowCount != rowHeights.length)
		{	
			int[] rows = rowHeights;
			rowHeights = new int[rowCount];
			if(rowCount < rows.length)
				System.arraycopy(rows,0,rowHeights,0,rowCount);
			else
				System.arraycopy(rows,0,rowHeights,0,rows.length);
		}
		
		updateTotalSize();						
	}
	
	/**
	 * Set uniform column widths. If you change column widths use setColumnWidth()
	 * methods and setRowHeight() method to set row height.
	 * 
	 * @param width New column width.
	 */
	public void setColumnWidth(int width)
	{
		// Loops up to columnCount, so columnWidths must be at least that long.
		for(int i=0;i < columnCount;i++)
			columnWidths[i] = width;
		totalSize.width = width * columnCount;
	}

	/**
	 * Get column width at specified column position.
	 * 
	 * @param column Column position (0 based).
	 * @return Column width in pixel.
	 */
	public int getColumnWidth(int column)
	{
		return columnWidths[column];
	}
	
	/**
	 * Set the column width of one column. If the column
	 * number is out of the range, nothing will happen.
	 * 
	 * @param column The column number which will be changed.
	 * @param width The width of the column.
	 */
	public void setColumnWidth(int column, int width)
	{
		// Only the upper bound is checked; a negative column throws
		// ArrayIndexOutOfBoundsException.
		if(column >= columnWidths.length)
			return;
		// The cached total is adjusted by the difference instead of re-summed. For example,
		// changing 80 to 100 adds 20.
		totalSize.width += (width - columnWidths[column]);
		columnWidths[column] = width;
	}
	
	/**
	 * Set uniform row heights.  If you change row heights use setRowHeight() methods
	 * and setColumnWidth() method to set column width.
	 * 
	 * @param height New row height.
	 */
	public void setRowHeight(int height)
	{
		for(int i=0;i < rowCount;i++)
			rowHeights[i] = height;
		
		totalSize.height = height * rowCount;
	}
	
	/**
	 * Set the row height of one row. If the row 
	 * is out of the range, nothing will happen.
	 * 
	 * @param row The row number which will be changed
	 * @param height The height of the row
	 */
	public void setRowHeight(int row, int height)
	{
		if(row >= rowHeights.length)
			return;
		totalSize.height += (height - rowHeights[row]);
		rowHeights[row] = height;
	}
	
	/**
	 * Get row height at specified row position.
	 * 
	 * @param row Row position (0 based).
	 * @return Row height in pixel.
	 */
	public int getRowHeight(int row)
	{
		return rowHeights[row];
	}
	
	private void updateTotalSize()
	{
		int w = 0,h = 0;
		for(int i=0;i < columnCount;i++)
			w += getColumnWidth(i);
		for(int i=0;i < rowCount;i++)
			h += getRowHeight(i);
		
		totalSize.width = w;
		totalSize.height = h;
	}

	/**
	 * Add component to layout manager.
	 * 
	 * @param comp Component to add.
	 * @param constraints Position inside grid. Type must be GridCellInfo.
	 */
	public void addLayoutComponent(Component comp, Object constraints)
	{
		// Only GridCellInfo is accepted; anything else, including null, throws. Adding the same
		// component again replaces its constraint.
		if(constraints instanceof GridCellInfo)
			components.put(comp,constraints);
		else
			throw new IllegalArgumentException("Illegal constraint object : " +
						constraints);
	}

	/**
	 * Get layout alignment (always 0.0f).
	 */
	public float getLayoutAlignmentX(Container target)
	{
		return 0.0f;
	}

	/**
	 * Get layout alignment (always 0.0f).
	 */
	public float getLayoutAlignmentY(Container target)
	{
		return 0.0f;
	}

	/**
	 * Layout information invalidated.
	 * 
	 * @param target Target container.
	 */
	public void invalidateLayout(Container target)
	{
	}

	/**
	 * Return maximum dimension of layout.
	 * 
	 * @param target Target container.
	 */
	public Dimension maximumLayoutSize(Container target)
	{
		return totalSize;
	}

	/** 
	 * Add component using the name as its constraint.
	 */
	public void addLayoutComponent(String name, Component comp)
	{
		// name is a String, never a GridCellInfo, so this call always throws.
		addLayoutComponent(comp,name);
	}

	/**
	 * Layout components inside container.
	 */
	public void layoutContainer(Container parent)
	{
		// Each registered component gets the bounds of its cell, spans included. Padding reduces
		// the size but not the origin.
		Iterator it = components.keySet().iterator();
		while(it.hasNext())
		{
			Component c = (Component) it.next();
			GridCellInfo info = (GridCellInfo) components.get(c);
			
			computeOrigin(cellOrigin,info);
			computeSize(cellSize,info);
						
			c.setBounds(cellOrigin.x,cellOrigin.y,cellSize.width,cellSize.height);
		}
	}
	
	/**
	 * Get the bounds of an specified cell.
	 * 
	 * @param info The GridCellInfo that contains
	 * information of the cell 
	 * @return The bounds of the cell
	 */
	public Rectangle getCellBounds(GridCellInfo info){
		Rectangle r = new Rectangle();
		getCellBounds(info,r);
		return r;
	}
	
	/**
	 * Set the bounds of a specified cell  
	 * 
	 * @param info The GridCellInfo that contains
	 * information of the cell 
	 * @param r The specified cell
	 */
	public void getCellBounds(GridCellInfo info, Rectangle r){
		getCellBounds(info.getRow(),info.getColumn(),info.getRowSpan(),info.getColumnSpan(),r);
	}
	
	/**
	 * Set the bounds of a specified cell
	 *  
	 * @param row The row number 
	 * @param column The column number
	 * @param rowSpan Row span of the cell
	 * @param columnSpan Column span of the cell
	 * @param r The specified cell
	 */
	public void getCellBounds(int row, int column, int rowSpan, int columnSpan, Rectangle r) {
		// Results pass through the shared scratch objects and are then copied into r.
		computeOriginAt(cellOrigin,row,column);
		computeSpanSize(cellSize,row,column,rowSpan,columnSpan);
		
		r.x = cellOrigin.x;
		r.y = cellOrigin.y;
		r.width = cellSize.width;
		r.height = cellSize.height;
	}
	
	private void computeSize(Dimension size, GridCellInfo info) {
		computeSpanSize(size,info.getRow(),info.getColumn(),
							 info.getRowSpan(),info.getColumnSpan());
	}
	

	/**
	 * Sums the spanned column widths and row heights, then subtracts padding once. Any column or
	 * row outside the grid gives 0 by 0. For example, two columns of 80 with padding 2 give width
	 * 158. A span of 0 gives -padding.
	 */
	private void computeSpanSize(Dimension size, int row, int column, int rowSpan, int columnSpan){
		int w = 0,h = 0;
		for(int i=0;i < columnSpan;i++)
		{
			if(column < 0 || column + i >= getColumnCount())   		// if column is illegal, width = 0
			{
				size.width = 0;
				size.height = 0;
				return ;
			}
			else
				w += getColumnWidth(column + i);
		}
		for(int i=0;i < rowSpan;i++)
		{
			if(row < 0 || row + i >= getRowCount())				// if row is illegal, height = 0
			{
				size.width = 0;
				size.height = 0;
				return ;
			}
			else
				h += getRowHeight(row + i);
		}
		size.width = w - padding;
		size.height = h - padding;
	}

	private void computeOrigin(Point origin, GridCellInfo info)
	{
		computeOriginAt(origin,info.getRow(),info.getColumn());
	}
	
	/**
	 * The origin is the sum of the sizes before the cell; for example, column 2 with widths 80 and
	 * 100 gives x = 180. A negative row or column gives 0. An index past the arrays throws.
	 */
	private void computeOriginAt(Point origin, int row, int column)
	{
		int x = 0,y = 0;
		
		for(int i=0;i < column;i++)
			x += getColumnWidth(i);
		
		for(int i=0;i < row;i++)
			y += getRowHeight(i);
		
		origin.x = x;
		origin.y = y;
	}
	
	/**
	 * Get minimum layout size. Return maximum Dimension.
	 * 
	 * @see #maximumLayoutSize
	 */
	public Dimension minimumLayoutSize(Container parent)
	{
		return totalSize;
	}
	
	/**
	 * Preferred Layout Size. Return maximum Dimension.
	 * 
	 * @see #maximumLayoutSize
	 */
	public Dimension preferredLayoutSize(Container parent)
	{
		return totalSize;
	}
	
	/**
	 * Remove component from layout manger.
	 * 
	 * @param comp Component to remove.
	 */
	public void removeLayoutComponent(Component comp)
	{
		components.remove(comp);
	}

	
	/**
	 * @return Column count
	 * @uml.property name="columnCount"
	 */
	public int getColumnCount()
	{
		return columnCount;
	}
	
	/**
	 * @return Padding used between cell
	 * @uml.property name="padding"
	 */
	public int getPadding()
	{
		return padding;
	}
	
	/**
	 * @return Row count
	 * @uml.property name="rowCount"
	 */
	public int getRowCount()
	{
		return rowCount;
	}
	
	/**
	 * @param columnCount Set column count
	 * @uml.property name="columnCount"
	 */
	public void setColumnCount(int columnCount)
	{
		// Resizes the arrays and totalSize, as setGridSize does.
		this.columnCount = columnCount;
		resizeGrid();
	}
	
	/**
	 * Specify space between cells.
	 * 
	 * @param padding Padding between cells. For example value
	 * <CODE>padding</CODE> = 2 and <CODE>columnWidth</CODE> = 10,
	 * each columns' width will only be 8.
	 * @uml.property name="padding"
	 */
	public void setPadding(int padding)
	{
		// Padding is not taken out of totalSize.
		this.padding = padding;
	}
	
	/**
	 * Set row count
	 * @uml.property name="rowCount"
	 */
	public void setRowCount(int rowCount)
	{
		this.rowCount = rowCount;
		resizeGrid();
	}
	
	/**
	 * Get the total height of the layout
	 * @return The total height of the layout
	 */
	public int getHeight(){
		return totalSize.height;
	}
	/**
	 * Get the total width of the layout
	 * @return The total width of the layout
	 */
	public int getWidth(){
		return totalSize.width;
	}
}
