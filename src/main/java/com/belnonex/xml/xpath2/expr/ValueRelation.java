/*
 * Base for value comparisons: relate on iterators atomizes each operand, checks it against a
 * sequence type and takes its first atom. It turns untyped atoms into strings and hands the pair
 * to the subclass's atom-level relate. A null result stands for the empty sequence.
 */
package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.AtomicBooleanValue;
import com.belnonex.xml.xpath2.dm.AtomicValue;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.XPathException;
import com.belnonex.xml.xsc.VanillaSchema;

abstract class ValueRelation {
	/**
	 * These mnemonics name the operator in the error that subclasses raise for operand types they
	 * cannot compare.
	 */
	protected static final String MNEMONIC_LT = "lt";

	protected static final String MNEMONIC_GT = "gt";

	protected static final String MNEMONIC_LE = "le";

	protected static final String MNEMONIC_GE = "ge";

	protected static final String MNEMONIC_EQ = "eq";

	protected static final String MNEMONIC_NE = "ne";

	final AtomicBooleanValue relate(ItemIterator iter1, ItemIterator iter2,
			ExprContext context) throws XPathException {
		AtomizedItemIterator atomized1 = new AtomizedItemIterator(iter1,
				context);
		AtomizedItemIterator atomized2 = new AtomizedItemIterator(iter2,
				context);
		ItemSequenceType sty = new ItemSequenceType((short) 2);
		CheckedItemIterator checked1 = new CheckedItemIterator(atomized1, sty,
				context, false);
		CheckedItemIterator checked2 = new CheckedItemIterator(atomized2, sty,
				context, false);
		AtomicValue atom1, atom2;
		// The || short-circuits, so when the first operand is empty the second is never pulled.
		if ((atom1 = (AtomicValue) checked1.next()) == null
				|| (atom2 = (AtomicValue) checked2.next()) == null) {
			// Null means an empty result, which ValueRelationalExpr maps to an empty iterator.
			return (AtomicBooleanValue) null;
		}
		// Untyped atomic operands are compared as strings
		if ((atom1.getXPathPrimTypeId()) == -1) {
			atom1 = atom1.cast(VanillaSchema.STRING_TYPE,
					VanillaSchema.getSchemaCorpus());
		}
		if ((atom2.getXPathPrimTypeId()) == -1) {
			atom2 = atom2.cast(VanillaSchema.STRING_TYPE,
					VanillaSchema.getSchemaCorpus());
		}
		return relate(atom1, atom2, context);
	}

	public abstract AtomicBooleanValue relate(AtomicValue atom1,
			AtomicValue atom2, ExprContext context) throws XPathException;

	protected abstract String getMnemonic();
}
