package com.belnonex.xml.xbrl.filter.model.dimension;

/**
 * This interface defines a model of variable value of member of dimension filter.
 */
	public interface FLMemberVariableType  extends FLMemberQNameInfo {

	/**
	 * Local name of variable in member element of dimension filter.
	 */
	public static final String ELEMENT_LOCAL_NAME = "variable";

}
