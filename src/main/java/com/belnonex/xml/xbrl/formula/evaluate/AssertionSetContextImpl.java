package com.belnonex.xml.xbrl.formula.evaluate;

import com.belnonex.xml.xbrl.formula.AssertionSetResourceInformation;
import com.belnonex.xml.xbrl.formula.ResourceInformation;
import com.belnonex.xml.xbrl.validation.model.FLAssertionSet;

/**
 * Implementation of AssertionSetContext
 * 
 */
public class AssertionSetContextImpl extends ResourceInformationImpl
    implements
      AssertionSetContext,
      AssertionSetResourceInformation {

  /**
   * Constructor
   * 
   * @param assertionSet
   *            FLAssertionSet
   */
  public AssertionSetContextImpl(FLAssertionSet assertionSet) {
    super(assertionSet);
  }

  // === API ===

  /**
   * get AssertionSetResourceInformation (to match API type)
   * 
   * @return api type AssertionSetResourceInformation
   */
  public AssertionSetResourceInformation getResourceInformation() {
    // The context is its own resource information, so one object serves both interfaces.
    return this;
  }

  /**
   * get formula resource type
   */
  public short getResourceType() {
    // The same constant for every assertion set, independent of the wrapped FLAssertionSet.
    return ResourceInformation.RESOURCE_TYPE_ASSERTION_SET;
  }
}
