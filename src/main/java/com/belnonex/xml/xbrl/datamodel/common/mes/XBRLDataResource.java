/*
 * Supplies the default message texts that MessageCreator loads by this class's fully qualified
 * name through ResourceBundle.getBundle. Each row pairs a key with a template. The key is the
 * message ID written in lowercase hexadecimal, because MessageCreator looks it up with
 * Integer.toString(id, 16). The template's $1, $2 and so on markers are filled by number from the
 * caller's replace words. So an ID of 0x4002 becomes key "4002", and its template with replace
 * words {"foo"} gives "The element 'foo' for reference not found." An ID with no row here, such as
 * 0x1008, raises MissingResourceException inside MessageCreator, which then returns the text under
 * key "0".
 */
package com.belnonex.xml.xbrl.datamodel.common.mes;

import java.util.ListResourceBundle;

/**
 * This class contains XBRL DataModel Messages.
 */
public final class XBRLDataResource extends ListResourceBundle {

    /** 
     * Mapping table.<br>
     * id (hex) -> message
     */
    static final Object[][] contents = {
        { "0", "Unknown error." },

        { "1001", "There are links that have no link information." },

        { "1002", "Values of the items '$1' and '$2' (cid=$3) must be equal " +
          "because of their conceptual equivalency. ($4)" },
        
        { "1003", "'precision' attribute's value must be positive integer." },
        
        { "1004", "'order' attribute's value must be non-negative decimal." },
        
        { "1005", "'stockFlow' attribute's value of the '$1' in the taxonomy " +
          "'$2' is 'stock', so period of the context '$3' in the instance " + 
          "document '$4' shall contain an 'instant' element." },

        { "1006", "'stockFlow' attribute's value of the '$1' in the taxonomy " + 
          "'$2' is 'flow', so period of the context '$3' in the instance " + 
          "document '$4' shall contain a valid combination of 'startData', " +
          "'duration' and 'endData'." },
        
        { "1007", "Duplicate items are prohibited: $1 ($2)" },

        { "1009", "The item '$1' of the context '$2' must occur in the " + 
          "instance document '$3'." },

        { "100a", "Unknown 'use' attribute value: $1" },

        { "100b", "Unknown 'arcrole' attribute value: $1" },

        { "100c", "Unknown 'name' attribute value of a operator: $1" },
	
        { "100d", "Unknown 'balance' attribute value: $1" },
	
        { "1100", "Validation error of the value '$1': $2" },

        { "100f", "'substitutionGroup' attribute value of OtherElement can " +
          "not be 'xbrli:item' or 'xbrli:tuple'." },
           
        { "1010", "Can not add values to the abstract item '$1'." },
        
        // Reference Error
        { "2001",
            "The element '$1' is not registered in the owner XBRL document." },
        { "2002",
            "The context '$1' is not registered in the owner XBRL document." }, 
        { "2003",
            "The owner taxonomy of the element '$1' is not registered to " + 
            "the XBRL document." }, 
        { "2004",
            "The owner instance of the context '$1' is not registered to " + 
            "the XBRL document." },
        { "2005", "The specified label resource is not registered." }, 
        { "2006", "The specified reference resource is not registered." }, 
        { "2007", "The specified footnote resource is not registered." },
        { "2008", "The specified value of an item is not registered." },
      
        // Identity Error
        { "3001", "The owner document is not identical." }, 
        { "3002", "Owner XLink declarations are not identical." },
        { "3003", "Context-type and Value-type are not identical." }, 
        { "3004", "Arc types are not identical." }, 
        { "3005", "The owner document information is not identical." },
        { "3006", "The owner link data is not identical." },
        { "3007",
            "The numeric context '$1' can not be set to the item '$2' " +
            "whose type is '$3'." }, 
        { "3008",
            "The non-numeric context '$1' can not be set to the item '$2' " +
            "whose type is '$3'." },
        
        // NotFound Error
        { "4001", "The relation link for reference not found." }, 
        { "4002", "The element '$1' for reference not found." },
        { "4003", "The context '$1' for reference not found." }, 
        { "4004", "The taxonomy '$1' for reference not found." }, 
        { "4005", "The part element '$1' for reference not found." }, 
        { "4006", "The schema import '$1' for reference not found." },
        { "4007", "The linkbase '$1' for reference not found." },
        
        // Unknown Type Error
        { "4101", "Unknown value type: $1" },
        { "4102", "Unknown link type: $1" }, 
        { "4103", "Unknown context type: $1" }, 
        { "4104", "Unknown element type: $1" }, 
        { "4105", "Unknown period type: $1" }, 
        { "4106", "Unknown unit type: $1" }, 
        { "4107", "Unknown arc type: $1" },
        
        // Reference Limitation
        { "5001",
            "The element name '$1' is already used in the taxonomy '$2'." }, 
        { "5002",
            "The element id '$1' is already used in the taxonomy '$2'." }, 
        { "5003",
            "The context id '$1' is already used in the instance document " +
            "'$2'." }, 
        { "5004", "The element '$1' is referred in a $2 link." }, 
        { "5005", "The context '$1' is referred in the item '$2'." },
        { "5006", "The value is referred in a footnote link." }, 
        { "5007", "The taxonomy '$1' is referred in the element '$2'." }, 
        { "5008", "The instance '$1' is referred in the context '$2'." }, 

	    // Miscellaneous
        { "6001", "The specified link data is not a $1 link data." }, 
        { "6002", "The specified link information is not $1 link " + 
            "information." }, 
        { "6004",
           "The element '$1', which is set to a relation link, is not an " +
           "item." }, 
        { "6005", "The specified link data is not a child of this link data." }, 
        { "6006", "No item is set to a relation link." },
        { "6007", "Loop of a link tree is detected ($1)." },
        { "6008", "Loop of linkbase information is detected ($1)." },

        // XPath Related
        { "7000", "Pseudo XPath syntax error. ($1)" },
        { "7001", "Invalid location step. The specified element is not " +
            "defined or it is not a tuple, or the root path is invalid. ($1)" }
    };

    /**
     * Hands ListResourceBundle the key/value rows, which it indexes on the first lookup. Each row
     * must hold exactly a String key and a non-null value. Keys must use lowercase hex ("100a",
     * not "100A") because Integer.toString emits lowercase digits. This class is the base bundle
     * of the family: when the default locale picks a suffixed variant such as XBRLDataResource_ja,
     * a key that variant lacks is looked up here through the parent chain. A key missing here too
     * ends in the "0" fallback.
     */
    public Object[][] getContents() {
        // Returns the shared static array itself rather than a copy, so every instance of this
        // bundle reads the same rows. MessageCreator.formatMessage decides how the templates are
        // filled. A placeholder beyond the number of replace words passed stays as literal "$n"
        // text, and a null replace word shows as "UNKNOWN". Only the first occurrence of each
        // marker is replaced, so each marker should appear at most once per template.
        return contents;
    }

}
