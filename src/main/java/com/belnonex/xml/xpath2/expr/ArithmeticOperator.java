/*
 * Base class of the arithmetic operators. The final calc prepares the operand sequences: it
 * atomizes each one, checks it against the sequence type zot, and casts untypedAtomic values to
 * xs:double. It returns an empty sequence when a needed operand is empty. Only after that does it
 * call the abstract calc, which subclasses implement to combine two single atomic values.
 */
package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.AtomicValue;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.NullItemIterator;
import com.belnonex.xml.xpath2.dm.XPathException;
import com.belnonex.xml.xsc.VanillaSchema;

/*

算術式の演算子の基底。

*/

abstract class ArithmeticOperator
{
	/**
	 * The operator symbol, such as "+". Subclasses pass it into their error reports.
	 */
	protected final String m_mnemonic;
	/**
	 * When true, only the left operand is atomized, checked and cast; o2 is left as given.
	 */
	private final boolean m_isUnary;

	protected ArithmeticOperator(String func)
	{
		this(func, false);
	}

	protected ArithmeticOperator(String func, boolean isUnary)
	{
		m_mnemonic = func;
		m_isUnary = isUnary;
	}

	final ItemIterator calc(ItemIterator o1, ItemIterator o2, ExprContext context) throws XPathException
	{
		o1 = new AtomizedItemIterator(o1, context);

		if (!m_isUnary) {
			o2 = new AtomizedItemIterator(o2, context);
		}

		ItemSequenceType zot = new ItemSequenceType((short)2);
		o1 = new CheckedItemIterator(o1, zot, context, false);
		if (!m_isUnary) {
			o2 = new CheckedItemIterator(o2, zot, context, false);
		}

		AtomicValue left;
		// An empty left operand, or an empty right operand of a binary operator, makes the result
		// the empty sequence without calling the value-level calc.
		if ((left = (AtomicValue)o1.next()) != null) {
			AtomicValue right;
			if ((right = (AtomicValue)o2.next()) != null || m_isUnary) {
				// Type -1 marks untypedAtomic. A failed cast to xs:double is reported as error 9
				// with the value's string and the cast error's QName, and the result is then
				// empty.
				try {
					// untypedAtomic は xs:double として扱う
					if (left.getType() == -1)
						left = left.cast(VanillaSchema.DOUBLE_TYPE, VanillaSchema.getSchemaCorpus());
				} catch (XPathException e) {
					(new XPathExprException(9, new String[]{left.getStringValue()}, e.getQNameValue(), left.toItemIterator(), e)).report(context);
					return NullItemIterator.getInstance();
				}
				if (!m_isUnary) {
					try {
						if (right.getType() == -1)
							right = right.cast(VanillaSchema.DOUBLE_TYPE, VanillaSchema.getSchemaCorpus());
					} catch (XPathException e) {
						(new XPathExprException(9, new String[]{right.getStringValue()}, e.getQNameValue(), right.toItemIterator(), e)).report(context);
						return NullItemIterator.getInstance();
					}
				}
				// For a unary operator, right is whatever o2 returned first. That is null when o2
				// is empty, as it is in ArithmeticExpr's one-operand form.
				return calc(left, right, context);
			}
		}

		return NullItemIterator.getInstance();

	}

	abstract ItemIterator calc(AtomicValue o1, AtomicValue o2, ExprContext context) throws XPathException;

	protected String getMnemonic() { return m_mnemonic; }
	protected boolean isUnary() { return m_isUnary; }
}
