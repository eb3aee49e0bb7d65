/*
 * Segment variant of the dimension holder: the segment element is reached in two steps, first the
 * entity element in the XBRL instance namespace under the given node, then segment under that
 * entity.
 */
package com.belnonex.xml.xbrl.function;

import com.belnonex.xml.xpath2.dm.Node;
import com.belnonex.xml.xpath2.dm.XPathException;

/**
 * XBRLの次元情報（Segmentディメンション）のラッピング用クラス
 */
public class FactSegmentDimensionValue extends FactDimensionValue {
	
	private static final String TARGET_ELEMENT_NAMESPACE_URI = "http://www.xbrl.org/2003/instance";
	
	// Segmentディメンションのローカル名
	private static final String TARGET_ELEMENT_LOCAL_NAME = "segment";

	@Override
	public String getTargetElementName() {
		return this.TARGET_ELEMENT_LOCAL_NAME;
	}

	@Override
	public Node getTargetElementNode(Node xbrlNode) throws XPathException {
		
		// The first entity is taken, and only the first segment found below it is returned.
		return (Node) XBRLFunctionUtils.getElements(
				XBRLFunctionUtils.getFirstNode(
				XBRLFunctionUtils.getElements(
						xbrlNode, this.TARGET_ELEMENT_NAMESPACE_URI, "entity")),
							this.TARGET_ELEMENT_NAMESPACE_URI, this.TARGET_ELEMENT_LOCAL_NAME).next();
	}
	
	@Override
	public boolean isScenario(){
		return false;
	}
	
}
