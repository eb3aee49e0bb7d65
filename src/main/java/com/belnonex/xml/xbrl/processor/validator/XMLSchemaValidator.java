/*
 * Checks a string against one of the numbered simple types and throws XBRLDataException when it
 * fails. validateTypeDefinition optionally trims the value and picks a check by type number. On
 * failure it builds a two-element parameter array from the original value and a message fetched
 * from the shared resource bundle. Only seven numbers have a check (decimal, language, NCName, ID,
 * anyURI, QName and the extended system ID); every other number returns without checking anything.
 * NCName and ID use the shared NCNameValidator, QName uses QNameValidator, and the rest use
 * private helpers below.
 */
package com.belnonex.xml.xbrl.processor.validator;

import com.belnonex.xml.xbrl.datamodel.common.XBRLDataException;
import com.belnonex.xml.xbrl.util.DOMUtils;
import com.belnonex.xml.xbrl.util.Utils;

import java.net.MalformedURLException;
import java.util.ResourceBundle;

public abstract class XMLSchemaValidator {

    /**
     * Loaded once at class initialization; failure messages are looked up here by key, so a
     * missing key throws MissingResourceException only when a check fails.
     */
    static ResourceBundle res =
        ResourceBundle.getBundle(
            "com.belnonex.xml.xbrl.datamodel.impl.common.mes.Res");
    
    //////////////////////////////////////////////////
    // XMLSchema built-in SimpleTypes
    //////////////////////////////////////////////////
    
    public static final int SIMPLE_ANYSIMPLE_TYPE = 0;
    public static final int SIMPLE_STRING_TYPE = 1;
    public static final int SIMPLE_BOOLEAN_TYPE = 2;
    public static final int SIMPLE_DECIMAL_TYPE = 3;
    public static final int SIMPLE_FLOAT_TYPE = 4;
    public static final int SIMPLE_DOUBLE_TYPE = 5;
    public static final int SIMPLE_INTEGER_TYPE = 6;
    public static final int SIMPLE_NONPOSITIVEINTEGER_TYPE = 7;
    public static final int SIMPLE_NEGATIVEINTEGER_TYPE = 8;
    public static final int SIMPLE_LONG_TYPE = 9;
    public static final int SIMPLE_INT_TYPE = 10;
    public static final int SIMPLE_SHORT_TYPE = 11;
    public static final int SIMPLE_BYTE_TYPE = 12;
    public static final int SIMPLE_NONNEGATIVEINTEGER_TYPE = 13;
    public static final int SIMPLE_UNSIGNEDLONG_TYPE = 14;
    public static final int SIMPLE_UNSIGNEDINT_TYPE = 15;
    public static final int SIMPLE_UNSIGNEDSHORT_TYPE = 16;
    public static final int SIMPLE_UNSIGNEDBYTE_TYPE = 17;
    public static final int SIMPLE_POSITIVEINTEGER_TYPE = 18;
    public static final int SIMPLE_NORMALIZEDSTRING_TYPE = 19;
    public static final int SIMPLE_TOKEN_TYPE = 20;
    public static final int SIMPLE_LANGUAGE_TYPE = 21;
    public static final int SIMPLE_NAME_TYPE = 22;
    public static final int SIMPLE_NCNAME_TYPE = 23;
    public static final int SIMPLE_NMTOKEN_TYPE = 24;
    public static final int SIMPLE_NMTOKENS_TYPE = 25;
    public static final int SIMPLE_ID_TYPE = 26;
    public static final int SIMPLE_IDREF_TYPE = 27;
    public static final int SIMPLE_IDREFS_TYPE = 28;
    public static final int SIMPLE_ANYURI_TYPE = 29;
    public static final int SIMPLE_QNAME_TYPE = 30;
    public static final int SIMPLE_DURATION_TYPE = 31;
    public static final int SIMPLE_DATETIME_TYPE = 32;
    public static final int SIMPLE_TIME_TYPE = 33;
    public static final int SIMPLE_DATE_TYPE = 34;
    public static final int SIMPLE_GYEARMONTH_TYPE = 35;
    public static final int SIMPLE_GYEAR_TYPE = 36;
    public static final int SIMPLE_GMONTHDAY_TYPE = 37;
    public static final int SIMPLE_GDAY_TYPE = 38;
    public static final int SIMPLE_GMONTH_TYPE = 39;
    public static final int SIMPLE_HEXBINARY_TYPE = 40;
    public static final int SIMPLE_BASE64BINARY_TYPE = 41;
    public static final int SIMPLE_NOTATION_TYPE = 42;
    public static final int SIMPLE_ENTITY_TYPE = 43;
    public static final int SIMPLE_ENTITIES_TYPE = 44;
    private static final int BUILTIN_TYPE_NUM = 44;
    
    //////////////////////////////////////////////////
    // Extended SimpleTypes
    //////////////////////////////////////////////////
    
    public static final int EXTENDED_DATEUNION_TYPE = 100;
    /**
     * Extended numbers start at 100, clear of the built-in range 0 to 44; only
     * EXTENDED_SYSTEMID_TYPE has a branch in validateTypeDefinition.
     */
    public static final int EXTENDED_SYSTEMID_TYPE = 101;
    
    //////////////////////////////////////////////////
    // Validators
    //////////////////////////////////////////////////
    
    private static final Validator ncnValidator = new NCNameValidator();
    /**
     * One static instance of each validator serves every call.
     */
    private static final Validator qnValidator = new QNameValidator();
    
    //////////////////////////////////////////////////
    // Public static methods
    //////////////////////////////////////////////////
    
    public static final void validateTypeDefinition(int simpleTypeNum, 
                                                    String value) {
        // Shorthand that always trims before checking.
        validateTypeDefinition(simpleTypeNum, value, true);
    }
    
    public static final void validateTypeDefinition(int simpleTypeNum, 
                                                    String value,
                                                    boolean isNormalize) {
        // A null value is never checked and never raises an error, whatever the type number.
        if (value == null) return;
        // the original value is reported in errors, the normalized one is checked
        String normalized = value;
        if (isNormalize) {
            // DOMUtils.normalizeSpace only trims the ends, so inner whitespace reaches the checks
            // unchanged, e.g. ' a b ' is checked as 'a b'.
            normalized = DOMUtils.normalizeSpace(value);
        }
        if (simpleTypeNum == SIMPLE_DECIMAL_TYPE) {
            if (!isDecimal(normalized)) {
                String message = res.getString("The_value_is_not");
                String[] params = new String[2];
                params[0] = value;
                params[1] = message;
                // params[0] is the untrimmed input and params[1] the localized message; every
                // branch below builds the array the same way.
                throw new XBRLDataException(XBRLDataException.ERROR_VALIDATION_ERROR,
                        params, null);
            }
        }
        else if (simpleTypeNum == SIMPLE_LANGUAGE_TYPE) {
            if (!isLanguage(normalized)) {
                String message = res.getString("The_value_is_not6");
                String[] params = new String[2];
                params[0] = value;
                params[1] = message;
                throw new XBRLDataException(4352,
                        params, null);
            }
        }
        else if (simpleTypeNum == SIMPLE_NCNAME_TYPE) {
            // The empty string fails here, because NCNameValidator rejects empty input.
            if (!ncnValidator.isValid(normalized)) {
                String message = res.getString("The_value_is_not2");
                String[] params = new String[2];
                params[0] = value;
                params[1] = message;
                throw new XBRLDataException(4352,
                        params, null);
            }
        }
        else if (simpleTypeNum == SIMPLE_ID_TYPE) {
            // Same check as the NCName branch; only the message key differs.
            if (!ncnValidator.isValid(normalized)) {
                String message = res.getString("The_value_is_not3");
                String[] params = new String[2];
                params[0] = value;
                params[1] = message;
                throw new XBRLDataException(4352,
                        params, null);
            }
        }
        else if (simpleTypeNum == SIMPLE_ANYURI_TYPE) {
            // With isNormalize true the value is already trimmed, so this check can only fail when
            // normalization was turned off.
            if (!isAnyURI(normalized)) {
                String message = res.getString("The_value_is_not5");
                String[] params = new String[2];
                params[0] = value;
                params[1] = message;
                throw new XBRLDataException(4352,
                        params, null);
            }
        }
        else if (simpleTypeNum == SIMPLE_QNAME_TYPE) {
            // Both sides of the first colon must pass the NCName check, so 'a:' and ':a' are
            // rejected.
            if (!qnValidator.isValid(normalized)) {
                String message = res.getString("The_value_is_not4");
                String[] params = new String[2];
                params[0] = value;
                params[1] = message;
                throw new XBRLDataException(4352,
                        params, null);
            }
        }
        else if (simpleTypeNum == EXTENDED_SYSTEMID_TYPE) {
            if (!isSystemId(normalized)) {
                String message = res.getString("The_value_is_not1");
                String[] params = new String[2];
                params[0] = value;
                params[1] = message;
                throw new XBRLDataException(4352,
                        params, null);
            }
        }
    }
    
    //////////////////////////////////////////////////
    // Private static methods
    //////////////////////////////////////////////////
    
    private static final boolean isDecimal(String str) {
        try {
            // The parsed value is discarded; the string only has to be something
            // Double.parseDouble accepts, so exponent forms such as '1e3' pass.
            Double.parseDouble(str);
        } catch (NumberFormatException e) {
            return false;
        }
        return true;
    }
    
    private static final boolean isSystemId(String str) {
        // Tested first because the empty string would pass isValidString.
        if (str.length() == 0) return false;
        if (!isValidString(str)) return false;
        try {
            // toURL treats a colon past index 2 as a URL scheme and anything else as a file path;
            // only MalformedURLException counts as failure, other runtime exceptions propagate.
            Utils.toURL(str);
            return true;
        } catch (MalformedURLException e) {
            return false;
        }
    }
    
    private static final boolean isLanguage(String str) {
        if (str.length() == 0) return false;
        // Only these five whitespace characters are rejected; any other non-empty text passes.
        if (str.indexOf(' ') >= 0 || 
            str.indexOf('\t') >= 0 || 
            str.indexOf('\n') >= 0 || 
            str.indexOf('\r') >= 0 || 
            str.indexOf('\f') >= 0) return false;
        return true;
    }
    
    private static final boolean isAnyURI(String str) {
        if (!isValidString(str)) return false;
        return true;
    }
    
    private static final boolean isValidString(String str) {
        // String.trim strips characters at or below U+0020 from both ends, so equal lengths mean
        // none were there; the empty string passes.
        return str.length() == str.trim().length();
    }
    
}
