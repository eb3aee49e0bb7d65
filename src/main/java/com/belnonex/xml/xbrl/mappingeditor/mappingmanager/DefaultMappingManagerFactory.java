/*
 * Chooses the mapping manager for a pair of data type ids. A sheet to xbrl pair gives a
 * Sheet2XBRLMappingManager and an xbrl to xbrl pair gives an XBRL2XBRLMappingManager. Any other
 * pair, including null ids, gives null, which callers must handle.
 */
package com.belnonex.xml.xbrl.mappingeditor.mappingmanager;

import com.belnonex.xml.xbrl.mappingeditor.MappingManager;
import com.belnonex.xml.xbrl.mappingeditor.MappingManagerFactory;

/**
 * デフォルトのMappingManagerFactoryです。
 */
public class DefaultMappingManagerFactory implements MappingManagerFactory {

	/**
	 * コンストラクタです。
	 */
	public DefaultMappingManagerFactory() {
	}

	/**
	 * 入力データ・出力データの種別に従って、マッピング編集処理クラスをインスタンス化して返します。
	 * @param fromDataId マッピング元データの種別
	 * @param toDataId マッピング先データの種別
	 * @return マッピング編集処理クラス
	 */
	public MappingManager createMappingManager(String fromDataId, String toDataId) {
		if ("sheet".equals(fromDataId) && "xbrl".equals(toDataId)) {
			return new Sheet2XBRLMappingManager();
		} else if ("xbrl".equals(fromDataId) && "xbrl".equals(toDataId)) {
			return new XBRL2XBRLMappingManager();
		} else {
			return null;
		}
	}
}
