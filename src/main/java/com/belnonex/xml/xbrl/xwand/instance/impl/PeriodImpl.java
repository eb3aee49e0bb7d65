/*
 * Abstract base for periods that provides structural-equality helpers: a null-safe date comparison
 * for subclasses, and a generic s_equals that narrows any comparable to a Period and then calls
 * the typed s_equals the subclass implements.
 */
package com.belnonex.xml.xbrl.xwand.instance.impl;

import com.belnonex.xml.xbrl.xwand.common.impl.SHashCodeHolder;
import com.belnonex.xml.xbrl.xwand.common.impl.SignatureHolder;
import com.belnonex.xml.xbrl.xwand.common.impl.SignatureHolderFormula;
import com.belnonex.xml.xbrl.xwand.helper.XBRLComparable;
import com.belnonex.xml.xbrl.xwand.instance.Period;

import java.io.Serializable;
import java.util.Date;
import java.util.Map;

public abstract class PeriodImpl implements Period,
XBRLComparable,
SignatureHolder,
SignatureHolderFormula,
SHashCodeHolder,
java.io.Serializable {

  private static final long serialVersionUID = -9138491664880471688L;

  /**
   * Two nulls or the same reference count as equal, but a single null does not.
   */
  protected final boolean s_equals(final Date val1, final Date val2) {
    if (val1 == val2) {
      return true;
    } else  if (val1 == null || val2 == null) {
      return false;
    }
    return val1.equals(val2);
  }

  public boolean s_equals(final XBRLComparable comparable, final Map options) {
    if (comparable == null || !(comparable instanceof Period)) {
      return false;
    }
    return s_equals((Period) comparable);
  }

}
