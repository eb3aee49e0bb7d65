/*
 * Adapts an XBRLDocument to NamespacePrefixMap: prefixes are looked up directly in the document,
 * and its Enumeration of namespace URIs is wrapped in an Iterator.
 */
package com.belnonex.xml.xbrl.inscrt2.panel.userattr;

import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;

import java.util.Enumeration;
import java.util.Iterator;

public class XBRLDocumentNamespacePrefixMap implements NamespacePrefixMap {

	private XBRLDocument xbrlDoc;
	public XBRLDocumentNamespacePrefixMap(XBRLDocument xbrlDoc) {
		super();
		this.xbrlDoc = xbrlDoc;
	}

	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.inscrt2.panel.userattr.NamespacePrefixMap#getPrefix(java.lang.String)
	 */
	public String getPrefix(String namespaceURI) {
		return xbrlDoc.getNamespacePrefix(namespaceURI);
	}

	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.inscrt2.panel.userattr.NamespacePrefixMap#getNamespaceURIs()
	 */
	public Iterator getNamespaceURIs() {
		return new XBRLDocumentNamespacePrefixMap.IteratorAdaptor(xbrlDoc.getNamespaceURIs());
	}
	
	/**
	 * Presents an Enumeration as an Iterator; a null enumeration behaves as empty, and remove has
	 * no effect.
	 */
	private static class IteratorAdaptor implements Iterator {
		
		Enumeration enumeration;
		
		public IteratorAdaptor(Enumeration enumeration) {
			this.enumeration = enumeration;
		}

		public void remove() {
			// 何もしない
		}

		public boolean hasNext() {
			if (enumeration == null) {
				return false;
			}
			return enumeration.hasMoreElements();
		}

		public Object next() {
			// Has no check of its own; when no elements remain, the call is passed straight to
			// nextElement.
			return enumeration.nextElement();
		}
		
	}

}
