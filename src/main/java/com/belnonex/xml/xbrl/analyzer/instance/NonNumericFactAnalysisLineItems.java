/*
 * Serves as the shared marker for facts without a unitRef: the instance analyzer assigns INSTANCE,
 * and its decimals, precision and unit getters all return null.
 */
package com.belnonex.xml.xbrl.analyzer.instance;

public class NonNumericFactAnalysisLineItems extends NumericFactAnalysisLineItemsBase
{
  public static final NonNumericFactAnalysisLineItems INSTANCE = new NonNumericFactAnalysisLineItems();

  /**
   * Being private, this constructor leaves INSTANCE as the only object of this class.
   */
  private NonNumericFactAnalysisLineItems()
  {
    /* no-op */
  }

  public String getDecimals()
  {
    return null;
  }

  public String getPrecision()
  {
    return null;
  }

  public UnitAnalysisLineItems getUnit()
  {
    return null;
  }
  // end of getUnit method

}
// end of file
