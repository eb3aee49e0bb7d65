/*
 * Parses CSV or TSV text into a SequentialSheet. LineIterator splits the characters into logical
 * lines and keeps newlines that fall inside quoted fields. LineTokenizer then splits each line
 * into fields using the same delimiter. Every line becomes a row, blank ones included, and any
 * trailing run of blank lines is removed at the end.
 */
package com.belnonex.xml.xbrl.util.csv;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;

public final class SheetParser {
    private SheetParser() {
    }
    public static Sheet parseTSV(String tsvData) throws IOException {
        return parseTSV(new StringReader(tsvData));
    }
    public static Sheet parseTSV(Reader reader) throws IOException {
        LineTokenizer st = new LineTokenizer('\t');
        return parseSheet(reader, st);
    }
    public static Sheet parseCSV(String csvData) throws IOException {
        return parseCSV(new StringReader(csvData));
    }
    public static Sheet parseCSV(Reader reader) throws IOException {
        LineTokenizer st = new LineTokenizer(',');
        return parseSheet(reader, st);
    }
    private static Sheet parseSheet(Reader reader, LineTokenizer st)
        throws IOException {
        SequentialSheet sheet = new SequentialSheet();
        // This is the row index where the current run of blank lines began, or -1 after a line
        // with content. Lines of only whitespace count as blank. For example, lines "a", "", "b",
        // "", "" give rows 0 to 4 and an index of 3, so rows 3 and 4 are removed.
        int emptyRowIndex = -1;
        BufferedReader buffer = new BufferedReader(reader);
        LineIterator lineIter = new LineIterator(buffer, st.getDelimiter());
        for(String line; (line = lineIter.readLine())!= null; /**/ ) {
            if (line.trim().length() == 0) {
                if (emptyRowIndex == -1) {
                    emptyRowIndex = sheet.getRowCount();
                }
            } else {
                emptyRowIndex = -1;
            }
            st.setLine(line);
            while (st.hasMoreTokens()) {
                sheet.addValue(st.nextToken());
            }
            sheet.nextRow();
        }
        // drop the trailing run of blank lines
        if (emptyRowIndex != -1) {
            while (sheet.getRowCount() != emptyRowIndex) {
                sheet.removeRow(sheet.getRowCount() - 1);
            }
        }
        return sheet;
    }
    /**
     * Reads characters through a 2048-character buffer and returns one logical line per call
     * without its line ending. It tracks quoting so that a newline inside a quoted field stays
     * part of the line.
     */
    private final static class LineIterator {
        Reader reader;
        char[] buffer = new char[2048];
        char delimiter;
        int charsRead = 0, pos = 0;
        StringBuffer line = new StringBuffer();
        boolean spare = false;
        public LineIterator(Reader reader, char delimiter) {
            this.reader = reader;
            this.delimiter = delimiter;
        }
        public String readLine() throws IOException {
            // At end of input, the text read since the last newline is returned once, possibly
            // empty, and every later call returns null.
            if (charsRead == -1) {
                return null;
            }
            // token is true at the start of a field, so a quote there opens quoting.
            // quotedBeforeQuote marks a later quote, and the next character settles it: another
            // quote forms an escaped pair, while anything else toggles quoting off.
            boolean quoted = false, quotedBeforeQuote = false,
                token = true;
            line.delete(0, line.length());
            while (true) {
                if (pos < charsRead) {
                    char ch = buffer[pos];
                    if (ch == '"') {
                        if (quotedBeforeQuote) {
                            quotedBeforeQuote = false;
                        } else {
                            if (token) {
                                quoted = true;
                            } else {
                                quotedBeforeQuote = true;
                            }
                        }
                    } else {
                        if (quotedBeforeQuote) {
                            quotedBeforeQuote = false;
                            quoted = !quoted;
                        }
                    }
                    // Carriage returns are kept but never end a line. Only an unquoted newline
                    // ends it, and trimLineEnd then strips any trailing CR.
                    if (ch == '\r') {
                    } else {
                        if (ch == '\n') {
                            if (!quoted) {
                                ++pos;
                                trimLineEnd(line);
                                return line.toString();
                            }
                        }
                        if (ch == delimiter) {
                            if (!quoted) {
                                token = true;
                            } else {
                                token = false;
                            }
                        } else {
                            token = false;
                        }
                    }
                    line.append(ch);
                } else {
                    // pos resets to 0 and the loop continues without the ++pos below, so the first
                    // new character is not skipped.
                    charsRead = reader.read(buffer);
                    if (charsRead == -1) {
                        return line.toString();
                    }
                    pos = 0;
                    continue;
                }
                ++pos;
            }
        }
        /**
         * For example, "a,b\r" becomes "a,b".
         */
        private void trimLineEnd(StringBuffer line) {
            int pos = 0, indexEnd = line.length();
            while (indexEnd > 0) {
                char ch = line.charAt(indexEnd - 1);
                if (ch != '\r' && ch != '\n') {
                    break;
                }
                -- indexEnd;
            }
            line.setLength(indexEnd);
        }
    }
}
