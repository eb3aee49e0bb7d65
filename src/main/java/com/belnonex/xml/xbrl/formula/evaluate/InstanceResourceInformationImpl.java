/*
 * Exposes an FLInstance as instance resource information. The constructor caches the instance's
 * QName once, and the getters split that QName into local name and namespace URI while reporting
 * the instance resource type.
 */
package com.belnonex.xml.xbrl.formula.evaluate;

import com.belnonex.xml.xbrl.formula.InstanceResourceInformation;
import com.belnonex.xml.xbrl.formula.ResourceInformation;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.variable.instance.model.FLInstance;

/**
 * インスタンスリソースの情報を保持するクラス。
 */
public class InstanceResourceInformationImpl extends ResourceInformationImpl implements InstanceResourceInformation {

	/**
	 * Read once at construction, so a different name returned by the instance later is not seen
	 * here.
	 */
	private final QName name;

	public InstanceResourceInformationImpl(FLInstance instance) {
		super(instance);
		this.name = instance.getName();
	}
	
	public short getResourceType() {
		return ResourceInformation.RESOURCE_TYPE_INSTANCE;
	}

	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.formula.InstanceResourceInformation#getInstanceLocalName()
	 */
	public String getInstanceLocalName() {
		// A null name makes both getters return null instead of throwing.
		if (this.name == null) {
			return null;
		}
		return this.name.getLocalName();
	}

	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.formula.InstanceResourceInformation#getInstanceNamespaceURI()
	 */
	public String getInstanceNamespaceURI() {
		if (this.name == null) {
			return null;
		}
		return this.name.getNamespaceURI();
	}
}
