package com.belnonex.xml.xbrl.access.sql;

import com.belnonex.xml.xbrl.access.XBRLQueryContext;

/**
 * SQLオブジェクトグループを生成するクラスのインターフェース。
 */
public interface SQLObjectGroupCreator {
	/**
	 * グループ作成を行う。
	 * @param objGroup オブジェクトグループ
	 * @param context 環境
	 * @return グループ
	 */
	public ObjectGroup[] createObjectGroup(ObjectGroup objGroup, XBRLQueryContext context);
}
