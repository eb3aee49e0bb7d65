package com.belnonex.xml.xbrl.taxeditor2.csv;

import com.belnonex.xml.xbrl.taxeditor2.csv.res.CSVResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.NoSuchElementException;
import java.util.Vector;

/**
 * This class reads a file with the CSV format.
 */
public class CSVReader
{
  /** quote */
  private static final char QUOTE = '\"';
  /** comma */
  private static final char COMMA = ',';
  /** backslash */
  private static final char BACKSLASH = '\\';
  /** tab */
  private static final char TAB = '\t';

  /** BufferedReader */
  private BufferedReader br;
  /** delimiter */
  private char delimiter;
  /** position */
  private int position;
  /** max position */
  private int maxPosition;
  /** first time */
  private boolean firstTime;
  /** items */
  private String[] items;
  /** Vector of items */
  private Vector vecItems;
  /** current line */
  private String currentLine;

  /**
   * Static initializer.
   */
  static {
      MessageCreator.addResourceBundle(CSVResourceKeys.RESOURCE_NAME);
  }

  /**
   * Constructor.
   *
   * @param inStream [in] input stream
   */
  public CSVReader(InputStream inStream)
  {
    br = new BufferedReader(new InputStreamReader(inStream));
    position = 0;
    currentLine = "";
    delimiter = COMMA;
  }

  /**
   * Constructor.
   *
   * @param str [in] input string
   */
  public CSVReader(String str)
  {
    br = new BufferedReader(new StringReader(str));
    position = 0;
    currentLine = "";
    delimiter = COMMA;
  }

  /**
   * Reads a line.
   *
   * @return a CSVLine object for the main line
   *
   * @exception IOException I/O error
   */
  public CSVLine readLine() throws IOException
  {
    // Physical lines are joined with "\n" while the quote count is odd, so a quoted field may span
    // lines.
    vecItems = new Vector();
    boolean read = true;

    int countQuotes = 0;
    while(true)
    {
      if(read)
      {
        currentLine = br.readLine();
        if(currentLine == null)
	{
          break;
        }
      }

      //Read the line, and continue until any quotes have been closed
      countQuotes = 0;
      for(int i = 0; i < currentLine.length(); i++)
      {
        if(currentLine.charAt(i) == QUOTE &&
	  (i == 0 || currentLine.charAt(i - 1) != BACKSLASH))
	{
          countQuotes++;
        }
      }

      // The parity check counts every quote character, including doubled ones but not
      // backslash-escaped ones.
      if(countQuotes % 2 == 0)
      {
        break;
      }
      else
      {
        // Joining continues only while ready() says the next read will not block. Otherwise the
        // line is parsed with the quote still open.
        if(br.ready())
	{
          String nextLine = br.readLine();
          if(nextLine == null)
          {
            break;
          }
          read = false;
          currentLine = new StringBuffer().
		append(currentLine).append("\n").
		append(nextLine).toString();
        }
	else
	{
          break;
        }
      }
    }

    if(currentLine != null)
    {
      position = 0;
      maxPosition = currentLine.length();
      // firstTime stops the first token from skipping a delimiter. Later calls step past the
      // delimiter left at position.
      firstTime = true;

      //For each item in the line, add to the Vector of items
      while(position < maxPosition)
      {
        vecItems.add(nextToken());
      }
      items = (String[]) vecItems.toArray(
	new String[vecItems.size()]);
    }

    if(currentLine != null)
    {
      return new CSVLine(items);
    }
    else
    {
      // Returns null only at end of input.
      return null;
    }
  }

  /**
   * Sets the delimiter.
   *
   * @param delimiter [in] delimiter
   */
  public void setDelimiter(char delimiter)
  {
    // Takes effect for lines read afterwards. The default is a comma.
    this.delimiter = delimiter;
  }

  /**
   * Closes the file.
   *
   * @exception IOException I/O error
   */
  public void close() throws IOException
  {
      br.close();
  }

  /**
   * Returns the index of the next delimiter outside quotes, or maxPosition if there is none. A
   * quote preceded by a backslash does not toggle the quoted state.
   */
  private int nextComma(int position)
  {
    boolean insideQuote = false;
    for(; position < maxPosition; position++)
    {
      char ch = currentLine.charAt(position);
      if(insideQuote == false && ch == delimiter)
      {
	break;
      }
      else if(ch == QUOTE)
      {
        if((position - 1 > 0) &&
	  currentLine.charAt(position - 1) == BACKSLASH){}
	else
	{
          insideQuote = !insideQuote;
        }
      }
    }

    return position;
  }

  /**
   * Provides the next token.
   *
   * @return token
   */
  public String nextToken()
  {
    boolean quoteDelimited = false;
    CSVLine line = new CSVLine();

    if(this.position >= maxPosition)
    {
      throw new NoSuchElementException(
	  MessageCreator.createMessage("RBKEY_MESSAGE_NO_ITEMS"));
    }

    if(!firstTime)
    {
      this.position++;
    }

    int startPos = this.position;
    firstTime = false;

    if(startPos >= maxPosition)
    {
      return "";
    }

    this.position = nextComma(this.position);
    StringBuffer buffer = new StringBuffer(this.position - startPos);

    int idx = startPos;
    // Only a quote at the token's first character opens a quoted field.
    if(currentLine.charAt(idx) == QUOTE)
    {
      quoteDelimited = true;
      idx++;
    }

    //Escape any characters that are wrapped in quotes
    while(idx < this.position)
    {
      char ch = currentLine.charAt(idx);
      // Inside the token a doubled quote collapses to one, so "a""b" yields a"b.
      if('\"' == ch && idx + 1 < this.position)
      {
	if('\"' == currentLine.charAt(idx + 1))
	{
	  idx++;
	}
      }

      buffer.append(ch);
      idx++;
    }

    // The closing quote is dropped unless a backslash precedes it. unwrap then turns \" into ", so
    // "a\" yields a".
    if(quoteDelimited)
    {
      if(buffer.charAt(buffer.length() - 1) == QUOTE)
      {
        if(buffer.length() > 1)
        {
          if(buffer.charAt(buffer.length() - 2) == BACKSLASH)
          {
            //Escaped quote: we'll leave the quote
          }
	  else
	  {
            buffer.setLength(buffer.length() - 1);
          }
        }
	else
	{
          buffer.setLength(buffer.length() - 1);
        }
      }
    }

    return line.unwrap(buffer.toString());
  }
}
