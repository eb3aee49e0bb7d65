/*
 * Models one prefix-to-namespace declaration owned by a versioning component. On construction it
 * rejects the reserved prefixes, checks a non-empty prefix as an XML Schema NCName and the URI as
 * anyURI, and turns empty URIs into null. Validation options and the validator come from the owner
 * component's InnerInformation, so the owner must be set before any check runs. Any validator
 * failure is wrapped in a VersioningDataException that names the owner and the declaration.
 */
package com.belnonex.xml.xbrl.ver.common.impl;

import com.belnonex.xml.xbrl.ver.common.NamespaceDeclaration;
import com.belnonex.xml.xbrl.ver.common.VersioningComponent;
import com.belnonex.xml.xbrl.ver.common.VersioningDataException;
import com.belnonex.xml.xbrl.ver.common.VersioningOption;
import com.belnonex.xml.xbrl.ver.common.internal.VersioningComponentInt;
import com.belnonex.xml.xbrl.ver.util.SchemaValidator;
import com.belnonex.xml.xbrl.ver.util.StringUtils;
import com.belnonex.xml.xbrl.ver.util.VersioningIllegalArgumentException;
import com.belnonex.xml.xbrl.ver.util.VersioningSchemaValidatorException;
import com.belnonex.xml.xbrl.ver.util.VersioningUtils;
import com.belnonex.xml.xsc.SchemaCorpusRuntimeException;
import com.belnonex.xml.xsc.SchemaValidatorException;

import java.io.Serializable;

public final class NamespaceDeclarationImpl implements NamespaceDeclaration, Serializable {
	
	/**
	 * 
	 * serialVersionUID
	 * 
	 */
	private static final long serialVersionUID = -8463192892160184411L;
	
	/**
	 * owner component
	 */
	private final VersioningComponent m_owner;
	
	/**
	 * interned string
	 */
	private final String m_prefix;
	
	/**
	 * interned string 
	 */
	private String m_namespaceURI;
	
	
	/**
	 * 
	 * @param owner
	 * @param prefix "" for the default namespace
	 * @param namespaceURI "" => null
	 * 
	 */
	public NamespaceDeclarationImpl(VersioningComponent owner, String prefix, String namespaceURI) {
		// A null owner or prefix fails at once; an empty or null namespace URI is stored as null
		// and skips validation later.
		if(owner == null || prefix == null) throw new NullPointerException();
		if(StringUtils.isEmpty(namespaceURI)) namespaceURI = null;
		
		// Assigned before the checks because createInvalidNameError and validateValue both reach
		// the owner; with a null owner they would fail.
		m_owner = owner;

		// "xml" and "xmlns" are refused before any schema check, whatever the validation option
		// says.
		if("xml".equals(prefix) || "xmlns".equals(prefix)){
			throw this.createInvalidNameError(prefix, 
					new VersioningIllegalArgumentException("ERROR_XML_OR_XMLNS_NOT_ALLOWED", null));
		}
		
		try{
			// The empty prefix, which stands for the default namespace, is kept as it is. Any
			// other prefix is checked as an NCName and, when normalization is on, replaced by the
			// validator's result before being interned.
			m_prefix = StringUtils.intern(prefix.length() > 0 ? 
					this.validateValue("http://www.w3.org/2001/XMLSchema", "NCName", prefix) : prefix);
		}catch(SchemaCorpusRuntimeException ex){
			throw this.createInvalidNameError(prefix, ex);
		}catch(SchemaValidatorException ex){
			throw this.createInvalidNameError(prefix, ex);
		}catch(VersioningSchemaValidatorException ex){
			throw this.createInvalidNameError(prefix, ex);
		}
		// Runs through the one-argument validateValue, so a bad URI raises the invalid-value error
		// rather than the name error.
		m_namespaceURI = StringUtils.intern(this.validateValue(namespaceURI));
	}
	
	/**
	 * 
	 * {@inheritDoc}
	 * 
	 */
	public String getPrefix() {
		return m_prefix;
	}
	
	/**
	 * 
	 * {@inheritDoc}
	 * 
	 */
	public String getNamespaceURI() {
		return m_namespaceURI;
	}
	
	/**
	 * 
	 * {@inheritDoc}
	 * 
	 */
	public void setNamespaceURI(String namespaceURI) {
		// Only a declaration still listed in its owner's declarations may change; once removed
		// from that list, it throws the unavailable error.
		if(!this.getOwnerComponent().getNamespaceDeclarations().contains(this)) throw this.createUnavailableError();
		
		if(StringUtils.isEmpty(namespaceURI)) namespaceURI = null;
		
		m_namespaceURI = this.validateValue(namespaceURI);
	}
	
	/**
	 * 
	 * validates a namespace URI as anyURI
	 * 
	 * @param value
	 * @return
	 */
	protected String validateValue(String value) {
		// Maps each validator failure on a URI to the invalid-value error, so callers deal with a
		// single exception type.
		try{
			return this.validateValue("http://www.w3.org/2001/XMLSchema", "anyURI", value);
		}catch(SchemaCorpusRuntimeException ex){
			throw this.createInvalidValueError(value, ex);
		}catch(SchemaValidatorException ex){
			throw this.createInvalidValueError(value, ex);
		}catch(VersioningSchemaValidatorException ex){
			throw this.createInvalidValueError(value, ex);
		}
	}
	
	/**
	 * 
	 * returns the ownerComponent.
	 * 
	 * @return The ownerComponent
	 */
	public VersioningComponent getOwnerComponent() {
		return m_owner;
	}
	
	protected String validateValue(String namespaceURI, String name, String value) 
	throws SchemaCorpusRuntimeException, SchemaValidatorException, VersioningSchemaValidatorException{
		// A null value returns null without validation; with schema validation off, the value
		// comes back unchanged.
		if(value == null) return null;
		
		if(!this.getVersioningOption().isSchemaValidation()) return value;
		
		String strValue = this.getSchemaValidator().validateValue(
				value, namespaceURI, name, null, null);
		
		// When validation is on, the validator always runs and may throw, but its returned string
		// is used only if isNormalizeValue is set; otherwise the caller's original value is kept.
		return (this.getVersioningOption().isNormalizeValue() ? strValue : value);
	}
	
	protected VersioningComponentInt getOwnerComponent_int() {
		// Assumes the owner also implements VersioningComponentInt; any other owner type causes a
		// ClassCastException here.
		return (VersioningComponentInt)this.getOwnerComponent();
	}
	
	public InnerInformation getInnerInformation() {
		return this.getOwnerComponent_int().getInnerInformation();
	}
	
	public VersioningOption getVersioningOption() {
		return this.getOwnerComponent_int().getVersioningOption();
	}
	
	protected SchemaValidator getSchemaValidator() {
		return this.getInnerInformation().getSchemaValidator();
	}
	
	private VersioningDataException createUnavailableError() {
		return new VersioningDataException(VersioningDataException.ERROR_UNAVAILABLE_NAMESPACE_DECLARATION,
				new String[]{VersioningUtils.getQName(this)}, new Object[]{this.getOwnerComponent(), this});
	}
	
	private VersioningDataException createInvalidNameError(String prefix, Exception ex) {
		return new VersioningDataException(VersioningDataException.ERROR_INVALID_NS_DECL_NAME,
				new String[]{VersioningUtils.getQName(this.getOwnerComponent()), StringUtils.getNamespaceDeclarationQName(prefix), 
				ex.getMessage()}, new Object[]{this.getOwnerComponent(), prefix});
	}
	
	private VersioningDataException createInvalidValueError(String namespaceURI, Exception ex) {
		return new VersioningDataException(VersioningDataException.ERROR_INVALID_NS_DECL_VALUE,
				new String[]{VersioningUtils.getQName(this.getOwnerComponent()), VersioningUtils.getQName(this), ex.getMessage()}, 
				new Object[]{this.getOwnerComponent(), this, namespaceURI});
	}

	public String toString() {
		// Prints qName="uri" and shows a null URI as empty quotes. It falls back to
		// Object.toString when getQName returns null.
		String qName = VersioningUtils.getQName(this);
		if(qName != null){
			String namespaceURI = this.getNamespaceURI();
			if(namespaceURI == null) namespaceURI = "";
			return new StringBuffer().append(qName).append("=\"").append(namespaceURI).append("\"").toString();
		}
		return super.toString();
	}

}
