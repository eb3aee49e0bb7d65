package com.belnonex.xml.xbrl.dm.util;

/**
 * <p>
 * xbrl-dm-jaxpパッケージからはXMLデータ型の機能を完全に切り離す。
 * </p>
 * @exclude
 */
public final class XMLStringCheckUtils {
    
    /**
     * Check to see if a string is a valid NCName according to [4] from
     * the XML Namespaces 1.0 recommendation
     * @param ncName string to check to see if it is a valid NCName
     * @return true if the name is valid
     */
    public static final boolean isNCName(String ncName) {
        if (ncName == null || ncName.length() == 0) {
            return false;
        }
        char ch = ncName.charAt(0);
        // A colon is rejected even where the name character rules allow it, since an NCName holds
        // no colon.
        if (XMLCharCheckUtils.isNameStartChar(ch) == false || ch == ':') {
            return false;
        }
        
        final int length = ncName.length();
        int i = 1;
        for (; i < length; i++) {
            ch = ncName.charAt(i);
            if(XMLCharCheckUtils.isNameChar(ncName.charAt(i)) == false|| ch == ':') {
                break;
            }
        }
        // The loop stops at the first bad character, so only a fully valid string reaches length.
        return (i == length);
    }
    
}
