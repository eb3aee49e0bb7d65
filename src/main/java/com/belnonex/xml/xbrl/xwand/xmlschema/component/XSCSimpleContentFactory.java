/*
 * Reads a simpleContent element during SAX parsing of a schema and records it on the complex type
 * held by complexTypeFactory. create checks the element's attributes, pushes this object as the
 * active handler and keeps a copy of the attributes. startElement then takes each child, and poped
 * runs when the element closes. The state field enforces the order: an optional annotation, then
 * one restriction or extension, each handed to a reusable sub-factory.
 */
package com.belnonex.xml.xbrl.xwand.xmlschema.component;

import com.belnonex.xml.xbrl.xwand.xmlschema.parser.XMLSchemaParsingContext;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

public class XSCSimpleContentFactory extends XSCSimpleTypeDefinitionFactory {
	
	private XSCComplexTypeDefinition complexTypeDefinition=null;
	/**
	 * Must be set before create, which reads its m_complex as the type being built.
	 */
	XSCComplexTypeDefinitionFactory complexTypeFactory=null;
	// 0: 初期状態, 1: annotation読込済み, 2: restriction/extension読込済み
	private int state=0;
	
	private XSCRestrictionSimpleContentFactory m_restrictFactory=null;
	private XSCExtensionSimpleContentFactory extensionFactory=null;
	private boolean skipping=false;
	
	public final XMLSchemaComponent create(XMLSchemaParsingContext m_context,Attributes attributes, XMLSchemaComponent complex) throws SAXException {
		this.complexTypeDefinition=complexTypeFactory.m_complex;
		this.m_context=m_context;
		this.m_parent=complex;
		this.push(m_context.m_reader,this);
		String ns;
		int i,length=attributes.getLength();
		// Attributes with a null URI are skipped. Schema-namespace attributes, and unqualified
		// ones other than id, are reported; other namespaces pass unchecked.
		for(i=0;i<length;i++){
			ns=attributes.getURI(i);
			if(ns!=null){
				if(ns.equals("http://www.w3.org/2001/XMLSchema")){
					m_context.m_parser.OnError((short)5929, new String[]{attributes.getQName(i),"simpleContent"} ,m_context.m_locator);
				}
				else if(ns.equals("")){
					if(attributes.getLocalName(i).equals("id")){
						m_context.checkIdAttribute(attributes.getValue(i),"simpleContent", m_context.namespaceNameList.idTypeInstance);
					}
					else m_context.m_parser.OnError((short)5929, new String[]{attributes.getQName(i),"simpleContent"} ,m_context.m_locator);
				}
			}
		}
		// A copy is kept because SAX may reuse the Attributes object after this call; startElement
		// passes it to the annotation parser.
		if(attributes.getLength()>0){
			this.m_attributes=new AttributesImpl(attributes);
		}
		return null;
	}
	
	public final void startElement(String ns, String name,
			String save,Attributes attributes) throws SAXException {
		if(!ns.equals("http://www.w3.org/2001/XMLSchema")) return;
		if(skipping) return;
		if(name.equals("restriction")){
			// Only one derivation child is allowed. For annotation, restriction, extension, state
			// goes 0, 1, 2, so the extension finds 2, reports 5949 and stops handling this
			// element.
			if(state>1){
				m_context.m_parser.OnError((short)5949, m_context.m_locator);
				setNullContentHandler();
				return;
			}
			state=2;
			// Sub-factories are reused across elements, so an existing one is reset rather than
			// rebuilt.
			if(m_restrictFactory==null) m_restrictFactory=new XSCRestrictionSimpleContentFactory();
			else m_restrictFactory.reset();
			complexTypeDefinition.setDerivationMethod(2);
			m_restrictFactory.create(m_context,attributes,complexTypeDefinition);
		}
		else if(name.equals("extension")){
			if(state>1){
				m_context.m_parser.OnError((short)5949, m_context.m_locator);
				setNullContentHandler();
				return;
			}
			state=2;
			if(extensionFactory==null) extensionFactory=new XSCExtensionSimpleContentFactory();
			else extensionFactory.resetState();
			complexTypeDefinition.setDerivationMethod(1);
			extensionFactory.create(m_context,attributes,complexTypeDefinition);
		}
		else if(name.equals("annotation")){
			// An annotation must come first, since any earlier child has already moved state off
			// 0.
			if(state!=0){
				m_context.m_parser.OnError((short)5895, new String[]{"simpleContent"}, m_context.m_locator);
				setNullContentHandler();
				return;
			}
			state=1;
			if(m_annotationFactory==null) m_annotationFactory=new XSCAnnotationFactory();
			else m_annotationFactory.resetBuffers();
			
			if(m_attributes==null)complexTypeDefinition.addAnnotation((XSCAnnotation)m_annotationFactory.parseAnnotation(m_context, attributes, complexTypeDefinition,null));
			else complexTypeDefinition.addAnnotation((XSCAnnotation)m_annotationFactory.parseAnnotation(m_context, attributes, complexTypeDefinition,m_attributes));
		}
		
		else {
			m_context.m_parser.OnError((short)6120, new String[]{name,"simpleContent" }, m_context.m_locator);
			setNullContentHandler();
		}
	}
	
	public final void poped() throws SAXException {
		if(skipping) return;
		// A state below 2 means the element closed without a restriction or extension.
		if(state<2){
			m_context.m_parser.OnError((short)6130, m_context.m_locator);
			XMLSchemaComponent comp = complexTypeDefinition.getParent();
			// A top-level type gets anyType as its base and content kind 1. A type local to an
			// element is replaced on that element by an any type with its name and namespace.
			if(comp instanceof XSCSchema){
				complexTypeDefinition.setBaseTypeDefinition(new AnyTypeDefinition(m_context.namespaceNameList));
				complexTypeDefinition.setContent(1, null);
			}
			else if(comp instanceof XSCElementDeclaration){
				AnyTypeDefinition anyst=new AnyTypeDefinition(m_context.namespaceNameList);
				anyst.setName(complexTypeDefinition.getName());
				anyst.setTargetNamespace(complexTypeDefinition.getTargetNamespace());
				((XSCElementDeclaration)comp).setTypeDefinition(anyst);
			}
			else{
				m_context.m_parser.OnError((short)5893, new String[]{""}, m_context.m_locator);
				complexTypeDefinition.setContent(1, null);
			}
		}
	}
	
	/**
	 * Clears the parse state so that a reused factory starts again at 0.
	 */
	protected final void reset() {
		super.reset();
		state=0;
		skipping=false;
	}
	
}
