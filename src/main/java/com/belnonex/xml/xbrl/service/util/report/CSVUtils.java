/*
 * Builds CSV text by quoting every field and joining fields with commas.
 */
package com.belnonex.xml.xbrl.service.util.report;

public abstract class CSVUtils {

    public static final char CSVSEPCHAR = ',';    
    public static final char ESCAPECHAR = '"';
    
    /**
     * An empty array yields just eol.
     */
    public static String escapeCSVLine(String[] value, String eol){
        String line = "";
        for(int i=0; i<value.length; i++){
            if(i > 0){
                line = line + CSVSEPCHAR;
            }
            line = line + escapeCSV(value[i]);
        }
        line = line + eol;
        return (line);
    }
    
    /**
     * Quotes every field even when it has no special characters and doubles any quote inside it,
     * so a"b becomes "a""b". A null field becomes an empty quoted pair.
     */
    public static String escapeCSV(String csvToken){
        if(csvToken == null){
            csvToken = "";
        }
        String result = ""+ESCAPECHAR;
        for(int i=0; i<csvToken.length(); i++){
            char c = csvToken.charAt(i);
            if(c == ESCAPECHAR){
                result = result + (""+ESCAPECHAR+ESCAPECHAR);
            } else {
                result = result + c;
            }
        }
        result = result + ESCAPECHAR;
        return (result);
    }
    
}
