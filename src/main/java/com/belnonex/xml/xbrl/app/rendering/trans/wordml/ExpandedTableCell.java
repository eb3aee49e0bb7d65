package com.belnonex.xml.xbrl.app.rendering.trans.wordml;

import com.belnonex.xml.xbrl.app.rendering.datamodel.StaticTableCell;

/*
 * セルの展開情報を格納します
 *        (指定した一覧表上の一座標について、セル位置のスパンについての展開を内部に持ちます)
 */
public class ExpandedTableCell {
	/** ExpandedCell生成時に指定された、セルの縦展開範囲 */
	private int rowSpan;
	/** ExpandedCell生成時に指定された、セルの横展開範囲 */
	private int colSpan;
	/** ExpandedCell生成時に指定された、セル位置のセル */
	private StaticTableCell cell;

	/**
	 * コンストラクタ
	 * 
	 * @param rowSpan 縦展開範囲
	 * @param colSpan 横展開範囲
	 * @param cell 展開を解決するセル
	 */
	public ExpandedTableCell(int rowSpan, int colSpan, StaticTableCell cell) {
		super();
		// Spans and cell are stored as given, without range or null checks, and cannot change
		// afterwards because there are no setters.
		this.rowSpan = rowSpan;
		this.colSpan = colSpan;
		this.cell = cell;
	}

	/**
	 * @return cell セル
	 */
	public StaticTableCell getCell() {
		return cell;
	}

	/**
	 * @return colSpan 横展開範囲
	 */
	public int getColSpan() {
		return colSpan;
	}

	/**
	 * @return rowSpan 縦展開範囲
	 */
	public int getRowSpan() {
		return rowSpan;
	}
}
