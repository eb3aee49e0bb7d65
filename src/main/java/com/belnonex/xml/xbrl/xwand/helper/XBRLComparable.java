/*
 * Declares an equality test between XBRL objects, guided by an element map.
 */
package com.belnonex.xml.xbrl.xwand.helper;

import java.util.Map;

public interface XBRLComparable {
  
  boolean s_equals(XBRLComparable xbrlObject, Map elemMap);
  
}
