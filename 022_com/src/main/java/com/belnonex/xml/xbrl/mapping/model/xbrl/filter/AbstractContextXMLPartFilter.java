/*
 * Base class for filters whose criterion is an XML DocumentFragment. The display name is rebuilt
 * from the fragment each time setDocumentFragment runs: it is the subclass's getBaseName, then
 * ":", then the fragment's text, or the joined element names when the text is blank. Subclasses
 * supply getBaseName and can compare their fragments with equalsDocumentFragment.
 */
package com.belnonex.xml.xbrl.mapping.model.xbrl.filter;

import com.belnonex.xml.xbrl.mapping.model.filter.Filter;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;

import org.w3c.dom.DocumentFragment;

public abstract class AbstractContextXMLPartFilter implements Filter
{
    private String id;
    private DocumentFragment documentFragment;
	private String name;
	
	public AbstractContextXMLPartFilter(String id, String name, DocumentFragment documentFragment)
	{
        this.id = id;
        this.name = name;
		// This call replaces the name just stored, so the name argument does not survive
		// construction. It also calls the abstract getBaseName before the subclass constructor
		// body runs, so getBaseName must not depend on subclass fields.
		setDocumentFragment(documentFragment);
	}
	
	//----------------------------------------------
	// Methods implements interface "Filter"
	//----------------------------------------------

	public String getName()
	{
		return name;
	}	
	
	public void setName(String name)
	{
		this.name = name;
	}	

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

	//----------------------------------------------
	// Protected methods
	//----------------------------------------------
	
	protected abstract String getBaseName();

	//----------------------------------------------
	// Methods(read/write)
	//----------------------------------------------

	/**
	 * Gets the document fragment.
	 * @return the document fragment
	 */
	public DocumentFragment getDocumentFragment()
	{
		return documentFragment;
	}

	/**
	 * Sets the document fragment and updates the name from its contents.
	 * @param documentFragment the document fragment
	 */
	public void setDocumentFragment(DocumentFragment documentFragment)
	{
		this.documentFragment = documentFragment;
		
		if ( documentFragment == null ) {
			setName(getBaseName());
		}
		else {
			// Concatenating with "" turns a null result into the text "null" rather than null, so
			// trim() cannot fail here.
			String xmlContents = "" + XMLUtils.getDocumentFragmentContents(documentFragment);
			xmlContents = xmlContents.trim();
			// A fragment with no text content, such as elements that only carry attributes, is
			// named by its element names instead.
			if ( xmlContents.length() == 0 ) {
				xmlContents = XMLUtils.getElementNameJoinedString(documentFragment);
			}
			setName(getBaseName() + ":" + xmlContents);
		}
	}

	protected boolean equalsDocumentFragment(AbstractContextXMLPartFilter filter)
	{
		// Two filters compare equal only when XMLUtils.equalsNodes finds their fragments equal.
		return XMLUtils.equalsNodes(getDocumentFragment(), filter.getDocumentFragment());
	}
}
