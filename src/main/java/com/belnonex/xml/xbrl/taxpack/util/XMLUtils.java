package com.belnonex.xml.xbrl.taxpack.util;

import com.belnonex.xml.xbrl.xwand.helper.XBRLStringManager;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * XML utilities
 */
public abstract class XMLUtils {
	
	/**
	 * create Document builder
	 * @param nsAware （namespace aware?）
	 * @return  Document builder
	 */
	public static final DocumentBuilder createDocumentBuilder(boolean nsAware) 
	{
		return com.belnonex.xml.xbrl.xwand.util.XMLUtils.newDocumentBuilder();
	}
	
	/**
	 * create Transformer
	 * @return  transformer
	 */
	public static final Transformer createTransformer() 
	{
		Transformer t = com.belnonex.xml.xbrl.xwand.util.XMLUtils.newTransformer();
		t.setOutputProperty(OutputKeys.INDENT,"yes");
		// Namespaced key read by Xalan-based transformers, including the JDK default one, which
		// then indent by two spaces. A transformer that does not know the key ignores it.
		t.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
		return t;
	}
	
	/**
	 * get content of the element
	 * @return str content
	 */
	public static String getElementContent(Element e) 
	{
		return com.belnonex.xml.xbrl.xwand.util.XMLUtils.getString(e);
	}
	
	/**
	 * get prefix of namespace
	 * @param e element
	 * @param nsUri namespace URI
	 * @return  prefix of namespace
	 */
	public static String getNamespacePrefix(Element e, String nsUri) 
	{
		return com.belnonex.xml.xbrl.xwand.util.XMLUtils.getNamespacePrefix(e, nsUri);
	}
	
	/**
	 * get URI of namespace
	 * @param e element
	 * @param prefix prefix of namespace
	 * @return  URI of namespace
	 */
	public static String getNamespaceURI(Element e, String prefix) 
	{
		return com.belnonex.xml.xbrl.xwand.util.XMLUtils.getNamespaceURI(e, prefix);
	}
	
	/**
	 * getQName
	 * @param namespaceUri namespace URI
	 * @param localName localName
	 * @param prefix prefix
	 * @return  QName
	 */
	public static String getQName(String namespaceUri, String localName, String prefix)
	{
		return com.belnonex.xml.xbrl.xwand.util.XMLUtils.getQName(namespaceUri, localName, prefix);
	}
	
	/**
	 * Create element of namespace
	 * @param doc Document
	 * @param src source that copy
	 * @param namespaceUri namespace URI
	 * @param localName localName
	 * @param prefix prefix of namespace
	 * @return  element
	 */
	public static Element createElementNS(Document doc, Element src, String namespaceUri, String localName, String prefix) 
	{
		Element elem;
		// With a source element the prefix argument is ignored. The prefix is resolved in the
		// scope of src and may add a declaration to the root of src's document, but not to the new
		// element.
		if(src != null){
			elem = doc.createElementNS(namespaceUri, getQName(src, namespaceUri, localName));
		} else {
			if(prefix != null && prefix.length()>0){
				elem = doc.createElementNS(namespaceUri, prefix + ":" + localName);
				// The declaration goes on the new element itself, so the element keeps its
				// namespace binding wherever it is appended.
				elem.setAttributeNS("http://www.w3.org/2000/xmlns/", "xmlns:" + prefix, namespaceUri);
			} else {
				elem = doc.createElementNS(namespaceUri, localName);
				elem.setAttributeNS("http://www.w3.org/2000/xmlns/", "xmlns", namespaceUri);
			}
		}
		return elem;
	}
	
	/**
	 * Returns "prefix:localName" for nsUri as seen from e. If nsUri is unbound, it binds the
	 * default prefix or the first free "p0".."p999". It writes the xmlns declaration on the
	 * document element of e's owner document, so this call changes the document.
	 */
	public static String getQName(Element e, String nsUri, String localName) {
		String prefix = getNamespacePrefix(e,nsUri);
		if ((prefix == null) && (nsUri != null)) {
			String defaultPrefix = XBRLStringManager.getDefaultPrefix((short) 1, nsUri);
			// A default prefix is rejected if it is already bound in e's scope, because here it
			// must point to some other URI.
			if ((defaultPrefix == null) || (getNamespaceURI(e, defaultPrefix) != null)) {
				// default prefix unavailable: look for a free generated prefix
				for (int i = 0; i < 1000; i++) {
					String tmpPrefix = "p" + i;
					if (getNamespaceURI(e, tmpPrefix) == null) {
						prefix = tmpPrefix;
						
						e.getOwnerDocument().getDocumentElement().setAttributeNS("http://www.w3.org/2000/xmlns/", "xmlns:" + prefix, nsUri);						
						break;
					}
				}
			} else {
				prefix = defaultPrefix;
				e.getOwnerDocument().getDocumentElement().setAttributeNS("http://www.w3.org/2000/xmlns/", "xmlns:" + prefix, nsUri);
			}
		}
		// If no prefix is found (all 1000 candidates taken, or nsUri is null) or the prefix is
		// empty, the bare local name is returned.
		return (prefix != null) && prefix.length() > 0 ? prefix + ":" + localName : localName;
	}
	
	public static final NodeList getChildElementsByTagNameNS(Element e, String nsUri, String lclName) 
	{
		return com.belnonex.xml.xbrl.xwand.util.XMLUtils.getChildElementsByTagNameNS(e, nsUri, lclName);
	}
}
