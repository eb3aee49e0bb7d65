package com.belnonex.xml.xbrl.formula.model.factory;

import com.belnonex.xml.xbrl.gnl.model.factory.GNLLinkObjectFactory;

/**
 * <PRE>
 * 独立して存在する総称リンク・オブジェクトのファクトリ設定情報のインターフェースです。
 * </PRE>
 * 
 */

public interface IsolatedFactoryInfo {

	/**
	 * 総称リンク・オブジェクトのファクトリを返します。
	 * 
	 * @return 総称リンク・オブジェクト・ファクトリ
	 */
	public GNLLinkObjectFactory getFactoryGNLLinkObject();
}
