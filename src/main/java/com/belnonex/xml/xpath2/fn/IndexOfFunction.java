/*
 * Implements index-of. makeCallExpr wires three things into IndexOfFunctionExpr: the sequence, the
 * search value, and either the given collation or the default codepoint collation literal. At
 * evaluation the expression scans the sequence once and collects the 1-based positions of items
 * equal to the search value. Equality always uses the inherited codepointEqualsExpr, so the
 * collation argument is only checked, never used to compare.
 */
package com.belnonex.xml.xpath2.fn;

import com.belnonex.xml.xpath2.dm.AtomicIntegerValue;
import com.belnonex.xml.xpath2.dm.AtomicValue;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.ListItemIterator;
import com.belnonex.xml.xpath2.dm.XPathException;
import com.belnonex.xml.xpath2.expr.ConvertibleExpr;
import com.belnonex.xml.xpath2.expr.ConvertibleItemIteratorExpr;
import com.belnonex.xml.xpath2.expr.ExprContext;
import com.belnonex.xml.xpath2.expr.ExprNamespacePrefixMap;
import com.belnonex.xml.xpath2.expr.ItemIteratorExpr;
import com.belnonex.xml.xpath2.expr.StringExpr;
import com.belnonex.xml.xpath2.expr.XPathParseException;

import java.util.ArrayList;

class IndexOfFunction extends CodepointCollationFunction {

	private static String[] argTypes = {
		"xs:anyAtomicType*", "xs:anyAtomicType", "xs:string"
	};
	IndexOfFunction (ExprNamespacePrefixMap elemNSMap)
			throws XPathParseException {
		super ("index-of", elemNSMap, argTypes, 2, 3);
	}

	protected ConvertibleExpr makeCallExpr (ConvertibleExpr[] args,
			Item elem) {
		return new IndexOfFunctionExpr (
				args [0].makeItemIteratorExpr(),
				args [1].makeItemIteratorExpr(),
				args.length > 2
					? args [2].makeStringExpr()
					: codepointCollationLiteral);
	}

	private static class IndexOfFunctionExpr
			extends ConvertibleItemIteratorFunctionExpr {

		private final ItemIteratorExpr sequenceExpr;
		private final ItemIteratorExpr searchExpr;
		private final StringExpr collationExpr;

		IndexOfFunctionExpr (ItemIteratorExpr sequenceExpr,
				ItemIteratorExpr searchExpr, StringExpr collationExpr) {
			this.sequenceExpr = sequenceExpr;
			this.searchExpr = searchExpr;
			this.collationExpr = collationExpr;
		}

		public ItemIterator eval (Item elem, ExprContext context)
				throws XPathException {
			// Only the first item of the search argument is read. It is evaluated before the
			// sequence, and the collation is checked before any item is compared.
			AtomicValue searchValue = (AtomicValue) searchExpr.eval (elem, context).next();
			ItemIterator items = sequenceExpr.eval (elem, context);
			checkCollation (collationExpr.eval (elem, context), context);
			ArrayList values = new ArrayList();
			int pos = 1;
			boolean found;
			AtomicValue next;
			while ((next = (AtomicValue) items.next()) != null) {
				// A comparison that raises an XPathException, for example between values that
				// cannot be compared, counts as a non-match instead of failing the call. Example:
				// searching (10, 20, 10) for 10 yields (1, 3), since pos advances for every item,
				// matched or not.
				try {
				found = codepointEqualsExpr.relate (searchValue, next, context)
					.booleanValue();
				}
				catch (XPathException e) { found = false; }
				if (found)
					values.add (AtomicIntegerValue.valueOf (pos));
				++pos;
			}
			return new ListItemIterator (values);
		}
	}

}
