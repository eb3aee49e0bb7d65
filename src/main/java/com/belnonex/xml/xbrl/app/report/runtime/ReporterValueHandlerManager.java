package com.belnonex.xml.xbrl.app.report.runtime;

import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetValue;
import com.belnonex.xml.xbrl.inscrt2.table.value.InstanceSheetValueFilter;
import com.belnonex.xml.xbrl.inscrt2.table.value.ValueHandler;
import com.belnonex.xml.xbrl.inscrt2.table.value.ValueHandlerManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Filters and handlers sit in two parallel lists: the handler at index i belongs to the filter at
 * index i, so every add and remove must change both lists together.
 */
public class ReporterValueHandlerManager
    implements ValueHandlerManager {
  protected List filterList;
  protected List handlerList;

  /**
   * get ValueHandler to handle specified InstanceSheetValue
   * @param value InstanceSheetValue to handle
   * @return ValueHandler for specified InstanceSheetValue. return null if
   * handler not found.
   */
  public ValueHandler getValueHandler(InstanceSheetValue value) {
    if (filterList != null) {
      int sz = filterList.size();
      // Filters are tried in the order they were added and the first that accepts wins, so an
      // earlier, broader filter hides later ones.
      for (int i = 0; i < sz; ++i) {
        InstanceSheetValueFilter filter = (InstanceSheetValueFilter)
            filterList.get(i);
        if (filter.accept(value)) {
          return (ValueHandler) handlerList.get(i);
        }
      }
    }
    // Also reached when nothing has been added yet.
    return null;
  }

  /**
   * add filter and handler
   * @param filter InstanceSheetValueFilter to accept value
   * @param handler ValueHandler for accepted value
   */
  public void add(InstanceSheetValueFilter filter,
      ValueHandler handler) {
    // Both lists are created together on the first add.
    if (filterList == null) {
      filterList = new ArrayList();
      handlerList = new ArrayList();
    }
    filterList.add(filter);
    handlerList.add(handler);
  }


  /**
   * remove filter and handler
   * @param filter InstanceSheetValueFilter to remove
   */
  public void remove(InstanceSheetValueFilter filter) {
    if (filterList == null) {
      return;
    }
    // The index is taken before removal so that the handler at the same position can be removed.
    int inx = filterList.indexOf(filter);
    if (inx >= 0) {
      filterList.remove(filter);
      handlerList.remove(inx);
    }
  }

  /**
   * get Iterator for filters
   * @return Iterator of InstanceSheetValueFilter
   */
  public Iterator getFilters() {
    if (filterList == null) {
      return new ArrayList().iterator();
    }
    return filterList.iterator();
  }

  /**
   * get ValueHandler for specified filter
   * @param filter InstanceSheetValueFilter
   * @return ValueHandler for filter or null if not found.
   */
  public ValueHandler getValueHandler(InstanceSheetValueFilter filter) {
    if (filterList != null) {
      int inx = filterList.indexOf(filter);
      if (inx != -1) {
        return (ValueHandler) handlerList.get(inx);
      }
    }
    return null;
  }
}
