package com.belnonex.xml.xbrl.access;

/**
 * XBRLの問い合わせに対する結果に含まれる列を表す。
 */
public interface XBRLResultSetColumn {
	/**
	 * 列が含まれるテーブルの名前を取得する。
	 * @return テーブルの名前
	 */
	public String  getTableName();
	
	/**
	 * 列の名前を取得する。
	 * @return 列の名前
	 */
	public String getName();
	
	/**
	 * 列の説明を取得する。
	 * @return 列の説明
	 */
	public String getDescription();
}
