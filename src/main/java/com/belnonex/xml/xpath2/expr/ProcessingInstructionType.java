package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.Node;
import com.belnonex.xml.xpath2.dm.XPathException;

/**
 * Represents SequenceType with KindTest:
 * processing-instruction(name)
 */

final class ProcessingInstructionType extends SequenceType {
    /**
     * Null means a processing instruction of any name matches.
     */
    private final String localName;

    ProcessingInstructionType(String local) {
        localName = local;
    }

    /**
     * Returns the variety code of processing-instruction types.
     */
    public short getSequenceTypeVariety() {
        return 8;
    }

    /**
     * Checks that {@code value} matches this type and returns it
     * as a sequence.
     */
    ItemIterator atomize(Item value, ExprContext context)
    throws XPathException {
        if (value.isNode()) {
            Node node = (Node)value;

            // Only nodes of kind 4 match. When a name was given, the node's local part must equal
            // it exactly.
            if (node.getType() == Node.PROCESSING_INSTRUCTION &&
                (localName == null ||
                 localName.equals(node.getName().getLocalPart())))
                return value.toItemIterator();
        }
	// Any mismatch, including a non-node value, is thrown rather than reported.
	throw new XPathExprException(
                      17,
                      null, value.toItemIterator(), null);
    }
}
// end of ProcessingInstructionType.java
