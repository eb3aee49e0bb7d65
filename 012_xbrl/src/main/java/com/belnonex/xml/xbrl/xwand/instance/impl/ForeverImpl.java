package com.belnonex.xml.xbrl.xwand.instance.impl;

import com.belnonex.xml.xbrl.xwand.instance.Forever;
import com.belnonex.xml.xbrl.xwand.instance.Period;
import com.belnonex.xml.xbrl.xwand.util.Utils;

/**
 * This is not a public class. This class is used internally to implement XBRL
 * file processing.
 *
 */

public final class ForeverImpl extends PeriodImpl implements Forever {
	
	private static final long serialVersionUID = 6729529509839081991L;

public ForeverImpl() {
  }
  public boolean s_equals(Period obj) {
    // Every period of type 2 equals every other, since forever carries no data.
    return (obj == null || obj.getPeriodType() != 2) ?
        false :
      true;
  }

  public final String getSignature() {
    return "forever";
  }

   /*
  * Signature is constant.
  */
  public final String getSignatureFormula () {
    return "forever";
  }

  /**
   * Not cached, because the signature is constant and the cost is a single class lookup.
   */
  public final int getSHashCode() {
      //Forever's specific operation is added to make it different from
      //Duration and Instant
    return Utils.getNonZeroSHashCode(31*
    (   (foreverClass != null) ?
        foreverClass :
          (foreverClass = classForName("com.belnonex.xml.xbrl.xwand.instance.Forever"))
    ).hashCode() + getSignature().hashCode());
  }

  public short getPeriodType() {
    // This is the type s_equals tests for.
    return 2;
  }

  static Class foreverClass;

  static Class classForName(String className) {
    try {
      return Class.forName(className);
    }
    catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
