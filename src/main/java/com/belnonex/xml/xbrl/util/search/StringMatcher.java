package com.belnonex.xml.xbrl.util.search;

/**
 * Checks whether a string matches, and where.
 */
public interface StringMatcher {
    /**
     * Checks whether or not the specified string matches.
     * @param str the string to be checked.
     * @return true if the string matches.
     */
    boolean matches(String str);

    /**
     * Returns the ranges in the specified string that match.
     * @param str the string to be checked.
     * @return the matched ranges, or null when nothing matches.
     */
    MatchedStringRange getMatchedStringRange(String str);
}
