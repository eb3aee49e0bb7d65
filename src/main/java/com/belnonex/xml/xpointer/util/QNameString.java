package com.belnonex.xml.xpointer.util;

import java.util.Arrays;

/**
 * Static class for QName string
 * <p>
 * <em>QNameString</em> provides functions
 * for QName strings
 * </p>
 * 
 */
public final class QNameString extends XMLString {

	private String namespaceURI;
	private String localName;

    /**
     * Constructor
     */
    public QNameString() {

    }

	/**
     * Checks whether the string is valid QName form or not.
     * <p>
     * 'Valid QName form' means that the string is not empty and all the
     * characters in it correspond to QName character class.
     * 
     * @param input
     *            String to be checked.
     * @return True only when the string in valid QName form, otherwise false.
     */
    public static boolean isValidForm(String input) {
        try {
            // Only range errors are caught. input must not be null.
            return isValidForm(input, 0, input.length());
        } catch (IndexOutOfBoundsException ex) {
            // invalid range
            return false;
        }
    }

    /**
     * Checks whether the string is valid QName form or not.
     * <p>
     * 'Valid QName form' means that the string is not empty and all the
     * characters in it correspond to QName character class.
     * 
     * @param input
     *            String to be checked.
     * @return True only when the string in valid QName form, otherwise false.
     */
    public static boolean isValidForm(char[] input) {
        try {
            return isValidForm(input, 0, input.length);
        } catch (IndexOutOfBoundsException ex) {
            // invalid range
            return false;
        }
    }

    /**
     * Checks whether the string is valid QName form or not.
     * <p>
     * 'Valid QName form' means that the string is not empty and all the
     * characters in it correspond to QName character class.
     * 
     * @param input
     *            String to be checked.
     * @param start
     *            Index of the start of checked range (inclusive).
     * @return True only when the string in valid QName form, otherwise false.
     */
    public static boolean isValidForm(String input, int start) {
        // Range errors are not caught here and reach the caller.
        return isValidForm(input, start, input.length());
    }

    /**
     * Checks whether the string is valid QName form or not.
     * <p>
     * 'Valid QName form' means that the string is not empty and all the
     * characters in it correspond to QName character class.
     * 
     * @param input
     *            String to be checked.
     * @param start
     *            Index of the start of checked range (inclusive).
     * @return True only when the string in valid QName form, otherwise false.
     */
    public static boolean isValidForm(char[] input, int start) {
        return isValidForm(input, start, input.length);
    }

    /**
     * Checks whether the string is valid QName form or not.
     * <p>
     * 'Valid QName form' means that the string is not empty and all the
     * characters in it correspond to QName character class.
     * 
     * @param input
     *            String to be checked.
     * @param start
     *            Index of the start of checked range (inclusive).
     * @param end
     *            Index of the end of checked range (exclusive).
     * @return True only when the string in valid QName form, otherwise false.
     * @exception IndexOutOfBoundsException
     *                When index of specified range is invalid.
     */
    public static boolean isValidForm(String input, int start, int end) {
        int len = input.length();
        // The range rules match NCNameString: start == end gives false, and other bad ranges
        // throw.
        if (0 <= start && start <= end && end <= len) {
            if (start == end) {
                // empty string is invalid
                return false;
            }

            // get name part end
            String s = input.substring(0, end);
            int pos = NCNameString.getEndIndex(s, start);
            // If no name starts at start, there is neither a prefix nor a local part.
            if (pos < 0) {
                // no Name exists
                return false;
            } else if (pos == end) {
                // OK. QName form is name only.
                return true;
            } else if (':' != input.charAt(pos)) {
                // Name is followed by a character other than ':'
                return false;
            } else {
                // A trailing colon, as in "a:", is rejected because no local part follows it.
                if(pos + 1 == end){
                    return false;
                }
                // check second name
                pos = NCNameString.getEndIndex(s, pos + 1);
                // A local part that is missing (-1), or one that does not end exactly at end,
                // fails the whole check.
                if (pos == end) {
                    return true;
                } else {
                    return false;
                }
            }
        } else {
            throw new IndexOutOfBoundsException();
        }
    }

    /**
     * Checks whether the string is valid QName form or not.
     * <p>
     * 'Valid QName form' means that the string is not empty and all the
     * characters in it correspond to QName character class.
     * 
     * @param input
     *            String to be checked.
     * @param start
     *            Index of the start of checked range (inclusive).
     * @param end
     *            Index of the end of checked range (exclusive).
     * @return True only when the string in valid QName form, otherwise false.
     * @exception IndexOutOfBoundsException
     *                When index of specified range is invalid.
     */
    public static boolean isValidForm(char[] input, int start, int end) {
        int len = input.length;
        if (0 <= start && start <= end && end <= len) {
            if (start == end) {
                // empty string is invalid
                return false;
            }

            // get name part end
            char[] cs = Arrays.copyOf(input, end);
            int pos = NCNameString.getEndIndex(cs, start);
            if (pos < 0) {
                // no Name exists
                return false;
            } else if (pos == end) {
                // OK. QName form is name only.
                return true;
            } else if (':' != input[pos]) {
                // Name is followed by a character other than ':'
                return false;
            } else {
                // A trailing colon is rejected, as in the String form.
                if(pos + 1 == end){
                    return false;
                }
                // check second name
                pos = NCNameString.getEndIndex(cs, pos + 1);
                if (pos == end) {
                    return true;
                } else {
                    return false;
                }
            }
        } else {
            throw new IndexOutOfBoundsException();
        }
    }
    /**
     * Gets index of the point immediately following valid QName string.
     * 
     * @param input
     *            String to be checked.
     * @return Index of the point following valid QName string if it is valid,
     *         otherwise -1.
     */
    public static int getEndIndex(String input) {
        return getEndIndex(input, 0);
    }

    /**
     * Gets index of the point immediately following valid QName string.
     * 
     * @param input
     *            String to be checked.
     * @param start
     *            Index indicating the start point of the valid QName string.
     * @return Index of the point following valid QName string if it is valid,
     *         otherwise -1.
     */
    public static int getEndIndex(String input, int start) {
        // This is the lenient counterpart of isValidForm. It returns the end of the longest QName
        // form at start instead of rejecting trailing text, and it has no end bound.
        int len = input.length();

        // get name part end
        int pos = NCNameString.getEndIndex(input, start);
        // -1 is returned only when no name starts at start, which includes an out-of-range start.
        // If the name ends on a colon that is the last character, as in "ab:" with the name ending
        // at 2, the result is 2 and the colon is left out.
        if (pos < 0) {
            // no Name exists
            return -1;
        } else if (pos == len || pos + 1 == len || ':' != input.charAt(pos)) {
            // OK. QName form is name only.
            return pos;
        } else {
            // Name is located in middle of string
            if (':' == input.charAt(pos)) {
                // check second name
                int epos = NCNameString.getEndIndex(input, pos + 1);
                // If nothing valid follows the colon, the result is the colon's index, so the
                // colon stays unconsumed.
                if (epos >= 0) {
                    return epos;
                } else {
                    return pos;
                }
            } else {
                return pos;
            }
        }
    }

    /**
     * Gets index of the point immediately following valid QName string.
     * 
     * @param input
     *            String to be checked.
     * @return Index of the point following valid QName string if it is valid,
     *         otherwise -1.
     */
    public static int getEndIndex(char[] input) {
        return getEndIndex(input, 0);
    }

    /**
     * Gets index of the point immediately following valid QName string.
     * 
     * @param input
     *            String to be checked.
     * @param start
     *            Index indicating the start point of the valid QName string.
     * @return Index of the point following valid QName string if it is valid,
     *         otherwise -1.
     */
    public static int getEndIndex(char[] input, int start) {
        // This follows the same rules as the String form, including -1 for an out-of-range start.
        int len = input.length;

        // get name part end
        int pos = NCNameString.getEndIndex(input, start);
        if (pos < 0) {
            // no Name exists
            return -1;
        } else if (pos == len || pos + 1 == len || ':' != input[pos]) {
            // OK. QName form is name only.
            return pos;
        } else {
            // Name is located in middle of string
            if (':' == input[pos]) {
                // check second name
                int epos = NCNameString.getEndIndex(input, pos + 1);
                // If the local part is invalid, the result falls back to the colon's index.
                if (epos >= 0) {
                    return epos;
                } else {
                    return pos;
                }
            } else {
                return pos;
            }
        }
    }
}
