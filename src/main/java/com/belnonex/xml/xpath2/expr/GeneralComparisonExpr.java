/*
 * Tests whether any pair of values satisfies the comparator. Both operands are atomized, the right
 * sequence is wrapped so it can be replayed, and every left value is paired with every right value
 * in turn. Each pair may first have one side or both cast, depending on which side has a primitive
 * type id of -1, which is numeric and which has id 2, before it goes to comparator.relate. The
 * first pair that relates true returns TRUE, and exhausting all pairs, including when either side
 * is empty, returns FALSE.
 */
package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.AtomicBooleanValue;
import com.belnonex.xml.xpath2.dm.AtomicValue;
import com.belnonex.xml.xpath2.dm.CloneableItemIterator;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.XPathDataModelException;
import com.belnonex.xml.xpath2.dm.XPathException;
import com.belnonex.xml.xsc.SchemaCorpus;
import com.belnonex.xml.xsc.VanillaSchema;

/**
 * The <code>GeneralComparisonExpr</code> corresponds to
 * expressions like <code>=</code>, <code>!=</code>, etc.
 * It is true when any pair of atomized operands satisfies
 * the comparator.
 */
class GeneralComparisonExpr
    extends ConvertibleItemIteratorExpr
{
    private final BinaryRelationExpr comparator;
    private final ItemIteratorExpr leftExpr;
    private final ItemIteratorExpr rightExpr;

    /**
     * Constructs a GeneralComparisonExpr.
     *
     * @param comparator the comparator for two XPath values.
     * @param leftExpr the first Expression.
     * @param rightExpr the second Expression.
     */
    GeneralComparisonExpr(BinaryRelationExpr comparator,
			  ItemIteratorExpr leftExpr,
			  ItemIteratorExpr rightExpr)
    {
	this.comparator = comparator;
	this.leftExpr = leftExpr;
	this.rightExpr = rightExpr;
    }

    public ItemIterator eval(Item contextItem, ExprContext context)
	throws XPathException
    {
	ItemIterator firstOperandIter = leftExpr.eval(contextItem, context);
	ItemIterator secondOperandIter1 = rightExpr.eval(contextItem, context);
	// An operand that is already an AtomizedItemIterator is used as it is instead of being wrapped
	// again.
	ItemIterator firstOperandIter2 =
	    (firstOperandIter instanceof AtomizedItemIterator) ?
	    (AtomizedItemIterator)firstOperandIter :
	    new AtomizedItemIterator(firstOperandIter, context);
	AtomizedItemIterator secondOperandIter =
	    (secondOperandIter1 instanceof AtomizedItemIterator) ?
	    (AtomizedItemIterator)secondOperandIter1 :
	    new AtomizedItemIterator(secondOperandIter1, context);

	// The right sequence must be read once per left value, so it is kept in a
	// CloneableItemIterator and a fresh clone is taken for each outer pass. The original iterator
	// is never read directly.
	CloneableItemIterator secondOperandIterClone =
	    ((Object)secondOperandIter instanceof CloneableItemIterator) ?
	    (CloneableItemIterator)(Object)secondOperandIter :
	    new CloneableItemIterator(secondOperandIter);

	AtomicValue firstValue;
	while ((firstValue = (AtomicValue)firstOperandIter2.next())
	       != null) {
	    ItemIterator secondOperandIter2 =
		secondOperandIterClone.makeClone();
	    AtomicValue secondOperand;
	    // Example: left (a, b, c) and right (x, y) give at most six relate calls, in the order
	    // a-x, a-y, b-x and so on, stopping at the first true result.
	    while ((secondOperand = (AtomicValue)secondOperandIter2.next())
		   != null) {
		// Each pair starts from the unconverted first operand.
		AtomicValue firstOperand = firstValue;
		int firstOperandType = firstOperand.getXPathPrimTypeId();
		int secondOperandType = secondOperand.getXPathPrimTypeId();
		// Casting happens only when at least one side has id -1; otherwise the two values are
		// compared as they are.
		if (   (firstOperandType == -1)
		    || (secondOperandType == -1)) {
		    // A numeric right value makes the left one cast to type 6 of schema 0 in the right
		    // value's corpus. On failure, error 9 is reported and, if reporting returns, only this
		    // pair is skipped.
		    if (secondOperand.isNumeric()) {
			SchemaCorpus corpus =
			    secondOperand.getSchemaCorpus();
			try {
			    firstOperand =
				firstOperand
				.cast(corpus
				      .getTypeOfSchema
				      (corpus.getSchema(0),
				       6),
				      corpus);
			} catch (XPathDataModelException e) {
			    new XPathExprException
				(9,
				 new String[] {
				     firstOperand.getStringValue()
				 },
				 e.getQNameValue(),
				 firstOperand.toItemIterator(),
				 e)
				.report(context);
			    continue;
			}
		    } else if (firstOperand.isNumeric()) {
			SchemaCorpus corpus = firstOperand.getSchemaCorpus();
			try {
			    secondOperand =
				secondOperand
				.cast(corpus
				      .getTypeOfSchema
				      (corpus.getSchema(0),
				       6),
				      corpus);
			} catch (XPathDataModelException e) {
			    new XPathExprException
				(9,
				 new String[] {
				     secondOperand.getStringValue()
				 },
				 e.getQNameValue(),
				 secondOperand.toItemIterator(),
				 e)
				.report(context);
			    continue;
			}
		    } else if (secondOperandType == 2) {
			SchemaCorpus corpus =
			    secondOperand.getSchemaCorpus();
			try {
			    firstOperand =
				firstOperand
				.cast(corpus
				      .getTypeOfSchema
				      (corpus.getSchema(0),
				       2),
				      corpus);
			} catch (XPathException e2) {
			    ;
			}
		    } else if (firstOperandType == 2) {
			SchemaCorpus corpus =
			    firstOperand.getSchemaCorpus();
			try {
			    secondOperand =
				secondOperand
				.cast(corpus
				      .getTypeOfSchema
				      (corpus.getSchema(0),
				       2),
				      corpus);
			} catch (XPathException e2) {
			    ;
			}
		    } else if (   (firstOperandType == -1)
			       && (secondOperandType == -1)) {
			SchemaCorpus corpus =
			    VanillaSchema.getSchemaCorpus();
			try {
			    firstOperand =
				firstOperand
				.cast(corpus
				      .getTypeOfSchema
				      (corpus.getSchema(0),
				       2),
				      corpus);
			    secondOperand =
				secondOperand
				.cast(corpus
				      .getTypeOfSchema
				      (corpus.getSchema(0),
				       2),
				      corpus);
			} catch (XPathException e2) {
			    ;
			}
		    } else if (firstOperandType == -1) {
			SchemaCorpus corpus =
			    secondOperand.getSchemaCorpus();
			try {
			    firstOperand =
				firstOperand
				.cast(secondOperand.getType(), corpus);
			} catch (XPathDataModelException e) {
			    new XPathExprException
				(9,
				 new String[] {
				     firstOperand.getStringValue()
				 },
				 e.getQNameValue(),
				 firstOperand.toItemIterator(),
				 e)
				.report(context);
			    continue;
			}
		    } else if (secondOperandType == -1) {
			SchemaCorpus corpus =
			    firstOperand.getSchemaCorpus();
			try {
			    secondOperand =
				secondOperand
				.cast(firstOperand.getType(), corpus);
			} catch (XPathException e2) {
			    new XPathExprException
				(9,
				 new String[] {
				     secondOperand.getStringValue()
				 },
				 e2.getQNameValue(),
				 secondOperand.toItemIterator(),
				 e2)
				.report(context);
			    continue;
			}
		    }
		}
		AtomicBooleanValue result = comparator.relate(firstOperand,
							      secondOperand,
							      context);
		// A null from relate counts as false, so comparison moves on to the next pair.
		if (   (result != null)
		    && result.booleanValue()) {
		    return result.toItemIterator();
		}
	    }
	}

	return AtomicBooleanValue.FALSE.toItemIterator();
    }

    public short getExprType() {
        return 36;
    }

    public int getCardinality() {
        return 2;
    }

    public Expr getExpr(int i) {
        switch (i) {
        case 0 :
            return leftExpr;
        case 1 :
            return rightExpr;
        default :
            return null;
        }
    }
}
