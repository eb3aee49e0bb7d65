package com.belnonex.xml.xbrl.dm.util;

import com.belnonex.xml.xbrl.formula.AssertionSetResourceInformation;
import com.belnonex.xml.xbrl.formula.ConsistencyAssertionResourceInformation;
import com.belnonex.xml.xbrl.formula.FormulaLinkFilter;
import com.belnonex.xml.xbrl.formula.FormulaResourceInformation;
import com.belnonex.xml.xbrl.formula.ResourceInformation;

/**
 * The default implementation of the formula linkbase processing filter.
 *
 */
public final class DefaultFormulaLinkFilter implements FormulaLinkFilter {

  
  /**
   * Returns true as the default implementation.
   * @param assertionSets a set of assertionSet arc and resource info.
   * @param assertion information about <code>assertion</code> element.
   * @return true
   */
  public boolean acceptAssertion(AssertionSetResourceInformation assertionSets, ResourceInformation assertion) { 
    // Accepting every assertion means this filter never excludes one. Since the class is final, a
    // narrower filter has to be a separate FormulaLinkFilter implementation.
    return true;
  }

  
  /**
   * Returns true as the default implementation.
   * @param assertionSets a set of assertionSet arc and resource info.
   * @return true
   */
  public boolean acceptAssertionSet(AssertionSetResourceInformation assertionSets) { 
    // No assertion set is ever filtered out here, so all of them go on to assertion-level
    // filtering.
    return true;
  }

  
  /**
   * Returns true as the default implementation.
   * @param assertionSets a set of assertionSet arc and resource info.
   * @param consistencies a set of consistencyAssertion arc and resource info.
   * @param formula information about <code>formula</code> element.
   * @return true
   */
  public boolean acceptFormula(AssertionSetResourceInformation assertionSets, 
                               ConsistencyAssertionResourceInformation consistencies, 
                               FormulaResourceInformation formula) { 
    // Every formula is accepted, whatever its assertion set or consistency assertion.
    return true;
  }

  
  /**
   * Returns true as the default implementation.
   * @param xlinkRole roleURI declared on a <code>assertionSet</code>, <code>assertion</code> or <code>formula</code> element.
   * @return true
   */
  public boolean acceptXLinkRole(String xlinkRole) { 
    // Every role, including null, is accepted.
    return true;
  }

}
