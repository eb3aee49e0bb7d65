/*
 * Models the Z-axis header of a layout table, built through the editable header base with
 * HeaderType.Z, and tracks which Z row is selected. getSelectedZAxis maps the stored index to a
 * header cell and substitutes the parent when that cell is a rollup. select stores a new index,
 * then clears the value-cell cache, refreshes model and table information when the instance was
 * updated, and rebuilds row and column headers when optimisation is on.
 */
package com.belnonex.xml.xbrl.table.model.layout.latest.impl;

import com.belnonex.xml.xbrl.gnl.model.GNLLinkObject;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLTable;
import com.belnonex.xml.xbrl.table.model.layout.HeaderCell;
import com.belnonex.xml.xbrl.table.model.layout.HeaderType;
import com.belnonex.xml.xbrl.table.model.layout.Table;
import com.belnonex.xml.xbrl.table.model.layout.TableCellList;
import com.belnonex.xml.xbrl.table.model.layout.TableOption;
import com.belnonex.xml.xbrl.table.model.layout.ZAxisHeader;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.dynamic.DynamicHeader;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.info.LayoutModelInformation;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.info.LayoutModelTableInformation;

/**
 * <code>ZAxisHeaderImpl</code> es una clase que implementa
 * la interfaz <code>ZAxisHeader</code>. <br>
 *
 *
 */
public class ZAxisHeaderImpl extends EditableTableHeaderImpl implements
ZAxisHeader {
	/**
	 * Index into the ordinate of the selected Z row; it holds NO_SELECTED (-1) only when the
	 * header had no rows at construction.
	 */
	private int selectId;

	private DynamicHeader dynamicHeader;

	public static final short NO_SELECTED = -1;

	/**
	 * constructor
	 * @param linkObject
	 * @param cellList
	 * @param option
	 * @param dynamicHeader
	 * @param table
	 * @param tlTable
	 * @param tableInformation
	 * @param information
	 */
	public ZAxisHeaderImpl(GNLLinkObject linkObject,
			TableCellList cellList, TableOption option,
			DynamicHeader dynamicHeader, Table table,
			TLTable tlTable, LayoutModelTableInformation tableInformation,
			LayoutModelInformation information) {
		super(cellList, option, HeaderType.Z, dynamicHeader, table, tlTable,
				tableInformation, information);
		this.dynamicHeader = dynamicHeader;
		// An empty header has nothing to select; otherwise the first row, index 0, is preselected.
		if (getRowCount() == 0) {
			this.selectId = NO_SELECTED;
		} else {
			this.selectId = 0;
		}
	}

	/*
	 * 選択値を取得する.
	 */
	public HeaderCell getSelectedZAxis() {
		// An empty header yields null, and a stored NO_SELECTED is read as index 0.
		if (getRowCount() == 0) {
			return null;
		} else {
			int s = this.selectId;
			if (s == NO_SELECTED) {
				s = 0;
			}
			HeaderCell cell = (HeaderCell) getOrdinate().get(s);
			// 選択されたのがロールアップセルだったら、その親を返す
			if (cell.isRollup()) {
				return cell.getParent();
			} else
				return cell;
		}
	}

	/*
	 * 選択値を設定する.
	 */
	public void select(int selectId) {
		// Valid indices run from 0 to getRowCount()-1; with 3 rows, select(3) or select(-1) throws
		// and leaves the selection unchanged.
		if (selectId < 0 || getRowCount() <= selectId)
			throw new IndexOutOfBoundsException();

		this.selectId = selectId;


		TableOptionImpl ophelper = (TableOptionImpl) this.getOption();

		// 選択値キャッシュをクリアする
		LayoutModelTableInformation tableInfo = this.getTableInformation();
		// Cached value cells belong to the previous selection, so they are cleared before anything
		// is rebuilt.
		tableInfo.clearValueCellCache();

		// InstanceElement/LinkObjectの更新
		LayoutModelInformation modelInfo = getInformation();
		// Model information is refreshed first and then handed to the table information, so the
		// table sees the updated instance.
		if(modelInfo.isUpdatedInstance()) {
			modelInfo.update();
			tableInfo.update(modelInfo);
		}
		
        // Row and column headers are rebuilt only when column or row optimisation is enabled.
        if(ophelper.isOptimizeColumn() || ophelper.isOptimizeRow()){
            ((TableImpl)getTable()).updateRowColumnHeader();
        }
	}
	
	
	public DynamicHeader getDynamicHeader() {
		return this.dynamicHeader;
	}
}
