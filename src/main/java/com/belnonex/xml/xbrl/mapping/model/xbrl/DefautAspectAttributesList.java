/*
 * Stores aspect attributes in a map keyed by id and records the ids in insertion order in a
 * separate list.
 */
package com.belnonex.xml.xbrl.mapping.model.xbrl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DefautAspectAttributesList implements AspectAttributesList {
  private HashMap filterMap = new HashMap();
  private List idList = new ArrayList();

  public DefautAspectAttributesList() {
  }

  public int size() {
    return filterMap.size();
  }

  /**
   * Adding an entry with an id that is already present replaces the map value but appends the id
   * again, so size() and the length of the id list can then differ.
   */
  public void add(AspectAttributes a) {
    filterMap.put(a.getId(), a);
    idList.add(a.getId());
  }

  public void clear() {
    filterMap.clear();
    idList.clear();
  }

  public boolean contains(String id) {
    return filterMap.containsKey(id);
  }

  public boolean contains(AspectAttributes a) {
    return filterMap.containsValue(a);
  }

  public AspectAttributes getAspectAttributesById(String id) {
    return (AspectAttributes) filterMap.get(id);
  }

  /**
   * Returns the internal list itself, so changes a caller makes to it alter this object.
   */
  public List getIdList() {
    return idList;
  }
}
