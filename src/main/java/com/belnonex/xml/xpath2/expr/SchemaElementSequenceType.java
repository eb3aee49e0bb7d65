package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.Node;
import com.belnonex.xml.xpath2.dm.XPathException;
import com.belnonex.xml.xsc.SchemaCorpus;

///
/// Represents SequenceType whose variety is schema-element.
///
final class SchemaElementSequenceType extends SequenceType {
	private final SchemaCorpus m_corpus;
	private final int m_elem;
	private final int m_tp;
	private final String m_namespaceName;
	private final String m_localName;

	/**
	 * Name, namespace and type of the declaration are read from the corpus once here, so matches
	 * compares each item against cached values.
	 */
	SchemaElementSequenceType(SchemaCorpus corpus, int elem) {
		m_corpus = corpus;
		m_elem = elem;
		m_namespaceName = m_corpus.getTargetNamespaceNameOfElem(m_elem);
		m_localName = m_corpus.getNameOfElem(m_elem);
		m_tp = m_corpus.getTypeOfElem(m_elem);
	}

	public short getSequenceTypeVariety() {
		return SEQUENCE_TYPE_SCHEMA_ELEMENT;
	}

	ItemIterator atomize(Item testee, ExprContext ctx) throws XPathException {
		if (testee.isNode()) {
			Node dmNode = (Node)testee;
			// Schema node numbers are compared only within m_corpus; a node from any other corpus
			// fails even when its names agree.
			if (dmNode.getType() == Node.ELEMENT  &&  dmNode.getSchemaCorpus() == m_corpus) {
				// The Item to check is an element node.
				int schemaNode;
				if ((schemaNode = dmNode.getSchemaNode()) == m_elem
						||  m_corpus.isSubstitutableElemByAnother(m_elem, schemaNode)) {
					// The schema node which the Item represents is equal to
					// or substitutable with this.m_elem element declaration.
					return testee.toItemIterator();
				}
				else {
					// The schema node which the Item represents does not
					// match this.m_elem element declaration.
					//
					// Then, check whether it has same qualified name and
					// its type is derived from that of this.m_elem.
					String targetNamespaceName = m_corpus.getTargetNamespaceNameOfElem(schemaNode);
					String localName = m_corpus.getNameOfElem(schemaNode);
					// A null target namespace matches only another null, so equals alone would
					// miss the case where both are null.
					if ((targetNamespaceName == null  &&  m_namespaceName == null)
							||  (targetNamespaceName != null  &&  targetNamespaceName.equals(m_namespaceName))) {
						if (localName.equals(m_localName)) {
							// Qualified names of SchemaNode that the testee
							// represents and that of this element test are
							// equal.
							//
							// Check the type.
							int actualType = dmNode.getSchemaTypeNode();
							// A type of -1 means the node carries no type of its own, so the
							// declared type of its element declaration is used.
							if (actualType == -1) {
								actualType = m_corpus.getTypeOfElem(schemaNode);
							}
							int formerType = -1;
							// Walks up the base-type chain. The loop stops at -1, or when a type
							// is its own base, so a root that refers to itself cannot loop
							// forever.
							while (actualType != -1  &&  formerType != actualType) {
								if (actualType == m_tp) {
									// The actual type of the testee is equal to
									// this.m_tp, or is derived from that.
									return testee.toItemIterator();
								}
								formerType = actualType;
								actualType = m_corpus.getBaseTypeOfType(actualType);
							}
						}
					}
				}
			}
		}
		// The Item is not an element or its schema corpus is not equal
		// to this.m_corpus; or
		// its element declaration is neither this.m_elem nor
		// substitutable for it; or
		// its type is not this.m_tp nor derived from it.
		throw new XPathExprException(19, (String[]) null, testee.toItemIterator(), null);
	}
}
