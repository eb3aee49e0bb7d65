package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.Node;
import com.belnonex.xml.xpath2.dm.XPathException;

/**
 * Expression evaluator for Intersect type expressions. Both operands are
 * sorted into document order before they are intersected.
 */

class IntersectExpr extends ConvertibleItemIteratorExpr {
  // Attributes
    /** The two operand expressions. */
  private final ConvertibleItemIteratorExpr expr1, expr2;

  // Constructors
  /** Constructor.
   * @param expr1 The first operand's expression.
   * @param expr2 The second operand's expression.
   */
  IntersectExpr(ConvertibleItemIteratorExpr expr1, ConvertibleItemIteratorExpr expr2) {
    this.expr1 = expr1;
    this.expr2 = expr2;
  }

  // Methods
  /** Return the expression type.
   * @return Expression type.
   */
  public short getExprType () {
    return 23;
  }

  /** Return the cardinality of this expression (number of sub-expressions).
   * @return The cardinality (number of sub-expressions).
   */
  public int getCardinality() {
    return 2;
  }

  /** Get a sub-expression.
   * @param which Index number of the expression to get.
   * @return The indexed expression.
   */
  public Expr getExpr(int which) {
    switch (which) {
    case 0:
      return expr1;
    case 1:
      return expr2;
    }

    return null;
  }

  /** Evaluate this expression and return the result.
   * @param focus The expression's "focus" as defined by the XPath spec.
   * @param ec ExprContext
   * @return An ItemIterator representing the results of the intersection.
   */
  public ItemIterator eval(Item focus, ExprContext ec)
                           throws XPathException {
	  // sort both operands into document order
	  ItemIterator iter1 =
		  NodeListSorter.sort(new NodeIterator(expr1.eval(focus, ec), ec),
                          new NodeOrderComparator());
	  // Both operands must be in document order. The merge below advances whichever side holds the
	  // smaller node, which finds every common node only when both lists ascend.
	  ItemIterator iter2 =
		  NodeListSorter.sort(new NodeIterator(expr2.eval(focus, ec), ec),
                          new NodeOrderComparator());
	  
	  // The intersection is produced lazily as the returned iterator is read.
	  return new IntersectionNodeIterator(iter1, iter2, ec);
  }


  /**
   * Merge-style intersection of two ascending node lists. When the heads compare equal, the node
   * is returned and both sides advance. Otherwise the smaller head advances. Example: [a,b,d] and
   * [b,c,d] yield b, then d.
   */
  private static class IntersectionNodeIterator implements ItemIterator
  {
   // Constructors

    public IntersectionNodeIterator(ItemIterator iter1, 
            ItemIterator iter2, ExprContext ec) throws XPathException
    {
        this.m_iter1 = iter1;
        this.m_iter2 = iter2;
        
        // The first node of each operand is read here, during construction, before next is ever
        // called.
        node1 = (Node) m_iter1.next();
        node2 = (Node) m_iter2.next();
    }
    
    public Item next() throws XPathException
    {
        while (node1 != null && node2 != null)
        {
            int compare = node1.compareTo(node2);
            if (compare == 0)
            {
                Node node = node1;
                node1 = (Node) m_iter1.next();
                node2 = (Node) m_iter2.next();
                return node;
            } 
            else if (compare < 0)
            {
                node1 = (Node) m_iter1.next();
            } 
            else
            {
                node2 = (Node) m_iter2.next();
            }
        }
        // Once either side is exhausted no further match is possible, and every later call also
        // returns null.
        return null;
    }

    // Attributes
    private final ItemIterator m_iter1;
    private final ItemIterator m_iter2;
    
    private Node node1;
    private Node node2;
    
  }

}
