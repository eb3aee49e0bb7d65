/*
 * Keeps names in a list for order and values in a map for lookup, and adds a name to the list only
 * when the map lacks it.
 */
package com.belnonex.xml.xbrl.util.csv;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * ブックのカスタムプロパティ。名前と値の組を、追加した順に保持する。同じ名前を追加すると値を置き換える。
 */
public class CustomProperties {
  private List/*String*/ names= new ArrayList/*String*/ ();
  private Map/*String,String*/ values= new HashMap/*String,String*/ ();

  public void addProperty (String name, String value) {
    if (! values.containsKey (name))
      names.add (name);
    values.put (name, value);
  }
  /**
   * プロパティ名の一覧を追加した順に返す。
   */
  public List getPropertyList () {
    // Returns the stored list itself, so caller changes alter the order without touching values.
    return names;
  }
  public String getValue (String name) {
    // Null for an unknown name and for one added with a null value.
    return (String)values.get (name);
  }
}
