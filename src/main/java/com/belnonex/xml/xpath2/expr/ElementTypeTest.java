/*
 * Tests whether an item is an element node that matches an optional name. When a type index is
 * set, the element's schema type must equal that type or derive from it within the same schema
 * corpus, and nilled elements can be excluded.
 */
package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.AtomicBooleanValue;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.Name;
import com.belnonex.xml.xpath2.dm.Node;
import com.belnonex.xml.xsc.SchemaCorpus;

class ElementTypeTest extends AbstractItemPredicate
{
  ElementTypeTest()
  {
    // A null name matches any element name, and a type index of -1 skips every schema check.
    this((Name)null);
  }

  ElementTypeTest(Name elementName)
  {
    this(elementName,null,-1,true);
  }

  ElementTypeTest(Name elementName,
		  SchemaCorpus corpus,
		  int typeIndex,
		  boolean allowNilled)
  {
    this.elementName=elementName;
    this.schemaCorpus=corpus;
    this.typeIndex=typeIndex;
    this.allowNilled=allowNilled;
  }
  
  public AtomicBooleanValue evaluate(Item item,ExprContext context)
  {
    if( item.isNode() )
      {
	if( ((Node)item).getType() == Node.ELEMENT )
	  if( elementName == null ||
	      elementName.equals(((Node)item).getName()) )
	    {
	      if( typeIndex == -1 )
		{
		  return AtomicBooleanValue.TRUE;
		}

	      Node node=(Node)item;
	      
	      // Nilled elements pass only when allowNilled is set, and the node's corpus must be the
	      // very same object as the configured one, since the comparison is by reference.
	      if( (allowNilled ||
		   ! node.isNilled().booleanValue()) &&
		  schemaCorpus == node.getSchemaCorpus() )
		{
		  /*
		    Get the type of the node. If the type index of the
		    node is not specified, try the type of the
		    declaration of the element.
		  */
		  int i;
		  int typeOfTarget=node.getSchemaTypeNode();
		  if( typeOfTarget == -1 &&
		      (i=node.getSchemaNode()) != -1 )
		    typeOfTarget=node.getSchemaCorpus().getTypeOfElem(i);
		  
		  // Walks the base-type chain upward, with i holding the previous type. The loop stops
		  // when the base is -1 or equals the type itself. Example: for a chain 7→4→4 it tests 7,
		  // then 4, then stops because the base of 4 is 4.
		  i=-1;
		  while( typeOfTarget != -1 && i != typeOfTarget )
		    {
		      if( typeIndex == typeOfTarget )
			{
			  return AtomicBooleanValue.TRUE;
			}
		      
		      i=typeOfTarget;
		      typeOfTarget=
			node.getSchemaCorpus().getBaseTypeOfType(typeOfTarget);
		    }
		}
	    }
      }
    
    return AtomicBooleanValue.FALSE;
  }

  private final Name elementName;
  private final SchemaCorpus schemaCorpus;
  private final int typeIndex;
  private final boolean allowNilled;
}
