/*
 * Static helpers that the rendering parsers and marshallers share for reading and writing DOM
 * elements. On the read side they dispatch child elements to parsers from a
 * StaticElementParserManager, read boolean flags that fall back to defaults, resolve prefixed
 * names and collect namespaced attributes as user attributes. On the write side they copy those
 * user attributes back onto elements and add any missing namespace declaration to the document
 * root, so declarations gather at the top of the tree. Namespace lookups walk from an element up
 * through its element ancestors.
 */
package com.belnonex.xml.xbrl.app.rendering.parser;

import com.belnonex.xml.xbrl.app.rendering.datamodel.AttributesProvider;
import com.belnonex.xml.xbrl.app.rendering.datamodel.UserAttrs;
import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.MutableAttributesProvider;
import com.belnonex.xml.xbrl.app.rendering.datamodel.impl.EmptyUserAttrsImpl;
import com.belnonex.xml.xbrl.app.rendering.datamodel.impl.UserAttrsImpl;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xpath2.expr.ExprNamespacePrefixMap;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ElementParserUtils {
	/**
	 * Not instantiable; every member is static.
	 */
	private ElementParserUtils(){
		super();
	}
	
	/**
	 * DOM requires this namespace URI when xmlns or xmlns:prefix attributes are set through
	 * setAttributeNS.
	 */
	private static final String XMLNS_NS_URI = "http://www.w3.org/2000/xmlns/";
	/**
	 * These are the unprefixed attributes read as booleans or as the style id; the border flags
	 * default to visible and includeInherit defaults to false.
	 */
	private static final String ATTR_IGNORABLE = "ignorable";
	private static final String ATTR_INCLUDE_INHERIT = "includeInherit";
	private static final String ATTR_BORDER = "borderVisible";
	private static final String ATTR_START_BORDER = "startBorderVisible";
	private static final String ATTR_MIDDLE_BORDER = "middleBorderVisible";
	private static final String ATTR_END_BORDER = "endBorderVisible";
	private static final String ATTR_STYLE_ID = "styleID";
	
	
	/**
	 * Walks the direct children in document order and parses each element that has a registered
	 * parser. It returns the first non-null result that is an instance of requiredType, and
	 * returns null when nothing matches. Children without a parser and non-element nodes are
	 * skipped, and children after the match are not parsed.
	 */
	public static Object getParsedChildObject(StaticElementParserManager manager, Element elem, Class requiredType) throws RenderingModelMarshalException{
		//load child elements
		NodeList children = elem.getChildNodes();
		for(int i=0; i<children.getLength(); i++){
			Node childNode = children.item(i);
			switch(childNode.getNodeType()){
			case Node.ELEMENT_NODE:
				Element childElem = (Element)childNode;
				
				StaticElementParser childParser = manager.getElementParser(childElem);
				if( childParser != null ){
					Object parsedObject = childParser.parseElement(manager, childElem);
					if( parsedObject != null && requiredType.isInstance(parsedObject) ){
						return parsedObject;
					}
				}
				break;
			default:
				//do nothing
			}
		}
		return null;
	}
	
	/**
	 * Splits at the first colon and resolves the prefix against elem; for example 'xbrli:period'
	 * gives local name 'period' in the namespace bound to 'xbrli', while 'period' with no colon
	 * gives a null namespace.
	 */
	public static QName getQName(Element elem, String text){
		int pos = text.indexOf(':');
		if( pos == -1 ){
			return new QName(null, text);
		}
		String prefix = text.substring(0, pos);
		String localName = text.substring(pos+1);
		String namespaceUri = XMLUtils.getNamespaceURI(elem, prefix);
		
		return new QName(namespaceUri, localName);
	}
	
	public static boolean isAllowedToIgnore(Element elem, boolean defaultValue){
		return getBooleanAttr(elem, ATTR_IGNORABLE, defaultValue);
	}
	
	public static boolean isStartBorderVisible(Element elem){
		return getBooleanAttr(elem, ATTR_START_BORDER, true);
	}
	
	public static boolean isMiddleBorderVisible(Element elem){
		return getBooleanAttr(elem, ATTR_MIDDLE_BORDER, true);
	}
	
	public static boolean isEndBorderVisible(Element elem){
		return getBooleanAttr(elem, ATTR_END_BORDER, true);
	}
	
	public static boolean isBorderVisible(Element elem){
		return getBooleanAttr(elem, ATTR_BORDER, true);
	}
	
	/**
	 * whether include inherit tag or not 
	 */
	public static boolean isIncludeInherit(Element elem){
		return getBooleanAttr(elem, ATTR_INCLUDE_INHERIT, false);
	}
	
	/**
	 * An absent attribute comes back from getAttribute as an empty string, so it falls to the
	 * default. The value is trimmed and compared without case, so ' TRUE ' gives true, while
	 * anything else, such as 'yes', gives defaultValue.
	 */
	public static boolean getBooleanAttr(Element elem, String attr, boolean defaultValue){
		String attrStr = elem.getAttribute(attr).trim();
		
		if( "true".equalsIgnoreCase(attrStr) )
			return true;
		if( "false".equalsIgnoreCase(attrStr) )
			return false;
			
		return defaultValue;
	}
	
	/**
	 * Builds a user attribute chain from every namespace-qualified attribute of elem plus styleID,
	 * and stores it on userAttrObject. When the manager has no style map, it returns before
	 * touching the object.
	 */
	public static void parseStyleAttribute(StaticElementParserManager manager, Element elem, MutableAttributesProvider userAttrObject){
		if( manager.getStyleMap() == null ){
			return;
		}
		
		String styleId = elem.getAttribute(ATTR_STYLE_ID);
		//handle other attribute as style element
		//xbrlAttr:attrName=?
		
		NamedNodeMap attrs = elem.getAttributes();
		UserAttrs userAttrs = EmptyUserAttrsImpl.INSTANCE;
		
		
		for(int i=0; i<attrs.getLength(); i++){
			Attr attr = (Attr)attrs.item(i);
			String ns = attr.getNamespaceURI();
			// Unqualified attributes such as ignorable or borderVisible are skipped. In a
			// namespace-aware DOM, namespace declarations also carry a namespace URI, so they are
			// excluded by name. Each kept attribute wraps the chain built so far.
			if( ns != null && ns.length() != 0 ){
				if( !"xmlns".equals(attr.getName())
				&&  !attr.getName().startsWith("xmlns:") )
					userAttrs = new UserAttrsImpl(userAttrs, ns, attr.getName(), attr.getValue());
			}
		}
		
		// styleID has no namespace, so it is added separately, and only when it is non-empty.
		if( styleId != null && styleId.length() > 0 ){
			userAttrs = new UserAttrsImpl(userAttrs, null, ATTR_STYLE_ID, styleId);
		}
		userAttrObject.setUserAttrs(userAttrs);
	}
	
	/**
	 * Writes each user attribute back under its qualified name. For a namespaced attribute, it
	 * also declares the prefix on the document element unless the root already binds it to that
	 * URI; an empty or null prefix becomes a default declaration.
	 */
	public static void outputStyleAttribute(Element elem, AttributesProvider userAttrObject, boolean isInsert){
		UserAttrs userAttrs = userAttrObject.getUserAttrs();
		
		for(int i=0; i<userAttrs.getLength(); i++){
			String qualifiedName = userAttrs.getQName(i);
			String prefix = userAttrs.getPrefix(i);
			String namespaceUri = userAttrs.getNamespaceURI(i);
			
			elem.setAttributeNS(namespaceUri, qualifiedName, userAttrs.getValue(i));
			
			// The check starts at the root, so a declaration on elem or on an intermediate
			// ancestor does not count, and the root ends up declaring each namespace used by these
			// attributes.
			Element rootElem = elem.getOwnerDocument().getDocumentElement();
			if( namespaceUri != null && !hasNamespaceDecl(rootElem, prefix, namespaceUri) ){
				if( prefix == null || prefix.length() == 0 ){
					rootElem.setAttributeNS(XMLNS_NS_URI, "xmlns", namespaceUri);
				}else{
					rootElem.setAttributeNS(XMLNS_NS_URI, "xmlns:"+prefix, namespaceUri);
				}
			}
		}
	}
	
	/**
	 * Returns only the direct element children, in document order; text, comments and processing
	 * instructions are dropped, and the list is empty when there are none.
	 */
	public static List getChildElements(Element elem){
		List ret = new ArrayList();
		
		NodeList childNodeList = elem.getChildNodes();
		for(int i=0; i<childNodeList.getLength(); i++){
			Node childNode = childNodeList.item(i);
			switch(childNode.getNodeType()){
			case Node.ELEMENT_NODE:
				ret.add(childNode);
				break;
			default:
			}
		}
		
		return ret;
	}
	
	/**
	 * Returns true when any direct text or CDATA child has non-whitespace content; for example
	 * '<a> 5 <b/></a>' gives true, while indentation whitespace alone gives false. Element
	 * children are not examined.
	 */
	public static boolean hasMixedContent(Element elem){
		NodeList childNodeList = elem.getChildNodes();
		
		for(int i=0; i<childNodeList.getLength(); i++){
			Node childNode = childNodeList.item(i);
			switch(childNode.getNodeType()){
			case Node.TEXT_NODE:
			case Node.CDATA_SECTION_NODE:
				if( childNode.getNodeValue().trim().length() > 0 )
					return true;
				break;
			default:
			}
		}
		return false;
	}
	
	/**
	 * Looks on elem for xmlns (for an empty or null prefix) or xmlns:prefix holding exactly this
	 * URI, then recurses to each element ancestor, stopping at the document node. A nearer binding
	 * of the same prefix to a different URI does not stop the search.
	 */
	public static boolean hasNamespaceDecl(Element elem, String prefix, String namespaceUri){
		if( namespaceUri == null )
			return false;	//namespace URI is null.
		
		if( prefix == null || prefix.length() == 0 ){
			if( namespaceUri.equals(elem.getAttribute("xmlns")) )
				return true;
		}else{
			if( namespaceUri.equals(elem.getAttribute("xmlns:"+prefix)) )
				return true;
		}
		if( elem.getParentNode() != null ){
			Node parentNode = elem.getParentNode();
			if( parentNode.getNodeType() == Node.ELEMENT_NODE ){
				return hasNamespaceDecl((Element)parentNode, prefix, namespaceUri);
			}
		}
		return false;
	}
	
	/**
	 * Returns the prefix of the first declaration on elem whose value equals the URI, or '' for a
	 * default declaration, and searches the ancestors when elem has none. It returns null when
	 * nothing in scope binds the URI. substring(6) strips the six characters of 'xmlns:', and
	 * ordinary attributes with the same value are ignored by the name checks.
	 */
	public static String getNamespacePrefix(Element elem, String namespaceUri){
		if( namespaceUri == null )
			return null;
		
		NamedNodeMap attrs = elem.getAttributes();
		for(int i=0; i<attrs.getLength(); i++){
			Attr attr = (Attr)attrs.item(i);
			String attrName = attr.getNodeName();
			if( namespaceUri.equals(attr.getValue()) ){
				if( "xmlns".equals(attr.getNodeName())){
					return "";
				}else if( attrName.startsWith("xmlns:") ){
					return attrName.substring(6);
				}
			}
		}
		
		if( elem.getParentNode() != null ){
			Node parentNode = elem.getParentNode();
			if( parentNode.getNodeType() == Node.ELEMENT_NODE ){
				return getNamespacePrefix((Element)parentNode, namespaceUri);
			}
		}
		return null;
	}
	
	/**
	 * whether the target string has a template or not.
	 */
	public static final boolean containsAttrTemplate(String attrValueLex){
		
		// Matches a brace pair enclosing at least one character other than '}' anywhere in the
		// value: 'a{b}c' and '{x}' match, '{}' and '{' do not. Without DOTALL the dots do not
		// cross line terminators, so a value containing a line break does not match.
		if( Pattern.matches(".*\\{[^}]+\\}.*", attrValueLex) ){
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * Returns prefixMap extended with the namespace declarations in scope at elem.
	 */
	public static ExprNamespacePrefixMap createNamespacePrefixMap(ExprNamespacePrefixMap prefixMap, Element elem){
		return bindNamespacePrefixMap(prefixMap, elem);
	}
	
	/**
	 * Adds elem's declarations, then its ancestors', binding a prefix (or the default) only while
	 * the map has no binding for it. The nearest declaration therefore wins, and bindings already
	 * in prefixMap win over all of them; for example, p=A on elem and p=B on its parent leaves p
	 * bound to A.
	 */
	private static ExprNamespacePrefixMap bindNamespacePrefixMap(ExprNamespacePrefixMap prefixMap, Element elem){
		ExprNamespacePrefixMap effectiveMap = prefixMap;
		
		NamedNodeMap attrs = elem.getAttributes();
		for(int i=0; i<attrs.getLength(); i++){
			Attr attr = (Attr)attrs.item(i);
			String attrName = attr.getName();
			if( "xmlns".equals(attrName) ){
				if( effectiveMap.getDefaultNamespace() == null ){
					effectiveMap = effectiveMap.bindDefault(attr.getValue());
				}
			}else if( attrName.startsWith("xmlns:") ){
				String prefix = attrName.substring(6);
				String namespaceUri = attr.getValue();
				
				if( effectiveMap.getNamespace(prefix) == null ){
					effectiveMap = effectiveMap.bind(prefix, namespaceUri);
				}
			}
		}
		
		// The walk ends at the first parent that is not an element, such as the document node.
		Node parentNode = elem.getParentNode();
		if( parentNode.getNodeType() == Node.ELEMENT_NODE ){
			effectiveMap = bindNamespacePrefixMap(effectiveMap, (Element)parentNode);
		}

		return effectiveMap;
	}
	
	/**
	 * Emits the default binding first, then each prefixed binding by index; each goes through
	 * outputNamespaceDecl, so bindings already in scope at elem are not repeated.
	 */
	public static void outputNamespaceDecls(Element elem, ExprNamespacePrefixMap namespacePrefixMap){
		if( namespacePrefixMap.getDefaultNamespace() != null ){
			outputNamespaceDecl(elem, null, namespacePrefixMap.getDefaultNamespace());
		}
		for(int i=0, len=namespacePrefixMap.getSize(); i<len; i++){
			outputNamespaceDecl(elem, namespacePrefixMap.getPrefix(i), namespacePrefixMap.getNamespace(i));
		}
	}
	
	/**
	 * The scope check starts at elem, but a missing declaration is written to the document
	 * element, where it covers the whole tree; a null or empty prefix gives a default xmlns
	 * declaration.
	 */
	public static void outputNamespaceDecl(Element elem, String prefix, String namespaceUri){
		if( !ElementParserUtils.hasNamespaceDecl(elem, prefix, namespaceUri) ){
			String attrName = null;
			if( prefix == null || prefix.length() == 0 ){
				attrName = "xmlns";
			}else{
				attrName = "xmlns:"+prefix;
			}
			Document doc = elem.getOwnerDocument();
			Element rootElem = doc.getDocumentElement();
			rootElem.setAttributeNS(ElementParserUtils.XMLNS_NS_URI, attrName, namespaceUri);
		}
	}
}
