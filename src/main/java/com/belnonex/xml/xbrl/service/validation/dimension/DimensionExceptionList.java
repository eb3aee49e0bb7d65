/*
 * Collects dimension validation exceptions into two groups, errors and warnings. Each group is a
 * map from the exception's QName to an ArrayList that keeps the exceptions in the order they were
 * added. Each group has a running counter of everything added to it, so the count equals the sum
 * of its list sizes. Readers first enumerate the names in sorted order and then fetch each name's
 * list.
 */
package com.belnonex.xml.xbrl.service.validation.dimension;

import com.belnonex.xml.xbrl.dimension.XBRLDimensionException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Holding structure for XBRLDimensionExceptions
 */
public class DimensionExceptionList {
  private Map errors;
  private Map warnings;
  private int errorCount;
  private int warningCount;

  public DimensionExceptionList() {
    errors = new HashMap();
    warnings = new HashMap();
    errorCount = 0;
    warningCount = 0;
  }

  public void clear() {
    errors.clear();
    warnings.clear();
    errorCount = 0;
    warningCount = 0;
  }

  // type 2 marks a warning; any other value is counted as an error
  public void addException(XBRLDimensionException exception, int type) {
    Map targetMap;
    if (type == 2) {
      targetMap = warnings;
      warningCount++;
    } else {
      targetMap = errors;
      errorCount++;
    }
    String qName = exception.getQName();
    // The first exception for a QName creates its list. Later ones with the same QName, including
    // duplicates, are appended to it.
    List exceptions = (ArrayList)targetMap.get(qName);
    if (exceptions == null) {
      exceptions = new ArrayList();
      targetMap.put(qName, exceptions);
    }
    exceptions.add(exception);
  }

  public int getErrorCount() {
    return errorCount;
  }

  public int getWarningCount() {
    return warningCount;
  }

  public Enumeration getErrorNames() {
    return toSortedEnumeration(errors.keySet());
  }

  /**
   * Returns the stored list itself, not a copy, or null when no exception had that name.
   */
  public final List getErrors(String name) {
    return (List)errors.get(name);
  }

  public Enumeration getWarningNames() {
    return toSortedEnumeration(warnings.keySet());
  }

  public final List getWarnings(String name) {
    return (List)warnings.get(name);
  }

  /**
   * Copies the keys into a Vector and sorts them by natural order, so the enumeration is a
   * snapshot and later additions do not appear in it.
   */
  private Enumeration toSortedEnumeration(Collection keys) {
    Vector vec = new Vector(keys);
    Collections.sort(vec);
    return vec.elements();
  }
}
