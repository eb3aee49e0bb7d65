/*
 * Tests whether an item is an attribute node whose namespace and local name match names stored as
 * indexes into a SchemaCorpus. The indexes are resolved to strings on every test. Any item that is
 * not an attribute node gives false.
 */
package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.AtomicBooleanValue;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.Name;
import com.belnonex.xml.xpath2.dm.Node;
import com.belnonex.xml.xsc.SchemaCorpus;

class AttributeNameTest extends AbstractItemPredicate
{
    private final SchemaCorpus schemaCorpus;
    private final int namespaceIndex;
    private final int localNameIndex;
    
    AttributeNameTest(final SchemaCorpus schemaCorpus, final int namespaceIndex, final int localNameIndex) {
        this.schemaCorpus = schemaCorpus;
        this.namespaceIndex = namespaceIndex;
        this.localNameIndex = localNameIndex;
    }
    
    public AtomicBooleanValue evaluate(final Item item, final ExprContext exprContext) {
        if (item.isNode() && ((Node)item).getType() == Node.ATTRIBUTE) {
            final Name name = ((Node)item).getName();
            // The namespace is checked first, so the local name is looked up only when the
            // namespace matches.
            if (this.isMatchingNs(name) && this.isMatchingLocalName(name)) {
                return AtomicBooleanValue.TRUE;
            }
        }
        return AtomicBooleanValue.FALSE;
    }
    
    private boolean isMatchingNs(final Name name) {
        boolean b = true;
        final String nameOfNamespace;
        // A null namespace from the corpus means the attribute must have no namespace. Otherwise
        // the attribute's namespace must equal the corpus value, so an attribute with no namespace
        // fails.
        if ((nameOfNamespace = this.schemaCorpus.getNameOfNamespace(this.namespaceIndex)) == null) {
            if (name.getNamespace() != null) {
                b = false;
            }
        }
        else if (!nameOfNamespace.equals(name.getNamespace())) {
            b = false;
        }
        return b;
    }
    
    private boolean isMatchingLocalName(final Name name) {
        return this.schemaCorpus.getNameOfAttr(this.localNameIndex).equals(name.getLocalPart());
    }
}
