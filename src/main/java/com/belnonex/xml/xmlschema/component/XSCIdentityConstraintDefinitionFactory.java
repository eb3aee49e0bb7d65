/*
 * Builds an identity-constraint definition from a unique, key or keyref element of a schema being
 * parsed through SAX. The four-argument create() checks the element's attributes (name as an
 * NCName, refer as a QName for keyref only), registers the new definition in the parsing context
 * and pushes this factory as the content handler. startElement() then takes the annotation,
 * selector and field children, handing XPath parsing to one shared
 * XSCIdentityConstraintContentFactory. poped() attaches the collected fields and hands the result
 * to the parent element declaration, or queues it as an unresolved keyref. A null
 * m_identityConstraint works as the error flag that makes every later callback do nothing.
 */
package com.belnonex.xml.xmlschema.component;

import com.belnonex.xml.esax.StackableContentHandlerImpl;
import com.belnonex.xml.xmlschema.parser.XMLSchemaParsingContext;

import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;
import org.xml.sax.helpers.LocatorImpl;

/**
 * A class for factoring identity-constraint definition element.
 * 
 */
public class XSCIdentityConstraintDefinitionFactory extends StackableContentHandlerImpl implements XMLSchemaComponentFactory {

	//  elements/attributes definitions.
	private static final String REFER_ATTR    = "refer";

	// content specification
	private static final int  CONTENT_NOT_SPECIFIED = 0;
	/**
	 * The values rise in the order the children must appear, so startElement() checks order by
	 * comparing numbers: a selector is accepted only while m_contentExist is at most
	 * CONTENT_ANNOTATION.
	 */
	private static final int  CONTENT_ANNOTATION    = 1;
	private static final int  CONTENT_SELECTOR      = 2;
	private static final int  CONTENT_FIELD         = 3;

	// identity constraint being built
	private XSCIdentityConstraintDefinition m_identityConstraint = null;

	// parent
	private XSCElementDeclaration m_parent = null;

	// XMLSchemaParsingContext
	private XMLSchemaParsingContext  m_context;

	// Locator
	private Locator  m_locator = null;

	// category: "unique", "key" or "keyref"
	private int      m_category;

	// "unique", "key" or "keyref"
	private String   m_elemName;
		
	// resolved base name
	private String[]  m_resolvedBaseName = null;

	// status
	private int m_contentExist = CONTENT_NOT_SPECIFIED;
	
	// attributes
	private AttributesImpl m_attributes = null;
	
	// annotation component factory
	private XSCAnnotationFactory  m_annotationFactory = null;
	
	// select content factory
	private XSCIdentityConstraintContentFactory m_contentFactory = null;
	
	// selector
	private String[] m_selector = null;
	
	// vector of field;
	private Vector m_fieldsVec = new Vector();

	
	/**
	 * {@inheritDoc}
	 */
	public final XMLSchemaComponent create(
			XMLSchemaParsingContext context,
			Attributes attributes,
			XMLSchemaComponent parent)
			throws SAXException
	{
		// Invalid
		context.m_parser.OnError((short) 5893,
				 new String[] { "" },
			 context.m_locator);
		// Only the category-taking overload builds anything; this form reports error 5893 and
		// yields no component.
		return null;
	}

	
	/**
	 * Creates an identity-constraint definition of the given category.
	 */
	public final XMLSchemaComponent create(
			XMLSchemaParsingContext context,
			Attributes attributes,
			XMLSchemaComponent parent,
			int category)
			throws SAXException
	{
		// The parent must be an XSCElementDeclaration or the cast throws ClassCastException; the
		// LocatorImpl copy keeps the start tag's position for errors raised later, after the
		// shared locator has moved on.
		m_context = context;
		//
		m_parent = (XSCElementDeclaration)parent;

		// locator.
		m_locator = new LocatorImpl(context.m_locator);

		// The push comes before any check, so the handler receives this element's children even
		// when create() fails; m_identityConstraint is then null and startElement() ignores them.
		push(m_context.m_reader, this);
		
		// "unique","key","keyref"
		m_elemName = null;

		// Any category other than UNIQUE or KEY is named "keyref" here, but only the KEYREF value
		// turns on refer handling below.
		if (category == XSCIdentityConstraintDefinition.UNIQUE) {
			m_elemName = "unique";
		} else if (category == XSCIdentityConstraintDefinition.KEY) {
			m_elemName = "key";
		} else {
			m_elemName = "keyref";
		}

		//  name
		String name = null;

		//  refer
		String refer = null;
		
		String nsuri;
		String lname;
	
			
		//  Get attributes.
		//
		int length = attributes.getLength();
		// Attributes with a null URI are skipped, schema-namespace ones are reported, and those in
		// any other non-empty namespace pass through with no error.
		for (int i = 0; i < length; i++) {
			nsuri = attributes.getURI(i);
			if (nsuri == null) {
				continue;
			}

			if (nsuri.equals("http://www.w3.org/2001/XMLSchema")) {
				context.m_parser.OnError(
						(short) 5929,
						new String[] {
							attributes.getQName(i),
							m_elemName},
						context.m_locator);
				continue;
			}	
			
			if (nsuri.equals("")) {
				lname = attributes.getLocalName(i);

				if (lname.equals("id")) {
					//  id
					context.checkIdAttribute(attributes.getValue(i), m_elemName, XSCIDTypeDefinition.m_baseTypeInstance);
				}
				else if (lname.equals("name")) {
					name = attributes.getValue(i);
				}
				else if (lname.equals(REFER_ATTR)) {
					if (category == XSCIdentityConstraintDefinition.KEYREF) {
						//  refer attribute.
						refer = attributes.getValue(i);
					} else {
						// A refer on unique or key is reported but does not stop the build.
						context.m_parser.OnError((short) 6047,new String[] {m_elemName,REFER_ATTR},context.m_locator);
					}
				} else {
					context.m_parser.OnError(
							(short) 5929,
							new String[] {
								attributes.getQName(i),
								m_elemName},
							context.m_locator);
				}
			}						
		}

		// retain  attributes
		// These are for creating annotation.
		if (attributes.getLength() > 0) {
			// SAX lets the parser reuse the Attributes object once the callback returns, so a copy
			// is kept for the annotation factory to use later.
			m_attributes = new AttributesImpl(attributes);;
		}


		// == Error check part == 
		//
	
		//  name attribute should have a value.
		//
		if (name == null) {
			// A missing name (6053) and an empty one (5932) get different codes; both return
			// before m_identityConstraint is set, so it stays null from reset().
			context.m_parser.OnError( 
					(short) 6053, 
					new String[] { m_elemName ,"name" },
					context.m_locator);

			return null;
		}

		if (name.length() == 0) {
			context.m_parser.OnError(
					(short) 5932,
					new String[] { m_elemName, "name"},
					context.m_locator);
			return null;
		}

		// NCName type validation.
		try {
			// validate
			name = XSCNCNameTypeDefinition.m_baseTypeInstance
							.validateSimpleTypeXMLRepresentation(name);
		} catch (XMLSchemaException e) {
			// Two errors are raised, first the generic invalid-value code and then the validator's
			// own code and message.
			context.m_parser.OnError(
					(short) 5931,
					new String[] { m_elemName, "name",name},
					m_locator);
			// error message
			context.m_parser.OnError(
					e.getErrorCode(),
					e.getMessage(),
					m_locator);
			return null;
		}

		//  create IdentityConstraint
		m_identityConstraint = new XSCIdentityConstraintDefinition();

		//  name
		m_identityConstraint.setName(name);

		//  targetnamespace
		m_identityConstraint.setTargetNamespace(context.m_targetNamespace);			
			
		//  category
		m_category = category;
		
		//  category
		m_identityConstraint.setIdentityConstraintCategory(m_category);

		//
		//  for "keyref"
		//
		if (category == XSCIdentityConstraintDefinition.KEYREF) {
			//  refer attribute should have a value.
			//
			if (refer == null) {
				// error.
				context.m_parser.OnError(
						(short) 6053, 
						new String[] { m_elemName ,REFER_ATTR},
						m_locator);
				
				// NULL
				m_identityConstraint = null;
				// Each keyref failure nulls m_identityConstraint so the children that follow are
				// ignored.
				return null;
			}
			
			if (refer.length() == 0) {
				// error.
				context.m_parser.OnError(
						(short) 5932,
						new String[] { m_elemName, REFER_ATTR},
						m_locator);
				
				// NULL
				m_identityConstraint = null;
				return null;
			}
			
			// simple type validation
			try {
				// The validated form of refer replaces the raw text before it is resolved.
				refer = XSCQNameTypeDefinition.m_baseTypeInstance
						.validateSimpleTypeXMLRepresentation(refer);
			} catch (XMLSchemaException e) {
				context.m_parser.OnError(
						(short) 5931,
						new String[] { m_elemName, REFER_ATTR,refer},
						m_locator);
				
				// error message
				context.m_parser.OnError(
						e.getErrorCode(),
						e.getMessage(),
						m_locator);
				
				// return
				m_identityConstraint = null;
				return null;
			}

			//  resolve refer 
			try {
				// On success m_resolvedBaseName is non-null, which is what later makes poped()
				// queue this definition as unresolved instead of adding it to the parent.
				m_resolvedBaseName = context.resolveQName(refer);
			} catch (XMLSchemaException e) {
				// Here the error is reported by its code only, with no arguments.
				m_context.m_parser.OnError(e.getErrorCode(),  m_locator);
				m_identityConstraint = null;
				return null;
			}

			if (m_resolvedBaseName == null) {
				context.m_parser.OnError(
						(short) 5931,
						new String[] { m_elemName, REFER_ATTR,refer},
						m_locator);
				m_identityConstraint = null;
				return null;
			}
				
		}


		//  Added IdentityConstraint.
		//
		if (context.addIdentityConstraint(
				context.m_targetNamespace + name,
				m_identityConstraint) == false) {
			// The lookup key is the target namespace joined to the name; the duplicate message
			// omits the namespace (6046) when there is none and includes it (6054) otherwise.
			if (context.m_targetNamespace == null) {
				context.m_parser.OnError(
						(short) 6046, 
						new String[] { name },
						m_locator);
			} else {
				context.m_parser.OnError(
						(short) 6054, 
						new String[] { context.m_targetNamespace,name},
						m_locator);
			}
			m_identityConstraint = null;
			return null;
		}

		// return m_identityConstraint
		return m_identityConstraint;
	}
					
	

	/**
	 *  Handles SAX startElement().
	 *  
	 * @param nsuri Namespace URI
	 * @param lname local part
	 * @param qname qualified name
	 * @param attributes attributes
	 * @throws SAXException SAX SAXException in it.
	 */
	public final void startElement(String nsuri,String lname,String qname,Attributes attributes) throws SAXException {
		// Children outside the schema namespace are skipped with no error and no null handler
		// pushed.
		if (!nsuri.equals("http://www.w3.org/2001/XMLSchema")) {
			return;
		}

		// Error
		if (m_identityConstraint == null) {
			return;
		}
		
		// A field before the selector sets m_contentExist to CONTENT_FIELD (3), so the selector
		// that follows fails the greater-than-annotation test with error 6055.
		if (lname.equals("selector")) {
			//selector
			if (m_contentExist > CONTENT_ANNOTATION) {
				// Pushing the null content handler swallows the rejected element's whole subtree.
				m_context.m_parser.OnError((short) 6055,m_context.m_locator);
				setNullContentHandler();
				return;
			}

			m_contentExist = CONTENT_SELECTOR;
			
			if (m_selector != null) {
				m_context.m_parser.OnError((short) 6056,m_context.m_locator);
				setNullContentHandler();
				return;
			}

			// Create XPath.
			if (m_contentFactory == null) {
				// One content factory serves the selector and every field; reset() clears its
				// retained attributes, annotation and error flag between uses.
				m_contentFactory = new XSCIdentityConstraintContentFactory();
			} else {
				m_contentFactory.reset();
			}

			// create
			m_selector = m_contentFactory.create(m_context,attributes, m_identityConstraint, XSCIdentityConstraintContentFactory.SELECTOR);

			// setting.
			if (m_selector != null) {
				m_identityConstraint.setSelector(m_selector);
			} else {
				// A bad selector voids the whole constraint, so the rest of the children are
				// ignored and poped() registers nothing.
				m_identityConstraint = null;
			}
			return;
		}
		
		// Any number of fields is accepted with no order check here; poped() enforces that a
		// selector came first.
		if (lname.equals("field")) {
			//field
			m_contentExist = CONTENT_FIELD;
			
			// create field
			if (m_contentFactory == null) {
				m_contentFactory = new XSCIdentityConstraintContentFactory();
			} else {
				m_contentFactory.reset();
			}
			
			// call create
			String[] field = m_contentFactory.create(
				m_context, attributes, m_identityConstraint, XSCIdentityConstraintContentFactory.FIELD);

			// add
			if (field != null) {
				// A field whose XPath fails is reported by the content factory and dropped, while
				// the constraint goes on.
				m_fieldsVec.addElement(field);
			}
			return;
		}

		if (lname.equals("annotation")) {

			// Annotation is allowed only as the first child; after any selector or field it is
			// error 5895.
			if (m_contentExist != CONTENT_NOT_SPECIFIED) {
				m_context.m_parser.OnError((short) 5895,
					new String[] { m_elemName },
					m_context.m_locator);
				setNullContentHandler();
				return;
			}

			m_contentExist = CONTENT_ANNOTATION;

			// Create annotation
			if (m_annotationFactory == null) {
				m_annotationFactory = new XSCAnnotationFactory();
			} else {
				m_annotationFactory.reset();
			}
			
			// call create
			if (m_attributes == null) {
				// The identity-constraint element's own retained attributes go along too, or null
				// when it had none.
				m_identityConstraint.setAnnotation((XSCAnnotation)m_annotationFactory.create(
						m_context, attributes, m_identityConstraint,null));				
			} else {
				m_identityConstraint.setAnnotation((XSCAnnotation)m_annotationFactory.create(
						m_context, attributes, m_identityConstraint,m_attributes));
			}
		

			return;
		}
		

		// Error
		m_context.m_parser.OnError((short) 6120,new String[] { lname, m_elemName },m_context.m_locator);
		// Any other schema element is error 6120 and its subtree is skipped.
		setNullContentHandler();
	
		return;
	}


	/**
	 * Called when this handler is popped; registers the completed
	 * identity constraint.
	 * @throws SAXException SAX SAXException in it.
	 */
	public final void poped() throws SAXException {
	
		// Earlier errors have been reported already, so nothing more is said here.
		if (m_identityConstraint == null) {
			return;
		}
		
		// A selector and at least one field element are required: a key with only an annotation
		// and a selector leaves m_contentExist at 2, below CONTENT_FIELD (3), and gives 6049. If
		// every field failed, the empty vector below also ends the method, with no further error.
		if (m_selector == null || m_contentExist < CONTENT_FIELD) {
			m_context.m_parser.OnError((short) 6049,m_context.m_locator);
			return;
		}
			
		//  set field
		int size = m_fieldsVec.size();
		//
		if (size == 0) {
			// no valid field; nothing to register.
			return;
		}
			
		// fields
		String[][] fields = new String[size][];
			
		// copy
		m_fieldsVec.copyInto (fields);
			
		// set 
		m_identityConstraint.setFields(fields);

		// check
		if (m_resolvedBaseName != null) {
			// Only a keyref that resolved in create() gets here; the pending object gets the
			// parent, context and saved locator, and the parent is not updated in this method.
			m_context.addUnsolved(
					new UnsolvedIdentityConstraintRefer(
							m_identityConstraint,
							m_resolvedBaseName,
							m_parent,
							m_context,
							m_locator));
		} else {
			// Unique and key definitions go straight to the element declaration.
			m_parent.addIdentityConstraintDefinition(m_identityConstraint);
		}
	}
	
	
	/**
	 * reset this.
	 * 
	 */
	final void reset() {
		// set null. 
		m_identityConstraint = null;
		// Category, element name, parent and context are not cleared, since the next create()
		// overwrites them.
		m_resolvedBaseName = null;
		m_contentExist = CONTENT_NOT_SPECIFIED;
		m_attributes = null;
		m_selector = null;
		// A new vector is used, so the arrays already copied into an earlier definition are left
		// alone.
		m_fieldsVec = new Vector();
	}


	/**
	 * set Null ContentHandler.
	 *
	 */
	private final void setNullContentHandler()
	{
		// The null content handler stays on the stack for the rejected element's subtree, so none
		// of its descendants reach this factory.
		push(m_context.m_reader,m_context.m_nullContentHandler );
	}
}
