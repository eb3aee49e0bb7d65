/*
 * Footnote resource whose content is an XML fragment. A DocumentFragmentHolderImpl made for the
 * owning instance holds that fragment, and every element and string accessor here delegates to it.
 * setFootnoteElements checks a non-null fragment before storing it. First, checkNamespace walks it
 * recursively and throws XBRLDataException for any element outside the XHTML namespace. Then
 * checkChildren validates it as a footnote, but only when a validator and an unmodified related
 * taxonomy set are both present. The string setters and setElements pass straight to the holder
 * without these checks.
 */
package com.belnonex.xml.xbrl.xwand.instance.impl;

import com.belnonex.xml.xbrl.xwand.common.Resource;
import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.common.impl.DocumentFragmentHolder;
import com.belnonex.xml.xbrl.xwand.common.impl.DocumentFragmentHolderImpl;
import com.belnonex.xml.xbrl.xwand.common.impl.ResourceImpl;
import com.belnonex.xml.xbrl.xwand.common.impl.XBRLDataProperties;
import com.belnonex.xml.xbrl.xwand.helper.ValidationUtils;
import com.belnonex.xml.xbrl.xwand.helper.XBRLStringManager;
import com.belnonex.xml.xbrl.xwand.helper.XBRLUtils;
import com.belnonex.xml.xbrl.xwand.helper.XBRLValidator;
import com.belnonex.xml.xbrl.xwand.instance.Footnote;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.taxonomy.impl.TaxonomySetImpl;

import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Implementation class for {@link Footnote}.
 */
public final class FootnoteImpl extends ResourceImpl implements Footnote, DocumentFragmentHolder {

	private static final long serialVersionUID = 3009146532893626686L;

	/**
	 * DocumentFragment Holder
	 */
	private final DocumentFragmentHolder m_docFragHolder;
	
	/**
	 * owner instance
	 */
    private final Instance m_instance;
    
	/**
	 * constructor.
	 * @param instance designated owner instance
	 */
	public FootnoteImpl(final InstanceImpl instance) {
        // The owner and the fragment holder are both built from the same instance, so validation
        // and stored content refer to one instance.
        super();
        
        m_instance = instance;
        m_docFragHolder = new DocumentFragmentHolderImpl(instance);
	}
	
    /**
     * {@inheritDoc}
     * @see Footnote#getFootnoteElements()
     */
    public DocumentFragment getFootnoteElements() {
    	// Returns exactly what the holder returns; no checks run on read.
    	return getElements();
    }

    /**
     * {@inheritDoc}
     * @see Footnote#setFootnoteElements(DocumentFragment)
     */
    public void setFootnoteElements(final DocumentFragment elements) {
    	// A null fragment skips both checks and goes directly to the holder.
    	if (elements != null) {
    		//check namespace
    		checkNamespace(elements);
    		//check children elements via validator
    		checkChildren(elements);
    	}
    	// Reached only if neither check threw, so a fragment that throws in a check never replaces
    	// the current content.
    	setElements(elements);
    }

    /**
     * for those who construct/import an node.
     * A) every Element must have an XHTML namespace URI.
     * 
     * @param node target
     */
    private void checkNamespace(final Node node) {
		// Only element nodes are tested. The fragment root, text and comment nodes pass, but their
		// children are still walked below.
		if (node.getNodeType() == Node.ELEMENT_NODE) {
    		String namespaceURI = node.getNamespaceURI();
    		String localname = node.getLocalName();
    		//local constraint for instance data
    		if (namespaceURI == null || !XBRLStringManager.isXhtmlNsURI(namespaceURI)) {
                // The tokens give the offending namespace and local name, followed by the expected
                // footnote element name in the linkbase namespace, for the error message.
                String[] tokens = new String[]{
                		namespaceURI, localname,
                		"http://www.xbrl.org/2003/linkbase", "footnote"
                };
                
                // The failing node itself travels with the exception so the caller can locate it.
                Object[] objects = new Object[]{
                		node
                };
    			throw new XBRLDataException(XBRLDataException.ERROR_INVALID_ELEMENT,
    					tokens, objects);
    		}
    	}
    
    	//child
    	NodeList children = node.getChildNodes();
        // The recursion descends one level per nesting depth; the first bad element found in
        // document order stops the walk.
        int childCount = children.getLength();
    	for (int i = 0; i < childCount; i++) {
    		Node child = children.item(i);
    		checkNamespace(child);
    	}
    }
    
    /**
     * check children elements.
     * @param elements target
     */
	protected void checkChildren(final DocumentFragment elements) {
        // A missing validator, a missing taxonomy set, or a set marked modified skips this
        // validation, leaving the namespace check as the only one applied.
        TaxonomySetImpl taxonomySet = XBRLUtils.getRelatedTaxonomySet(m_instance);
		XBRLValidator validator = getValidator();
        if (validator != null && taxonomySet != null
                && !taxonomySet.isModified()
        ) {
            //validate footnote.
            ValidationUtils.validateFootnote(m_instance, elements, validator);
        }
	}
	
    /**
     * {@inheritDoc}
     * @see Footnote#getFootnoteElementsAsString()
     */
    public String getFootnoteElementsAsString() {
    	// Delegates to the holder's string form; no conversion happens in this class.
    	return getElementsAsString();
    }

    /**
     * {@inheritDoc}
     * @see Footnote#setFootnoteElementsAsString(String)
     */
    public void setFootnoteElementsAsString(final String elements) {
    	// The string goes to the holder unchecked, unlike setFootnoteElements.
    	setElementsAsString(elements);
    }

    /**
     * {@inheritDoc}
     * @see ResourceImpl#getResourceType()
     */
    public short getResourceType() {
        // Constant type; FootnoteLinkImpl.checkResource accepts a resource only when it reports
        // this value.
        return Resource.RESOURCE_TYPE_FOOTNOTE;
    }

    /**
     * {@inheritDoc}
     * @see DocumentFragmentHolder#getElements()
     */
	public DocumentFragment getElements() {
		return m_docFragHolder.getElements();
	}

	/**
	 * {@inheritDoc}
	 * @see DocumentFragmentHolder#setElements(DocumentFragment)
	 */
	public void setElements(final DocumentFragment elements) {
		// Stores without the namespace or validator checks; setFootnoteElements is the checked
		// route.
		m_docFragHolder.setElements(elements);
	}

	/**
	 * @see DocumentFragmentHolder#getElementsAsString()
	 */
	public String getElementsAsString() {
		return m_docFragHolder.getElementsAsString();
	}

	/**
	 * @see DocumentFragmentHolder#setElementsAsString(String)
	 */
	public void setElementsAsString(final String elements) {
		m_docFragHolder.setElementsAsString(elements);
	}

	/**
	 * @see DocumentFragmentHolder#hasElements()
	 */
	public boolean hasElements() {
		return m_docFragHolder.hasElements();
	}

	/**
	 * @see DocumentFragmentHolder#hasString()
	 */
	public boolean hasString() {
		return m_docFragHolder.hasString();
	}

    /**
     * @return validator of this instance
     */
    protected XBRLValidator getValidator() {
        // Looked up from the owner instance on every call rather than cached.
        return XBRLUtils.getValidator(m_instance);
    }

    /**
     * @return data properties
     */
    protected XBRLDataProperties getDataProperties() {
        return XBRLUtils.getDataProperties(m_instance);
    }
}
