package com.belnonex.xml.xpointer.util;

/**
 * Base class for XML string
 * <p>
 * <em>XMLString</em> is the base of classes providing functions
 * for XML strings
 * </p>
 * 
 */
public abstract class XMLString {

    /**
     * Checks whether the string is valid XML string form or not.
     * 
     * @param input
     *            String to be checked
     * @return True only when the string in valid format, otherwise false.
     */
    public static boolean isValidForm(String input) {
    	// These methods are static, so subclasses hide rather than override them. A call is bound
    	// to the class named in the source, so XMLString.isValidForm(...) always returns false
    	// whatever the input.
    	return false;
    }

    /**
     * Checks whether the string is valid XML string form or not.
     * 
     * @param input
     *            String to be checked
     * @return True only when the string in valid format, otherwise false.
     */
    public static boolean isValidForm(char[] input) {
    	// This is a constant false. input is never read, so null is accepted too.
    	return false;

    }

    /**
     * Checks whether the string is valid XML string form or not.
     * 
     * @param input
     *            String to be checked
     * @param start
     *            Index of the start of checked range
     * @return True only when the string in valid format, otherwise false.
     */
    public static boolean isValidForm(String input, int start) {
        // This returns false for any start, including out-of-range ones.
        return false;
    }

    /**
     * Checks whether the string is valid XML string form or not.
     * 
     * @param input
     *            String to be checked
     * @param start
     *            Index of the start of checked range
     * @return True only when the string in valid format, otherwise false.
     */
    public static boolean isValidForm(char[] input, int start) {
        return false;
    }

    /**
     * Checks whether the string is valid XML string form or not.
     * 
     * @param input
     *            String to be checked
     * @param start
     *            Index of the start of checked range (inclusive)
     * @param end
     *            Index of the end of checked range (exclusive)
     * @return True only when the string in valid XML string format,
     *         otherwise false.
     * @exception IndexOutOfBoundsException
     *                When index of specified range is invalid.
     */
    public static boolean isValidForm(String input, int start, int end) {
        // This never throws. The documented IndexOutOfBoundsException comes only from the hiding
        // versions in subclasses, such as NCNameString.
        return false;
    }

    /**
     * Checks whether the string is valid XML string form or not.
     * 
     * @param input
     *            String to be checked
     * @param start
     *            Index of the start of checked range (inclusive)
     * @param end
     *            Index of the end of checked range (exclusive)
     * @return True only when the string in valid XML string format,
     *         otherwise false.
     * @exception IndexOutOfBoundsException
     *                When index of specified range is invalid.
     */
    public static boolean isValidForm(char[] input, int start, int end) {
        return false;
    }

    /**
     * Gets index of the point immediately following valid XML string.
     * 
     * @param input
     *            String to be checked
     * @return Index value if input has valid XML string at its head, otherwise -1.
     */
    public static int getEndIndex(String input) {
        // This is a constant -1, the same "no match" value the subclasses return, so callers
        // testing for a negative result treat it as not found.
        return -1;
    }

    /**
     * Gets index of the point immediately following valid XML string.
     * 
     * @param input
     *            String to be checked
     * @param start
     *            Index indicating the start point of the valid XML string
     * @return Index value if valid XML string exists after start, otherwise -1.
     */
    public static int getEndIndex(String input, int start) {
        // This returns -1 for any start. input is never read.
        return -1;
    }

    /**
     * Gets index of the point immediately following valid XML string.
     * 
     * @param input
     *            String to be checked
     * @return Index value if input has valid XML string at its head, otherwise -1.
     */
    public static int getEndIndex(char[] input) {
        return -1;
    }

    /**
     * Gets index of the point immediately following valid XML string.
     * 
     * @param input
     *            String to be checked
     * @param start
     *            Index indicating the start point of the valid XML string
     * @return Index value if valid XML string exists after start, otherwise -1.
     */
    public static int getEndIndex(char[] input, int start) {
        return -1;
    }
}
