/*
 * Groups several NamedFilter objects into one filter that accepts a target only when every member
 * accepts it. It also serves as a hash key whose equality ignores order and duplicates, because it
 * compares an internal HashSet of the members.
 */
package com.belnonex.xml.xbrl.inscrt2.inputtable.dimension;

import com.belnonex.xml.xbrl.inscrt2.inputtable.filter.NamedFilter;

import java.util.HashSet;
import java.util.Set;

/**
 * 複数のNamedFilterをまとめるためのクラスです。
 * 名前としては最初にセットされた名前を返します。
 */
public class NamedFilterSet
  implements NamedFilter {

  private Set namedFilters = new HashSet(5);

  private NamedFilter[] namedFilterArray;
  
  
  /**
   * NamedFilterSetを構築します。
   */
  public NamedFilterSet() {
  }
  
  public NamedFilterSet(NamedFilter[] namedFilters) {
    this();
    setNamedFilters(namedFilters);
  }
  
  public NamedFilterSet(NamedFilterSet namedFilterSet) {
    this();
    
    NamedFilter[] namedFilters;
    namedFilters = namedFilterSet.getNamedFilters();

    if(namedFilters != null) {
      // The array is cloned, so later writes to the source's array do not reach this set.
      namedFilters = namedFilters.clone();
    }
    
    setNamedFilters(namedFilters);
  }
  
  /**
   * セットされた全てのNamedFilterを返します。
   */
  public NamedFilter[] getNamedFilters() {
    return namedFilterArray;
  }
  
  /**
   * NamedFilterをセットします。
   */
  public void setNamedFilters(NamedFilter[] namedFilters) {
    
    // The array is kept as given while the set is rebuilt from it. A null array leaves the set
    // empty.
    namedFilterArray = namedFilters;
    
    this.namedFilters.clear();
    
    if(namedFilterArray == null) {
      return;
    }
    
    for(int i = 0, n = namedFilterArray.length; i < n; i++) {
      this.namedFilters.add(namedFilters[i]);
    }
  }
  
  public int hashCode() {
    return namedFilters.hashCode();
  }
  
  public boolean equals(Object obj) {
    
    if(!(obj instanceof NamedFilterSet)) {
      return false;
    }
    
    NamedFilterSet second = (NamedFilterSet)obj;
    
    // Compares the member sets, so filters [A, B] and [B, A] are equal and also hash alike.
    return ((this.namedFilters == null &&
             second.namedFilters == null) ||
            (this.namedFilters != null &&
             this.namedFilters.equals(second.namedFilters)));
  }

  /**
   * NamedFilterSetは制約を全て受け取るもののみtrueとなります。
   */
  public boolean accept(Object target, Object condition) {

    // Needs filters to have been set. An empty array accepts every target.
    for(int i = 0, n = namedFilterArray.length; i < n; i++) {
      if(!namedFilterArray[i].accept(target, condition)) {
        return false;
      }
    }
    
    return true;
  }
  
  public String getName() {
    // Returns the first filter's name, so the array must hold at least one filter.
    return namedFilterArray[0].getName();
  }
}
