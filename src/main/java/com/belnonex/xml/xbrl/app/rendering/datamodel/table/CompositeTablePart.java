/*
 * Builds one static table from child table parts placed one after another: for TYPE_ROW the
 * children are stacked top to bottom, and for TYPE_COLUMN they sit side by side from left to
 * right. The cached rowCount and columnCount are worked out again by updateSize, which
 * addTablePart calls after each new child. getCell and isMergedCell turn a position in the whole
 * table into a position inside one child by taking away the sizes of the children before it. If
 * needToUnionCells is set, updateSize also sends the shared width or height down to the children.
 * resolve copies the whole tree only when some child is not static.
 */
package com.belnonex.xml.xbrl.app.rendering.datamodel.table;

import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.ConvertException;
import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DocumentContext;
import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DynamicTableCell;
import com.belnonex.xml.xbrl.app.rendering.datamodel.filter.CategorizedFilter;
import com.belnonex.xml.xbrl.app.rendering.datamodel.format.FormatterManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 静的な表要素をつなぎあわせて横または縦方向に並べた複合表要素を表します。
 */
public class CompositeTablePart implements StaticTablePart, Serializable {

	/**
	 * 表要素を行方向につなぎ合わせることを表す値。
	 */
	public static final int TYPE_ROW = 0;
	
	/**
	 * 表要素を列方向につなぎ合わせることを表す値。
	 */
	public static final int TYPE_COLUMN = 1;

	/**
	 * Child parts in placement order, each cast to StaticTablePart when read; index 0 is the top
	 * child for TYPE_ROW and the leftmost child for TYPE_COLUMN.
	 */
	private List tablePartList;

	private int type;

	/**
	 * Cached height; set by updateSize and overwritten by updateRowSpan, never read straight from
	 * the children.
	 */
	private int rowCount;

	/**
	 * Cached width; set by updateSize and overwritten by updateColSpan.
	 */
	private int columnCount;

	/**
	 * When true, updateSize calls updateColSpan or updateRowSpan so that the children get the
	 * common size across the joining direction.
	 */
	private boolean needToUnionCells;
	
	/**
	 * Cell returned for positions outside the table or outside a narrower child; it is null when
	 * the one-argument constructor is used.
	 */
	private DynamicTableCell emptyCell = null;
	
	/**
	 * 表要素を結合するのに使用される空の表セルを指定して CompositeTablePart 
	 * の新しいインスタンスを初期化します。
	 * @param needToUnionCells	リサイズ処理中にセルを結合する場合 true
	 * @param type 結合する方向
	 * @param emptyCell			空の表セル
	 */
	public CompositeTablePart(int type, boolean needToUnionCells, DynamicTableCell emptyCell) {
		this.type = type;
		tablePartList = new ArrayList(5);
		this.needToUnionCells = needToUnionCells;
		this.emptyCell = emptyCell;
	}

	/**
	 * 表要素を結合する方向を指定して CompositeTablePart の新しいインスタンスを初期化します。
	 * @param type 結合する方向
	 */
	public CompositeTablePart(int type) {
		// Cells are joined by default, and no empty cell is set, so lookups that miss return null.
		this(type, true, null);
	}
	
	/**
	 * 空の表セルを取得します。
	 * @return 空の表セルを返します。
	 */
	public DynamicTableCell getEmptyCell() {
		return emptyCell;
	}
	
	/**
	 * 表要素を結合するのに使用される空の表セルを設定します。
	 * @param emptyCell 空の表セル
	 */
	public void setEmptyCell(DynamicTableCell emptyCell) {
		this.emptyCell = emptyCell;
	}

	/**
	 * type で指定した結合方向とは逆向きの結合方向の CompositeTablePart を作成して返します。
	 * needToUnionCells と emptyCell には引数で指定した内容が設定されます。
	 * @param type 結合する方向
	 * @param needToUnionCells	リサイズ処理中にセルを結合する場合 true
	 * @param emptyCell			空の表セル
	 * @return type で指定した結合方向とは逆向きの結合方向の CompositeTablePart を返します。
	 */
	public static CompositeTablePart createReverseTypeCompositeTablePart(int type, boolean needToUnionCells,
			DynamicTableCell emptyCell) {
		// Any type other than TYPE_COLUMN, including values that are not valid, gives a
		// TYPE_COLUMN composite.
		if (type == TYPE_COLUMN) {
			return new CompositeTablePart(TYPE_ROW, needToUnionCells, emptyCell);
		} else {
			return new CompositeTablePart(TYPE_COLUMN, needToUnionCells, emptyCell);
		}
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
	public DynamicTableCell getCell(int row, int column) {
		// A position outside the table is logged to standard error and gives emptyCell instead of
		// an exception, unlike DynamicTableStaticTablePart.getCell.
		if (row < 0 || row >= getRowCount() || column < 0 || column >= getColumnCount()) {
			// 表範囲外へのアクセスは空セルを返す。
			System.err.println("IndexOutOfBoundsException [" + row + ", " + column + "]");
			return emptyCell;
		}

		// Example for TYPE_ROW with children of 2 and 3 rows: row 3 is not below 2, so it becomes
		// 1 and is looked up as row 1 of the second child.
		int s = tablePartList.size();
		for (int i = 0; i < s; i++) {
			StaticTablePart tablePart = (StaticTablePart) tablePartList.get(i);
			if (type == TYPE_ROW) {
				// 行方向
				if (row < tablePart.getRowCount()) {
					// The child is narrower than the requested column, so sizes are worked out
					// again first in case joining widens it; if it is still narrow, emptyCell
					// fills the gap.
					if (column >= tablePart.getColumnCount()) {
						updateSize();
					}
					if (column < tablePart.getColumnCount()) {
						return tablePart.getCell(row, column);
					} else {
						return emptyCell;
					}
				} else {
					// Changing the parameter turns the global row into a row local to the next
					// child.
					row -= tablePart.getRowCount();
				}
			} else {
				// 列方向
				if (column < tablePart.getColumnCount()) {
					// Same as the row case, turned around: a child shorter than the requested row
					// is resized first, and otherwise emptyCell is returned.
					if (row >= tablePart.getRowCount()) {
						updateSize();
					}
					if (row < tablePart.getRowCount()) {
						return tablePart.getCell(row, column);
					} else {
						return emptyCell;
					}
				} else {
					column -= tablePart.getColumnCount();
				}
			}
		}

		return emptyCell;
	}

	/**
	 * @see com.belnonex.xml.xbrl.app.rendering.datamodel.table.StaticTablePart#isMergedCell(int, int)
	 */
	public boolean isMergedCell(int row, int column) {
		// Follows the same path as getCell, but gives false where getCell would give emptyCell.
		if (row < 0 || row >= getRowCount() || column < 0 || column >= getColumnCount()) {
			// 表範囲外へのアクセスは false を返す。
			System.err.println("IndexOutOfBoundsException [" + row + ", " + column + "]");
			return false;
		}

		int s = tablePartList.size();
		for (int i = 0; i < s; i++) {
			StaticTablePart tablePart = (StaticTablePart) tablePartList.get(i);
			if (type == TYPE_ROW) {
				// 行方向
				if (row < tablePart.getRowCount()) {
					if (column >= tablePart.getColumnCount()) {
						updateSize();
					}
					if (column < tablePart.getColumnCount()) {
						return tablePart.isMergedCell(row, column);
					} else {
						return false;
					}
				} else {
					row -= tablePart.getRowCount();
				}
			} else {
				// 列方向
				if (column < tablePart.getColumnCount()) {
					if (row >= tablePart.getRowCount()) {
						updateSize();
					}
					if (row < tablePart.getRowCount()) {
						return tablePart.isMergedCell(row, column);
					} else {
						return false;
					}
				} else {
					column -= tablePart.getColumnCount();
				}
			}
		}

		return false;
	}

	/**
	 * 表要素を結合する方向を返します。
	 * @return 結合する方向
	 */
	public int getType() {
		return type;
	}

	/**
	 * 表要素を結合する方向を設定します。
	 * @param type 結合する方向
	 */
	public void setType(int type) {
		this.type = type;
	}

	/**
	 * CompositeTablePart に表要素を追加します。
	 * @param tablePart 表要素
	 */
	public void addTablePart(StaticTablePart tablePart) {
		tablePartList.add(tablePart);
		updateSize();
	}

	/**
	 * この CompositeTablePart のリサイズ処理を行います。この処理の実装では以下のことを行
	 * います。
	 * <ol>
	 * <li>内部に含む各 {@link StaticTablePart} のリサイズ処理をします。
	 * <li>結合方向に対して行数、または列数を、内部の各 {@link StaticTablePart} に対し
	 * <code>getRowCount()</code>、または<code>getColumnCount</code> を呼び出して
	 * 取得し、必要に応じて{@link #updateColSpan(int)}または{@link #updateRowSpan(int)}でセルの結
	 * 合をします。
	 * </ol>
	 * @see com.belnonex.xml.xbrl.app.rendering.datamodel.table.StaticTablePart#updateSize()
	 */
	public void updateSize() {
		// Children are resized first so their counts are up to date; then the size across the
		// joining direction is the largest child's size, and the size along it is the sum of the
		// children's sizes.
		if (type == TYPE_ROW) {
			int s = tablePartList.size();
			for (int i = 0; i < s; i++) {
				StaticTablePart tablePart = (StaticTablePart) tablePartList.get(i);
				tablePart.updateSize();
				// columnCount is not reset before this loop, so it only grows over repeated calls
				// and keeps any larger width set earlier by updateColSpan.
				columnCount = Math.max(columnCount, tablePart.getColumnCount());
			}
			if (needToUnionCells) {
				updateColSpan(columnCount);
			}
			// Reset here because the height is a sum of the children and must not pile up over
			// calls.
			rowCount = 0;
			s = tablePartList.size();
			for (int i = 0; i < s; i++) {
				StaticTablePart tablePart = (StaticTablePart) tablePartList.get(i);
				rowCount += tablePart.getRowCount();
			}
		} else {
			// Column
			int s = tablePartList.size();
			for (int i = 0; i < s; i++) {
				StaticTablePart tablePart = (StaticTablePart) tablePartList.get(i);
				tablePart.updateSize();
				// rowCount is not reset here either, so for TYPE_COLUMN the height only grows over
				// calls.
				rowCount = Math.max(rowCount, tablePart.getRowCount());
			}
			if (needToUnionCells) {
				updateRowSpan(rowCount);
			}
			// Width is the sum of the children's widths, counted again after any row joining.
			columnCount = 0;
			s = tablePartList.size();
			for (int i = 0; i < s; i++) {
				StaticTablePart tablePart = (StaticTablePart) tablePartList.get(i);
				columnCount += tablePart.getColumnCount();
			}
		}
	}

	/**
	 * @see com.belnonex.xml.xbrl.app.rendering.datamodel.table.StaticTablePart#updateColSpan(int)
	 */
	public void updateColSpan(int columnCount) {
		// TYPE_ROW gives the full width to every stacked child; TYPE_COLUMN adds up the children's
		// widths and, only if the sum is short, calls updateColSpan on the last child with
		// columnCount - sum + 1. Example: widths 2 and 2 with a target of 6 give the last child 3.
		this.columnCount = columnCount;
		if (type == TYPE_ROW) {
			int s = tablePartList.size();
			for (int i = 0; i < s; i++) {
				StaticTablePart tablePart = (StaticTablePart) tablePartList.get(i);
				tablePart.updateColSpan(columnCount);
			}
		} else {
			int sum = 0;
			int s = tablePartList.size();
			for (int i = 0; i < s; i++) {
				sum += ((StaticTablePart) tablePartList.get(i)).getColumnCount();
			}
			if (tablePartList.size() > 0 && sum < columnCount) {
				((StaticTablePart) tablePartList.get(tablePartList.size() - 1))
						.updateColSpan(columnCount - sum + 1);
			}
		}
	}

	/**
	 * @see com.belnonex.xml.xbrl.app.rendering.datamodel.table.StaticTablePart#updateRowSpan(int)
	 */
	public void updateRowSpan(int rowCount) {
		// The same as updateColSpan with the axes swapped: a TYPE_COLUMN composite gives the full
		// height to every child, and a TYPE_ROW composite changes only its last child, using
		// rowCount - sum + 1.
		this.rowCount = rowCount;
		if (type == TYPE_COLUMN) {
			int s = tablePartList.size();
			for (int i = 0; i < s; i++) {
				StaticTablePart tablePart = (StaticTablePart) tablePartList.get(i);
				tablePart.updateRowSpan(rowCount);
			}
		} else {
			int sum = 0;
			int s = tablePartList.size();
			for (int i = 0; i < s; i++) {
				sum += ((StaticTablePart) tablePartList.get(i)).getRowCount();
			}
			if (tablePartList.size() > 0 && sum < rowCount) {
				((StaticTablePart) tablePartList.get(tablePartList.size() - 1))
						.updateRowSpan(rowCount - sum + 1);
			}
		}
	}

	/**
	 * 自分自身を返します。
	 * @see com.belnonex.xml.xbrl.app.rendering.datamodel.table.DynamicTablePart#convertToStaticTablePart()
	 */
	public StaticTablePart convertToStaticTablePart() throws ConvertException {
		return this;
	}

	/**
	 * 常に true を返します。
	 * @see com.belnonex.xml.xbrl.app.rendering.datamodel.table.DynamicTablePart#isStaticTablePart()
	 */
	public boolean isStaticTablePart() {
		return true;
	}

	/**
	 * @see com.belnonex.xml.xbrl.app.rendering.datamodel.table.DynamicTablePart#resolve(com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DocumentContext,
	 *      com.belnonex.xml.xbrl.app.rendering.datamodel.filter.CategorizedFilter,
	 *      com.belnonex.xml.xbrl.app.rendering.datamodel.format.FormatterManager)
	 */
	public com.belnonex.xml.xbrl.app.rendering.datamodel.table.DynamicTablePart resolve(
			final DocumentContext doc, final CategorizedFilter filter, final FormatterManager formatterManager){
		
		// When every child is already static, the same instance is returned and shared instead of
		// copied.
		if (isStaticElement()){
			return this;
		}
		
		// The empty cell is resolved against the same document, filter and formatters, so gaps in
		// the new table use the resolved cell.
		final DynamicTableCell emptyCell = 
			(getEmptyCell() == null ? null : 
				(DynamicTableCell)getEmptyCell().resolve(doc, filter, formatterManager));
		final CompositeTablePart result = new CompositeTablePart(this.getType(),	this.needToUnionCells, emptyCell);
		
		// Each child is resolved and turned into a static part; addTablePart runs updateSize after
		// each one, so the result is sized when the loop ends.
		for (int i = 0, size = this.tablePartList.size(); i < size; i++){
			final DynamicTablePart child = 
				((StaticTablePart)this.tablePartList.get(i)).resolve(doc, filter, formatterManager);
			result.addTablePart(child.convertToStaticTablePart());
		}
		
		return result;
	}
	
	public boolean isStaticElement(){
		// An empty composite counts as static.
		boolean result = true;
		for (int i = 0, size = this.tablePartList.size(); i < size; i++){
			if (! ((StaticTablePart)this.tablePartList.get(i)).isStaticElement()){
				result = false;
				break;
			}
		}
		return result;
	}
}
