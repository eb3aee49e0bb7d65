/*
 * Declares a list-style collection of item attribute settings, with add, remove and replace by
 * position or by value, plus lookup of a setting by its id.
 */
package com.belnonex.xml.xbrl.mapping.model.xbrl;

public interface ItemAttributeSettingList {
  public int size();

  public ItemAttributeSetting get(int index);

  public void add(ItemAttributeSetting o);

  public void add(int index, ItemAttributeSetting o);

  public void remove(ItemAttributeSetting o);

  public void remove(int index);

  public void set(int index, ItemAttributeSetting o);

  public void clear();

  public boolean contains(ItemAttributeSetting o);

  public int indexOf(ItemAttributeSetting o);

  public ItemAttributeSetting getItemAttributeSettingById(String id);
}
