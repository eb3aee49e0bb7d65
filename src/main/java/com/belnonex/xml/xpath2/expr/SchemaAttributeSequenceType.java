/*
 * Checks that an item is an attribute node valid against one schema attribute declaration, given
 * as a handle into a SchemaCorpus. The constructor looks up the declaration's namespace, local
 * name and type once. atomize accepts the declaration itself, or a same-named declaration whose
 * type derives from the declared type. Any other item makes it throw.
 */
package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.Node;
import com.belnonex.xml.xpath2.dm.XPathException;
import com.belnonex.xml.xsc.SchemaCorpus;

final class SchemaAttributeSequenceType extends SequenceType {
    private final SchemaCorpus m_corpus;
    private final int m_attr;
    private final int m_tp;
    private final String m_namespaceName;
    private final String m_localName;

    SchemaAttributeSequenceType(SchemaCorpus corpus, int attr) {
        m_corpus = corpus;
        m_attr = attr;
        m_namespaceName = m_corpus.getTargetNamespaceNameOfAttr(m_attr);
        m_localName = m_corpus.getNameOfAttr(m_attr);
        m_tp = corpus.getTypeOfAttr(m_attr);
    }

    public short getSequenceTypeVariety() {
        return 10;
    }

    ItemIterator atomize(Item item, ExprContext context) throws XPathException {
        if (item.isNode()) {
            Node n = (Node)item;
            // The corpus is compared by reference, so nodes validated against another corpus
            // object fall through to the error.
            if (n.getType() == Node.ATTRIBUTE && n.getSchemaCorpus() == m_corpus) {
                int attr;
                // An exact match on the declaration handle accepts the item without the name and
                // type checks.
                if ((attr = n.getSchemaNode()) == m_attr) return item.toItemIterator();
                String s;
                // Namespace names match when both are null or equal strings; then the local names
                // must be equal too.
                if (((s = m_corpus.getTargetNamespaceNameOfAttr(attr)) == null && m_namespaceName == null
                     || s != null && s.equals(m_namespaceName))
                    && m_corpus.getNameOfAttr(attr).equals(m_localName)) {
                    // The node's own type annotation is used when present, -1 falls back to the
                    // declaration's type, and the walk stops at -1 or at a type that is its own
                    // base.
                    int tp;
                    if ((tp = n.getSchemaTypeNode()) == -1) tp = m_corpus.getTypeOfAttr(attr);
                    // walk up the base types until the declared type is found
                    for (int prev = -1; tp != -1 && prev != tp; prev = tp, tp = m_corpus.getBaseTypeOfType(tp)) {
                        if (tp == m_tp) return item.toItemIterator();
                    }
                }
            }
        }
        throw new XPathExprException(18, (String[])null, item.toItemIterator(), null);
    }
}
