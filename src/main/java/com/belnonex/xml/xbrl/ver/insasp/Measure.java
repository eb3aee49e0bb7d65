package com.belnonex.xml.xbrl.ver.insasp;

import com.belnonex.xml.xbrl.ver.common.ComponentSubTypeHolder;
import com.belnonex.xml.xbrl.ver.common.IDAttributeHolder;
import com.belnonex.xml.xbrl.ver.common.VersioningComponent;

/**
 * Measure of a Unit (measure, multiplyBy or divideBy)
 */
public interface Measure extends VersioningComponent, ComponentSubTypeHolder, IDAttributeHolder {

	/**
	 * Returned by getMeasureType. Unit keeps measures, multiplyBys and divideBys as three lists of
	 * this same interface, so this value tells a Measure's role outside its list.
	 */
	public static final short MEASURE_TYPE_MEASURE     = 1;
	public static final short MEASURE_TYPE_MULTIPLY_BY = 2;
	public static final short MEASURE_TYPE_DIVIDE_BY   = 3;

	/**
	 *  Acquire name namespace in measure
	 * 
	 * @return namespace
	 */
	public String getNameNamespaceURI();

	/**
	 * Acquire name localName in measure
	 * 
	 * @return localName
	 */
	public String getNameLocalName();

	/**
	 * Set measure name
	 * 
	 * @param namespace namespace of the measure name
	 * @param localName local name of the measure name
	 */
	public void setName(String namespace, String localName);

	/**
	 * @return measureType : one of MEASURE_TYPE_xxx
	 */
	public short getMeasureType();

}
