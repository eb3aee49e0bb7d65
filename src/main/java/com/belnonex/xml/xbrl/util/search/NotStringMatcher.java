package com.belnonex.xml.xbrl.util.search;

/**
 * Matches the strings that the given matcher does not match.
 * It reports no matched range, since nothing in the string is the cause of the match.
 */
public class NotStringMatcher implements StringMatcher {
    private StringMatcher matcher;

    public NotStringMatcher(StringMatcher matcher) {
        this.matcher = matcher;
    }

    public StringMatcher getStringMatcher() {
        return matcher;
    }

    public boolean matches(String str) {
        return !matcher.matches(str);
    }

    public MatchedStringRange getMatchedStringRange(String str) {
        return null;
    }
}
