/*
 * Orders dimension components by their comparable objects, treating null as an empty string.
 * Values of different classes are compared through their toString text.
 */
package com.belnonex.xml.xbrl.tool.dimension;

import java.util.Comparator;

public class DimensionComponentComparator implements Comparator {
  public static final DimensionComponentComparator INSTANCE = new DimensionComponentComparator();

  public int compare(final Object obj1, final Object obj2) {
    if (obj1 instanceof DimensionComponent && obj2 instanceof DimensionComponent) {
      final DimensionComponent dimensionComponent1 = (DimensionComponent)obj1;
      final DimensionComponent dimensionComponent2 = (DimensionComponent)obj2;
      Comparable comp1 = dimensionComponent1.getComparableObject();
      Comparable comp2 = dimensionComponent2.getComparableObject();
      if (comp1 == null) {
        comp1 = "";
      }
      if (comp2 == null){
        comp2 = "";
      }
      // Example: Integer 10 against Integer 9 compares numerically and is positive, but Integer 10
      // against String "9" compares "10" with "9" and is negative.
      if (comp1.getClass().equals(comp2.getClass())) {
        return comp1.compareTo(comp2);
      } else {
        return comp1.toString().compareTo(comp2.toString());
      }
    }
    // Arguments that are not both DimensionComponents count as equal.
    return 0;
  }

}
