/*
 * Matches an item against one attribute declaration of a corpus, reading the declaration's
 * namespace, local name and type once in the constructor. atomize returns the item as a one-item
 * sequence when it is an attribute node of the same corpus instance that either has this
 * declaration, or has one with the same namespace and local name whose type derives from the
 * declared type. Any other item throws error 18.
 */
package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.Node;
import com.belnonex.xml.xpath2.dm.XPathException;
import com.belnonex.xml.xsc.SchemaCorpus;

/**
 * The <code>SchemaAttributeType</code> matches attribute nodes against
 * an attribute declaration of a schema corpus.
 */
final class SchemaAttributeType
    extends SequenceType
{
    private final SchemaCorpus corpus;
    private final int schemaNode;
    private final String targetNamespace;
    private final String localName;
    private final int typeNode;

    SchemaAttributeType(SchemaCorpus corpus, int schemaNode) {
	this.corpus = corpus;
	this.schemaNode = schemaNode;
	this.targetNamespace =
	    corpus.getTargetNamespaceNameOfAttr(this.schemaNode);
	this.localName = corpus.getNameOfAttr(this.schemaNode);
	this.typeNode = corpus.getTypeOfAttr(this.schemaNode);
    }

    public short getSequenceTypeVariety() {
	return 10;
    }

    ItemIterator atomize(Item item, ExprContext context)
	throws XPathException
    {
	if (item.isNode()) {
	    Node node = (Node)item;
	    if ((node.getType() == Node.ATTRIBUTE)
		&& (node.getSchemaCorpus() == corpus)) {
		// This test is to be performed first.
		int schemaNode = node.getSchemaNode();
		if (schemaNode == this.schemaNode) {
		    return item.toItemIterator();
		}
		
		String temp = corpus.getTargetNamespaceNameOfAttr(schemaNode);
		String localName1 = corpus.getNameOfAttr(schemaNode);
		// Namespaces match when both are null or when they are equal; a null on only one side
		// never matches.
		if ((    (temp == null)
				&& (targetNamespace == null))
			|| ((temp != null)
			    && temp.equals(targetNamespace))) {
		    if (localName1.equals(localName)) {
			int nilledTypeNode = node.getSchemaTypeNode();
			// The node's own schema type node, when not -1, takes precedence over the type
			// declared for its attribute.
			int typeNode2 =
			    (nilledTypeNode != -1) ? nilledTypeNode :
			    corpus.getTypeOfAttr(schemaNode);
			int typeNode1 = -1;
			// Walk up the base types until none is left.
			while ((typeNode2 != -1) && (typeNode1 != typeNode2)) {
			    if (typeNode2 == typeNode) {
				return item.toItemIterator();
			    }
			    typeNode1 = typeNode2;
			    typeNode2 = corpus.getBaseTypeOfType(typeNode2);
			}
		    }
		}
	    }
	}

	throw new XPathExprException(18,
				     (String[])null,
				     item.toItemIterator(),
				     null);
    }
}
