package com.belnonex.xml.xbrl.formula;

/**
 * Represents resource information of formula/tuple.
 */
public interface FormulaTupleResourceInformation extends ResourceInformation{
}
