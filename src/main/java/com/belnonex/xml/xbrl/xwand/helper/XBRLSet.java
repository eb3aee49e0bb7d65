/*
 * Adds iteration to XBRLComparable, so these sets can compare and iterate.
 */
package com.belnonex.xml.xbrl.xwand.helper;

import java.util.Iterator;

public interface XBRLSet extends XBRLComparable {
  
  Iterator iterator();
  
}
