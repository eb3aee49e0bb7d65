/*
 * Exposes an FLParameter as parameter resource information. The declared type QName and the
 * parameter name are cached at construction and split into local name and namespace URI, with each
 * getter giving null when its QName is null. Select and required are read from the parameter on
 * every call.
 */
package com.belnonex.xml.xbrl.formula.evaluate;

import com.belnonex.xml.xbrl.formula.ParameterResourceInformation;
import com.belnonex.xml.xbrl.formula.ResourceInformation;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.variable.model.FLParameter;

public class ParameterResourceInformationImpl extends ResourceInformationImpl
	implements ParameterResourceInformation {

	private final FLParameter flParameter;
	/**
	 * Null when the parameter gives no as type; the two data type getters check for this before
	 * use.
	 */
	private final QName asQName;
	private final QName name;

	public ParameterResourceInformationImpl(FLParameter parameter) {
		super(parameter);
		this.flParameter = parameter;
		this.asQName = parameter.getAs();
		this.name = parameter.getName();
	}
	
	public short getResourceType() {
		return ResourceInformation.RESOURCE_TYPE_PARAMETER;
	}

	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.formula.ParameterResourceInformation#getAsDataTypeLocalName()
	 */
	public String getAsDataTypeLocalName() {
		if (this.asQName == null) {
			return null;
		}
		return this.asQName.getLocalName();
	}

	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.formula.ParameterResourceInformation#getAsDataTypeNamespaceURI()
	 */
	public String getAsDataTypeNamespaceURI() {
		if (this.asQName == null) {
			return null;
		}
		return this.asQName.getNamespaceURI();
	}

	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.formula.ParameterResourceInformation#getParameterLocalName()
	 */
	public String getParameterLocalName() {
		if (this.name == null) {
			return null;
		}
		return this.name.getLocalName();
	}

	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.formula.ParameterResourceInformation#getParameterNamespaceURI()
	 */
	public String getParameterNamespaceURI() {
		if (this.name == null) {
			return null;
		}
	
		return this.name.getNamespaceURI();
	}

	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.formula.ParameterResourceInformation#getSelect()
	 */
	public String getSelect() {
		// Unlike the names, this is read through the stored parameter each time.
		return this.flParameter.getSelect();
	}

	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.formula.ParameterResourceInformation#isRequired()
	 */
	public boolean isRequired() {
		
		//null は false にする
		boolean required = false;
		// The required flag is a Boolean where null counts as false: TRUE gives true, and both
		// FALSE and null give false.
		if(this.flParameter.getRequired() != null){
			required = this.flParameter.getRequired().booleanValue();
		}
		return required;
	}

}
