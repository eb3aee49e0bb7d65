package com.belnonex.xml.xbrl.table.model.definition.latest;

import com.belnonex.xml.xbrl.formula.model.common.FLNsDeclInfo;
import com.belnonex.xml.xbrl.gnl.model.util.BooleanValue;
import com.belnonex.xml.xbrl.gnl.model.util.QNameValue;

/**
 * This class represents the model of a concrete aspect node child element, such as table:aspect.
 */
public interface TLAspectNodeChildElement extends FLNsDeclInfo
{
	/**
	 * Namespace URI of this element
	 */
	public static final String NAMESPACE_URI = TLDefinitionNode.NAMESPACE_URI;

	/**
	 * Alternate table namespace. It aliases the TLDefinitionNode field rather than repeating the
	 * string, so the two interfaces always match the same URI. Change the value there, not here.
	 */
	public static final String NAMESPACE_URI_PR_2013_12_18 = TLDefinitionNode.NAMESPACE_URI_PR_2013_12_18;

	/**
	 * Alias of the TLDefinitionNode field of the same name.
	 */
	public static final String NAMESPACE_URI_CR_2013_11_13 = TLDefinitionNode.NAMESPACE_URI_CR_2013_11_13;

	/**
	 * Alias of the TLDefinitionNode field of the same name.
	 */
	public static final String NAMESPACE_URI_PWD_2013_08_28 = TLDefinitionNode.NAMESPACE_URI_PWD_2013_08_28;

    /**
     * Alias of the TLDefinitionNode field of the same name. This interface has no alias for
     * NAMESPACE_URI_PWD_2013_01_16 or NAMESPACE_URI_PWD_2012.
     */
    public static final String NAMESPACE_URI_PWD_2013_05_17 = TLDefinitionNode.NAMESPACE_URI_PWD_2013_05_17;

	/**
	 * Local name of 'includeUnreportedValue' attribute
	 */
	public static final String LOCAL_NAME_INCLUDE_UNREPORTEDVALUE_ATTRIBUTE = "includeUnreportedValue";
	
	/**
	 * Returns the table:aspectNode child element type
	 * @return The table aspectNode child element type object
	 */
	public TLAspectNodeChildElementType getTLAspectNodeChildElementType();
	
	/**
	 * Setter method for the table:aspectNode child element type
	 * @param aspectNodeChildElementType
	 */
	public void setTLAspectNodeChildElementType(TLAspectNodeChildElementType aspectNodeChildElementType);

	/**
	 * Returns the the table:dimension child element detail.
	 * @return The qualifed name of the dimension
	 */
	public QNameValue getDimensionQName();

	/**
	 * Sets the dimension name to which the dimension aspect is created.
	 * @param dimensionQName
	 */
	public void setDimensionName(QNameValue dimensionQName);
	
	/**
	 * Returns the IncludeUnreportedValue attribute
	 * @return The include unreported value object
	 */
	public BooleanValue isIncludeUnreportedValue();
	
	/**
	 * Set the booleanValue which should be included in the analysis. 
	 * @param booleanValue The boolean value
	 */
	public void setIncludeUnreportedValue(BooleanValue booleanValue);
}
