package com.belnonex.xml.xbrl.inscrt2.trans;

/**
 * オブジェクトの表形式のデータを示すためのインタフェースです.
 */
public interface ObjectSheet {

	/**
	 * このテーブルの列数を通知します.
	 * @return 列数
	 */
	public abstract int getColumnCount();

	/**
	 * このテーブルの行数を通知します.
	 * @return 行数
	 */
	public abstract int getRowCount();

	/**
	 * 指定したセルの値を取得します.
	 * @param row 行
	 * @param column 列
	 * @return セル値
	 */
	public abstract Object getValue(int row, int column);
}
