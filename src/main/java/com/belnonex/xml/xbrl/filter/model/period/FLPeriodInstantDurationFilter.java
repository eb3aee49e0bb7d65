package com.belnonex.xml.xbrl.filter.model.period;

import com.belnonex.xml.xbrl.gnl.model.util.QNameValue;
import com.belnonex.xml.xbrl.util.xwand.common.QName;

/**
 * interface for Period Instant Duration Filter
 */
public interface FLPeriodInstantDurationFilter extends FLPeriodFilter
{
	/** element local name for this class */
	public static final String ELEMENT_LOCAL_NAME = "instantDuration";
	/** local name of boudary attribute */
	public static final String ATTRIBUTE_BOUNDARY_LOCAL_NAME = "boundary";
	/** local name of variable attribute */
	public static final String ATTRIBUTE_VARIABLE_LOCAL_NAME = "variable";
	/** boudary value: start */
	public static final String BOUNDARY_VALUE_START = "start";
	/** boudary value: end */
	public static final String BOUNDARY_VALUE_END = "end";
	
	/**
	 * get boundary attribute value
	 * 
	 * @return boundary attribute value
	 */
	public String getBoundary();
	/**
	 * set boundary attribute value
	 * 
	 * @param boundary boundary value
	 * @exception NullPointerException boundary is null
	 * @exception IllegalArgumentException boundary is illegal value
	 */
	public void setBoundary(String boundary);
	/**
	 * is boundary attribute specified ?
	 * 
	 * @return boundary attribute is specified
	 */
	public boolean isBoundarySpecified();
	/**
	 * get variable attribute value
	 * 
	 * @return variable attribute value
	 */
	public QName getVariable();
	/**
	 * get variable attribute value
	 * 
	 * @return variable attribute value
	 */
	public QNameValue getVariableQNameValue();
	/**
	 * set variable attribute value
	 * 
	 * @param variable variable attribute value
	 * @exception NullPointerException variable is null
	 */
	public void setVariable(QNameValue variable);
	/**
	 * is variable attribute specified ?
	 * 
	 * @return variable attribute is specified
	 */
	public boolean isVariableSpecified();

}
