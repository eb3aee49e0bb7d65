/*
 * Presents a wrapped ResourceAnchor as a generic label resource tied to a locator, and keeps no
 * state of its own beyond what the superclass holds. Each accessor reaches the wrapped resource
 * through getUserResource and reads or writes its child nodes, language or base URI. The fragment,
 * language and base setters turn an XBRLDataException from the wrapped resource into a versioning
 * error built by superclass helpers, naming the fragment or the xml:lang or xml:base attribute
 * together with the rejected value. The two type getters mark the object as a label both as a
 * resource and as a component.
 */
package com.belnonex.xml.xbrl.ver.gnl.impl;

import com.belnonex.xml.xbrl.ver.gnl.GenericComponent;
import com.belnonex.xml.xbrl.ver.gnl.GenericLabel;
import com.belnonex.xml.xbrl.ver.gnl.GenericLocator;
import com.belnonex.xml.xbrl.ver.gnl.GenericResource;
import com.belnonex.xml.xbrl.xwand.common.ResourceAnchor;
import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;

import org.w3c.dom.DocumentFragment;

/**
 * <b>XBRL Versioning</b> internal implementation of
 * <code>com.belnonex.xml.xbrl.ver.gnl.GenericLabel</code> interface.
 */
public final class GenericLabelImpl extends GenericResourceImpl implements GenericLabel {

	/**
	 * Serial version.
	 */
	private static final long serialVersionUID = 7110763597609264383L;
	
	/**
	 * Constructor of the generic label.
	 * 
	 * @param locator
	 * 		The associated component of the generic label. This is 
	 * an instance of <code>GenericLocator</code> class.
	 * @param rsrc
	 * 		The wrapped <code>ResourceAnchor</code> instance.
	 */
	public GenericLabelImpl(GenericLocator locator, ResourceAnchor rsrc) {
		// The locator and the wrapped resource go to the superclass unchanged; nothing is stored
		// in this class.
		super(locator, rsrc);
	}

	/* (non-Javadoc)
	 * @see com.belnonex.xml.xbrl.ver.gnl.GenericLabel#getLabelElements()
	 */
	public DocumentFragment getLabelElements() {
		// The label content is the child nodes of the wrapped resource, returned as a DOM
		// fragment.
		return getUserResource().getChildNodes();
	}

	/* (non-Javadoc)
	 * @see com.belnonex.xml.xbrl.ver.gnl.GenericLabel#setLabelElements(org.w3c.dom.DocumentFragment)
	 */
	public void setLabelElements(DocumentFragment fragment) {
		try {
			// A fragment the wrapped resource rejects is rethrown as the invalid-fragment error,
			// carrying the fragment and the original cause.
			getUserResource().setChildNodes(fragment);
		}
		catch (XBRLDataException e) {
			throw createError_ERROR_INVALID_FRAGMENT(fragment, e);
		}
	}

	/* (non-Javadoc)
	 * @see com.belnonex.xml.xbrl.ver.gnl.GenericLabel#getLabelElementsAsString()
	 */
	public String getLabelElementsAsString() {
		// Gives the same child content as getLabelElements, but serialized as a string by the
		// wrapped resource.
		return getUserResource().getChildNodesAsString();
	}

	/* (non-Javadoc)
	 * @see com.belnonex.xml.xbrl.ver.gnl.GenericLabel#setLabelElementsAsString(java.lang.String)
	 */
	public void setLabelElementsAsString(String elementsAsString) {
		// No exception is converted here, unlike setLabelElements; whatever the wrapped resource
		// throws passes straight through.
		getUserResource().setChildNodesAsString(elementsAsString);
	}

	/* (non-Javadoc)
	 * @see com.belnonex.xml.xbrl.ver.gnl.GenericResource#getResourceType()
	 */
	public short getResourceType() {
		// Distinguishes this resource from other generic resource kinds through the fixed label
		// resource code.
		return GenericResource.RESOURCE_TYPE_GENERIC_LABEL;
	}

	/*
	 *************************************************************************
	 *************************************************************************
	 ************************            NS Attributes                **********
	 *************************************************************************
	 *************************************************************************
	 */
	/* (non-Javadoc)
	 * @see com.belnonex.xml.xbrl.ver.gnl.GenericLabel#getLanguage()
	 */
	public String getLanguage() {
		return getUserResource().getLanguage();
	}

	/* (non-Javadoc)
	 * @see com.belnonex.xml.xbrl.ver.gnl.GenericLabel#setLanguage(java.lang.String)
	 */
	public void setLanguage(String value) {
		try {
			// Language is stored on the wrapped resource; a rejected value becomes an
			// invalid-attribute error.
			getUserResource().setLanguage(value);
		}
		catch (XBRLDataException e) {
			// The attribute is named by the XML namespace and the local name lang, so the error
			// identifies xml:lang together with the rejected value and cause.
			throw createError_ERROR_INVALID_ATTRIBUTE_VALUE(
					createQName("http://www.w3.org/XML/1998/namespace", "lang"), value, e);
		}
	}

	/* (non-Javadoc)
	 * @see com.belnonex.xml.xbrl.ver.gnl.GenericLabel#getBase()
	 */
	public String getBase() {
		// The base attribute is read as the base URI of the wrapped resource.
		return getUserResource().getBaseURI();
	}

	/* (non-Javadoc)
	 * @see com.belnonex.xml.xbrl.ver.gnl.GenericLabel#setBase(java.lang.String)
	 */
	public void setBase(String value) {
		try {
			getUserResource().setBaseURI(value);
		}
		catch (XBRLDataException e) {
			// Same conversion as setLanguage, but the error names the xml:base attribute.
			throw createError_ERROR_INVALID_ATTRIBUTE_VALUE(
					createQName("http://www.w3.org/XML/1998/namespace", "base"), value, e);
		}
	}

	/* (non-Javadoc)
	 * @see com.belnonex.xml.xbrl.ver.gnl.GenericComponent#getComponentType()
	 */
	public GenericComponent.GenericComponentType getComponentType() {
		// The component-level type is the label constant, alongside the resource-level type above.
		return GenericComponent.COMPONENT_TYPE_LABEL;
	}

}
