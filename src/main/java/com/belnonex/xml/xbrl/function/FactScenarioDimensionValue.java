/*
 * Scenario variant of the dimension holder: it looks up elements named scenario in the XBRL
 * instance namespace from the given node and returns the first one found.
 */
package com.belnonex.xml.xbrl.function;

import com.belnonex.xml.xpath2.dm.Node;
import com.belnonex.xml.xpath2.dm.XPathException;

/**
 * XBRLの次元情報（Scenarioディメンション）のラッピング用クラス
 */
public class FactScenarioDimensionValue extends FactDimensionValue {
	
	private static final String TARGET_ELEMENT_NAMESPACE_URI = "http://www.xbrl.org/2003/instance";
	
	// scenario要素のローカル名
	private static final String TARGET_ELEMENT_LOCAL_NAME = "scenario";

	@Override
	public String getTargetElementName() {
		return this.TARGET_ELEMENT_LOCAL_NAME;
	}

	@Override
	public Node getTargetElementNode(Node xbrlNode) throws XPathException {
		// Only the first match is taken; any further scenario elements are ignored.
		return (Node) XBRLFunctionUtils.getElements(xbrlNode, this.TARGET_ELEMENT_NAMESPACE_URI, this.TARGET_ELEMENT_LOCAL_NAME).next();
	}
	
	@Override
	public boolean isScenario(){
		return true;
	}
}
