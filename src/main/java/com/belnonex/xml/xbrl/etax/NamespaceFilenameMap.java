package com.belnonex.xml.xbrl.etax;

/**
 * Both shown implementations return null for an unknown namespace.
 */
public interface NamespaceFilenameMap {
	/**
	 * ネームスペースに対するファイル名を取得します。
	 * 
	 * @param namespace ネームスペース
	 * @return 該当するファイル名
	 */
	public String getFilename(String namespace);
}
