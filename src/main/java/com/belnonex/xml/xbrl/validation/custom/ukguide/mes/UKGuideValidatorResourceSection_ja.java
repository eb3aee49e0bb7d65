/*
 * Japanese variant of the section bundle: when ResourceBundle.getBundle is asked for
 * UKGuideValidatorResourceSection with a Japanese locale, it picks this class by its _ja suffix.
 * Any key missing here falls back to the base bundle. Its guide section references are the same
 * English text as in the base bundle, so only the entries without a section differ.
 */
package com.belnonex.xml.xbrl.validation.custom.ukguide.mes;

import java.util.ListResourceBundle;

/**
 * This class is to store message section in Japanese.
 */
public class UKGuideValidatorResourceSection_ja extends ListResourceBundle{
    
    /**
     * Rows 0, 3001, 4001 and 4002 hold text written with Unicode escapes in place of a section
     * reference, and every other row repeats the base bundle word for word. The comma after the
     * last row is allowed in Java array initializers and adds no row, so the table has the same 30
     * keys as the base.
     */
    static final Object [][] contents = {
            {"0", "Internal Exception\u306e\u305f\u3081\u3001\u5bfe\u5fdc\u3059\u308b\u30bb\u30af\u30b7\u30e7\u30f3\u306f\u3042\u308a\u307e\u305b\u3093\u3002"}, 
            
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
            
            {"3001", "Fatal Error\u306e\u305f\u3081\u3001\u5bfe\u5fdc\u3059\u308b\u30bb\u30af\u30b7\u30e7\u30f3\u306f\u3042\u308a\u307e\u305b\u3093\u3002"},
            
            {"4001", "Illegal Error\u306e\u305f\u3081\u3001\u5bfe\u5fdc\u3059\u308b\u30bb\u30af\u30b7\u30e7\u30f3\u306f\u3042\u308a\u307e\u305b\u3093\u3002"}, 
            {"4002", "Illegal Error\u306e\u305f\u3081\u3001\u5bfe\u5fdc\u3059\u308b\u30bb\u30af\u30b7\u30e7\u30f3\u306f\u3042\u308a\u307e\u305b\u3093\u3002"}, 
    };
    
    /**
     * Returns this variant's own table. Keys found here shadow the base bundle's, and any key
     * absent here is answered by the parent bundle.
     */
    public Object [][] getContents(){
        return contents;
    }
}
