/*
 * Evaluates a path. Each item from expr1 becomes the context for one evaluation of expr2. The
 * first non-empty sub-result decides whether all the results are treated as nodes. Node results
 * are merged, with a union for two sub-results and a merging iterator for more. Non-node results
 * are bundled in order, leaving out sub-results that are the shared empty iterator.
 */
package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.ItemIteratorBundle;
import com.belnonex.xml.xpath2.dm.NullItemIterator;
import com.belnonex.xml.xpath2.dm.XPathException;

import java.util.ArrayList;

class PathExpr extends ConvertibleItemIteratorExpr {

  protected final ConvertibleItemIteratorExpr expr1, expr2;

  PathExpr(ConvertibleItemIteratorExpr expr1,
		  ConvertibleItemIteratorExpr expr2)
  {
    this.expr1 = expr1;
    this.expr2 = expr2;
  }

  public final short getExprType() {
    return 28;
  }

  public int getCardinality() {
    return 2;
  }

  public Expr getExpr(int index) {
    switch (index) {
    case 0:		return expr1;
    case 1:		return expr2;
    }
    return null;
  }

  public ItemIterator eval(Item contextNode, ExprContext context)
    throws XPathException
  {
    ItemIterator iterator = expr1.eval(contextNode, context);
    // The array starts with 10 slots and doubles when full. For example, the 11th sub-result grows
    // it to 20.
    int size = 10;
    boolean isFirst = false;
    boolean isNode = false;
    ItemIterator[] subevals = new ItemIterator[size];
    int expandedSize = 0;

    while (true) {
      Item item = iterator.next();
      if (item == null) break;
      else {
	if (expandedSize == subevals.length) {
	  ItemIterator[] newSubevals
	    = new ItemIterator[subevals.length * 2];
	  System.arraycopy(subevals, 0, newSubevals, 0,
			   subevals.length);
	  subevals = newSubevals;
	}
	ItemIterator subeval = expr2.eval(item, context);
	// Get the first non-empty sub-eval.
	if (!isFirst) {
	  item = subeval.next();
	  if (item != null) {
	    isFirst = true;
	    isNode = item.isNode();
	    // Restore the places we got rid of.
	    subeval = new PrependItemIterator(item, subeval);
	  }
	  else subeval = NullItemIterator.getInstance();
	}
	subevals[expandedSize++] = subeval;
      }
    }

    // If no sub-result produced an item, including when expr1 was empty, the whole path is empty.
    if (!isFirst) return NullItemIterator.getInstance();
    else {
      switch (expandedSize) {
      case 0:
	return NullItemIterator.getInstance();
      case 1:
	return subevals[0];
      // Two node sub-results are combined pairwise in order. Two non-node sub-results fall through
      // to the general case.
      case 2:
	if (isNode)
	  return new UnionIterator(new NodeIterator(subevals[0], context),
				   new NodeIterator(subevals[1], context));
	break;
      }
      // Assume the first item is a node.
      if (isNode)
	return new MergingItemIterator(subevals, expandedSize, context);
      else {
	// For example, take three context items where the first sub-result is empty and the other two
	// give atomic values. The list then holds two iterators, which are bundled in that order.
	ArrayList list = new ArrayList();
        int l = 0;

	for (int i1 = 0; i1 < expandedSize; i1++) {
          ItemIterator it;

	  // Pull out empty sequences.
	  if ((it = subevals[i1]) != NullItemIterator.getInstance()) {
	    list.add(it);
            l++;
          }
	}

	// A single surviving sub-result is returned directly, without a bundle.
	if (l== 1)
	  return (ItemIterator) list.get(0);
	else
	  return new ItemIteratorBundle(list);
      }
    }
  }

  /**
   * The bitwise AND keeps only the flags that both steps report.
   */
  int getOptimizeFlags() {
    return expr1.getOptimizeFlags() & expr2.getOptimizeFlags();
  }

}
