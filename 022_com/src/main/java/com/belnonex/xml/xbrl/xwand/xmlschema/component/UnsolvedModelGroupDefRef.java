package com.belnonex.xml.xbrl.xwand.xmlschema.component;

import com.belnonex.xml.xbrl.xwand.xmlschema.parser.XMLSchemaParser;

import java.util.Vector;

import org.xml.sax.Locator;
import org.xml.sax.SAXException;

/**
 * An unresolved reference to a model group definition
 */

public class UnsolvedModelGroupDefRef extends Unsolved {

	/**
	 * An XMLSchemaComponent referencing the UnsolvedGroupRef
	 */
	private XMLSchemaComponent m_target = null;

	/**
	 * The XSCParticle the unsolved group ref is applied
	 */
	private XSCParticle m_particle = null;

	/**
	 * The type which indicates a parent of the UnsolvedModelGroupDefRef
	 * 1: the target is an XSCModelGroupDefinition
	 * 2: the target is other than an XSCModelGroupDefinition
	 */
	private int m_parentType = 0;

	/**
	 * The flag which indicates whether it is resolved
	 * 0: Unresolved
	 * 1: Resolving
	 * 2: Resolved
	 */
	int m_resolved = 0;

	/**
	 * true if this group ref is in a redefined schema
	 */
	private boolean m_isRedefined = false;

	/**
	 * Constructs an UnsolvedModelGroupDefRef.
	 * @param xSchemaComponent The XMLSchemaComponent referencing the model group def
	 * @param particle The XSCParticle the model group def ref is applied
	 * @param qName the referenced QName. 
	 * @param parentType The type which indicates a parent of the UnsolvedModelGroupDefRef
	 *             1: the target is an XSCModelGroupDefinition
	 *             2: other than #1
	 * @param isRedefined true if this group ref is in a redefined schema
	 * @param locat a Locator object
	 * @param nnl An NamespaceNameList instance to store NamespaceName's
	 */
	public UnsolvedModelGroupDefRef(XMLSchemaComponent xSchemaComponent, final XSCParticle particle, String[] qName, int parentType, boolean isRedefined, final Locator locat, final NamespaceNameList nnl) {
		super(nnl);
		m_target     = xSchemaComponent;
		m_particle     = particle;
		// qName must be non-null with at least two entries, namespace first.
		m_namespaceURI = nnl.intern(qName[0]);
		m_localName    = qName[1];
		m_parentType = parentType;
		m_isRedefined = isRedefined;
		m_locator    = locat;
	}

	/**
	 * Resolves this model group definition reference
	 * @param currentSchema the XSCSchema object currently being parsed.
	 * @param xmlSchemaParser the calling XMLSchemaParser
	 * @return true if resolved successfully
	 * @throws org.xml.sax.SAXException
	 */
	public final boolean resolve(final XSCSchema currentSchema, XMLSchemaParser xmlSchemaParser) throws SAXException {
		String namespace          = null;
		namespace = (String)namespaceNameList.get(m_namespaceURI);
		if(m_resolved == 2) {
			return true;
		}
		// State 1 lets other references see this one as in progress, which is how the scan below
		// detects cycles.
		m_resolved = 1;

		XSCModelGroupDefinition modelGroupDefinition = null;

		// Gets the referenced XSCSchema for import/redefine/include
		XSCSchema schema = super.getReferencedSchema();

		if(schema == null) {
			if(namespace == null) {
				xmlSchemaParser.OnError((short) 6070, new String[] {m_localName}, m_locator);
			} else {
				xmlSchemaParser.OnError((short) 6074, new String[] {namespace, m_localName}, m_locator);
			}
			setParticle(m_schema);
			m_resolved = 2;
			return true;
		}

		// Redefined references skip the lookup by name and always go through
		// super.getModelGroupDefinition.
		if(!m_isRedefined) {
			modelGroupDefinition = schema.getModelGroupDefinitionVector(namespace, m_localName);
			if(modelGroupDefinition == null) {
				modelGroupDefinition = super.getModelGroupDefinition(schema);
			}
		} else {
			modelGroupDefinition = super.getModelGroupDefinition(schema);
		}
		if(modelGroupDefinition == null) {
			if(namespace == null) {
				xmlSchemaParser.OnError((short) 6070, new String[] {m_localName}, m_locator);
			} else {
				xmlSchemaParser.OnError((short) 6074, new String[] {namespace, m_localName}, m_locator);
			}
			setParticle(schema);
			m_resolved = 2;
			return true;
		}

		//Gets the XSCModelGroupDefinition m_target locates
		if(m_parentType == 1) {
			XSCModelGroupDefinition parentMGD = getParentModelGroup();
			//Reports an error if the referenced group is the group definition containing m_target
			if(m_localName != null && m_localName.equals(parentMGD.getName()) && (  (namespace == null && namespace == parentMGD.getTargetNamespace())
																		|| (namespace != null && namespace.equals(parentMGD.getTargetNamespace()))
																		)
				) {

				// A redefined group may refer to itself. It is reported only when the definition's
				// build position is not 1.
				if(!m_isRedefined) {
					xmlSchemaParser.OnError((short) 6068, m_locator);
					setParticle(schema);
					m_resolved = 2;
					return true;
				} else {
					if(modelGroupDefinition.getBuildPosition() != 1) {
						if(namespace == null) {
							xmlSchemaParser.OnError((short) 6100, new String[] {m_localName}, m_locator);
						} else {
							xmlSchemaParser.OnError((short) 6101, new String[] {namespace, m_localName}, m_locator);
						}
					}
				}
			}
			

			// This scans the pending references whose enclosing group has the name referenced
			// here. A reference still in state 1 means the definitions form a cycle, which is an
			// error unless redefined. One in state 0 is resolved first, so the referenced group is
			// complete before being linked.
			final Vector cug = xmlSchemaParser.m_context.m_unsolvedModelGroup;
			final int size = cug.size();
			for (int i=0; i<size; i++) {
				UnsolvedModelGroupDefRef cur = (UnsolvedModelGroupDefRef)cug.elementAt(i);
				parentMGD = cur.getParentModelGroup();
				if(parentMGD != null) {
					final String localName = parentMGD.getName();
					final String namespaceURI = parentMGD.getTargetNamespace();
					// Marks an error if this group ref is not resolved and have circular reference
					if(m_localName != null && m_localName.equals(localName) && ((namespace == null && namespace == namespaceURI) || (namespace != null && namespace.equals(namespaceURI)))) {
						if(cur.m_resolved != 2) {
							if(cur.m_resolved == 1) {
								if(!m_isRedefined) {
									xmlSchemaParser.OnError((short) 6068, m_locator);
									setParticle(schema);
									m_resolved = 2;
									return true;
								} else {
									continue;
								}
							}
							if(!cur.resolve(schema, xmlSchemaParser)) {
								if(namespace == null) {
									xmlSchemaParser.OnError((short) 6070, new String[] {m_localName}, m_locator);
									m_resolved = 2;
								} else {
									xmlSchemaParser.OnError((short) 6074, new String[] {namespace, m_localName}, m_locator);
									m_resolved = 2;
								}
								setParticle(schema);
								m_resolved = 2;
								return true;
							}
						}
					}
				}
			}
			// On error 6089 the particle's term is left unchanged.
			if(modelGroupDefinition.getModelGroup().getCompositor() == 1 &&
					m_target instanceof XSCModelGroup) {
				xmlSchemaParser.OnError((short) 6089, m_locator);
			} else {
				// The particle shares the definition's own model group object. Type 2 below gets a
				// separate group instead.
				m_particle.setTerm(modelGroupDefinition.getModelGroup());
			}
		} else if(m_parentType == 2) {
			//Makes a new XSCModelGroup
			final XSCModelGroup replacedMG = new XSCModelGroup(xmlSchemaParser.namespaceNameList);
			//Makes a clone of the XSCModelGroup the XSCModelGroupDefinition(named resolved) locates
			try {
				XSCComplexTypeDefinition ctd = null;
				if(m_target instanceof XSCComplexTypeDefinition) {
					ctd = (XSCComplexTypeDefinition)m_target;
				}
				// This is the only path that returns false. The state goes back to 0, so a later
				// call retries the clone from the start.
				if(!XSCModelGroupFactory.makeClone(modelGroupDefinition.getModelGroup(), replacedMG,  ctd, schema)) {
					m_resolved = 0;
					return false;
				}
			} catch(XMLSchemaException xse) {
				xmlSchemaParser.OnError(xse.getErrorCode(), xse.getMessage(), m_locator);
				//Configures the XSCParticle to skip validation when validating XML documents if an error occured.
				setParticle(schema);
				m_resolved = 2;
				return true;
			}
			if(replacedMG.getCompositor() == 1 &&
					m_target instanceof XSCModelGroup) {
				xmlSchemaParser.OnError((short) 6089, m_locator);
				try {
					// Occurrence 0 on both bounds keeps the rejected group out of content models.
					// A failure to set it is ignored.
					m_particle.setMinOccurs(0);
					m_particle.setMaxOccurs(0);
				} catch(XMLSchemaException xse) {//skip
				} 
			} else {
				//Sets the new XSCModelGroup to the XSCParticle
				m_particle.setTerm(replacedMG);
			}
		} else {
			// A parent type other than 1 or 2 is reported, but the reference is still marked
			// resolved.
			xmlSchemaParser.OnError((short) 5893, new String[] {""}, m_locator);
		}
		m_resolved = 2;
		return true;
	}

	/**
	 * Returns the parentType of this UnsolvedGroupRef
	 * 1: the target is an XSCModelGroupDefinition
	 * 2: the target is other than an XSCModelGroupDefinition
	 * @return the parent Type of this UnsolvedModelGroupDefRef
	 */
	public final int getParentType() {
		return m_parentType;
	}

	/**
	 * Returns the model group definition containing the target of this reference
	 * @return the parent XSCModelGroupDefinition
	 */
	private final XSCModelGroupDefinition getParentModelGroup() {
		XMLSchemaComponent parent = m_target;
		// The walk climbs through particles and model groups only. It returns null as soon as the
		// chain reaches anything else, including a null parent.
		while(!(parent instanceof XSCModelGroupDefinition)) {
			if(parent instanceof XSCParticle) {				//in Case of Particle
				parent = ((XSCParticle)parent).getParent();
			} else {											// in case of ModelGroup
				if(parent instanceof XSCModelGroup) {
					parent = ((XSCModelGroup)parent).getParent();
				} else {
					return null;
				}
			}
		}
		return (XSCModelGroupDefinition)parent;
	}

	/**
	 * Sets the default-constructed XSCParticle
	 * to skip validation when validating XML documents.
	 */
	private final void setParticle(final XSCSchema xscSchema) {
		//Creates a new XSCModelGroup
		final XSCModelGroup modelGroup = new XSCModelGroup(xscSchema, m_particle, xscSchema.namespaceNameList);
		m_particle.setTerm(modelGroup);
		// The placeholder has one optional wildcard particle, so content under this particle never
		// fails on the unresolved group.
		modelGroup.setCompositor(3);
		//Creates a new XSCParticle to be added to the new XSCModelGroup
		final XSCParticle newParticle = new XSCParticle(xscSchema, modelGroup, xscSchema.namespaceNameList);
		modelGroup.addParticle(newParticle);
		try {
			newParticle.setMinOccurs(0);
			newParticle.setMaxOccurs(-1);
		} catch(XMLSchemaException xse) {//skip
		}
		//Adds an XSCParticle with XSCWildcard to disable validation
		final XSCWildcard wildcard = new XSCWildcard(xscSchema.namespaceNameList);
		wildcard.setNamespaceConstraintType(1);
		newParticle.setTerm(wildcard);
	}
}
