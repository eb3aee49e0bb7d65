package com.belnonex.xml.xbrl.formula.evaluate;

import com.belnonex.xml.xbrl.formula.evaluate.instance.InputInstance;

/**
 * Aspect matched context filter without XDT checking.
 */
public class AspectMatchedNonXDTContextFilter extends AspectMatchedContextFilter {

  /**
   * Constructor.
   *
   * @param ii input instance.
   */
  public AspectMatchedNonXDTContextFilter(InputInstance ii) {
    super(ii);
    // Set explicitly so comparisons use the non-XDT aspects and the non-XDT group lists.
    checkXDT = false;
  }
}
