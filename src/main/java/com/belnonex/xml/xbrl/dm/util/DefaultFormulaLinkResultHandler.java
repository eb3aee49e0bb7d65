package com.belnonex.xml.xbrl.dm.util;

import com.belnonex.xml.xbrl.formula.AssertionContext;
import com.belnonex.xml.xbrl.formula.FormulaContext;
import com.belnonex.xml.xbrl.formula.FormulaLinkResultHandler;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.Item;

/**
 * The default implementation of the formula linkbase processing result handler.
 *
 */
public final class DefaultFormulaLinkResultHandler implements FormulaLinkResultHandler {

  
  /**
   * Does nothing as the default implementation.
   * @param result The evaluation result.
   * @param context The assertion context.
   */
  public void assertionResult(boolean result, AssertionContext context) { }

  
  /**
   * Does nothing as the default implementation.
   * @param result The evaluation result.
   */
  public void assertionFinalResult(boolean result) { }

  
  /**
   * Does nothing as the default implementation.
   * @param item The new item.
   * @param context The formula context.
   */
  public void formulaResult(Item item, FormulaContext context) { }

  
  /**
   * Does nothing as the default implementation.
   * @param target An Object representation of the new target instance.
   */
  public void formulaFinalResult(Instance target) { }

}
