/*
 * Tests an item in three short-circuit steps, node, then element, then namespace equality, so a
 * non-node or non-element context is rejected before its name is read; the result is wrapped as an
 * atomic boolean.
 */
package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.AtomicBooleanValue;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.Node;

// Matches element nodes in the given namespace
final class ElementNamespacePattern extends Pattern
{
    private final String namespace;


    ElementNamespacePattern( String ns )
    {
        namespace = ns;
    }


    public short getPatternType() {
        return 5;
    }


    public AtomicBooleanValue matches( Item context, ExprContext estatus )
    {
        return AtomicBooleanValue.valueOf( (context.isNode()) && (((Node) context).getType() == Node.ELEMENT) && namespace.equals( ((Node) context).getName().getNamespace() ));
    }
}
