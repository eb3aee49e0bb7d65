/*
 * Calls an extension function through the context's ExtensionContext for the namespace of its
 * name. The function runs only when that context exists and reports the local name as available
 * for exactly this many arguments. Otherwise error 2 is reported with the local name and
 * namespace.
 */
package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.AtomicQNameValue;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.Name;
import com.belnonex.xml.xpath2.dm.NullItemIterator;
import com.belnonex.xml.xpath2.dm.XPathException;

class ExtensionFunctionExpr extends ConvertibleVariantExpr {
  ExtensionFunctionExpr(Name name, ConvertibleExpr[] arguments) {
    this.name = name;
    this.arguments = arguments;
  }

  public short getExprType() {
    return 32;
  }

  public Variant eval(Item currentNode, ExprContext context)
    throws XPathException
  {
    ExtensionContext extensionContext;
    // Availability depends on the argument count as well as the name. The same local name with a
    // different number of arguments fails here.
    if ((extensionContext = context.getExtensionContext(name.getNamespace()))
	!= null && extensionContext.available(name.getLocalPart(),
					      arguments.length))
      return extensionContext.call(name.getLocalPart(), currentNode,
				   context, arguments);
    else {
      // The error goes through the context's report rather than being thrown here. If report
      // returns, the call evaluates to an empty sequence.
      new XPathExprException(2,
			     new String[] { name.getLocalPart(),
					    name.getNamespace() },
			     new AtomicQNameValue(name).toItemIterator(), null)
	.report(context);
      return new ItemIteratorVariant(NullItemIterator.getInstance())
	.makePermanent();
    }
  }

  public int getCardinality() {
    return arguments.length;
  }

  public Expr getExpr(int index) {
    // An index outside 0 to arguments.length-1 gives null rather than an exception.
    return 0 <= index && index < arguments.length ? arguments[index] : null;
  }

  private final Name name;
  private final ConvertibleExpr[] arguments;
}
