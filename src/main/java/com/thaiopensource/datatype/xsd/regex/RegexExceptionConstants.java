package com.thaiopensource.datatype.xsd.regex;

/**
 * Defines the constants for RegexException, which indicates
 * exceptions occurred while
 * applying a regular expression to a target <code>String</code>.
 */
public abstract class RegexExceptionConstants extends Exception
{
    private static final long serialVersionUID = -4123319038507129510L;

    /**
     * These codes are looked up by MessageResolver, so each value must stay distinct and match the
     * message bundles.
     */
    public static final int REPLACE_ZERO_LENGTH_MATCH = 1;
    public static final int REPLACE_UNEXPECTED_CHAR_AFTER_ESCAPE = 2;
    public static final int REPLACE_UNEXPECTED_END_AFTER_ESCAPE = 3;
    public static final int REPLACE_UNEXPECTED_CHAR_AFTER_DOLLAR = 4;
    public static final int REPLACE_UNEXPECTED_END_AFTER_DOLLAR = 5;
    public static final int TOKENIZE_ZERO_LENGTH_MATCH = 6;
}
