/*
 * Parses delimiter-separated text into a SequentialSheet: LineIterator yields one logical line at
 * a time, keeping line breaks inside quoted values, LineTokenizer splits it, and nextRow follows
 * every line so blank lines become empty rows. A run of blank lines at the end is then dropped.
 */
package com.belnonex.xml.xbrl.dm.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;

/**
 * CSV をパースして Sheet impl を返すクラス。
 */
public final class SheetParser {
    public static Sheet parseCSV(Reader reader) throws IOException {
        return parseInternal(reader, new LineTokenizer(','));
    }
    
    private static Sheet parseInternal(Reader svReader, LineTokenizer tokenizer) throws IOException {
        final SequentialSheet sheet = new SequentialSheet();
        String line;
        // Row index where the current run of blank or whitespace-only lines began, or -1 after a
        // non-blank line.
        int indexRowNextBlankLine = -1;
        final BufferedReader reader = new BufferedReader(svReader);
        final LineIterator lineIterator = new LineIterator(reader, tokenizer.getDelimiter());
        while ((line = lineIterator.readLine()) != null) {
            //空行処理
            if ( line.trim().length() == 0 ) {
                if (indexRowNextBlankLine == -1) {
                    //最初だけ
                    indexRowNextBlankLine = sheet.getRowCount();
                }
            }
            else {
                //リセット
                indexRowNextBlankLine = -1;
            }
            tokenizer.setLine(line);
            while (tokenizer.hasMoreTokens()) {
                sheet.addValue(tokenizer.nextToken());
            }
            sheet.nextRow();
        }
        //各自で処理するなら、最後に空行がある事を考慮の上工夫が必要。
        if (indexRowNextBlankLine != -1) {
            //行数確定後に末尾の空行を削除。
            while (sheet.getRowCount() != indexRowNextBlankLine) {
                // Example: lines a, blank, b, blank, blank give rows 0 to 4 with the index left at
                // 3, so rows 4 and 3 go and a, an empty row and b remain.
                sheet.removeRow(sheet.getRowCount()-1);
            }
        }
        return sheet;
    }
    
    private static final class LineIterator {
        private static final char QUOTE = '"';
        
        Reader reader;
        char buf[] = new char[2048];
        char valueDelimiter;
        int bufSize = 0;
        int bufIndex = 0;
        
        StringBuffer line = new StringBuffer();
        
        public LineIterator(Reader reader, char delimeter) {
            this.reader = reader;
            this.valueDelimiter = delimeter;
        }
        
        public String readLine() throws IOException {
            if(bufSize == -1) return null;
            
            boolean insideQuotation = false;
            boolean lastQuoted = false;
            
            // at the head of a value
            boolean valueHead = true;
            
            line.delete(0, line.length());
            
            do {
                for(; bufIndex < bufSize; ++bufIndex) {
                    char ch = buf[bufIndex];
                    
                    // A quote at a value's start opens quoting; any other quote stays pending
                    // until the next character, where a second quote makes an escaped pair and
                    // anything else toggles quoting. For "x""y" then a newline, the last quote is
                    // still pending at the newline, closes the value, and the line ends.
                    if(ch == QUOTE) {
                        if(lastQuoted) {
                            // double quote, this quote should be ignored.
                            lastQuoted = false;
                        } else if(valueHead) {
                            insideQuotation = true;
                        } else {
                            lastQuoted = true;
                        }
                    } else {
                        if(lastQuoted) {
                            // Last quote should represent the open quote of value.
                            lastQuoted = false;
                            insideQuotation = !insideQuotation;
                        }
                    }
                    
                    if(ch != '\r') {
                        // bufIndex is advanced by hand because returning skips the loop increment,
                        // and chomp strips the CR of a CRLF; CRs are appended but never change
                        // valueHead.
                        if(ch == '\n' && !insideQuotation) {
                            // truncate this '\n' from line string.
                            ++bufIndex;
                            // remove trailing CR/LF
                            chomp(line);
                            return line.toString();
                        } else if(ch == valueDelimiter && !insideQuotation) {
                            valueHead = true;
                        } else {
                            valueHead = false;
                        }
                    }
                    line.append(ch);
                }
                bufSize = reader.read(buf);
                
                // At end of input the collected text is returned unchomped, even if empty, as
                // after a final newline; that empty line is trimmed later as a trailing blank, and
                // later calls return null.
                if(bufSize == -1) return line.toString();
                bufIndex = 0;
            } while(true);
        }
        
        private void chomp(StringBuffer buf) {
            // remove trailing CR/LF
            int i = 0;
            for(i=buf.length(); i>0; --i) {
                char ch = buf.charAt(i-1);
                if(ch == '\r' || ch == '\n') {
                    continue;
                }
                break;
            }
            
            buf.setLength(i);
        }
    }
}
