/*
 * Holds the model of a spreadsheet-like grid: row heights, column widths, hidden flags for rows
 * and columns, cells by position, row groups, a lock flag and a protection object. Cells live in
 * GridCellManager, which stores a cell reference at every position the cell spans. A lookup at a
 * covered position therefore returns the spanning cell, while getValue and removeCell act only at
 * its anchor. Inserting or removing a row or column updates the size array, then the matching
 * HiddenManager, then the cell manager, and changes the count last. Paintable ranges, meaning how
 * far a single text cell may paint into empty neighbours, are cached per cell. The cache is
 * rebuilt on the next getPaintableRange after cells are added, shifted or cleared.
 */
package com.belnonex.xml.xbrl.swing.grid;

import com.belnonex.xml.xbrl.util.csv.InsertableSheet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class DefaultStyledSheet implements StyledSheet {
 
  /**
   * Sizes given to every row and column at construction or init, to rows and columns added when
   * setRowCount or setColumnCount grows the sheet, and to those inserted with copyIndex -1.
   */
  private final static int DEFAULT_ROW_HEIGHT = 20;
  private final static int DEFAULT_COLUMN_WIDTH = 80;

  /**
   * The counts can be smaller than the lengths of the size arrays, because setRowCount and
   * setColumnCount only lower the count when shrinking; the fill-all setters therefore loop to the
   * counts, not the array lengths.
   */
  protected int rowCount;
  protected int columnCount;
  protected int[] columnWidths;
  protected int[] rowHeights;

  protected GridCellManager cellManager;
  protected InsertableSheet realSheet;
  /**
   * Hidden flags kept in step with the size arrays by the insert and remove methods.
   */
  protected HiddenManager hiddenRows;
  protected HiddenManager hiddenColumns;
  /**
   * List of GridCellGroup entries; getGroupRows hands out this same list, so changes made through
   * it change the sheet.
   */
  protected ArrayList groupRows;

  /**
   * Set by enableLocking, cleared by disableLocking and init, and read by isSheetLocked.
   */
  protected boolean lock;
  /**
   * Created on the first call to getSheetProtection; init leaves it in place.
   */
  protected StyledSheetProtection protection;

  public DefaultStyledSheet(int rowCount,int columnCount) {
    this.rowCount = rowCount;
    this.columnCount = columnCount;
    
    // row, column's default size of head in Excel(is same as blanks cell).
    this.columnWidths = new int[this.columnCount];
    this.rowHeights = new int[rowCount];
    setColumnWidth(DEFAULT_COLUMN_WIDTH);
    setRowHeight(DEFAULT_ROW_HEIGHT);

    this.cellManager = new GridCellManager();
    this.hiddenRows = new HiddenManager(rowCount);
    this.hiddenColumns = new HiddenManager(columnCount);
    this.groupRows = new ArrayList();
    
    this.lock = false;
  }
  
  /**
   * Rebuilds the same fresh state as the constructor, discarding cells, hidden flags, custom sizes
   * and row groups, while the protection object is kept.
   */
  public void init(int rowCount,int columnCount) {
    this.rowCount = rowCount;
    this.columnCount = columnCount;
    
    // row, column's default size of head in Excel(is same as blanks cell).
    this.columnWidths = new int[this.columnCount];
    this.rowHeights = new int[rowCount];
    setColumnWidth(DEFAULT_COLUMN_WIDTH);
    setRowHeight(DEFAULT_ROW_HEIGHT);
    
    this.cellManager = new GridCellManager();
    this.hiddenRows = new HiddenManager(rowCount);
    this.hiddenColumns = new HiddenManager(columnCount);
    this.groupRows = new ArrayList();
    this.lock = false;
  }
  
  public void addCell(GridCell cell) {
    this.cellManager.add(cell);
  }
  
  /**
   * Acts only when (row, column) is the cell's anchor, so naming a position merely covered by a
   * spanned cell leaves the cell in place; the manager then clears the cell from every slot it
   * covers.
   */
  public void removeCell(int row,int column) {
    GridCell cell = getCell(row,column);
    if (cell==null) return;
    if (cell.getRow()!=row) return;
    if (cell.getColumn()!=column) return;
    this.cellManager.remove(cell);
  }
  
  /**
   * A position covered by a spanned cell counts as non-empty, because the cell reference is stored
   * at each covered slot.
   */
  public boolean isEmptyCell(int row,int column) {
    if (this.cellManager.hasValue(row,column)) {
      return false;
    }
    else {
      return true;
    }
  }
  
  /**
   * At a covered position the answer comes from the spanning cell's own text.
   */
  public boolean hasText(int row,int column) {
    if (isEmptyCell(row,column)) return false;
    GridCell cell = getCell(row,column);
    if (cell!=null) {
      return cell.hasText();
    }
    return false;
  }
  
  /**
   * Fills only the first columnCount entries; entries past the count, left after setColumnCount
   * shrank it, keep their widths.
   */
  public void setColumnWidth(int width) {
    for (int i=0;i<this.columnCount;i++) {
      columnWidths[i] = width;
    }
  }

  public int getColumnWidth(int column) {
    return columnWidths[column];
  }
  
  /**
   * A column at or past the array length is ignored instead of growing the array.
   */
  public void setColumnWidth(int column,int width) {
    if (column >= this.columnWidths.length) {
      return;
    }
    columnWidths[column] = width;
  }
  
  public void setRowHeight(int height) {
    for (int i=0;i<this.rowCount;i++) {
      rowHeights[i] = height;
    }
  }
  
  public void setRowHeight(int row,int height) {
    if (row >= this.rowHeights.length) {
      return;
    }
    rowHeights[row] = height;
  }
  
  public int getRowHeight(int row) {
    return rowHeights[row];
  }
  
  public GridCell getCell(int row,int column) {
    return this.cellManager.get(row,column);
  }	
  
  public GridCellInfo getPaintableRange(int row,int column) {
    return this.cellManager.getPaintableRange(row,column);
  }
  
  public java.util.Iterator getCells() {
    return this.cellManager.iterator();
  }
  
  public int getColumnCount() {
    return this.columnCount;
  }
  
  public int getRowCount() {
    return this.rowCount;
  }
  
  /**
   * Returns text only at a cell's anchor; positions with no cell and covered positions of a
   * spanned cell read as the empty string, e.g. a 2x2 cell anchored at (1,1) gives its text for
   * (1,1) and "" for (2,2).
   */
  public String getValue(int row,int column) {
    GridCell cell = getCell(row,column);
    if (cell==null) {
      return "";
    }
    if (cell.getRow()!=row) {
      return "";
    }
    if (cell.getColumn()!=column) {
      return "";
    }
    return cell.getText();
  }
  
  /**
   * Any position inside the current counts is editable, covered positions of spanned cells
   * included.
   */
  public boolean isEditable(int row,int column) {
    // default behavior
    
    if (row >= getRowCount()) return false;
    if (column >= getColumnCount()) return false;
    return true;
  }
  
  /**
   * Unlike getValue, writing at a covered position changes the spanning cell's text; a position
   * without a cell is ignored, since no cell is created here.
   */
  public void setValue(int row,int column,String value) {
    GridCell cell = getCell(row,column);
    if (cell==null) return;
    cell.setText(value);
  }
  
  /**
   * copyIndex -1 inserts a blank column of default width; otherwise the new column takes the width
   * and cells of column copyIndex, given as its index before the insert.
   */
  public void insertColumn(int colIndex,int copyIndex) {
    int columnWidth;
    if (copyIndex == -1) {
      columnWidth = DEFAULT_COLUMN_WIDTH;
    }
    else {
      // Read before the array shifts, so copyIndex still names the source column.
      columnWidth = getColumnWidth(copyIndex);
    }
    // set oldWidth
    int[] oldWidths = this.columnWidths;
    columnWidths = new int[oldWidths.length +1];
    //insert
    System.arraycopy(oldWidths,0,columnWidths,0,colIndex);
    System.arraycopy(oldWidths,colIndex,columnWidths,colIndex+1,oldWidths.length - colIndex);
    columnWidths[colIndex] = columnWidth;
    
    this.hiddenColumns.insert(colIndex);
    this.cellManager.insertColumn(colIndex);
    // Raised only after the cell manager has shifted cells, so its scan, bounded by
    // getColumnCount, covered exactly the old columns.
    this.columnCount += 1;
    
    if (copyIndex!=-1) {
      // The source column moved right if it was at or after the insert point; e.g. inserting at 2
      // while copying 3 reads from 4.
      if (copyIndex>=colIndex) {
        copyIndex++;
      }
      Set copiedCells = new HashSet();
      int rowCount = getRowCount();
      for (int row=0;row<rowCount;row++) {
        GridCell copyCell = getCell(row,copyIndex);
        if (copyCell==null) continue;
        // A cell spanning several rows is met once per row; the set keeps it to a single copy,
        // placed at the row where it is first met.
        if (copiedCells.contains(copyCell)) continue;
        copiedCells.add(copyCell);
        addCell(copyCell.copyTo(row,colIndex));
      }
    }
  }
  
  /**
   * Same steps as insertColumn applied to rows: heights array, hidden rows, cells shifted down,
   * count raised, then cells of the source row copied into rowIndex.
   */
  public void insertRow(int rowIndex,int copyIndex) {
    int rowHeight;
    if (copyIndex == -1) {
      rowHeight = DEFAULT_ROW_HEIGHT;
    }
    else {
      rowHeight = getRowHeight(copyIndex);
    }
    // set oldHeight
    int[] oldHeights = this.rowHeights;
    rowHeights = new int[oldHeights.length +1];
    //insert
    System.arraycopy(oldHeights,0,rowHeights,0,rowIndex);
    System.arraycopy(oldHeights,rowIndex,rowHeights,rowIndex+1,oldHeights.length - rowIndex);
    rowHeights[rowIndex] = rowHeight;

    this.hiddenRows.insert(rowIndex);
    
    this.cellManager.insertRow(rowIndex);
    this.rowCount += 1;
    
    if (copyIndex!=-1) {
      // E.g. inserting at row 0 while copying row 0 reads from row 1, where the old row 0 now
      // sits.
      if (copyIndex>=rowIndex) {
        copyIndex++;
      }
      Set copiedCells = new HashSet();
      int columnCount = getColumnCount();
      for (int column=0;column<columnCount;column++) {
        GridCell copyCell = getCell(copyIndex,column);
        if (copyCell==null) continue;
        // A cell spanning several columns is copied once.
        if (copiedCells.contains(copyCell)) continue;
        copiedCells.add(copyCell);
        addCell(copyCell.copyTo(rowIndex,column));
      }
    }
  }

  
  /**
   * Drops the width, the hidden flag and every cell occupying the column, spanned cells that only
   * pass through it included, which are deleted whole; cells to its right shift one column left.
   */
  public void removeColumn(int colIndex) {
    // set Widths
    int[] oldWidths = this.columnWidths;
    columnWidths = new int[oldWidths.length -1];
    if (colIndex >0) {
      System.arraycopy(oldWidths,0,columnWidths,0,colIndex);
    }
    // E.g. widths [50,60,70] with colIndex 1 become [50,70].
    System.arraycopy(oldWidths,colIndex+1,columnWidths,colIndex,oldWidths.length - colIndex -1);
    
    this.hiddenColumns.remove(colIndex);
    this.cellManager.removeColumn(colIndex);
    // Lowered after the manager call so its scan still reached the last old column.
    this.columnCount -= 1;
  }
  
  /**
   * Row counterpart of removeColumn: heights, hidden rows and cells, with the count lowered last.
   */
  public void removeRow(int rowIndex) {
    // set Heights
    int[] oldHeights = this.rowHeights;
    rowHeights = new int[oldHeights.length -1];
    if (rowIndex >0) {
      System.arraycopy(oldHeights,0,rowHeights,0,rowIndex);
    }
    System.arraycopy(oldHeights,rowIndex+1,rowHeights,rowIndex,oldHeights.length - rowIndex -1);
    
    this.hiddenRows.remove(rowIndex);
    this.cellManager.removeRow(rowIndex);
    this.rowCount -= 1;
  }
  
  /**
   * Growing copies the existing heights and gives new rows the default height, e.g. going from 10
   * to 15 rows sets rows 10 to 14 to 20; shrinking only lowers the count and leaves heights,
   * hidden flags and cells untouched.
   */
  public void setRowCount(int rowCount) {
    if (rowCount > this.rowCount) {
      int[] oldHeights = rowHeights;
      this.rowHeights = new int[rowCount];
      System.arraycopy(oldHeights,0,this.rowHeights,0,this.rowCount);
      for (int i=this.rowCount; i<rowCount; i++) {
        this.rowHeights[i] = DEFAULT_ROW_HEIGHT;
      }
      hiddenRows.setSize(rowCount);
    }
    this.rowCount = rowCount;
  }
  
  /**
   * Same rule as setRowCount, applied to columns and widths.
   */
  public void setColumnCount(int columnCount) {
    if (columnCount > this.columnCount) {
      int[] oldWidths = columnWidths;
      this.columnWidths = new int[columnCount];
      System.arraycopy(oldWidths,0,this.columnWidths,0,this.columnCount);
      for (int i=this.columnCount; i<columnCount; i++) {
        this.columnWidths[i] = DEFAULT_COLUMN_WIDTH;
      }
      hiddenColumns.setSize(columnCount);
    }
    this.columnCount = columnCount;
  }
  
  public boolean isInsertSupported() {
    return true;
  }
  
  public boolean isHiddenColumn(int column) {
    return this.hiddenColumns.isHidden(column);
  }
  
  public boolean isHiddenRow(int row) {
    return this.hiddenRows.isHidden(row);
  }
  
  public void setHiddenColumn(int column, boolean hidden) {
    this.hiddenColumns.setHidden(column,hidden);
  }
  
  public void setHiddenRow(int row, boolean hidden) {
    this.hiddenRows.setHidden(row,hidden);
  }
  
  public void removeAllCells() {
    this.cellManager.removeAllCells();
  }
  
  public void addGroupRow(int fromRow, int toRow, boolean isSummary) {
    this.groupRows.add(new GridCellGroup(fromRow,toRow,isSummary));
  }
  
  public ArrayList getGroupRows() {
    return this.groupRows;
  }

  public void enableLocking() {
    this.lock = true;
  }
  
  public void disableLocking() {
    this.lock = false;
  }
  
  public boolean isSheetLocked() {
    return this.lock;
  }
  
  /**
   * Created lazily, so every later call returns the same instance.
   */
  public StyledSheetProtection getSheetProtection() {
    if (this.protection == null) {
      this.protection = new StyledSheetProtection();
    }
	  return this.protection;
  }

  /**
   * Growable array of hidden flags in which size is the logical length; the array may be longer
   * than size.
   */
  private static class HiddenManager {
    private boolean[] hiddenArray;
    private int size;
    
    public HiddenManager(int size) {
      hiddenArray = new boolean[size];
      this.size = size;
    }
    
    /**
     * Indexes past the array length report hidden, while indexes inside the array but past size
     * report whatever flag is stored there.
     */
    public boolean isHidden(int index) {
      if (index >= hiddenArray.length) {
        return true;
      }
      return hiddenArray[index];
    }
    
    /**
     * Past the array, the length doubles and the call retries until the index fits; e.g. length 4
     * with index 9 grows to 8, then 16, and size becomes 10.
     */
    public void setHidden(int index,boolean isHidden) {
      if (index >= hiddenArray.length) {
        expandArray();
        setHidden(index,isHidden);
        return;
      }
      hiddenArray[index] = isHidden;
      if (index + 1 > size) {
        size = index + 1;
      }
    }
    
    private void expandArray() {
      // an empty array must still grow
      expandArray(Math.max(hiddenArray.length*2, 1));
    }
    
    /**
     * Copies only the first size flags, so flags beyond the logical size are dropped.
     */
    private void expandArray(int length) {
      boolean[] oldArray = hiddenArray;
      hiddenArray = new boolean[length];
      System.arraycopy(oldArray,0,hiddenArray,0,size);
    }
    
    /**
     * Growing reallocates to exactly the new size; shrinking keeps the array and only lowers size.
     */
    public void setSize(int size) {
      if (size > this.size) {
        expandArray(size);
      }
      this.size = size;
    }
    
    /**
     * Shifts flags at index..size-1 one slot right and marks the new slot visible; e.g. size 3
     * with [F,T,F] and insert(1) gives [F,F,T,F] and size 4. An index past size changes nothing,
     * though the array may already have grown.
     */
    public void insert(int index) {
      if (size + 1> hiddenArray.length) {
        expandArray();
      }
      if (size-index < 0) return;
      System.arraycopy(hiddenArray,index,hiddenArray,index+1,size-index); 
      hiddenArray[index] = false;
      size++;
    }
    
    /**
     * Shifts the flags after index one slot left and lowers size; an index past size changes
     * nothing.
     */
    public void remove(int index) {
      if (size-index<0) return;
      System.arraycopy(hiddenArray,index+1,hiddenArray,index,size-index -1);
      size--;
    }
  }
  
  /**
   * Inner class so it can read the sheet's counts and hidden columns. rowIndexList maps a row to
   * an IndexList of columns holding the GridCell in each slot, and paintableRangeMap caches each
   * cell's range until paintableRangeMapDirty forces a rebuild.
   */
  private class GridCellManager {
    private IndexList rowIndexList;
    private Map paintableRangeMap;
    private boolean paintableRangeMapDirty = true;
    
    public GridCellManager() {
      rowIndexList = new ArrayIndexList();
      paintableRangeMap = new java.util.HashMap();
    }
    
    public java.util.Iterator iterator() {
      return null;
    }
    
    public GridCell get(int row,int column) {
      // Rows never written hold no column list, so both checks return null before any column
      // lookup.
      if (!rowIndexList.hasValue(row)) return null;
      IndexList columnIndexList = (IndexList) rowIndexList.get(row);
      if (columnIndexList==null) return null;
      return (GridCell) columnIndexList.get(column);
    }
    
    /**
     * Scans every row and repeats remove on each column list until it returns false, so every slot
     * of a spanned cell is cleared.
     */
    public void remove(GridCell targetCell) {
      int rowLength = rowIndexList.size();
      for (int i=0;i<rowLength;i++) {
        IndexList columnIndexList = (IndexList)rowIndexList.get(i);
        if (columnIndexList==null) continue;
        while (true) {
          if (!columnIndexList.remove(targetCell)) break;
        }
      }
    }
    
    public boolean hasValue(int row,int column) {
      IndexList columnIndexList = (IndexList)rowIndexList.get(row);
      if (columnIndexList==null) return false;
      return columnIndexList.hasValue(column);
    }
    
    /**
     * Returns null where there is no cell, and also for cells that got no range: spanned cells,
     * cells without text and cells in hidden columns.
     */
    public GridCellInfo getPaintableRange(int row, int column) {
      if (paintableRangeMapDirty) {
        updatePaintableRangeMap();
        paintableRangeMapDirty = false;
      }
      GridCell cell = get(row,column);
      if (cell==null) return null;
      return (GridCellInfo) paintableRangeMap.get(cell);
    }
    
    /**
     * Stores the cell in each slot of its rowSpan by columnSpan block from its anchor; e.g. a 2x2
     * cell at (2,3) fills (2,3), (2,4), (3,3) and (3,4).
     */
    public void add(GridCell cell) {
      
      int rowSpan = cell.getRowSpan();
      int columnSpan = cell.getColumnSpan();
      for (int i=0;i<rowSpan;i++) {
        for (int j=0;j<columnSpan;j++) {
          addInternal(cell.getRow()+i,cell.getColumn()+j,cell);
        }
      }
      paintableRangeMapDirty = true;
    }
    
    /**
     * Creates the row's column list on first use. A cell already in the slot is replaced there but
     * stays in any other slots it covers.
     */
    private void addInternal(int row,int column,GridCell cell) {
      IndexList columnIndexList = (IndexList)rowIndexList.get(row);
      if (columnIndexList==null) {
        columnIndexList = new ArrayIndexList();
        rowIndexList.set(row,columnIndexList);
      }
      columnIndexList.set(column,cell);
    }
    
    private void updatePaintableRangeMap() {
      this.paintableRangeMap.clear();
      int rowCount = getRowCount();
      for (int i=0;i<rowCount;i++) {
        updatePaintableRangeMap(i);
      }
    }
    
    // a visible text cell may paint over the columns up to the next visible text cell
    private void updatePaintableRangeMap(int row) {
      // Walks the row left to right, holding the last single text cell in startCell and its range
      // start in startColumn. Each range runs from the column after the previous text cell to the
      // column before the next one; e.g. with 8 columns and text cells at 1 and 5, the first gets
      // columns 0 to 4 and the second 2 to 7.
      int startColumn = 0;
      GridCell startCell = null;
      int columnCount = getColumnCount();
      for (int i=0;i<columnCount;i++) {
        GridCell cell = get(row,i);
        if (cell==null) {
          continue;
        }
        this.paintableRangeMap.remove(cell);
        // Cells without text and cells in hidden columns are not boundaries, so a range can
        // stretch across them.
        if (!cell.hasText()) continue;
        if (isHiddenColumn(i)) continue;
        if (startCell!=null) {
          if (startColumn<i) {
            DefaultGridCellInfo info = new DefaultGridCellInfo(row,startColumn,1,i-startColumn);
            this.paintableRangeMap.put(startCell,info);
            startColumn = startCell.getColumn() + 1;
          }
        }
        // A spanned text cell ends the pending range and restarts it after its last column; i
        // jumps there so its other slots in this row are not revisited.
        if (cell.getRowSpan() > 1 || cell.getColumnSpan()>1) {
          // spanned cells get no paintable range
          startCell = null;
          startColumn = cell.getColumn() + cell.getColumnSpan();
          i = startColumn -1;
        }
        else {
          startCell = cell;
        }
      }
      // The last single text cell in the row extends to the final column.
      if (startCell != null) {
        DefaultGridCellInfo info = new DefaultGridCellInfo(row,startColumn,1,getColumnCount()-startColumn);
        this.paintableRangeMap.put(startCell,info);
      }
    }
    
    /**
     * Every cell occupying a slot at or below rowIndex is taken out and moved down one whole row,
     * span unchanged, even a spanned cell anchored above that reaches into rowIndex. Cells are
     * re-added only after the scan, since re-adding inside it would overwrite slots of cells not
     * yet visited, which could then be missed.
     */
    public void insertRow(int rowIndex) {
      // set copyTargets
      Set copyTargets = new HashSet();
      for (int i=rowIndex;i<getRowCount();i++) {
        for (int j=0;j<getColumnCount();j++) {
          GridCell cell = get(i,j);
          if (cell==null) continue;
          // A cell met again at another covered slot is moved only once.
          if (copyTargets.contains(cell)) continue;
          copyTargets.add(cell);
          remove(cell);
          cell.setRow(cell.getRow() + 1);
        }
      }
      Iterator iter = copyTargets.iterator();
      while (iter.hasNext()) {
        GridCell copy = (GridCell)iter.next();
        add(copy);
      }
      paintableRangeMapDirty = true;
    }
    
    /**
     * Phase 1 deletes every cell touching rowIndex whole, spanned ones included; phase 2 moves the
     * cells below it up one row and re-adds them after the scan, as in insertRow.
     */
    public void removeRow(int rowIndex) {
      // 1. delete
      Set copyTargets = new HashSet();
      for (int i=0;i<getColumnCount();i++) {
        GridCell cell = get(rowIndex,i);
        if (cell==null) continue;
        if (copyTargets.contains(cell)) continue;
        copyTargets.add(cell);
        remove(cell);
      }
      // Emptied so that only the cells moved in phase 2 are re-added, not the deleted ones.
      copyTargets.clear();
      
      
      // 2. move
      for (int i=rowIndex+1; i<getRowCount();i++) {
        for (int j=0;j<getColumnCount();j++) {
          GridCell cell = get(i,j);
          if (cell==null) continue;
          if (copyTargets.contains(cell)) continue;
          copyTargets.add(cell);
          
          remove(cell);
          cell.setRow(cell.getRow() - 1);
        }
      }
      Iterator iter = copyTargets.iterator();
      while (iter.hasNext()) {
        GridCell copy = (GridCell)iter.next();
        add(copy);
      }
      paintableRangeMapDirty = true;
    }
    
    
    /**
     * Column counterpart of insertRow: cells at or right of columnIndex shift one column right.
     */
    public void insertColumn(int columnIndex) {
      // set copyTargets
      Set copyTargets = new HashSet();
      for (int i=0;i<getRowCount();i++) {
        for (int j=columnIndex;j<getColumnCount();j++) {
          GridCell cell = get(i,j);
          if (cell==null) continue;
          if (copyTargets.contains(cell)) continue;
          copyTargets.add(cell);
          remove(cell);
          cell.setColumn(cell.getColumn() + 1);
        }
      }
      Iterator iter = copyTargets.iterator();
      while (iter.hasNext()) {
        GridCell copy = (GridCell)iter.next();
        add(copy);
      }
      paintableRangeMapDirty = true;
    }
    
    /**
     * Column counterpart of removeRow: cells touching columnIndex are deleted whole, and later
     * columns shift one left.
     */
    public void removeColumn(int columnIndex) {
      //1.delete
      Set copyTargets = new HashSet();
      for (int i=0;i<getRowCount();i++) {
        GridCell cell = get(i,columnIndex);
        if (cell==null) continue;
        if (copyTargets.contains(cell)) continue;
        copyTargets.add(cell);
        remove(cell);
      }
      copyTargets.clear();
      //2.move
      for (int i=0;i<getRowCount();i++) {
        for (int j=columnIndex+1;j<getColumnCount();j++) {
          GridCell cell = get(i,j);
          if (cell==null) continue;
          if (copyTargets.contains(cell)) continue;
          copyTargets.add(cell);
          remove(cell);
          cell.setColumn(cell.getColumn() - 1);
        }
      }
      Iterator iter = copyTargets.iterator();
      while (iter.hasNext()) {
          GridCell copy = (GridCell)iter.next();
          add(copy);
      }
      paintableRangeMapDirty = true;
    }
    
    /**
     * Replaces the structures with new empty ones and marks the cache for rebuild.
     */
    public void removeAllCells() {
      rowIndexList = new ArrayIndexList();
      paintableRangeMap = new HashMap();
      paintableRangeMapDirty = true;
    }
  }
}
