package com.thaiopensource.datatype.xsd.regex.jdk1_4;

/**
 * Declares a character class that reports a single char and writes itself into a buffer.
 */
interface CharClass {
  int singleChar();
  void output(StringBuffer buf, GroupTracker parent);
}
