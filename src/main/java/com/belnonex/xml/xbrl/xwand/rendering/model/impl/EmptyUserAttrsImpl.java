package com.belnonex.xml.xbrl.xwand.rendering.model.impl;

import com.belnonex.xml.xbrl.xwand.rendering.model.UserAttrs;

/**
 * Implements singleton class of UserAttrs
 * This class realizes Null pattern.
 * EX.user attributes is declared as :
 *            <span ref="span-1" comments="no comment!"/>
 * this tag has Null object as user attributes.
 */
public class EmptyUserAttrsImpl implements UserAttrs{

    /**
     * Single shared instance. CoreAttrsImpl uses it in place of null user attributes.
     */
    public static final EmptyUserAttrsImpl INSTANCE = new EmptyUserAttrsImpl();
    private EmptyUserAttrsImpl() { }

    public int getLength() {
        return 0;
    }

    public String getLocalName(int index) {
        // The length is 0, so every index is out of range, including 0.
        throw new IndexOutOfBoundsException("index = " + index + " size = 0");
    }

    public String getNamespaceURI(int index) {
        throw new IndexOutOfBoundsException("index = " + index + " size = 0");
    }

    public String getValue(int index) {
        throw new IndexOutOfBoundsException("index = " + index + " size = 0");
    }

    public String getPrefix(int index){
        throw new IndexOutOfBoundsException("index = " + index + " size = 0");
    }

    public String getQName(int index){
        throw new IndexOutOfBoundsException("index = " + index + " size = 0");
    }

    public String getValue(String uri, String localName) {
        // Lookup by name returns null instead of throwing, the same result as a name that is not
        // found.
        return null;
    }

    public String toString() {
        // Prints as an empty list.
        return "[]";
    }
}
