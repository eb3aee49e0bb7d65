/*
 * Static helpers for turning system IDs and paths into URLs, computing a relative URL between two
 * locations, splitting and joining strings, decoding %-escaped URIs and rounding BigDecimals to a
 * number of significant digits. toRelativeURL builds on the others: both inputs pass through toURL
 * and toAbsoluteURLString, are cut into segments with split, and the result is rebuilt with join.
 */
package com.belnonex.xml.xbrl.util;

import com.belnonex.xml.xbrl.xbase.resolver.XMLBaseResolver;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.StringTokenizer;
import java.util.Vector;

public abstract class Utils {
    
    private static final BigDecimal ZERO = new BigDecimal("0");
    
    //////////////////////////////////////////////////
    // URL
    //////////////////////////////////////////////////

    public static final URL toURL(String systemId) throws MalformedURLException {
    	systemId = systemId.replace('\\', '/');
    	// Backslashes were already turned into slashes. A colon past index 2 marks a URL scheme; a
    	// colon at index 1, as in 'C:/a.xml', or no colon at all means a file path converted
    	// through java.io.File.
    	if (systemId.indexOf(':') > 2) {
    		return new URL(systemId);
    	}
    	else {
            File file = new File(systemId);
            URL url = file.toURL();
            return url;
    	}
    }
    
    public static final String toAbsoluteURLString(URL absURL) {
    	String absURLStr = absURL.toString();
    	if (absURLStr.length() > 6) {
    		if (absURLStr.charAt(6) != '/' && 
    		    absURLStr.startsWith("file:/")) {
    			absURLStr = "file:///" + 
    			    absURLStr.substring(6, absURLStr.length());
    		}
    	}
    	return absURLStr;
    }
    
    public static final URL toURL(URL baseURL, String systemId) throws MalformedURLException {
    	systemId = systemId.replace('\\', '/');
    	// Any colon after index 0 sends the string to toURL(String), which decides between URL and
    	// file path; otherwise it is resolved against baseURL.
    	if (systemId.indexOf(':') > 0) {
    		return toURL(systemId);
    	}
    	else {
    		return new URL(baseURL, systemId);
    	}
    }
    
    public static final URL toURL(String baseSystemId, String systemId) throws MalformedURLException {
    	URL baseURL = toURL(baseSystemId);
    	return toURL(baseURL, systemId);
    }
    
    //////////////////////////////////////////////////
    // String
    //////////////////////////////////////////////////
    
    public static final String[] split(String str, String delm) {
    	if (str != null) {
        	Vector vector = new Vector();
    		// StringTokenizer skips empty tokens, so 'a//b' split on '/' gives two parts; a null
    		// string gives an empty array.
    		StringTokenizer tokenizer = new StringTokenizer(str, delm);
    		while (tokenizer.hasMoreTokens()) {
    			String token = tokenizer.nextToken();
    			vector.addElement(token);
    		}
    		String[] result = new String[vector.size()];
    		vector.copyInto(result);
    		return result;
    	}
    	else {
    		return new String[0];
    	}
    }
    
    public static final String[] split(String str) {
    	return split(str, " \t\n\r\f");
    }
    
    public static final String join(String[] elements, String delm) {
    	StringBuffer buffer = new StringBuffer();
    	// A null array gives null; an empty one gives the empty string.
    	if (elements != null) {
        	for (int i=0; i<elements.length; i++) {
        		if (i != 0) buffer.append(delm);
        		buffer.append(elements[i]);
        	}
        	return buffer.toString();
    	}
    	else {
    		return null;
    	}
    }
    
    public static final String getFileName(String absPath) {
        absPath = absPath.replace('\\', '/');
        // With no slash lastIndexOf is -1 and the whole string is returned; a trailing slash gives
        // an empty name.
        int slash = absPath.lastIndexOf('/');
        return absPath.substring(slash + 1, absPath.length());
    }
    
    //////////////////////////////////////////////////
    // Convert to escaped URI 
    //////////////////////////////////////////////////
    
    public static final String toEscapedURI(String str) 
            throws MalformedURLException, UnsupportedEncodingException {
        return XMLBaseResolver.toEscapedUri(str);
    }
    
    public static final String fromEscapedURI(String str) 
            throws NullPointerException, 
                   IndexOutOfBoundsException, 
                   NumberFormatException, 
                   UnsupportedEncodingException {
        // Each %XX escape becomes one byte, characters above 0x7F become their UTF-8 bytes, and
        // other characters become one raw byte each. The bytes are then read as UTF-8, e.g.
        // "a%C3%A9" gives "aé".
        int strlen = str.length();
        // Each input character yields at most three bytes: a %XX escape spends three characters on
        // one byte, and one char encodes to at most three UTF-8 bytes.
        byte buf[] = new byte[strlen * 3];
        int nbytes = 0;
        int i = 0;
        while (i < strlen) {
            char c = str.charAt(i);
            if ('%' == c) {
                // These reads throw StringIndexOutOfBoundsException when a '%' is among the last
                // two characters; a non-hex pair then fails in parseInt.
                c = str.charAt(i+1);
                c = str.charAt(i+2);
                byte bval = (byte) Integer.parseInt(str.substring(i+1, i+3), 16);
                buf[nbytes++] = bval;
                i = i + 3;
            }
            else if (c > 0x7F) {
                byte bstr[] = 
                        new Character(c).toString().getBytes("UTF-8");
                for (int j = 0; j < bstr.length; j++) {
                    buf[nbytes++] = bstr[j];
                }
                i++;
            }
            else {
                buf[nbytes++] = (byte) c;
                i++;
            }
        }
        return new String(buf, 0, nbytes, "UTF-8");
    }
    
    //////////////////////////////////////////////////
    // Convert to relative location
    //////////////////////////////////////////////////
    
    public static final String toRelativeURL(String baseURI, String absURI) 
            throws MalformedURLException {
        
        // Both inputs are normalized alike so their segments compare equal; the base is then cut
        // back to its directory, up to and including its last '/'.
        baseURI = toAbsoluteURLString(toURL(baseURI));
        absURI = toAbsoluteURLString(toURL(absURI));
        if (!baseURI.endsWith("/")) {
            baseURI = baseURI.substring(0, baseURI.lastIndexOf("/")+1);
        }
        String[] baseURIs = split(baseURI, "/");
        String[] absURIs = split(absURI, "/");
        
        if (baseURIs.length == 0 || absURIs.length == 0) {
            throw new MalformedURLException("Scheme must be specified.");
        }
        // Segment 0 is the scheme; with different schemes the absolute form is returned.
        if (!absURIs[0].equals(baseURIs[0])) {
            return absURI;
        }
        if (baseURIs.length > 1 && absURIs.length > 1 && 
            !absURIs[1].equals(baseURIs[1])) {
            // A differing second segment is another drive when it looks like 'C:', or another host
            // for non-file schemes; either way the absolute form is returned.
            if (baseURIs[1].indexOf(":") == 1 || !baseURIs[0].equals("file:")) {
                return absURI;
            }
        }
        
        int diffLoc = 0;
        Vector parentURIs = new Vector();
        Vector childURIs = new Vector();
        
        // From the first differing segment on, and for each base segment past the end of absURI,
        // one '..' is emitted. E.g. base segments [file:, C:, a, b] and target [file:, C:, a, c,
        // y.xml] differ at index 3, giving '../c/y.xml'.
        for (int i=1; i<baseURIs.length; i++) {
            if (i >= absURIs.length || diffLoc > 0) {
                parentURIs.add("..");
            }
            else if (!absURIs[i].equals(baseURIs[i])) {
                diffLoc = i;
                parentURIs.add("..");
            }
        }
        
        // With no difference the target continues past the base directory, so only its segments
        // beyond the base length are appended.
        int childLoc = (diffLoc == 0) ? baseURIs.length : diffLoc;
        for (int i=childLoc; i<absURIs.length; i++) {
            childURIs.add(absURIs[i]);
        }
        
        parentURIs.addAll(childURIs);
        String[] relURIs = new String[parentURIs.size()];
        parentURIs.copyInto(relURIs);
        return join(relURIs, "/");
        
    }
    
    //////////////////////////////////////////////////
    // Convert Precision
    //////////////////////////////////////////////////
    
    public static final BigDecimal convertPrecision(BigDecimal value, 
                                                    int precision, 
                                                    int roundingMode) {
        // One rounding can carry into an extra digit, so a second pass follows: 9.99 at precision
        // 2 with HALF_UP gives 10.0 after the first pass and 10 after the second.
        BigDecimal value1 = convertPrecision_sub(value, precision, roundingMode);
        return convertPrecision_sub(value1, precision, roundingMode);
    }
    
    private static final BigDecimal convertPrecision_sub(BigDecimal value, 
                                                         int precision, 
                                                         int roundingMode) {
        BigDecimal result;
        int scale = value.scale();
        BigDecimal excess = value.movePointRight(value.scale());
        
        // excess is the unscaled value with scale 0, so this equals ZERO exactly for zero; zero
        // then gets precision - 1 decimal places, e.g. 0.00 for precision 3.
        if (excess.equals(ZERO)) {
            // value is 0
            if (precision > 0) {
                result = ZERO.setScale(precision - 1, roundingMode);
            }
            else {
                result = ZERO;
            }
            return result;
        }
        
        int correction;
        if (excess.signum() >= 0) {
            // At scale 0 toString gives plain digits, so its length is the digit count (minus the
            // sign below); the digits move behind the point, e.g. 999 becomes 0.999 with
            // correction = scale - 3.
            int integer = excess.toString().length();
            correction = scale - integer;
            excess = excess.movePointLeft(integer);
        }
        else {
            int integer = excess.toString().length() - 1;
            correction = scale - integer;
            excess = excess.movePointLeft(integer);
        }
        
        // Rounding to precision places keeps precision significant digits, and moving the point
        // back by correction restores the magnitude: 0.999 becomes 1.00, then 10.0 for an input of
        // 9.99.
        excess = excess.setScale(precision, roundingMode);
        return excess.movePointLeft(correction);
    }
    
}
