/*
 * Implements trace. The sequence argument is evaluated and made cloneable. If the context has a
 * TraceSink, the label and a clone of the sequence are sent to it. The original iterator is
 * returned as the function's result in every case. Tracing is skipped when ctxx or its sink is
 * null, and the returned value is the same either way.
 */
package com.belnonex.xml.xpath2.fn;

import com.belnonex.xml.xpath2.dm.AtomicStringValue;
import com.belnonex.xml.xpath2.dm.CloneableItemIterator;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.XPathException;
import com.belnonex.xml.xpath2.expr.ConvertibleExpr;
import com.belnonex.xml.xpath2.expr.ConvertibleItemIteratorExpr;
import com.belnonex.xml.xpath2.expr.ExprContext;
import com.belnonex.xml.xpath2.expr.ExprNamespacePrefixMap;
import com.belnonex.xml.xpath2.expr.ItemIteratorExpr;
import com.belnonex.xml.xpath2.expr.StringExpr;
import com.belnonex.xml.xpath2.expr.TraceSink;
import com.belnonex.xml.xpath2.expr.XPathParseException;

class TraceFunction extends XmlFunctionBase {
  TraceFunction(ExprNamespacePrefixMap nspm) throws XPathParseException {
    super("trace", nspm, argumentTypes, 2, 2);
  }
  protected ConvertibleExpr makeCallExpr(ConvertibleExpr[] expr, Item self)
  {
    ItemIteratorExpr sequence = expr[0].makeItemIteratorExpr();
    StringExpr label = expr[1].makeStringExpr();
    return new TraceFunctionExpr(sequence, label);
  }
  private static class TraceFunctionExpr extends ConvertibleItemIteratorFunctionExpr {
    TraceFunctionExpr(ItemIteratorExpr sequenceExpr, StringExpr labelExpr)
    {
      super();
      this.sequenceExpr = sequenceExpr;
      this.labelExpr = labelExpr;
    }
    public ItemIterator eval(Item context, ExprContext ctxx)
      throws XPathException
    {
      // ensureCloneable yields a CloneableItemIterator whatever the sequence expression returns,
      // so the sink can receive its own clone while the caller keeps this iterator.
      final CloneableItemIterator it =
	CloneableItemIterator
	.ensureCloneable(sequenceExpr.eval(context, ctxx));
      AtomicStringValue label = labelExpr.eval(context, ctxx);
      // A null label is replaced by AtomicStringValue.getEmpty(2), so the sink never receives a
      // null label.
      if (label == null)
	label = AtomicStringValue.getEmpty(2);
      // ctxx may be null here, so both the context and its sink are tested before use.
      if (ctxx != null) {
        TraceSink sink = ctxx.getTraceSink();
        if (sink != null)
          sink.reportTrace(label, it.makeClone());
      }
      // The input sequence itself is the result, so adding trace around an expression leaves its
      // value unchanged.
      return it;
    }
    private final ItemIteratorExpr sequenceExpr;
    private final StringExpr labelExpr;
  }
  /**
   * Both parameters are required (arity 2 to 2): any sequence to pass through, and a string label.
   */
  private static String[] argumentTypes = {
    "item()*", "xs:string"};
}
