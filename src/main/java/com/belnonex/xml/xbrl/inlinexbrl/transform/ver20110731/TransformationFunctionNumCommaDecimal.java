/*
 * Checks a number written with dots, spaces or no-break spaces as thousands separators and a comma
 * as the decimal mark. It then passes the number to the shared numeric normalizer, with ',' as the
 * decimal character and SEPARATORS as the grouping characters. matches and transform test the
 * whole string against the same PATTERN, so transform's format check never rejects a value that
 * matches accepts.
 */
package com.belnonex.xml.xbrl.inlinexbrl.transform.ver20110731;

import com.belnonex.xml.xbrl.inlinexbrl.transform.TransformationFunction;
import com.belnonex.xml.xbrl.inlinexbrl.transform.TransformationFunctionException;
import com.belnonex.xml.xbrl.inlinexbrl.transform.util.TransformationFunctionUtility;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A class to cast (transform) a string to a IEEE decimal value. This function
 * handles any numeric string which decimal is delimited by comma.
 */
public class TransformationFunctionNumCommaDecimal extends
        TransformationFunction {

    /** The transformation function name : numcommadecimal. */
    public static final String FUNCTION_LOCAL_NAME = "numcommadecimal";

    /**
     * One to three leading digits, then three-digit groups each optionally preceded by one
     * separator, then an optional comma fraction. "1.234 567,8" and "1234567" match, and "1,234"
     * reads as 1 with fraction 234. "", "-5" and "12.34" fail.
     */
    private static final Pattern PATTERN = Pattern
            .compile("[0-9]{1,3}((\\.| |\u00A0)?[0-9]{3})*(,[0-9]+)?");

    private static final char[] SEPARATORS = { '.', ' ', '\u00A0' };

    @Override
    public String getFunctionNamespace() {
        return "http://www.xbrl.org/inlineXBRL/transformation/2011-07-31";
    }

    @Override
    public String getFunctionLocalName() {
        return FUNCTION_LOCAL_NAME;
    }

    @Override
    public boolean matches(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        Matcher matcher = PATTERN.matcher(value);
        return matcher.matches();
    }

    @Override
    public String transform(String value) throws TransformationFunctionException {
        if (value == null) {
            throw new NullPointerException();
        }

        Matcher matcher = PATTERN.matcher(value);
        if (!matcher.matches()) {
            throw createException(1, value);
        }

        return TransformationFunctionUtility.normalizeNumericCharacter(value,
                ',', SEPARATORS);
    }
}
