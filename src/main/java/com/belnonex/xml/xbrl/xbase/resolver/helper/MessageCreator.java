/*
 * Looks up the text for an error code in the XBaseResource bundle for the default locale, keyed by
 * the code in lowercase hex. An unknown key falls back to the ERR_UNKNOWN entry. A missing bundle
 * returns a fixed English string.
 */
package com.belnonex.xml.xbrl.xbase.resolver.helper;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class MessageCreator {
  
  public static String createMessage(int code) {
    
    Locale l = Locale.getDefault();
    ResourceBundle resource;
    try {
      resource = ResourceBundle.getBundle("com.belnonex.xml.xbrl.xbase.resolver.helper.XBaseResource", l);
      String message;
      try {
        // Code 0x1 becomes key "1", and code 26 would become "1a".
        message = resource.getString(Integer.toString(code, 16));
      } catch ( MissingResourceException ex ) {
        // If this fallback key is also missing, the exception reaches the outer catch.
        message = resource.getString(Integer.toString(XBaseErrorCode.ERR_UNKNOWN, 16));
      }
      return message;
    } catch ( MissingResourceException ex ) {
      return "Error in localization or getting default error message!";
    }
  }
}
