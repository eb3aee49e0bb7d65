/*
 * Records one filter result against a header cell with an int type code. equals and hashCode are
 * overridden so instances work in hash collections: cell and result are matched by reference, type
 * by value.
 */
package com.belnonex.xml.xbrl.table.model.layout.latest.impl.info;

import com.belnonex.xml.xbrl.table.model.layout.HeaderCell;

public class FilterResultInfo {

  private HeaderCell cell;
  
  private int type;
  
  private Object result;

  
  public FilterResultInfo(HeaderCell cell, int type, Object result) {
      
    this.cell = cell;
    this.type = type;
    this.result = result;
  }

  public HeaderCell getCell() {
    return cell;
  }
  
  public int getType() {
    return type;
  }
  
  public Object getResult() {
    return result;
  }

  /**
   * The compiler picks this overload when the argument is declared as FilterResultInfo; it gives
   * the same answer as equals(Object).
   */
  public boolean equals(FilterResultInfo other) {
    return matches(other);
  }

  
  public boolean equals(Object other) {
    if (other instanceof FilterResultInfo) {
      return matches((FilterResultInfo) other);
    }
    else {
      // Object.equals compares identity, and this object is a FilterResultInfo, so this branch
      // always yields false, null included.
      return super.equals(other);
    }
  }

  
  private boolean matches(FilterResultInfo other) {
    if (this.cell == other.getCell() &&
        this.type == other.getType() &&
        this.result == other.getResult()) {
      return true;
    }
    else {
      return false;
    }
  }

  
  public int hashCode() {
    // The hash starts from the class's hash and folds in each part with multiplier 31, skipping
    // null parts.
    int hashCode = FilterResultInfo.class.hashCode();

    if (getCell() != null) {
        hashCode = 31 * hashCode + getCell().hashCode();
    }
    
        hashCode = 31 * hashCode + getType();
    
    if (getResult() != null) {
        hashCode = 31 * hashCode + getResult().hashCode();
    }
    
    return hashCode;
  }

}
