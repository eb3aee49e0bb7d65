package com.belnonex.xml.xbrl.filter.model.bool;

/**
 * <p>
 * This interface corresponds to the andFilter element.
 * </p>
 */
public interface FLAndFilter extends FLBooleanFilter {
	/**
	 * Local name returned by FLAndFilterImpl.getElementLocalName and used when it builds a default
	 * andFilter element.
	 */
	public static final String ELEMENT_LOCAL_NAME = "andFilter";
}
