package com.belnonex.xml.xbrl.access.util;

import com.belnonex.xml.xbrl.util.BigDecimalFormat;

import java.math.BigDecimal;

/**
 * A utility for conversion value
 */
public final class Converter {
    
    private Converter() {
    }
    
    /**
     * Converts a double value with string format. A string is used in the String.valueOf, but
     * a string is not used used in scientific notation.
     * Example.
     * <li>String.valueOf(1234567890123456789.0d) -> "1.234567890123457E18"</li>
     * <li>String.valueOf(0.00000000000123456789d) -> "1.23456789E-12"</li>
     * <li>Converter.toString(1234567890123456789.0d) -> "1234567890123456768"</li>
     * <li>Converter.toString(0.00000000000123456789d) -> 
     * 				"0.00000000000123456789"</li>
     * 
     * @param num a double value, it might be a large exponent number.
     * @return a conversion string.
     */
    public static String toString(double num) {
    	// Finite values of magnitude 2^53 or more are whole numbers, so new BigDecimal gives their
    	// exact digits, e.g. 1234567890123456789.0 becomes "1234567890123456768".
    	if(Double.isInfinite(num) || !(num >= 9007199254740992.0d || -num >= 9007199254740992.0d)) {
    		//magnitude below 2^53 (or infinite / NaN): build from Double.toString
    		String str = Double.toString(num);
    		final int len = str.length();
    		// "5.0" becomes "5"; negative zero prints "-0.0" and becomes "0".
    		if( str.charAt( len-2 ) == '.' && str.charAt( len-1 ) == '0' ) {
    		    final String result = str.substring(0, len-2);
    		    if(result.equals("-0")) {
    		        return "0";
    		    }
    		    return 
    			result;
            }
            
        	int expIndex = str.indexOf('E');
        	if( expIndex < 0 ) {
        	    return str;
        	}
        	
    		String minus;
    		// Double.toString uses E notation only for exponents up to -4 or from 7. Digits after
    		// the point number expIndex-2: "1.23456789012345E7" has 14 and gives
    		// "12345678.9012345", "1.23E-5" gives "0.0000123".
    		int exp = Integer.parseInt( str.substring(expIndex+1) );
    		if( str.charAt(0)=='-' ) {
    		    minus = "-";
    			// Keeps expIndex relative to the string without its sign.
    			expIndex--;
    			str = str.substring(1);
    		} else {
    		    minus = "";
    		}
    			
    		if(exp >= expIndex - 2) {
    			return minus + str.substring(0,1) + str.substring(2, expIndex) + zeros(exp-(expIndex-2));
    		} else if(exp > 0) {
    			return minus + str.substring(0, 1) + str.substring(2, 2 + exp) + "." + str.substring(2+exp, expIndex);
    		} else {
    			return minus + "0." + zeros(-1-exp) + str.substring(0,1) + str.substring(2, expIndex);
    		}
    	} else {
    		return
    			BigDecimalFormat.convertBigDecimalToString(new BigDecimal(num));
        }
    }
    
    private static String zeros(int len) {
    	final char[] zeroChars = new char[len];
    	for(int i = 0; i < len; i++) {
    		zeroChars[i] = '0';
    	}
    	return new String( zeroChars );
    }

}
