/*
 * Maps error codes to English message text as a ListResourceBundle that MessageCreator loads by
 * its fully qualified name. Each key is the error code in lowercase hexadecimal with no prefix,
 * which matches Integer.toString(code, 16): 0x1001 becomes "1001", and ERR_UNKNOWN, which is 0,
 * becomes "0". As the base bundle it serves any locale that has no more specific bundle, and
 * MessageCreator asks for its "0" entry when a code's key is absent.
 */
package com.belnonex.xml.xlink.util;

import java.util.ListResourceBundle;

/**
 * <p>XLink's resource class.</p>
 */

public class XLinkResource extends ListResourceBundle {

    /**
    * Content
    */
    static final Object[][] contents = {
        {"0", "No Error information found."},
        {"1001", "No href attribute found."},
        {"1002", "Illegal label attribute value."},
        {"1003", "Illegal from attribute value."},
        {"1004", "Illegal to attribute value."},
        {
            "1005",
            "Duplicate arc-type elements which both has same 'from' and 'to' attributes."
        },
        {
            "1006",
            "There are no locator- or resource-type elements whose 'label' attributes have the same value as that of the 'from' attribute on the arc-type element."
        },
        {
            "1007",
            "There are no locator- or resource-type elements whose 'label' attributes have the same value as that of the 'to' attribute on the arc-type element."
        },
        {"2001", "Illegal linkbase URI value."},
        {"2002", "No Document is specified."},
        {"2003", "No absolute-URI is specified."},
        {"2004", "Unresovable relative-URI is specified."},
        {"3001", "No message handler is specified."},
        {"3002", "DOM builder construction failed."},
        {"3003", "No DOM builder is specified."},
        {"3004", "DOM construction failed."},
        {"3005", "No absolute-URI is specified."},
        {"4001", "Unknown actuate attribute value."},
        {"4002", "Unknown show attribute value."},
        {"4003", "The document element is selected instead."}
    };

    /**
    * <p>Return content of this resource bundle.</p>
    * @return content defined in this class
    */
    public Object[][] getContents() {
        // Returns the static array itself, not a copy. Every row must stay a String key paired
        // with its message.
        return contents;
    }

}
