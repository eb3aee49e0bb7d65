package com.belnonex.xml.xpointer.util;

import com.belnonex.xml.xbrl.xpointer.xpath.XMLCharClass;

/**
 * Static class for NCName string
 * <p>
 * <em>NCNameString</em> provides functions
 * for NCName strings
 * </p>
 * 
 */
public final class NCNameString extends XMLString{

    /**
     * Checks whether the string is valid NCName form or not.
     * <p>
     * 'Valid NCName form' means that the string is not empty and all the
     * characters in it correspond to NCName character class.
     * </p>
     * 
     * @param input
     *            String to be checked
     * @return True only when the string in valid NCName form, otherwise false.
     */
    public static boolean isValidForm(String input) {
        try {
            // input must not be null. An empty string passes the range check and returns false
            // there rather than throwing.
            return isValidForm(input, 0, input.length());
        } catch (IndexOutOfBoundsException ex) {
            // invalid range
            return false;
        }
    }

    /**
     * Checks whether the string is valid NCName form or not.
     * <p>
     * 'Valid NCName form' means that the string is not empty and all the
     * characters in it correspond to NCName character class.
     * </p>
     * 
     * @param input
     *            String to be checked
     * @return True only when the string in valid NCName form, otherwise false.
     */
    public static boolean isValidForm(char[] input) {
        try {
            // This behaves like the String form, but for a char array.
            return isValidForm(input, 0, input.length);
        } catch (IndexOutOfBoundsException ex) {
            // invalid range
            return false;
        }
    }

    /**
     * Checks whether the string is valid NCName form or not.
     * <p>
     * 'Valid NCName form' means that the string is not empty and all the
     * characters in it correspond to NCName character class.
     * </p>
     * 
     * @param input
     *            String to be checked
     * @param start
     *            Index of the start of checked range
     * @return True only when the string in valid NCName form, otherwise false.
     */
    public static boolean isValidForm(String input, int start) {
        // Unlike the one-argument form, a bad start is not caught here, so
        // IndexOutOfBoundsException reaches the caller.
        return isValidForm(input, start, input.length());
    }

    /**
     * Checks whether the string is valid NCName form or not.
     * <p>
     * 'Valid NCName form' means that the string is not empty and all the
     * characters in it correspond to NCName character class.
     * </p>
     * 
     * @param input
     *            String to be checked
     * @param start
     *            Index of the start of checked range
     * @return True only when the string in valid NCName form, otherwise false.
     */
    public static boolean isValidForm(char[] input, int start) {
        // Range errors reach the caller here, as in the String form.
        return isValidForm(input, start, input.length);
    }

    /**
     * Checks whether the string is valid NCName form or not. 'Valid NCName form'
     * means that the string is not empty and all the characters in it
     * correspond to NCName character class.
     * 
     * @param input
     *            String to be checked
     * @param start
     *            Index of the start of checked range (inclusive)
     * @param end
     *            Index of the end of checked range (exclusive)
     * @return True only when the string in valid NCName form,
     *         otherwise false.
     * @exception IndexOutOfBoundsException
     *                When index of specified range is invalid.
     */
    public static boolean isValidForm(String input, int start, int end) {
        int len = input.length();
        // start == end is a legal range and gives false. A negative start, start > end, or end
        // past the length throws.
        if (0 <= start && start <= end && end <= len) {
            if (start == end) {
                // empty string is invalid
                return false;
            }
            char nc = input.charAt(start);
            // The first character must be '_' or pass isLetter. The rest are checked only with
            // isNCNameChar.
            if ('_' != nc && (!XMLCharClass.isLetter(nc))) {
                // initial character must be NCName-start-character
                return false;
            }
            // Only [start, end) is examined, and characters after end are ignored.
            for (int i = start + 1; i < end; i++) {
                if (!XMLCharClass.isNCNameChar(input.charAt(i))) {
                    return false;
                }
            }
            // check finished and OK
            return true;
        } else {
            throw new IndexOutOfBoundsException();
        }
    }

    /**
     * Checks whether the string is valid NCName form or not. 'Valid NCName form'
     * means that the string is not empty and all the characters in it
     * correspond to NCName character class.
     * 
     * @param input
     *            String to be checked
     * @param start
     *            Index of the start of checked range (inclusive)
     * @param end
     *            Index of the end of checked range (exclusive)
     * @return True only when the string in valid NCName form,
     *         otherwise false.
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
            char nc = input[start];
            // These are the same start-character rules as the String form.
            if ('_' != nc && (!XMLCharClass.isLetter(nc))) {
                // initial character must be NCName-start-character
                return false;
            }
            for (int i = start + 1; i < end; i++) {
                if (!XMLCharClass.isNCNameChar(input[i])) {
                    return false;
                }
            }
            // check finished and OK
            return true;
        } else {
            throw new IndexOutOfBoundsException();
        }
    }

    /**
     * Gets index of the point immediately following valid NCName string.
     * 
     * @param input
     *            String to be checked
     * @return Index value if input has valid NCName at its head, otherwise -1.
     */
    public static int getEndIndex(String input) {
        return getEndIndex(input, 0);
    }

    /**
     * Gets index of the point immediately following valid NCName string.
     * 
     * @param input
     *            String to be checked
     * @return Index value if input has valid NCName at its head, otherwise -1.
     */
    public static int getEndIndex(char[] input) {
        return getEndIndex(input, 0);
    }

    /**
     * Gets index of the point immediately following valid NCName string.
     * 
     * @param input
     *            String to be checked
     * @param start
     *            Index indicating the start point of the valid NCName
     * @return Index value if valid NCName exists after start, otherwise -1.
     */
    public static int getEndIndex(String input, int start) {
        // Unlike isValidForm there is no end bound, so the scan may run to the end of input. Null
        // input throws NullPointerException here, before the try.
        int len = input.length();
        int pos = start;
        try {
            // A start that is negative or equal to the length makes charAt throw, which is
            // reported as -1 rather than an exception.
            char nc = input.charAt(pos);
            if ('_' != nc && (!XMLCharClass.isLetter(nc))) {
                return -1;
            }
            // The scan stops at the first character failing isNCNameChar. The result is exclusive,
            // so result minus start is the name length, at least 1. A name running to the end
            // returns the length.
            for (pos++; pos < len; pos++) {
                if (XMLCharClass.isNCNameChar(input.charAt(pos))) {
                    continue;
                } else {
                    break;
                }
            }
        } catch (IndexOutOfBoundsException ex) {
            return -1;
        }

        // NCName found
        return pos;
    }

    /**
     * Gets index of the point immediately following valid NCName string.
     * 
     * @param input
     *            String to be checked
     * @param start
     *            Index indicating the start point of the valid NCName
     * @return Index value if valid NCName exists after start, otherwise -1.
     */
    public static int getEndIndex(char[] input, int start) {
        int len = input.length;
        int pos = start;

        try {
            // The out-of-range start rules are the same as the String form: an index error becomes
            // -1.
            char nc = input[pos];
            if ('_' != nc && (!XMLCharClass.isLetter(nc))) {
                return -1;
            }
            for (pos++; pos < len; pos++) {
                if (XMLCharClass.isNCNameChar(input[pos])) {
                    continue;
                } else {
                    break;
                }
            }
        } catch (IndexOutOfBoundsException ex) {
            return -1;
        }

        // NCName found
        return pos;
    }
}
