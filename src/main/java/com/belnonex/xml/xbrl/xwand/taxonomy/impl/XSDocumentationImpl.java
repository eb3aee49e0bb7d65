/*
 * A documentation annotation for an XML schema. It stores a language value and exposes the
 * annotation fragment through documentation-named accessors that delegate to AnnotationImpl.
 */
package com.belnonex.xml.xbrl.xwand.taxonomy.impl;

import com.belnonex.xml.xbrl.xwand.common.impl.XBRLDataProperties;
import com.belnonex.xml.xbrl.xwand.helper.ValidationUtils;
import com.belnonex.xml.xbrl.xwand.helper.XBRLUtils;
import com.belnonex.xml.xbrl.xwand.helper.XBRLValidator;
import com.belnonex.xml.xbrl.xwand.taxonomy.Annotation;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.XSDocumentation;
import com.belnonex.xml.xbrl.xwand.util.Utils;

import org.w3c.dom.DocumentFragment;

/**
 * <code>XSDocumentation</code> ( xsd:documentation 要素 ) の実装クラスです。
 * 
 */
public final class XSDocumentationImpl extends AnnotationImpl implements XSDocumentation {
	private static final long serialVersionUID = 7784344569860369893L;

	private String lang;

	public XSDocumentationImpl(XMLSchema owner) {
		super(owner);
	}

	public String getLanguage() {
		return lang;
	}
	/**
	 * When a validator exists, the value is validated as xsd:language. If the validator returns a
	 * string and normalisation is enabled, that interned string replaces the input; otherwise the
	 * input is stored as given.
	 */
	public void setLanguage(String newValue) {
		XBRLValidator validator = getValidator();
		XBRLDataProperties dataProperties = getDataProperties();

		if (validator != null) {
			String ret =
				validator.validate(newValue, "http://www.w3.org/2001/XMLSchema", "language");
			if (ret != null && dataProperties.isNormalizeValueEnabled())
				newValue = Utils.intern(ret);
		}
		lang = newValue;
	}

	public DocumentFragment getDocumentationElements() {
		return getAnnotationElements();
	}
	public void setDocumentationElements(DocumentFragment documentationElements) {
		setAnnotationElements(documentationElements);
	}
	public String getDocumentationElementsAsString() {
		return getAnnotationElementsAsString();
	}
	public void setDocumentationElementsAsString(String documentationElementsAsString) {
		setAnnotationElementsAsString(documentationElementsAsString);
	}

	/**
	 * Child validation runs only when a validator and the related taxonomy set both exist and the
	 * set is not marked modified, so fragments set on a modified set skip this check.
	 */
	protected void checkChildren(DocumentFragment fragment) {
		TaxonomySetImpl doc = XBRLUtils.getRelatedTaxonomySet(m_schema);
		XBRLValidator validator = getValidator();
		if (validator != null && doc != null && !doc.isModified())
			ValidationUtils.validateXSDocumentation(m_schema, fragment, validator);
	}
	public short getAnnotationType() {
		return Annotation.ANNOTATION_TYPE_DOCUMENTATION;
	}
}
