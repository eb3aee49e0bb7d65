/*
 * A resource bundle of XPointer error messages, keyed by each error code written as a lowercase
 * hexadecimal string. MessageCreator loads it by its fully qualified name with the default locale
 * and looks up Integer.toString(code, 16). If no entry matches, it falls back to the key for code
 * 0. Only messages for 0x1001, 0x100E, 0x2016 and 0x201A hold a %1 placeholder, and no message
 * holds %2, so a second argument passed to MessageCreator never appears in the text. The keys use
 * the same hex conversion as the lookup, so both sides agree on case: 0x100E becomes "100e" in
 * each.
 */
package com.belnonex.xml.xbrl.xpointer.util;

import java.util.ListResourceBundle;

/**
 * XPointer Error Message ResourceBundle.
 *
 */
public class XPointerResource extends ListResourceBundle {
    /**
     * Error messages keyed by the hexadecimal error code
     */
    final static Object[][] contents = {{String.valueOf(Integer.toString( 0x0000,16)), "No error information found."},
                                        {String.valueOf(Integer.toString( 0x1001,16)), "%1: Unknown token found."},
                                        {String.valueOf(Integer.toString( 0x1002,16)), "Unknown operator is specified."},
                                        {String.valueOf(Integer.toString( 0x1003,16)), "Unknown axis is specified."},
                                        {String.valueOf(Integer.toString( 0x1004,16)), "Corresponding literal mark doesn't exist."},
                                        {String.valueOf(Integer.toString( 0x1005,16)), "No expressions exist."},
                                        {String.valueOf(Integer.toString( 0x100E,16)), "%1: Namespace prefix is not associated with namespace name(URI)."},
                                        {String.valueOf(Integer.toString( 0x1011,16)), "Right operand is needed."},
                                        {String.valueOf(Integer.toString( 0x2001,16)), "Left operand is needed."},
                                        {String.valueOf(Integer.toString( 0x2002,16)), "Left operand must not be written in this expression."},
                                        {String.valueOf(Integer.toString( 0x2005,16)), "() should be followed."},
                                        {String.valueOf(Integer.toString( 0x2006,16)), "( should be followed."},
                                        {String.valueOf(Integer.toString( 0x2007,16)), ") should be followed."},
                                        {String.valueOf(Integer.toString( 0x2008,16)), "Comma should be followed."},
                                        {String.valueOf(Integer.toString( 0x2009,16)), "Unknown Nodetest is specified."},
                                        {String.valueOf(Integer.toString( 0x200A,16)), "Unknown DOM node-type is specified."},
                                        {String.valueOf(Integer.toString( 0x200B,16)), "Attribute is specified when that type can't be allowed."},
                                        {String.valueOf(Integer.toString( 0x200C,16)), "Unknown location type is specified."},
                                        {String.valueOf(Integer.toString( 0x200D,16)), "Different result type from expected result type."},
                                        {String.valueOf(Integer.toString( 0x200E,16)), "Corresponding ] doesn't exist."},
                                        {String.valueOf(Integer.toString( 0x2010,16)), "Illegal type of DOM node is specified."},
                                        {String.valueOf(Integer.toString( 0x2013,16)), "Unknown scheme is specified."},
                                        {String.valueOf(Integer.toString( 0x2014,16)), "No schema body exist."},
                                        {String.valueOf(Integer.toString( 0x2015,16)), "Character following escaping character doesn't exist."},
                                        {String.valueOf(Integer.toString( 0x2016,16)), "%1 : illegal character."},
                                        {String.valueOf(Integer.toString( 0x2017,16)), "Could not address appropriate position."},
                                        {String.valueOf(Integer.toString( 0x2018,16)), "XPointer declaration position must be defined for here()."},
                                        {String.valueOf(Integer.toString( 0x2019,16)), "Traversal starting position must be defined for origin()."},
                                        {String.valueOf(Integer.toString( 0x201A,16)), "Unknown variable is referenced. : %1"},
                                        {String.valueOf(Integer.toString( 0x201B,16)), "origin() cann't resolve when another URI is specified."},
                                        {String.valueOf(Integer.toString( 0x201E,16)), "Boundary over flow."},
                                        {String.valueOf(Integer.toString( 0x2021,16)), "Index overflow."},
                                        {String.valueOf(Integer.toString( 0x2022,16)), "No end point found."},
                                        {String.valueOf(Integer.toString( 0x2024,16)), "No start point found."},
                                        {String.valueOf(Integer.toString( 0x2025,16)), "Too few arguments."},
                                        {String.valueOf(Integer.toString( 0x2026,16)), "Ending point's document order is faster than Starting point."},
                                        {String.valueOf(Integer.toString( 0x2028,16)), "Unresolvable fragment identifier string."},
                                        {String.valueOf(Integer.toString( 0x2029,16)), "No node with corresponding ID attribute exist."},
                                        {String.valueOf(Integer.toString( 0x202A,16)), "No child node is in the specified position."},
                                        {String.valueOf(Integer.toString( 0x2041,16)), "The container nodes of the starting point and ending point differ."},
                                        {String.valueOf(Integer.toString( 0x2042,16)), "Namespace node is specified when that type can't be allowed."},
                                        {String.valueOf(Integer.toString( 0x3001,16)), "No document is specified."},
    };

    /**
     * Get message resource contents
     *
     * @return contents     Error message values
     */
    public Object[][] getContents() {
        // Returns the static array itself, and ListResourceBundle builds its key table from it.
        // Each row is a key-message pair, and each key should appear only once. A code added to
        // XPointerErrorCode without a row here still yields a message, but it is the code-0 text
        // "No error information found." For example, ERR_CANNOT_FIND_TARGET (0x2017) gives the key
        // "2017", which resolves to "Could not address appropriate position."
        return contents;
    }
}
