/*
 * Filter whose criterion is a DOM fragment, together with an id and a display name. Setting the
 * fragment, including from the constructor, always recomputes the name from getBaseName, so a name
 * passed to the constructor is replaced; only a later setName call keeps a custom name. Two
 * filters' fragments are compared through XMLUtils.equalsNodes.
 */
package com.belnonex.xml.xbrl.mapping.model.xbrl.filter;

import com.belnonex.xml.xbrl.mapping.model.filter.Filter;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;

import org.w3c.dom.DocumentFragment;

public abstract class AbstractContextXMLPartFilter implements Filter {
	
	private String id;
	private String name;
	private DocumentFragment documentFragment;
	
	public AbstractContextXMLPartFilter(String id, String name, DocumentFragment documentFragment) {
		this.id = id;
		this.name = name;
		setDocumentFragment(documentFragment);
	}
	
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	protected abstract String getBaseName();

	public DocumentFragment getDocumentFragment() {
		return documentFragment;
	}

	public void setDocumentFragment(DocumentFragment documentFragment) {
		this.documentFragment = documentFragment;
		
		if (documentFragment == null) {
			// default name
			setName(getBaseName());
		} else {
			String contents = "" + XMLUtils.getDocumentFragmentContents(documentFragment);
			contents = contents.trim();
			// If the fragment's trimmed text is empty, the joined element names are used instead.
			// With base "Segment" the name becomes "Segment:" plus that string.
			if (contents.length() == 0)
				contents = XMLUtils.getElementNameJoinedString(documentFragment);
			
			// display name
			setName(getBaseName() + ":" + contents);
		}
	}

	protected boolean equalsDocumentFragment(AbstractContextXMLPartFilter filter) {
		return XMLUtils.equalsNodes(getDocumentFragment(), filter.getDocumentFragment());
	}

}
