/*
 * Joins four static parts into one table: the corner at the top left, the column header to its
 * right, the row header below it, and the values at the bottom right. The corner's row and column
 * counts split each position into one of the four parts, and the position is moved into that
 * part's local coordinates. The constructor calls updateSize so that the parts share widths and
 * heights before any lookup. The result is always static, and it ignores requests to change its
 * own spans.
 */
package com.belnonex.xml.xbrl.app.rendering.datamodel.table;

import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.ConvertException;
import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DocumentContext;
import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DynamicTableCell;
import com.belnonex.xml.xbrl.app.rendering.datamodel.filter.CategorizedFilter;
import com.belnonex.xml.xbrl.app.rendering.datamodel.format.FormatterManager;

/**
 * 4 つの StaticTablePart を複合した StaticTablePart です。
 *
 * <p>左上角 (corner)、列ヘッダ (columnHeader)、行ヘッダ (rowHeader)、実値 (values)
 * の 4 つの領域を組み合わせて 1 つの静的表として扱います。
 */
public class HeaderTableCompositeTablePart implements StaticTablePart {

	private StaticTablePart corner;

	private StaticTablePart columnHeader;

	private StaticTablePart rowHeader;

	private StaticTablePart values;

	/**
	 * 4 つの StaticTablePart を指定して HeaderTableCompositeTablePart の新しいイン
	 * スタンスを初期化します。
	 * @param corner       左上角
	 * @param columnHeader 列ヘッダ
	 * @param rowHeader    行ヘッダ
	 * @param values       実値
	 */
	public HeaderTableCompositeTablePart(StaticTablePart corner,
			StaticTablePart columnHeader, StaticTablePart rowHeader,
			StaticTablePart values) {
		this.corner = corner;
		this.columnHeader = columnHeader;
		this.rowHeader = rowHeader;
		this.values = values;
		updateSize();
	}

	/**
	 * @see com.belnonex.xml.xbrl.app.rendering.datamodel.table.StaticTablePart#getRowCount()
	 */
	public int getRowCount() {
		// The height is the corner's rows plus the values' rows, so it depends on updateSize
		// having made the column header as tall as the corner and the row header as tall as the
		// values.
		return corner.getRowCount() + values.getRowCount();
	}

	/**
	 * @see com.belnonex.xml.xbrl.app.rendering.datamodel.table.StaticTablePart#getColumnCount()
	 */
	public int getColumnCount() {
		return corner.getColumnCount() + values.getColumnCount();
	}

	/**
	 * @see com.belnonex.xml.xbrl.app.rendering.datamodel.table.StaticTablePart#getCell(int, int)
	 */
	public DynamicTableCell getCell(int row, int column) {
		// There is no bounds check here; range errors come from the part that receives the
		// position. Example: with a corner of 2 rows and 1 column, position (3,0) goes to the row
		// header as (1,0), and (3,4) goes to the values as (1,3).
		if (row < corner.getRowCount()) {
			if (column < corner.getColumnCount()) {
				return corner.getCell(row, column);
			} else {
				return columnHeader.getCell(row, column
						- corner.getColumnCount());
			}
		} else {
			if (column < corner.getColumnCount()) {
				return rowHeader.getCell(row - corner.getRowCount(), column);
			} else {
				return values.getCell(row - corner.getRowCount(), column
						- corner.getColumnCount());
			}
		}
	}
	
	/**
	 * @see com.belnonex.xml.xbrl.app.rendering.datamodel.table.StaticTablePart#isStaticElement()
	 */
	public boolean isStaticElement(){
		return true;
	}

	/**
	 * @see com.belnonex.xml.xbrl.app.rendering.datamodel.table.DynamicTablePart#resolve(com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DocumentContext,
	 *      com.belnonex.xml.xbrl.app.rendering.datamodel.filter.CategorizedFilter,
	 *      com.belnonex.xml.xbrl.app.rendering.datamodel.format.FormatterManager)
	 */
	@Override
	public DynamicTablePart resolve(DocumentContext doc, CategorizedFilter filter, FormatterManager formatterManager){
		// The parts are already static, so resolving gives back the same instance.
		return this;
	}
	
	/**
	 * @see com.belnonex.xml.xbrl.app.rendering.datamodel.table.StaticTablePart#isMergedCell(int, int)
	 */
	public boolean isMergedCell(int row, int column) {
		// Uses the same quadrant split and coordinate changes as getCell.
		if (row < corner.getRowCount()) {
			if (column < corner.getColumnCount()) {
				return corner.isMergedCell(row, column);
			} else {
				return columnHeader.isMergedCell(row, column
						- corner.getColumnCount());
			}
		} else {
			if (column < corner.getColumnCount()) {
				return rowHeader
						.isMergedCell(row - corner.getRowCount(), column);
			} else {
				return values.isMergedCell(row - corner.getRowCount(), column
						- corner.getColumnCount());
			}
		}
	}

	/**
	 * @see com.belnonex.xml.xbrl.app.rendering.datamodel.table.StaticTablePart#updateSize()
	 */
	public void updateSize() {
		{
			// The corner width follows the row header width, so the left column band lines up.
			int rs = rowHeader.getColumnCount();
			if (corner.getColumnCount() != rs) {
				corner.updateColSpan(rs);
			}
		}
		{
			// The corner height follows the column header height, so the top row band lines up.
			int cs = columnHeader.getRowCount();
			if (corner.getRowCount() != cs) {
				corner.updateRowSpan(cs);
			}
		}
		{
			// The column header and the values get the wider of their two widths. Example: widths
			// 3 and 5 make the column header call updateColSpan(5).
			int cs = Math.max(columnHeader.getColumnCount(), values
					.getColumnCount());
			if (cs != columnHeader.getColumnCount()) {
				columnHeader.updateColSpan(cs);
			}
			if (cs != values.getColumnCount()) {
				values.updateColSpan(cs);
			}
		}
		{
			// The row header and the values get the taller of their two heights, so the lower band
			// has the same number of rows on both sides.
			int rs = Math.max(rowHeader.getRowCount(), values.getRowCount());
			if (rs != rowHeader.getRowCount()) {
				rowHeader.updateRowSpan(rs);
			}
			if (rs != values.getRowCount()) {
				values.updateRowSpan(rs);
			}
		}
	}

	/*
	 * （非 Javadoc）
	 * 
	 * @see com.belnonex.xml.xbrl.app.rendering.datamodel.table.StaticTablePart#updateColSpan(int)
	 */
	public void updateColSpan(int colSpan) {
	}

	/*
	 * （非 Javadoc）
	 * 
	 * @see com.belnonex.xml.xbrl.app.rendering.datamodel.table.StaticTablePart#updateRowSpan(int)
	 */
	public void updateRowSpan(int rowSpan) {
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

}
