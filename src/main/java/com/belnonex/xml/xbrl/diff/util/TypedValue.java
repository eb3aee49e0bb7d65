package com.belnonex.xml.xbrl.diff.util;

/**
 * Pairs a value with the Class it is meant to be read as.
 */
public class TypedValue {

  public TypedValue(String value) {
    // The String class is looked up on first use and cached in stringClass.
    this(value, stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass);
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

  static Class stringClass;

  static Class classForName(String name) {
    try {
      return Class.forName(name);
    } catch (ClassNotFoundException ex) {
      // Turns the checked exception into an Error, so the constructor needs no throws clause.
      throw new NoClassDefFoundError(ex.getMessage());
    }
  }

}
