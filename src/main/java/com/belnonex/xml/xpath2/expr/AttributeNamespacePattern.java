/*
 * Matches attribute nodes whose name's namespace equals the URI fixed at construction, returning
 * the answer as an AtomicBooleanValue.
 */
package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.AtomicBooleanValue;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.Node;

/**
 * AttributeNamespacePattern related class.
 */

final class AttributeNamespacePattern extends Pattern {
	private final String namespaceUri;

	AttributeNamespacePattern(String namespaceUri) {
		this.namespaceUri = namespaceUri;
	}
    
    public short getPatternType() {
        return 4;
    }

	/** Test applicability */
	public AtomicBooleanValue matches(Item item,ExprContext c) {
		// The isNode test short-circuits before either cast to Node. Because the stored URI is the
		// receiver of equals, a name with a null namespace gives false.
		return AtomicBooleanValue.valueOf(
			item.isNode()
				&& ((Node) item).getType() == Node.ATTRIBUTE
				&& namespaceUri.equals(
					((Node) item).getName().getNamespace()));
	}


}
