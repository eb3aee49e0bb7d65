/*
 * A ValueFilterFilter that rejects every filter implementing ElementDeclHolder and accepts all
 * others. Because instanceof is false for null, it also accepts null.
 */
package com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.dynamic;

import com.belnonex.xml.xbrl.app.rendering.datamodel.filter.ValueFilter;
import com.belnonex.xml.xbrl.app.rendering.datamodel.filter.ValueFilterFilter;
import com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.filter.ElementDeclHolder;

// Concept(要素定義)及び、付随するフィルタ類をExcept対象から除くフィルタ
public class ExceptElementDeclFilterFilter implements ValueFilterFilter {

  /**
   * Holds no state, so this single shared instance can be reused everywhere.
   */
  public static final ValueFilterFilter INSTANCE = new ExceptElementDeclFilterFilter();

  public boolean accept(ValueFilter filter) {
    return !(filter instanceof ElementDeclHolder);
  }

}
