package com.belnonex.xml.xbrl.swing.calendar.res;

import java.util.ListResourceBundle;

/**
 * This class stores message strings.
 *
 */
public class Resource extends ListResourceBundle {

    /**
     * Keys are the ResourceManager constants written as strings, and Resource_ja must use the same
     * keys. Entries 101 to 107 run from Monday to Sunday. Key 213 is a date pattern.
     */
    static final Object[][] contents = {
        {"101","M"},    // MONDAY
        {"102","T"},    // TUESDAY
        {"103","W"},    // WEDNESDAY
        {"104","T"},    // THURSDAY
        {"105","F"},    // FRIDAY
        {"106","S"},    // SATURDAY
        {"107","S"},    // SUNDAY
        {"201","Select Date"},  // BAR_TITLE
        {"202","CALENDAR"},     // DLG_TITLE
        {"203","OK"},           // OK
        {"204","Cancel"},       // CANCEL
        {"205",">"},            // NEXT_MON
        {"206","<"},            // PREV_MON
        {"207",">>"},            // NEXT_YEAR
        {"208","<<"},            // PREV_YEAR
        {"209","Next Month"},       // NEXT_MON_DESC
        {"210","Previous Month"},   // PREV_MON_DESC
        {"211","Next Year"},        // NEXT_YEAR_DESC
        {"212","Previous Year"},    // PREV_YEAR_DESC
        {"213","MMMM yyyy"},       // DATE_FORMAT
    };
    
    /**
     * Returns the shared static array itself, not a copy.
     */
    protected Object[][] getContents(){
        return contents;
    }
}
