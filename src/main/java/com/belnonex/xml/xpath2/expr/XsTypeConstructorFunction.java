/*
 * Supplies constructor calls that cast one optional atomic argument to a fixed schema type. The
 * function is declared with a single xs:anyAtomicType? parameter. Each call creates an expression
 * that atomizes the argument, takes its first value and casts it to typeIndex within schemaCorpus.
 */
package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.AtomicValue;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.NullItemIterator;
import com.belnonex.xml.xpath2.dm.XPathException;
import com.belnonex.xml.xsc.SchemaCorpus;

final class XsTypeConstructorFunction extends FunctionBase
{
  XsTypeConstructorFunction(String namespaceUri,
			    String localName,
			    ExprNamespacePrefixMap nsPrefixMap,
			    SchemaCorpus schemaCorpus,
			    int typeIndex)
    throws XPathParseException
  {
    // The prefix map gains an xs binding to the XML Schema namespace so that the xs:anyAtomicType?
    // signature can be resolved.
    super(namespaceUri,
	  localName,
	  m_callSpec,
	  nsPrefixMap.
	  bind("xs",
	       "http://www.w3.org/2001/XMLSchema"),
	  1,
	  1,
	  schemaCorpus);

    this.schemaCorpus=schemaCorpus;
    this.typeIndex=typeIndex;
  }

  private static String m_callSpec[]={
    "xs:anyAtomicType?",
  };

  /**
   * As a non-static inner class, each call expression reads the enclosing function's schemaCorpus
   * and typeIndex.
   */
  private class AtomicValueConstructorFunctionItemSequenceExpr
    extends ConvertibleItemIteratorExpr
  {
    private ConvertibleExpr argExpr;
    
    AtomicValueConstructorFunctionItemSequenceExpr(ConvertibleExpr argExpr)
      {
	this.argExpr=argExpr;
      }

    public short getExprType()
      {
	return 26;
      }

    public int getCardinality()
      {
	return 1;
      }

    public Expr getExpr(int i)
      {
	return i == 0 ? argExpr : null;
      }
    
    public ItemIterator eval(Item item,ExprContext context)
      throws XPathException
      {
	AtomicValue value;
	
	// Only the first atomized value is read; further items in the argument are not examined here.
	value=(AtomicValue)(new AtomizedItemIterator(argExpr.
						     makeItemIteratorExpr().
						     eval(item,
							  context),
						     context).
			    next());
	
	if( value == null )
	  {
	    // An empty argument gives an empty result instead of attempting a cast.
	    return NullItemIterator.getInstance();
	  }
	else if( typeIndex != -1 &&
		 schemaCorpus.getSerialOfType(typeIndex) == 46 )
	  {
	    // When the target type's serial is 46, the value is returned without a cast.
	    return value.toItemIterator();
	  }
	else
	  {
	    // A typeIndex of -1 also reaches this branch, because the serial check is skipped for it.
	    value=value.cast(typeIndex,
			     schemaCorpus);
	  }
	
	return value.toItemIterator();
      }
  }
  
  protected ConvertibleExpr makeCallExpr(ConvertibleExpr args[],Item contextItem)
  {
    // Only args[0] is used, matching the single declared parameter, and contextItem is not read.
    return new AtomicValueConstructorFunctionItemSequenceExpr(args[0]);
  }
  
  private final SchemaCorpus schemaCorpus;
  private final int typeIndex;
}
