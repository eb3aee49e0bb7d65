/*
 * Evaluates a binary arithmetic operator in two stages: evaluate atomizes and checks both operand
 * sequences, reads the first item of each, and casts an operand whose getType() is -1 to the
 * schema double type. It then hands the pair to the subclass's compute. An empty operand yields
 * the empty sequence without calling compute. A failed cast is reported through the context and
 * also yields the empty sequence.
 */
package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.AtomicValue;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.NullItemIterator;
import com.belnonex.xml.xpath2.dm.XPathException;
import com.belnonex.xml.xsc.VanillaSchema;

/**
 * The <code>ArithmeticExpr</code> corresponds to
 * arithmetic operations like addition, subtraction,
 * etc.
 */
abstract class ArithmeticExpr

{
    protected final String name;
    /**
     * When true, the right operand is never atomized, checked or cast to double, and it reaches
     * compute as null when its sequence is empty.
     */
    private final boolean rightOptional;

    protected ArithmeticExpr(String name) {
	this(name, false);
    }

    protected ArithmeticExpr(String name, boolean rightOptional) {
	this.name = name;
	this.rightOptional = rightOptional;
    }

    final ItemIterator evaluate(ItemIterator first,
				ItemIterator second,
				ExprContext context)
	throws XPathException
    {
	AtomizedItemIterator firstAtomized =
	    new AtomizedItemIterator(first, context);
	ItemIterator secondAtomized =
	    (rightOptional) ? second :
	    new AtomizedItemIterator(second, context);
	ItemSequenceType itemType =
	    new ItemSequenceType((short)2);
	ItemIterator firstChecked =
	    new CheckedItemIterator(firstAtomized,
				    itemType,
				    context,
				    false);
	ItemIterator secondChecked =
	    (rightOptional) ? secondAtomized :
	    new CheckedItemIterator(secondAtomized,
				    itemType,
				    context,
				    false);	

	AtomicValue operand1; 
	// Only the first item is read, and an empty left sequence returns before the right operand is
	// read at all.
	if ((operand1 = (AtomicValue)firstChecked.next()) == null) {
	    return NullItemIterator.getInstance();
	}

	AtomicValue operand2;
	// This check runs before any cast, so a bad left value is not reported when a required right
	// operand is empty.
	if ((operand2 = (AtomicValue)secondChecked.next()) == null) {
	    if (!rightOptional) {
		return NullItemIterator.getInstance();
	    }
	}

	// Untyped operands are cast to double.
	try {
	    if (operand1.getType() == -1) {
		operand1 = operand1.cast(VanillaSchema.DOUBLE_TYPE,
					 VanillaSchema.getSchemaCorpus());
	    }
	} catch (XPathException e) {
	    // Code 9 carries the failing string value and the cause's QName; if report returns, the
	    // caller gets the empty sequence rather than an exception.
	    new XPathExprException(9,
				   new String[] {
				       operand1.getStringValue()
				   },
				   e.getQNameValue(),
				   operand1.toItemIterator(),
				   e)
		.report(context);
	    return NullItemIterator.getInstance();
	}
	if (!rightOptional) {
	    try {
		if (operand2.getType() == -1) {
		    operand2 = operand2.cast(VanillaSchema.DOUBLE_TYPE,
					     VanillaSchema.getSchemaCorpus());
		}
	    } catch (XPathException e) {
		new XPathExprException(9,
				       new String[] {
					   operand2.getStringValue()
				       },
				       e.getQNameValue(),
				       operand2.toItemIterator(),
				       e)
		    .report(context);
		return NullItemIterator.getInstance();
	    }
	}

	return compute(operand1, operand2, context);
    }

    abstract ItemIterator compute(AtomicValue operand1,
				  AtomicValue operand2,
				  ExprContext context)
	throws XPathException;
}
