package com.belnonex.xml.xbrl.util.search;

import com.belnonex.xml.xbrl.util.xml.XMLUtils;

/**
 * The ranges of a string that matched a search.
 * Ranges are kept sorted by start index, and overlapping or adjoining ranges are joined.
 */
public class MatchedStringRange {
    private String str;
    private int[] starts;
    private int[] lengths;

    private MatchedStringRange(String str, int[] starts, int[] lengths) {
        this.str = str;
        this.starts = starts;
        this.lengths = lengths;
    }

    /**
     * Creates a range set holding one range of the given string.
     */
    public static MatchedStringRange createMatchedStringRange(String str, int start, int length) {
        return new MatchedStringRange(str, new int[] {start}, new int[] {length});
    }

    /**
     * Returns a range set holding the ranges of the given one and the added range.
     */
    public static MatchedStringRange addRange(MatchedStringRange range, int start, int length) {
        int count = range.starts.length;
        // 挿入位置 (開始位置の昇順)
        int pos = 0;
        while (pos < count && range.starts[pos] <= start) {
            pos++;
        }
        int[] allStarts = new int[count + 1];
        int[] allLengths = new int[count + 1];
        for (int i = 0, j = 0; i <= count; i++) {
            if (i == pos) {
                allStarts[i] = start;
                allLengths[i] = length;
            } else {
                allStarts[i] = range.starts[j];
                allLengths[i] = range.lengths[j];
                j++;
            }
        }
        // 重なる・隣接する範囲をまとめる
        int[] newStarts = new int[count + 1];
        int[] newLengths = new int[count + 1];
        int n = 0;
        for (int i = 0; i <= count; i++) {
            if (n > 0 && allStarts[i] <= newStarts[n - 1] + newLengths[n - 1]) {
                int end = Math.max(newStarts[n - 1] + newLengths[n - 1], allStarts[i] + allLengths[i]);
                newLengths[n - 1] = end - newStarts[n - 1];
            } else {
                newStarts[n] = allStarts[i];
                newLengths[n] = allLengths[i];
                n++;
            }
        }
        int[] starts = new int[n];
        int[] lengths = new int[n];
        System.arraycopy(newStarts, 0, starts, 0, n);
        System.arraycopy(newLengths, 0, lengths, 0, n);
        return new MatchedStringRange(range.str, starts, lengths);
    }

    public int getRangeCount() {
        return starts.length;
    }

    public int getStartIndex(int index) {
        return starts[index];
    }

    public int getLength(int index) {
        return lengths[index];
    }

    /**
     * Returns the string with each matched range enclosed by prefix and postfix.
     * @param escape whether the text is escaped as XML text (prefix and postfix are not)
     */
    public String getDecoratedString(String prefix, String postfix, boolean escape) {
        StringBuffer sb = new StringBuffer();
        int last = 0;
        for (int i = 0; i < starts.length; i++) {
            int start = Math.min(starts[i], str.length());
            int end = Math.min(starts[i] + lengths[i], str.length());
            sb.append(text(str.substring(last, start), escape));
            if (prefix != null) {
                sb.append(prefix);
            }
            sb.append(text(str.substring(start, end), escape));
            if (postfix != null) {
                sb.append(postfix);
            }
            last = end;
        }
        sb.append(text(str.substring(last), escape));
        return sb.toString();
    }

    private static String text(String s, boolean escape) {
        return escape ? XMLUtils.escapeTextValue(s) : s;
    }
}
