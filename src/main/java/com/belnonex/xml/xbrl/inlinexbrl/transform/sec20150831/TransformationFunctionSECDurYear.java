/*
 * Converts a decimal number of years, such as "1.5", into a duration by splitting it into whole
 * years, months and days. The result is built by TransformationFunctionUtility.durationValue.
 * matches accepts exactly the text that Float.parseFloat accepts, so transform fails with code 1
 * only on text for which matches returns false.
 */
package com.belnonex.xml.xbrl.inlinexbrl.transform.sec20150831;

import com.belnonex.xml.xbrl.inlinexbrl.transform.TransformationFunction;
import com.belnonex.xml.xbrl.inlinexbrl.transform.TransformationFunctionException;
import com.belnonex.xml.xbrl.inlinexbrl.transform.util.TransformationFunctionUtility;

public class TransformationFunctionSECDurYear extends TransformationFunction {
    
    private static final String FUNCTION_NAMESPACE = "http://www.sec.gov/inlineXBRL/transformation/2015-08-31";
    public static final String FUNCTION_LOCAL_NAME = "duryear";

    public String getFunctionNamespace() {
        return FUNCTION_NAMESPACE;
    }
    public String getFunctionLocalName() {
        return FUNCTION_LOCAL_NAME;
    }

    public boolean matches(String text) {
        if (text == null) {
            throw new java.lang.NullPointerException();
        }
        try {
            Float.parseFloat(text);
            return true;
        }
        catch (NumberFormatException e) {
            return false;
        }
    }
    
    public String transform(String text) throws TransformationFunctionException {
        if (text == null) {
            throw new java.lang.NullPointerException();
        }
        float f;
        try {
            f = Float.parseFloat(text);
        }
        catch (NumberFormatException e) {
            throw createException(1,text);
        }
        
        // renban holds the sign prefix. The sign is removed from f so the truncating casts below
        // work on a positive value.
        String renban = "";
        if (f<0) {
        	f = Math.abs(f);
        	renban = "-";
        } 
        // The fraction is truncated at each step. For example, 1.5 gives 1 year, a remainder of
        // 6.0, 6 months and 0 days, and -2.25 gives "-" with 2 years and 3 months.
        int years = (int)f;
        float remainder = ((f-(int)f)*12);
        int months = (int)remainder;
        // The leftover fraction of a month is scaled by 30.4375 and truncated. For example, 1.1
        // leaves about 0.2 of a month, which gives 6 days.
        int days = (int)((remainder-months)*30.4375);
        return TransformationFunctionUtility.durationValue(years,months,days,null,renban);
    }
}
