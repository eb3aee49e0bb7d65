/*
 * Matches an item against one element declaration of a corpus, caching its namespace, local name
 * and type at construction. atomize accepts an element node of the same corpus instance whose
 * declaration is this one or may substitute for it. It also accepts one whose declaration has the
 * same namespace and local name and a type that derives from the declared one. Any other item
 * throws error 19 without reporting it.
 */
package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.Node;
import com.belnonex.xml.xpath2.dm.XPathException;
import com.belnonex.xml.xsc.SchemaCorpus;

/**
 * The <code>SchemaElementType</code> matches element nodes against
 * an element declaration of a schema corpus.
 */
final class SchemaElementType
    extends SequenceType
{
    private final SchemaCorpus corpus;
    private final int schemaNode;
    private final String targetNamespace;
    private final String localName;
    private final int typeNode;

    SchemaElementType(SchemaCorpus corpus, int schemaNode) {
	this.corpus = corpus;
	this.schemaNode = schemaNode;
	this.targetNamespace =
	    corpus.getTargetNamespaceNameOfElem(this.schemaNode);
	this.localName = corpus.getNameOfElem(this.schemaNode);
	this.typeNode = corpus.getTypeOfElem(this.schemaNode);
    }

    public short getSequenceTypeVariety() {
	return 11;
    }

    ItemIterator atomize(Item item, ExprContext context)
	throws XPathException
    {
	if (item.isNode()) {
	    Node node = (Node)item;
	    if ((node.getType() == Node.ELEMENT)
		&& (node.getSchemaCorpus() == corpus)) {
		// This test is to be performed first.
		int schemaNode = node.getSchemaNode();
		// A declaration that isSubstitutableElemByAnother accepts for this one is enough on its
		// own, without comparing names or types.
		if (   schemaNode == this.schemaNode
		    || corpus
			   .isSubstitutableElemByAnother(this.schemaNode,
							 schemaNode)) {
		    return item.toItemIterator();
		}

		String temp =
		    corpus.getTargetNamespaceNameOfElem(schemaNode);
		String localName1 = corpus.getNameOfElem(schemaNode);
		if ((    (temp == null)
			 && (targetNamespace == null))
			|| ((temp != null)
			    && temp.equals(targetNamespace))) {
		    if (localName1.equals(localName)) {
			int nilledTypeNode = node.getSchemaTypeNode();
			int typeNode2 = (nilledTypeNode != -1) ?
			    nilledTypeNode : corpus.getTypeOfElem(schemaNode);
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

	throw new XPathExprException(19,
				     (String[])null,
				     item.toItemIterator(),
				     null);
    }
}
