package com.belnonex.xml.xbrl.swing.table;

import java.awt.Color;

/**
 * テーブル要素に対する色指定を解決するインタフェース
 */
public interface ColorResolver {

	/**
	 * @param	row			行インデックス
	 * @param	field		列インデクス
	 * @return	前景色
	 */
	public Color resolveForeground( int row, int field );

	/**
	 * @param	row			行インデックス
	 * @param	field		列インデクス
	 * @return	背景色
	 */
	public Color resolveBackground( int row, int field );
	
	/**
	 * @param	row			行インデックス
	 * @param	field		列インデクス
	 * @return	選択時前景色
	 */
	public Color resolveSelectionForeground( int row, int field );
	
	/**
	 * @param	row			行インデックス
	 * @param	field		列インデクス
	 * @return	選択時背景色
	 */
	public Color resolveSelectionBackground( int row, int field );

}
