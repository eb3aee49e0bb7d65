/*
 * Maps integer message codes to localized calendar texts read from the Resource bundles. Each
 * constant matches the key of one bundle entry, and getMsg turns a code into its text for a
 * locale.
 */
package com.belnonex.xml.xbrl.swing.calendar.res;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * This class stores constants for calendar messages.
 *
 */
public class ResourceManager {
    
    /* CONSTANTS */
    public static final int MONDAY = 101;
    public static final int TUESDAY = 102;
    public static final int WEDNESDAY = 103;
    public static final int THURSDAY = 104;
    public static final int FRIDAY = 105;
    public static final int SATURDAY = 106;
    public static final int SUNDAY = 107;
    /**
     * Codes in the 100s are weekday labels and codes in the 200s are dialog texts; each value,
     * written in decimal, must equal a key in the Resource bundles.
     */
    public static final int BAR_TITLE = 201;
    public static final int DLG_TITLE = 202;
    public static final int OK = 203;
    public static final int CANCEL = 204;
    public static final int NEXT_MON = 205;
    public static final int PREV_MON = 206;
    public static final int NEXT_YEAR = 207;
    public static final int PREV_YEAR = 208;
    public static final int NEXT_MON_DESC = 209;
    public static final int PREV_MON_DESC = 210;
    public static final int NEXT_YEAR_DESC = 211;
    public static final int PREV_YEAR_DESC = 212;
    public static final int DATE_FORMAT = 213;
    
    private static final String MESSAGERESOURCE
        = "com.belnonex.xml.xbrl.swing.calendar.res.Resource";
    
    /**
     * The key is the decimal form of msg, e.g. NEXT_MON 205 becomes "205"; a null locale means the
     * default locale, a missing key falls back to key "0", and a missing bundle or fallback key
     * yields a fixed English message.
     */
    public static String getMsg(int msg, Locale l) {
        try {
            ResourceBundle resource = ResourceBundle.getBundle(MESSAGERESOURCE
                , l==null ? Locale.getDefault() : l);
            try {
                return resource.getString(Integer.toString(msg));
            } catch(MissingResourceException e2) {
                return resource.getString(Integer.toString(0));
            }
        } catch(MissingResourceException e) {
            return "Error in localization or getting default error message!";
        }
        
    }

}
