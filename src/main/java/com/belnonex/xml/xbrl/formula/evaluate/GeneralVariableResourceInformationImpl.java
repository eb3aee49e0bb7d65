/*
 * Wraps an FLGeneralVariable as resource information and passes it to the superclass. It fixes the
 * variable's bind-as-sequence setting once, at construction, and reads its select expression from
 * the variable on each call.
 */
package com.belnonex.xml.xbrl.formula.evaluate;

import com.belnonex.xml.xbrl.formula.GeneralVariableResourceInformation;
import com.belnonex.xml.xbrl.formula.ResourceInformation;
import com.belnonex.xml.xbrl.gnl.model.util.BooleanValue;
import com.belnonex.xml.xbrl.variable.model.FLGeneralVariable;

public class GeneralVariableResourceInformationImpl
    extends ResourceInformationImpl
    implements GeneralVariableResourceInformation {
  final private FLGeneralVariable flGeneralVariable;
  final private boolean isBindAsSequence;

  public GeneralVariableResourceInformationImpl(FLGeneralVariable
                                                flGeneralVariable) {
    super(flGeneralVariable);
    this.flGeneralVariable = flGeneralVariable;
    BooleanValue boolval = flGeneralVariable.getBindAsSequence();
    // A missing bindAsSequence value counts as false; it is read only here, so unlike getSelect,
    // isBindAsSequence never asks the variable again.
    this.isBindAsSequence = boolval == null ? false : boolval.booleanValue();
  }

  public boolean isBindAsSequence() {
      	return isBindAsSequence;
  }

  public short getResourceType() {
      	return ResourceInformation.RESOURCE_TYPE_GENERAL_VARIABLE;
  }

  public String getSelect() {
      	return flGeneralVariable.getSelect();
  }

}
