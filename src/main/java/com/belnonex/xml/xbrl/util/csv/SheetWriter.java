/*
 * Writes a sheet as CSV with CRLF line ends, or as TSV with a chosen line ending. Each row uses
 * the sheet's full column count, and null cells become empty fields. A field is quoted only when
 * it holds the delimiter, a newline or a quote. The writer is closed afterwards.
 */
package com.belnonex.xml.xbrl.util.csv;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.Writer;

public final class SheetWriter {
  private SheetWriter () {
  }
  public static void writeCSV(Sheet sheet, Writer writer) throws IOException {
    writeSheet(sheet, writer, ',', false);
  }
  public static void writeTSV(Sheet sheet, Writer writer, 
                              boolean unixLineEnds) throws IOException {
    writeSheet(sheet, writer, '\t', unixLineEnds);
  }
  private static void writeSheet (Sheet sheet, Writer writer, char delim, 
                                  boolean unixLineEnds) throws IOException {
    PrintWriter pw = new PrintWriter(writer);
    for (int r = 0, rLen = sheet.getRowCount(); r < rLen; ++ r) {
      for (int c = 0, cLen = sheet.getColumnCount(); c < cLen; ++ c) {
        String s = sheet.getValue(r, c);
        if (s == null) {
          s = "";
        }
        s = quoteField(s, delim);
        pw.print(s);
        if (c < sheet.getColumnCount() - 1) {
          pw.print(delim);
        }
      }
      if (!unixLineEnds) {
        pw.print('\r');
      }
      pw.print('\n');
    }
    // PrintWriter records I/O failures instead of throwing them, so checking after close is where
    // any failure becomes an IOException.
    pw.close();
    if (pw.checkError()) {
      throw new IOException("Error writing sheet");
    }
  }
  private static String quoteField(String s, char delim) {
    if (s.indexOf(delim) != -1 || s.indexOf('\n') != -1 
        || s.indexOf('"') != -1) {
      // Quotes are doubled and the whole field is wrapped, so a,"b is written as "a,""b".
      StringBuffer sb = new StringBuffer(s.length() + 2);
      sb.append('"');
      for (int i = 0, len = s.length(); i < len; ++ i) {
        char ch = s.charAt(i);
        if ('"' == ch) {
          sb.append('"');
          sb.append('"');
        } else {
          if ('\n' == ch) {
            sb.append('\n');
          } else {
            sb.append(ch);
          }
        }
      }
      sb.append('"');
      return sb.toString();
    }
    return s;
  }
}
