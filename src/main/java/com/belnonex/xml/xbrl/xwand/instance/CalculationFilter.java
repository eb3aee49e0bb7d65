package com.belnonex.xml.xbrl.xwand.instance;

/**
 * A filter which is used to filter contributing items.
 * <p>
 * 
 *
 */
public interface CalculationFilter {
  
  /**
   * This method tests whether the contributing item or the weight arc should
   * be included. If TRUE is returned, the item is considered to be complete and the
   * consistency check will be carried out using it. If not, the item is considered to
   * be missing and the incomplete calculation error may occur depending on
   * <code>CalculationOption</code>. The following parameters are provided:
   * <ul>
   *   <li>conItem - a numeric item that is being checked.</li>
   *   <li>con - concept of the numeric item.</li>
   *   <li>opt - a CalculationOption object which is used for the consistency check.</li>
   * </ul>
   */
  boolean accept(NumericItem conItem, String con, CalculationOption opt);
}
