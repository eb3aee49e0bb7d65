/*
 * Base for item tests. Each subclass returns one of the short codes below from getPatternType and
 * answers matches with an AtomicBooleanValue for an item in a given ExprContext.
 */
package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.AtomicBooleanValue;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.XPathException;

public abstract class Pattern {
    /**
     * These pattern type codes run from 0 to 11. NamespaceAttributeTest, NamespaceElementTest and
     * NodeTypeTest return codes 4, 5 and 8.
     */
    static final short ANY_ELEMENT_OR_ATTRIBUTE = 0;
    static final short ATTRIBUTE = 1;
    static final short ELEMENT_OR_ATTRIBUTE = 2;
    static final short ELEMENT = 3;
    static final short NAMESPACE_ATTRIBUTE = 4;
    static final short NAMESPACE_ELEMENT = 5;
    static final short WILDCARD_NAMESPACE_ELEMENT = 6;
    static final short WILDCARD_NAMESPACE_ATTRIBUTE = 7;
    static final short NODE_TYPE = 8;
    static final short PI = 9;
    static final short SCHEMA_ATTRIBUTE = 10;
    static final short SCHEMA_ELEMENT = 11;

    public abstract short getPatternType();

    abstract AtomicBooleanValue matches(Item item, ExprContext context)
            throws XPathException;
}
