package com.belnonex.xml.xbrl.gnl.model;

import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

/**
 * GenericLinkModelsでユーザ要素を表すインターフェース
 *
 */
public interface GNLUserElement extends GNLLinkObject {

	/**
	 * スキーマ要素宣言を返す
	 *  
	 * @return スキーマ要素宣言
	 */
	public ElementDecl getElementDecl() ;
	
	/**
	 * ユーザ属性のリストを返す
	 * 
	 * @return ユーザ属性のリスト
	 */
	public UserAttrList getUserAttrs() ;
}
