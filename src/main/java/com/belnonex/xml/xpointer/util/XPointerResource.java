/*
 * Supplies the English texts that MessageCreator loads through ResourceBundle.getBundle under this
 * class's fully qualified name. Keys are the lowercase hex forms of the XPointerErrorCode values.
 * The first "%1" in a text is replaced by the caller's first data string. No text here contains
 * "%2", so createMessage's second data string has no effect for these codes.
 */
package com.belnonex.xml.xpointer.util;

import java.util.ListResourceBundle;

/**
 * Error message text resource class for XPointer
 * 
 */
public class XPointerResource extends ListResourceBundle {
    
    /**
     * Each row is {key, text}, and each key appears once. A key must equal Integer.toString(code,
     * 16), so "100e" works but "100E" or "0x100e" would never match. The "0" row is the fallback
     * for unknown codes; if it were missing as well, createMessage would return its fixed English
     * error string instead.
     */
    static final Object[][] contents = {
		    {"0", "No error information found."},
        // token errors 1xxx
        {"1001", "%1: Unknown token found."},
        {"1002", "Unknown operator is specified."},
        {"1003", "Unknown axis is specified."},
        {"1004", "Corresponding literal mark doesn't exist."},
        {"1005", "No expressions exist."},
        {"100e", "%1: Namespace prefix is not associated with namespace name(URI)."},
        {"1011", "Right operand is needed."},
        // syntax errors
        // operand errors 2xxx
        {"2001", "Left operand is needed."},
        {"2002", "Left operand must not be written in this expression."},
        // token specification errors 2xxx
        {"2005", "() should be followed."},
        {"2006", "( should be followed."},
        {"2007", ") should be followed."},
        {"2008", "Comma should be followed."},
        {"2009", "Unknown Nodetest is specified."},
        {"200a", "Unknown DOM node-type is specified."},
        {"200b", "Attribute is specified when that type can't be allowed."},
        {"200c", "Unknown location type is specified."},
        // result type errors 2xxx
        {"200d", "Different result type from expected result type."},
        // lack of right value 2xxx
        {"200e", "Corresponding ] doesn't exist."},
        {"2010", "Illegal type of DOM node is specified."},
        {"2013", "Unknown sheme is specified."},
        {"2014", "No schema body exist."}, 
        {"2015", "Character following escaping character doesn't exist."}, 
        {"2016", "%1 : illegal character."},
        {"2017", "Could not address appropriate position."},
        {"2018", "XPointer declaration position must be defined for here()."}, 
        {"2019", "Traversal starting position must be defined for origin()."},
        {"201a", "Unknown variable is referenced. : %1"},
        {"201b", "origin() cann't resolve when another URI is specified."},
        {"201e", "Boundary over flow."},
        {"2021", "Index overflow."},
        {"2022", "No end point found."},
        {"2024", "No start point found."}, 
        {"2025", "Too few argments."},
        {"2026", "Ending point's document order is faster than Starting point."},
        {"2028", "Unresolvable fragment identifier string."},
        {"2029", "No node with corresponding ID attribute exist."},
        {"202a", "No child node is in the specified position."},
        
        {"2041", "The container nodes of the starting point and ending point differ."},
        {"2042", "Namespace node is specified when that type can't be allowed."}, 
        
        // 3xxx
        // system errors
        {"3001", "No document is specified."}
    };
    /**
     * Returns contents of this class
     * @return contents of messages
     */
    public Object[][] getContents() {
        // Returns the shared static array itself. ListResourceBundle reads it when it first builds
        // its lookup table, so changes made to the array after that are not seen by a bundle that
        // is already loaded.
        return contents;
    }
}
