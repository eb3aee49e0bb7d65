package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.NullItemIterator;
import com.belnonex.xml.xpath2.dm.XPathException;

///
/// Represents self::axes.
///
/// <p>
/// In implementation of XPathExpr2 expression processor,
/// self::n to the following expressions are considered a kind of
/// NodeTest.
/// <ul>
/// <li>self::node()
/// <li>self::text()
/// <li>self::element()
/// <li>self::attribute()
/// <li>self::schema-element()
/// <li>self::schema-attribute()
/// <li>self::comment()
/// <li>self::document-node()
/// </ul>
///
class SelfAxisExpr extends AxisExpr {
	public short getExprType() {
		return 11;
	}

	public ItemIterator eval(Item input, ExprContext ctx) throws XPathException {
		// A non-node input is reported through the context rather than thrown. If report returns,
		// evaluation goes on with the empty sequence.
		if (! input.isNode()) {
			// The input is not a node.
			new XPathExprException(
					1,
					new String[] {input.getStringValue()},
					input.toItemIterator(), null).report(ctx);
			return NullItemIterator.getInstance();
		}
		else {
			return input.toItemIterator();
		}
	}

	@Override
	int getOptimizeFlags() {
		return 3;
	}

	@Override
	ConvertibleItemIteratorExpr compose(ConvertibleExpr next) {
		if (next instanceof ConvertibleItemIteratorExpr) {
			return (ConvertibleItemIteratorExpr)next;
		}
		else {
			return next.makeItemIteratorExpr();
		}
	}

}

// end of SelfAxisExpr.java
