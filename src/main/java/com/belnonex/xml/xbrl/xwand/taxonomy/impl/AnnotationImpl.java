/*
 * Base class for annotation objects owned by a schema. It stores a source URI that is validated
 * and optionally normalized through the owning schema's validator and data properties. Element
 * content, as either a DOM fragment or a string, is delegated to a DocumentFragmentHolderImpl
 * bound to the schema's taxonomy set. Subclasses supply checkChildren, which vets a fragment
 * before it is stored.
 */
package com.belnonex.xml.xbrl.xwand.taxonomy.impl;

import com.belnonex.xml.xbrl.xwand.common.impl.DocumentFragmentHolder;
import com.belnonex.xml.xbrl.xwand.common.impl.DocumentFragmentHolderImpl;
import com.belnonex.xml.xbrl.xwand.common.impl.XBRLDataProperties;
import com.belnonex.xml.xbrl.xwand.helper.XBRLValidator;
import com.belnonex.xml.xbrl.xwand.taxonomy.Annotation;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.internal.XMLSchemaInt;
import com.belnonex.xml.xbrl.xwand.util.Utils;

import java.io.Serializable;

import javax.xml.XMLConstants;

import org.w3c.dom.DocumentFragment;

public abstract class AnnotationImpl implements Annotation, DocumentFragmentHolder, Serializable {
	private static final long serialVersionUID = -4736238883842687283L;
	
	//---------------------------------------------------------------------------------------------
	// instance field
	//
	protected final XMLSchema m_schema;
	/**
	 * Created once per instance in the constructor; every element accessor in this class forwards
	 * to it.
	 */
	private final DocumentFragmentHolder m_docFragHolder;

	private String m_source;
	//---------------------------------------------------------------------------------------------

	public AnnotationImpl(XMLSchema schema) {
		m_schema = schema;
		// The schema must be non-null, and its owning taxonomy set must be a TaxonomySetImpl, or
		// this cast throws ClassCastException.
		m_docFragHolder = new DocumentFragmentHolderImpl((TaxonomySetImpl)schema.getOwnerTaxonomySet());
	}

	// implementation of the Annotation interface
	//
	public final String getSource() {
		return m_source;
	}

	/**
	 * With no validator, the source is stored unchanged. Otherwise it is validated as xs:anyURI,
	 * and the returned value replaces the input only when that value is non-null and normalization
	 * is enabled; the replacement is interned through Utils.intern2.
	 */
	public final void setSource(String source) {
		XBRLValidator v = getValidator();
		XBRLDataProperties p = getDataProperties();

		if (v != null) {
			String value = v.validate(source, XMLConstants.W3C_XML_SCHEMA_NS_URI, "anyURI"); //$NON-NLS-1$
			if (value != null && p.isNormalizeValueEnabled()) {
				source = Utils.intern2(value);
			}
		}
		m_source = source;
	}

	public final DocumentFragment getAnnotationElements() {
		return getElements();
	}

	public final void setAnnotationElements(DocumentFragment elements) {
		// A null fragment skips checkChildren and is passed to the holder as is.
		if (elements != null) checkChildren(elements);
		setElements(elements);
	}
	protected abstract void checkChildren(DocumentFragment elements);

	public final String getAnnotationElementsAsString() {
		return getElementsAsString();
	}

	/**
	 * The string form goes to the holder without calling checkChildren.
	 */
	public final void setAnnotationElementsAsString(String str) {
		setElementsAsString(str);
	}

	// implementation of the DocumentFragmentHolder interface
	//
	public final DocumentFragment getElements() {
		return m_docFragHolder.getElements();
	}

	public final void setElements(DocumentFragment elements) {
		m_docFragHolder.setElements(elements);
	}

	public final String getElementsAsString() {
		return m_docFragHolder.getElementsAsString();
	}

	public final void setElementsAsString(String str) {
		m_docFragHolder.setElementsAsString(str);
	}
	
	public final boolean hasElements() {
		return m_docFragHolder.hasElements();
	}

	public final boolean hasString() {
		return m_docFragHolder.hasString();
	}
	
	// protected methods
	//
	protected final XBRLValidator getValidator() {
		// m_schema must implement XMLSchemaInt; getDataProperties below relies on the same cast.
		return ((XMLSchemaInt)m_schema).getValidator();
	}

	protected final XBRLDataProperties getDataProperties() {
		return ((XMLSchemaInt)m_schema).getDataProperties();
	}
}

// end of AnnotationImpl.java
