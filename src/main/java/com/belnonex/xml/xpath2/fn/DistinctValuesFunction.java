/*
 * Implements fn:distinct-values by reading the whole argument sequence into a list and keeping the
 * first of each group of equal values. makeCallExpr supplies the codepoint collation literal when
 * no collation argument is given. At run time the collation is checked only after the sequence has
 * been fully read. Each value is then compared with every value still pending, and equal ones are
 * dropped, so the cost grows with the square of the input length. The output keeps input order,
 * counted by first occurrence.
 */
package com.belnonex.xml.xpath2.fn;

import com.belnonex.xml.xpath2.dm.ArrayItemIterator;
import com.belnonex.xml.xpath2.dm.AtomicValue;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.XPathException;
import com.belnonex.xml.xpath2.expr.ConvertibleExpr;
import com.belnonex.xml.xpath2.expr.ConvertibleItemIteratorExpr;
import com.belnonex.xml.xpath2.expr.ExprContext;
import com.belnonex.xml.xpath2.expr.ExprNamespacePrefixMap;
import com.belnonex.xml.xpath2.expr.ItemIteratorExpr;
import com.belnonex.xml.xpath2.expr.StringExpr;
import com.belnonex.xml.xpath2.expr.XPathParseException;
import com.belnonex.xml.xsc.VanillaSchema;

import java.util.ArrayList;

/**
 * Implements fn:distinct-values().
 */
class DistinctValuesFunction
	extends CodepointCollationFunction
{
	/**
	 * The first argument is an atomic sequence; the optional second one names a collation.
	 */
	private static String[] argumentTypes = { "xs:anyAtomicType*", "xs:string" };

	DistinctValuesFunction(ExprNamespacePrefixMap namespacePrefixMap)
		throws XPathParseException
	{
		super("distinct-values", namespacePrefixMap, argumentTypes, 1, 2);
	}

	@Override
	protected ConvertibleExpr makeCallExpr(ConvertibleExpr[] args, Item contextItem)
	{
		ItemIteratorExpr sequenceExpr = args[0].makeItemIteratorExpr();
		// With two arguments the caller's collation is used; otherwise the shared codepoint
		// collation literal is used, so checkCollation always gets a value.
		StringExpr collationExpr
			= args.length > 1 ?
				args[1].makeStringExpr()
				: codepointCollationLiteral;
		return new DistinctValuesFunctionExpr(sequenceExpr, collationExpr);
	}

	private static class DistinctValuesFunctionExpr
		extends ConvertibleItemIteratorFunctionExpr
	{
		private final ItemIteratorExpr sequenceExpr;
		private final StringExpr collationExpr;

		DistinctValuesFunctionExpr(ItemIteratorExpr sequenceExpr, StringExpr collationExpr)
		{
			this.sequenceExpr = sequenceExpr;
			this.collationExpr = collationExpr;
		}

		@Override
		public ItemIterator eval(Item contextNode, ExprContext ctxt)
			throws XPathException
		{
			ItemIterator iterator = this.sequenceExpr.eval(contextNode, ctxt);

			// The entire input is buffered before anything is returned, so the result is never
			// lazy.
			ArrayList<AtomicValue> buffer = new ArrayList<AtomicValue>();
			AtomicValue item;
			while((item = (AtomicValue)iterator.next()) != null) {
				buffer.add(item);
			}

			// The collation is evaluated and checked after the input has been consumed, so errors
			// from evaluating the argument come first.
			checkCollation(this.collationExpr.eval(contextNode, ctxt), ctxt);
			
			Item[] result = new Item[buffer.size()];
			int nItem = 0;
			// The head of the buffer is moved into the result, then every later value equal to it
			// is removed. Example: (1, 2, 1) takes 1, removes the second 1 and leaves [2]; it then
			// takes 2, giving the result (1, 2).
			for(;buffer.size() > 0;) {
				AtomicValue v =  buffer.get(0);
				buffer.remove(0);
				result[nItem++] = v;
				// untyped atomic values are compared as strings
				if(v.getXPathPrimTypeId() == -1) {
					v = v.cast(
							VanillaSchema.STRING_TYPE,
							VanillaSchema.getSchemaCorpus());
				}
				// i advances only when the candidate is kept, because a removal shifts the next
				// candidate into slot i.
				for(int i = 0; buffer.size() > 0 && i < buffer.size();) {
					AtomicValue candidate =  buffer.get(i);
					if(candidate.getXPathPrimTypeId() == -1) {
						candidate = candidate.cast(
								VanillaSchema.STRING_TYPE,
								VanillaSchema.getSchemaCorpus());
					}
					boolean isEqual = false;
					try {
						isEqual = codepointEqualsExpr.relate(
								v,
								candidate,
								ctxt).booleanValue();
					} catch(XPathException ex) {
						// values that cannot be compared are distinct
					}
					if(isEqual) {
						buffer.remove(i);
					} else {
						++i;
					}
				}
			}

			// nItem equals the number of distinct values; any array slots past it stay unused.
			return new ArrayItemIterator(result, 0, nItem);
		}
	}
}
