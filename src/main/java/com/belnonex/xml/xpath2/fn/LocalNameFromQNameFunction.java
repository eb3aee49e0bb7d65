package com.belnonex.xml.xpath2.fn;

import com.belnonex.xml.xpath2.dm.AtomicQNameValue;
import com.belnonex.xml.xpath2.dm.AtomicStringValue;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.NullItemIterator;
import com.belnonex.xml.xpath2.dm.XPathException;
import com.belnonex.xml.xpath2.expr.ConvertibleExpr;
import com.belnonex.xml.xpath2.expr.ConvertibleItemIteratorExpr;
import com.belnonex.xml.xpath2.expr.ExprContext;
import com.belnonex.xml.xpath2.expr.ExprNamespacePrefixMap;
import com.belnonex.xml.xpath2.expr.ItemIteratorExpr;
import com.belnonex.xml.xpath2.expr.XPathParseException;

/**
 * fn:local-name-from-QName
 * <pre>
 *      fn:local-name-from-QName($arg as xs:QName?) as xs:NCName?
 * </pre>
 */
public class LocalNameFromQNameFunction extends XmlFunctionBase {

    /**
     * Types of arguments of this function.
     */
    private static String[] argumentTypes = { "xs:QName?" };

    //================================================================
    /**
     * Construct a "local-name-from-QName" function.
     * @param namespaceMap Namespace prefix map
     * @exception XPathParseException Parse error occurred.
     */
    LocalNameFromQNameFunction(ExprNamespacePrefixMap namespaceMap)
	throws XPathParseException {
	// Exactly one argument, declared as xs:QName?, so it may be empty.
	super("local-name-from-QName", namespaceMap, argumentTypes, 1, 1);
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
	// The argument is evaluated as an item sequence, and only its first item is used.
	return new LocalNameFromQNameFunctionExpr(args[0].makeItemIteratorExpr());
    }

    //================================================================
    /**
     * Expression representing "local-name-from-QName" function.
     */
    private static class LocalNameFromQNameFunctionExpr
	extends ConvertibleItemIteratorFunctionExpr {

	/**
	 * Expression of the source QName
	 */
	private final ItemIteratorExpr sourceExpr;

	//================================================================
	/**
	 * Constructs a "local-name-from-QName" function expression.
	 * @param source Source expression
	 */
	LocalNameFromQNameFunctionExpr(ItemIteratorExpr source) {
	    sourceExpr = source;
	}
	
	//================================================================
	/**
	 * This routine actually evaluates the value of this expression.
	 * @param contextItem Focus
	 * @param context {@link com.belnonex.xml.xpath2.expr.ExprContext} instance.
	 * @return AtomicStringValue
	 * @exception XPathException error raised during evaluation.
	 */
	public ItemIterator eval(Item contextItem, ExprContext context) 
	    throws XPathException{
	    // The cast assumes the first item is a QName, as the declared argument type requires.
	    // Further items are not read.
	    AtomicQNameValue name =
		(AtomicQNameValue)sourceExpr.eval(contextItem, context)
						.next();
	    // An empty argument yields the empty sequence.
	    if (name == null)
		return NullItemIterator.getInstance();

	    String result;
	    // A QName whose local part is null also yields the empty sequence rather than a string.
	    if ((result = name.getLocalPart()) != null)
		return AtomicStringValue.stringValueOf(result).toItemIterator();
	    
	    return NullItemIterator.getInstance();
	}

    }

} //LocalNameFromQNameFunction
