package com.belnonex.xml.xbrl.filter.model.dimension;

/**
 * This interface defines a model of qname value of member of dimension filter.
 */
public interface FLMemberQNameType extends FLMemberQNameInfo {

	/**
	 * Local name of qname value of member of dimension filter.
	 */
	public static final String ELEMENT_LOCAL_NAME = "qname";
}
