package com.belnonex.xml.xbrl.xwand.instance.impl;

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
 * Implementation class for footnote elements.<br><br>
 * Since this class implements DocumentFragmentHolder, additional methods to use string data are
 * provided, they are getElementsAsString(), setElementsAsString() and hasString().<br><br>
 * If you want to keep string data, use these and handle them yourself.
 */
public final class FootnoteImpl extends ResourceImpl implements Footnote, DocumentFragmentHolder {

    /**
     * Serial number for serialization
     */
    private static final long serialVersionUID = 3009146532893626686L;

    /**
     * All content storage goes through this holder, which keeps the fragment form, the string
     * form, or both.
     */
    private final DocumentFragmentHolder m_docFragHolder;

    private final Instance m_instance;

    /**
     * Constructor
     */
    public FootnoteImpl(InstanceImpl in) {
	m_instance = in;
	m_docFragHolder = new DocumentFragmentHolderImpl(in);
    }

    /**
     * Returns the contents of the footnote element.<code> <footnote>  ....  </footnote></code>
     * @return footnote contents. If the element does not have content, returns "null".
     */
    public DocumentFragment getFootnoteElements() {
        return getElements();
    }

    /**
     * Sets footnote content.
     * @param docFrag Footnote contents.
     */
    public void setFootnoteElements(DocumentFragment docFrag) {
	// A null fragment skips every check and clears the content.
	if (docFrag != null) {
	    // Both checks run before storing, so a fragment that fails them leaves the old content in
	    // place.
	    validateXhtmlNode(docFrag);
	    checkChildren(docFrag);
	}
	setElements(docFrag);
    }

    private void validateXhtmlNode(Node docFrag) {
	// Every element node at any depth must be in the XHTML namespace. Other node types, such as
	// text, pass, but their children are still walked.
	if (docFrag.getNodeType() == Node.ELEMENT_NODE) {
		        // Namespace mismatching
		String namespace = docFrag.getNamespaceURI();
		String localName = docFrag.getLocalName();

		if (namespace == null || !XBRLStringManager.isXhtmlNsURI(namespace)) {
		    String[] params = new String[] {
			namespace,
			localName,
			"http://www.xbrl.org/2003/linkbase",
		    "footnote"
		    };

		    Object[] targets = new Object[] {
                docFrag
		    };
		    
		    // The message gets the offending namespace and local name, followed by the namespace
		    // and name of the footnote element.
		    throw new XBRLDataException(4192, params, targets);
		}
	}

	NodeList children = docFrag.getChildNodes();
	int len = children.getLength();
	for (int i = 0; i < len; i++) {
	    validateXhtmlNode(children.item(i));
	}
    }

    protected void checkChildren(DocumentFragment docFrag) {
	TaxonomySetImpl set = XBRLUtils.getRelatedTaxonomySet(m_instance);
	XBRLValidator validator = getValidator();
	// Schema validation runs only when there is a validator and a related taxonomy set that is not
	// modified. Otherwise only the namespace check applies.
	if (validator != null && set != null && !set.isModified()) {
	    ValidationUtils.validateFootnote(m_instance, docFrag, validator);
	}
    }

    ///////////////////////////////////////////////////////////////////////////
    // String assessor
    ///////////////////////////////////////////////////////////////////////////

    /**
     * Returns footnote contents as string.
     * @return String of footnote content. If the element has no content, returns "null".
     */
    public String getFootnoteElementsAsString() {
	return getElementsAsString();
    }

    /**
     * Sets footnote content as a string.<br>
     * If a string with different content to the result of DocumentFragment is stored, data inconsistency will occur.
     * @param s String to be stored as element content.
     */
    public void setFootnoteElementsAsString(String s) {
	// The string form bypasses both the XHTML check and the schema validation that
	// setFootnoteElements does.
	setElementsAsString(s);
    }

  /**
   * Returns resource type.
   * @return Resource type
   */
  public short getResourceType() {
      return 6;
    }

    ///////////////////////////////////////////////////////////////////////////
    // Implementation of DocumentFragmentHolderImpl (delegate)
    ///////////////////////////////////////////////////////////////////////////
    /**
     * Returns footnote contents.<br>
     * If the footnote element has all contents, if necessary, XBRL Wand will generate a document fragment and return it.
     * Be careful as to whether there will be an event in which it does not contain the complete footnote element.
     * @return Document fragment of footnote contents. If the element has no contents, returns "null".
     */
    public DocumentFragment getElements() {
	return m_docFragHolder.getElements();
    }

    /**
     * Sets footnote content as a document fragment.<br>
     * If the footnote element has all contents, if necessary, XBRL Wand will generate a document fragment and return it.
     * Be careful as to whether there will be an event in which it does not contain the complete element.
     * @param docFrag docFrag Element of document fragment
     */
    public void setElements(DocumentFragment docFrag) {
	m_docFragHolder.setElements(docFrag);
    }

    /**
     * Returns footnote content as string data.
     * @return String of footnote Content. If the element has no contents, returns "null".
     */
    public String getElementsAsString() {
	return m_docFragHolder.getElementsAsString();
    }

    /**
     * Sets footnote content as string data.<br>
     * If a string with different contents to the result of DocumentFragment is stored, data inconsistency will occur.
     * @param s String to store as content.
     */
    public void setElementsAsString(String s) {
	m_docFragHolder.setElementsAsString(s);
    }

    /**
     * Return whether the footnote has contents or not.
     * @return If the footnote has contents, returns "true". If there are no contents, returns "false".
     */
    public boolean hasElements() {
	return m_docFragHolder.hasElements();
    }

    /**
     * Returns whether the content is holding string data.
     * @return If string data is being held, returns "true". withholding string data, returns "false". 
     */
    public boolean hasString() {
	return m_docFragHolder.hasString();
    }

    protected XBRLValidator getValidator() {
	return XBRLUtils.getValidator(m_instance);
    }

    protected XBRLDataProperties getDataProperties() {
	return XBRLUtils.getDataProperties(m_instance);
    }    
}
