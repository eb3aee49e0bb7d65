/*
 * Supplies a ListResourceBundle of message texts keyed by numeric code strings, so a text is found
 * through the standard ResourceBundle lookup by its code. The codes fall into ranges: 1000s for
 * link attribute and arc checks, 2000s for linkbase URI and document problems, 3000s for handler
 * and DOM builder setup, 4000s for actuate and show values and element selection, with "0" as the
 * no-information entry.
 */
package com.belnonex.xml.xbrl.xlink.util;

import java.util.ListResourceBundle;

public class XLinkResource extends ListResourceBundle {

    /**
     * Each row is a key and value pair, with the key given as a string, so looking up "1001"
     * returns the href message.
     */
    static final Object[][] messages = {
	    {"0", "No Error information found."},

	    {"1001", "No href attribute found."},
	    {"1002", "Illegal label attribute value."},
	    {"1003", "Illegal from attribute value."},
	    {"1004", "Illegal to attribute value."},
	    {"1005", "Duplicate arc-type elements "
		     + "which both has same 'from' and 'to' attributes."},
	    {"1006", "There are no locator- or resource-type elements "
		     + "whose 'label' attributes have the same value "
		     + "as that of the 'from' attribute on the arc-type element."},
	    {"1007", "There are no locator- or resource-type elements "
		     + "whose 'label' attributes have the same value "
		     + "as that of the 'to' attribute on the arc-type element."},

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
	    {"4003", "The document element is selected instead."},

	    };

    /**
     * Hands back the shared static array itself rather than a copy, which ListResourceBundle then
     * reads to build its lookup table.
     */
    public Object[][] getContents() {
	return messages;
    }

}
