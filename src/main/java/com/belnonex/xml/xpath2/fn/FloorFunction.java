/*
 * Implements floor for a single numeric argument. The function object declares the name and a
 * one-entry signature with an arity of exactly one, and makeCallExpr wraps the argument in an
 * evaluator that does the work at run time. The evaluator reads the argument's first item and
 * rounds it down through a double. It then rebuilds a value of the same numeric kind, so a float
 * stays a float and a decimal stays a decimal.
 */
package com.belnonex.xml.xpath2.fn;

import com.belnonex.xml.xpath2.dm.AtomicDecimalValue;
import com.belnonex.xml.xpath2.dm.AtomicDoubleValue;
import com.belnonex.xml.xpath2.dm.AtomicFloatValue;
import com.belnonex.xml.xpath2.dm.AtomicNumericValue;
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
import com.belnonex.xml.xsc.SchemaCorpus;

import java.math.BigDecimal;

/**
 * Constructs an instance of the <code>fn:floor</code> function.
 */
class FloorFunction extends XmlFunctionBase {

  private static String[] argumentTypes = { "numeric?" };

  /**
   * Constructor.
   * @param nsmap  The namespace prefix map of the enclosing context.
   * @throws XPathParseException  Thrown if an error occurs while processing the function declaration.
   */
  FloorFunction(final ExprNamespacePrefixMap nsmap) throws XPathParseException {
    // The minimum and maximum argument counts are both 1, so makeCallExpr can index args[0]
    // without checking the length.
    super("floor", nsmap, argumentTypes, 1, 1);
  }

  /**
   * Makes a <code>ConvertibleExpr</code> object out of the <code>Expr</code> object.
   * @param args      The arguments to the function.
   * @param typeExpr  Not used.
   * @return  The function expression
   */
  protected ConvertibleExpr makeCallExpr(final ConvertibleExpr[] args, @SuppressWarnings("unused") final Item typeExpr) {
    return new FloorFunctionExpr(args[0].makeItemIteratorExpr());
  }

  private static class FloorFunctionExpr extends ConvertibleItemIteratorFunctionExpr  {
    final private ItemIteratorExpr argExpr;

    FloorFunctionExpr(final ItemIteratorExpr e) {
      argExpr = e;
    }

    public ItemIterator eval(final Item c, final ExprContext cxt) throws XPathException {
      Item a;
      // Only the first item is read, and an empty argument or a node yields the empty sequence.
      if ((a = argExpr.eval(c, cxt).next()) == null || a.isNode()) return NullItemIterator.getInstance();
      final AtomicNumericValue n = (AtomicNumericValue)a;
      final SchemaCorpus corpus = n.getSchemaCorpus();
      final int schema = corpus.getSchema(0);
      // This is computed for every kind, even for integers, which ignore it. For example, 2.7
      // gives 2.0 and -2.3 gives -3.0, because floor moves toward negative infinity.
      final double val = Math.floor(n.toDouble());

      switch (n.getNumericType()) {
        case AtomicNumericValue.NUMERIC_INTEGER:
          return n.toItemIterator(); // Already integral
        case AtomicNumericValue.NUMERIC_DECIMAL:
          // The rounded double is turned back into a BigDecimal. The result type is taken from the
          // first schema of the value's own corpus, at the index used for this numeric kind.
          return new AtomicDecimalValue(corpus, corpus.getTypeOfSchema(schema, 4), new BigDecimal(val)).toItemIterator();
        case AtomicNumericValue.NUMERIC_FLOAT:
          // The double result is narrowed back to a float here.
          return new AtomicFloatValue(corpus, corpus.getTypeOfSchema(schema, 5), new Float(val)).toItemIterator();
        case AtomicNumericValue.NUMERIC_DOUBLE:
          return new AtomicDoubleValue(corpus, corpus.getTypeOfSchema(schema, 6), new Double(val)).toItemIterator();
        default:
          return NullItemIterator.getInstance();
      }
    }
  }
}
