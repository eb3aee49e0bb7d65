package com.belnonex.xml.xpath2.sax;

import com.belnonex.xml.xpath2.dm.AtomicStringValue;
import com.belnonex.xml.xpath2.dm.AtomicValue;

/**
 * An entry of a SaxValueList that stands for the text read into a node: its value is the node's
 * string value as an untyped atomic value.
 */
final class SaxChildReference {
    private final SaxParentNode node;

    SaxChildReference(SaxParentNode node) {
        this.node = node;
    }

    AtomicValue getValue() {
        return AtomicStringValue.untypedValueOf(node.getStringValue());
    }
}
