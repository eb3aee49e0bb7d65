package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.AtomicQNameValue;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.Name;
import com.belnonex.xml.xpath2.dm.NullItemIterator;
import com.belnonex.xml.xpath2.dm.XPathException;

/**
 * The <code>FunctionCallExpr</code> corresponds to function
 * calls, resolved through the extension context of the
 * function's namespace.
 */
class FunctionCallExpr
    extends ConvertibleVariantExpr
{
    private final Name functionName;
    private final ConvertibleExpr[] args;

    /**
     * Creates a FunctionCallExpr.
     *
     * @param functionName the function name.
     * @param args the array of the arguments to the function.
     */
    FunctionCallExpr(Name functionName, ConvertibleExpr[] args) {
	this.functionName = functionName;
	this.args = args;
    }

    public Variant eval(Item contextItem, ExprContext context)
	throws XPathException
    {
	// The extension context is picked by the function's namespace and must offer the local name
	// with exactly this argument count.
	ExtensionContext extCtx = context.getExtensionContext(functionName
							      .getNamespace());
	if (   (extCtx != null)
	    && extCtx.available(functionName.getLocalPart(),
				args.length)) {
	    return extCtx.call(functionName.getLocalPart(),
			       contextItem,
			       context,
			       args);
	}

	// An unknown function is reported with its local name and namespace, and the call evaluates to
	// an empty sequence rather than throwing.
	new XPathExprException(2,
			       new String[] {
				   functionName.getLocalPart(),
				   functionName.getNamespace()
			       },
			       new AtomicQNameValue(functionName)
			       .toItemIterator(),
			       null).report(context);
	return new ItemIteratorVariant(NullItemIterator.getInstance())
	    .makePermanent();
    }

    public short getExprType() {
        return 32;
    }

    public int getCardinality() {
        return args.length;
    }

    public Expr getExpr(int i) {
        return i < args.length ? args[i] : null;
    }
}
