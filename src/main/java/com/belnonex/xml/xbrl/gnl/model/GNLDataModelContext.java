/*
 * Holds the load error handler and a string table that is created on first use. The table stores
 * each new key as its own value and afterwards returns that first instance for equal keys, so
 * equal strings share one object. clearStringMap drops the table.
 */
package com.belnonex.xml.xbrl.gnl.model;

import java.util.HashMap;

public class GNLDataModelContext {

  public GNLDataModelLoadErrorHandler getLoadErrorHandler() {
    return loadErrorHandler;
  }

  public void setLoadErrorHandler(GNLDataModelLoadErrorHandler loadErrorHandler) {
    this.loadErrorHandler = loadErrorHandler;
  }

  /**
   * For example, two calls with separate "en" objects both return the first one.
   */
  public String getRegisteredStringMap(String str_key) {
    if (stringMap == null) {
      stringMap = new HashMap<String, String>();
    }
    String str_value = stringMap.get(str_key);
    if (str_value != null) {
      return str_value;
    }
    else {
      stringMap.put(str_key, str_key);
      return str_key;
    }
  }

  public void clearStringMap() {
    stringMap = null;
  }

  private GNLDataModelLoadErrorHandler loadErrorHandler;
  private HashMap<String, String> stringMap = null;
}
