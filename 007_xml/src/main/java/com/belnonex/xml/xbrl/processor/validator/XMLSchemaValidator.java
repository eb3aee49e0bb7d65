/*
 * Checks a string against one of a small set of XML Schema built-in type codes, plus one extended
 * system-ID code, and throws on failure. The three-argument entry point may first normalize
 * whitespace, then runs a private predicate or a shared checker chosen by the type code. Every
 * failure throws XBRLDataException code 4352 carrying the original content and a localized
 * message. Null content, and any code outside the seven handled branches, returns without error.
 */
package com.belnonex.xml.xbrl.processor.validator;

import com.belnonex.xml.xbrl.datamodel.common.XBRLDataException;
import com.belnonex.xml.xbrl.util.DOMUtils;
import com.belnonex.xml.xbrl.util.Utils;

import java.net.MalformedURLException;
import java.util.ResourceBundle;

/**
 * This class defines constants and methods for validators of XMLSchema's built-in types.
 *
 */
public abstract class XMLSchemaValidator {
    /**
     * Localized message texts for the failure branches, loaded once when the class is first used
     * and shared by every call.
     */
    static ResourceBundle resources = ResourceBundle.getBundle("com.belnonex.xml.xbrl.datamodel.impl.common.mes.Res");

    /**
     * Codes 0 to 44 are consecutive and cover the built-in simple types; the validator branches on
     * only a few of them.
     */
    public static final int SIMPLE_ANYSIMPLE_TYPE    = 0;
    public static final int SIMPLE_STRING_TYPE       = 1;
    public static final int SIMPLE_BOOLEAN_TYPE      = 2;
    public static final int SIMPLE_DECIMAL_TYPE      = 3;
    public static final int SIMPLE_FLOAT_TYPE        = 4;
    public static final int SIMPLE_DOUBLE_TYPE       = 5;
    public static final int SIMPLE_INTEGER_TYPE      = 6;
    public static final int SIMPLE_NONPOSITIVEINTEGER_TYPE = 7;
    public static final int SIMPLE_NEGATIVEINTEGER_TYPE    = 8;
    public static final int SIMPLE_LONG_TYPE               = 9;
    public static final int SIMPLE_INT_TYPE                = 10;
    public static final int SIMPLE_SHORT_TYPE              = 11;
    public static final int SIMPLE_BYTE_TYPE               = 12;
    public static final int SIMPLE_NONNEGATIVEINTEGER_TYPE = 13;
    public static final int SIMPLE_UNSIGNEDLONG_TYPE       = 14;
    public static final int SIMPLE_UNSIGNEDINT_TYPE        = 15;
    public static final int SIMPLE_UNSIGNEDSHORT_TYPE      = 16;
    public static final int SIMPLE_UNSIGNEDBYTE_TYPE       = 17;
    public static final int SIMPLE_POSITIVEINTEGER_TYPE    = 18;
    public static final int SIMPLE_NORMALIZEDSTRING_TYPE = 19;
    public static final int SIMPLE_TOKEN_TYPE            = 20;
    public static final int SIMPLE_LANGUAGE_TYPE         = 21;
    public static final int SIMPLE_NAME_TYPE             = 22;
    public static final int SIMPLE_NCNAME_TYPE           = 23;
    public static final int SIMPLE_NMTOKEN_TYPE          = 24;
    public static final int SIMPLE_NMTOKENS_TYPE         = 25;
    public static final int SIMPLE_ID_TYPE               = 26;
    public static final int SIMPLE_IDREF_TYPE            = 27;
    public static final int SIMPLE_IDREFS_TYPE           = 28;
    public static final int SIMPLE_ANYURI_TYPE           = 29;
    public static final int SIMPLE_QNAME_TYPE            = 30;
    public static final int SIMPLE_DURATION_TYPE         = 31;
    public static final int SIMPLE_DATETIME_TYPE         = 32;
    public static final int SIMPLE_TIME_TYPE             = 33;
    public static final int SIMPLE_DATE_TYPE             = 34;
    public static final int SIMPLE_GYEARMONTH_TYPE       = 35;
    public static final int SIMPLE_GYEAR_TYPE            = 36;
    public static final int SIMPLE_GMONTHDAY_TYPE        = 37;
    public static final int SIMPLE_GDAY_TYPE             = 38;
    public static final int SIMPLE_GMONTH_TYPE           = 39;
    public static final int SIMPLE_HEXBINARY_TYPE        = 40;
    public static final int SIMPLE_BASE64BINARY_TYPE     = 41;
    public static final int SIMPLE_NOTATION_TYPE         = 42;
    public static final int SIMPLE_ENTITY_TYPE           = 43;
    public static final int SIMPLE_ENTITIES_TYPE         = 44;

    /**
     * Extended codes start at 100 so they never collide with the built-in range above.
     */
    public static final int EXTENDED_DATEUNION_TYPE  = 100;
    public static final int EXTENDED_SYSTEMID_TYPE   = 101;

    /**
     * Created once and shared by all calls; both the NCName and the ID branch use this same
     * checker.
     */
    private static final ValueChecker ncNameChecker = new NcNameChecker();
    private static final ValueChecker qnameChecker = new QNameChecker();

    /**
     * Validates a string in which data type specified by <i>simpleType</i> is denoted.
     *
     * @param simpleType  the data type specified by a constant defined in this class
     * @param content  the target string to be validated
     */
    public static final void validateTypeDefinition(int simpleType, String content) {
        // Whitespace normalization is on by default.
        validateTypeDefinition(simpleType, content, true);
    }

    /**
     * Validates a string in which data type specified by <i>simpleType</i> is denoted.
     *
     * @param simpleType  the data type specified by a constant defined in this class
     * @param content  the target string to be validated
     * @param doTrim  if true, <i>content</i> is normalized
     */
    public static final void validateTypeDefinition(int simpleType, String content, boolean doTrim) {
        // Null is treated as nothing to validate rather than as an error.
        if (content == null) return;

        // Checks run on the possibly normalized string, while each exception below reports the
        // caller's original content.
        String str = (doTrim ? DOMUtils.normalizeSpace(content) : content);
        if (simpleType == SIMPLE_DECIMAL_TYPE) {
            if (! isDecimal(str)) {
                // Argument order is the offending value first, then the localized reason; every
                // branch keeps this order.
                String[] args = {content, resources.getString("The_value_is_not")};
                throw new XBRLDataException(4352, args, null);
            }
        } else if (simpleType == SIMPLE_LANGUAGE_TYPE) {
            // A language value is accepted here if it is a non-empty run with no whitespace, for
            // example "en-US" passes and "en US" fails.
            if (! isToken(str)) {
                String[] args = {content, resources.getString("The_value_is_not6")};
                throw new XBRLDataException(4352, args, null);
            }
        } else if (simpleType == SIMPLE_NCNAME_TYPE) {
            if (! ncNameChecker.isValid(str)) {
                String[] args = {content, resources.getString("The_value_is_not2")};
                throw new XBRLDataException(4352, args, null);
            }
        } else if (simpleType == SIMPLE_ID_TYPE) {
            // ID uses the same NCName rule as the branch above and differs only in its message.
            if (! ncNameChecker.isValid(str)) {
                String[] args = {content, resources.getString("The_value_is_not3")};
                throw new XBRLDataException(4352, args, null);
            }
        } else if (simpleType == SIMPLE_ANYURI_TYPE) {
            // The only requirement for anyURI is that it has no leading or trailing whitespace.
            if (! isAnyUri(str)) {
                String[] args = {content, resources.getString("The_value_is_not5")};
                throw new XBRLDataException(4352, args, null);
            }
        } else if (simpleType == SIMPLE_QNAME_TYPE) {
            if (! qnameChecker.isValid(str)) {
                String[] args = {content, resources.getString("The_value_is_not4")};
                throw new XBRLDataException(4352, args, null);
            }
        } else if (simpleType == EXTENDED_SYSTEMID_TYPE) {
            // A system ID must be non-empty, already trimmed and convertible to a URL by
            // Utils.toURL.
            if (! isValidUrl(str)) {
                String[] args = {content, resources.getString("The_value_is_not1")};
                throw new XBRLDataException(4352, args, null);
            }
        }
    }

	/**
	 * Accepts whatever Double.parseDouble accepts, so "1.5" returns true and "abc" returns false.
	 */
	private static final boolean isDecimal(String arg) {
		try {
			Double.parseDouble(arg);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	private static final boolean isValidUrl(String arg) {
		if (arg.length() == 0) return false;
		if (! isTrimmed(arg)) return false;
		try {
			Utils.toURL(arg);
		} catch (java.net.MalformedURLException e) {
			return false;
		}
		return true;
	}

	/**
	 * Rejects the empty string and any string containing a space, tab, newline, carriage return or
	 * form feed.
	 */
	private static final boolean isToken(String arg) {
		if (arg.length() == 0) return false;
		if (arg.indexOf(' ') >= 0) return false;
		if (arg.indexOf('\t') >= 0) return false;
		if (arg.indexOf('\n') >= 0) return false;
		if (arg.indexOf('\r') >= 0) return false;
		if (arg.indexOf('\f') >= 0) return false;
		return true;
	}

	private static final boolean isAnyUri(String arg) {
		if (! isTrimmed(arg)) return false;
		return true;
	}

	/**
	 * String.trim drops leading and trailing characters up to U+0020, so " a" has length 2 against
	 * 1 after trimming and fails.
	 */
	private static final boolean isTrimmed(String arg) {
	    return (arg.length() == arg.trim().length());
	}
}
