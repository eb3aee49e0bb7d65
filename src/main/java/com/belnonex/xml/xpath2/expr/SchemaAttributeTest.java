/*
 * A pattern matching attribute nodes by the namespace and local name of a schema attribute
 * declaration, both read from a SchemaCorpus. Only the name is compared; the node's type and
 * schema annotation are not consulted, and the context is unused.
 */
package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.AtomicBooleanValue;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.Name;
import com.belnonex.xml.xpath2.dm.Node;
import com.belnonex.xml.xsc.SchemaCorpus;

/**
 * A <code>Pattern</code> for the <em>schema-attribute test</em>.
 */
final class SchemaAttributeTest extends Pattern {
    private final SchemaCorpus m_corpus;
    private final int m_namespace;
    private final int m_attr;

    /**
     * namespace and attr are corpus handles resolved to strings on each match rather than at
     * construction.
     */
    SchemaAttributeTest(SchemaCorpus corpus, int namespace, int attr) {
        m_corpus = corpus;
        m_namespace = namespace;
        m_attr = attr;
    }

    public short getPatternType() {
        return 10;
    }

    public AtomicBooleanValue matches(Item item, ExprContext context) {
        if (item.isNode() && ((Node)item).getType() == Node.ATTRIBUTE) {
            Name name = ((Node)item).getName();
            String s = m_corpus.getNameOfNamespace(m_namespace);
            // Namespace names match when both are null or equal strings; the local part must then
            // equal the declaration's name.
            if ((s != null && s.equals(name.getNamespace())
                 || s == null && name.getNamespace() == null)
                && m_corpus.getNameOfAttr(m_attr).equals(name.getLocalPart())) {
                return AtomicBooleanValue.TRUE;
            }
        }
        return AtomicBooleanValue.FALSE;
    }
}
