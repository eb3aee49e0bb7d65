package com.belnonex.xml.xbrl.xwand.instance;

import com.belnonex.xml.xbrl.xwand.common.Arc;

/**
 * This interface represents an XLink relation arc which has the
 * fact-footnote arcrole.
 * <p>
 * 
 *
 */
public interface FootnoteArc extends Arc {
  
  /** Indicates the arcrole for fact-footnote arc. */
  static final String ARCROLE_FACT_FOOTNOTE = 
    "http://www.xbrl.org/2003/arcrole/fact-footnote";

}
