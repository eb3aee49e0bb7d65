/*
 * Exposes a Sheet through the ObjectSheet interface by forwarding the row count, the column count
 * and cell lookups unchanged to the wrapped sheet.
 */
package com.belnonex.xml.xbrl.inscrt2.trans;

import com.belnonex.xml.xbrl.util.csv.Sheet;

/**
 * Sheetオブジェクトを ObjectSheet インタフェースにアダプターするラッパークラスです.
 */
public class ObjectSheetAdaptor implements ObjectSheet {

	// シート.
	private Sheet sheet;

	/**
	 * コンストラクタです.
	 * @param sheet シート
	 */
	public ObjectSheetAdaptor(Sheet sheet) {
		// The reference is kept, so later changes to the sheet show through this adaptor.
		this.sheet = sheet;
	}

	/**
	 * カラム数を取得します.
	 */
	public int getColumnCount() {
		return sheet.getColumnCount();
	}

	/**
	 * 行数を取得します.
	 */
	public int getRowCount() {
		return sheet.getRowCount();
	}

	/**
	 * 指定したセルの値を取得します.
	 */
	public Object getValue(int row, int column) {
		return sheet.getValue(row, column);
	}

}
