/*
 * Returns the localized text for a ResourceID value, using the default locale when none is given
 * and falling back to key "0", then to a fixed English message, when lookups fail.
 */
package com.belnonex.xml.xbrl.report.instance.plugin.swing;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * ResourceManager recognize Specified Locale and Get Message.<br>
 * Support multi-language.
 */
public class ResourceManager {
  static public String getMsg(int index, Locale locale) {
    try {
      ResourceBundle bundle =  ResourceBundle.getBundle(
      		"com.belnonex.xml.xbrl.report.instance.plugin.swing.Resource", 
            (locale == null) ? Locale.getDefault() : locale );
        
      String temp = null;
      try {
          temp = bundle.getString( Integer.toString( index ) );
      } catch( MissingResourceException e ) {
          // A second failure here escapes to the outer catch.
          temp = bundle.getString( Integer.toString( 0 ) );
      }
      
      return temp;
    } catch( MissingResourceException e ) {
        return "Error in localization or getting default error message!";
    }
  }

}
