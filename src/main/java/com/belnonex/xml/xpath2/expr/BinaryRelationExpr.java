/*
 * Base for value comparisons. evaluateRelation atomizes both operand sequences, checks them
 * against an item sequence type built from the short 2, and passes the first atom of each to the
 * subclass relate. If either side yields no atom, the result is null instead of a boolean.
 */
package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.AtomicBooleanValue;
import com.belnonex.xml.xpath2.dm.AtomicValue;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.XPathException;
import com.belnonex.xml.xsc.SchemaCorpus;
import com.belnonex.xml.xsc.VanillaSchema;

/**
 * 二項関係式全般。
 * 
 */
abstract class BinaryRelationExpr {

	public abstract AtomicBooleanValue relate(AtomicValue left,
			AtomicValue right,
			ExprContext context)
	throws XPathException;

	final AtomicBooleanValue evaluateRelation(ItemIterator leftOrig,
			ItemIterator rightOrig, ExprContext context)
	throws XPathException {
		final ItemIterator left
		= new AtomizedItemIterator(leftOrig, context);
		final ItemIterator right
		= new AtomizedItemIterator(rightOrig, context);
		final ItemSequenceType type
		= new ItemSequenceType((short) 2);
		final ItemIterator checkedLeft
		= new CheckedItemIterator(left, type, context, false);
		final ItemIterator checkedRight
		= new CheckedItemIterator(right, type, context, false);
		AtomicValue leftAtom, rightAtom;
		// The right operand is pulled only when the left produced an atom, because &&
		// short-circuits.
		if((leftAtom = (AtomicValue)checkedLeft.next()) != null
				&& (rightAtom = (AtomicValue)checkedRight.next()) != null) {
			// 型なし原子値は文字列として比較する
			if(leftAtom.getXPathPrimTypeId() == -1) {
				// The cast uses the built-in corpus's string type, so relate receives a string
				// atom instead of an untyped one.
				final SchemaCorpus sc = VanillaSchema.getSchemaCorpus();
				leftAtom = leftAtom.cast(VanillaSchema.STRING_TYPE,
						sc);
			}
			if(rightAtom.getXPathPrimTypeId() == -1) {
				final SchemaCorpus sc = VanillaSchema.getSchemaCorpus();
				rightAtom = rightAtom.cast(VanillaSchema.STRING_TYPE,
						sc);
			}
			return relate(leftAtom, rightAtom, context);
		}
		return (AtomicBooleanValue)null;
	}

}
