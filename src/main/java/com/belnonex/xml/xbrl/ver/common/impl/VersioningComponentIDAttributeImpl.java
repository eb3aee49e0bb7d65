/*
 * Base for components that carry an unqualified id attribute whose changes must be mirrored in the
 * owner report. Before an id change, the report is asked to check the replacement using the value
 * that the inherited hook has already processed. After the change, the report is told to
 * re-register the component under the new id. Both steps happen only when the component is
 * reachable from the report, and both key on the inherited m_idAttr field.
 */
package com.belnonex.xml.xbrl.ver.common.impl;

import com.belnonex.xml.xbrl.ver.base.Report;
import com.belnonex.xml.xbrl.ver.common.Attribute;
import com.belnonex.xml.xbrl.ver.common.IDAttributeHolder;
import com.belnonex.xml.xbrl.ver.common.VersioningOption;
import com.belnonex.xml.xbrl.ver.util.VersioningUtils;

public abstract class VersioningComponentIDAttributeImpl extends VersioningComponentImpl 
implements IDAttributeHolder {
	
	/**
	 * 
	 * serialVersionUID
	 * 
	 */
	private static final long serialVersionUID = 8777958447052674011L;

	/**
	 * 
	 * @param ownerReport
	 * @param namespaceURI
	 * @param localName
	 * @param schemaNode
	 * @param innerInformation
	 * @param defaultVersioningOption
	 * 
	 */
	public VersioningComponentIDAttributeImpl(Report ownerReport, 
			String namespaceURI, String localName, 
			int schemaNode, InnerInformation innerInformation, VersioningOption defaultVersioningOption) {
		super(ownerReport, namespaceURI, localName, schemaNode, innerInformation, defaultVersioningOption);
	}
	
	public void init() {
		super.init();
		// Reports the missing id attribute only for components where getSchemaNode() is not -1.
		if(m_idAttr == null && this.getSchemaNode() != -1) VersioningUtils.debug("m_idAttrf\u304cnull", this);
	}
	
	/**
	 * 
	 * {@inheritDoc}
	 * 
	 */
	public final String getId() {
		// Passing a null namespace selects the id attribute that has no namespace, which is the
		// attribute tracked as m_idAttr.
		return this.getAttributeValue(null, "id");
	}
	/**
	 * 
	 * {@inheritDoc}
	 * 
	 */
	public final void setId(String newId) {
		this.setAttribute(null, "id", newId);
	}
	
	/**
	 * 
	 * {@inheritDoc}
	 * 
	 */
	public String beforeValueChanged(Attribute attr, String oldValue, String newValue) {
		// The superclass may adjust the new value, so the report is checked with that adjusted
		// value and the same value is returned to the caller.
		String strNewValue = super.beforeValueChanged(attr, oldValue, newValue);
		if(attr == m_idAttr && this.isAccessibleFromReport()){
			this.getOwnerReport_int().checkReplaceComponent(this, oldValue, strNewValue);
		}
		return strNewValue;
	}
	
	/**
	 * 
	 * {@inheritDoc}
	 * 
	 */
	public void valueChanged(Attribute attr, String oldValue, String newValue) {
		super.valueChanged(attr, oldValue, newValue);
		if(attr == m_idAttr && this.isAccessibleFromReport()){
			// Runs after the superclass has recorded the change, so the report moves the component
			// from oldValue to newValue only once the attribute actually holds the new id.
			this.getOwnerReport_int().replaceComponent(this, oldValue, newValue);
		}
	}

}
