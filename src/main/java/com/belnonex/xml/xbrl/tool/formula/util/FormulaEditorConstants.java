package com.belnonex.xml.xbrl.tool.formula.util;

/**
 * 数式エディタで使う定数。
 */
public class FormulaEditorConstants {

	/** プロダクト名 */
	public static final String PRODUCT_NAME = "XWand Formula Editor";

	/** コピーライト情報 */
	public static final String COPYRIGHT = "COPYRIGHT EXAMPLE CORPORATION";
}
