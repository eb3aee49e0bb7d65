package com.belnonex.xml.xmlschema.component;

import com.belnonex.xml.esax.StackableContentHandlerImpl;
import com.belnonex.xml.xmlschema.parser.XMLSchemaParser;
import com.belnonex.xml.xmlschema.parser.XMLSchemaParsingContext;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;
import org.xml.sax.helpers.LocatorImpl;

public class XSCModelGroupDefinitionFactory extends StackableContentHandlerImpl implements XMLSchemaComponentFactory {
	// Content exist information
	private static final int CONTENT_NOT_SPECIFIED = 0;
	private static final int CONTENT_ANNOTATION = 1;
	private static final int CONTENT_MODELGROUP = 2;

	// Parsing context
	private XMLSchemaParsingContext m_context;
	// Parent component
	private XMLSchemaComponent m_parent;
	// Target locator
	private Locator m_locator = null;

	// Reference flag
	boolean m_refExist = false;
	// Component build in this SAX handler
	private XSCModelGroupDefinition m_modelGroupDef = null;
	// Base model group
	private XSCModelGroupDefinition m_baseModelGroup = null;
	// Content exist information
	private int m_contentExist = CONTENT_NOT_SPECIFIED;

	// Work
	// Attributes in starting tag
	private AttributesImpl m_attributes = null;

	// Child SAX handler
	// Annotation handler
	private XSCAnnotationFactory m_annotationFactory = null;
	// ModelGroup handler
	private XSCModelGroupFactory m_modelGroupFactory = null;

	// For error handling, Whether the upper handler is error or not.
	private boolean m_isError = false;

	/**
	 * This factory builds only through createGlobal or createLocal; a plain create is always an
	 * error and yields nothing.
	 */
	public final XMLSchemaComponent create(XMLSchemaParsingContext context, Attributes attributes,
			XMLSchemaComponent parent) throws SAXException {
		String[] message = { "" };
		context.m_parser.OnError((short) 5893, message,
				context.m_locator);
		return null;
	}

	/**
	 * The handler is pushed before the attributes are checked, so on a null return it stays
	 * pushed. Its children are then ignored, because m_modelGroupDef is null and m_refExist is
	 * false.
	 */
	public final XMLSchemaComponent createGlobal(XMLSchemaParsingContext context,
			Attributes attributes, XMLSchemaComponent parent) throws SAXException {
		// Initalizing phase
		// Set context object
		m_context = context;
		// Set parent component object
		m_parent = parent;
		// Save locator object of start of this "group"
		m_locator = new LocatorImpl(context.m_locator);

		// Set this object in content handler
		push(context.m_reader, this);

		String name = null;
		// attributes
		// set local attibute
		int attributeCount = attributes.getLength();
		// Reading "group" element's attributes.
		for (int i = 0; i < attributeCount; i++) {
			// Attributes in the schema namespace are rejected. Other non-empty namespaces are
			// accepted without checks, and a null URI is skipped.
			String uri = attributes.getURI(i);
			if (uri != null) {
				if (uri.equals("http://www.w3.org/2001/XMLSchema")) {
					m_context.m_parser.OnError((short) 5929,
							new String[] { attributes.getQName(i), "group" }, m_context.m_locator);
				} else if (uri.equals("")) {
					String localName = attributes.getLocalName(i);
					if (localName.equals("id")) {
						// Check
						context.checkIdAttribute(attributes.getValue(i), "group",
										XSCIDTypeDefinition.m_baseTypeInstance);
					} else if (localName.equals("maxOccurs")) {
						// These attributes are reported on a global group, but parsing continues.
						context.m_parser.OnError((short) 6067,
								new String[] { "maxOccurs" }, context.m_locator);
					} else if (localName.equals("minOccurs")) {
						context.m_parser.OnError((short) 6067,
								new String[] { "minOccurs" }, context.m_locator);
					} else if (localName.equals("name")) {
						name = attributes.getValue(i);
					} else if (localName.equals("ref")) {
						context.m_parser.OnError((short) 6067,
								new String[] { "ref" }, context.m_locator);
					} else {
						m_context.m_parser.OnError((short) 5929,
								new String[] { attributes.getQName(i), "group" }, m_context.m_locator);
					}
				}
			}
		}

		if (name == null) {
			context.m_parser.OnError((short) 6072, m_locator);
			return null;
		}

		if (name.length() == 0) {
			context.m_parser.OnError((short) 5932,
					new String[] { "group", "name" }, m_locator);
			return null;
		}

		try {
			// The validated value replaces the raw name.
			name = XSCNCNameTypeDefinition.m_baseTypeInstance.validateSimpleTypeXMLRepresentation(name);
		}
		catch (XMLSchemaException e) {
			context.m_parser.OnError((short) 5931, new String[] { "group", "name", name }, m_locator);
			context.m_parser.OnError(e.getErrorCode(), e.getMessage(), m_locator);
			return null;
		}

		// Construct model group definition object
		m_modelGroupDef = new XSCModelGroupDefinition(context.m_root, parent);
		// Set name
		m_modelGroupDef.setName(name);
		// Set target namespace
		m_modelGroupDef.setTargetNamespace(context.m_targetNamespace);
		// Set build position
		if (context.m_parser.getParseStatus() == XMLSchemaParser.PARSE_STATE_REDEFINE)
			m_modelGroupDef.setBuildPosition(1);

		// In case of "redefine"
		if (context.m_isRedefineContent) {
			// The base definition is looked up before this one is registered. The self-reference
			// flag is cleared here so createLocal counts self-references per redefined group.
			m_baseModelGroup = context.m_root.getModelGroupDefinitionVector(context.m_targetNamespace, name);
			m_modelGroupDef.setBuildPosition(2);
			context.m_isModelGroupSelfRefer = false;
		}

		return m_modelGroupDef;
	}

	public final XMLSchemaComponent createLocal(XMLSchemaParsingContext context, Attributes attributes,
			XMLSchemaComponent parent, int locationType) throws SAXException {
		// Initalizing phase
		// Set context object
		m_context = context;
		// Set parent component object
		m_parent = parent;
		// Save locator object of start of this "group"
		m_locator = new LocatorImpl(context.m_locator);

		// Set this object in content handler
		push(context.m_reader, this);

		String ref = null;
		int minOccurs = 1;
		int maxOccurs = 1;
		// The raw strings are kept to record which attributes were present, since the min/max
		// repair below depends on it.
		String minStr = null;
		String maxStr = null;

		// attributes
		// set local attibute
		int attributeCount = attributes.getLength();
		for (int i = 0; i < attributeCount; i++) {
			String uri = attributes.getURI(i);
			if (uri != null) {
				if (uri.equals("http://www.w3.org/2001/XMLSchema")) {
					m_context.m_parser.OnError((short) 5929,
							new String[] { attributes.getQName(i), "group" }, m_context.m_locator);
				} else if (uri.equals("")) {
					String localName = attributes.getLocalName(i);
					if (localName.equals("id")) {
						// Check
						context.checkIdAttribute(attributes.getValue(i), "group",
										XSCIDTypeDefinition.m_baseTypeInstance);
					} else if (localName.equals("maxOccurs")) {
						maxStr = attributes.getValue(i);
					} else if (localName.equals("minOccurs")) {
						minStr = attributes.getValue(i);
					} else if (localName.equals("name")) {
						context.m_parser.OnError((short) 6065,
								new String[] { "name" }, context.m_locator);
					} else if (localName.equals("ref")) {
						ref = attributes.getValue(i);
					} else {
						m_context.m_parser.OnError((short) 5929,
								new String[] { attributes.getQName(i), "group" }, m_context.m_locator);
					}
				}
			}
		}

		XSCParticle particle = new XSCParticle(context.m_root, parent);

		// Set min occurs attribute
		if (minStr != null) {
			// A whitespace-only value counts as empty: it is reported and the default 1 stays.
			minStr = minStr.trim();
			if (minStr.length() == 0) {
				context.m_parser.OnError((short) 5932,
						new String[] { "group", "minOccurs" }, m_locator);
			} else {
				try {
					minStr = XSCNonNegativeIntegerTypeDefinition.m_baseTypeInstance.validateSimpleTypeXMLRepresentation(minStr);
				}
				catch (XMLSchemaException e) {
					context.m_parser.OnError((short) 5931, new String[] { "group", "minOccurs",
											minStr }, m_locator);
					context.m_parser.OnError(e.getErrorCode(), e.getMessage(), m_locator);
					// The fallback keeps the parse below from failing, so an invalid value ends up
					// as 1.
					minStr = "1";
				}
				try {
					// A valid nonNegativeInteger can still exceed int range, for example
					// "3000000000"; that case is reported and 1 is used.
					minOccurs = Integer.parseInt(minStr);
				}
				catch (NumberFormatException e) {
					context.m_parser.OnError((short) 6084,
							new String[] { "group" }, m_locator);
					minOccurs = 1;
				}
			}
		}

		// Set max occurs attribute
		if (maxStr != null) {
			maxStr = maxStr.trim();
			if (maxStr.length() == 0) {
				context.m_parser.OnError((short) 5932,
						new String[] { "group", "maxOccurs" }, m_locator);
			} else if (maxStr.equals("unbounded")) {
				// Unbounded
				maxOccurs = -1;
			} else {
				try {
					maxStr = XSCNonNegativeIntegerTypeDefinition.m_baseTypeInstance.validateSimpleTypeXMLRepresentation(maxStr);
				}
				catch (XMLSchemaException e) {
					context.m_parser.OnError((short) 5931, new String[] { "group", "maxOccurs",
											maxStr }, m_locator);
					context.m_parser.OnError(e.getErrorCode(), e.getMessage(), m_locator);
					maxStr = "1";
				}
				try {
					maxOccurs = Integer.parseInt(maxStr);
				}
				catch (NumberFormatException e) {
					context.m_parser.OnError((short) 6063,
							new String[] { "group" }, m_locator);
					maxOccurs = 1;
				}
			}
		}
		if (!context.m_isRedefineContent) {
			// Check combination of minOccurs and maxOccurs
			if (minOccurs == 0 && maxOccurs == 0) {
				// Skip
				;
			} else {
				// When min exceeds a bounded max, the repair depends on which attributes were
				// written. Both given: min=1,max=0 sets max to 1; min=3,max=0 sets both to 1;
				// min=5,max=2 sets min to 1. Only minOccurs="3": min becomes 1. Only
				// maxOccurs="0": max becomes 1.
				if (maxOccurs >= 0 && minOccurs > maxOccurs) {
					if (maxStr != null && minStr != null) {
						if (minOccurs == 1) {
							context.m_parser.OnError((short) 6062,
									new String[] { "group" }, m_locator);
							maxOccurs = 1;
						} else if (maxOccurs == 0 && minOccurs > 1) {
							context.m_parser.OnError((short) 6062,
									new String[] { "group" }, m_locator);
							minOccurs = 1;
							maxOccurs = 1;
						} else {
							context.m_parser.OnError((short) 6083,
									new String[] { "group" }, m_locator);
							minOccurs = 1;
						}
					} else if (minStr != null) {
						context.m_parser.OnError((short) 6083,
								new String[] { "group" }, m_locator);
						minOccurs = 1;
					} else if (maxStr != null) {
						context.m_parser.OnError((short) 6062,
								new String[] { "group" }, m_locator);
						maxOccurs = 1;
					}
				}
			}
		} else {
			// Inside a redefine a group reference must occur exactly once; any other value is
			// reported and forced to 1.
			if (minOccurs != 1 || maxOccurs != 1) {
				context.m_parser.OnError((short) 6103, m_locator);
				minOccurs = 1;
				maxOccurs = 1;
			}
		}

		try {
			// Set min occurs;
			particle.setMinOccurs(minOccurs);
			// Set max occurs;
			particle.setMaxOccurs(maxOccurs);
		}
		catch (XMLSchemaException e) {
			context.m_parser.OnError(e.getErrorCode(), new String[] { "group" }, m_locator);
		}

		// A 0/0 particle is returned with no term and without checking ref. m_modelGroupDef is
		// null and m_refExist false, so startElement ignores every child and poped does nothing.
		if (minOccurs == 0 && maxOccurs == 0) {
			m_modelGroupDef = null;
			return particle;
		}

		if (ref == null) {
			context.m_parser.OnError((short) 6073, m_locator);
			return null;
		}

		if (ref.length() == 0) {
			context.m_parser.OnError((short) 5932,
					new String[] { "group", "ref" }, m_locator);
			return null;
		}

		try {
			ref = XSCQNameTypeDefinition.m_baseTypeInstance.validateSimpleTypeXMLRepresentation(ref);
		}
		catch (XMLSchemaException e) {
			context.m_parser.OnError((short) 5931, new String[] { "group", "ref", ref }, m_locator);
			context.m_parser.OnError(e.getErrorCode(), e.getMessage(), m_locator);
			return null;
		}

		String[] ncName;
		try {
			ncName = context.resolveQName(ref);
		}
		catch (XMLSchemaException e) {
			m_context.m_parser.OnError(e.getErrorCode(), m_locator);
			return null;
		}
		if (ncName == null) {
			context.m_parser.OnError((short) 5931, new String[] { "group", "ref", ref },
					m_locator);
			return null;
		}

		// In case of "redefine" check self refer
		if (context.m_isRedefineContent && locationType == 1) {
			// Walk up through particles and model groups to the enclosing definition, whose name
			// and namespace are compared with the resolved reference.
			XMLSchemaComponent component = m_parent;
			// Search group definition element
			while (!(component instanceof XSCModelGroupDefinition)) {
				if (component instanceof XSCParticle) {
					component = ((XSCParticle) component).getParent();
				} else {
					component = ((XSCModelGroup) component).getParent();
				}
			}
			// Get model group definition's name and target namespace
			String name = ((XSCModelGroupDefinition) component).getName();
			String namespace = ((XSCModelGroupDefinition) component).getTargetNamespace();
			// Compare local name and target namespace
			if (name != null && name.equals(ncName[1])
							&& ((namespace == null && namespace == ncName[0]) || (namespace != null && namespace
											.equals(ncName[0])))) {
				// Yes, this is self refer
				if (context.m_isModelGroupSelfRefer) {
					// This is fatal error
					m_context.m_parser.OnError((short) 6102,
							m_context.m_locator);
					return null;
				} else {
					// Set self refer flag
					context.m_isModelGroupSelfRefer = true;
				}
			}
		}

		// Mark as reference
		m_refExist = true;
		// Addition to unsoloved list
		context.addUnsolved(new UnsolvedModelGroupDefRef(parent, particle, ncName, locationType,
						m_context.m_isRedefineContent, m_locator));

		return particle;
	}

	public final void startElement(String uri, String localName, String name, Attributes attributes)
 throws SAXException {
		// skip foreign ns
		if (!uri.equals("http://www.w3.org/2001/XMLSchema")) {
			return;
		}

		// Nothing was built (error case)
		if (m_modelGroupDef == null && !m_refExist) {
			// Do nothing
			return;
		}

		// The annotation must come before any model group. m_contentExist records what has been
		// seen, and the offending subtree is handed to the null handler.
		if (localName.equals("annotation")) {
			// this element must be first
			// Check occurrence
			if (m_contentExist != CONTENT_NOT_SPECIFIED) {
				m_context.m_parser.OnError((short) 5895,
						new String[] { "group" }, m_context.m_locator);
				// Set null SAX handler
				setNullContentHandler();
				return;
			} else {
				// Replace status
				m_contentExist = CONTENT_ANNOTATION;
			}
			if (m_annotationFactory == null) {
				m_annotationFactory = new XSCAnnotationFactory();
			}
			else {
				// Reset child for repeatice using
				m_annotationFactory.reset();
			}
			// For a reference, the annotation is parsed for checking but attached to nothing.
			if (!m_refExist) {
				m_modelGroupDef.setAnnotation((XSCAnnotation) m_annotationFactory.create(m_context, attributes,
								m_modelGroupDef, null));
			}
			else {
				// Nothing assign to upper
				m_annotationFactory.create(m_context, attributes, m_parent, null);
			}
		} else if (m_refExist) {
			// A group reference may hold only an annotation.
			m_context.m_parser.OnError((short) 6075, m_context.m_locator);
			setNullContentHandler();
			return;
		} else if (localName.equals("all")) {
			// Check occurrence
			if (m_contentExist > CONTENT_ANNOTATION) {
				m_context.m_parser.OnError((short) 6069, m_context.m_locator);
				// Set null SAX handler
				setNullContentHandler();
				return;
			} else {
				// Replace status
				m_contentExist = CONTENT_MODELGROUP;
			}
			if (m_modelGroupFactory == null) {
				m_modelGroupFactory = new XSCModelGroupFactory();
			}
			else {
				// Reset child for repeatice using
				m_modelGroupFactory.reset();
			}
			// The last argument picks the compositor by branch: all=1, choice=2, sequence=3.
			XSCParticle particle = (XSCParticle) m_modelGroupFactory.create(m_context,
							attributes,
							m_modelGroupDef,
							1,
							1);
			// A null particle leaves the model group unset, so poped skips registration.
			if (particle != null) {
				m_modelGroupDef.setModelGroup((XSCModelGroup)particle.getTerm());
			}
		} else if (localName.equals("choice")) {
			// Check occurrence
			if (m_contentExist > CONTENT_ANNOTATION) {
				m_context.m_parser.OnError((short) 6069, m_context.m_locator);
				// Set null SAX handler
				setNullContentHandler();
				return;
			} else {
				// Replace status
				m_contentExist = CONTENT_MODELGROUP;
			}
			if (m_modelGroupFactory == null) {
				m_modelGroupFactory = new XSCModelGroupFactory();
			}
			else {
				// Reset child for repeatice using
				m_modelGroupFactory.reset();
			}
			XSCParticle particle = (XSCParticle) m_modelGroupFactory.create(m_context,
							attributes,
							m_modelGroupDef,
							1,
							2);
			if (particle != null) {
				m_modelGroupDef.setModelGroup((XSCModelGroup)particle.getTerm());
			}
		} else if (localName.equals("sequence")) {
			// Check occurrence
			if (m_contentExist > CONTENT_ANNOTATION) {
				m_context.m_parser.OnError((short) 6069, m_context.m_locator);
				// Set null SAX handler
				setNullContentHandler();
				return;
			} else {
				// Replace status
				m_contentExist = CONTENT_MODELGROUP;
			}
			if (m_modelGroupFactory == null) {
				m_modelGroupFactory = new XSCModelGroupFactory();
			}
			else {
				// Reset child for repeatice using
				m_modelGroupFactory.reset();
			}
			XSCParticle particle = (XSCParticle) m_modelGroupFactory.create(m_context,
							attributes,
							m_modelGroupDef,
							1,
							3);
			if (particle != null) {
				m_modelGroupDef.setModelGroup((XSCModelGroup)particle.getTerm());
			}
		} else {
			m_context.m_parser.OnError((short) 6120, new String[] { localName, "group" },
					m_context.m_locator);
			// Set null SAX handler
			setNullContentHandler();
			return;
		}
	}

	// Called when this handler is popped: registers the built definition
	public final void poped() throws SAXException {
		if (m_refExist) {
			return;
		}
		if (m_modelGroupDef == null) {
			return;
		}
		if (m_contentExist == CONTENT_MODELGROUP) {
			// Model group failed to build
			if (m_modelGroupDef.getModelGroup() == null) {
				return;
			}
		} else {
			// Error case
			m_context.m_parser.OnError((short) 6071, m_context.m_locator);
			// Construct dummy model group
			// model group
			XSCModelGroup modelGroup = new XSCModelGroup(m_context.m_root, m_modelGroupDef);
			// Particle
			XSCParticle particle = new XSCParticle(m_context.m_root, modelGroup);
			// Wildcard
			XSCWildcard wildcard = new XSCWildcard(m_context.m_root, particle);
			// Set namespace constraint type
			wildcard.setNamespaceConstraintType(1);
			// Set wildcard
			particle.setTerm(wildcard);
			// Set min and max occurs
			try {
				// 0 and 0 are a valid pair, so these setters are not expected to throw.
				particle.setMinOccurs(0);
				particle.setMaxOccurs(0);
			}
			catch (XMLSchemaException e) {
				// Must not be occured
			}
			// Set compositor
			modelGroup.setCompositor(3);
			// Add particle
			modelGroup.addParticle(particle);
			// Set model group
			m_modelGroupDef.setModelGroup(modelGroup);
		}
		// In case of not "redefine"
		if (!m_context.m_isRedefineContent) {
			// Registration happens only when the parent is the schema; a failure there is
			// reported, not rethrown.
			if (m_parent instanceof XSCSchema) {
				try {
					// Add model group definition(in case "schema" element )
					((XSCSchema) m_parent).addModelGroupDefinition(m_modelGroupDef);
				}
				catch (XMLSchemaException e) {
					m_context.m_parser.OnError(e.getErrorCode(), e.getMessage(), m_context.m_locator);
				}
			}
		}
		// In case of "redefine"
		else {
			// Unsolved exist flag
			boolean unsolvedExist = m_context.m_isModelGroupSelfRefer;
			// Check redefined model group definition
			if (!unsolvedExist) {
				if (m_baseModelGroup == null) {
					unsolvedExist = true;
					if (m_modelGroupDef.getTargetNamespace() == null) {
						String[] message = { m_modelGroupDef.getName() };
						m_context.m_parser.OnError(
										(short) 6100,
										message, m_locator);
					} else {
						String[] message = { m_modelGroupDef.getTargetNamespace(), m_modelGroupDef.getName() };
						m_context.m_parser.OnError(
										(short) 6101,
										message, m_locator);
					}
				}
			}

			// If self refered exist
			if (m_context.m_isModelGroupSelfRefer) {
				// Entries in m_redefineModelGroup have two shapes. A self-referencing group stores
				// only the definition; otherwise the entry holds definition, base, locator and the
				// unresolved flag, in that order.
				m_context.m_redefineModelGroup.addElement(new XSCModelGroupDefinition[] { m_modelGroupDef });
			} else {
				m_context.m_redefineModelGroup.addElement(new Object[] {
						m_modelGroupDef, m_baseModelGroup, m_locator, Boolean.valueOf(unsolvedExist) });
			}
		}
	}

	// Reset saved information for using in repetition
	final void reset() {
		// The context, parent, locator and base are not cleared because the next create call
		// overwrites them.
		m_modelGroupDef = null;
		m_attributes = null;
		m_refExist = false;
		m_contentExist = CONTENT_NOT_SPECIFIED;
	}
	// Set null SAX handler
	private final void setNullContentHandler() {
		// The null handler sits on top and swallows the offending element's subtree; this handler
		// resumes after it.
		push(m_context.m_reader, m_context.m_nullContentHandler);
	}
	// Set Error in upper
	final void setError() {
		// Dropping the definition makes startElement ignore children and poped register nothing.
		m_modelGroupDef = null;
		setNullContentHandler();
	}
}
