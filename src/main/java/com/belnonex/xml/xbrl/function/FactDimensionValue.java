/*
 * Abstract base for finding the element that holds dimension content under a parent node;
 * subclasses give its local name, the lookup and whether it is the scenario.
 */
package com.belnonex.xml.xbrl.function;

import com.belnonex.xml.xpath2.dm.Node;
import com.belnonex.xml.xpath2.dm.XPathException;

/**
 * 次元情報（ディメンション）のラッピング用抽象クラス
 */
public abstract class FactDimensionValue {
	
	/**
	 * ディメンジョンの次元情報（ディメンション）を保持する対象要素の名前を取得する
	 */
	public abstract String getTargetElementName();
	
	/**
	 * 対象の親ノードから、ディメンション情報を保持する対象要素のノードを取得する
	 */
	public abstract Node getTargetElementNode(Node xbrlNode) throws XPathException;
	
	public abstract boolean isScenario();
}
