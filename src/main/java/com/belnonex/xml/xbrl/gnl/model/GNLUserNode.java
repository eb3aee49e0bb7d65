package com.belnonex.xml.xbrl.gnl.model;

import org.w3c.dom.Node;

/**
 * GenericLinkModelsでユーザノードを表すインターフェース
 * 
 *
 */
public interface GNLUserNode extends GNLLinkObject {

	/**
	 * ユーザノードを返す
	 *  
	 * @return ユーザノード
	 */
	public Node getNode() ;
}
