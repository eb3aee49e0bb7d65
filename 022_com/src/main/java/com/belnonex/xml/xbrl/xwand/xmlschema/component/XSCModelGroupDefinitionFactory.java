/*
 * Builds an XML Schema group component from its element, either as a named global definition
 * (createGlobal) or as a local reference carrying minOccurs/maxOccurs (createLocal). Each create
 * method validates the attributes, reports every problem through the parser's OnError and pushes
 * this factory onto the reader's handler stack. While the factory is on that stack, startElement
 * accepts an optional leading annotation and then at most one all, choice or sequence, delegating
 * to annotation and model group factories. poped then completes a global definition, either
 * registering it with the schema or queuing it for redefine processing. m_modelGroupDef,
 * m_refExist and m_contentExist carry per-element state, so reset must run before the factory is
 * reused.
 */
package com.belnonex.xml.xbrl.xwand.xmlschema.component;

import com.belnonex.xml.xbrl.xwand.esax.StackableContentHandlerImpl;
import com.belnonex.xml.xbrl.xwand.xmlschema.parser.XMLSchemaParsingContext;

import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;
import org.xml.sax.helpers.LocatorImpl;

public class XSCModelGroupDefinitionFactory extends StackableContentHandlerImpl implements XMLSchemaComponentFactory {
	/**
	 * Definition built by createGlobal; null for a local reference, after reset or setError, or
	 * when createGlobal rejected the name, and startElement and poped then do nothing for it.
	 */
	private XSCModelGroupDefinition m_modelGroupDef;

	private XMLSchemaComponent m_parent;

	private XMLSchemaParsingContext m_context;

	/**
	 * Copy of the context locator taken when the element starts, so errors reported later from
	 * poped still point at the group's start tag rather than wherever the shared locator has
	 * moved.
	 */
	private Locator m_locator;

	/**
	 * Set only once createLocal has queued an unresolved reference; the children may then contain
	 * only an annotation.
	 */
	boolean m_refExist;

	/**
	 * Definition being redefined, found in a redefined schema; null when none matched or outside
	 * redefine content.
	 */
	private XSCModelGroupDefinition m_baseModelGroup;

	private static final int CONTENT_NOT_SPECIFIED = 0;
	private static final int CONTENT_ANNOTATION = 1;
	private static final int CONTENT_MODELGROUP = 2;

	/**
	 * Tracks child order: an annotation is accepted only while this is CONTENT_NOT_SPECIFIED, and
	 * a model group only while it is not CONTENT_MODELGROUP, so annotation then sequence passes,
	 * while sequence then annotation, or two sequences, reports an error.
	 */
	private int m_contentExist;
	private XSCAnnotationFactory m_annotationFactory;
	private XSCModelGroupFactory m_modelGroupFactory;

	public XSCModelGroupDefinitionFactory() {
		m_modelGroupDef = null;
		m_locator = null;
		m_refExist = false;
		m_baseModelGroup = null;
		m_contentExist = CONTENT_NOT_SPECIFIED;
		m_annotationFactory = null;
		m_modelGroupFactory = null;
	}

	/**
	 * Reports error 5893 and returns null without pushing a handler; a group is built only through
	 * createGlobal or createLocal.
	 */
	public final XMLSchemaComponent create(XMLSchemaParsingContext context, Attributes attributes, XMLSchemaComponent parent) throws org.xml.sax.SAXException {
		context.m_parser.OnError((short) 5893, new String[] { "" }, context.m_locator);
		return null;
	}

	public final XMLSchemaComponent createGlobal(XMLSchemaParsingContext context, Attributes attributes, XMLSchemaComponent parent) throws SAXException {
		m_context = context;
		m_parent = parent;
		// LocatorImpl's copy constructor snapshots the current position instead of sharing the
		// moving locator.
		m_locator = new LocatorImpl(m_context.m_locator);
		// The push happens before validation, so this factory stays on the stack even when the
		// method returns null later.
		push(m_context.m_reader, this);

		int numberOfAttributes = attributes.getLength();
		String id = null;
		String name = null;
		AttributesImpl tempNonSchemaAttrs = null;
		String uri, local;
		for (int i = 0; i < numberOfAttributes; ++i) {
			uri = attributes.getURI(i);
			// Attributes with a null namespace URI are skipped without any error.
			if (uri == null) {
				continue;
			}
			if (uri.equals("http://www.w3.org/2001/XMLSchema")) {
				// attributes in the schema namespace are not allowed
				m_context.m_parser.OnError((short) 5929, new String[] { attributes.getQName(i), "group" }, m_context.m_locator);
				continue;
			} else if (uri.equals("")) {
				local = attributes.getLocalName(i);
				if (local.equals("id")) {
					id = m_context.checkIdAttribute(attributes.getValue(i), "group", m_context.namespaceNameList.idTypeInstance);
					continue;
				}
				// Occurrence bounds and ref are not allowed on a global definition; each is
				// reported and ignored, and parsing continues.
				if (local.equals("maxOccurs")) {
					m_context.m_parser.OnError((short) 6067, new String[] { "maxOccurs" }, m_context.m_locator);
					continue;
				}
				if (local.equals("minOccurs")) {
					m_context.m_parser.OnError((short) 6067, new String[] { "minOccurs" }, m_context.m_locator);
					continue;
				}
				if (local.equals("name")) {
					name = attributes.getValue(i);
					continue;
				}
				if (local.equals("ref")) {
					m_context.m_parser.OnError((short) 6067, new String[] { "ref" }, m_context.m_locator);
					continue;
				}
				m_context.m_parser.OnError((short) 5929, new String[] { attributes.getQName(i), "group" }, m_context.m_locator);
			} else {
				// Attributes from any other namespace are kept and attached to the definition.
				if (tempNonSchemaAttrs == null) {
					tempNonSchemaAttrs = new AttributesImpl();
				}
				tempNonSchemaAttrs.addAttribute(uri, attributes.getLocalName(i), attributes
						.getQName(i), attributes.getType(i), attributes.getValue(i));
			}
		}

		// A missing name and an empty name report different errors; both stop the build, leaving
		// m_modelGroupDef null.
		if (name == null) {
			m_context.m_parser.OnError((short) 6072, m_locator);
			return null;
		}

		if (name.length() == 0) {
			m_context.m_parser.OnError((short) 5932, new String[] { "group", "name" }, m_locator);
			return null;
		}

		try {
			// The validated form replaces the raw value, so the stored name is the validator's
			// output.
			name = m_context.validateNCNameXMLRepresentation(name);
		} catch (XMLSchemaException exc) {
			m_context.m_parser.OnError((short) 5931, new String[] { "group", "name", name }, m_locator);
			m_context.m_parser.OnError(exc.getErrorCode(), exc.getMessage(), m_locator);
			return null;
		}

		m_modelGroupDef = new XSCModelGroupDefinition(m_context.m_root, parent, m_context.namespaceNameList);
		m_modelGroupDef.setName(name);
		m_modelGroupDef.setTargetNamespace(m_context.m_targetNamespace);
		// Build position 1 applies only at parse status 4, and redefine content overrides it to 2
		// below.
		if (m_context.m_parser.getParseStatus() == 4) {
			m_modelGroupDef.setBuildPosition(1);
		}
		// if it is the target of redefine
		if (m_context.m_isRedefineContent) {
			// Searches the root's redefined schemas recursively for a definition with the same
			// namespace and name.
			m_baseModelGroup = getModelGroupDefinition(m_context.m_targetNamespace, name, m_context.m_root);
			m_modelGroupDef.setBuildPosition(2);
			// Clears the self-reference flag so that createLocal calls made for this definition's
			// content start counting from zero.
			m_context.m_isModelGroupSelfRefer = false;
		}

		if (id != null) {
			m_modelGroupDef.setId(id);
		}

		if (tempNonSchemaAttrs != null) {
			m_modelGroupDef.setNonSchemaNsAttributes(tempNonSchemaAttrs);
		}
		return m_modelGroupDef;
	}

	public final XMLSchemaComponent createLocal(XMLSchemaParsingContext context, Attributes attributes, XMLSchemaComponent parent, int componentType) throws SAXException {
		m_context = context;
		m_parent = parent;
		m_locator = new LocatorImpl(m_context.m_locator);
		push(m_context.m_reader, this);

		int numberOfAttributes = attributes.getLength();
		String uri, local, qname;
		String strMinOccurs = null, strMaxOccurs = null, ref = null;
		for (int i = 0; i < numberOfAttributes; ++i) {
			uri = attributes.getURI(i);
			if (uri == null) {
				continue;
			}
			if (uri.equals("http://www.w3.org/2001/XMLSchema")) {
				// attributes in the schema namespace are not allowed
				m_context.m_parser.OnError((short) 5929, new String[] { attributes.getQName(i), "group" }, m_context.m_locator);
				continue;
			} else if (uri.equals("")) {
				local = attributes.getLocalName(i);
				if (local.equals("id")) {
					// The id is checked for errors, but the result is not stored on the particle.
					m_context.checkIdAttribute(attributes.getValue(i), "group", m_context.namespaceNameList.idTypeInstance);
					continue;
				}
				if (local.equals("maxOccurs")) {
					strMaxOccurs = attributes.getValue(i);
					continue;
				}
				if (local.equals("minOccurs")) {
					strMinOccurs = attributes.getValue(i);
					continue;
				}
				if (local.equals("name")) {
					// name is not allowed on a reference; it is reported and ignored.
					m_context.m_parser.OnError((short) 6065, new String[] { "name" }, m_context.m_locator);
					continue;
				}
				if (local.equals("ref")) {
					ref = attributes.getValue(i);
					continue;
				}
				m_context.m_parser.OnError((short) 5929, new String[] { attributes.getQName(i), "group" }, m_context.m_locator);
			}
		}

		// Unlike createGlobal, attributes in other namespaces fall through the loop above and are
		// neither reported nor kept.
		XSCParticle particle = new XSCParticle(m_context.m_root, parent, m_context.namespaceNameList);

		// Defaults to 1; an empty value reports error 5932 and keeps 1, an invalid one reports
		// errors and falls back to "1", and a digit string too big for an int, such as 3000000000,
		// makes parseInt fail, reporting 6084 and using 1.
		int intMinOccurs = 1;
		if (strMinOccurs != null) {
			strMinOccurs = strMinOccurs.trim();
			if (strMinOccurs.length() == 0) {
				m_context.m_parser.OnError((short) 5932, new String[] { "group", "minOccurs" }, m_locator);
			} else {
				try {
					strMinOccurs = m_context.validateNonNegativeIntegerXMLRepresentation(strMinOccurs);
				} catch (XMLSchemaException exc) {
					m_context.m_parser.OnError((short) 5931, new String[] { "group", "minOccurs", strMinOccurs }, m_locator);
					m_context.m_parser.OnError(exc.getErrorCode(), exc.getMessage(), m_locator);
					strMinOccurs = "1";
				}
				try {
					intMinOccurs = Integer.parseInt(strMinOccurs);
				} catch (NumberFormatException e) {
					m_context.m_parser.OnError((short) 6084, new String[] { "group" }, m_locator);
					intMinOccurs = 1;
				}
			}
		}

		// "unbounded" becomes -1, and because the min/max check below requires intMaxOccurs >= 0,
		// any minOccurs is accepted with it.
		int intMaxOccurs = 1;
		if (strMaxOccurs != null) {
			strMaxOccurs = strMaxOccurs.trim();
			if (strMaxOccurs.length() == 0) {
				m_context.m_parser.OnError((short) 5932, new String[] { "group", "maxOccurs" }, m_locator);
			} else {
				if (strMaxOccurs.equals("unbounded")) {
					// -1 stands for unbounded
					intMaxOccurs = -1;
				} else {
					try {
						strMaxOccurs = m_context.validateNonNegativeIntegerXMLRepresentation(strMaxOccurs);
					} catch (XMLSchemaException exc) {
						m_context.m_parser.OnError((short) 5931, new String[] { "group", "maxOccurs", strMaxOccurs }, m_locator);
						m_context.m_parser.OnError(exc.getErrorCode(), exc.getMessage(), m_locator);
						strMaxOccurs = "1";
					}
					try {
						intMaxOccurs = Integer.parseInt(strMaxOccurs);
					} catch (NumberFormatException e) {
						m_context.m_parser.OnError((short) 6063, new String[] { "group" }, m_locator);
						intMaxOccurs = 1;
					}
				}
			}
		}

		// Traces: min 3, max 2 reports 6083 and gives 1..2; min 1, max 0 reports 6062 and gives
		// 1..1; min 2, max 0 gives 1..1; min 0, max 0 skips the check.
		if (m_context.m_isRedefineContent == false) {
			if (intMinOccurs != 0 || intMaxOccurs != 0) {
				if (intMaxOccurs >= 0 && intMinOccurs > intMaxOccurs) {
					// Only one bound was written and the other kept its default of 1: an explicit
					// minOccurs of 5 resets min to 1, and an explicit maxOccurs of 0 resets max to
					// 1.
					if (strMaxOccurs == null || strMinOccurs == null) {
						if (strMinOccurs != null) {
							m_context.m_parser.OnError((short) 6083, new String[] { "group" }, m_locator);
							intMinOccurs = 1;
						} else if (strMaxOccurs != null) {
							m_context.m_parser.OnError((short) 6062, new String[] { "group" }, m_locator);
							intMaxOccurs = 1;
						}
					} else {
						if (intMinOccurs == 1) {
							m_context.m_parser.OnError((short) 6062, new String[] { "group" }, m_locator);
							intMaxOccurs = 1;
						} else if (intMaxOccurs == 0 && intMinOccurs > 1) {
							m_context.m_parser.OnError((short) 6062, new String[] { "group" }, m_locator);
							intMinOccurs = 1;
							intMaxOccurs = 1;
						} else {
							m_context.m_parser.OnError((short) 6083, new String[] { "group" }, m_locator);
							intMinOccurs = 1;
						}
					}
				}
			}
		} else {
			// Inside redefine content a group reference must occur exactly once, so any other
			// bounds are reported and forced to 1..1.
			if (intMinOccurs != 1 || intMaxOccurs != 1) {
				m_context.m_parser.OnError((short) 6103, m_locator);
				intMinOccurs = 1;
				intMaxOccurs = 1;
			}
		}
		// A setter exception is reported, but the local values are still used for the zero check
		// below.
		try {
			particle.setMinOccurs(intMinOccurs);
			particle.setMaxOccurs(intMaxOccurs);
		} catch (XMLSchemaException exc) {
			m_context.m_parser.OnError(exc.getErrorCode(), new String[] { "group" }, m_locator);
		}
		// A group that may occur zero times needs no target, so the particle is returned before
		// ref is checked; with m_refExist false and no definition, the children are ignored.
		if (intMinOccurs == 0 && intMaxOccurs == 0) {
			m_modelGroupDef = null;
			return particle;
		}

		// The particle created above is discarded on each of these ref failures, and the caller
		// receives null.
		if (ref == null) {
			m_context.m_parser.OnError((short) 6073, m_locator);
			return null;
		}
		if (ref.length() == 0) {
			m_context.m_parser.OnError((short) 5932, new String[] { "group", "ref" }, m_locator);
			return null;
		}

		try {
			ref = m_context.validateQNameXMLRepresentation(ref);
			uri = null;
			local = null;
			qname = null;
		} catch (XMLSchemaException exc) {
			m_context.m_parser.OnError((short) 5931, new String[] { "group", "ref", ref }, m_locator);
			m_context.m_parser.OnError(exc.getErrorCode(), exc.getMessage(), m_locator);
			return null;
		}

		String[] namespacename = null;
		try {
			// The result holds the namespace at index 0 and the local name at index 1, as the
			// self-reference check below reads them.
			namespacename = m_context.resolveQName(ref);
		} catch (XMLSchemaException exc) {
			m_context.m_parser.OnError(exc.getErrorCode(), m_locator);
			return null;
		}
		if (namespacename == null) {
			m_context.m_parser.OnError((short) 5931, new String[] { "group", "ref", ref }, m_locator);
			return null;
		}

		// inside redefined content, check whether the group refers to the
		// model group definition that contains it
		if (m_context.m_isRedefineContent && componentType == 1) {
			// Walks up through particles and model groups until it reaches the enclosing
			// definition.
			XMLSchemaComponent component = m_parent;
			while (!(component instanceof XSCModelGroupDefinition)) {
				if (component instanceof XSCParticle) {
					component = ((XSCParticle) component).getParent();
				} else {
					component = ((XSCModelGroup) component).getParent();
				}
			}
			String name = ((XSCModelGroupDefinition) component).getName();
			String XSNamespace = ((XSCModelGroupDefinition) component).getTargetNamespace();

			// The namespaces match when both are null or when they are equal strings.
			if (name != null
					&& name.equals(namespacename[1])
					&& (XSNamespace == null && XSNamespace == namespacename[0] || XSNamespace != null
							&& XSNamespace.equals(namespacename[0]))) {
				// only one self reference is allowed
				if (m_context.m_isModelGroupSelfRefer == true) {
					m_context.m_parser.OnError((short) 6102, m_context.m_locator);
					return null;
				}
				m_context.m_isModelGroupSelfRefer = true;
			}
		}

		// The particle is returned without a term; the queued entry carries the particle, the
		// resolved name and the redefine flag for later resolution.
		m_refExist = true;
		m_context.addUnsolved(new UnsolvedModelGroupDefRef(m_parent, particle, namespacename, componentType,
				m_context.m_isRedefineContent, m_locator, m_context.namespaceNameList));
		return particle;
	}

	public final void startElement(String uri, String name, String qname, Attributes attributes) throws SAXException {
		// Children outside the schema namespace are ignored and stay on this handler.
		if (uri.equals("http://www.w3.org/2001/XMLSchema") == false) {
			return;
		}
		// Nothing was built, so the children are consumed without checks.
		if (m_modelGroupDef == null && m_refExist == false) {
			return;
		}
		if (name.equals("annotation")) {
			// An annotation must come first and appear only once; after an error, the null content
			// handler takes this child's subtree.
			if (m_contentExist != CONTENT_NOT_SPECIFIED) {
				m_context.m_parser.OnError((short) 5895, new String[] { "group" }, m_context.m_locator);
				setNullContentHandler();
				return;
			}
			m_contentExist = CONTENT_ANNOTATION;

			if (m_annotationFactory == null) {
				m_annotationFactory = new XSCAnnotationFactory();
			} else {
				m_annotationFactory.reset();
			}

			// For a reference the annotation is parsed against m_parent, and the returned
			// component is not kept anywhere.
			if (m_refExist == false) {
				m_modelGroupDef.setAnnotation((XSCAnnotation) m_annotationFactory.create(m_context, attributes, m_modelGroupDef, null));
			} else {
				m_annotationFactory.create(m_context, attributes, m_parent, null);
			}
			return;
		}
		// A reference may hold only an annotation, so any other schema child is an error.
		if (m_refExist) {
			m_context.m_parser.OnError((short) 6075, m_context.m_locator);
			setNullContentHandler();
			return;
		}

		if (name.equals("all")) {
			if (m_contentExist > CONTENT_ANNOTATION) {
				m_context.m_parser.OnError((short) 6069, m_context.m_locator);
				setNullContentHandler();
				return;
			}
			m_contentExist = CONTENT_MODELGROUP;

			if (m_modelGroupFactory == null) {
				m_modelGroupFactory = new XSCModelGroupFactory();
			} else {
				m_modelGroupFactory.reset();
			}

			// The three compositor branches differ only in the last argument: 1 for all, 2 for
			// choice, 3 for sequence; the group is only stored if the factory returned a particle.
			XSCParticle particle = (XSCParticle) m_modelGroupFactory.create(m_context, attributes, m_modelGroupDef, 1, 1);
			if (particle != null) {
				m_modelGroupDef.setModelGroup((XSCModelGroup) particle.getTerm());
			}
			return;
		}

		if (name.equals("choice")) {
			if (m_contentExist > CONTENT_ANNOTATION) {
				m_context.m_parser.OnError((short) 6069, m_context.m_locator);
				setNullContentHandler();
				return;
			}
			m_contentExist = CONTENT_MODELGROUP;

			if (m_modelGroupFactory == null) {
				m_modelGroupFactory = new XSCModelGroupFactory();
			} else {
				m_modelGroupFactory.reset();
			}
			XSCParticle particle = (XSCParticle) m_modelGroupFactory.create(m_context, attributes, m_modelGroupDef, 1,
					2);
			if (particle != null) {
				m_modelGroupDef.setModelGroup((XSCModelGroup) particle.getTerm());
			}
			return;
		}

		if (name.equals("sequence")) {
			if (m_contentExist > CONTENT_ANNOTATION) {
				m_context.m_parser.OnError((short) 6069, m_context.m_locator);
				setNullContentHandler();
				return;
			}
			m_contentExist = CONTENT_MODELGROUP;

			if (m_modelGroupFactory == null) {
				m_modelGroupFactory = new XSCModelGroupFactory();
			} else {
				m_modelGroupFactory.reset();
			}
			XSCParticle particle = (XSCParticle) m_modelGroupFactory.create(m_context, attributes, m_modelGroupDef, 1,
					3);

			if (particle != null) {
				m_modelGroupDef.setModelGroup((XSCModelGroup) particle.getTerm());
			}

			return;
		}

		// Any other schema-namespace child is reported and its subtree is routed to the null
		// handler.
		m_context.m_parser.OnError((short) 6120, new String[] { name, "group" }, m_context.m_locator);
		setNullContentHandler();
	}

	/**
	 * Runs when this handler leaves the stack and finishes only global definitions that were
	 * built.
	 */
	public final void poped() throws SAXException {
		if (m_refExist || m_modelGroupDef == null) {
			return;
		}
		if (m_contentExist == CONTENT_MODELGROUP) {
			// A model group child was seen, but its factory produced nothing, so the definition is
			// neither registered nor queued.
			if (m_modelGroupDef.getModelGroup() == null) {
				return;
			}
		} else {
			// the model group definition has no model group; a placeholder
			// group is set instead
			m_context.m_parser.OnError((short) 6071, m_context.m_locator);
			// With no model group child, a placeholder is built: a group with compositor 3 holding
			// one particle that has a wildcard term and min and max of 0.
			XSCModelGroup term = new XSCModelGroup(m_context.m_root, m_modelGroupDef, m_context.namespaceNameList);
			XSCParticle particle = new XSCParticle(m_context.m_root, term, m_context.namespaceNameList);
			XSCWildcard wildCard = new XSCWildcard(m_context.m_root, particle, m_context.namespaceNameList);
			wildCard.setNamespaceConstraintType(1);
			particle.setTerm(wildCard);
			try {
				particle.setMinOccurs(0);
				particle.setMaxOccurs(0);
			} catch (XMLSchemaException ignore) {
			}
			term.setCompositor(3);
			term.addParticle(particle);
			m_modelGroupDef.setModelGroup(term);
		}

		if (m_context.m_isRedefineContent == false) {
			// Outside redefine content the definition is added only when the parent is a schema; a
			// duplicate or other failure is reported rather than thrown.
			if (m_parent instanceof XSCSchema) {
				try {
					((XSCSchema) m_parent).addModelGroupDefinition(m_modelGroupDef);
				} catch (XMLSchemaException exc) {
					m_context.m_parser.OnError(exc.getErrorCode(), exc.getMessage(), m_context.m_locator);
				}
			}
		} else {
			// for Redefine
			if (m_context.m_isModelGroupSelfRefer) {
				// the redefined group refers to itself
				m_context.m_redefineModelGroup.addElement(new Object[] { m_modelGroupDef, m_locator });
				// Self-referencing redefinitions are queued as a two-element entry without a base.
				return;
			}

			if (m_baseModelGroup != null) {
				// no self reference, the redefined group was found
				m_context.m_redefineModelGroup.addElement(new Object[] { m_modelGroupDef, m_baseModelGroup, m_locator, Boolean.valueOf("false") });
				return;
			}

			// No base was found, and the error code depends on whether the definition has a target
			// namespace.
			String[] params;
			if (m_modelGroupDef.getTargetNamespace() == null) {
				params = new String[] { m_modelGroupDef.getName() };
				m_context.m_parser.OnError((short) 6100, params, m_locator);
			} else {
				params = new String[] { m_modelGroupDef.getTargetNamespace(), m_modelGroupDef.getName() };
				m_context.m_parser.OnError((short) 6101, params, m_locator);
			}
			// Still queued, with a null base and the flag "true", so later redefine processing
			// sees the entry.
			m_context.m_redefineModelGroup.addElement(new Object[] { m_modelGroupDef, m_baseModelGroup, m_locator, Boolean.valueOf("true") });
		}
	}

	/**
	 * Clears only the per-element state; m_context, m_parent and m_locator are overwritten by the
	 * next create call.
	 */
	final void reset() {
		m_modelGroupDef = null;
		m_refExist = false;
		m_contentExist = CONTENT_NOT_SPECIFIED;
	}

	/**
	 * Pushes the context's null handler so the current child's subtree is consumed without
	 * reaching this factory.
	 */
	private final void setNullContentHandler() {
		push(m_context.m_reader, m_context.m_nullContentHandler);
	}

	/**
	 * Dropping the definition makes poped return early, so nothing is registered for this group.
	 */
	final void setError() {
		m_modelGroupDef = null;
		setNullContentHandler();
	}

	/**
	 * Depth-first search: each redefined schema is checked directly, then its own redefined
	 * schemas, and the first match wins; returns null when there is no list or no match.
	 */
	private final XSCModelGroupDefinition getModelGroupDefinition(String namespaceName, String name, XSCSchema base) {
		int b_len = 0;
		XSCModelGroupDefinition modeldef = null, part_modeldef;

		Vector us = base.getRedefinedSchemas();

		b_len = (us == null) ? 0 : us.size();

		for (int i = 0; i < b_len; ++i) {
			XSCSchema temp = (XSCSchema) us.elementAt(i);
			modeldef = temp.getModelGroupDefinitionVector(namespaceName, name);
			if (modeldef != null) {
				break;
			}
			part_modeldef = getModelGroupDefinition(namespaceName, name, temp);
			if (part_modeldef == null) {
				continue;
			}
			modeldef = part_modeldef;
			break;
		}
		return modeldef;
	}
}
