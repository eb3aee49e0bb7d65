package com.thaiopensource.datatype.xsd.regex;

/**
 * Thrown by RegexEngine.compile when a pattern is not a valid regular expression.
 * The position is the index in the pattern where the error was found, or -1 if unknown.
 */
public class RegexSyntaxException extends Exception {
    private static final long serialVersionUID = 1L;

    private final int position;

    public RegexSyntaxException(String detail) {
        this(detail, -1);
    }

    public RegexSyntaxException(String detail, int position) {
        super(detail);
        this.position = position;
    }

    /**
     * Returns the index in the pattern where the error was found, or -1.
     */
    public int getPosition() {
        return position;
    }
}
