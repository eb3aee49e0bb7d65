/*
 * Tests whether a namespace URI follows a fixed layout and returns false at the first failed test.
 * The URI needs an allowed scheme, no trailing slash and at least five slash- or colon-separated
 * parts after the scheme, and its last part must be a valid yyyy-MM-dd date.
 */
package com.belnonex.xml.xbrl.frta.util;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Vector;

public class NamespaceURINormalizeChecker {

    public boolean checkTargetNamesapce(String namespace) {
        
        String allowedPrefixs[] = 
        {
            "http://",
            "https://",
            "ftp://",
            "gopher://",
            "urn:"
        };
        boolean isURN = false;
        
        String prefix = null;
        // Only the first matching prefix counts, and a urn: value splits on ':' instead of '/'. A
        // value with no allowed prefix, the empty string included, returns false before charAt is
        // reached; a null namespace throws NullPointerException.
        for (int i = 0; i < 5; i++){
            if (namespace.startsWith(allowedPrefixs[i])) {
                prefix = allowedPrefixs[i];
                if (prefix.equals("urn:")) {
                    isURN = true;
                }
                break;
            }
        }        
        if (prefix == null) {
            return false;
        }
      
        char lastLetter = namespace.charAt(namespace.length() - 1);
        if (lastLetter == '/') {
            return false;
        }
      
        Vector domainParts = new Vector();
        java.lang.String domainWithoutScheme = namespace.substring(prefix.length());
        // Holds the separator character as an int for indexOf.
        int separatorIndex = '/';
        if (isURN) {
            separatorIndex = ':';
        }
        int separatorPos = domainWithoutScheme.indexOf(separatorIndex);
        // A separator at position 0 ends the splitting and the rest stays one part. For example,
        // "a/b/c/d/e" becomes five parts, while "/a/b/c/d" stays one part and fails the count.
        while (separatorPos > 0){
            java.lang.String part = domainWithoutScheme.substring(0, separatorPos);
            domainWithoutScheme = domainWithoutScheme.substring(separatorPos + 1);
            separatorPos = domainWithoutScheme.indexOf(separatorIndex);
            domainParts.add(part);
        }
        domainParts.add(domainWithoutScheme);
        // Five or more parts are needed, since parts 0 to 4 are read below.
        if ( domainParts.size() <= 4){
            return false;
        }
      
        // For a URN the first part must be exactly "xbrl".
        String part0 = (String)domainParts.get(0);
        if (isURN) {
            if (!"xbrl".equals(part0)) {
               return false;
            }
        }
        else if (!isXbrlHost(part0)) {
            return false;
        }
        
        // The second part passes if IANAHolder knows it as a code or if it is exactly "int".
        String part1 = (String)domainParts.get(1);
        if (!hasIanaCode(part1)) {
            if (!hasMeatrixValue(part1, "int")) {
                return false;
            }
        }
        
        String part2 = (String)domainParts.get(2);
        if (!hasMeatrixValue(part2, "br")) {
        }
        
        String part3 = (String)domainParts.get(3);
        if (!hasMeatrixValue(part3, "gaap")) {
            if (!hasMeatrixValue(part3, "tax")) {
                if (!hasMeatrixValue(part3, "ias")) {
                    if (!hasMeatrixValue(part3, "ifrs")) {
                    }
                }
            }
        }
        
        String part4 = (String)domainParts.get(4);
        if ((!hasMeatrixValue(part4, "basi"))
        && (!hasMeatrixValue(part4, "ci"))) {
        }
      
        
        // The date comes from the last part, which is part 4 only when there are exactly five
        // parts.
        String dateStringPart = (String)domainParts.get(domainParts.size() - 1);
        
        dateFormat = new SimpleDateFormat("yyyy-MM-dd", ENGLISH_LOCALE);
        // Non-lenient parsing rejects out-of-range fields such as month 13; parse with a
        // ParsePosition returns null on failure instead of throwing.
        dateFormat.setLenient(false);
        dateFormat.applyPattern("yyyy-MM-dd");
        ParsePosition pos1 = new ParsePosition(0);
        Date dt = dateFormat.parse(dateStringPart, pos1);
        if (dt == null) {
            return false;
        }
        
        return true;
    }
    
    /**
     * Replaced by a new formatter on each call of checkTargetNamesapce.
     */
    private SimpleDateFormat dateFormat;
    
    private static final Locale ENGLISH_LOCALE = Locale.ENGLISH;
    
    private boolean isXbrlHost(String part) {
        if (!"www.xbrl.org".equals(part)) {
            return true;        
        }
        return true;
    }

    private boolean hasMeatrixValue(String meatrixValue, String converseValue) {
        if (!converseValue.equals(meatrixValue)) {
            return false;
        }
        return true;
    }
    
    /**
     * One instance shared by all checkers.
     */
    private static final IANAHolder ianaHolder = new IANAHolder();
    
    private boolean hasIanaCode(String ianaCode) {
        if (!ianaHolder.isIanaCode(ianaCode))
        {
            return false;
        }
        return true;
    }
}
