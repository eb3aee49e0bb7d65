package com.belnonex.xml.xbrl.access;

/**
 * XBRLの問い合わせ結果を表す。
 */
public interface XBRLResultSet
{
	/**
	 * オブジェクトとして値を取得する。
	 * @param columnIndex 列のインデックス
	 * @return 値
	 */
	public Object getObject(int columnIndex);
	
	/**
	 * オブジェクトとして値を取得する。
	 * @param columnName 列の名前
	 * @return 値
	 */
	public Object getObject(String columnName);
	
	/**
	 * 文字列として値を取得する。
	 * @param columnIndex 列のインデックス
	 * @return 値
	 */
	public String getString(int columnIndex);
	
	/**
	 * 文字列として値を取得する。
	 * @param columnName 列の名前
	 * @return 値
	 */
	public String getString(String columnName);
	
	/**
	 * 行数を取得する。
	 * @return 行数
	 */
	public int getRowCount();
	
	/**
	 * 列数を取得する。
	 * @return 列数
	 */
	public int getColumnCount();
	
	/**
	 * 列オブジェクトを列インデックスで取得する。
	 * @param columnIndex 列のインデックス
	 * @return 列オブジェクト。列が存在しない場合はnull。
	 */
	public XBRLResultSetColumn getColumn(int columnIndex); 
	
	/**
	 * 列オブジェクトを列名で取得する。
	 * @param columnName 列の名前
	 * @return 列オブジェクト。列が存在しない場合はnull。
	 */
	public XBRLResultSetColumn getColumn(String columnName); 

	/**
	 * 次の行に移動する。
	 * @return 移動できれば真。移動できなければ偽。
	 */
	public boolean next();
	
	/**
	 * 初めの行に移動する。
	 * @return 移動できれば真。移動できなければ偽。
	 */
	public boolean first();
	
	/**
	 * 指定された行位置に移動する。
	 * @return 移動できれば真。移動できなければ偽。
	 */
	public boolean move(int to);
}
