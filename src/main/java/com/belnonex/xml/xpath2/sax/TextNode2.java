/*
 * A text node that stores its string and exposes it both as its string value and as a typed atomic
 * string value.
 */
package com.belnonex.xml.xpath2.sax;

import com.belnonex.xml.xpath2.dm.AtomicStringValue;
import com.belnonex.xml.xpath2.dm.Name;
import com.belnonex.xml.xpath2.dm.SafeItemIterator;

final class TextNode2 extends SaxNode {

    private String value;

    public TextNode2(String value, int sequenceInitializer, SaxParentNode parent) {
        super(sequenceInitializer, -1, -1, parent);

        this.value = value;
    }

    public byte getType() { return 5; }

    public Name getName() { return null; }

    public String getStringValue() { return this.value; }

    /**
     * The anonymous value reads the node's string through stringValueOf each time getValue is
     * called, rather than keeping its own copy.
     */
    public SafeItemIterator getTypedValue() {
        final TextNode2 node = this;
        return (new AtomicStringValue (
                2, this.value) {

            public Object getValue() { return TextNode2.stringValueOf(node); }

        }).toItemIterator();
    }

    public SafeItemIterator getChildren() { return new SaxChildIterator(null); }

    /* package */ static String stringValueOf(TextNode2 node) { return node.value; }
}
