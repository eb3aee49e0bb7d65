/*
 * Validates the attributes of a documentation element inside an annotation and returns no
 * component. The factory first pushes itself onto the context's reader, then accepts only an
 * unqualified source attribute and xml:lang. Every other attribute is reported through the
 * parser's error callback and scanning goes on. A non-empty source goes through the anyURI type's
 * whitespace handling, and a non-empty lang goes through token validation. Empty values and failed
 * checks are reported, not thrown. The buffer given to the constructor is handed on to the
 * superclass.
 */
package com.belnonex.xml.xmlschema.component;

import com.belnonex.xml.xmlschema.parser.XMLSchemaParsingContext;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class XSCAnnotationDocumentationFactory extends XSCAnnotationAppinfoFactory {
	/**
	 * Being private, this constructor leaves the buffer-taking constructor as the only one
	 * reachable from outside the class.
	 */
	private XSCAnnotationDocumentationFactory(){
		super();
	}
	XSCAnnotationDocumentationFactory(StringBuffer buffer){
		super(buffer);
	}
	//Overriding
	public XMLSchemaComponent create(XMLSchemaParsingContext context, Attributes attrs, XMLSchemaComponent parent) throws SAXException {
		// The push happens before any attribute is examined, so it is done even when every
		// attribute below turns out to be in error.
		push(context.m_reader, this);
		String source = null;
		String language = null;
		int length = attrs.getLength();
		for (int i = 0; i < length; ++i) {
			String namespace = attrs.getURI(i);
			// An attribute whose URI is null is skipped without any error.
			if (namespace == null) continue;

			// An empty URI means the attribute is unqualified, and only source is allowed here; an
			// unqualified id, for example, is reported with its qualified name and
			// "documentation".
			if (namespace.equals("")) {
				String name = attrs.getLocalName(i);
				if(name.equals("source")){
					source = attrs.getValue(i);
				}
				else{
					context.m_parser.OnError((short) 5929, new String[]{attrs.getQName(i),"documentation"},context.m_locator);
				}
			}
			else if(namespace.equals("http://www.w3.org/XML/1998/namespace")){
				String name = attrs.getLocalName(i);
				if(name.equals("lang")){
					language = attrs.getValue(i);
				}
				else{
					context.m_parser.OnError((short) 5929, new String[]{attrs.getQName(i),"documentation"},context.m_locator);
				}
			}
			else{
				//その他のnamespace
				context.m_parser.OnError((short) 5929, new String[]{attrs.getQName(i),"documentation"},context.m_locator);
			}
		}
		//anyURI
		if(source != null){
			// An empty source is reported and gets no further checks.
			if(source.length()==0){
				context.m_parser.OnError((short) 5932,new String[]{"documentation","source"},context.m_locator);
			}
			else{
				((XSCAbstractSimpleTypeDefinition)XSCAnyURITypeDefinition.m_baseTypeInstance).applyWhiteSpaceFacet(source,4);
			}
		}
		//token
		if(language !=null){
			if(language.length()==0){
				// The qualified name is looked up again so that the error shows the prefix the
				// document actually used for lang.
				String qname = attrs.getQName(attrs.getIndex("http://www.w3.org/XML/1998/namespace", "lang"));
				context.m_parser.OnError((short) 5932,new String[]{"documentation",qname},context.m_locator);
			}
			else{
				try{
					// On success the validated form replaces language; on XMLSchemaException the
					// value as written is put into the error arguments.
					language = XSCTokenTypeDefinition.m_baseTypeInstance.validateSimpleTypeXMLRepresentation(language);
				}
				catch(XMLSchemaException excp){
					String qname = attrs.getQName(attrs.getIndex("http://www.w3.org/XML/1998/namespace", "lang"));
					context.m_parser.OnError((short) 5931,new String[]{"documentation",qname,language},context.m_locator);
				}
			}
		}
		// Always null, whether or not errors were reported.
		return null;
	}
}
