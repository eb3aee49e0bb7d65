package com.belnonex.xml.xbrl.xwand.xmlschema.component;

import com.belnonex.xml.xbrl.xwand.esax.StackableContentHandlerImpl;
import com.belnonex.xml.xbrl.xwand.xmlschema.parser.XMLSchemaParsingContext;

import java.util.Locale;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;
import org.xml.sax.helpers.LocatorImpl;

/**
 *A class creating list simple type definitions from <list> elements.
 */
public class XSCListSimpleTypeDefinitionFactory extends StackableContentHandlerImpl implements XMLSchemaComponentFactory {

	/**
	 *XSCSimpleTypeDefinition <code>listType</code> .
	 */
	private XSCSimpleTypeDefinition listType = null;

	/**
	 *XMLSchemaParsingContext<code>context</code> .
	 */
	private XMLSchemaParsingContext context = null;

	/**
	 *XMLSchemaComponent <code>parentComponent</code> .
	 */
	private XMLSchemaComponent parentComponent = null;

	/**
	 *XSCSimpleTypeDefinitionFactory <code>m_parentFactory</code> .
	 */
	protected XSCSimpleTypeDefinitionFactory m_parentFactory = null;

	/**
	 *Locator <code>locator</code> .
	 */
	private Locator locator = null;

	/**
	 *String[] <code>itemTypeName</code>
	 */
	private String[] itemTypeName = null;

	/**
	 *boolean <code> itemTypeResolved</code>
	 */
	private boolean itemTypeResolved = false;

	/**
	 *XSCSimpleTypeDefinition <code> m_itemType</code>
	 */
	protected XSCSimpleTypeDefinition m_itemType = null;


	/**
	 *boolean <code> hasSimpleTypeChild</code>
	 */
	private boolean hasSimpleTypeChild = false;

	/**
	 *int <code> m_contentExist </code>
	 */
	protected int m_contentExist = 0;

	/**
	 *XSCAnnotationFactory <code> annotationFactory</code>.
	 */
	private  XSCAnnotationFactory annotationFactory = null;

	/**
	 *AttributesImpl <code> attributes</code>.
	 */
	private AttributesImpl attributes = null;

	/**
	 *XSCAnnotation <code> annotation</code>.
	 */
	private XSCAnnotation annotation = null;

	/**
	 *XSCSimpleTypeDefinitionFactory <code> simpleTypeFactory</code>.
	 */
	private XSCSimpleTypeDefinitionFactory simpleTypeFactory = null;

	/**
	 *boolean <code> failed</code>.
	 */
	private boolean failed = false;

	/**
	 *
	 *@param context XMLSchemaParsingContext
	 *@param attributes Attributes given in xml source file.
	 *@return null; the list type is built when this handler is popped.
	 */
	public final XMLSchemaComponent create(
		XMLSchemaParsingContext context,
		Attributes attributes,
		XMLSchemaComponent parentComponent) throws SAXException {

		// Keeps the context and the enclosing component for poped(). This method always returns
		// null; the list type is only built in poped().
		this.context = context;
		this.parentComponent = parentComponent;

		// Copies the locator because context.m_locator keeps moving as parsing goes on. Errors
		// reported later then point at the list start tag.
		locator = new LocatorImpl(context.m_locator);

		// Pushes itself before any attribute check, so child elements and poped() still reach this
		// handler after a failure.
		push(context.m_reader, this);

		String qName = null;
		String uri = null;
		String name = null;

		//parsing attributes
		int asize = attributes.getLength();

		for (int i = 0; i < asize; i++) {

			uri = attributes.getURI(i);

			// Attributes with a null URI are skipped entirely.
			if (uri != null) {
				//attributes in the schema namespace are not allowed.
				if (uri.equals("http://www.w3.org/2001/XMLSchema")) {
					context.m_parser.OnError((short) 5929, new String[] { attributes.getQName(i), "list" }, context.m_locator);
				} else if (uri.equals("")) {

					//local name in case of non-namespace aware.
					name = attributes.getLocalName(i);

					if (name.equals("id")) {
						//check validity of IDs.
						context.checkIdAttribute(attributes.getValue(i), "list", context.namespaceNameList.idTypeInstance);
					} else if (name.equals("itemType")) {
						// value of itemType is QName value
						qName = attributes.getValue(i);
					} else {
						context.m_parser.OnError((short) 5929, new String[] { attributes.getQName(i), "list" }, context.m_locator);
					}
				}
			}
		}

		// The attributes are copied because SAX may reuse the Attributes object after this
		// callback. The copy is handed to the annotation parser if an annotation child follows.
		if (attributes.getLength() > 0) { //kept for the annotation factory
			this.attributes = new AttributesImpl(attributes);
		}

		// A missing itemType is not an error here. A simpleType child is then expected, and
		// poped() reports 6147 if neither is present.
		if (qName == null) {
			//no itemType attribute.
			return null;
		} else if (qName.length() == 0) {
			context.m_parser.OnError((short) 5932, new String[] { "list", "itemType" }, locator);
			failed = true;
			return null;
		} else {
			try {
				// The validated form returned here replaces the raw attribute value.
				qName = context.validateQNameXMLRepresentation(qName);
			} catch (XMLSchemaException e) {
				context.m_parser.OnError((short) 5931, new String[] { "list", "itemType", qName }, locator);
				context.m_parser.OnError(e.getErrorCode(), e.getMessage(), locator);
				failed = true;
				return null;
			}
		}

		try {
			// The result holds the namespace at index 0 and the local name at index 1. A null
			// result means the name could not be resolved.
			itemTypeName = context.resolveQName(qName);
		} catch (XMLSchemaException e) {
			this.context.m_parser.OnError(e.getErrorCode(), locator);
			failed = true;
			return null;
		}

		if (itemTypeName == null) {
			this.context.m_parser.OnError((short) 5931, new String[] { "list", "itemType", qName }, locator);
			failed = true;
			return null;
		}

		//the item type must not refer to the type being defined.
		if ((itemTypeName[0] == null
			&& itemTypeName[0] == context.m_targetNamespace
			&& itemTypeName[1] != null
			&& itemTypeName[1].equals(m_parentFactory.m_name))
			|| (itemTypeName[0] != null
				&& itemTypeName[0].equals(context.m_targetNamespace)
				&& itemTypeName[1] != null
				&& itemTypeName[1].equals(m_parentFactory.m_name))) {

			// A list whose item type names the type being defined (same target namespace, same
			// name as the parent factory) is rejected with 6137.
			context.m_parser.OnError((short) 6137, locator);
			failed = true;
			return null;
		}

		// Set before the lookup. Any name that gets past the checks below makes poped() take the
		// itemType path, even when no definition is found yet.
		itemTypeResolved = true;

		XSCDataTypeDefinition def =
			context.m_root.findTypeDefinition(
				itemTypeName[0],
				itemTypeName[1]);

		if (def != null) {
			// Only built-in schema types are stored in m_itemType here. Other found types leave it
			// null and go through the unsolved path in poped().
			if (itemTypeName[0] != null && itemTypeName[0].equals("http://www.w3.org/2001/XMLSchema")) {
				if (itemTypeName[1].equals("anyType")) {
					//anyType can not be used as item type.
					context.m_parser.OnError((short) 5984, locator);
					failed = true;
					return null;
				} else {
					m_itemType = (XSCSimpleTypeDefinition) def;
				}
			}

			//if def is complex: can not list
			if (def.isComplexTypeDefinition()) {
				this.context.m_parser.OnError((short) 6135, locator);
				failed = true;
				return null;
			}

		} else {
			// An unknown name in the schema namespace fails at once with 6136. Names in other
			// namespaces are deferred to later resolution.
			if (itemTypeName[0] !=null && itemTypeName[0].equals("http://www.w3.org/2001/XMLSchema")) {
				String[] unresolved = new String[1];
				unresolved[0] = itemTypeName[1];

				context.m_parser.OnError((short) 6136, unresolved, locator);

				failed = true;
				return null;
			}
		}

		return null;
	}

	/**
	 *a callback method called by Parser when it found start_tag of a element.
	 *unexpected elements are skipped by pushing a null handler.
	 */
	public final void startElement(
		final String namespaceURI,
		final String localName,
		final String qName,
		final Attributes attributes) throws SAXException {

		//don't care
		if (!(namespaceURI.equals("http://www.w3.org/2001/XMLSchema"))) {
			// No handler is pushed for foreign elements, so their nested elements also arrive here
			// and are filtered the same way.
			return;
		}

		//if fatal error occured when creating XMLSchemaComponent
		//the factory ignore other stuff
		if (failed) {
			return;
		}

		if (localName.equals("simpleType")) {
			// The itemType attribute and a simpleType child are mutually exclusive (6145).
			if (itemTypeResolved) {
				context.m_parser.OnError((short) 6145, context.m_locator);
				pushNullHandler();
				return;
			}

			// Only one simpleType child is allowed (6148).
			if (hasSimpleTypeChild) {
				context.m_parser.OnError((short) 6148, context.m_locator);
				pushNullHandler();
				return;
			}

			hasSimpleTypeChild = true;

			if (m_contentExist > 1) {//annotation is optional
				context.m_parser.OnError((short) 6143, context.m_locator);
				pushNullHandler();
				return;
			}

			// m_contentExist is 0 when nothing has been seen, 1 after an annotation and 2 after a
			// simpleType.
			m_contentExist = 2;

			// The nested factory is reused across list elements, and reset() clears what it held
			// from the previous one.
			if (simpleTypeFactory == null) {
				simpleTypeFactory = new XSCSimpleTypeDefinitionFactory();
			} else {
				simpleTypeFactory.reset();
			}

			//no parent component. parentComponent is list component
			simpleTypeFactory.create(this.context, attributes, null);

		} else if (localName.equals("annotation")) {

			// An annotation is allowed only once and only as the first child (5895).
			if (m_contentExist != 0) {
				context.m_parser.OnError((short) 5895, new String[] { "list" }, context.m_locator);
				pushNullHandler();
				return;
			}

			m_contentExist = 1;

			if (annotationFactory == null) {
				annotationFactory = new XSCAnnotationFactory();
			} else {
				annotationFactory.resetBuffers();
			}

			// Passes the list element's own attributes when create() stored any.
			if (this.attributes == null) {
				annotation = (XSCAnnotation) annotationFactory.parseAnnotation(this.context, attributes, parentComponent, null);
			} else {
				annotation = (XSCAnnotation) annotationFactory.parseAnnotation(this.context, attributes, parentComponent, this.attributes);
			}

		} else {
			//error
			context.m_parser.OnError((short) 6120, new String[] { localName, "list" }, context.m_locator);
			// An unexpected schema element is reported with 6120 and its whole subtree is skipped.
			pushNullHandler();
		}
	}

	/**
	 * poped callback method is called when the handler is removed from the top of
	 * the SAX stack.
	 */
	public final void poped() throws SAXException {

		// A failure is only recorded on the parent factory. Nothing is built or registered.
		if (failed || (hasSimpleTypeChild && simpleTypeFactory.hasError)) {
			//this element or the nested simple type failed to parse.
			//mark the parent factory as failed.
			m_parentFactory.hasError =true;
			return;
		}

		// An annotation held by the enclosing simpleType factory replaces the one read from the
		// list element.
		if (m_parentFactory.m_annotation != null) {
			annotation = m_parentFactory.m_annotation;
		}

		if (hasSimpleTypeChild && simpleTypeFactory.m_simple != null) {
			m_itemType = simpleTypeFactory.m_simple;
		}

		if (m_itemType != null) {

			// Bit 2 of final forbids derivation by list. This is reported, but the list is still
			// derived.
			if ((m_itemType.getFinal() & 2) == 2) {
				//itemType does not allow derivation by list
				context.m_parser.OnError((short) 6140, context.m_locator);
			}

			// Variety 3 is a list, 4 is a union and 2 is atomic.
			if (m_itemType.getVariety() == 3) {
				//a list type can not be the item type of a list.
				context.m_parser.OnError((short) 6150, context.m_locator);

				//mark the parent factory as failed
				m_parentFactory.hasError =true;				
				return;
			} else if (m_itemType.getVariety() == 4) {
				XSCSimpleTypeDefinition[] member = ((XSCUnionSimpleTypeDefinition)m_itemType).getMemberTypeDefinitions();
				// Error 6151 is reported once, for the first non-atomic member, and derivation
				// still continues.
				for (int i = 0; i < member.length; i++) {
					if (member[i].getVariety() != 2) {
						//a union item type may only have atomic members.
						context.m_parser.OnError((short) 6151, context.m_locator);
						break;
					}
				}
			}

			// A null result means the item type cannot be listed.
			listType = m_itemType.deriveByListing();

			if (listType == null) {
				//error
				if (m_itemType.getName() != null && !(m_itemType instanceof UnknownSimpleTypeDefinition)) {

					String typeName = null;
					// Under a Japanese default locale the type name in the message gets a leading
					// space.
					if(Locale.getDefault().getLanguage().equals("ja")){
						typeName = " "+m_itemType.getName();
					}else{
						typeName = m_itemType.getName();
					}
					String[] message = { typeName };
					context.m_parser.OnError((short) 6149, message, locator);
				} else {
					//anomymous
					String[] message = { "" };
					// An anonymous or unresolved item type gets an empty name argument.
					context.m_parser.OnError((short) 6149, message, locator);
				}
				
				//propagate error to the parent factory
				m_parentFactory.hasError =true;				
				return;
			}

			// The list takes its name, namespace and final value from the enclosing simpleType
			// factory.
			listType.setName(m_parentFactory.m_name);
			listType.setTargetNamespace(context.m_targetNamespace);
			listType.setFinal(m_parentFactory.m_final);
			listType.setAnnotation(annotation);

			// Set before attaching, so the parent factory keeps the type even if attachSimpleType
			// throws.
			m_parentFactory.m_simple = listType;
			
			//listType created by me is ok.
			if(parentComponent != null){				
				try {
					XSCSimpleTypeDefinitionFactory.attachSimpleType(parentComponent, listType);
				} catch (XMLSchemaException e) {
					// An attach error is reported, but the parent factory is not marked as failed.
					context.m_parser.OnError(e.getErrorCode(), e.getMessage(), locator);
				}
				
			}				
		} else if (itemTypeResolved) {
			//handle itemType attribute case
			String[] name = { context.m_targetNamespace, m_parentFactory.m_name };
			//name holds namespace uri and local name

			if (parentComponent != null) {
				// With a parent component, the list is queued on the context for later resolution.
				// A top-level list instead leaves it on the parent factory together with the
				// schema root.
				context.addUnsolved(new UnsolvedListedSimpleType(
					parentComponent,
					name,
					itemTypeName,
					null,
					m_parentFactory.m_final,
					annotation,
					locator,
					context.namespaceNameList));				
			} else {
				m_parentFactory.m_unsolved = new UnsolvedListedSimpleType(
					null,//has not parent
					name,
					itemTypeName,
					null,
					m_parentFactory.m_final,
					annotation,
					locator,
					context.namespaceNameList);
				m_parentFactory.m_unsolved.setSchema(context.m_root);
			}
		} else if (hasSimpleTypeChild) {

			// Reached when the nested simpleType produced no finished type. Its own unsolved entry
			// becomes the item type.
			String[] name = { context.m_targetNamespace, this.m_parentFactory.m_name };
			//name holds namespace uri and local name

			if (parentComponent != null) {
				context.addUnsolved(new UnsolvedListedSimpleType(
					parentComponent,
					name,
					null,
					simpleTypeFactory.m_unsolved,
					m_parentFactory.m_final,
					annotation,
					locator,
					context.namespaceNameList));				
			} else {
				// no parent. , top leveled
				m_parentFactory.m_unsolved = new UnsolvedListedSimpleType(
					null,
					name,
					null,
					simpleTypeFactory.m_unsolved,
					m_parentFactory.m_final,
					annotation,
					locator,
					context.namespaceNameList);
				m_parentFactory.m_unsolved.setSchema(context.m_root);
			}
		} else {
			//neither itemType attribute nor simpleType child
			context.m_parser.OnError((short) 6147, context.m_locator);
			//mark the parent factory as failed
			m_parentFactory.hasError =true;
		}
	}


	/**
	 *this method is called by Factory classes.
	 *resets container.
	 */
	final void reset() {
		// context, parentComponent and locator are not cleared here because create() overwrites
		// them. itemTypeName is only read while itemTypeResolved is true.
		listType = null;
		itemTypeResolved = false;
		m_itemType = null;
		hasSimpleTypeChild = false;
		m_contentExist = 0;
		attributes = null;
		annotation = null;
		failed = false;
	}

	/**
	 *push a null handler into parser stack.
	 */
	private final void pushNullHandler() {
		// The null handler swallows the whole subtree of the rejected element.
		push(context.m_reader, context.m_nullContentHandler);
	}
}
