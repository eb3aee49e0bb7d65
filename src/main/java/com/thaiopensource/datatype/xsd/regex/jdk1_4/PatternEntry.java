/*
 * Pairs a pattern's text with the GroupTracker recording its parentheses.
 */
package com.thaiopensource.datatype.xsd.regex.jdk1_4;

class PatternEntry {
  String text;
  GroupTracker groups;

  PatternEntry(String text,
               GroupTracker groups) {
    this.text = text;
    this.groups = groups;
  }
}
