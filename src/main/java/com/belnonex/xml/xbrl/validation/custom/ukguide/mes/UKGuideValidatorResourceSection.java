/*
 * Maps each message number used by the UK Guide message bundle to the section of the XBRL UK
 * Preparers and Developers Guide that the check belongs to, so a report can cite its source next
 * to its text. It is the base bundle for its name and is used whenever no locale-specific variant,
 * such as the Japanese one, supplies a key.
 */
package com.belnonex.xml.xbrl.validation.custom.ukguide.mes;

import java.util.ListResourceBundle;

/**
 * This class is to store message sections.
 */
public class UKGuideValidatorResourceSection extends ListResourceBundle{
    
    /**
     * Keys match those of UKGuideValidatorResource, and several codes share a section: for example
     * 1012, 1013 and 2013 to 2015 all point to 7.4. Entries 0, 3001, 4001 and 4002 have no guide
     * section, so they hold a short label for the kind of exception instead.
     */
    static final Object [][] contents = {
            {"0", "This is Internal Exception."}, 
            
            {"1001", "XBRL UK Preparers and Developers Guide Section 3.4"}, 
            {"1002", "XBRL UK Preparers and Developers Guide Section 4.8"}, 
            {"1003", "XBRL UK Preparers and Developers Guide Section 4.9"}, 
            {"1004", "XBRL UK Preparers and Developers Guide Section 4.15"}, 
            {"1005", "XBRL UK Preparers and Developers Guide Section 4.16"}, 
            {"1006", "XBRL UK Preparers and Developers Guide Section 5.4"}, 
            {"1007", "XBRL UK Preparers and Developers Guide Section 5.14"}, 
            {"1008", "XBRL UK Preparers and Developers Guide Section 5.17"}, 
            {"1010", "XBRL UK Preparers and Developers Guide Section 6.9"}, 
            {"1011", "XBRL UK Preparers and Developers Guide Section 6.9"}, 
            {"1012", "XBRL UK Preparers and Developers Guide Section 7.4"}, 
            {"1013", "XBRL UK Preparers and Developers Guide Section 7.4"},
            
            {"2001", "XBRL UK Preparers and Developers Guide Section 3.3"}, 
            {"2002", "XBRL UK Preparers and Developers Guide Section 3.3"}, 
            {"2003", "XBRL UK Preparers and Developers Guide Section 3.4"}, 
            {"2004", "XBRL UK Preparers and Developers Guide Section 3.5"}, 
            {"2005", "XBRL UK Preparers and Developers Guide Section 3.6"}, 
            {"2006", "XBRL UK Preparers and Developers Guide Section 3.8"}, 
            {"2010", "XBRL UK Preparers and Developers Guide Section 4.17"}, 
            {"2011", "XBRL UK Preparers and Developers Guide Section 5.2"}, 
            {"2012", "XBRL UK Preparers and Developers Guide Section 5.18"}, 
            {"2013", "XBRL UK Preparers and Developers Guide Section 7.4"}, 
            {"2014", "XBRL UK Preparers and Developers Guide Section 7.4"}, 
            {"2015", "XBRL UK Preparers and Developers Guide Section 7.4"}, 
            {"2016", "XBRL UK Preparers and Developers Guide Section 7.5"}, 
            
            {"5001", "XBRL UK Preparers and Developers Guide Section 6.1"}, 
            
            {"3001", "This is Fatal Exception."},
            
            {"4001", "This is Illegal Exception."},
            {"4002", "This is Illegal Exception."}
    };
    
    /**
     * Returns the shared static table without copying, and ListResourceBundle builds its key
     * lookup from it.
     */
    public Object [][] getContents(){
        return contents;
    }
}
