/*
 * Growable list of FilterResultInfo entries that can be narrowed to one header cell or searched
 * for an equal entry.
 */
package com.belnonex.xml.xbrl.table.model.layout.latest.impl.info;

import com.belnonex.xml.xbrl.table.model.layout.HeaderCell;

import java.util.ArrayList;
import java.util.List;

public class FilterResultInfoList {

  List<FilterResultInfo> infos;
  
  public FilterResultInfoList() {
      
      this.infos = new ArrayList<FilterResultInfo>();
  }

  public void add(FilterResultInfo info) {
      
      this.infos.add(info);
  }

  /**
   * Entries are selected by cell identity, not equals, and keep their insertion order. The result
   * is a new list sharing the same entry objects, and an unknown cell gives an empty list.
   */
  public FilterResultInfoList getInfos(HeaderCell cell) {
      
    FilterResultInfoList list = new FilterResultInfoList();

    for (int i = 0, sz = this.infos.size(); i < sz; i++) {
      FilterResultInfo info = this.infos.get(i);
      if (info.getCell() == cell) {
    	list.add(info);
      }
    }
    return list;
  }

  public boolean contains(FilterResultInfo info) {
      
    for (int i = 0, sz = this.infos.size(); i < sz; i++) {
      // The argument's equals is called, so a null argument throws NullPointerException.
      if (info.equals(this.infos.get(i))) {
        return true;
      }
    }
    return false;
  }
  
  public int size() {
      
    return this.infos.size();
  }

  public FilterResultInfo get(int pos) {
      
    return this.infos.get(pos);
  }

}
