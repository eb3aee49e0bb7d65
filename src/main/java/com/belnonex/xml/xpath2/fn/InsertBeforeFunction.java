/*
 * Implements the three-argument insert-before function. The compiled call evaluates a sequence, an
 * integer position and a sequence of items to insert. It returns a new list-backed sequence with
 * the inserts placed before the item at that 1-based position. makeCallExpr converts the arguments
 * into the needed expression kinds, and eval drains both sequences into one list in a single pass.
 */
package com.belnonex.xml.xpath2.fn;

import com.belnonex.xml.xpath2.dm.AtomicIntegerValue;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.ListItemIterator;
import com.belnonex.xml.xpath2.dm.XPathException;
import com.belnonex.xml.xpath2.expr.ConvertibleExpr;
import com.belnonex.xml.xpath2.expr.ConvertibleItemIteratorExpr;
import com.belnonex.xml.xpath2.expr.ExprContext;
import com.belnonex.xml.xpath2.expr.ExprNamespacePrefixMap;
import com.belnonex.xml.xpath2.expr.ItemIteratorExpr;
import com.belnonex.xml.xpath2.expr.NumberExpr;
import com.belnonex.xml.xpath2.expr.XPathParseException;

import java.util.ArrayList;

class InsertBeforeFunction extends XmlFunctionBase {
  private static String[] argumentTypes = {
    "item()*", "xs:integer", "item()*"
  };

  InsertBeforeFunction(ExprNamespacePrefixMap namespaceMap)
  throws XPathParseException {
    super("insert-before", namespaceMap, argumentTypes, 3, 3);
  }

  protected ConvertibleExpr makeCallExpr(ConvertibleExpr[] args, Item contextItem) {
    return new InsertBeforeFunctionExpr(args[0].makeItemIteratorExpr(),
                                        args[1].makeNumberExpr(),
                                        args[2].makeItemIteratorExpr());
  }

  private static class InsertBeforeFunctionExpr extends ConvertibleItemIteratorFunctionExpr {
    private final ItemIteratorExpr sequence;
    private final NumberExpr position;
    private final ItemIteratorExpr inserts;

    InsertBeforeFunctionExpr(ItemIteratorExpr sequence, NumberExpr position,
                             ItemIteratorExpr inserts) {
      this.sequence = sequence;
      this.position = position;
      this.inserts = inserts;
    }

	public ItemIterator eval(Item contextItem, ExprContext context)
	throws XPathException {
      ItemIterator sequenceItr = sequence.eval(contextItem, context);
      AtomicIntegerValue v = (AtomicIntegerValue)position.eval(contextItem, context);
      // An empty position argument returns the sequence unchanged, and the inserts expression is
      // never evaluated.
      if (v == null)
        return sequenceItr;
      int posCount = v.toInt();
      // Turns the position into a 0-based count of items to copy before inserting, and clamps 0 or
      // less so the inserts go first. For position 2 over (a, b, c) with inserts (x), posCount
      // starts at 1 and the result is (a, x, b, c).
      if (--posCount < 0)
        posCount = 0;
      ItemIterator insertsItr = inserts.eval(contextItem, context);

      ArrayList collection = new ArrayList();
      Item item;
      while ((item = sequenceItr.next()) != null) {
        // posCount passes through zero once at most, so the inserts iterator is drained at most
        // once inside the loop.
        if (posCount == 0)
          appendAll(collection, insertsItr);
        collection.add(item);
        posCount--;
      }
      // This stays non-negative only when the position lies past the last item or the sequence was
      // empty, so the inserts go at the end. For example, position 5 over three items leaves
      // posCount at 1.
      if (posCount >= 0)
        appendAll(collection, insertsItr);

      return new ListItemIterator(collection);
	}

    private static void appendAll(ArrayList collection, ItemIterator src)
    throws XPathException {
      Item item;
      while ((item = src.next()) != null)
        collection.add(item);
    }
  }
}
