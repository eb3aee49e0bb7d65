/*
 * Builds an XSCAnnotation from an annotation element and its appinfo and documentation children.
 * The public three-argument create only reports an error, so the working entry point is the
 * package-private four-argument create. That method pushes the factory onto the reader, checks the
 * element's attributes, creates the annotation, and copies every namespace-qualified attribute
 * from an extra attribute set and from the element onto it. startElement then passes appinfo and
 * documentation children to child factories that share m_appinfo and m_userinfo. poped moves any
 * non-empty text into the annotation. poped does not clear the buffers; reset replaces them.
 */
package com.belnonex.xml.xmlschema.component;

import com.belnonex.xml.esax.StackableContentHandlerImpl;
import com.belnonex.xml.xmlschema.parser.XMLSchemaParsingContext;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

public class XSCAnnotationFactory extends StackableContentHandlerImpl implements XMLSchemaComponentFactory{
	/**
	 * This is set by the four-argument create and read by startElement and setNullContentHandler,
	 * so that create must run before any child element arrives.
	 */
	private	XMLSchemaParsingContext		m_context;
	private XSCAnnotation				m_annotation = null;
	private Attributes					m_attributes = null;
	private	XSCAnnotationAppinfoFactory		m_appFactory = null;
	private	XSCAnnotationDocumentationFactory	m_docFactory = null;
	/**
	 * The appinfo factory receives this buffer and the documentation factory receives m_userinfo;
	 * poped reads both of them.
	 */
	private StringBuffer	m_appinfo = new StringBuffer();
	private StringBuffer	m_userinfo = new StringBuffer();
	/**
	 *  overiding abstract method.
	 *  create和startElement−startElementでannotationを演算する
	 *  create(XMLSchemaParsingContext,Attributes,XMLSchemaComponent)
	 *  annotationAncestorがない場合はあり得ない.
	 */
	public final XMLSchemaComponent create( XMLSchemaParsingContext context, Attributes attrs, XMLSchemaComponent parent ) throws SAXException {
		// This call always reports an error and returns null; annotations are only built through
		// the overload that takes an extra Attributes.
		context.m_parser.OnError((short) 5893, new String[]{""}, context.m_locator );
		return null;
	}
	/**
	 *  create and startElement か呼ばれるfinalメソッド.
	 */
	final XMLSchemaComponent create( XMLSchemaParsingContext context, Attributes attrs, XMLSchemaComponent parent, Attributes annotation) throws SAXException {
		m_context = context;
		push( m_context.m_reader, this );
		int length = attrs.getLength();
		// Attributes with a null URI are skipped. Attributes in a namespace other than XML Schema
		// or the empty one raise no error here and are copied onto the annotation below.
		for (int i = 0; i < length; ++i) {
			String namespace = attrs.getURI(i);
			if(namespace==null)
				continue;
			else if (namespace.equals("http://www.w3.org/2001/XMLSchema")) {
				context.m_parser.OnError( (short) 5929, new String[]{attrs.getQName(i),"annotation"}, context.m_locator );
			}
			else if(namespace.equals("")){
				//唯一の共通属性,ID
				String name = attrs.getLocalName(i);
				if(name.equals("id")){
					context.checkIdAttribute(attrs.getValue(i), "annotation",XSCIDTypeDefinition.m_baseTypeInstance);
				}
				else{
					context.m_parser.OnError( (short) 5929, new String[]{attrs.getQName(i),"annotation"}, context.m_locator );
				}
			}
		}
		// The annotation is created after the checks, so it is returned even when attribute errors
		// were reported.
		m_annotation = new XSCAnnotation( context.m_root, parent );
		//annotationがsloppyattributeを持つとき
		//validation.jtのattributesを追加する
		//ここでチェックでわかることはappinfo,documentation,annotation以外のnamespaceで宣言された属性があるということ
		AttributesImpl	newattrs = new AttributesImpl();
		// The extra attribute set may be null. When it is present, its qualified entries are added
		// ahead of the element's own entries.
		if (annotation != null) {
			//validationからのattributeを追加する
			length = annotation.getLength();
			for (int i = 0; i < length; ++i) {
				String namespace = annotation.getURI(i);
				// Unqualified attributes, id included, are never copied onto the annotation.
				if (namespace != null && !namespace.equals("")){
					newattrs.addAttribute(namespace, annotation.getLocalName(i), annotation.getQName(i), annotation.getType(i), annotation.getValue(i));
				}
			}
		}
		//pullparserからのattributeを追加する
		length = attrs.getLength();
		for (int i = 0; i < length; ++i) {
			String namespace = attrs.getURI(i);
			if (namespace != null && !namespace.equals("")){
				newattrs.addAttribute(namespace, attrs.getLocalName(i), attrs.getQName(i), attrs.getType(i),attrs.getValue(i));
			}
		}
		// setAttributes is called only when at least one qualified attribute was found.
		if(newattrs.getLength()>0)
			m_annotation.setAttributes(newattrs);
		return m_annotation;
	}
	/**
	 *  appinfo,documentationの子要素を処理する.
	 *  それ以外の要素はエラーとして無視する.
	 */
	public final void startElement(String namespaceURI, String localName, String qName, Attributes attrs) throws SAXException {
		// Children outside the XML Schema namespace are ignored silently: no error is reported and
		// no null handler is pushed.
		if(namespaceURI.equals("http://www.w3.org/2001/XMLSchema") ==false)
			return;
		if(localName.equals("appinfo")){
			// Each child factory is built once and afterwards pointed at the current buffer with
			// setStringBuffer. This keeps it writing to the fresh buffers after reset has replaced
			// them.
			if(m_appFactory==null){
				m_appFactory = new XSCAnnotationAppinfoFactory(m_appinfo);
			}
			else{
				m_appFactory.setStringBuffer(m_appinfo);
			}
			m_appFactory.create( m_context, attrs, m_annotation );
		}
		else if(localName.equals("documentation")){
			if(m_docFactory==null)
				m_docFactory = new XSCAnnotationDocumentationFactory(m_userinfo);
			else
				m_docFactory.setStringBuffer(m_userinfo);
			m_docFactory.create( m_context, attrs, m_annotation);
		}
		else{
			// Any other XML Schema child is reported, and the context's null content handler is
			// pushed to take that child's content.
			m_context.m_parser.OnError((short) 6120, new String[]{localName,"annotation"}, m_context.m_locator );
			setNullContentHandler();
		}
	}
	/**
	 *  Annotation childの要素が終了する場合、このメソッドが呼ばれる.
	 */
	public final void poped() {
		// An empty buffer leaves the annotation's information unset rather than setting it to an
		// empty string.
		if(m_appinfo.length()>0)
			m_annotation.setApplicationInformation(m_appinfo.toString());
		if(m_userinfo.length()>0)
			m_annotation.setUserInformation(m_userinfo.toString());
	}
	/**
	 *  状態を初期化する.
	 */
	final void reset(){
		m_attributes = null;
		m_appinfo = new StringBuffer();
		m_userinfo = new StringBuffer();
	}
	/**
	 *  SchemaElement for InvalidElement
	 */
	private final void setNullContentHandler() {
		push( m_context.m_reader, m_context.m_nullContentHandler );
	}
	/**
	 *  Annotationをcloneする.
	 */
	static final XSCAnnotation makeClone( XSCAnnotation annotation ){
		// After clone copies the fields, the attribute list is wrapped in a new AttributesImpl, so
		// changes made to one annotation's list do not show up in the other's.
		XSCAnnotation newAnnotation = new XSCAnnotation();
		newAnnotation.clone(annotation);
		if(newAnnotation.getAttributes() != null){
			newAnnotation.setAttributes(new AttributesImpl(newAnnotation.getAttributes()));
		}
		return newAnnotation;
	}
}
