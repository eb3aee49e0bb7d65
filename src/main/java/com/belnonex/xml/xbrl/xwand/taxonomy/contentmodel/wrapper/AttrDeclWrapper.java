/*
 * Gives a read-only view of an original attribute declaration inside a wrapper schema. Getters
 * forward to the original, while setters and annotation edits throw UnsupportedOperationException.
 * The simple type is wrapped lazily in a SimpleTypeWrapper bound to the same wrapper schema. The
 * owner schema and taxonomy set come from the wrapper schema, not from the original, so navigation
 * from here stays in the wrapper layer.
 */
package com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.wrapper;

import com.belnonex.xml.xbrl.xwand.taxonomy.Annotation;
import com.belnonex.xml.xbrl.xwand.taxonomy.AnnotationList;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.SimpleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.internal.AttrDeclInt;
import com.belnonex.xml.xbrl.xwand.taxonomy.wrapper.TaxonomySetWrapper;
import com.belnonex.xml.xbrl.xwand.taxonomy.wrapper.XMLSchemaWrapper;
import com.belnonex.xml.xsc.NamespacePrefixMap;

import java.io.Serializable;

/**
 * AttrDecl interface for <class>WRAPPER</class> class/object.
 *
 * @see   AttrDecl
 *
 */
public final class AttrDeclWrapper implements AttrDeclInt, Serializable {

	private static final long serialVersionUID = 2781338411414534165L;

	private final AttrDecl m_orgAttrDecl;

    /**
     * Wrapper schema handed to lazily created child wrappers and returned as the owner schema.
     */
    private final XMLSchemaWrapper m_wrpSchema;

    /**
     * Cached wrapper for the original's simple type; it stays null until getSimpleType first finds
     * one.
     */
    private SimpleType m_wrpSimpleType;

    public AttrDeclWrapper(	XMLSchemaWrapper wrpSchema, AttrDecl orgAttrDecl) {

		m_wrpSchema	= wrpSchema;
		m_orgAttrDecl 	= orgAttrDecl;
	}

	/**
	 * Returns the annotations of the wrapped attribute declaration.
	 * @return the annotation list.
	 */
	public AnnotationList getAnnotations() {
		// The list comes straight from the original and is not wrapped.
		return m_orgAttrDecl.getAnnotations();
	}

	public void addAnnotation(Annotation annotation) {
		// Annotations can be read here but not changed.
		throw new UnsupportedOperationException();
	}

	public void insertAnnotation(Annotation newAnnotation, Annotation refAnnotation) {
		throw new UnsupportedOperationException();
	}

	public boolean removeAnnotation(Annotation annotation) {
		throw new UnsupportedOperationException();
	}

	public String getDefault() {
		return m_orgAttrDecl.getDefault();
	}

	public void setDefault(String defaultValue) {
		throw new UnsupportedOperationException();
	}

	public String getFixed() {
		return m_orgAttrDecl.getFixed();
	}

	public void setFixed(String fixedValue) {
		throw new UnsupportedOperationException();
	}

	public String getForm() {
		return m_orgAttrDecl.getForm();
	}

	public void setForm(String form) {
		throw new UnsupportedOperationException();
	}

	public String getNamespace(){
		return m_orgAttrDecl.getNamespace();
	}

	public String getPrefix(){
		return m_orgAttrDecl.getPrefix();
    }

	public String getName() {
		return m_orgAttrDecl.getName();
	}

	public void setName(String name) {
		throw new UnsupportedOperationException();
	}

    public String getId() {
        return m_orgAttrDecl.getId();
    }

    public void setId(String id) {
        throw new UnsupportedOperationException();
    }

    public String getRefNamespaceURI() {
        return m_orgAttrDecl.getRefNamespaceURI();
    }

    public String getRefLocalName() {
        return m_orgAttrDecl.getRefLocalName();
    }

    public void setRef(String namespaceURI, String localName) {
        throw new UnsupportedOperationException();
    }

	public String getTypeNamespaceURI() {
		return m_orgAttrDecl.getTypeNamespaceURI();
	}

	public String getTypeLocalName() {
		return m_orgAttrDecl.getTypeLocalName();
	}

	public void setType(String namespaceURI, String localName) {
		throw new UnsupportedOperationException();
	}

	public String getUse() {
		return m_orgAttrDecl.getUse();
	}

	public void setUse(String use) {
		throw new UnsupportedOperationException();
	}

	public boolean isUseSpecified() {
		return m_orgAttrDecl.isUseSpecified();
	}

	public void setUseSpecified(boolean useSpecified) {
		throw new UnsupportedOperationException();
	}

	/**
	 * Returns the wrapped simple type, creating the wrapper on first use.
	 */
	public synchronized SimpleType getSimpleType() {
		// Both checks matter: the cache test stops a second wrapper from being built, and the
		// original test leaves the result null when the declaration has no simple type, so a later
		// call checks the original again. Synchronization keeps two threads from creating separate
		// wrappers.
		if (m_wrpSimpleType == null && m_orgAttrDecl.getSimpleType() != null) {
            SimpleType objSrc = m_orgAttrDecl.getSimpleType();
            m_wrpSimpleType = new SimpleTypeWrapper(m_wrpSchema, objSrc);
		}
		return m_wrpSimpleType;
	}

	public void setSimpleType(SimpleType simpleType) {
		throw new UnsupportedOperationException();
	}

	public XMLSchema getOwnerXMLSchema(){
		// Returns the wrapper schema rather than the original's owner, so callers stay in the
		// wrapper layer.
		return m_wrpSchema;
	}

	public TaxonomySetWrapper getTaxonomySet() {
		// The taxonomy set is taken from the wrapper schema, so it is the wrapper set.
		return m_wrpSchema.getTaxonomySet();
	}

	public String toString(){
		return m_orgAttrDecl.toString();
	}

    public String validate(String lexicalData, NamespacePrefixMap nsCtx) {
        // Validation is left entirely to the original, which must implement AttrDeclInt or the
        // cast throws ClassCastException; the wrapper adds no checks of its own.
        return ((AttrDeclInt)m_orgAttrDecl).validate(lexicalData, nsCtx);
    }

}
