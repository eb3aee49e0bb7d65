/*
 * Writes an XML-part context filter as an element whose children are a copy of the filter's
 * fragment, and rebuilds the filter from such an element. Subclasses give the element name, and
 * newFilter gives the concrete filter that receives the rebuilt fragment. Marshalling imports the
 * fragment into the target document before appending it. Unmarshalling copies every child except
 * blank text into a new fragment owned by the element's own document, then hands that fragment to
 * the filter.
 */
package com.belnonex.xml.xbrl.mapping.model.xbrl.filter;

import com.belnonex.xml.xbrl.mapping.model.filter.Filter;
import com.belnonex.xml.xbrl.mapping.model.filter.FilterDescription;
import com.belnonex.xml.xbrl.mapping.model.filter.FilterManager;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;

import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public abstract class AbstractContextXMLPartFilterDescription
	implements FilterDescription
{
	
	public Element marshalFilter(
		FilterManager filterManager,
		Document doc,
		Filter filter)
	{
		AbstractContextXMLPartFilter xmlFilter =
			(AbstractContextXMLPartFilter) filter;
		Element filterElm = doc.createElement(getElementName());
		
		// A filter without a fragment is written as an empty element.
		if (xmlFilter.getDocumentFragment() != null) {
			// A deep import copies the fragment into doc and leaves the filter's own fragment
			// untouched. Appending a document fragment inserts its children, not the fragment node
			// itself.
			Node tempDocFrag = doc.importNode(xmlFilter.getDocumentFragment(), true);
			
			filterElm.appendChild(tempDocFrag);
			
			// add namespace for XML in Filter
			XMLUtils.addMissingNamespace(filterElm, filterElm.getChildNodes());
		}
		
		return filterElm;
	}

	public Filter unmarshalFilter(
		FilterManager filterManager,
		Element filterElm)
	{
		if (getElementName().equals(filterElm.getLocalName())) {
			Document doc = filterElm.getOwnerDocument();
			DocumentFragment docFrag = doc.createDocumentFragment();
			
			NodeList childNodes = filterElm.getChildNodes();
			int length = childNodes.getLength();
			for (int i = 0; i < length; i++) {
				Node childNode = childNodes.item(i);
				
				// Text and CDATA with real content are kept, as are elements, comments and any
				// other node types.
				if (childNode.getNodeType() == Node.TEXT_NODE ||
					childNode.getNodeType() == Node.CDATA_SECTION_NODE)
				{
					// text nodes are skipped when they are empty or contain only whitespace
					String str = childNode.getNodeValue();
					if (str == null || str.trim().length() == 0) {
						continue;
					}
				}
				
				// importNode makes a deep copy even inside the same document, so filterElm keeps
				// its children.
				Node tempNode = doc.importNode(childNode, true);
				
				// add namespace for XML in Filter
				if (tempNode.getNodeType() == Node.ELEMENT_NODE) {
					XMLUtils.addMissingNamespace(doc.getDocumentElement(), (Element) tempNode);
				}
				
				docFrag.appendChild(tempNode);
			}
			
			AbstractContextXMLPartFilter filter = (AbstractContextXMLPartFilter) newFilter();
			// This call also sets the filter's display name from the rebuilt content.
			filter.setDocumentFragment(docFrag);
			
			return filter;
		}
		
		return null;
	}

	protected abstract String getElementName();

}
