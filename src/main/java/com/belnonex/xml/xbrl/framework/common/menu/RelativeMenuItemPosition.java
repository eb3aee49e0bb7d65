package com.belnonex.xml.xbrl.framework.common.menu;

/**
 * 他のメニュ項目に対する位置で並べられるメニュ項目です。
 */
public interface RelativeMenuItemPosition {

	/**
	 * 基準のメニュ項目のIDを取得します。
	 */
	String getMenuIdRef();

	/**
	 * 基準のメニュ項目の後に置く場合 true、前に置く場合 false を返します。
	 */
	boolean isAfter();
}
