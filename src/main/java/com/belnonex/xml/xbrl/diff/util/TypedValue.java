/*
 * Pairs a value with a Class tag; the one-argument constructor tags strings with String.class, and
 * nothing checks that value matches type.
 */
package com.belnonex.xml.xbrl.diff.util;

public class TypedValue {

  public TypedValue(String value) {
    this(value, String.class);
  }

  public TypedValue(Object value, Class type) {
    this.value = value;
    this.type = type;
  }

  public Object getValue() {
    return value;
  }

  public Class getType() {
    return type;
  }

  private Object value;

  private Class type;

}
