/*
 * Declares the operations of a compiled regular expression: matching whole or partial input,
 * replacing text after a replacement is set, and tokenizing input.
 */
package com.thaiopensource.datatype.xsd.regex;

import java.util.ArrayList;

public interface Regex {
    boolean matchesAsWhole(String input);
    boolean matches(String input);
    void setReplacement(String replacement) throws RegexException;
    String replace(String input) throws RegexException;
    Object[] getReplacement();
    ArrayList tokenize(String input) throws RegexException;
}
