package com.belnonex.xml.xpath2.fn;

import com.belnonex.xml.xpath2.dm.AtomicStringValue;
import com.belnonex.xml.xpath2.dm.XPathException;
import com.belnonex.xml.xpath2.expr.ExprContext;
import com.belnonex.xml.xpath2.expr.ExprNamespacePrefixMap;
import com.belnonex.xml.xpath2.expr.LiteralExpr;
import com.belnonex.xml.xpath2.expr.ValueRelationEquals;
import com.belnonex.xml.xpath2.expr.XPathParseException;

/**
 * A class that is implemented collations.<br>
 * Only tow types of collation URI:<br>
 * 1."http://www.w3.org/2005/xpath-functions/collation/codepoint".<br>
 * 2.Other URI.<br>
 * TODO: Only supports type 1.
 */
abstract class CollationAwareFunction
	extends XPathFunction
{

	/**
	 * Used when a caller omits the collation argument, so checkCollation then sees the codepoint
	 * URI and accepts it.
	 */
	protected final static LiteralExpr m_defaultCollation =
		new LiteralExpr( "http://www.w3.org/2005/xpath-functions/collation/codepoint" );

	protected final static ValueRelationEquals valueEqualsRelation =
		new ValueRelationEquals( true );

	protected CollationAwareFunction(
		String localName,
		ExprNamespacePrefixMap ns,
		String[] arg_type_spec,
		int min_length,
		int max_length )
		throws XPathParseException
	{
		super( localName, ns, arg_type_spec, min_length, max_length );
	}

	/**
	 * If collation URI is wrong, report an error.<br>
	 * Only support collation type of "http://www.w3.org/2005/xpath-functions/collation/codepoint"
	 */
	// TODO: Only supports type 1.
	protected static void checkCollation(AtomicStringValue collation, ExprContext ctx) throws XPathException {
		// A null collation, meaning an empty sequence, is accepted. Any URI other than the
		// codepoint collation is reported through the context with code 32 and the offending URI.
		if (collation != null
			&& !"http://www.w3.org/2005/xpath-functions/collation/codepoint".equals(collation.getStringValue())) {
			new XPathFuncException(
				32,
				new String[] { collation.getStringValue()},
				collation.toItemIterator(),
				(Exception) null)
				.report(ctx);
		}
	}

}
