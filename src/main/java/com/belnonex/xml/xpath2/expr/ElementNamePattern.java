/*
 * Matches element nodes named by the stored namespace and element ids. A node matches directly by
 * namespace and local name, or else through the corpus's substitution chain, so an element that
 * substitutes for the named one also matches.
 */
package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.AtomicBooleanValue;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.Name;
import com.belnonex.xml.xpath2.dm.Node;
import com.belnonex.xml.xsc.SchemaCorpus;

final class ElementNamePattern extends Pattern
{
    private final SchemaCorpus corpus;
    private final int namespaceId;
    private final int elemId;

    ElementNamePattern(SchemaCorpus corpus, int namespaceId, int elemId)
    {
        this.corpus = corpus;
        this.namespaceId = namespaceId;
        this.elemId = elemId;
    }

    public short getPatternType()
    {
        return 9;
    }

    public AtomicBooleanValue matches(Item n, ExprContext context)
    {
        if (! n.isNode()
            || ((Node)n).getType() != Node.ELEMENT) return AtomicBooleanValue.FALSE;
        Name name = ((Node)n).getName();
        String ns = corpus.getNameOfNamespace(namespaceId);
        if (! (ns != null && ns.equals(name.getNamespace()))
            && ! (ns == null && name.getNamespace() == null))
            return AtomicBooleanValue.FALSE;
        if (corpus.getNameOfElem(elemId).equals(name.getLocalPart())) {
            return AtomicBooleanValue.TRUE;
        }
        // follow the substitution group chain of the named element
        int ehead = corpus.getElemOfNamespace(namespaceId, name.getLocalPart());
        while (ehead != -1) {
            if (ehead == elemId) return AtomicBooleanValue.TRUE;
            ehead = corpus.getSubstOfElem(ehead);
        }
        return AtomicBooleanValue.FALSE;
    }
}
