/*
 * Joins an array of fields into one CSV line. Each field is wrapped in double quotes, any double
 * quote inside it is doubled, and fields are separated by commas.
 */
package com.belnonex.xml.xbrl.analysis.util;

public class CSVUtilities {
    public final static char CSVSEPCHAR = ',';
    public final static char ESCAPECHAR = '"';
    
    public final static String escapeCSVLine(String [] buffer){
        String output = "";
        for( int i=0; i<buffer.length ; i++ ){
            if( i>0 ) output+=(CSVSEPCHAR+"");
            output+=CSVUtilities.escapeCSV(buffer[i]);
        }
        return output;  
    }
    
    public final static String escapeCSV(String buffer){
        // A null field becomes an empty quoted field ("").
        if(buffer==null) buffer="";
        String output = ESCAPECHAR+"";
        for(int i=0; i<buffer.length();i++){
            char ch_ = buffer.charAt(i);
            // Doubling the quote keeps it inside the field, so a"b is written as "a""b".
            if(ch_==ESCAPECHAR) output+= (ESCAPECHAR +""+ESCAPECHAR);
            else output+=(ch_+"");
        }
        output+=ESCAPECHAR;
        return output;
    }
    
}
