/*
 * Text node whose content is shared through a caller-supplied intern table, so equal text in many
 * nodes uses one String instance. Both constructors register the node with its parent and then
 * intern the text. The typed value is an untyped atomic value built from that text.
 */
package com.belnonex.xml.xpath2.sax;

import com.belnonex.xml.xpath2.dm.AtomicStringValue;
import com.belnonex.xml.xpath2.dm.Name;
import com.belnonex.xml.xpath2.dm.Node;
import com.belnonex.xml.xpath2.dm.NullItemIterator;
import com.belnonex.xml.xpath2.dm.SafeItemIterator;

import java.util.HashMap;

class TextNodeImpl extends NodeImpl {
    private String data;

    /**
     * Text strings are interned to reduce memory consumption. Multiple XDM text nodes may
     * reference the same text string.
     * Please prevent from modifying the <code>data</code> String.
     */
    public TextNodeImpl(char[] ch,int start,int length,int documentIndex, ContainerNodeImpl parent,HashMap internTable) {
        super(documentIndex,parent);
        // Copies length chars from start into a new String, because SAX parsers may reuse the char
        // buffer after the callback.
        this.data = internText(new String(ch,start,length),internTable);
    }

    public TextNodeImpl(String data,int documentIndex, ContainerNodeImpl parent,HashMap internTable) {
        super(documentIndex,parent);
        this.data = internText(data,internTable);
    }

    public byte getType() {
        return 1;   /* text */
    }

    public Name getName() {
        return null;
    }

    public String getStringValue() {
        return data;
    }

    public SafeItemIterator getTypedValue() {
        return AtomicStringValue.untypedValueOf(data).toItemIterator();
    }

    public SafeItemIterator getChildren() {
        return NullItemIterator.getInstance();
    }

    public final Node getFirstChild() {
        return null;
    }

    /**
     * The first occurrence of a text becomes the canonical instance, stored as both key and value.
     * Each later equal text returns that stored instance, so the argument string is dropped.
     */
    private String internText(String text,HashMap internTable) {
        String ret = (String)internTable.get(text);
        if (ret != null) {
            return ret;
        } else {
            internTable.put(text,text);
            return text;
        }
    }
}
