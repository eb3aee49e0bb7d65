/*
 * Builds messages from the MsgResources resource bundle, filling placeholders with MessageFormat,
 * and falls back to a text of the key and its arguments when lookup or formatting fails. The
 * toArray helpers turn lists into argument arrays and return null when there are no arguments.
 */
package com.belnonex.xml.xbrl.frta;

import java.text.MessageFormat;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

public class MsgUtils {
	
    private MsgUtils() {}

    public static String getMessage(String key, Object[] args){
       return formatMessage(key, args, null);
    }

    public static String getMessage(String key, Object[] args, Locale locale){
       return formatMessage(key, args, locale);
    }

    /**
     * A null locale means the JVM default locale.
     */
    private static String formatMessage(String key, Object[] args, Locale locale){
        String msg = null;
        try {
            ResourceBundle rb = loadBundle(locale);
            msg = rb.getString(key);
            // Without arguments the bundle text is returned as is, so MessageFormat quoting and
            // braces are left untouched.
            if (args != null && args.length > 0){
                msg = MessageFormat.format(msg, args);
            }
        } catch (Exception e){
            StringBuffer sb = new StringBuffer();
            sb.append("key="+key);
            if (args != null && args.length > 0){
                sb.append("(");
                for(int i=0;i<args.length;i++){
                    sb.append(args[i].toString()+", "); 
                }
                msg = sb.append(")").toString();
            } else {
                msg = sb.toString();
            }
        }
        return msg;
    }
    private static ResourceBundle loadBundle(Locale l) {
        Locale locale = (l != null) ? l : Locale.getDefault();
        String bundleName = "com.belnonex.xml.xbrl.frta.MsgResources" ;
        return ResourceBundle.getBundle(bundleName, locale);
    }
    public static Object[] toArray(List al){
        if (al == null || al.size() == 0) return null;
        Object []obj = new Object[al.size()];
        for (int i=0; i<al.size(); i++) {
            obj[i] = al.get(i);
        }
        return obj;
    }
    /**
     * Concatenates the two lists in order, treating null like empty: [a] and [b, c] give [a, b,
     * c], and two empty lists give null.
     */
    public static Object[] toArray(List al, List al2){
        int firstsize1 = 0;
        int firstsize2 = 0;
        if (al != null && al.size() > 0){
            firstsize1 = al.size();
        } 
        if (al2 != null && al2.size() > 0){
            firstsize2 = al2.size();
        } 
        int arraysize = firstsize1 + firstsize2;
        if (arraysize == 0) return null;
        Object []obj = new Object[arraysize];
        if (firstsize1 > 0) {
            for (int i=0; i<firstsize1; i++) {
                obj[i] = al.get(i);
            }
        }
        if (firstsize2 > 0) {
            for (int i=0; i<firstsize2; i++) {
                obj[i+firstsize1] = al2.get(i);
            }
        }
        return obj;
    }

}
