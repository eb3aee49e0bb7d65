/*
 * Keeps item attribute settings in an ordered list that is addressed by index and allows
 * duplicates, with a linear lookup by id.
 */
package com.belnonex.xml.xbrl.mapping.model.xbrl;

import java.util.ArrayList;
import java.util.List;

public class DefaultItemAttributeSettingList implements ItemAttributeSettingList {
  private List filterList = new ArrayList();

  public DefaultItemAttributeSettingList() {
  }

  public int size() {
    return filterList.size();
  }

  public ItemAttributeSetting get(int index) {
    return (ItemAttributeSetting) filterList.get(index);
  }

  public void add(ItemAttributeSetting o) {
    filterList.add(o);
  }

  public void add(int index, ItemAttributeSetting o) {
    filterList.add(index, o);
  }

  public void remove(ItemAttributeSetting o) {
    filterList.remove(o);
  }

  public void remove(int index) {
    filterList.remove(index);
  }

  public void set(int index, ItemAttributeSetting o) {
    filterList.set(index, o);
  }

  public void clear() {
    filterList.clear();
  }

  public boolean contains(ItemAttributeSetting o) {
    return filterList.contains(o);
  }

  public int indexOf(ItemAttributeSetting o) {
    return filterList.indexOf(o);
  }

  /**
   * Scans from index 0 and returns the first setting whose id equals the argument, or null if none
   * does. The argument must not be null, since equals is called on it; settings with a null id
   * simply do not match.
   */
  public ItemAttributeSetting getItemAttributeSettingById(String id) {
    int size = size();
    for (int i = 0; i < size; i++) {
      ItemAttributeSetting e = get(i);
      if (id.equals(e.getId())) {
        return e;
      }
    }
    return null; // not found
  }
}
