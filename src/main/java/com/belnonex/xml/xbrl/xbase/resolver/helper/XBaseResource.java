/*
 * Default English message bundle that MessageCreator reads, mapping the hex code keys "0" and "1"
 * to text, used when no locale-specific bundle matches.
 */
package com.belnonex.xml.xbrl.xbase.resolver.helper;

import java.util.ListResourceBundle;

public class XBaseResource extends ListResourceBundle{
  
  static final Object[][] contents = new Object[][]{
    {"0",                                      "No Error information found."},
    {"1",                                         
             "No absolute URI specified."}
  };
  
  /** Returns the content of this ResourceBundle. */
  public Object[][] getContents() {
    return contents;
  }
}
