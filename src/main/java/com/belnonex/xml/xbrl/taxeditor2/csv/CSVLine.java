package com.belnonex.xml.xbrl.taxeditor2.csv;

import java.util.Vector;

/**
 * The main CSVObject Line object.  CSVReader uses
 * this class to store the current line of the csv.
 * @see CSVReader
 */
public class CSVLine
{
  /**
   * Holds only the array last given to setItems. Every getter reads vecItems instead.
   */
  private String[] items;
  /**
   * Item strings. getString and setString use 1-based indexes into this list.
   */
  private Vector vecItems = new Vector();

  /**
   * Constructor.
   */
  public CSVLine()
  {
  }

  /**
   * Constructor.
   *
   * @param items [in] items
   */
  public CSVLine(String[] items)
  {
    setItems(items);
  }

  /**
   * Provides the count of the items.
   *
   * @return count of the items
   */
  public int getCount()
  {
    return vecItems.size();
  }

  /**
   * Sets the count of the items.
   *
   * @param nCount [in] count of the items
   */
  public void setCount(int nCount)
  {
    // Truncates from the end or pads with empty strings. For example, size 2 with setCount(4)
    // appends two "".
    if(vecItems.size() > nCount)
    {
      for(int i = vecItems.size() - 1; i >= nCount; i--)
        vecItems.remove(i);
    }
    else
    {
      for(int i = vecItems.size(); i < nCount; i++)
        vecItems.add(i, "");
    }
  }

  /**
   * Provides the string item.
   *
   * @param nIndex [in] index of the item
   * @return string
   */
  public String getString(int nIndex)
  {
    // getString(1) is the first item. An index of 0, or one past the count, throws.
    return (String)vecItems.elementAt(nIndex - 1);
  }

  /**
   * Adds the string item.
   *
   * @param str [in] string item
   */
  public void addString(String str)
  {
    // This applies backslash unescaping. setItems does not: it stores items as given, with null
    // stored as "".
    vecItems.addElement(unwrap(str));
  }

  /**
   * Sets the string item.
   *
   * @param nIndex [in] index of the item
   * @param str [in] string item
   */
  public void setString(int nIndex, String str)
  {
    // Only replaces an existing position; an index past the count is ignored. For [a,b],
    // setString(2,"x") inserts to give [a,x,b], then removes the old b.
    if(vecItems.size() > nIndex - 1)
    {
      vecItems.add(nIndex - 1, unwrap(str));
      vecItems.remove(nIndex);
    }
  }

  /**
   * Provides the all the items.
   *
   * @return items
   */
  public String[] getItems()
  {
    return (String[]) vecItems.toArray(
	new String[vecItems.size()]);
  }

  /**
   * Sets the items.
   *
   * @param items [in] items
   */
  public void setItems(String[] items)
  {
    this.items = items;
    vecItems.removeAllElements();
    for(int i = 0; i < items.length; i++){
      if(items[i] == null)
      {
        vecItems.add("");
      }
      else
      {
        vecItems.add(items[i]);
      }
    }
  }

  /**
   * Provides the line built from the items.
   *
   * @param separator "," or "."
   * @return line
   */
  public String getLine(String separator)
  {
    StringBuffer sbLine = new StringBuffer();
    for(int i = 0; i < vecItems.size(); i++)
    {
      // Every non-empty item is quoted because maybe is true. With "," the items a, empty and b"c
      // give "a",,"b""c".
      sbLine.append(enquote(vecItems.elementAt(i).toString(), true, separator));
      if((vecItems.size() - 1) != i)
        sbLine.append(separator);
    }

    return new String(sbLine);
  }

  /**
   * Enquotes string.
   *
   * @param str [in] source string
   * @param maybe [in] true or false
   * @param separator [in] "," or "."
   * @return enquoted string
   */
  public static String enquote(String str, boolean maybe, String separator)
  {
    if(str.length() == 0)
      return str;

    if(str.indexOf('"') >= 0 || str.indexOf(separator) >= 0 || maybe)
    {
      // Capacity covers the worst case of every character being a doubled quote, plus the two
      // enclosing quotes.
      StringBuffer sbCsv = new StringBuffer(str.length() * 2 + 2);

      sbCsv.append('"');
      for(int i = 0; i < str.length(); i++)
      {
        char ch = str.charAt(i);
        if('"' == ch)
	{
          sbCsv.append("\"\"");
        }
	else
	{
          sbCsv.append(ch);
        }
      }

      sbCsv.append('"');

      return new String(sbCsv);
    }

    return str;
  }

  /**
   * Unwraps the line.
   *
   * @param str [in] source line
   * @return unwrapped string
   */
  public String unwrap(String str)
  {
    // A backslash escapes the next character: \n becomes a newline, \\ a backslash, and any other
    // pair the second character. A trailing lone backslash is dropped.
    if(str == null)
    {
      str = "";
    }

    StringBuffer sb = new StringBuffer();

    for(int i = 0; i < str.length(); i++)
    {
      char ch = str.charAt(i);

      if(ch == '\\')
      {
        if(i + 1 < str.length())
	{
          char ch2 = str.charAt(i + 1);
          if(ch2 == 'n')
	  {
            sb.append('\n');
            i++;
          }
	  else if(ch2 == '\\')
	  {
            sb.append('\\');
            i++;
          }
	  else
	  {
            sb.append(ch2);
            i++;
          }
        }
      }
      else
      {
        sb.append(ch);
      }
    }

    return sb.toString();
  }

  /**
   * Provides the string for debugging.
   *
   * @return string for debugging.
   */
  public String getDebug(){
    return vecItems.toString();
  }
}
