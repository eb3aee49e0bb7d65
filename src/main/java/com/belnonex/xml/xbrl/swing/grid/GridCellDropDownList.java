package com.belnonex.xml.xbrl.swing.grid;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Ordered list of drop-down entries.
 */
public class GridCellDropDownList {
  
  List list;
  
  public GridCellDropDownList() {
    this.list = new ArrayList();
  }
  
  public GridCellDropDownList(String[] list) {
    // Copied into an ArrayList, since the list from Arrays.asList has a fixed size and add and
    // remove would fail.
    this.list = new ArrayList(Arrays.asList(list));
  }
  
  public void add(String item) {
    this.list.add(item);
  }

  public void add(int index, String item) {
    this.list.add(index, item);
  }
  
  /**
   * Removes by position, not by matching text.
   */
  public String remove(int index) {
    return (String) this.list.remove(index);
  }

  public boolean remove(String item) {
    return this.list.remove(item);
  }
  
  public String[] toArray() {
    return (String[])this.list.toArray(new String[this.list.size()]);
  }
  
  public String get(int index) {
    return (String) this.list.get(index);
  }

  public int size() {
    return this.list.size();
  }
}
