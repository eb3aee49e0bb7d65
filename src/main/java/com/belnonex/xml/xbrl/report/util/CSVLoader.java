/*
 * Parses a whole CSV file into memory in init, then hands back its records one array at a time
 * through hasMoreLines and nextLine, which share a read index. A record ends at a line feed
 * outside quotes, so quoted fields may span lines. Short records are skipped when read, not when
 * parsed, so the minimum can be set before or after init.
 */
package com.belnonex.xml.xbrl.report.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;

/**
 * Reads a CSV file (as CSVWriter writes it: fields in double quotes, "" for a quote, line breaks
 * allowed inside quotes) line by line as arrays of fields. Lines with fewer fields than the
 * minimum line token size are skipped.
 */
public class CSVLoader {

    private ArrayList lines = new ArrayList();

    private int index = 0;

    private int minimumLineTokenSize = 0;

    public void init(File file) throws IOException {
        lines.clear();
        index = 0;
        // No charset is given, so the file is decoded with the platform default encoding.
        Reader in = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
        try {
            ArrayList fields = new ArrayList();
            StringBuffer field = new StringBuffer();
            boolean quoted = false;
            boolean lineHasData = false;
            int c;
            while ((c = in.read()) != -1) {
                char ch = (char) c;
                if (quoted) {
                    if (ch == '"') {
                        // A quote inside a quoted field is either the first of a doubled pair,
                        // kept as one literal quote, or the closing quote. After a closing quote,
                        // the next character falls through to the unquoted handling below, so "a"b
                        // reads as ab.
                        int next = in.read();
                        if (next == '"') {
                            field.append('"');
                        } else {
                            quoted = false;
                            if (next == -1) break;
                            ch = (char) next;
                        }
                    } else {
                        field.append(ch);
                        continue;
                    }
                    if (quoted) continue;
                }
                if (ch == '"') {
                    quoted = true;
                    lineHasData = true;
                } else if (ch == ',') {
                    fields.add(field.toString());
                    field.setLength(0);
                    lineHasData = true;
                } else if (ch == '\n') {
                    // A line with no characters yields no record, while a line holding only a
                    // comma still yields one. For example, a lone "," becomes two empty fields.
                    if (lineHasData || field.length() > 0) {
                        fields.add(field.toString());
                        lines.add(fields.toArray(new String[fields.size()]));
                    }
                    fields = new ArrayList();
                    field.setLength(0);
                    lineHasData = false;
                } else if (ch != '\r') {
                    field.append(ch);
                    lineHasData = true;
                }
            }
            // Keeps a final record that has no trailing line feed.
            if (lineHasData || field.length() > 0) {
                fields.add(field.toString());
                lines.add(fields.toArray(new String[fields.size()]));
            }
        } finally {
            in.close();
        }
    }

    public void setMinimumLineTokenSize(int size) {
        this.minimumLineTokenSize = size;
    }

    public boolean hasMoreLines() {
        // Moves the shared index past short records, so calling this method on its own also
        // advances the reader.
        while (index < lines.size() && ((String[]) lines.get(index)).length < minimumLineTokenSize) {
            index++;
        }
        return index < lines.size();
    }

    public String[] nextLine() {
        if (!hasMoreLines()) {
            return null;
        }
        return (String[]) lines.get(index++);
    }
}
