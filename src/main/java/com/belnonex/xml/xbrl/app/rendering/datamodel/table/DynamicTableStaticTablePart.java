/*
 * Shows one DynamicTable as a static grid. At construction it walks the table's rows and cells
 * once and places each cell at its row and column in the grid, allowing for cells that span more
 * than one row or column. Every grid position that a cell covers maps to that cell, and each
 * position other than the cell's top-left one is recorded as merged. Lookups read only these maps,
 * while the span update methods change only the reported row and column counts.
 */
package com.belnonex.xml.xbrl.app.rendering.datamodel.table;

import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.ConvertException;
import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DocumentContext;
import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DynamicTable;
import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DynamicTableCell;
import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DynamicTableRow;
import com.belnonex.xml.xbrl.app.rendering.datamodel.filter.CategorizedFilter;
import com.belnonex.xml.xbrl.app.rendering.datamodel.format.FormatterManager;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 静的な表の静的表要素を表します。
 */
public class DynamicTableStaticTablePart implements StaticTablePart {

	/**
	 * One shared cell returned for grid positions that no table cell covers, including positions
	 * added when the counts are widened.
	 */
	private static final DynamicTableCell EMPTY_CELL = new DynamicTableCell();

	private DynamicTable table;

	/**
	 * Maps a "row col" key to the cell covering that position; a spanning cell appears under
	 * several keys.
	 */
	private Map cellMap;

	/**
	 * Keys of the positions covered by a spanning cell other than its top-left origin.
	 */
	private Set mergedCells;

	private int columnCount;

	private int rowCount;

	/**
	 * 静的な表として使用する{@link DynamicTable}を指定した DynamicTableStaticTablePart
	 * の新しいインスタンスを初期化します。
	 */
	public DynamicTableStaticTablePart(DynamicTable table) {
		this.table = table;
		cellMap = new HashMap();
		mergedCells = new HashSet();
		updateCellMap();
	}

	/**
	 * Example: row 0 has cell A with rowSpan 2 followed by cell B; A covers (0,0) and (1,0), and
	 * (1,0) is marked merged. In row 1, the first cell C finds (1,0) taken and moves to (1,1).
	 * Positions are skipped only when a cell is placed, so the placing depends on each row's cell
	 * order.
	 */
	private void updateCellMap() {
		cellMap.clear();
		mergedCells.clear();
		// Starts at the table's row count and grows below when a row span goes past the last row.
		this.rowCount = table.getRowCount();

		int s = table.getRowCount();
		for (int r = 0; r < s; r++) {
			DynamicTableRow row = table.getDynamicRow(r);
			int col = 0;
			int cs = row.getCellCount();
			for (int c = 0; c < cs; c++) {
				DynamicTableCell cell = row.getDynamicCell(c);
				// 結合済みセル分をスキップ
				while (true) {
					String key = createKey(r, col);
					if (!cellMap.containsKey(key)) {
						break;
					} else {
						col++;
					}
				}
				// セルの結合を処理
				for (int kr = 0; kr < cell.getRowSpan(); kr++) {
					for (int kc = 0; kc < cell.getColSpan(); kc++) {
						String key = createKey(r + kr, col + kc);
						cellMap.put(key, cell);
						if (kr > 0 || kc > 0) {
							mergedCells.add(key);
						}
					}
				}
				col += cell.getColSpan();
				rowCount = Math.max(rowCount, r + cell.getRowSpan());
				// columnCount is not cleared with the maps; it starts at 0 only because this runs
				// once, from the constructor.
				columnCount = Math.max(columnCount, col);
			}
		}
	}

	/**
	 * Keys join row and column with a space, so (1,23) and (12,3) give different keys.
	 */
	private String createKey(int row, int col) {
		return new StringBuffer().append(row).append(" ").append(col).toString();
	}

	/**
	 * @see com.belnonex.xml.xbrl.app.rendering.datamodel.table.StaticTablePart#getRowCount()
	 */
	public int getRowCount() {
		return rowCount;
	}

	/**
	 * @see com.belnonex.xml.xbrl.app.rendering.datamodel.table.StaticTablePart#getColumnCount()
	 */
	public int getColumnCount() {
		return columnCount;
	}

	/**
	 * @see com.belnonex.xml.xbrl.app.rendering.datamodel.table.StaticTablePart#getCell(int, int)
	 */
	public DynamicTableCell getCell(int row, int col) {
		// 行列のインデックス範囲チェック
		if (row < 0 || row >= getRowCount() || col < 0 || col >= getColumnCount()) {
			// Unlike CompositeTablePart, a position outside the range throws an exception instead
			// of returning a fallback cell.
			throw new IndexOutOfBoundsException("[" + row + ", " + col + "]");
		}
		String key = createKey(row, col);

		// 適合セルを返す
		DynamicTableCell cell = (DynamicTableCell) cellMap.get(key);
		if (cell != null) {
			return cell;
		} else {
			return EMPTY_CELL;
		}
	}

	/**
	 * @see com.belnonex.xml.xbrl.app.rendering.datamodel.table.StaticTablePart#isMergedCell(int, int)
	 */
	public boolean isMergedCell(int row, int col) {
		// 行列のインデックス範囲チェック
		if (row < 0 || row >= getRowCount() || col < 0 || col >= getColumnCount()) {
			throw new IndexOutOfBoundsException("[" + row + ", " + col + "]");
		}

		return mergedCells.contains(createKey(row, col));
	}

	/**
	 * @see com.belnonex.xml.xbrl.app.rendering.datamodel.table.StaticTablePart#updateSize()
	 */
	public void updateSize() {
		// No resizing is needed because the grid is fixed when the object is built.
		return;
	}

	/**
	 * @see com.belnonex.xml.xbrl.app.rendering.datamodel.table.StaticTablePart#updateColSpan(int)
	 */
	public void updateColSpan(int colSpan) {
		// Only the reported width changes; new columns are in no map, so getCell gives EMPTY_CELL
		// there and isMergedCell gives false.
		columnCount = colSpan;
	}

	/**
	 * @see com.belnonex.xml.xbrl.app.rendering.datamodel.table.StaticTablePart#updateRowSpan(int)
	 */
	public void updateRowSpan(int rowSpan) {
		rowCount = rowSpan;
	}

	/**
	 * @see com.belnonex.xml.xbrl.app.rendering.datamodel.table.StaticTablePart#isStaticElement()
	 */
	@Override
	public boolean isStaticElement(){
		return this.table.isStaticElement();
	}
	
	/**
	 * @see com.belnonex.xml.xbrl.app.rendering.datamodel.table.DynamicTablePart#resolve(com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DocumentContext,
	 *      com.belnonex.xml.xbrl.app.rendering.datamodel.filter.CategorizedFilter,
	 *      com.belnonex.xml.xbrl.app.rendering.datamodel.format.FormatterManager)
	 */
	@Override
	public DynamicTablePart resolve(final DocumentContext doc, final CategorizedFilter filter, final FormatterManager formatterManager){
		// A static table is not copied; otherwise the resolved table gets a new grid through the
		// constructor.
		if (this.table.isStaticElement()){
			return this;
		}
		final DynamicTable table = (DynamicTable)this.table.resolve(doc, filter, formatterManager);
		return new DynamicTableStaticTablePart(table);
	}

	/**
	 * 自分自身を返します。
	 * @see com.belnonex.xml.xbrl.app.rendering.datamodel.table.DynamicTablePart#convertToStaticTablePart()
	 */
	public StaticTablePart convertToStaticTablePart() throws ConvertException {
		return this;
	}

	/**
	 * 常に true を返します
	 * @see com.belnonex.xml.xbrl.app.rendering.datamodel.table.DynamicTablePart#isStaticTablePart()
	 */
	public boolean isStaticTablePart() {
		return true;
	}
}
