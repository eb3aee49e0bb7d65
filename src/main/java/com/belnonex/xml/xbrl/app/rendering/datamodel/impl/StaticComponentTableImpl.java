/*
 * Lays out a list of static elements as one table, either stacked vertically (direction 0) or
 * placed side by side (any other direction). A conditional element is replaced by its current
 * child, or dropped when it has none. A non-table element is wrapped as a one-cell table spanning
 * the full width or height. updateTable rebuilds the composite at construction and on each update,
 * and row and cell lookups walk the parts in order, subtracting each part's count from the
 * requested index.
 */
package com.belnonex.xml.xbrl.app.rendering.datamodel.impl;

import com.belnonex.xml.xbrl.app.rendering.datamodel.StaticConditionalElement;
import com.belnonex.xml.xbrl.app.rendering.datamodel.StaticElement;
import com.belnonex.xml.xbrl.app.rendering.datamodel.StaticTable;
import com.belnonex.xml.xbrl.app.rendering.datamodel.StaticTableCell;
import com.belnonex.xml.xbrl.app.rendering.datamodel.StaticTableRow;
import com.belnonex.xml.xbrl.app.rendering.datamodel.UserAttrs;

import java.util.ArrayList;
import java.util.List;

public class StaticComponentTableImpl extends StaticElementBase implements StaticTable {

	/**
	 * Presents one element as a one-row, one-cell table whose row and cell are the wrapper itself.
	 * The spans let it cover the width or height of neighbouring tables.
	 */
	private static class StaticTableWrapper extends StaticElementBase implements StaticTable, StaticTableRow, StaticTableCell {
		private StaticElement elem;
		private int rowSpan;
		private int colSpan;

		StaticTableWrapper(int rowSpan, int colSpan, StaticElement elem) {
			this.elem = elem;
			this.rowSpan = rowSpan;
			this.colSpan = colSpan;
		}

		public int getRowCount() {
			return 1;
		}

		/**
		 * Any row index returns this object, and getCell does the same for any column.
		 */
		public StaticTableRow getRow(int row) {
			return this;
		}

		public StaticElement getCaption() {
			return null;
		}
		
		public String getText() {
			return elem.getText();
		}

		public void update() {
		}

		public int getCellCount() {
			return 1;
		}

		public StaticTableCell getCell(int col) {
			return this;
		}

		public int getColSpan() {
			return colSpan;
		}

		public int getRowSpan() {
			return rowSpan;
		}

		public int getChildCount() {
			return 1;
		}

		public StaticElement getChild(int index) {
			return elem;
		}

		public boolean isBlock() {
			return false;
		}
	}

	/**
	 * A row of cellCount cells, each of which is this same object, empty, with span 1 and no
	 * children.
	 */
	private static class EmptyCellStaticTableRow extends StaticElementBase implements StaticTableRow, StaticTableCell {

		private int cellCount;

		EmptyCellStaticTableRow(int cellCount) {
			this.cellCount = cellCount;
		}

		public int getCellCount() {
			return cellCount;
		}

		public StaticTableCell getCell(int col) {
			return this;
		}

		public String getText() {
			return "";
		}

		public int getColSpan() {
			return 1;
		}
		
		public int getRowSpan() {
			return 1;
		}

		public int getChildCount() {
			return 0;
		}

		public StaticElement getChild(int index) {
			return null;
		}

		public boolean isBlock() {
			return false;
		}
	}

	private static class CompositeStaticTableRow extends StaticElementBase implements StaticTableRow {

		private StaticTableRow[] rows;
		private int cellCount;

		/**
		 * The cell count is summed once here, so later changes in the rows' cell counts are not
		 * seen.
		 */
		CompositeStaticTableRow(StaticTableRow[] rows) {
			this.rows = rows;
			for(int i = 0; i < rows.length; i++) {
				StaticTableRow r = rows[i];
				cellCount += r.getCellCount();
			}
		}

		public int getCellCount() {
			return cellCount;
		}

		/**
		 * For example, with rows of 2 and 3 cells, col 3 becomes 3-2=1, which is cell 1 of the
		 * second row. A col of 5 or more returns null.
		 */
		public StaticTableCell getCell(int col) {
			for(int i = 0; i < rows.length; i++) {
				StaticTableRow row = rows[i];
				if(col < row.getCellCount()) {
					return row.getCell(col);
				} else {
					col -= row.getCellCount();
				}
			}
			return null;
		}

		public String getText() {
			StringBuffer sb = new StringBuffer();
			int size = rows.length;
			for(int i = 0; i < size; i++) {
				StaticTableRow row = rows[i];
				sb.append(row.getText());
			}
			return sb.toString();
		}
	}

	/**
	 * Places elements side by side. Row i concatenates row i of every table element that has one,
	 * and a table shorter than rowSpan adds nothing to later rows, so those composite rows have
	 * fewer cells.
	 */
	private static class ColumnCompositeTable implements StaticTable {

		private List rows = new ArrayList();

		ColumnCompositeTable(StaticElement[] elements, int rowSpan) {

			for(int i = 0; i < rowSpan; i++) {
				List rowList = new ArrayList();
				for(int j = 0; j < elements.length; j++) {
					StaticElement elem = elements[j];
					if(elem instanceof StaticTable) {
						StaticTable table = (StaticTable)elem;
						if(i < table.getRowCount()) {
							rowList.add(table.getRow(i));
						}
					} else if(i == 0) {
						// A single wrapper, spanning rowSpan rows, is added to the first row only.
						rowList.add(new StaticTableWrapper(rowSpan, 1, elem));
					}
				}
				StaticTableRow[] rowArray = (StaticTableRow[])rowList.toArray(new StaticTableRow[rowList.size()]);
				rows.add(new CompositeStaticTableRow(rowArray));
			}
		}

		public StaticElement getCaption() {
			return null;
		}

		public String getText() {
			StringBuffer sb = new StringBuffer();
			int row = getRowCount();
			for(int i = 0; i < row; i++) {
				sb.append(getRow(i).getText());
			}
			return sb.toString();
		}

		public void update() {
		}

		public StaticTableRow getRow(int index) {
			return (StaticTableRow)rows.get(index);
		}

		public int getRowCount() {
			return rows.size();
		}

		public String getStyleId() {
			return null;
		}

		public UserAttrs getUserAttrs() {
			return null;
		}
	}

	/**
	 * Stacks elements vertically. A non-table element becomes a one-row wrapper spanning colSpan
	 * columns, and rowCount is the sum of the parts' row counts taken at construction.
	 */
	private static class RowCompositeTable implements StaticTable {

		private StaticTable[] tables;
		private int rowCount;

		RowCompositeTable(StaticElement[] elements, int colSpan) {
			tables = new StaticTable[elements.length];
			for(int i = 0; i < elements.length; i++) {
				StaticElement elem = elements[i];
				if(elem instanceof StaticTable) {
					tables[i] = (StaticTable)elem;
				} else {
					tables[i] = new StaticTableWrapper(1, colSpan, elem);
				}
				rowCount += tables[i].getRowCount();
			}
		}

		public StaticElement getCaption() {
			return null;
		}

		public String getText() {
			StringBuffer sb = new StringBuffer();
			int size = tables.length;
			for(int i = 0; i < size; i++) {
				StaticTable table = tables[i];
				sb.append(table.getText());
			}
			return sb.toString();
		}

		public void update() {
		}

		/**
		 * For example, with parts of 2 and 3 rows, row 3 becomes 3-2=1 in the second part. A row
		 * past the total returns null.
		 */
		public StaticTableRow getRow(int row) {
			for(int i = 0; i < tables.length; i++) {
				StaticTable table = tables[i];
				if(row < table.getRowCount()) {
					return table.getRow(row);
				} else {
					row -= table.getRowCount();
				}
			}
			return null;
		}

		public int getRowCount() {
			return rowCount;
		}

		public String getStyleId() {
			return null;
		}

		public UserAttrs getUserAttrs() {
			return null;
		}
	}

	/**
	 * Keeps the original elements, conditional ones included, so that each rebuild re-reads which
	 * child is current.
	 */
	private StaticElement[] elements;
	// 0: row composition, otherwise column composition
	private int direction = 0;
	/**
	 * The current composite, replaced as a whole by updateTable.
	 */
	private StaticTable table;

	public StaticComponentTableImpl(
			StaticElement[] elements,
			int direction) {

		this.elements = elements;
		this.direction = direction;

		// Must run before any getter, because every getter delegates to table.
		updateTable();
	}

	public int getRowCount() {
		return table.getRowCount();
	}

	public StaticTableRow getRow(int row) {
		return table.getRow(row);
	}

	public StaticElement getCaption() {
		return null;
	}

	public String getText() {
		return table.getText();
	}

	/**
	 * Children are updated first so that conditional elements pick their current content before
	 * the composite is rebuilt from them.
	 */
	public void update() {
		int size = elements.length;
		for(int i = 0; i < size; i++) {
			elements[i].update();
		}
		updateTable();
	}

	private void updateTable() {
		List tableList = new ArrayList(elements.length);
		int size = 0;
		for(int i = 0, len = elements.length; i < len; i++) {
			StaticElement elem = elements[i];
			if(elem instanceof StaticConditionalElement) {
				StaticConditionalElement cond = (StaticConditionalElement)elem;
				// A conditional element with no current child is left out of the layout entirely.
				if(cond.getChildCount() > 0) {
					elem = cond.getChild(0);
				} else {
					elem = null;
				}
			}
			if(elem instanceof StaticTable) {
				StaticTable table = (StaticTable)elem;
				// size is the largest row count for column composition, or the largest column count
				// for row composition, and a non-table counts as 1. For example, tables of 2 and 3
				// rows plus text give 3 for column composition.
				size = Math.max(size, direction == 0 ? getColSize(table) : getRowSize(table));
				tableList.add(table);
			} else if(elem != null) {
				size = Math.max(size, 1);
				tableList.add(elem);
			}
		}
		StaticElement[] nestedTables = (StaticElement[])tableList.toArray(new StaticElement[tableList.size()]);
		if(direction == 0) {
			table = new RowCompositeTable(nestedTables, size);
		} else {
			table = new ColumnCompositeTable(nestedTables, size);
		}
	}

	private int getRowSize(StaticTable table) {
		return table.getRowCount();
	}

	/**
	 * For example, a row whose cells span 1 and 2 counts as 3 columns, and the widest row gives
	 * the result. An empty table gives 0.
	 */
	private int getColSize(StaticTable table) {
		int cols = 0;
		for(int i = 0, rows = table.getRowCount(); i < rows; i++) {
			StaticTableRow row = table.getRow(i);
			int width = 0;
			for(int j = 0, cells = row.getCellCount(); j < cells; j++) {
				width += row.getCell(j).getColSpan();
			}
			cols = Math.max(cols, width);
		}
		return cols;
	}
}
