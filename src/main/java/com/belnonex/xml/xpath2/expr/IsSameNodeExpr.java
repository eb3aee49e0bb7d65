/*
 * Compares two nodes by identity through isSameAs and returns the TRUE or FALSE constant.
 */
package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.AtomicBooleanValue;
import com.belnonex.xml.xpath2.dm.Node;

/**
 * 同一ノード判定式。
 * 
 */
class IsSameNodeExpr
extends NodePairComparison {

	AtomicBooleanValue compareNodes(Node left, Node right) {
		return left.isSameAs(right) ?
														AtomicBooleanValue.TRUE
														: AtomicBooleanValue.FALSE;
	}

}
