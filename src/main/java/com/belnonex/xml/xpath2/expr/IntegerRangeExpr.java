/*
 * Builds the integer sequence from the left operand up to the right. Each operand is read through
 * a CheckedItemIterator against the schema integer type, and the first value of each is taken. If
 * both are present, one single-item iterator is chained per value from low to high. An empty
 * operand, or a left value greater than the right, gives an empty result.
 */
package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.AtomicIntegerValue;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.NullItemIterator;
import com.belnonex.xml.xpath2.dm.XPathException;
import com.belnonex.xml.xsc.SchemaCorpus;
import com.belnonex.xml.xsc.VanillaSchema;

import java.math.BigInteger;

final class IntegerRangeExpr extends ConvertibleItemIteratorExpr
{
  IntegerRangeExpr(ConvertibleExpr leftExpr,
		   ConvertibleExpr rightExpr)
  {
    // Both operands are converted to item-iterator expressions once, here, so eval deals only with
    // iterators.
    this.leftExpr=leftExpr.makeItemIteratorExpr();
    this.rightExpr=rightExpr.makeItemIteratorExpr();
  }

  public ItemIterator eval(Item contextItem,ExprContext context)
    throws XPathException
  {
    ItemIterator iter=new CheckedItemIterator(leftExpr.eval(contextItem,
							    context),
					      integerType,
					      context,
					      false);
    AtomicIntegerValue li=(AtomicIntegerValue)iter.next();
    ItemIterator ret;

    if( li != null )
      {
	// advance the checked iterator past its single item
	iter.next();
	iter=new CheckedItemIterator(rightExpr.eval(contextItem,
						    context),
				     integerType,
				     context,
				     false);
	AtomicIntegerValue ri=(AtomicIntegerValue)iter.next();
	if( ri != null )
	  {
	    iter.next();
	    BigInteger lv=li.toInteger();
	    BigInteger rv=ri.toInteger();

	    ret=NullItemIterator.getInstance();
	    // BigInteger arithmetic cannot overflow, but every value is built eagerly into a
	    // left-nested chain. For 1 to 3, ret becomes Concat(Concat(Concat(Null,1),2),3), so a wide
	    // range creates that many iterators before anything is read.
	    for( ; lv.compareTo(rv) <= 0 ; lv=lv.add(BigInteger.ONE) )
	      ret=new ConcatenatedItemIterator(ret,
					       AtomicIntegerValue.valueOf(lv).
					       toItemIterator());
	    return ret;
	  }
      }

    return NullItemIterator.getInstance();
  }

  private final ItemIteratorExpr leftExpr;
  private final ItemIteratorExpr rightExpr;

  private static final AtomicTypeSequenceType integerType;

  /**
   * The integer type is resolved once when the class loads, from the VanillaSchema corpus, and is
   * shared by every instance; its kind is set before any eval can use it.
   */
  static
  {
    SchemaCorpus corpus=VanillaSchema.getSchemaCorpus();
    int integerTypeIndex=corpus.getTypeOfSchema(corpus.getSchema(0),30);
    integerType=
      new AtomicTypeSequenceType(corpus,integerTypeIndex,true);
    IntegerRangeExpr.integerType.setKind((short)2);
  }

    public short getExprType() {
        return 20;
    }

    public int getCardinality() {
        return 2;
    }

    /**
     * Child 0 is the left operand and child 1 the right; any other index gives null.
     */
    public Expr getExpr(int i) {
        switch (i) {
        case 0 :
            return leftExpr;
        case 1 :
            return rightExpr;
        default :
            return null;
        }
    }
}
