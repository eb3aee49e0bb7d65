/*
 * Keeps at most one NamedFilter per category name and acts as a filter itself by requiring every
 * stored filter to accept, so an empty set accepts everything. Putting null for a category removes
 * that category's filter. The copy constructor copies the entries into a new map that shares the
 * filter objects.
 */
package com.belnonex.xml.xbrl.tool.dimension;

import com.belnonex.xml.xbrl.inscrt2.inputtable.filter.NamedFilter;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class NamedFilterSet implements NamedFilter {
  private Map namedFilterMap;
  public NamedFilterSet() {
    namedFilterMap = new HashMap(5);
  }
  public NamedFilterSet(final NamedFilterSet copy) {
    namedFilterMap = new HashMap(copy.namedFilterMap);
  }
  public int hashCode() {
    return namedFilterMap.hashCode();
  }
  public boolean equals(final Object obj) {
    if (!(obj instanceof NamedFilterSet)) {
      return false;
    }
    final NamedFilterSet nf2 = (NamedFilterSet)obj;
    return (this.namedFilterMap == null && nf2.namedFilterMap == null) ||
      (this.namedFilterMap != null &&  this.namedFilterMap.equals(nf2.namedFilterMap));
  }
  public boolean accept(final Object userElem, final Object condition) {
    for (final Iterator it = namedFilterMap.values().iterator(); it.hasNext(); ) {
      final NamedFilter filter = (NamedFilter)it.next();
      // Stops at the first rejecting filter, so later filters are not consulted.
      if (!filter.accept(userElem, condition)) {
        return false;
      }
    }
    return true;
  }
  public String getName() {
    if (namedFilterMap.isEmpty()) {
      return "Empty";
    }
    // With several categories, the name comes from whichever filter the hash map yields first,
    // which is not tied to insertion order.
    final NamedFilter filter = (NamedFilter)namedFilterMap.values().iterator().next();
    return filter.getName();
  }
  public void clear() {
    namedFilterMap.clear();
  }
  /** filterがnullの場合はそのカテゴリのフィルタを削除する */
  public void put(final String category, final NamedFilter filter) {
    if (filter == null) {
      namedFilterMap.remove(category);
    } else {
      namedFilterMap.put(category, filter);
    }
  }
  public Iterator getCategoryNames() {
    return namedFilterMap.keySet().iterator();
  }
  public Iterator getNamedFilters() {
    return namedFilterMap.values().iterator();
  }
  public NamedFilter getNamedFilter(final String categoryName) {
    return (NamedFilter)namedFilterMap.get(categoryName);
  }
}
