/*
 * Builds a Swing table model by reading an InstanceSheetFilterProvider through once. update
 * rewinds the provider and walks each row and each of its columns. It takes the column headers
 * from the first row only, one row header per row, and records every cell the provider disallows.
 * Setting a provider always runs that rebuild and fires a structure-changed event; after that, the
 * getters only read the cached lists and set.
 */
package com.belnonex.xml.xbrl.tool.dimension.table;

import com.belnonex.xml.xbrl.tool.dimension.header.StructuredHeader;
import com.belnonex.xml.xbrl.tool.dimension.header.StructuredHeaderList;
import com.belnonex.xml.xbrl.tool.dimension.swing.StructuredTableHeaderProvider;

import java.awt.Point;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.table.AbstractTableModel;

public abstract class AbstractDimensionTaxonomyTableModel extends AbstractTableModel implements StructuredTableHeaderProvider {
		
	private List columnHeaders = new ArrayList();
	private List rowHeaders = new ArrayList();
	/**
	 * Holds disallowed (row, column) pairs as Points with the row in x; isAllowed builds its
	 * lookup key in the same order, so the two must agree.
	 */
	private Set disAllowedPoints = new HashSet();
	private InstanceSheetFilterProvider filterProvider;
	
	public int getColumnCount() {
		return columnHeaders.size();
	}
	
	public int getRowCount() {
		return rowHeaders.size();
	}
	
	public InstanceSheetFilterProvider getFilterProvider() {
		return filterProvider;
	}
	
	public void setFilterProvider(InstanceSheetFilterProvider filterProvider) {
		this.filterProvider = filterProvider;
		update();
	}
	
	protected void update() {
		columnHeaders.clear();
		rowHeaders.clear();
		disAllowedPoints.clear();
		filterProvider.rewind();
		int y = 0;
		boolean firstRow = true;
		int x;
		while (filterProvider.nextRow()) {
			x = 0;
			while (filterProvider.nextColumn()) {
				if (firstRow) {
					columnHeaders.add(filterProvider.getColumnHeader());
				}
				if (!filterProvider.isAllowed()) {
					disAllowedPoints.add(new Point(y,x));
				}
				++x;
			}
			// A first row with no columns still gets one zero-size header, so the table reports
			// one column rather than none; with no rows at all the column list stays empty.
			if (firstRow ) {
				if (columnHeaders.isEmpty()) {
					columnHeaders.add(new EmptyStructuredHeaderList());
				}
			}
			firstRow = false;
			rowHeaders.add(filterProvider.getRowHeader());
			++y;
		}
		fireTableStructureChanged();
	}
	
	public StructuredHeaderList getColumnHeader(int column) {
		return (StructuredHeaderList) columnHeaders.get(column);
	}
	
	public StructuredHeaderList getRowHeader(int row) {
		return (StructuredHeaderList) rowHeaders.get(row);
	}
	
	public boolean isAllowed(int row, int col) {
		return !disAllowedPoints.contains(new Point(row, col));
	}
	
	private static class EmptyStructuredHeaderList implements StructuredHeaderList {
		public StructuredHeader get(int index) {			
			return null;
		}
		public int size() {
			return 0;
		}
	}
	
}
