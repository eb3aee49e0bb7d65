/*
 * Converts a Japanese-style amount into "integer.fraction". The amount is written as an integer,
 * non-numeric unit text, a fraction of one or two digits, and optional trailing text. transform
 * checks the raw value against PATTERN and normalizes it with the Japanese-aware utility. It then
 * splits the normalized form again with UNIT_PATTERN and normalizes each captured part once more
 * before joining them with a dot. ASCII and full-width digits and separators are both accepted in
 * the input.
 */
package com.belnonex.xml.xbrl.inlinexbrl.transform.ver20110731;

import com.belnonex.xml.xbrl.inlinexbrl.transform.TransformationFunction;
import com.belnonex.xml.xbrl.inlinexbrl.transform.TransformationFunctionException;
import com.belnonex.xml.xbrl.inlinexbrl.transform.util.TransformationFunctionUtility;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A class to cast (transform) a string to a number representing amount,
 * assuming that the string given is delimited by "unit representation" for
 * Japanese.
 */
public class TransformationFunctionNumUnitDecimal extends
        TransformationFunction {

    /** The transformation function name : numunitdecimal. */
    public static final String FUNCTION_LOCAL_NAME = "numunitdecimal";

    /**
     * The integer is either a lone zero, or a non-zero digit with up to two more digits followed
     * by three-digit groups, each optionally split by ',', '.' or a full-width comma. The unit
     * text may contain no digit or separator, so "1,000X5Y" splits as 1,000 / X / 5 / Y, while
     * "012X5" fails.
     */
    private static final Pattern PATTERN = Pattern
            .compile("([0\uFF10]|([1-9\uFF11-\uFF19][0-9\uFF10-\uFF19]{0,2}((\\.|,|\uFF0C)?[0-9\uFF10-\uFF19]{3})*))([^0-9,\\.\uFF0C\uFF0E\uFF10-\uFF19]+)([0-9\uFF10-\uFF19]{1,2})([^0-9,\\.\uFF0C\uFF0E\uFF10-\uFF19]*)");

    // Applied to the normalized value: integer part, unit, fraction part, trailing unit.
    private static final Pattern UNIT_PATTERN = Pattern
            .compile("(\\d+)([^0-9,\\.\uFF0C\uFF0E\uFF10-\uFF19]+)([0-9\uFF10-\uFF19]{1,2})([^0-9,\\.\uFF0C\uFF0E\uFF10-\uFF19]*)");

    private static final char[] SEPARATORS = { ',', '.', '\uFF0C', '\uFF0E' };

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

        String normalizedValue = TransformationFunctionUtility
                .normalizeNumericCharacterForJapanese(value, '\0', SEPARATORS);
        // UNIT_PATTERN's (\\d+) accepts only ASCII digits with no separators, so this second match
        // succeeds only if normalization produced that form. Otherwise the value is rejected with
        // the same exception as a format mismatch.
        matcher = UNIT_PATTERN.matcher(normalizedValue);
        if (!matcher.matches()) {
            throw createException(1, value);
        }

        String valueInt = matcher.group(1);
        String valueDec = matcher.group(3);
        valueInt = TransformationFunctionUtility
                .normalizeNumericCharacterForJapanese(valueInt, '\0', SEPARATORS);
        valueDec = TransformationFunctionUtility
                .normalizeTwoDigitNumberForJapanese(valueDec);

        // The result is the integer part, a dot, then the fraction returned by the two-digit
        // normalizer. The buffer grows beyond its initial capacity of 7 when the parts are longer.
        StringBuffer sb = new StringBuffer(7);
        sb.append(valueInt).append(".").append(valueDec);
        return sb.toString();
    }
}
