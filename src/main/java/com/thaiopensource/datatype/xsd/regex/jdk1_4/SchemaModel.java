/*
 * Appends its text to a buffer using a GroupTracker, and reports a length.
 */
package com.thaiopensource.datatype.xsd.regex.jdk1_4;

interface SchemaModel {
  void appendTo(StringBuffer buf, GroupTracker tracker);
  int getLength();
}
