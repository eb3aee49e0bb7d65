package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.AtomicBooleanValue;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.Name;
import com.belnonex.xml.xpath2.dm.Node;
import com.belnonex.xml.xsc.SchemaCorpus;

///
/// Represents XPathExpr2 expression whose pattern type is
/// "schema-element".
///
final class SchemaElementTest extends Pattern {
	private final SchemaCorpus m_corpus;
	private final int m_namespace;
	private final int m_elem;

	SchemaElementTest(SchemaCorpus corpus, int namespaceNode, int elemNode) {
		m_corpus = corpus;
		m_namespace = namespaceNode;
		m_elem = elemNode;
	}

	public short getPatternType() {
		return 11;
	}

	public AtomicBooleanValue matches(Item item, ExprContext ctx) {
		if (item.isNode()  &&  ((Node)item).getType() == Node.ELEMENT) {
			// The given Item is element node.
			Name name = ((Node)item).getName();
			// Namespaces match when both are null or both are equal; a null on only one side never
			// matches.
			String namespaceName = m_corpus.getNameOfNamespace(m_namespace);
			if ((namespaceName != null  &&  namespaceName.equals(name.getNamespace()))
					||  (namespaceName == null  &&  null == name.getNamespace())) {
				// The currently examined item could match this SchemaTest.
				// Examine its local name is equal to this.m_elem, or can be
				// substituted by that, one by one.
				String matchingElemName = m_corpus.getNameOfElem(m_elem);
				if (matchingElemName.equals(name.getLocalPart())) {
					// The name of this element is equal to that of this object
					return AtomicBooleanValue.TRUE;
				}
				// Otherwise the declaration under the item's local name is followed along
				// getSubstOfElem until it reaches m_elem or -1. If the lookup itself gives -1, the
				// loop is skipped and the result is false.
				int currentElem = m_corpus.getElemOfNamespace(m_namespace, name.getLocalPart());
				while (currentElem != -1) {
					if (currentElem == m_elem) {
						// Substitution was established.
						return AtomicBooleanValue.TRUE;
					}
					else {
						int nextElem = m_corpus.getSubstOfElem(currentElem);
						currentElem = nextElem;
						if (currentElem == -1) {
							// Then substitution of all ancestor element
							// does not match [SchemaElement].
							break;
						}
					}
				}
			}
		}
		return AtomicBooleanValue.FALSE;
	}
}
