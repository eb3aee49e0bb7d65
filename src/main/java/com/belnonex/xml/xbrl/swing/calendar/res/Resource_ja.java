package com.belnonex.xml.xbrl.swing.calendar.res;

import java.util.ListResourceBundle;

/**
 * This class has Japanese message strings.
 *
 */
public class Resource_ja extends ListResourceBundle {

    /**
     * Keys match Resource one for one and only the values differ. The key 213 pattern places the
     * year before the month.
     */
    static final Object[][] contents = {
        {"101","月"},    // MONDAY
        {"102","火"},    // TUESDAY
        {"103","水"},    // WEDNESDAY
        {"104","木"},    // THURSDAY
        {"105","金"},    // FRIDAY
        {"106","土"},    // SATURDAY
        {"107","日"},    // SUNDAY
        {"201","日付の指定"},  // BAR_TITLE
        {"202","カレンダー"},     // DLG_TITLE
        {"203","了解"},           // OK
        {"204","取消"},       // CANCEL
        {"205",">"},            // NEXT_MON
        {"206","<"},            // PREV_MON
        {"207",">>"},            // NEXT_YEAR
        {"208","<<"},            // PREV_YEAR
        {"209","次月"},       // NEXT_MON_DESC
        {"210","前月"},   // PREV_MON_DESC
        {"211","次年"},        // NEXT_YEAR_DESC
        {"212","前年"},    // PREV_YEAR_DESC
        {"213","yyyy年MMMM"},       // DATE_FORMAT
    };
    
    /**
     * Returns the shared static array itself.
     */
    protected Object[][] getContents(){
        return contents;
    }
}
