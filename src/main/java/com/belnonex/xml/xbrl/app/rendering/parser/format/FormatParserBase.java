/*
 * Shared base for the format parsers, handling the attributes every format element carries: name,
 * description, element and type QName lists, nilString, emptyString and style. parseElement
 * obtains a subclass-specific formatter from createFormatter and fills these attributes.
 * Subclasses call it first, cast the result and then read their own child elements. marshal works
 * the other way: the subclass's createMarshalElement builds the element and its children, the base
 * appends it to the parent and then writes the shared attributes. QName lists are written as
 * space-separated prefix:local values, with namespace declarations generated when no prefix is in
 * scope.
 */
package com.belnonex.xml.xbrl.app.rendering.parser.format;

import com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.format.FormatterBase;
import com.belnonex.xml.xbrl.app.rendering.parser.ElementParserUtils;
import com.belnonex.xml.xbrl.app.rendering.parser.RenderingModelMarshalException;
import com.belnonex.xml.xbrl.app.rendering.parser.StaticElementMarshaller;
import com.belnonex.xml.xbrl.app.rendering.parser.StaticElementMarshallerManager;
import com.belnonex.xml.xbrl.app.rendering.parser.StaticElementParser;
import com.belnonex.xml.xbrl.app.rendering.parser.StaticElementParserManager;
import com.belnonex.xml.xbrl.util.xwand.common.QName;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Base class for Format Marshaller.
 * Abstract class to marshal / parse Formatter class
 */
public abstract class FormatParserBase implements StaticElementParser, StaticElementMarshaller {
	
	
	/**
	 * Name of the elements attribute
	 */
	private static final String ATTR_ELEMENT	= "elements" ;
	
	/**
	 * Name of the name attribute
	 */
	private static final String ATTR_NAME	= "name" ;
	
	/**
	 * Name of the description attribute
	 */
	private static final String ATTR_DESCRIPTION	= "description" ;
	
	/**
	 * Name of the itemType attribute
	 */
	private static final String ATTR_ITEM_TYPE	= "itemType" ;
	
	/**
	 * Name of the nilString attribute
	 */
	private static final String ATTR_NIL_STRING	= "nilString" ;
	
	/**
	 * Name of the emptyString attribute
	 */
	private static final String ATTR_EMPTY_STRING	= "emptyString" ;
	
	
	
	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.app.rendering.parser.StaticElementParser#parseElement(com.belnonex.xml.xbrl.app.rendering.parser.StaticElementParserManager, org.w3c.dom.Element)
	 */
	public Object parseElement(StaticElementParserManager manager, Element element) throws RenderingModelMarshalException {
		
		// All attributes are read up front; DOM getAttribute yields an empty string rather than
		// null for a missing one, so name and description become empty strings when absent.
		String name = element.getAttribute(ATTR_NAME) ;
		String description = element.getAttribute(ATTR_DESCRIPTION) ;
		String strElements = element.getAttribute(ATTR_ELEMENT);
		String strTypes = element.getAttribute(ATTR_ITEM_TYPE);
		String strNilString = element.getAttribute(ATTR_NIL_STRING.toString()) ;
		String strEmptyString = element.getAttribute(ATTR_EMPTY_STRING.toString()) ;
		
		// createFormatter supplies the concrete formatter type, and subclasses rely on it when
		// they cast the value returned from this method.
		FormatterBase ret = createFormatter() ;
		
		if ( name != null )
			ret.setName(name) ;
		if ( description != null )
			ret.setDescription(description) ;
		
		// The value is split on spaces, empty tokens are skipped, and each token is resolved to a
		// QName by ElementParserUtils.getQName against this element; for example elements="a:x
		// a:y" yields two QNames.
		if ( strElements.length() > 0 ) {
			List elements = new ArrayList(2) ;
			StringTokenizer st = new StringTokenizer(strElements," ") ;
			while ( st.hasMoreTokens() ) {
				String token = st.nextToken().trim() ;
				if ( token.length() > 0 ) {
					QName q = ElementParserUtils.getQName(element,token) ;
					elements.add(q) ;
				}
			}
			// An attribute holding only spaces produces no tokens, which leaves the element QNames
			// unset instead of setting an empty array.
			if ( ! elements.isEmpty() )
				ret.setElementQNames((QName[])elements.toArray(new QName[elements.size()])) ;
		}
		
		// The same tokenizing is applied to itemType to fill the type QNames.
		if ( strTypes != null && strTypes.length() > 0 ) {
			List elements = new ArrayList(2) ;
			StringTokenizer st = new StringTokenizer(strTypes," ") ;
			while ( st.hasMoreTokens() ) {
				String token = st.nextToken() ;
				if ( token.length() > 0 ) {
					QName q = ElementParserUtils.getQName(element,token) ;
					elements.add(q) ;
				}
			}
			if ( ! elements.isEmpty() )
				ret.setTypeQNames((QName[])elements.toArray(new QName[elements.size()])) ;
		}
		
		// Presence is tested with getAttributeNode because getAttribute cannot tell a missing
		// attribute from an empty one. nilString="" therefore sets an empty nil string, while a
		// missing attribute leaves it unset.
		if ( element.getAttributeNode(ATTR_NIL_STRING.toString()) != null ) {
			ret.setNilString(strNilString);
		}
		
		if ( element.getAttributeNode(ATTR_EMPTY_STRING.toString()) != null ) {
			ret.setEmptyString(strEmptyString);
		}
		
		// Style attributes are read last, after all format-specific attributes have been set.
		ElementParserUtils.parseStyleAttribute(manager, element, ret);
		
		return ret ;
	}

	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.app.rendering.parser.StaticElementMarshaller#marshal(org.w3c.dom.Node, com.belnonex.xml.xbrl.app.rendering.parser.StaticElementMarshallerManager, java.lang.Object, boolean)
	 */
	public void marshal(Node parent, StaticElementMarshallerManager marshalerManager, Object object, boolean outputStyle) throws RenderingModelMarshalException {
		FormatterBase formatter = (FormatterBase)object ;
		
		// The subclass builds the element and its children. The element is appended to parent
		// before any attribute is written, so the prefix lookups in outputQNames run with the
		// element already placed in the tree.
		Element element = createMarshalElement(parent,marshalerManager,object);
		parent.appendChild(element);
		
		if ( formatter.getName() != null )
			element.setAttributeNS(null,ATTR_NAME.toString(),formatter.getName());
		if ( formatter.getDescription() != null )
			element.setAttributeNS(null,ATTR_DESCRIPTION.toString(),formatter.getDescription());

		// This list is shared by both outputQNames calls so generated prefixes keep counting
		// across them. If the element QNames need one undeclared namespace and the type QNames
		// another, they become ns0 and ns1.
		List namespaces = new ArrayList(3) ;
		
		outputQNames(element, formatter.getElementQNames(),ATTR_ELEMENT.toString(), namespaces);
		outputQNames(element, formatter.getTypeQNames(),ATTR_ITEM_TYPE.toString(),namespaces);
		
		// Null means unset and nothing is written; an empty string is still written, which matches
		// the presence test used when parsing.
		if ( formatter.getNilString() != null ) 
			element.setAttributeNS(null,ATTR_NIL_STRING.toString(), formatter.getNilString() );
		if ( formatter.getEmptyString() != null ) 
			element.setAttributeNS(null,ATTR_EMPTY_STRING.toString(), formatter.getEmptyString() );
		
		
		ElementParserUtils.outputStyleAttribute( element, formatter, outputStyle);
	}
	
	/**
	 * Writes the names as one attribute value, each as prefix:local separated by single spaces; a
	 * null or empty array writes no attribute at all.
	 */
	private void outputQNames ( Element element, QName[] qnames, String name, List namespaces ) {
		if ( qnames == null || qnames.length == 0 ) return ;
		StringBuffer buff = new StringBuffer();
		for ( int i = 0 ; i < qnames.length ; i++ ) {
			QName q = qnames[i];
			String ns = q.getNamespaceURI();
			
			// When ElementParserUtils finds no prefix for the namespace, one is generated from the
			// number of namespaces added so far and declared directly on this element.
			String prefix = ElementParserUtils.getNamespacePrefix(element, ns) ;
			if ( prefix == null ) {
				prefix = "ns" + namespaces.size() ;
				namespaces.add(ns) ;
				outputNamespaceDecl(element,prefix,ns);
			}
			if ( i > 0 ) buff.append(' ') ;
			buff.append(prefix).append(":").append(q.getLocalName()) ;
		}
		element.setAttributeNS(null,name,buff.toString());
	}
	
	/**
	 * DOM requires namespace declarations to be set in the XMLNS namespace URI; a null or empty
	 * prefix produces a default namespace declaration named plainly xmlns.
	 */
	protected void outputNamespaceDecl (Element element, String prefix, String ns ) {
		String attrib ;
		if ( prefix == null || prefix.length() == 0 ) 
			attrib = "xmlns" ;
		else 
			attrib = "xmlns:" + prefix ;
		element.setAttributeNS("http://www.w3.org/2000/xmlns/",attrib,ns);
	}
	
	/**
	 * Create a Formatter object. 
	 * 
	 * Subclasses create their own Formatter object.
	 * 
	 * @return FormatterBase formatter
	 */
	protected abstract FormatterBase createFormatter() ;
	
	/**
	 * Subclass must implement method to create the element.
	 *
	 * @param parent
	 * @param marshalerManager
	 * @param object
	 * @return Element element after created
 	 * @throws RenderingModelMarshalException if an error occurs
	 */
	protected abstract Element createMarshalElement ( Node parent, StaticElementMarshallerManager marshalerManager, Object object ) throws RenderingModelMarshalException ;
}
