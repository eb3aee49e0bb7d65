package com.belnonex.xml.xbrl.preparer.edit.panel;

import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;

/**
 * リンク関連のリソース情報を提供するためのインターフェイスです．
 */
public interface TaxonomyEditStateHandler {

	/**
	 * リンクのソース情報が変更されたときにこのメソッドを呼び出して情報を通知します．
	 * @param info 提供するリソース情報です．
	 */
	public void notifyRelationshipSource(RelationLinkModel info);
}
