package com.belnonex.xml.xbrl.mapping.common.sheet;

/**
 * マッピング時の表記に関するフォーマットを提供する
 */
public interface MappingFormat {
	/**
	 * マッピング文字列から表示文字列を生成する。
	 * @param mapString マッピング文字列
	 * @return 表示文字列
	 */
	public String getEditString(String mapString);
	
	/**
	 * 表示文字列からマッピング文字列を生成する
	 * @param editString 表示文字列
	 * @return マッピング文字列
	 */
	public String getMapString(String editString);
	
	/**
	 * 表示文字列で扱う小数点以下の桁数を返す
	 * @return 小数点以下の桁数
	 */
	public int getFractionDigits();
}
