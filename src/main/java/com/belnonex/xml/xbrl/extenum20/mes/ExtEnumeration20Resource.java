/*
 * Supplies the English texts for enum validation errors as a list resource bundle: keys 1001 to
 * 1003 report a missing or unresolvable @enum:domain or @enum:linkrole attribute on an element
 * declaration, and keys 1101 to 1104 report rejected fact values.
 */
package com.belnonex.xml.xbrl.extenum20.mes;

import java.io.Serializable;
import java.util.ListResourceBundle;

/**
 * resource containing error messages
 */
public final class ExtEnumeration20Resource extends ListResourceBundle implements Serializable{
    private static final long serialVersionUID = -8506685591692993190L;
    /**
     * Each key reads as the hex digits of the matching ExtEnumeration20ResourceKeys constant, e.g.
     * 0x1101 gives "1101"; $1 is the element or item, $2 the attribute or fact value, and $3 the
     * allowed values.
     */
    static final Object[][] contents = {
        {"1001", "The @enum:domain attribute value '$2' of the element declaration '$1' cannot identify a valid concept in the taxonomy."},
        {"1002", "The @enum:domain attribute MUST be specified for the element declaration '$1'."},
        {"1003", "The @enum:linkrole attribute MUST be specified for the element declaration '$1'."},
        {"1101", "The value '$2' of the item '$1' is invalid. One of $3 can be specified."},
        {"1102", "The value '$2' of the item '$1' is invalid. A subset of $3 can be specified."},
        {"1103", "The value '$2' of the item '$1' is invalid. The same value is specified more than once."},
        {"1104", "The value '$2' of the item '$1' is invalid. The order of values is not appropriate."},
    };
    @Override
    public Object[][] getContents() {
        return contents;
    }
}
