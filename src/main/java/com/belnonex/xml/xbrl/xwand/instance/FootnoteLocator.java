package com.belnonex.xml.xbrl.xwand.instance;

import com.belnonex.xml.xbrl.xwand.common.Locator;

/**
 * This interface represents an <code>link:loc</code> element which has 
 * the link:footnote role.
 * <p>
 * 
 *
 */
public interface FootnoteLocator extends Locator {
  
  /** Indicates the role value for link:loc element */
  final static String ROLE_FOOTNOTE = "http://www.xbrl.org/2003/role/footnote";
}
