/*
 * Checks items against a processing-instruction sequence type, optionally restricted to one
 * target. Matching items pass through unchanged as a one-item iterator; any other item raises an
 * error.
 */
package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.Node;
import com.belnonex.xml.xpath2.dm.XPathException;

final class ProcessingInstructionSequenceType extends SequenceType {
    private final String m_piTarget;
    ProcessingInstructionSequenceType(String piTarget) {
        m_piTarget = piTarget;
    }

    public short getSequenceTypeVariety() {
        return 8;
    }

    ItemIterator atomize(Item item, ExprContext context) throws XPathException {
        if (item.isNode()) {
            Node node = (Node)item;
            // A null target accepts any processing instruction; otherwise the node name's local
            // part must equal it exactly.
            if (node.getType() == Node.PROCESSING_INSTRUCTION && (m_piTarget == null || m_piTarget.equals(node.getName().getLocalPart()))) {
                return item.toItemIterator();
            }
        }
        // Non-nodes, other node kinds and wrong targets all end in this thrown error.
        throw new XPathExprException(17, (String[])null, item.toItemIterator(), null);
    }
}
