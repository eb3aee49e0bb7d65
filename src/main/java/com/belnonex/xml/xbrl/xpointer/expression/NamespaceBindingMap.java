package com.belnonex.xml.xbrl.xpointer.expression;

import com.belnonex.xml.xbrl.xpointer.processor.XPointerException;

import java.util.Vector;

/**
 * Keep namespace set for XPath expression.
 */
public class NamespaceBindingMap {
	// Namespace URI Set
	private Vector nsuris = new Vector();
	// Namespace Prefix Set
	private Vector prefixs = new Vector();
	// Default namespace
	private String defaultURI = null;
	
	//<<Constructor>>
	public NamespaceBindingMap() {
	}
	/**
	 * Bind Prefix to namespace URI
	 * @param prefix Prefix
	 * @param namespaceURI Namespace URI
	 */
	public void bind(String prefix,String namespaceURI) {
		// prefixs and nsuris are parallel vectors, so the URI for prefixs[i] is nsuris[i]. Every
		// add and remove must touch both at the same index. Rebinding an existing prefix replaces
		// its URI in place.
		int index = prefixs.indexOf(prefix);
		if(index < 0) {
			prefixs.addElement(prefix);
			nsuris.addElement(namespaceURI);
		} else {
			nsuris.setElementAt(namespaceURI,index);
		}
	}
	/**
	 * Unbind prefix mapping to namespace URI
	 * @param prefix Prefix
	 */
	public void unbind(String prefix) {
		int index = prefixs.indexOf(prefix);
		if(index >= 0) {
			prefixs.removeElementAt(index);
			nsuris.removeElementAt(index);
		}
	}
	/**
	 * Bind default namespace
	 * @param namespaceURI namespace URI
	 */
	public void bindDefault(String namespaceURI) {
		defaultURI = namespaceURI;
	}
	/**
	 * remove default namespace
	 */
	public void unbindDefault() {
		defaultURI = null;
	}
	/**
	 * remove all namespace bindings 
	 */
	public void clear() {
		nsuris.removeAllElements();
		prefixs.removeAllElements();
		defaultURI = null;
	}
	/**
	 * parse Expanded Name.(String to ExpandedName)
	 */
	public ExpandedName parseExpandedName(String expandedName) throws XPointerException {
		return createExpandedName(expandedName);
	}
	/**
	 * create ExpandedName
	 */
	private ExpandedName createExpandedName(String name) throws XPointerException {
		String prefix;
		String localName;
		int pos;
		// Only the first colon splits the name: "a:b:c" gives prefix "a" and local name "b:c".
		// ":b" has an empty prefix and so takes the default namespace.
		if(-1 == (pos = name.indexOf(':'))) {
			prefix = "";
			localName = name;
		} else {
			try {
				prefix = name.substring(0,pos);
				localName = name.substring(pos+1);
			}catch(IndexOutOfBoundsException ex) {
				throw(new XPointerException(XPointerException.XPTR_UNKNOWN_ERROR, 0));
			}
		}
		String namespaceURI;
		if(0 == prefix.length()) {
			// The default URI may be null, and unprefixed names never raise an error.
			namespaceURI = getDefaultNamespaceURI();
		} else if(null == (namespaceURI = getNamespaceURI(prefix))) {
			// prefix is not defined.
			throw(new XPointerException(XPointerException.XPTR_SUBRESOURCE_ERROR, 4110, prefix));
		}
		return new ExpandedName(localName,namespaceURI,prefix);
	}
	/**
	 * get namespace URI mapping to default(blank) prefix name.
	 */
	public String getDefaultNamespaceURI() {
		return defaultURI;
	}
	/**
	 * get namespace URI for given Prefix.
	 * @param prefix
	 * @return namespace URI
	 */
	public String getNamespaceURI(String prefix) {
		int index = prefixs.indexOf(prefix);
		if(index < 0) {
			return null;
		} else {
			return (String)nsuris.elementAt(index);
		}
	}
	/**
	 * get namespace at given index.
	 * @param index
	 * @return namespace at index
	 */
	public String getNamesapceURI(int index) {
		// There is no range check, so an index outside 0 to getSize()-1 throws from
		// Vector.elementAt.
		return (String)nsuris.elementAt(index);
	}
	/**
	 * get prefix of given namespace URI.
	 * @param namespaceURI
	 * @return prefix
	 */
	public String getPrefix(String namespaceURI) {
		// If several prefixes share a URI, the one bound earliest is returned.
		int index = nsuris.indexOf(namespaceURI);
		if(index < 0) {
			return null;
		} else {
			return (String)prefixs.elementAt(index);
		}
	}
	/**
	 * get prefix mapping to given index.
	 * @param index
	 * @return prefix at index
	 */
	public String getPrefix(int index) {
		// An out-of-range index returns null instead of throwing.
		if(index < 0 || index >=  prefixs.size()) {
			return null;
		}
		return (String)prefixs.elementAt(index);
	}
	/**
	 * return A map size.
	 * @return number of namespace prefix set
	 */
	public int getSize() {
		return prefixs.size();
	}
}
