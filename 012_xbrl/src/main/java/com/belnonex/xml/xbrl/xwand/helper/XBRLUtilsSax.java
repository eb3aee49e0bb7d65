package com.belnonex.xml.xbrl.xwand.helper;

import com.belnonex.xml.xbrl.xwand.common.Documentation;
import com.belnonex.xml.xbrl.xwand.common.DocumentationHolder;
import com.belnonex.xml.xbrl.xwand.common.DocumentationList;
import com.belnonex.xml.xbrl.xwand.common.NamespacePrefixMap;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.util.Utils;
import com.belnonex.xml.xbrl.xwand.util.XMLUtils;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.util.Enumeration;

import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

/**
 * This class is a helper for SAX processor.
 */
public abstract class XBRLUtilsSax extends XBRLUtils {

	////////////////////////////////
	//  user attribute methods
	////////////////////////////////
	
	/**
	 * Embeds user defined attributes to an 
	 * <code>AttributesImpl</code>.
	 * This method adds user attributes to 
	 * <code>attributes</code> and returns it.
	 * @param xbrlDocument <code>XBRLDocument</code> object 
	 * to which user defined attributes will be added.
	 * @param userAttributes <code>UserAttrList</code> which 
	 * specifies attributes will be added.
	 * @param attributes An AttributesImpl to which user defined attributes will 
	 * be added.
	 * @param zipTranslator <code>NodeTypeResolver</code> passed on to the
	 * attribute methods.
	 * @param errorHandler <code>XBRLErrorHandler</code> which handles 
	 * errors occur in this method.
	 * @return The <code>AttributesImpl</code> object to which user 
	 * defined attributes are added.
	 * @exception XBRLProcessorException When there is an 
	 * error, this method throw <code>XBRLProcessorException</code>.
	 */
	public static final AttributesImpl embedAttributes_SAX( 
										XBRLDocument xbrlDocument,
										UserAttrList userAttributes,
										AttributesImpl attributes,
										XMLUtils.NodeTypeResolver zipTranslator,
										XBRLErrorHandler errorHandler )
										throws XBRLProcessorException {

		// Passes true for addXmlnsAttribute, which the filtering variant does not use.
		return embedAttributes_SAX(	xbrlDocument,
									userAttributes,
									attributes,
									zipTranslator,
									errorHandler,
									true );
		}

	/**
	 * Embeds user defined attributes to an 
	 * <code>AttributesImpl</code>.
	 * This method adds user attributes to 
	 * <code>attributes</code> and returns it.
	 * @param xbrlDocument <code>XBRLDocument</code> object 
	 * to which user defined attributes will be added.
	 * @param userAttributes <code>UserAttrList</code> which 
	 * specifies attributes will be added.
	 * @param attributes An AttributesImpl to which user defined attributes will 
	 * be added.
	 * @param zipTranslator <code>NodeTypeResolver</code> passed on to the
	 * attribute methods.
	 * @param errorHandler <code>XBRLErrorHandler</code> which handles 
	 * errors occur in this method.
	 * @param addXmlnsAttribute Flag passed on to the filtering variant.
	 * @return The <code>AttributesImpl</code> object to which user 
	 * defined attributes are added.
	 * @exception XBRLProcessorException When there is an 
	 * error, this method throw <code>XBRLProcessorException</code>.
	 */
	public static final AttributesImpl embedAttributes_SAX( 
										XBRLDocument xbrlDocument,
										UserAttrList userAttributes,
										AttributesImpl attributes,
										XMLUtils.NodeTypeResolver zipTranslator,
										XBRLErrorHandler errorHandler,
										boolean addXmlnsAttribute )
										throws XBRLProcessorException {

		// A null filter makes the filtering variant accept every attribute.
		return embedAttributes_SAX(	xbrlDocument,
									userAttributes,
									null,
									attributes,
									zipTranslator,
									errorHandler,
									addXmlnsAttribute );
		}

	/**
	 * Embeds user defined attributes to an 
	 * <code>AttributesImpl</code>.
	 * This method adds user attributes accepted by
	 * <code>qNameFilter</code> to <code>attributes</code> and returns it.
	 * @param xbrlDocument <code>XBRLDocument</code> object 
	 * to which user defined attributes will be added.
	 * @param userAttributes <code>UserAttrList</code> which 
	 * specifies attributes will be added.
	 * @param qNameFilter <code>QNameFilter</code> which 
	 * filters qNames.
	 * @param attributes An AttributesImpl to which user defined attributes will 
	 * be added.
	 * @param zipTranslator <code>NodeTypeResolver</code> passed on to the
	 * attribute methods.
	 * @param errorHandler <code>XBRLErrorHandler</code> which handles 
	 * errors occur in this method.
	 * @return The <code>AttributesImpl</code> object to which user 
	 * defined attributes are added.
	 * @exception XBRLProcessorException When there is an 
	 * error, this method throw <code>XBRLProcessorException</code>.
	 */
	public static final AttributesImpl embedAttributes_SAX( 
										XBRLDocument xbrlDocument,
										UserAttrList userAttributes,
										QNameFilter qNameFilter,
										AttributesImpl attributes,
										XMLUtils.NodeTypeResolver zipTranslator,
										XBRLErrorHandler errorHandler )
										throws XBRLProcessorException {

		// Passes true for addXmlnsAttribute, which the filtering variant does not use.
		return embedAttributes_SAX(	xbrlDocument,
									userAttributes,
									qNameFilter,
									attributes,
									zipTranslator,
									errorHandler,
									true );
		}

	/**
	 * Embeds a set of user defined attributes to an 
	 * <code>AttributesImpl</code>.
	 * This method adds user attributes accepted by
	 * <code>qNameFilter</code> and having a non-null value to
	 * <code>attributes</code> and returns it.
	 * @param xbrlDocument <code>XBRLDocument</code> object 
	 * to which user defined attributes will be added.
	 * @param userAttributes <code>UserAttrList</code> which 
	 * specifies attributes will be added.
	 * @param qNameFilter Specifies attributes to be accepted, or
	 * <code>null</code> to accept all.
	 * @param attributes An AttributesImpl to which user defined attributes will 
	 * be added.
	 * @param zipTranslator <code>NodeTypeResolver</code> passed on to the
	 * attribute methods.
	 * @param errorHandler <code>XBRLErrorHandler</code> which handles 
	 * errors occur in this method.
	 * @param addXmlnsAttribute Not used by this method.
	 * @return The <code>AttributesImpl</code> object to which user 
	 * defined attributes are added.
	 * @exception XBRLProcessorException When there is an 
	 * error, this method throw <code>XBRLProcessorException</code>.
	 */
	private static final AttributesImpl embedAttributes_SAX( 
										XBRLDocument xbrlDocument,
										UserAttrList userAttributes,
										QNameFilter qNameFilter,
										AttributesImpl attributes,
										XMLUtils.NodeTypeResolver zipTranslator,
										XBRLErrorHandler errorHandler,
										boolean addXmlnsAttribute )
										throws XBRLProcessorException {

		// userAttributes must not be null. With zero entries the loop does not run and attributes
		// comes back unchanged.
		int size = userAttributes.getLength();
		String tmpNamespace;
		String tmpName;
		String tmpValue;
		for ( int i = 0; i < size; i ++ ) {
			// setAttributeNS_SAX calls namespace.length(), so the namespace passed on must not be
			// null.
			tmpNamespace = Utils.getNonNullString(userAttributes.getNamespaceURI( i ));
			tmpName = userAttributes.getLocalName( i );
			tmpValue = userAttributes.getValue( i );
			// attributes will be added.
			if (qNameFilter == null || qNameFilter.accept(tmpNamespace, tmpName)) {
				// A null value skips the attribute entirely. An empty string is still written.
				if (tmpValue != null) {
					// Each attribute goes through the seven-argument setAttributeNS_SAX, which
					// always passes true for addXmlnsAttribute.
					setAttributeNS_SAX( xbrlDocument, attributes,
									tmpNamespace, tmpName, 
									tmpValue,
									zipTranslator,
									errorHandler );
					}
				}
			}

		// This is the same instance the caller passed in, now extended. No copy is made.
		return attributes;
		}

	
	////////////////////////////
	// low-level SAX methods
	////////////////////////////

	/**
	 * Writes a namespace qualified element tag. 
	 * If <code>isClose</code> is false, then this 
	 * method creates an element start tag, otherwise this 
	 * method creates an element end tag.
	 * @param xbrlDocument <code>XBRLDocument</code> object 
	 * which holds the namespace prefixes.
	 * @param contentHandler <code>ContentHandler</code> object
	 * used to output XML document.
	 * @param namespace The namespace for this node.
	 * @param name The local name for this element.
	 * @param attributes <code>AttributesImpl</code> for this <code>Element</code> 
	 * @param isClose Flag to check whether an 
	 * element is closed or not using parameter "name" and "namespace".
	 * @param errorHandler <code>XBRLErrorHandler</code> which handles 
	 * errors occur in this method.
	 * @exception XBRLProcessorException When the error occurs, some error exception thrown.
	 */
	public static final void createElementNS_SAX( 
										XBRLDocument xbrlDocument,
										ContentHandler contentHandler,
										String namespace,
										String name,
										AttributesImpl attributes,
										boolean isClose,
										XBRLErrorHandler errorHandler )
										throws XBRLProcessorException, NumberFormatException, SAXException {

		// Always passes true, so a declaration is added whenever a prefix has to be made up for
		// the element.
		createElementNS_SAX(
			xbrlDocument,
			contentHandler,
			namespace,
			name,
			attributes,
			isClose,
			errorHandler,
			true);
		
	}

	/**
	 * Writes a namespace qualified element tag. 
	 * If <code>isClose</code> is false, then this 
	 * method creates an element start tag, otherwise this 
	 * method creates an element end tag.
	 * @param xbrlDocument <code>XBRLDocument</code> object 
	 * which holds the namespace prefixes.
	 * @param contentHandler <code>ContentHandler</code> object
	 * used to output XML document.
	 * @param namespace The namespace for this node.
	 * @param name The local name for this element.
	 * @param attributes <code>AttributesImpl</code> for this <code>Element</code> 
	 * @param isClose Flag to check whether an 
	 * element is closed or not using parameter "name" and "namespace".
	 * @param errorHandler <code>XBRLErrorHandler</code> which handles 
	 * errors occur in this method.
	 * @param addXmlnsAttribute Internal flag to indicate if xmlns attribute
	 * will be added.
	 * @exception XBRLProcessorException When the error occurs, some error exception thrown.
	 */
	public static final void createElementNS_SAX( 
										XBRLDocument xbrlDocument,
										ContentHandler contentHandler,
										String namespace,
										String name,
										AttributesImpl attributes,
										boolean isClose,
										XBRLErrorHandler errorHandler,
										boolean addXmlnsAttribute )
										throws XBRLProcessorException, SAXException {

		// check the prefixes for namespaces
		String prefix = xbrlDocument.getNamespacePrefix( namespace );
		// An empty namespace is tested before the prefix, so the tag is always unprefixed even if
		// the document maps a prefix to "". The namespace must be non-null because length() is
		// called on it.
		if ( namespace.length()==0) { // element without namespace.

			createElementTag(contentHandler, namespace, name, name, attributes, isClose);
			}
		else if (prefix != null) {

			// An empty prefix means the default namespace, so the qualified name is the bare local
			// name.
			if (prefix.length()==0) { // default namespace
				createElementTag(contentHandler, namespace, name, name, attributes, isClose);
				}
			else { // namespace with prefix

				createElementTag(contentHandler, namespace, name, XMLUtils.createQName(prefix, name), attributes, isClose);
				}
			}
		else if (XBRLStringManager.isXmlNsURI( namespace )) { // built in namespace with xml prefix

				// The xml and xmlns namespaces get their fixed prefixes only when the document has
				// no mapping for them. These prefixes are not registered in the document.
				createElementTag(contentHandler, namespace, name, XMLUtils.createQName(W_XML, name), attributes, isClose);
			} 
		else if (XBRLStringManager.isXmlnsNsURI( namespace )) { // built in namespace with xmlns prefix

				createElementTag(contentHandler, namespace, name, XMLUtils.createQName(W_XMLNS, name), attributes, isClose);
			} 
		else {

			// No prefix for this namespace in data model.
			// issue warning and add a temporary prefix.
			prefix = getPreferredPrefix( xbrlDocument, namespace );

			// getPreferredPrefix may return null, which leads to the fatal error below, or "",
			// which means the namespace becomes the default namespace.
			if ( prefix != null ) {

				// output warning and generate instance document
				reportWarning_WARNING_PREFIX_ADDED(xbrlDocument,
										   namespace,
										   prefix,
									       errorHandler);
				// The prefix is registered before anything is written, so that later lookups
				// through getNamespacePrefix can find it. This includes the matching end tag,
				// which then resolves to the same qualified name.
				xbrlDocument.putNamespacePrefix(namespace,prefix);

				if ( prefix.length() == 0 ) {
					// The declaration goes into the caller's attributes object, so it appears on
					// this start tag. Any later element that reuses that object also carries the
					// declaration.
					if (addXmlnsAttribute) {
						// A default namespace declaration uses "xmlns" as both local name and
						// qualified name, inside the xmlns namespace.
						attributes.addAttribute(
							"http://www.w3.org/2000/xmlns/",
							W_XMLNS,
							W_XMLNS, 
							W_CDATA, 
							namespace );
						}
					// When isClose is true, the declaration added above is dropped, because
					// createElementTag passes no attributes to endElement.
					createElementTag(contentHandler, namespace, name, name, attributes, isClose);
					}
				else {

					if (addXmlnsAttribute) {
						// This declares xmlns:prefix, bound to the namespace.
						attributes.addAttribute( 
							"http://www.w3.org/2000/xmlns/",
							prefix,
							XMLUtils.createQName(W_XMLNS, prefix),
							W_CDATA, 
							namespace );
						}
					createElementTag(contentHandler, namespace, name, XMLUtils.createQName(prefix, name), attributes, isClose);
					}
				}
			else {

				// No prefix could be found or made up. This method writes no tag on this path.
				// setAttributeNS_SAX reports the same condition with the same code 12352, so the
				// two should be kept in step.
				String sourceFileName = xbrlDocument.getSystemId();
				String[] f_fillArg = { namespace };
				Object[] fillArg = {
								xbrlDocument, 
								namespace };

				fatalError( errorHandler, 
							new XBRLProcessorException( 
										12352,
										f_fillArg,
										fillArg,
										null,
										sourceFileName,
										-1,
										-1 ) );
				}
			}
		}
	
	/**
	 * Flush an element tag to XML Saxcontent handler
	 * @param contentHandler <code>ContentHandler</code> used to write the tag to the
	 * instance document 
	 * @param namespace Namespace of element
	 * @param localName Local name of element
	 * @param qName Name of element
	 * @param attributes Attributes of the element, used for the start tag
	 * @param isClose End tag or not
	 */
	private static void createElementTag(ContentHandler contentHandler, String namespace, String localName, String qName, AttributesImpl attributes, boolean isClose) throws SAXException {
		// Only start tags carry attributes. endElement has no attributes parameter.
		if ( isClose==false ) {
			contentHandler.startElement( namespace, localName, qName, attributes );
			}
		else {
			contentHandler.endElement( namespace, localName, qName );
			}
	}
	
	////////////////////////////////
	//  Single attribute methods
	////////////////////////////////
	
	/**
	 * Adds a namespace qualified attribute to the 
	 * specified <code>AttributesImpl</code>.
	 * If no prefix can be found for the namespace, a fatal error
	 * is reported to <code>errorHandler</code>.
	 * @param xbrlDocument <code>XBRLDocument</code> object 
	 * which holds the namespace prefixes.
	 * @param attributes The target <code>AttributesImpl</code>.
	 * @param namespace The namespace for this attribute.
	 * @param name The local name for this attribute.
	 * @param value The value for this attribute.
	 * @param zipTranslator <code>NodeTypeResolver</code>; not used by
	 * this method.
	 * @param errorHandler <code>XBRLErrorHandler</code> which handles 
	 * errors occur in this method.
	 * @return The <code>AttributesImpl</code> to which attribute is added.
	 * @exception XBRLProcessorException When there is an 
	 * error, this method throw <code>XBRLProcessorException</code>.
	 */
	public static final AttributesImpl setAttributeNS_SAX( 
										XBRLDocument xbrlDocument,
										AttributesImpl attributes,
										String namespace,
										String name,
										String value,
										XMLUtils.NodeTypeResolver zipTranslator,
										XBRLErrorHandler errorHandler )
										throws XBRLProcessorException {
		// Always passes true, so a declaration is added whenever a prefix has to be made up for
		// the attribute.
		return setAttributeNS_SAX(	xbrlDocument,
									attributes,
									namespace,
									name,
									value,
									zipTranslator,
									errorHandler,
									true );
		}

	/**
	 * Adds a namespace qualified attribute to the 
	 * specified <code>AttributesImpl</code>.
	 * If no prefix can be found for the namespace, a fatal error
	 * is reported to <code>errorHandler</code>.
	 * @param xbrlDocument <code>XBRLDocument</code> object 
	 * which holds the namespace prefixes.
	 * @param attributes The target <code>AttributesImpl</code>.
	 * @param namespace The namespace for this attribute.
	 * @param name The local name for this attribute.
	 * @param value The value for this attribute.
	 * @param zipTranslator <code>NodeTypeResolver</code>; not used by
	 * this method.
	 * @param errorHandler <code>XBRLErrorHandler</code> which handles 
	 * errors occur in this method.
	 * @param addXmlnsAttribute Internal flag to indicate if xmlns attributes
	 * will be added.
	 * @return The <code>AttributesImpl</code> to which attribute is added.
	 * @exception XBRLProcessorException When there is an 
	 * error, this method throw <code>XBRLProcessorException</code>.
	 */
	public static final AttributesImpl setAttributeNS_SAX( 
										XBRLDocument xbrlDocument,
										AttributesImpl attributes,
										String namespace,
										String name,
										String value,
										XMLUtils.NodeTypeResolver zipTranslator,
										XBRLErrorHandler errorHandler,
										boolean addXmlnsAttribute )
										throws XBRLProcessorException {
		
		// prefix stays null for the xmlns namespace, because the lookup below is skipped for it.
		// That sends declarations to the xmlns branch further down.
		String prefix = null;
		// An attribute with no namespace gets an empty URI, and its qualified name equals its
		// local name.
		if (namespace.length()==0) { // not namespace qualied

			attributes.addAttribute( 
				namespace,
				name,
				name, 
				W_CDATA, 
				value );
			}
		else { // namespace qualified attribute

			// The xmlns namespace is never looked up in the document. This keeps a mapping for it
			// from turning a declaration into an ordinary prefixed attribute.
			if (XBRLStringManager.isXmlnsNsURI(namespace)==false )
				prefix = xbrlDocument.getNamespacePrefix( namespace );
			if (prefix != null) { // use the prefix here

				// Under XML Namespaces an unprefixed attribute is in no namespace, so the URI is
				// passed as empty even though a namespace was given.
				if ( prefix.length() == 0 ) { // default namespace

					attributes.addAttribute( 
						"",
						name,
						name, 
						W_CDATA, 
						value );
					}
				else {
					attributes.addAttribute( 
						namespace,
						name,
						XMLUtils.createQName( prefix, name ), 
						W_CDATA, 
						value );
					}
				}
			else { // prefix not found yet
				// The fixed xml prefix is used when the document maps no prefix to the XML
				// namespace. xml:lang from embedDocumentations_SAX takes this path in that case.
				if (XBRLStringManager.isXmlNsURI(namespace) ) { 

					attributes.addAttribute( 
						"http://www.w3.org/XML/1998/namespace",
						name,
						XMLUtils.createQName( W_XML, name ), 
						W_CDATA, 
						value );

					}
				else if (XBRLStringManager.isXmlnsNsURI(namespace)) { 

					// A name that is null, empty or accepted by isXmlns becomes a default
					// declaration. Any other name becomes xmlns:name.
					// embedNamespacePrefixMapForDuplication relies on this by passing W_XMLNS for
					// the empty prefix.
					if ( name != null && name.length() != 0
						 && XBRLStringManager.isXmlns(name) == false ) { 
						attributes.addAttribute(
							"http://www.w3.org/2000/xmlns/",
							name,
							XMLUtils.createQName( W_XMLNS, name ), 
							W_CDATA, 
							value );
						}
					else { 
					// default namespace 
						attributes.addAttribute(
							"http://www.w3.org/2000/xmlns/",
							W_XMLNS,
							W_XMLNS, 
							W_CDATA, 
							value );
						}
					}
				else { // don't know how it looks like or
					   // the data model is still with temporary prefix

					prefix = getPreferredPrefix( xbrlDocument, namespace );
					// A null preferred prefix leads to the fatal error below.
					if (prefix != null ) {
						// output warning and generate instance document
						reportWarning_WARNING_PREFIX_ADDED(xbrlDocument,
									   namespace,
									   prefix,
									   errorHandler);
						// A failure while registering the prefix is reported through
						// dataModelCreationError. If that report returns, the attribute and its
						// declaration are still added below.
						try {
							xbrlDocument.putNamespacePrefix(namespace,prefix);
							}
						catch (Exception ex) {
							dataModelCreationError( errorHandler, ex, null, xbrlDocument.getSystemId() );
							}

							if (prefix.length() == 0) {
								// With an empty made-up prefix, the attribute is written
								// unprefixed and with an empty URI.
								attributes.addAttribute(
									"",
									name,
									name, 
									W_CDATA, 
									value );

								// When the flag is false, the namespace is registered in the
								// document but not declared by this call.
								if (addXmlnsAttribute) {
									attributes.addAttribute( 
										"http://www.w3.org/2000/xmlns/",
										W_XMLNS,
										W_XMLNS, 
										W_CDATA, 
										namespace );
									}
								}
							else {

								attributes.addAttribute(
									namespace,
									name,
									XMLUtils.createQName(prefix, name), 
									W_CDATA, 
									value );

								// This declares xmlns:prefix next to the attribute that uses it.
								if (addXmlnsAttribute) {
									attributes.addAttribute( 
											"http://www.w3.org/2000/xmlns/",
											prefix,
											XMLUtils.createQName(W_XMLNS, prefix), 
											W_CDATA, 
											namespace );
									}
								}
							}
						else {

							String sourceFileName = xbrlDocument.getSystemId();
							String[] f_fillArg = { namespace };
							Object[] fillArg =  {
											xbrlDocument, 
											namespace };

							fatalError( errorHandler, 
										new XBRLProcessorException( 
												12352,
												f_fillArg,
												fillArg,
												null,
												sourceFileName,
												-1,
												-1 ) );
							}
						}
					}
				}
			
		// This is the same instance the caller passed in, now extended.
		return attributes;
		}

	/**
	 * Embeds User defined documentation in current context.
	 * @param xbrlDocument <code>XBRLDocument</code> object 
	 * to which user defined attributes will be added.
	 * @param documentationHolder <code>DocumentationHolder</code>
	 * which specifies user documentation will be added.
	 * @param contentHandler <code>ContentHandler</code> object
	 * used to output XML document.
	 * @param zipTranslator <code>NodeTypeResolver</code> passed on to the
	 * attribute methods.
	 * @param errorHandler <code>XBRLErrorHandler</code> which handles 
	 * errors occur in this method.
	 * @exception XBRLProcessorException When there is an 
	 * error, this method throw <code>XBRLProcessorException</code>.
	 * @exception SAXException When there is an 
	 * error, this method throw <code>SAXException</code>.
	 * @exception MalformedURLException When there is an 
	 * error, this method throw <code>MalformedURLException</code>.
	 * @exception UnsupportedEncodingException When there is an 
	 * error, this method throw <code>UnsupportedEncodingException</code>.
	 */
	public static final void embedDocumentations_SAX(
										XBRLDocument xbrlDocument,
										DocumentationHolder documentationHolder,
										ContentHandler contentHandler,
										XMLUtils.NodeTypeResolver zipTranslator,
										XBRLErrorHandler errorHandler )
										throws MalformedURLException, 
										       UnsupportedEncodingException,
										       XBRLProcessorException, SAXException {


		// One documentation element is written per entry, in list order. An empty list writes
		// nothing.
		DocumentationList documentations = documentationHolder.getDocumentations();
		int size = documentations.size();
		for (int i=0; i < size; i++) {
			Documentation documentation = documentations.get(i);
			String systemLang = documentation.getLanguage();
			String contents = documentation.getValue();
			UserAttrList userAttrList = documentation.getUserAttrs();
			// The namespace is fixed. The prefix is still resolved per document, so the element
			// gets whatever prefix the document maps to this namespace, or none for a default
			// namespace.
			String namespace = "http://www.xbrl.org/2003/linkbase";
			String name = W_DOCUMENTATION;

			// A fresh object is created each time, so attributes and any declaration added by
			// createElementNS_SAX do not carry over to the next documentation element.
			AttributesImpl attributes = new AttributesImpl();
			// xml:lang is omitted when the language is null or empty.
			if (systemLang != null && systemLang.length() > 0)
				setAttributeNS_SAX( xbrlDocument,
									attributes,
									"http://www.w3.org/XML/1998/namespace",
									W_LANG,
									systemLang, 
									zipTranslator,
									errorHandler);

			// User attributes follow xml:lang. AttributesImpl.addAttribute does not check whether
			// an entry of the same name already exists.
			embedAttributes_SAX( xbrlDocument, userAttrList, attributes,
								 zipTranslator, errorHandler);

			// start tag of user documentation
			createElementNS_SAX( xbrlDocument,
								 contentHandler,
								 namespace,
								 name,
								 attributes,
								 false,
								 errorHandler);

			// embed user documentation
			if (contents != null && contents.length() > 0) {
				// The whole text is sent in one characters() call. Null or empty contents send
				// nothing, which leaves the element empty.
				char contentChars[] = contents.toCharArray();
				int start = 0;
				int length = contents.length();
				contentHandler.characters(contentChars, start, length);
				}

			// The start tag has already registered any made-up prefix, so the end tag resolves to
			// the same qualified name. The attributes passed here are not written.
			createElementNS_SAX( xbrlDocument,
								 contentHandler,
								 namespace,
								 name,
								 attributes,
								 true,
								 errorHandler);
			} // for documentation
		}

	////////////////////////////////////////////////////////////
	//          methods for namespace prefixes
	////////////////////////////////////////////////////////////
	/**
	 * Adds all the namespace declarations of
	 * <code>namespacePrefixMap</code> as xmlns attributes to
	 * <code>attributes</code>.
	 * @param xbrlDocument <code>XBRLDocument</code> object 
	 * which holds the namespace prefixes.
	 * @param attributes An AttributesImpl to which the namespace
	 * declarations will be added.
	 * @param namespacePrefixMap <code>NamespacePrefixMap</code> which 
	 * specifies namespaces will be added.
	 * @param zipTranslator <code>NodeTypeResolver</code> passed on to the
	 * attribute methods.
	 * @param errorHandler <code>XBRLErrorHandler</code> which handles 
	 * errors occur in this method.
	 * @exception XBRLProcessorException When there is an 
	 * error, this method throw <code>XBRLProcessorException</code>.
	 */
	public static final void embedNamespacePrefixMapForDuplication_SAX( 
										XBRLDocument xbrlDocument,
										AttributesImpl attributes,
										NamespacePrefixMap namespacePrefixMap,
										XMLUtils.NodeTypeResolver zipTranslator,
										XBRLErrorHandler errorHandler )
										throws XBRLProcessorException {

		// Only declarations are added to attributes; no element is written. Their order follows
		// the enumeration.
		Enumeration keys = namespacePrefixMap.getPrefixes();
		while (keys.hasMoreElements()) {
			// Every prefix in the map must be a non-null String, or the cast and the length() call
			// fail.
			String key= (String)keys.nextElement();
			String value = namespacePrefixMap.getNamespace(key);
			// A non-empty prefix becomes xmlns:prefix. The empty prefix becomes the default
			// declaration through the W_XMLNS name. Neither path looks up or registers a prefix in
			// the document.
			if ( key.length() != 0 ) 
				setAttributeNS_SAX( xbrlDocument,
									attributes,
									"http://www.w3.org/2000/xmlns/",
									key,
									value,
									zipTranslator,
									errorHandler );
			else
				setAttributeNS_SAX(	xbrlDocument,
									attributes,
									"http://www.w3.org/2000/xmlns/",
									W_XMLNS,
									value, 
									zipTranslator,
									errorHandler );
			}
		}
	}
