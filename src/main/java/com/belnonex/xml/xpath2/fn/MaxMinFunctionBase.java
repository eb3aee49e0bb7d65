/*
 * Finds the largest or smallest value of an atomic sequence for the max and min functions.
 * MaxMinFunctionExpr evaluates the optional collation argument, then walks the items and keeps one
 * running value. For each later item it asks relate whether that item should replace the running
 * value, so the function's name alone decides the direction. A type mismatch reported by relate
 * ends the walk with an empty result.
 */
package com.belnonex.xml.xpath2.fn;

import com.belnonex.xml.xpath2.dm.ArrayItemIterator;
import com.belnonex.xml.xpath2.dm.AtomicAnyURIValue;
import com.belnonex.xml.xpath2.dm.AtomicBooleanValue;
import com.belnonex.xml.xpath2.dm.AtomicDateTimeValue;
import com.belnonex.xml.xpath2.dm.AtomicDayTimeDurationValue;
import com.belnonex.xml.xpath2.dm.AtomicNumericValue;
import com.belnonex.xml.xpath2.dm.AtomicStringValue;
import com.belnonex.xml.xpath2.dm.AtomicValue;
import com.belnonex.xml.xpath2.dm.AtomicYearMonthDurationValue;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.NullItemIterator;
import com.belnonex.xml.xpath2.dm.XPathDataModelException;
import com.belnonex.xml.xpath2.dm.XPathException;
import com.belnonex.xml.xpath2.expr.ExprContext;
import com.belnonex.xml.xpath2.expr.ExprNamespacePrefixMap;
import com.belnonex.xml.xpath2.expr.ItemIteratorExpr;
import com.belnonex.xml.xpath2.expr.StringExpr;
import com.belnonex.xml.xpath2.expr.XPathExprException;
import com.belnonex.xml.xpath2.expr.XPathParseException;

// Base class for max and min
abstract class MaxMinFunctionBase extends CollationAwareFunction
{
	/**
	 * True only when the name given to the constructor is exactly "max"; every other name gives
	 * min behaviour.
	 */
	private final boolean m_ascending;
	private static String [] m_callSpec = { "xs:anyAtomicType*", "xs:string" };

	MaxMinFunctionBase(String name, ExprNamespacePrefixMap nsprefixmap) throws XPathParseException
	{
		super(name, nsprefixmap, m_callSpec,
			1, 2);

		if("max".equals(name))
			m_ascending = true;
		else
			m_ascending = false;
	}

	/**
	 * Returns TRUE when op2 should replace op1 as the running value, FALSE to keep op1, or null
	 * after reporting a type mismatch. With m_ascending true and comp_result -1 (op1 ranks lower),
	 * TRUE is returned; with comp_result 0, FALSE keeps the earlier value, so ties favour the
	 * first item seen.
	 */
	protected AtomicBooleanValue relate(AtomicValue op1, AtomicValue op2, ExprContext ctx)
		throws XPathException
	{
		int op1_to = op1.getXPathPrimTypeId();
		int op2_to = op2.getXPathPrimTypeId();

		if(op1.isNumeric())
		{
			if(op2.isNumeric())
			{
				return AtomicNumericValue.numericCompare(
					(AtomicNumericValue)op1,
					(AtomicNumericValue)op2,
					m_ascending) ? AtomicBooleanValue.TRUE : AtomicBooleanValue.FALSE;
			}

			// FALL-THRU
		}
		else
		{
			switch(op1_to)
			{
			case 3:
				if(op2_to == 3)
				{
					int		comp_result;

					comp_result = ((AtomicBooleanValue)op1).compareTo(
						(AtomicBooleanValue)op2);

					return m_ascending ?
						(comp_result < 0 ? AtomicBooleanValue.TRUE : AtomicBooleanValue.FALSE)
						: (comp_result > 0 ? AtomicBooleanValue.TRUE : AtomicBooleanValue.FALSE);
				}

				break;

			case 2:
				// An anyURI op2 is turned into a string and the pair is compared again through the
				// string-to-string branch.
				if(op2_to == 18) return relate(op1, ((AtomicAnyURIValue)op2).promoteToString(), ctx);
				if(op2_to != 2) break;

				{
					int		comp_result;

					comp_result = ((AtomicStringValue)op1).compareTo(
						(AtomicStringValue)op2
						);
					return m_ascending ?
						(comp_result < 0 ? AtomicBooleanValue.TRUE : AtomicBooleanValue.FALSE)
						: (comp_result > 0 ? AtomicBooleanValue.TRUE : AtomicBooleanValue.FALSE);
				}

			case 18:
				// Mirrors the string case: an anyURI op1 is turned into a string before a string
				// op2 is compared.
				if(op2_to == 2) return relate(((AtomicAnyURIValue)op1).promoteToString(), op2, ctx);
				if(op2_to != 18) break;

				{
					int		comp_result;

					comp_result = ((AtomicAnyURIValue)op1).compareTo(
						(AtomicAnyURIValue)op2
						);
					return m_ascending ?
						(comp_result < 0 ? AtomicBooleanValue.TRUE : AtomicBooleanValue.FALSE)
						: (comp_result > 0 ? AtomicBooleanValue.TRUE : AtomicBooleanValue.FALSE);
				}

			case 8:
			case 9:
			case 10:
				// The three ids handled here must match exactly, and the comparison falls back to
				// the context time zone for values that lack one.
				if(op2_to != op1_to) break;

				{
					int		comp_result;

					comp_result = ((AtomicDateTimeValue)op1).compareTo(
							(AtomicDateTimeValue)op2,
							ctx.getFallbackTimeZone()
							);
					return m_ascending ?
						(comp_result < 0 ? AtomicBooleanValue.TRUE : AtomicBooleanValue.FALSE)
						: (comp_result > 0 ? AtomicBooleanValue.TRUE : AtomicBooleanValue.FALSE);
				}

			case 47:
				if(op2_to != 47) break;

				try
				{
					int		comp_result;

					comp_result = ((AtomicYearMonthDurationValue)op1).compareTo(
							(AtomicYearMonthDurationValue)op2
							);
					return m_ascending ?
						(comp_result < 0 ? AtomicBooleanValue.TRUE : AtomicBooleanValue.FALSE)
						: (comp_result > 0 ? AtomicBooleanValue.TRUE : AtomicBooleanValue.FALSE);
				}
				catch(RuntimeException ex)
				{
					// A comparison that throws keeps the current value instead of failing the
					// whole call.
					return AtomicBooleanValue.FALSE;
				}

			case 48:
				if(op2_to != 48) break;

				try
				{
					int		comp_result;

					comp_result = ((AtomicDayTimeDurationValue)op1).compareTo(
							(AtomicDayTimeDurationValue)op2
							);
					return m_ascending ?
						(comp_result < 0 ? AtomicBooleanValue.TRUE : AtomicBooleanValue.FALSE)
						: (comp_result > 0 ? AtomicBooleanValue.TRUE : AtomicBooleanValue.FALSE);
				}
				catch(RuntimeException ex)
				{
					return AtomicBooleanValue.FALSE;
				}
			}
		}

		// Type mismatch
		XPathExprException ex = new XPathFuncException(
			24,
			new String[] { m_name.getLocalPart(), m_name.getNamespace() },
			new ArrayItemIterator(new Item[] { op1, op2 }), (Exception)null);
		// Reached for any pair that no branch accepts, including a numeric value paired with a
		// non-numeric one.
		ex.report(ctx);

		return null;
	}


	protected static class MaxMinFunctionExpr extends ConvertibleItemIteratorFunctionExpr
	{
		private final ItemIteratorExpr		ise;
		private final StringExpr			se;
		private final MaxMinFunctionBase	func;

		MaxMinFunctionExpr(ItemIteratorExpr ise, StringExpr se, MaxMinFunctionBase func)
		{
			this.ise	= ise;
			this.se		= se;
			this.func	= func;
		}

		/**
		 * Compares each item only with the running value, so the result holds the first extreme
		 * found. Given items with ranks b, a, c under max, b is kept over a (comp_result 1 gives
		 * FALSE), then c replaces b (comp_result -1 gives TRUE).
		 */
		public ItemIterator eval(Item ctx_item, ExprContext ctx) throws XPathException
		{
			// The collation is checked before any item is read, so a bad collation fails even for
			// an empty sequence.
			CollationAwareFunction.checkCollation(se.eval(ctx_item, ctx), ctx);

			AtomicValue	max_val = null;

			ItemIterator iter = ise.eval(ctx_item, ctx);
			for(;;)
			{
				AtomicValue	next;

				next = (AtomicValue)iter.next();
				if(next == null) break;

				if(max_val == null)
					max_val = next;
				else
				{
					AtomicBooleanValue cmp;

					// The running value goes first, so TRUE means next beats it in the chosen
					// direction.
					cmp = func.relate(max_val, next, ctx);
					if(cmp == null)
					{
						// Error
						return NullItemIterator.getInstance();
					}

					if(cmp.booleanValue())
						max_val = next;
				}
			}

			// An empty input sequence leaves max_val null and yields an empty result.
			return max_val != null ? max_val.toItemIterator() : NullItemIterator.getInstance();
		}
	}
}
