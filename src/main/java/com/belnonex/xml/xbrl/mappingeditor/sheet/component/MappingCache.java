/*
 * Builds a per-cell index of the mappings under a root mapping, for one sheet and one side (from
 * or to), so a pane can ask which mappings touch a block of cells. update clears two indexes and
 * refills them by walking the mapping tree: one index holds single mappings, the other repeat
 * blocks, whose children are walked in turn. While indexing, the cell pane's styled sheet is read
 * so an entry also covers the full span of the grid cell it starts on. The pane must therefore
 * already have a sheet before construction or update.
 */
package com.belnonex.xml.xbrl.mappingeditor.sheet.component;

import com.belnonex.xml.xbrl.mapping.model.Mapping;
import com.belnonex.xml.xbrl.mapping.model.MappingContainer;
import com.belnonex.xml.xbrl.mapping.model.RepeatMapLocation;
import com.belnonex.xml.xbrl.mapping.model.RepeatMapping;
import com.belnonex.xml.xbrl.mapping.model.RootMapping;
import com.belnonex.xml.xbrl.mapping.model.SingleMapLocation;
import com.belnonex.xml.xbrl.mapping.model.SingleMapping;
import com.belnonex.xml.xbrl.mapping.model.sheet.SheetRepeatMappingInformation;
import com.belnonex.xml.xbrl.mapping.model.sheet.SingleSheetMapLocation;
import com.belnonex.xml.xbrl.swing.grid.ArrayIndexList;
import com.belnonex.xml.xbrl.swing.grid.GridCell;
import com.belnonex.xml.xbrl.swing.grid.GridCellPane;
import com.belnonex.xml.xbrl.swing.grid.IndexList;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MappingCache
{
	private GridCellPane cellPane;
	private RootMapping rootMapping;
	/**
	 * Only single mappings on this sheet are indexed; repeat blocks are indexed whatever their
	 * sheet is.
	 */
	private int sheetNumber = 0;
	private boolean isFrom;
	
	private SheetLocationInfoManager singleLocations;
	private SheetLocationInfoManager repeatLocations;
	
	/**
	 * The indexes are built right here, so cellPane must already return a styled sheet.
	 */
	public MappingCache(GridCellPane cellPane, RootMapping rootMapping, int sheetNumber, boolean isFrom)
	{
		this.cellPane = cellPane;
		this.rootMapping = rootMapping;
		this.sheetNumber = sheetNumber;
		this.isFrom = isFrom;
		this.singleLocations = new SheetLocationInfoManager();
		this.repeatLocations = new SheetLocationInfoManager();
		
		update();
	}
	
	/**
	 * Bounds are inclusive. An info is stored in every cell it covers, so one range can return the
	 * same info several times.
	 */
	public Iterator getSheetSingleLocationInfos(int startRow, int startCol, int endRow, int endCol)
	{
		return singleLocations.iterate(startRow, startCol, endRow, endCol);
	}
	
	public Iterator getSheetRepeatLocationInfos(int startRow, int startCol, int endRow, int endCol)
	{
		return repeatLocations.iterate(startRow, startCol, endRow, endCol);
	}
	
	/**
	 * Must be called again after the mapping tree changes, since the indexes are snapshots.
	 */
	public void update()
	{
		singleLocations.clear();
		repeatLocations.clear();
		
		addMappings(rootMapping, 0, 0);
	}
	
	private void addMappings(MappingContainer container, int deltaRow, int deltaCol)
	{
		for (int i = 0, count = container.getChildCount(); i < count; i++)
		{
			Mapping mapping = container.getChild(i);
			
			if (mapping.getMappingType() == Mapping.TYPE_REPEAT) {
				// Repeat mappings are passed zero offsets, so each block is placed at its own
				// start row and column.
				addRepeatMapping((RepeatMapping) mapping, 0, 0, 0);
			}
			else if (mapping.getMappingType() == Mapping.TYPE_SINGLE) {
				SingleMapping singleMapping = (SingleMapping) mapping;
				SingleMapLocation mapLocation = singleMapping.getMapLocation(isFrom);
				// Single mappings whose location on this side is not a sheet cell, or lies on
				// another sheet, are left out.
				if (mapLocation instanceof SingleSheetMapLocation) {
					SingleSheetMapLocation sheetMapLocation = (SingleSheetMapLocation) mapLocation;
					if (sheetMapLocation.getSheetNumber() == sheetNumber) {
						addSingleLocation( singleMapping,
											sheetMapLocation,
											sheetMapLocation.getRow() + deltaRow,
											sheetMapLocation.getColumn() + deltaCol);
					}
				}
			}
		}
	}
	
	private void addRepeatMapping(RepeatMapping repeatMapping, int deltaRow, int deltaCol, int defaultRepeatCount)
	{
		RepeatMapLocation repeatMapLocation = repeatMapping.getRepeatMapLocation(isFrom);
		// A repeat mapping without a sheet repeat location is skipped together with all of its
		// children.
		if (!(repeatMapLocation instanceof SheetRepeatMappingInformation)) return;
		SheetRepeatMappingInformation information = (SheetRepeatMappingInformation) repeatMapLocation;
		
		// The block's start cell is indexed first, then its child mappings are walked with the
		// same offsets.
		addRepeatLocation(repeatMapping, information, information.getStartRow() + deltaRow, information.getStartColumn() + deltaCol);
		addMappings(repeatMapping, deltaRow, deltaCol);
	}
	
	private void addSingleLocation(SingleMapping mapping, SingleSheetMapLocation location, int row, int col)
	{
		SheetSingleLocationInfo info = new SheetSingleLocationInfo(row, col, mapping, location);
		singleLocations.add2(info);
	}
	
	private void addRepeatLocation(RepeatMapping mapping, SheetRepeatMappingInformation location, int row, int col)
	{
		SheetRepeatLocationInfo info = new SheetRepeatLocationInfo(row, col, mapping, location);
		repeatLocations.add2(info);
	}
	
	private class SheetLocationInfoManager
	{
		private IndexList rows;
		
		public SheetLocationInfoManager()
		{
			rows = new ArrayIndexList();
		}
		
		public void clear()
		{
			rows.clear();
		}
		
		/**
		 * The covered area is the info's own size, widened to the end of the grid cell at its
		 * start when that cell reaches further. For example, an info at (2,3) of size 1x1, on a
		 * cell starting at column 2 with column span 3, gives colSize max(2+3-3, 1) = 2, so it
		 * covers (2,3) and (2,4).
		 */
		public void add2(SheetLocationInfo info)
		{
			int rowSize = 1;
			int colSize = 1;
			
			int row = info.getRow();
			int col = info.getColumn();
			
			GridCell cell = cellPane.getStyledSheet().getCell(row, col);
			if (cell != null) {
				rowSize = Math.max(cell.getRow() + cell.getRowSpan() - row, info.getRowSize());
				colSize = Math.max(cell.getColumn() + cell.getColumnSpan() - col, info.getColumnSize());
			}
			else {
				rowSize = info.getRowSize();
				colSize = info.getColumnSize();
			}
			
			for (int r = 0; r < rowSize; r++)
			{
				for (int c = 0; c < colSize; c++)
				{
					int rr = row + r;
					int cc = col + c;
					// Positions at -1 are skipped; no other bound is checked here.
					if (rr == -1 || cc == -1) continue;
					addAt(rr, cc, info);
				}
			}
		}
		
		// a cell holds a single info, or a list once several infos share it
		private void addAt(int row, int col, SheetLocationInfo info)
		{
			// Row and column lists are sparse and created on first use. The iterator tells a list
			// from a bare info with instanceof List, so an info must never itself be a List.
			IndexList colList = (IndexList) rows.get(row);
			if (colList == null) {
				colList = new ArrayIndexList();
				rows.set(row, colList);
				colList.set(col, info);
			}
			else {
				Object cell = colList.get(col);
				if (cell != null)
				{
					if (cell instanceof List)
					{
						((List) cell).add(info);
					}
					else {
						List list = new ArrayList(2);
						list.add(cell);
						list.add(info);
						colList.set(col, list);
					}
				}
				else colList.set(col, info);
			}
		}
		
		/**
		 * The iterator reads the live index lazily, so an update during iteration changes what it
		 * returns.
		 */
		public Iterator iterate(int startRow, int startCol, int endRow, int endCol)
		{
			return new SheetLocationInfoIterator(startRow, startCol, endRow, endCol);
		}
		
		/**
		 * Walks row-major from (startRow, startCol) to (endRow, endCol) and returns each element
		 * of a shared list before moving to the next cell. next returns null instead of throwing
		 * once exhausted, and remove does nothing.
		 */
		private class SheetLocationInfoIterator implements Iterator
		{
			private int startRow, startCol, endRow, endCol;
			private int row, col;
			private Object next;
			private List pending;
			private int pendingIndex;
			private boolean advanced;
			private IndexList rowList;
			
			SheetLocationInfoIterator(
				int startRow, int startCol, int endRow, int endCol)
			{
				this.startRow = startRow;
				this.startCol = startCol;
				this.endRow = endRow;
				this.endCol = endCol;
				
				this.row = startRow;
				// col starts one before startCol because advance increments before it reads.
				this.col = startCol - 1;
				this.rowList = (IndexList) rows.get(row);
			}
			
			public void remove() { }
			
			public boolean hasNext()
			{
				// The advanced flag keeps the looked-ahead entry, so repeated hasNext calls do not
				// skip entries.
				if (!advanced) advance();
				return next != null;
			}
			public Object next()
			{
				if (!advanced) advance();
				advanced = false;
				return next;
			}
			
			private void advance()
			{
				advanced = true;
				
				//	pending
				if (pending != null)
				{
					if (pendingIndex < pending.size()) {
						next = pending.get(pendingIndex++);
						return;
					}
					else pending = null;
				}

				do {
					col++;
					
					//	next row
					if (col > endCol) {
						row++;
						col = startCol;
						
						//	end of range
						if (row > endRow)
						{
							next = null;
							pending = null;
							return;
						}
						rowList = (IndexList) rows.get(row);
					}
					if (rowList == null)
					{
						// An empty row jumps col to endCol, so the next pass moves on to the
						// following row.
						col = endCol;
						continue;
					}
					
					Object cell = rowList.get(col);
					
					//	pending found
					if (cell instanceof List)
					{
						pending = (List) cell;
						pendingIndex = 0;
						// The recursive call returns the list's first element at once; lists built
						// by addAt always hold at least two infos.
						advance();
						return;
					}
					else if (cell != null) {
						next = cell;
						return;
					}
					
				} while (true);
			}
		}
	}
	
	public int getSheetNumber()
	{
		return this.sheetNumber;
	}
	/**
	 * Changing the sheet rebuilds both indexes for the new sheet.
	 */
	public void setSheetNumber(int sheetNumber) {
		this.sheetNumber = sheetNumber;
		update();
	}
}
