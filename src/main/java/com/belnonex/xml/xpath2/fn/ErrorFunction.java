package com.belnonex.xml.xpath2.fn;

import com.belnonex.xml.xpath2.dm.AtomicQNameValue;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.NullItemIterator;
import com.belnonex.xml.xpath2.dm.XPathException;
import com.belnonex.xml.xpath2.expr.ConvertibleExpr;
import com.belnonex.xml.xpath2.expr.ConvertibleItemIteratorExpr;
import com.belnonex.xml.xpath2.expr.ConvertibleStringExpr;
import com.belnonex.xml.xpath2.expr.ExprContext;
import com.belnonex.xml.xpath2.expr.ExprErrorHandler;
import com.belnonex.xml.xpath2.expr.ExprNamespacePrefixMap;
import com.belnonex.xml.xpath2.expr.XPathParseException;

/**
 * Constructs an instance of the <code>fn:error</code> function.
 */
class ErrorFunction extends XmlFunctionBase {

  /**
   * Arity is 0 to 3. Arguments can only be dropped from the end.
   */
  private static final String[] argumentTypes = { "xs:QName", "xs:string", "item()*" };

  /**
   * These fields hold the argument expressions from the latest makeCallExpr call on this object.
   * The evaluator copies them when it is created, so each call keeps its own arguments.
   */
  private ConvertibleExpr qNameExpr = null;
  private ConvertibleStringExpr messageExpr = null;
  private ConvertibleItemIteratorExpr dataExpr = null;

  /**
   * Constructor.
   * @param nsmap  The namespace prefix map of the enclosing context.
   * @throws XPathParseException  Thrown if an error occurs while processing the function declaration.
   */
  ErrorFunction(final ExprNamespacePrefixMap nsmap) throws XPathParseException {
    super("error", nsmap, argumentTypes, 0, 3);
  }

  /**
   * Makes a <code>ConvertibleExpr</code> object out of the <code>Expr</code> object.
   * @param args      The arguments to the function.
   * @param typeExpr  Not used.
   * @return  The function expression
   */
  protected ConvertibleExpr makeCallExpr(final ConvertibleExpr[] args, @SuppressWarnings("unused") final Item typeExpr) {
    final int len;

    qNameExpr = null;
    messageExpr = null;
    dataExpr = null;

    // The nested checks keep positions fixed: a message is taken only if a name is given, and data
    // only if both are.
    if ((len = args.length) > 0) {
      qNameExpr = args[0];
      if (len > 1) {
        messageExpr = args[1].makeStringExpr();
        if (len > 2) dataExpr = args[2].makeItemIteratorExpr();
      }
    }

    return new ErrorFunctionExpr();
  }

  /**
   * The actual evaluator object.
   */
  private class ErrorFunctionExpr extends ConvertibleItemIteratorFunctionExpr {
    final private ConvertibleExpr qNameExpr;
    final private ConvertibleStringExpr messageExpr;
    final private ConvertibleItemIteratorExpr dataExpr;

    private ErrorFunctionExpr() {
      qNameExpr = ErrorFunction.this.qNameExpr;
      messageExpr = ErrorFunction.this.messageExpr;
      dataExpr = ErrorFunction.this.dataExpr;
    }

    public ItemIterator eval(final Item c, final ExprContext cxt) throws XPathException {
      AtomicQNameValue qnItem = null;
      String descr = null;
      ItemIterator data = null;

      if (qNameExpr != null) {
        // The name expression is converted to an iterator on every evaluation. Only its first item
        // is used, and the value is null when the sequence is empty.
        qnItem = (AtomicQNameValue)qNameExpr.makeItemIteratorExpr().eval(c, cxt).next();
      }

      if (messageExpr != null) {
        descr = messageExpr.eval(c, cxt).getStringValue();
      }

      if (dataExpr != null) {
        data = dataExpr.eval(c, cxt);
      } else {
        data = NullItemIterator.getInstance();
      }

      final ExprErrorHandler errorHandler;

      // Without an error handler nothing is reported, and evaluation simply continues.
      if ((errorHandler = cxt.getErrorHandler()) != null) {
        errorHandler.error(new XPathFuncException(qnItem, descr, data));
      }

      // Returns the empty-sequence iterator used by other functions, whether or not a
      // handler was present.
      return NullItemIterator.getInstance();
    }
  }
}
