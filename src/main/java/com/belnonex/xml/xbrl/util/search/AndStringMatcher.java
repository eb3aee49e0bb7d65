/*
 * Combines two StringMatchers with logical AND. The matched ranges it reports are the union of
 * both matchers' ranges, merged through MatchedStringRange.addRange.
 */
package com.belnonex.xml.xbrl.util.search;

/**
 * Matches the strings that both matchers match.
 * The matched ranges are those of both matchers together.
 */
public class AndStringMatcher implements StringMatcher {
    private StringMatcher first;
    private StringMatcher second;

    public AndStringMatcher(StringMatcher first, StringMatcher second) {
        this.first = first;
        this.second = second;
    }

    public StringMatcher getFirstStringMatcher() {
        return first;
    }

    public StringMatcher getSecondStringMatcher() {
        return second;
    }

    public boolean matches(String str) {
        return first.matches(str) && second.matches(str);
    }

    public MatchedStringRange getMatchedStringRange(String str) {
        // If either side fails to match, null is returned before any range is computed.
        if (!matches(str)) {
            return null;
        }
        MatchedStringRange range1 = first.getMatchedStringRange(str);
        MatchedStringRange range2 = second.getMatchedStringRange(str);
        // Either matcher may report no range (NotStringMatcher always does), and then the other's
        // range is used alone.
        if (range1 == null) {
            return range2;
        }
        if (range2 == null) {
            return range1;
        }
        MatchedStringRange range = range1;
        // Adds the second matcher's ranges one at a time. addRange keeps them sorted and joins
        // overlaps, so start 0 length 3 plus start 2 length 3 become start 0 length 5.
        for (int i = 0, count = range2.getRangeCount(); i < count; i++) {
            range = MatchedStringRange.addRange(range, range2.getStartIndex(i), range2.getLength(i));
        }
        return range;
    }
}
