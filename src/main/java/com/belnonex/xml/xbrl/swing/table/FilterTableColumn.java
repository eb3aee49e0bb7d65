package com.belnonex.xml.xbrl.swing.table;

/**
 * フィルタ機能でフィルタ対象列として利用するインタフェース
 */
public interface FilterTableColumn {

	/**
	 * 列のunique IDを返す
	 * @return	列ID
	 */
	public String	getColumnId();
	
	/**
	 * フィルタ設定パネルにて、列の名前として表示されるものを返す
	 * @return	列名
	 */
	public String	getColumnName();

	/**
	 * 渡された行(TableModel.getValueAt(int,int)の戻り値として得られるもの)から、適切な値を文字列で取得する
	 * @param	row		テーブル行
	 * @return	テーブル行中の該当列フィールド値
	 */
	public String	getValueAsString( Object row );
	
	/**
	 * 渡された行(TableModel.getValueAt(int,int)の戻り値として得られるもの)から、適切な値を取得する
	 * @param	row		テーブル行
	 * @return	テーブル行中の該当列フィールド値
	 */
	public Object	getValue( Object row );
	
	/**
	 * クラスを返す
	 * @return このフィールドが示すデータのクラス
	 */
	public Class	getColumnClass();
	
}
