/*
 * Matches an item against an attribute() sequence type, optionally narrowed by a name and by a
 * schema type. atomize accepts an attribute node whose name equals the required one when a name is
 * set. When a corpus and type id are also set, the node's declared schema type must be the
 * ur-type, the required type, or derive from the required type through the base-type chain. Every
 * other item raises error 11.
 */
package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.Name;
import com.belnonex.xml.xpath2.dm.Node;
import com.belnonex.xml.xpath2.dm.XPathException;
import com.belnonex.xml.xsc.SchemaCorpus;

/**
 * Represents SequenceType with KindTest:
 * attribute()
 */

final class AttributeType extends SequenceType {
    private final Name name;
    private final SchemaCorpus corpus;
    private final int typeId;

    AttributeType() {
        this((Name)null);
    }

    AttributeType(Name name) {
        this(name, (SchemaCorpus)null, -1);
    }

    /**
     * A null name accepts any attribute name, and a null corpus or a typeId of -1 turns the schema
     * type check off.
     */
    AttributeType(Name name, SchemaCorpus corpus, int typeId) {
        this.name = name;
        this.corpus = corpus;
        this.typeId = typeId;
    }

    /**
     * Returns the variety code of attribute types.
     */
    public short getSequenceTypeVariety() {
        return 1;
    }

    /**
     * Checks that {@code value} matches this type and returns it
     * as a sequence.
     */
    ItemIterator atomize(Item value, ExprContext context)
    throws XPathException {
        if (value.isNode()) {
            Node node = (Node)value;

            if (node.getType() == Node.ATTRIBUTE) {
                if (name != null) {
                    Name attrName = node.getName();
                    if (! name.equals(attrName))
                        throw new XPathExprException(11,
                                                     null,
                                                     value.toItemIterator(),
                                                     null);
                }

                if (corpus == null || typeId == -1)
                    return value.toItemIterator();

                // An attribute with no schema node (-1), or whose declaration has no type (-1),
                // falls through to the error at the end.
                int snode = node.getSchemaNode();

                if (snode != -1) {
                    int ds = corpus.getTypeOfAttr(snode);

                    if (ds != -1) {
                        if (corpus.isUrType(typeId))
                            return value.toItemIterator();

                        // walk up the chain of base types

                        int pd = -1;
                        // Walks from the declared type toward its bases and stops on a match, on a
                        // type that is its own base (pd == ds), or on -1. Example: declared type A
                        // with base B and typeId B; A fails, then B matches.
                        while (pd != ds && ds != -1) {
                            if (ds == typeId)
                                return value.toItemIterator();

                            pd = ds;
                            ds = corpus.getBaseTypeOfType(ds);
                        }
                    }
                }
            }
        }

	throw new XPathExprException(11,
                                     null, value.toItemIterator(), null);
    }
}
// end of AttributeType.java
