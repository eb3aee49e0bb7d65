/*
 * Splits one line at a time into values at a chosen delimiter, honouring double-quoted values;
 * setLine must come before hasMoreTokens and nextToken. After each token, position rests on the
 * delimiter that ended it, and the next call steps past it first, so a trailing delimiter yields
 * one final empty string. Surrounding quotes are removed and a doubled quote becomes one.
 */
package com.belnonex.xml.xbrl.dm.util;

import java.util.Enumeration;
import java.util.NoSuchElementException;

public final class LineTokenizer implements Enumeration {
    private static final char QUOTE = '"';
    
    private char delimiter = ',';
    private String line;
    private int position;
    private int maxPosition;
    /**
     * False after the first nextToken on the current line; tells nextToken whether position sits
     * on a delimiter it must skip.
     */
    private boolean firstTime;
    
    public LineTokenizer(char delimiter) {
        this.delimiter = delimiter;
    }
    
    public void setLine(String line) {
        this.line = line;
        position = 0;
        maxPosition = this.line.length();
        firstTime = true;
    }
    
    /**
     * Returns the first delimiter index outside quotes at or after position, or maxPosition if
     * none; each quote toggles the state, so a doubled quote changes nothing.
     */
    private int nextDelimiter(int position) {
        boolean insideQuotation = false;
        for (; (position < maxPosition); ++position) {
            char ch = line.charAt(position) ;
            if (insideQuotation == false && delimiter == ch) {
                break;
            }
            if (QUOTE == ch) {
                insideQuotation = !insideQuotation;
            }
        }
        return position;
    }
    
    public String nextToken() {
        boolean isQuoted = false;
        if (maxPosition <= position) {
            throw new NoSuchElementException("The item does not remain.");
        }
        if (!firstTime) {
            ++position;
        }
        int startPosition = position;
        firstTime = false;
        if (startPosition >= maxPosition) {
            // 末尾に","がある場合は、空の文字列を返す。
            return "";
        }
        position = nextDelimiter(position);
        StringBuffer sb = new StringBuffer(position - startPosition);
                // Example with the line a,"b""c", : the second call gets the span "b""c", drops
                // the opening quote here, collapses the doubled quote below and cuts the closing
                // quote, giving b"c; the third call returns an empty string.
                if (line.charAt(startPosition) == QUOTE) {
                    isQuoted = true;
                    ++startPosition;
                }
        while (startPosition < position) {
            char ch = line.charAt(startPosition++);
                        if (QUOTE == ch ) {
                                if (startPosition < position && QUOTE == line.charAt(startPosition)) {
                                        ++startPosition;
                                }
                        }
            sb.append(ch);
        }
                if (isQuoted && sb.length() > 0 && sb.charAt(sb.length() - 1) == QUOTE) {
                        sb.setLength(sb.length() - 1);
                }

        return sb.toString();
    }
    
    public boolean hasMoreTokens() {
        return position < maxPosition;
    }
    
    public Object nextElement() {
        return nextToken();
    }
    
    public boolean hasMoreElements() {
        return hasMoreTokens();
    }
    
    @Override
    public String toString() {
        return getClass().getName() + ":" + line;
    }
    
    public char getDelimiter() {
        return delimiter;
    }
}
