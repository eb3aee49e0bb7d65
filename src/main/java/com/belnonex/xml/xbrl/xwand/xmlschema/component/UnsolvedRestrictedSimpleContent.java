package com.belnonex.xml.xbrl.xwand.xmlschema.component;

import com.belnonex.xml.xbrl.xwand.xmlschema.parser.XMLSchemaParser;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;

/**
 * Holds the parsed parts of a complexType restricting simple content until its base can be found.
 * resolve then fills m_complex with the base, the restricted content type, attribute uses, the
 * wildcard and facets.
 */
public class UnsolvedRestrictedSimpleContent extends UnsolvedComplexType {
	/**
	 * attribute uses.
	 */
	private Vector attributeUses = new Vector();
	/**
	 * attribute group references.
	 */
	private Vector attributeGroupRefs = null;
	/**
	 * prohibited attributes.
	 */
	private Vector prohibitedAttributes = new Vector();
	/**
	 * attribute wildcard.
	 */
	private XSCWildcard attributeWildcard = null;
	/**
	 * annotation.
	 */
	private XSCAnnotation annotation = null;

	/**
	 * id attribute's value for xs:restricion
	 */
	private String typeId = null;

	/**
	 * non-schema-namespace attributes for xs:restriction
	 */
	private Attributes nonSchemaAttributes = null;

	/**
	 * fixed flags for facets.
	 */
	private boolean[] facetFixed = null;

	/**
	 * id attribute's value for facets of xs:restriction
	 * ( except for pattern and enumeration facets )
	 */
	private String[] facetIdValues = null;

	/**
	 * non-schema-namespace attributes for facets for xs:restriction
	 *( except for pattern and enumeration facets )
	 */
	private Attributes[] facetNonSchemaAttributes = null;

	/**
	 * id attribute's value for pattern facets of xs:restriction
	 */
	protected Vector m_ptrnIdValues = new Vector();

	/**
	 * pattern facet information set together with
	 * the non-schema-namespace attributes.
	 */
	private Vector patternIdValues = null;

	/**
	 * id attribute's value for enumeration facets of xs:restriction
	 */
	protected Vector m_enumIdValues = new Vector();

	/**
	 * enumeration facet information set together with
	 * the non-schema-namespace attributes.
	 */
	private Vector enumIdCollection = null;

	/**
	 * facet values.
	 */
	private String[] facetValues = null;

	/**
	 * locators of facets.
	 */
	private Locator[] facetLocators = null;

	/**
	 * annotations of facets.
	 */
	private XSCAnnotation[] facetAnnotations = null;

	/**
	 * values of pattern facets.
	 */
	private Vector patternValues = null;

	/**
	 * locators of pattern facets.
	 */
	private Vector patternLocators = null;

	/**
	 * flags of pattern facets.
	 */
	private Vector patternFlags = null;

	/**
	 * values of enumeration facets.
	 */
	private Vector enumValues = null;

	/**
	 * locators of enumeration facets.
	 */
	private Vector enumLocators = null;

	/**
	 * flags of enumeration facets.
	 */
	private Vector enumFlags = null;

	/**
	 * flag of presence of an xs:simpleType child.
	 */
	private boolean hasSimpleTypeChild = false;

	/**
	 * unsolved simple type child within base.
	 */
	private UnsolvedSimpleType simpleTypeChild = null;


	/**
	 * called constructor with passed initial param values.
	 *
	 * @param m_complex XSCComplexTypeDefinition object which maintains this derivation.
	 * @param names array of namespace name and local name of base type definition.
	 * @param attributeUses Vector of attribute use.
	 * @param attributeGroupRefs Vector of attribute group references.
	 * @param prohibitedAttributes Vector of prohibited attribute names.
	 * @param attributeWildcard XSCWildcard object which represents attribute wildcard.
	 * @param annotation XSCAnnotation object associated with this complex type derivation.
	 * @param facetFixed array of fixed flag of factes.
	 * @param facetValues array of values of facets.
	 * @param facetLocators array of locators of facets.
	 * @param facetAnnotations array of annotations of facets.
	 * @param patternValues Vector of values of pattern facets.
	 * @param patternLocators Vector of locators of pattern facets.
	 * @param patternFlags Vector of flags of pattern facets.
	 * @param enumValues Vector of values of enumeration facets.
	 * @param enumLocators Vector of locators of enumeration facets.
	 * @param enumFlags Vector of flags of enumeration facets.
	 * @param hasSimpleTypeChild true if this definition has simpleType child.
	 * @param simpleTypeChild simpleType child.
	 * @param m_isRedefineBase whether this derivation represents
	 *  the redefined type of <xs:redefine>.
	 * @param m_isRedefined whether this type is redefined by a derivation
	 *  defined in redefine.
	 * @param m_locator Locator object which locates this derivation.
	 */
	public UnsolvedRestrictedSimpleContent(XSCComplexTypeDefinition m_complex,
										 String[] names,
										 Vector attributeUses,
										 Vector attributeGroupRefs,
										 Vector prohibitedAttributes,
										 XSCWildcard attributeWildcard,
										 XSCAnnotation annotation,
										 boolean[] facetFixed,
										 String[] facetValues,
										 Locator[] facetLocators,
										 XSCAnnotation[] facetAnnotations,
										 Vector patternValues,
										 Vector patternLocators,
										 Vector patternFlags,
										 Vector enumValues,
										 Vector enumLocators,
										 Vector enumFlags,
										 boolean hasSimpleTypeChild,
										 UnsolvedSimpleType simpleTypeChild,
										 boolean m_isRedefineBase,
										 boolean m_isRedefined,
										 Locator m_locator) {
		super(m_complex.namespaceNameList);
		this.m_complex = m_complex;
		// m_namespaceURI holds the value interned in namespaceNameList, which resolve turns back
		// into the URI with get. names must hold the namespace at index 0 and the local name at
		// index 1.
		this.m_namespaceURI = this.namespaceNameList.intern(names[0]);
		this.m_localName = names[1];
		this.attributeUses = attributeUses;
		this.attributeGroupRefs = attributeGroupRefs;
		this.prohibitedAttributes = prohibitedAttributes;
		this.attributeWildcard = attributeWildcard;
		this.annotation = annotation;
		this.facetFixed = facetFixed;
		this.facetValues = facetValues;
		this.facetLocators = facetLocators;
		this.facetAnnotations = facetAnnotations;
		this.patternValues = patternValues;
		this.patternLocators = patternLocators;
		this.patternFlags = patternFlags;
		this.enumValues = enumValues;
		this.enumLocators = enumLocators;
		this.enumFlags = enumFlags;
		this.hasSimpleTypeChild = hasSimpleTypeChild;
		this.simpleTypeChild = simpleTypeChild;
		this.m_isRedefineBase = m_isRedefineBase;
		this.m_isRedefined = m_isRedefined;
		this.m_locator = m_locator;
		m_isSimpleContent = true;
	}

	/**
	 * resolves simple content.
	 *
	 * @exception org.xml.sax.SAXException SAX problem.
	 * @return true if simple content successfully resolved, otherwise false (retry later)
	 * @param schema XSCSchema object to be used this resolution.
	 * @param parser XMLSchemaParser object under this resolution.
	 */
	public final boolean resolve(XSCSchema schema, XMLSchemaParser parser)
														throws SAXException {
		XSCSimpleTypeDefinition restricted;
		String namespaceURI = (String)namespaceNameList.get(m_namespaceURI);
		// m_resolved: 0 = unresolved, 1 = in progress, 2 = resolved
		if ( m_resolved == 2 ) {
			return true;
		}
		// Every exit sets this again: 2 when the outcome is final, including the error fallbacks,
		// and 0 when returning false, so a later pass runs the whole resolution again from the
		// start.
		m_resolved = 1;
		XSCDataTypeDefinition content = null;
		XSCSchema base = null;

		// A base outside the XML Schema namespace is looked up in the referenced schema. When
		// there is none, the content is marked unknown and the result is final, with no retry.
		if ( !"http://www.w3.org/2001/XMLSchema".equals(namespaceURI) ) {
			if ( (base = super.getReferencedSchema()) == null ) {
				parser.OnError((short) 6129, m_locator);
				super.setUnknownSimpleContent(schema, parser);
				m_resolved = 2;
				return true;
			}
		}
		else {
			// Built-in types are looked up in this component's own schema.
			base = m_schema;
		}

		// a type must not restrict itself.
		//
		if ( m_complex.getName() != null &&
			 m_localName.equals(m_complex.getName()) &&
			 !m_isRedefined ) {
			// Both namespaces null or both equal counts as the same type. Inside a redefinition a
			// type may restrict itself, so that case is excluded above.
			if ( (namespaceURI == null && namespaceURI == m_complex.getTargetNamespace()) ||
			 	 (namespaceURI != null && namespaceURI.equals(m_complex.getTargetNamespace())) ) {
				parser.OnError((short) 6127, m_locator);
				// This fallback makes base and content anySimpleType and marks the type resolved.
				// The same fallback is repeated for the other fatal base errors.
				m_complex.setBaseTypeDefinition(new AnyTypeDefinition(parser.namespaceNameList));
				m_complex.setContentModel(new AnySimpleType(parser.namespaceNameList));
				m_resolved = 2;
				super.replaceComplexType(null, null, parser);
				return true;
			}
		}

		// base type searching.
		//
		XSCDataTypeDefinition base_ = base.findTypeDefinition(namespaceURI,
															 m_localName);

		if ( base_ == null ) {
			base_ = super.getTypeDefinition(base);
		}

		if ( base_ == null ) {
			parser.OnError((short) 6129, m_locator);
			super.setUnknownSimpleContent(null, parser);
			m_resolved = 2;
			return true;
		}

		// The base must be a complex type whose content type is 2. Any other base is reported as
		// 6131 and falls back to anySimpleType.
		if ( base_.isSimpleTypeDefinition() ) {
			parser.OnError((short) 6131, m_locator);
			m_complex.setBaseTypeDefinition(new AnyTypeDefinition(parser.namespaceNameList));
			m_complex.setContentModel(new AnySimpleType(parser.namespaceNameList));
			m_resolved = 2;
			super.replaceComplexType(null, null, parser);
			return true;
		}
		if ( ((XSCComplexTypeDefinition)base_).getContentType() != XSCComplexTypeDefinition.SIMPLETYPE ) {
			parser.OnError((short) 6131, m_locator);
			m_complex.setBaseTypeDefinition(new AnyTypeDefinition(parser.namespaceNameList));
			m_complex.setContentModel(new AnySimpleType(parser.namespaceNameList));
			m_resolved = 2;
			super.replaceComplexType(null, null, parser);
			return true;
		}

		// if this derivation is a redefinition, base type must be redefined complexType
		//
		if ( m_isRedefined ) {
			// In a redefinition a base whose flags are not 1 is only reported, not replaced.
			if ( ((XSCComplexTypeDefinition)base_).getFlags() != 1 ) {
				if ( ((XSCComplexTypeDefinition)base_).getTargetNamespace() == null ) {
					parser.OnError((short) 6095,
							   new String[] { ((XSCComplexTypeDefinition)base_).getName() },
							   m_locator);
				}
				else {
					parser.OnError((short) 6096,
							   new String[] { ((XSCComplexTypeDefinition)base_).getTargetNamespace(),
											  ((XSCComplexTypeDefinition)base_).getName() },
							   m_locator);
				}
			}
		}

		// The base complex type has not had its own base set yet, so it is resolved here first.
		// Outside a redefinition a failure falls back to anySimpleType without replaceComplexType.
		// Inside one the exception is swallowed and the null check below handles it.
		if ( ((XSCComplexTypeDefinition)base_).getBaseTypeDefinition() == null ) {
			try {
				super.resolveBaseType(((XSCComplexTypeDefinition)base_).getTargetNamespace(),
									  ((XSCComplexTypeDefinition)base_).getName(),
									  base,
									  parser);
			}
			catch (XMLSchemaException e) {
				if ( !m_isRedefined ) {
					parser.OnError(e.getErrorCode(), e.getMessage(), m_locator);
					m_complex.setBaseTypeDefinition(new AnyTypeDefinition(parser.namespaceNameList));
					m_complex.setContentModel(new AnySimpleType(parser.namespaceNameList));
					m_resolved = 2;
					return true;
				}
			}
			// The base still has no base type, so both base and content become an
			// UnknownSimpleTypeDefinition placeholder. This is treated as final, not retried.
			if ( ((XSCComplexTypeDefinition)base_).getBaseTypeDefinition() == null ) {
				parser.OnError((short) 6129, m_locator);
				UnknownSimpleTypeDefinition unresolved = new UnknownSimpleTypeDefinition(base, m_schema.namespaceNameList);
				m_complex.setBaseTypeDefinition(unresolved);
				m_complex.setContentModel(unresolved);
				super.replaceComplexType(null, null, parser);
				m_resolved = 2;
				return true;
			}
		}

		// Without a simpleType child the base's content model is restricted. With one, a null
		// child reuses m_complex's current content model. A child that fails to resolve gets a
		// placeholder rather than a retry.
		if ( !hasSimpleTypeChild ) {
			content = (XSCDataTypeDefinition)((XSCComplexTypeDefinition)base_).getContentModel();
		}
		else {
			if ( simpleTypeChild == null ) {
				content = (XSCDataTypeDefinition)m_complex.getContentModel();
			}
			else {
				if ( simpleTypeChild.resolve(base, parser) ) {
					content = simpleTypeChild.m_simple;
				}
				else {
					content = new UnknownSimpleTypeDefinition(base, parser.namespaceNameList);
				}
			}

			// The child's base type must be the base's content model. A mismatch is only reported
			// (6098), and resolution continues with the child. A base with no content model yet defers.
			if ( ((XSCComplexTypeDefinition)base_).getContentModel() == null ) {
				content = null;
			}
			else if ( content != null && !((XSCSimpleTypeDefinition)((XSCComplexTypeDefinition)base_).getContentModel()).equals(
				   ((XSCSimpleTypeDefinition)content).getBaseTypeDefinition()) ) {
				parser.OnError((short) 6098, m_locator);
			}
		}
		// A null content means nothing can be restricted yet, so the state goes back to unresolved
		// and the caller should try again later.
		if ( content == null ) {
			m_resolved = 0;
			return false;
		}
		// A null result means the content type does not permit restriction. The error names the
		// type, or gives an empty argument when the type is anonymous or a placeholder.
		restricted = ((XSCSimpleTypeDefinition)content).deriveByRestriction();
		if ( restricted == null ) {
			String tmp;
			if ( (tmp = ((XSCSimpleTypeDefinition)content).getName()) == null ||
				 content instanceof UnknownSimpleTypeDefinition ) {
				parser.OnError((short) 6162,
						   new String[] { "" },
						   m_locator);
			}
			else {
				if ( Locale.getDefault().getLanguage().equals("ja") ) {
					tmp = new StringBuffer().append(" ").append(tmp).toString();
				}
				parser.OnError((short) 6162,
						   new String[] { tmp },
						   m_locator);
			}
			m_complex.setBaseTypeDefinition(new AnyTypeDefinition(parser.namespaceNameList));
			m_complex.setContentModel(new AnySimpleType(parser.namespaceNameList));
			super.replaceComplexType(null, null, parser);
			m_resolved = 2;
			return true;
		}
		// A type built from a local simpleType child is anonymous and takes the parser context's
		// target namespace.
		if ( hasSimpleTypeChild ) {
			restricted.setTargetNamespace(parser.m_context.m_targetNamespace);
			restricted.setName(null);
		}

		// base type must not be final for restriction.
		//
		if ( (((XSCComplexTypeDefinition)base_).getFinal() & 2) == 2 ) {
			parser.OnError((short) 5957, m_locator);
		}

		try {
			// Both checks returning the negative case mean the base is not ready yet, so this
			// yields for a retry. Exceptions from them are only reported, and resolution carries
			// on.
			if ( super.checkCompleteComplex((XSCComplexTypeDefinition) base_, parser) ) {
				m_resolved = 0;
				return false;
			}
			if ( !XSCComplexTypeDefinitionFactory.copyAttributeUses((XSCComplexTypeDefinition)base_,
								m_complex,
								parser.m_context.m_root) ) {
				m_resolved = 0;
				return false;
			}
		}
		catch (XMLSchemaException e) {
			parser.OnError(e.getErrorCode(), e.getMessage(), m_locator);
		}

		// copy values.
		//
		m_complex.setBaseTypeDefinition(base_);

		XSCComplexTypeDefinition base2_ = (XSCComplexTypeDefinition)base_;

		m_complex.setContentModel(restricted);

		// set attribute uses and attribute wildcard.
		//
		int i, agsize = attributeGroupRefs.size();
		String[] tmpStrings;
		XSCAttributeGroupDefinition attrgroup;
		XSCSchema attrgroupBase;
		ArrayList tmpAttributes;
		XSCAttributeUse[] tmpAttrUses;
		XSCWildcard tmpAttrWildcard;
		// wildcard collected from the referenced attribute groups
		XSCWildcard groupWildcard = null;
		int usesBefore = attributeUses.size();
		// Groups are walked last to first and each surviving group use is inserted at index 0, so
		// group uses end up ahead of the local ones. attributeUses is changed in place. Each
		// element is a String[] of namespace then local name, and a null namespace means none.
		for ( i = agsize; --i >= 0; ) {
			tmpStrings = (String[])attributeGroupRefs.elementAt(i);
			attrgroupBase = super.getReferencedSchema(tmpStrings[0]);
			attrgroup = null;
			if ( attrgroupBase != null ) {
				attrgroup = attrgroupBase.
										findAttributeGroupDefinition(tmpStrings[0],
																	  tmpStrings[1]);
			}
			if ( attrgroup == null ) {
				attrgroup = super.getAttributeGroupDefinition(tmpStrings[0],
														tmpStrings[1],
														attrgroupBase);
			}
			// A group that cannot be found is reported and skipped, and the remaining groups are
			// still processed.
			if ( attrgroup == null ) {
				if ( tmpStrings[0] == null ) {
					parser.OnError((short) 5925,
							   new String[] { tmpStrings[1] },
							   m_locator);
				}
				else {
					parser.OnError((short) 5926,
							   tmpStrings,
							   m_locator);
				}
				continue;
			}
			tmpAttributes = attrgroup.getAttributeUse();
			tmpAttrUses = new XSCAttributeUse[tmpAttributes.size()];
			// resolveAttributeUses fills tmpAttrUses in place. A false result yields for a retry.
			if ( tmpAttrUses.length > 0 ) {
				try {
					if ( !XSCComplexTypeDefinitionFactory.copyAttributeUseList(m_complex,
													  tmpAttributes,
													  tmpAttrUses,
													  attrgroupBase) ) {
						// Uses taken from groups already handled come out, so a retry starts
						// from the local ones.
						while ( attributeUses.size() > usesBefore ) {
							attributeUses.removeElementAt(0);
						}
						m_resolved = 0;
						return false;
					}
				}
				catch (XMLSchemaException e) {
					parser.OnError(e.getErrorCode(), e.getMessage(), m_locator);
				}
			}
			int j, k;
			String name, namespace;
			XSCAttributeDeclaration attrdecl;
			for ( j = 0; j < tmpAttrUses.length; j++ ) {
				name = tmpAttrUses[j].getAttributeDeclaration().getName();
				namespace = tmpAttrUses[j].getAttributeDeclaration().getTargetNamespace();
				// A group attribute with the same name and namespace as one already in
				// attributeUses is reported as a duplicate (5904 or 5908) and dropped, so the
				// local declaration wins. A null namespace matches only a null namespace.
				for ( k = 0; k < attributeUses.size(); k++ ) {
					attrdecl = ((XSCAttributeUse)attributeUses.elementAt(k)).getAttributeDeclaration();
					if ( attrdecl == null ) {
						continue;
					}
					if ( name.equals(attrdecl.getName()) &&
						 ((namespace == null && namespace == attrdecl.getTargetNamespace()) ||
						 (namespace != null && namespace.equals(attrdecl.getTargetNamespace())))  ) {
						if ( namespace == null ) {
							parser.OnError((short) 5904,
									   new String[] { name },
									   m_locator);
						}
						else {
							parser.OnError((short) 5908,
									   new String[] { namespace, name },
									   m_locator);
						}
						tmpAttrUses[j] = null;
						break;
					}
				}
				if ( tmpAttrUses[j] != null ) {
					attributeUses.insertElementAt(tmpAttrUses[j], 0);
				}
			}
			// Wildcards from all referenced groups are combined. The first is taken through
			// XSCWildcardFactory.copy, and later ones are intersected into it in place. A failed
			// intersection is reported as 5968 and the wildcard gathered so far is kept.
			if ( (tmpAttrWildcard = attrgroup.getAttributeWildcard()) != null ) {
				if ( groupWildcard != null ) {
					try {
						groupWildcard.intersectWith(tmpAttrWildcard);
					}
					catch (XMLSchemaException e) {
						parser.OnError((short) 5968, m_locator);
					}
				}
				else {
					groupWildcard = XSCWildcardFactory.copy(tmpAttrWildcard,
											  attrgroupBase);
				}
			}
		}

		m_complex.addAnnotation(annotation);

		XSCAttributeUse attruse;
		String name, namespace;
		ArrayList tmpAttributeUses;
		XSCAttributeDeclaration attrdecl;
		// Every use in attributeUses, local and group, is matched by name and namespace against
		// the uses already on m_complex. A match is checked with checkRestrictedAttrDecl and
		// removed from the list getAttributeUse returns, so the restricting use takes its place
		// when added below.
		for ( i = attributeUses.size(); --i >= 0; ) {
			attruse = (XSCAttributeUse)attributeUses.elementAt(i);
			attrdecl = attruse.getAttributeDeclaration();
			name = attrdecl.getName();
			namespace = attrdecl.getTargetNamespace();

			tmpAttributeUses = m_complex.getAttributeUse();
			int size = tmpAttributeUses.size();
			int j;
			for ( j = 0; j < size; j++ ) {
				XSCAttributeUse baseUse = (XSCAttributeUse) tmpAttributeUses.get( j );
				XSCAttributeDeclaration baseAttrDecl =
						baseUse.getAttributeDeclaration();
				if (null == baseAttrDecl) {
					continue;
				}
				if ( ( name.equals(baseAttrDecl.getName()) ) &&
					( ((namespace == null) && (namespace == baseAttrDecl.getTargetNamespace())) ||
					((namespace != null) && (namespace.equals(baseAttrDecl.getTargetNamespace())))
					)
					) {
					parser.m_context.checkRestrictedAttrDecl(
				    attruse, baseUse, m_locator);
					tmpAttributeUses.remove(j);
					break;
				}
			}
			// The break leaves j below size, so j == size means no use on m_complex matched. Such
			// an attribute is allowed only if the base's attribute wildcard admits it; otherwise
			// 5961 (no namespace) or 5962 is reported, and the use is still added.
			if ( j == size ) {
				if ( !super.isAttrIncludeWildcard(attruse,
											   base2_.getAttributeWildcard()) ) {
					if ( namespace == null ) {
						parser.OnError((short) 5961,
								   new String[] { name },
								   m_locator);
					}
					else {
						parser.OnError((short) 5962,
								   new String[] { namespace, name },
								   m_locator);
					}
				}
			}
			if ( attruse != null ) {
				m_complex.addAttributeUse(attruse);
			}
		}
		// Prohibited entries are String[] of namespace then name. Each removes at most the first
		// matching use from a clone. The attribute uses are then cleared and the survivors
		// re-added, so the list seen by the loops above is not edited while it is walked.
		if ( !prohibitedAttributes.isEmpty() ) {
			int ta_size, p_size = prohibitedAttributes.size();
			// clone ArrayList with all elements
			//
			tmpAttributeUses = (ArrayList)m_complex.getAttributeUse().clone();
			while( --p_size >= 0 ) {
				String[] tmp_s = (String[])prohibitedAttributes.elementAt(p_size);
				for ( ta_size = tmpAttributeUses.size(); --ta_size >= 0; ) {
					attrdecl = ((XSCAttributeUse)tmpAttributeUses.get(ta_size)).
															getAttributeDeclaration();
					if( null == attrdecl ) {
						continue;
					}
					namespace = attrdecl.getTargetNamespace();
					if ( tmp_s[1].equals(attrdecl.getName()) &&
						 ((tmp_s[0] == null && tmp_s[0] == namespace) ||
						 (tmp_s[0] != null && tmp_s[0].equals(namespace))) ) {
						tmpAttributeUses.remove(ta_size);
						break;
					}
				}
			}
			m_complex.setAttributeUses(new XSCAttributeUse[]{});

			int size = tmpAttributeUses.size();
			for ( i = 0; i < size; i++ ) {
				m_complex.addAttributeUse((XSCAttributeUse)tmpAttributeUses.get(i));
			}
		}

		// checks required attributes of base.
		//
		ArrayList t_attruse = base2_.getAttributeUse();
		ArrayList c_attruse = m_complex.getAttributeUse();
		for ( i = t_attruse.size(); --i >= 0; ) {
			attruse = (XSCAttributeUse)t_attruse.get(i);
			if ( !attruse.isRequired() ) {
				continue;
			}
			name = attruse.getAttributeDeclaration().getName();
			namespace = attruse.getAttributeDeclaration().getTargetNamespace();
			int j;

			for ( j = c_attruse.size(); --j >= 0; ) {
				attrdecl = ((XSCAttributeUse)c_attruse.get(j)).
												   getAttributeDeclaration();
				if ( name.equals(attrdecl.getName()) &&
					 ((namespace == null && namespace == attrdecl.getTargetNamespace()) ||
						 (namespace != null && namespace.equals(attrdecl.getTargetNamespace()))) ) {
					break;
				}
			}
			if ( j < 0 ) {
				parser.OnError((short) 5946,
						   new String[] { name },
						   m_locator);
			}
		}

		// The local wildcard is used when present, with the groups' wildcard intersected into it.
		// Without a local one the groups' wildcard is used and its annotation cleared.
		m_complex.setAttributeWildcard(attributeWildcard);
		if ( groupWildcard != null ) {
			if ( attributeWildcard == null ) {
				groupWildcard.setAnnotation((XSCAnnotation)null);
				m_complex.setAttributeWildcard(groupWildcard);
			}
			else {
				try {
					m_complex.getAttributeWildcard().intersectWith(groupWildcard);
				}
				catch (XMLSchemaException e) {
					parser.OnError((short) 5968, m_locator);
				}
			}
		}
		// A derived wildcard is allowed only if the base has one. Otherwise it is reported as 5943
		// and removed. With a base wildcard, non-inclusion is only reported (5967).
		XSCWildcard b_wildcard = base2_.getAttributeWildcard();
		if ( b_wildcard == null ) {
			if ( m_complex.getAttributeWildcard() != null ) {
				parser.OnError((short) 5943, m_locator);
				m_complex.setAttributeWildcard((XSCWildcard)null);
			}
		}
		else {
			XSCWildcard c_wildcard;
			if ( (c_wildcard = m_complex.getAttributeWildcard()) != null ) {
				try {
					if ( !b_wildcard.isValidRestrictionOf(c_wildcard) ) {
						parser.OnError((short) 5967, m_locator);
					}
				}
				catch (XMLSchemaException e) {
					parser.OnError(e.getErrorCode(), e.getMessage(), m_locator);
				}
			}
		}
		// set facets.
		if ( restricted.getVariety() == 2 ) {
			applyRestrictionFacets(restricted, parser);
		}
		else if ( restricted.getVariety() == 3 ) {
			applyListFacets(restricted, parser);
		}
		else if ( restricted.getVariety() == 4 ) {
			applyUnionFacets(restricted, parser);
		}

		// Facets must be applied before assignFacetAttributes, because it reads
		// restricted.getFacets() to attach ids and non-schema attributes.
		super.replaceComplexType(base, base_, parser);
		restricted.setId(this.typeId);
		restricted.setNonSchemaNsAttributes(this.nonSchemaAttributes);
		XSCRestrictedSimpleTypeDefinitionFactory.assignFacetAttributes(
										restricted.getFacets(),
										this.facetIdValues,
										this.m_ptrnIdValues,
										this.m_enumIdValues,
										this.facetNonSchemaAttributes,
										this.patternIdValues,
										this.enumIdCollection);
		XMLSchemaComponent decl = m_complex.getParent();
		// An element whose simpleType child was flagged but not kept is validated again now that
		// its type is complete.
		if ( decl instanceof XSCElementDeclaration && hasSimpleTypeChild &&
			  simpleTypeChild == null ) {
			super.validateElementDecl((XSCElementDeclaration)decl, parser);
		}
		m_resolved = 2;
		return true;
	}

	/**
	 * applies all the local facets.
	 * (atomic type case).
	 *
	 * @exception org.xml.sax.SAXException
	 * @param base simple type which receives the facets.
	 * @param parser XMLSchemaParser object under this resolution.
	 */
	private final void applyRestrictionFacets(XSCSimpleTypeDefinition base,
											  XMLSchemaParser parser)
														  throws SAXException {
		// facetValues is indexed by facet slot, and a null slot means the facet is absent. Slots
		// 0, 4 and 5 are never read here, since patterns and enumerations come in their own
		// vectors. facetFixed, facetAnnotations and facetLocators must share these indices, so
		// each must have at least 13 entries. Each facet error is reported at that facet's own
		// locator, and the remaining facets are still applied.
		if (facetValues[1] != null) {
			try {
				base.applyLengthFacet(facetValues[1],
							  facetFixed[1],
							  facetAnnotations[1]);
			}
			catch (XMLSchemaException e) {
				parser.OnError(e.getErrorCode(),
						   e.getMessage(),
						   facetLocators[1]);
			}
		}
		if (facetValues[2] != null) {
			try {
				base.applyMinLengthFacet(facetValues[2],
							  facetFixed[2],
							  facetAnnotations[2]);

			}
			catch (XMLSchemaException e) {
				parser.OnError(e.getErrorCode(),
						   e.getMessage(),
						   facetLocators[2]);
			}
		}
		if (facetValues[3] != null) {
			try {
				base.applyMaxLengthFacet(facetValues[3],
							  facetFixed[3],
							  facetAnnotations[3]);
			}
			catch (XMLSchemaException e) {
				parser.OnError(e.getErrorCode(),
						   e.getMessage(),
						   facetLocators[3]);
			}
		}
		if (facetValues[6] != null) {
			try {
				base.applyWhiteSpaceFacet(facetValues[6],
										 facetFixed[6],
										 facetAnnotations[6]);
			}
			catch (XMLSchemaException e) {
				parser.OnError(e.getErrorCode(),
						   e.getMessage(),
						   facetLocators[6]);
			}
		}
		if (facetValues[7] != null) {
			try {
				base.applyMaxInclusiveFacet(facetValues[7],
									facetFixed[7],
									facetAnnotations[7]);
			}
			catch (XMLSchemaException e) {
				parser.OnError(e.getErrorCode(),
						   e.getMessage(),
						   facetLocators[7]);
			}
		}
		if (facetValues[8] != null) {
			try {
				base.applyMaxExclusiveFacet(facetValues[8],
									facetFixed[8],
									facetAnnotations[8]);
			}
			catch (XMLSchemaException e) {
				parser.OnError(e.getErrorCode(),
						   e.getMessage(),
						   facetLocators[8]);
			}
		}
		if (facetValues[9] != null) {
			try {
				base.applyMinExclusiveFacet(facetValues[9],
									facetFixed[9],
									facetAnnotations[9]);
			}
			catch (XMLSchemaException e) {
				parser.OnError(e.getErrorCode(),
						   e.getMessage(),
						   facetLocators[9]);
			}
		}
		if (facetValues[10] != null) {
			try {
				base.applyMinInclusiveFacet(facetValues[10],
									facetFixed[10],
									facetAnnotations[10]);
			}
			catch (XMLSchemaException e) {
				parser.OnError(e.getErrorCode(),
						   e.getMessage(),
						   facetLocators[10]);
			}
		}
		if (facetValues[11] != null) {
			try {
				base.applyTotalDigitsFacet(facetValues[11],
									facetFixed[11],
									facetAnnotations[11]);
			}
			catch (XMLSchemaException e) {
				parser.OnError(e.getErrorCode(),
						   e.getMessage(),
						   facetLocators[11]);
			}
		}
		if (facetValues[12] != null) {
			try {
				base.applyFractionDigitsFacet(facetValues[12],
									 facetFixed[12],
									 facetAnnotations[12]);
			}
			catch (XMLSchemaException e) {
				parser.OnError(e.getErrorCode(),
						   e.getMessage(),
						   facetLocators[12]);
			}
		}

		// Pattern and enumeration errors are reported at the first locator of their kind.
		// patternValues and enumValues must be non-null even when there are no such facets.
		if ( !patternValues.isEmpty() ) {
			try {
				base.checkFundamentalFacets(patternValues, patternFlags);
			}
			catch (XMLSchemaException e) {
				parser.OnError(e.getErrorCode(),
						   e.getMessage(),
						   (Locator)patternLocators.elementAt(0));
			}
		}
		if ( !enumValues.isEmpty() ) {
			// Enumerations are refused with 6033 when the base primitive type is 3, and are
			// applied for every other value.
			if ( base.getBasePrimitiveType() != 3 ) {
				try {
					base.checkRestrictedFacets(enumValues, enumFlags);
				}
				catch (XMLSchemaException e) {
					parser.OnError(e.getErrorCode(),
							   e.getMessage(),
							   (Locator)enumLocators.elementAt(0));
				}
			}
			else {
				parser.OnError((short) 6033,
							  (Locator)enumLocators.elementAt(0));
			}
		}
	}

	/**
	 * applies all the local facets.
	 * (list type case).
	 *
	 * @exception org.xml.sax.SAXException
	 * @param base simple type which receives the facets.
	 * @param parser XMLSchemaParser object under this resolution.
	 */
	private final void applyListFacets(XSCSimpleTypeDefinition base,
									   XMLSchemaParser parser)
														  throws SAXException {
		if (facetValues[1] != null) {
			try {
				base.applyLengthFacet(facetValues[1],
							  facetFixed[1],
							  facetAnnotations[1]);
			}
			catch (XMLSchemaException e) {
				parser.OnError(e.getErrorCode(),
						   e.getMessage(),
						   facetLocators[1]);
			}
		}
		if (facetValues[2] != null) {
			try {
				base.applyMinLengthFacet(facetValues[2],
							  facetFixed[2],
							  facetAnnotations[2]);

			}
			catch (XMLSchemaException e) {
				parser.OnError(e.getErrorCode(),
						   e.getMessage(),
						   facetLocators[2]);
			}
		}
		if (facetValues[3] != null) {
			try {
				base.applyMaxLengthFacet(facetValues[3],
							  facetFixed[3],
							  facetAnnotations[3]);
			}
			catch (XMLSchemaException e) {
				parser.OnError(e.getErrorCode(),
						   e.getMessage(),
						   facetLocators[3]);
			}
		}
		if (facetValues[6] != null) {
			try {
				base.applyWhiteSpaceFacet(facetValues[6],
									 facetFixed[6],
									 facetAnnotations[6]);
			}
			catch (XMLSchemaException e) {
				parser.OnError(e.getErrorCode(),
						   e.getMessage(),
						   facetLocators[6]);
			}
		}

		if ( !patternValues.isEmpty() ) {
			try {
				base.checkFundamentalFacets(patternValues, patternFlags);
			}
			catch (XMLSchemaException e) {
				parser.OnError(e.getErrorCode(),
						   e.getMessage(),
						   (Locator)patternLocators.elementAt(0));
			}
		}
		if ( !enumValues.isEmpty() ) {
			if ( base.getBasePrimitiveType() != 3 ) {
				try {
					base.checkRestrictedFacets(enumValues, enumFlags);
				}
				catch (XMLSchemaException e) {
					parser.OnError(e.getErrorCode(),
							   e.getMessage(),
							   (Locator)enumLocators.elementAt(0));
				}
			}
			else {
				parser.OnError((short) 6033,
							  (Locator)enumLocators.elementAt(0));
			}
		}

		// List types accept only the length, whitespace, pattern and enumeration facets. Each of
		// slots 7 to 12 that is present is reported as 6144 and not applied.
		if ( facetValues[7] != null ) {
			parser.OnError((short) 6144,
						  facetLocators[7]);
		}
		if ( facetValues[8] != null ) {
			parser.OnError((short) 6144,
						  facetLocators[8]);
		}
		if ( facetValues[9] != null ) {
			parser.OnError((short) 6144,
						  facetLocators[9]);
		}
		if ( facetValues[10] != null ) {
			parser.OnError((short) 6144,
						  facetLocators[10]);
		}
		if ( facetValues[11] != null ) {
			parser.OnError((short) 6144,
						  facetLocators[11]);
		}
		if ( facetValues[12] != null ) {
			parser.OnError((short) 6144,
						  facetLocators[12]);
		}
	}

	/**
	 * applies all the local facets.
	 * (union case).
	 *
	 * @exception org.xml.sax.SAXException
	 * @param base simple type which receives the facets.
	 * @param parser XMLSchemaParser object under this resolution.
	 */
	private final void applyUnionFacets(XSCSimpleTypeDefinition base,
										XMLSchemaParser parser)
														  throws SAXException {
		if ( !patternValues.isEmpty() ) {
			try {
				base.checkFundamentalFacets(patternValues, patternFlags);
			}
			catch (XMLSchemaException e) {
				parser.OnError(e.getErrorCode(),
						   e.getMessage(),
						   (Locator)patternLocators.elementAt(0));
			}
		}
		if ( !enumValues.isEmpty() ) {
			if ( base.getBasePrimitiveType() != 3 ) {
				try {
					base.checkRestrictedFacets(enumValues, enumFlags);
				}
				catch (XMLSchemaException e) {
					parser.OnError(e.getErrorCode(),
							   e.getMessage(),
							   (Locator)enumLocators.elementAt(0));
				}
			}
			else {
				parser.OnError((short) 6033,
							  (Locator)enumLocators.elementAt(0));
			}
		}

		// Union types accept only pattern and enumeration. Every other facet slot that is present
		// is reported as 6163 and not applied.
		if ( facetValues[1] != null ) {
			parser.OnError((short) 6163,
						  facetLocators[1]);
		}
		if ( facetValues[2] != null ) {
			parser.OnError((short) 6163,
						  facetLocators[2]);
		}
		if ( facetValues[3] != null ) {
			parser.OnError((short) 6163,
						  facetLocators[3]);
		}
		if ( facetValues[6] != null ) {
			parser.OnError((short) 6163,
						  facetLocators[6]);
		}
		if ( facetValues[7] != null ) {
			parser.OnError((short) 6163,
						  facetLocators[7]);
		}
		if ( facetValues[8] != null ) {
			parser.OnError((short) 6163,
						  facetLocators[8]);
		}
		if ( facetValues[9] != null ) {
			parser.OnError((short) 6163,
						  facetLocators[9]);
		}
		if ( facetValues[10] != null ) {
			parser.OnError((short) 6163,
						  facetLocators[10]);
		}
		if ( facetValues[11] != null ) {
			parser.OnError((short) 6163,
						  facetLocators[11]);
		}
		if ( facetValues[12] != null ) {
			parser.OnError((short) 6163,
						  facetLocators[12]);
		}
	}

	/**
	 * sets Id information for simpleType.
	 *
	 * @param typeId id attribute's value for xs:restriction
	 * @param facetIdValues id attribute's value for facets of xs:restriction
	 *  (except for pattern and enumeration facets)
	 * @param patternIdValues id attribute's value
	 * for pattern facets of xs:restriction
	 * @param enumIdValues id attribute's value
	 * for enumeration facets of xs:restriction
	 */
	final void setIdInfo(String typeId,
						 String[] facetIdValues,
						 Vector patternIdValues,
						 Vector enumIdValues) {
		// These replace the default empty vectors. They are read only at the end of a successful
		// resolve, so they must be set before that.
		this.typeId = typeId;
		this.facetIdValues = facetIdValues;
		this.m_ptrnIdValues = patternIdValues;
		this.m_enumIdValues = enumIdValues;
	}

	/**
	 * sets non-schema-namespace attribute information for simpeltype
	 *
	 * @param nonSchemaAttributes non-schema-namespace attributes
	 *  in xs:restiction
	 * @param facetNonSchemaAttributes non-schema-namespace attributes
	 *  in facets in xs:restriction
	 *  (except for pattern and enumeration facets)
	 * @param patternIdValues pattern facet information
	 *  of xs:restriction
	 * @param enumIdValues enumeration facet information
	 *  of xs:restriction
	 */
	final void setNonSchemaInfo(Attributes nonSchemaAttributes,
								Attributes[] facetNonSchemaAttributes,
								Vector patternIdValues,
								Vector enumIdValues) {
		this.nonSchemaAttributes = nonSchemaAttributes;
		this.facetNonSchemaAttributes = facetNonSchemaAttributes;
		// The pattern and enumeration information is stored in patternIdValues and
		// enumIdCollection, separate from the id vectors set by setIdInfo.
		this.patternIdValues = patternIdValues;
		this.enumIdCollection = enumIdValues;
	}
}
