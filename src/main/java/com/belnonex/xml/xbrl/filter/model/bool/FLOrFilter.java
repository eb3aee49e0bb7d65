package com.belnonex.xml.xbrl.filter.model.bool;

/**
 * <p>
 * This interface corresponds to the orFilter element.
 * </p>
 */
public interface FLOrFilter extends FLBooleanFilter {
	/**
	 * Local name returned by FLOrFilterImpl.getElementLocalName and used when it builds a default
	 * orFilter element.
	 */
	public static final String ELEMENT_LOCAL_NAME = "orFilter";
}
