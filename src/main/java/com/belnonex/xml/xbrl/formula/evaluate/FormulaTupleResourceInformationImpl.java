/*
 * Presents an FLTuple as resource information whose only behaviour of its own is reporting the
 * formula-tuple resource type.
 */
package com.belnonex.xml.xbrl.formula.evaluate;

import com.belnonex.xml.xbrl.formula.FormulaTupleResourceInformation;
import com.belnonex.xml.xbrl.formula.ResourceInformation;
import com.belnonex.xml.xbrl.formula.model.FLTuple;

public class FormulaTupleResourceInformationImpl extends ResourceInformationImpl
    implements FormulaTupleResourceInformation {
  public FormulaTupleResourceInformationImpl(FLTuple flTuple) {
    // The tuple is held only by the superclass; this class keeps no field of its own.
    super(flTuple);
  }

	/**
	 * Distinct from the 7 returned for formula resources.
	 */
	public short getResourceType() {
		return ResourceInformation.RESOURCE_TYPE_FORMULA_TUPLE;
	}

}
