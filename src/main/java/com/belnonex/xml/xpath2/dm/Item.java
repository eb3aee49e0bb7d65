package com.belnonex.xml.xpath2.dm;

/**
 * An item of the XPath 2.0 data model: a node or an atomic value.
 */
public interface Item {

    /**
     * Return true if this item is a node, false if it is an atomic value.
     */
    boolean isNode();

    /**
     * Return the string value of this item.
     */
    String getStringValue();

    /**
     * Return an iterator producing this item only.
     */
    SafeItemIterator toItemIterator();
}
