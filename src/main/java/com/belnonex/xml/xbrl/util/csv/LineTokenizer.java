/*
 * Splits one line at a time into fields on a single delimiter character, treating double-quoted
 * sections as one unit so delimiters inside them do not split. setLine must be called before
 * reading, and it resets the cursor. nextToken strips the enclosing quotes, collapses doubled
 * quotes and turns carriage returns into newlines.
 */
package com.belnonex.xml.xbrl.util.csv;

import java.util.Enumeration;
import java.util.NoSuchElementException;

public class LineTokenizer implements Enumeration {
  public LineTokenizer (char delimiter) {
    this.delimiter= delimiter;
  }
  public void setLine (String line) {
    this.line= line;
    this.position= 0;
    this.lineLength= this.line.length ();
    this.atFirstToken= true;
  }
  public int countTokens () {
    int position= 0;
    int count= 1;
    // Counts delimiters outside quotes, plus one. For example, a,"b,c",d gives 3.
    while ((position= indexOfDelimiter (position)) < lineLength) {
      ++ position;
      ++ count;
    }
    return count;
  }
  public String nextToken () {
    if (this.position >= lineLength) {
      throw new NoSuchElementException ("The item does not remain.");
    }
    boolean quoted= false;
    // After the first token the cursor sits on the delimiter that ended the previous field, so it
    // steps past it.
    if (!this.atFirstToken) 
      ++ this.position;
    this.atFirstToken= false;
    int position= this.position;
    // A line ending in a delimiter yields a final empty token, so "a," gives "a" and then "".
    if (position >= lineLength) {
      return "";
    }
    this.position= indexOfDelimiter (this.position);
    StringBuffer token= new StringBuffer (this.position - position);
    if (this.line.charAt (position) == '"') {
      quoted= true;
      ++ position;
    }
    while (position < this.position) {
      char ch= this.line.charAt (position ++);
      if (ch == '\r') {
        token.append ('\n');
      } else {
        // A doubled quote inside a field is emitted as a single quote by skipping the second one.
        if ('"' == ch && position < this.position
            && '"' == this.line.charAt (position)) {
          ++position;
        }
        token.append (ch);
      }
    }
    // Only one trailing quote is dropped, matching the opening quote skipped above.
    if (quoted) {
      if (token.charAt (token.length () - 1) == '"')
        token.setLength (token.length () - 1);
    }
    return token.toString ();
  }
  public boolean hasMoreTokens () {
    return this.position < this.lineLength;
  }
  public Object nextElement () {
    return nextToken ();
  }
  public boolean hasMoreElements () {
    return hasMoreTokens ();
  }
  public String toString () {
    return getClass ().getName () + ":" + this.line;
  }
  private int indexOfDelimiter (int position) {
    boolean inQuoted= false;
    for (int len= this.lineLength; position < len; ++ position) {
      char c= this.line.charAt (position);
      if (!inQuoted && this.delimiter == c) {
        break ;
      }
      if ('"' == c) {
        inQuoted= !inQuoted;
      }
    }
    return position;
  }
  public char getDelimiter () {
    return delimiter;
  }
  private char delimiter= ',';
  private String line;
  private int position;
  private int lineLength;
  private boolean atFirstToken;
}
