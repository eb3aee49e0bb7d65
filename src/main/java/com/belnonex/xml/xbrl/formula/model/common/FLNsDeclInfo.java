package com.belnonex.xml.xbrl.formula.model.common;

import com.belnonex.xml.xbrl.xwand.common.NamespacePrefixMap;

/**
 * 名前空間に関する情報を提供します。<br>
 * 
 * @see Object
 */
public interface FLNsDeclInfo {

	/**
	 * 名前空間プリフィクスマップを取得します。
	 * @return 名前空間プリフィクスマップ
	 */
	public NamespacePrefixMap getNamespacePrefixMap();

}
