/*
 * Supplies the Japanese-locale variant of the message bundle in Res, with the same seven keys, so
 * that ResourceBundle lookups for a Japanese locale resolve here by the _ja suffix convention and
 * fall back to Res for any key missing. Each message is written as Unicode escapes and, like its
 * counterpart in Res, ends with ": ".
 */
package com.belnonex.xml.xbrl.util.mes;

import java.util.ListResourceBundle;

/**
 * This class provides the messages.
 *
 */
public class Res_ja extends ListResourceBundle {

  /**
   * Return the all of the messages.
   * @return array of String.
   */
  public Object[][] getContents() {
    // Returns the same static array on every call rather than a copy. ListResourceBundle reads it
    // once to build its lookup table, so each row must be a two-element key/value pair with a
    // String key.
    return contents;
  }

  /**
   * Array of String which contains messages.
   */
  static final Object[][] contents = new String[][] {
      {"Location_steps_must", "\u30ed\u30b1\u30fc\u30b7\u30e7\u30f3\u30b9\u30c6"
       +"\u30c3\u30d7\u306f '/' \u306b\u3088\u3063\u3066\u5206\u5272\u3055\u308c"
      	+"\u306a\u3051\u308c\u3070\u306a\u308a\u307e\u305b\u3093: "},
      {"Location_steps_must1", "\u30ed\u30b1\u30fc\u30b7\u30e7\u30f3\u30b9\u30c6"
       +"\u30c3\u30d7\u306f{}\u3067\u56f2\u307e\u308c\u305f\u540d\u524d\u7a7a\u9593"
       +" URI \u3067\u958b\u59cb\u3055\u308c\u306a\u3051\u308c\u3070\u306a\u308a"
       +"\u307e\u305b\u3093: "},
      {"Namespace_URIs_must", "\u540d\u524d\u7a7a\u9593 URI \u306f{}\u3067\u56f2"
       +"\u307e\u308c\u306a\u3051\u308c\u3070\u306a\u308a\u307e\u305b\u3093: "},
      {"Namespace_URIs_and", "\u540d\u524d\u7a7a\u9593 URI \u3068\u30ed\u30fc"
       +"\u30ab\u30eb\u540d\u306f ':' \u306b\u3088\u3063\u3066\u5206\u5272\u3055"
       +"\u308c\u306a\u3051\u308c\u3070\u306a\u308a\u307e\u305b\u3093: "},
      {"One_predicate_must_be", "\u30ed\u30b1\u30fc\u30b7\u30e7\u30f3\u30b9\u30c6"
       +"\u30c3\u30d7\u306b\u306f\u5358\u4e00\u306e\u8ff0\u90e8\u304c\u8a18"
       +"\u8ff0\u3055\u308c\u306a\u3051\u308c\u3070\u306a\u308a\u307e\u305b\u3093: "},
      {"Pseudo_XPath_format", "\u64ec\u4f3c XPath \u30d5\u30a9\u30fc\u30de\u30c3"
       +"\u30c8\u30a8\u30e9\u30fc: "},
      {"Predicate_must_be", "\u8ff0\u90e8\u306f\u6b63\u306e\u6574\u6570\u3067\u306a"
       +"\u3051\u308c\u3070\u306a\u308a\u307e\u305b\u3093: "}
  };

}
