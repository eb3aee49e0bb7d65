package com.belnonex.xml.xbrl.report.xmlss.model.util;

import com.belnonex.xml.xbrl.report.xmlss.model.Style;

/**
 * 帳票で共通に用いるスタイル定数
 * XMLSpreadSheetDataManager.loadStyles がすべてをスタイルテーブルに登録する。
 */
public class Constants {

	/** 見出し（H2） */
	public static final Style STYLE_H2 = new Style(null, "H2", true,
			"Center", "Left", null, 0, true, "Verdana", null, "Swiss", "12",
			null, true, false, false, null, null, false, null, null, false,
			null, null, false, null, null, false, null, null, false, null, true);

	/** 列見出し（灰色背景・罫線あり・折返し） */
	public static final Style STYLE_COLUMN_HEAD = new Style(null, "ColumnHead",
			true, "Center", "Center", "1", 0, true, "Verdana", null, "Swiss",
			"8", null, true, false, true, "#C0C0C0", "Solid", true,
			"Continuous", "1", true, "Continuous", "1", true, "Continuous", "1",
			true, "Continuous", "1", false, null, true);

	/** 列見出し（青背景・罫線あり・折返し） */
	public static final Style STYLE_COLUMN_HEADB = new Style(null, "ColumnHeadB",
			true, "Center", "Center", "1", 0, true, "Verdana", null, "Swiss",
			"8", null, true, false, true, "#CCFFFF", "Solid", true,
			"Continuous", "1", true, "Continuous", "1", true, "Continuous", "1",
			true, "Continuous", "1", false, null, true);

	/** 列見出し２（言語見出しなど、結合セル用） */
	public static final Style STYLE_COLUMN_HEAD2 = new Style(null, "ColumnHead2",
			true, "Center", "Center", null, 0, true, "Verdana", null, "Swiss",
			"8", null, true, false, true, "#C0C0C0", "Solid", true,
			"Continuous", "1", true, "Continuous", "1", true, "Continuous", "1",
			true, "Continuous", "1", false, null, true);

	/** 列見出し２（左寄せ） */
	public static final Style STYLE_COLUMN_HEAD2BL = new Style(null, "ColumnHead2BL",
			true, "Center", "Left", "1", 0, true, "Verdana", null, "Swiss",
			"8", null, true, false, true, "#C0C0C0", "Solid", true,
			"Continuous", "1", true, "Continuous", "1", true, "Continuous", "1",
			true, "Continuous", "1", false, null, true);

	/** 罫線なしセル */
	public static final Style STYLE_NOBORDER_CELL = new Style(null, "NoBorderCell",
			true, "Center", "Left", null, 0, true, "Verdana", null, "Swiss",
			"8", null, false, false, false, null, null, false, null, null,
			false, null, null, false, null, null, false, null, null, false,
			null, true);

	/** 罫線なしセル（折返し） */
	public static final Style STYLE_NOBORDER_WRAP_CELL = new Style(null, "NoBorderWrapCell",
			true, "Center", "Left", "1", 0, true, "Verdana", null, "Swiss",
			"8", null, false, false, false, null, null, false, null, null,
			false, null, null, false, null, null, false, null, null, false,
			null, true);

	/** 罫線なし数値セル（右寄せ） */
	public static final Style STYLE_NOBORDER_NUM_CELL = new Style(null, "NoBorderNumberCell",
			true, "Center", "Right", null, 0, true, "Verdana", null, "Swiss",
			"8", null, false, false, false, null, null, false, null, null,
			false, null, null, false, null, null, false, null, null, true,
			null, true);

	/** 罫線なし数値セル（小数） */
	public static final Style STYLE_NOBORDER_NUM_CELL_DECIMAL = new Style(null, "NoBorderNumberCellDecimal",
			true, "Center", "Right", null, 0, true, "Verdana", null, "Swiss",
			"8", null, false, false, false, null, null, false, null, null,
			false, null, null, false, null, null, false, null, null, true,
			"0.0", true);

	/** 罫線ありセル（折返し） */
	public static final Style STYLE_BORDER_CELL = new Style(null, "BorderCell",
			true, "Center", "Left", "1", 0, true, "Verdana", null, "Swiss",
			"8", null, false, false, false, null, null, true, "Continuous",
			"1", true, "Continuous", "1", true, "Continuous", "1", true,
			"Continuous", "1", false, null, true);

}
