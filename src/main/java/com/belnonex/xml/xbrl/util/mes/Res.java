package com.belnonex.xml.xbrl.util.mes;

import java.util.ListResourceBundle;

/**
 * This class provides the messages as ListResourceBundle.
 *
 */
public class Res extends ListResourceBundle {

  /**
   * Return the all of the messages as array of String.
   * @return array of String.
   */
  public Object[][] getContents() {
    // This is the base bundle, used when no locale-specific one matches. Keys must stay identical
    // in Res_ja. Each message ends with ": " so that the offending text can be appended.
    return contents;
  }

  /**
   * Array of String which contains the messages.
   */
  static final Object[][] contents = new String[][] {
          {"Location_steps_must", "Location steps must be separated by '/': "},
          {"Location_steps_must1",
           "Location steps must start with a namespace URI surrounded by {}: "},
          {"Namespace_URIs_must", "Namespace URIs must be surrounded by {}: "},
          {"Namespace_URIs_and",
           "Namespace URIs and local names must be separated by ':': "},
          {"One_predicate_must_be",
           "A predicate is required in a location step: "},
          {"Pseudo_XPath_format", "Pseudo XPath format error: "},
          {"Predicate_must_be", "Predicate must be positive integer: "}};
}
