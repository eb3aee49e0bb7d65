package com.belnonex.xml.xbrl.inlinexbrl.transform.ver20140514;

import com.belnonex.xml.xbrl.inlinexbrl.transform.TransformationFunction;
import com.belnonex.xml.xbrl.inlinexbrl.transform.TransformationFunctionException;
import com.belnonex.xml.xbrl.inlinexbrl.transform.util.TransformationFunctionUtility;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/*******************************************************************************
 * Class to implement "numdotdecimalin" pattern transformation functions. This class
 * is concrete class. This class implements transformation of the
 * "numdotdecimalin" function.
 *
 */
public class TransformationFunctionNumDotDecimalIn extends TransformationFunction {

    /** Namespace of the functions */
    private static final String FUNCTION_NAMESPACE =
        "http://www.xbrl.org/inlineXBRL/transformation/2014-05-14";

    /** Local name of this function. */
    public static final String FUNCTION_LOCAL_NAME = "numdotdecimalin";

    /* Regexp pattern */
    private static final String FUNCTION_INPUT_PATTERN =
        "[0-9]{1,3}|"
        + "([0-9]{1,2}(,| |\u00a0))?([0-9]{2}(,| |\u00a0))*[0-9]{3}(\\.[0-9]+)?"
        + "|[0-9]+(\\.[0-9]+)?";

    /** Regexp pattern to validate each string data */
    private static final Pattern PATTERN =
        Pattern.compile(FUNCTION_INPUT_PATTERN);

    /** Decimal Separator(Period) */
    private static final char FRACTION_SEPARATOR = '.';

    /** Thousands Separators(Comma, Space, No-break space) */
    private static final char[] THOUSANDS_SEPARATORS = {
        ',',
        ' ',
        '\u00a0'
    };

    /**
     * {@inheritDoc}
     * 
     * @see com.belnonex.xml.xbrl.inlinexbrl.transform.TransformationFunction#getFunctionNamespace()
     */
    public String getFunctionNamespace() {
        return FUNCTION_NAMESPACE;
    }

    /**
     * {@inheritDoc}
     * 
     * @see com.belnonex.xml.xbrl.inlinexbrl.transform.TransformationFunction#getFunctionLocalName()
     */
    public String getFunctionLocalName() {
        return FUNCTION_LOCAL_NAME;
    }

    /**
     * {@inheritDoc}
     * 
     * @see com.belnonex.xml.xbrl.inlinexbrl.transform.TransformationFunction#matches(java.lang.String)
     */
    public boolean matches(String inputValue) {
        if (inputValue == null) {
            throw new NullPointerException();
        }
        // Remove "white_space" etc of the string
        String value =
            TransformationFunctionUtility.collapseProcessForString(inputValue);

        // PATTERN takes three shapes. The first is up to three bare digits. The second is Indian
        // grouping: an optional leading group of one or two digits, then groups of two, then a
        // final group of three, e.g. "1,23,45,678.9". The third is an ungrouped run of digits with
        // an optional fraction. Each separator may be a comma, space or no-break space, mixed
        // freely, but "123,456" does not match.
        Matcher matcher = PATTERN.matcher(value);
        return matcher.matches();
    }

    /**
     * {@inheritDoc}
     * 
     * @see com.belnonex.xml.xbrl.inlinexbrl.transform.TransformationFunction#transform(java.lang.String)
     */
    public String transform(String inputValue)
            throws TransformationFunctionException {
        // Only input that PATTERN accepts reaches normalization; anything else is error code 1
        // carrying the collapsed value. The period is the only fraction separator.
        if (inputValue == null) {
            throw new NullPointerException();
        }
        // Remove "white_space" etc of the string
        String value =
            TransformationFunctionUtility.collapseProcessForString(inputValue);

        // Check the value can transfrom to "numdotdecimalin"
        if (!PATTERN.matcher(value).matches()) {
            // Error (invalid format) has occurred 
            throw createException(1,
                value);
        }

        // Put decimal_separator=".", Thousand_separator=","
        return TransformationFunctionUtility.normalizeNumericCharacter(value,
            FRACTION_SEPARATOR, THOUSANDS_SEPARATORS);
    }
}
