/*
 * Matches an item only when it is an attribute node whose namespace and local name equal the names
 * the schema corpus holds for the stored namespace and attribute ids.
 */
package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.AtomicBooleanValue;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.Name;
import com.belnonex.xml.xpath2.dm.Node;
import com.belnonex.xml.xsc.SchemaCorpus;

final class AttributeNamePattern extends Pattern
{
    private final SchemaCorpus corpus;
    private final int namespaceId;
    private final int attrId;

    AttributeNamePattern(SchemaCorpus corpus, int namespaceId, int attrId)
    {
        this.corpus = corpus;
        this.namespaceId = namespaceId;
        this.attrId = attrId;
    }

    public short getPatternType()
    {
        return 8;
    }

    public AtomicBooleanValue matches(Item n, ExprContext context)
    {
        if (! n.isNode()
            || ((Node)n).getType() != Node.ATTRIBUTE) return AtomicBooleanValue.FALSE;
        Name name = ((Node)n).getName();
        String ns = corpus.getNameOfNamespace(namespaceId);
        // The namespaces agree only when both are equal strings or both are null; a null on just
        // one side fails the match.
        if (! (ns != null && ns.equals(name.getNamespace()))
            && ! (ns == null && name.getNamespace() == null))
            return AtomicBooleanValue.FALSE;
        // The corpus names are looked up on every call rather than kept in fields.
        if (corpus.getNameOfAttr(attrId).equals(name.getLocalPart())) {
            return AtomicBooleanValue.TRUE;
        }
        return AtomicBooleanValue.FALSE;
    }
}
