/*
 * Tests items against one attribute declaration from a schema corpus. The constructor caches the
 * declaration's namespace, local name and type. atomize accepts an attribute node from the same
 * corpus in two cases: its declaration is this one, or its declaration has the same expanded name
 * and its type reaches the cached type along the base-type chain. Anything else throws error 18.
 */
package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.Node;
import com.belnonex.xml.xpath2.dm.XPathException;
import com.belnonex.xml.xsc.SchemaCorpus;

final class AttributeSchemaTest extends SequenceType {

  private final String namespaceUri;
  private final String localName;
  private final SchemaCorpus schemaCorpus;
  private final int schemaNode;
  private final int typeNode;

  AttributeSchemaTest(SchemaCorpus schemaCorpus, int schemaNode) {
    this.schemaCorpus = schemaCorpus;
    this.schemaNode = schemaNode;
    this.namespaceUri =
      schemaCorpus.getTargetNamespaceNameOfAttr(this.schemaNode);
    this.localName = schemaCorpus.getNameOfAttr(this.schemaNode);
    this.typeNode = schemaCorpus.getTypeOfAttr(this.schemaNode);
  }
  
  public short getSequenceTypeVariety() {
    return 10;
  }

  ItemIterator atomize(Item item, ExprContext context)
    throws XPathException
  {
    if (item.isNode()) {
      Node node = (Node) item;
      if (node.getType() == Node.ATTRIBUTE &&
	  node.getSchemaCorpus() == schemaCorpus)
	{
	  int iTmp;
	  if ((iTmp = node.getSchemaNode()) == schemaNode)
	    return item.toItemIterator();
	  else {
	    String namespaceUri =
	      schemaCorpus.getTargetNamespaceNameOfAttr(iTmp);
	    String localName = schemaCorpus.getNameOfAttr(iTmp);
	    // A null namespace equals only a null namespace. A non-null one must be equal by equals().
	    if (((namespaceUri == null && this.namespaceUri == null) || 
		 (namespaceUri != null &&
		  namespaceUri.equals(this.namespaceUri))) &&
		localName.equals(this.localName))
	      {
		int typeTmp;
		// The node's own type annotation is preferred. When it is -1, the declared type of its
		// attribute is used instead.
		if ((typeTmp = node.getSchemaTypeNode()) == -1) {
		  typeTmp = schemaCorpus.getTypeOfAttr(iTmp);
		}
		int baseTypeNode = -1;
		// The loop ends on -1 or when a type is its own base. For example, with A derived from B
		// and B its own base, and typeNode B: A fails, B then matches.
		while (typeTmp != -1 && baseTypeNode != typeTmp) {
		  if (typeTmp == typeNode)
		    return item.toItemIterator();
		  baseTypeNode = typeTmp;
		  typeTmp = schemaCorpus.getBaseTypeOfType(typeTmp);
		}
	      }
	  }
	}
    }
    throw new XPathExprException(18, null, 
                                 item.toItemIterator(), null);
  }
}
