package com.belnonex.xml.xpath2.fn;

import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.NullItemIterator;
import com.belnonex.xml.xpath2.dm.XPathException;
import com.belnonex.xml.xpath2.expr.CheckedItemIterator;
import com.belnonex.xml.xpath2.expr.ConvertibleExpr;
import com.belnonex.xml.xpath2.expr.ConvertibleItemIteratorExpr;
import com.belnonex.xml.xpath2.expr.ExprContext;
import com.belnonex.xml.xpath2.expr.ExprNamespacePrefixMap;
import com.belnonex.xml.xpath2.expr.ItemIteratorExpr;
import com.belnonex.xml.xpath2.expr.ItemSequenceType;
import com.belnonex.xml.xpath2.expr.XPathExprException;
import com.belnonex.xml.xpath2.expr.XPathParseException;

/**
 * fn:exactly-one
 * <pre>
 *      fn:exactly-one($arg as item()*) as item()
 * </pre>
 */
public class ExactlyOneFunction extends XmlFunctionBase {

    /**
     * Types of arguments of this function.
     */
    private static String[] argumentTypes = { "item()*" };

    //================================================================
    /**
     * Construct a "exactly-one" function.
     * @param namespaceMap Namespace prefix map
     * @exception XPathParseException Parse error occurred.
     */
    ExactlyOneFunction(ExprNamespacePrefixMap namespaceMap)
	throws XPathParseException {
	// Exactly one argument is accepted. It may be any sequence, because the cardinality is checked
	// at evaluation time, not when the call is parsed.
	super("exactly-one", namespaceMap, argumentTypes, 1, 1);
    }

    //================================================================
    /**
     * Constructs an expression using this function.
     * @param args Function arguments.
     * @param contextItem Context item.
     * @return Constructed expression.
     */
    protected ConvertibleExpr makeCallExpr(ConvertibleExpr[] args,
					   Item contextItem) {
	return new ExactlyOneFunctionExpr(args[0].makeItemIteratorExpr());
    }

    //================================================================
    /**
     * Expression representing "exactly-one" function.
     */
    private static class ExactlyOneFunctionExpr
	extends ConvertibleItemIteratorFunctionExpr {

	/**
	 * Expression of the source sequence
	 */
	private final ItemIteratorExpr sourceExpr;

	//================================================================
	/**
	 * Constructs a "exactly-one" function expression.
	 * @param source Source expression
	 */
	ExactlyOneFunctionExpr(ItemIteratorExpr source) {
	    sourceExpr = source;
	}

	//================================================================
	/**
	 * This routine actually evaluates the value of this expression.
	 * @param contextItem Focus
	 * @param context {@link com.belnonex.xml.xpath2.expr.ExprContext} instance.
	 * @return ItemIterator
	 * @exception XPathException error raised during evaluation.
	 */
	public ItemIterator eval(Item contextItem, ExprContext context)
	    throws XPathException {
	    ItemIterator iter = sourceExpr.eval(contextItem, context);
	    // The source is wrapped so that reading it enforces the EXACTLY_ONE rule on the sequence.
	    iter = new CheckedItemIterator(iter,
					   ItemSequenceType.EXACTLY_ONE,
					   context, true);
	    try {
		// Only the first item is returned. Reading goes through the checked wrapper, so a
		// cardinality violation surfaces here as an XPathExprException.
		return SubsequenceFunction.subsequence(iter, 1, 1);
	    } catch(XPathExprException ex) {
		// If report returns instead of throwing, control falls through to the empty result below.
		int errCode = ex.getCode();
		// Error codes 7 and 8 are reported as a function error;
		// everything else is rethrown.
		if (errCode == 8 || errCode == 7)
		    new XPathFuncException(
			      45, (String[]) null,
			      ex, ex).report(context);
		else
		    throw ex;
	    }
	    // Reached only after a code 7 or 8 error was reported without throwing. The call then
	    // yields the empty sequence.
	    return NullItemIterator.getInstance();
	}

    } // class ExactlyOneFunctionExpr

} // class ExactlyOneFunction
