/*
 * Implements the relationshipSet element: an ID-bearing versioning component holding zero or more
 * Relationships children plus link, linkrole, arc and arcrole settings. Linkrole and arcrole are
 * stored as ordinary attributes. Link and arc are QNames kept in separate namespace and local-name
 * fields. init caches their Attribute objects, and isEditable and the getValue family compare
 * against those cached objects to serve the field values and block direct edits. Setter errors
 * name the cached attribute, which is still null until init runs.
 */
package com.belnonex.xml.xbrl.ver.relset.impl;

import com.belnonex.xml.xbrl.ver.base.Report;
import com.belnonex.xml.xbrl.ver.common.Attribute;
import com.belnonex.xml.xbrl.ver.common.VersioningComponent;
import com.belnonex.xml.xbrl.ver.common.VersioningComponentList;
import com.belnonex.xml.xbrl.ver.common.VersioningOption;
import com.belnonex.xml.xbrl.ver.common.impl.ComponentOccurrence;
import com.belnonex.xml.xbrl.ver.common.impl.InnerInformation;
import com.belnonex.xml.xbrl.ver.common.impl.VersioningComponentIDAttributeImpl;
import com.belnonex.xml.xbrl.ver.relset.RelationshipSet;
import com.belnonex.xml.xbrl.ver.relset.Relationships;
import com.belnonex.xml.xbrl.ver.util.StringUtils;
import com.belnonex.xml.xbrl.ver.util.VersioningIllegalArgumentException;
import com.belnonex.xml.xbrl.ver.util.VersioningSchemaValidatorException;
import com.belnonex.xml.xbrl.ver.util.VersioningUtils;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xsc.SchemaCorpusRuntimeException;
import com.belnonex.xml.xsc.SchemaValidatorException;

public final class RelationshipSetImpl
	extends VersioningComponentIDAttributeImpl
	implements RelationshipSet
{

	private static final long serialVersionUID = -5897292306997007521L;

	public static final VersioningComponentType[]       CHILD_COMPONENT_TYPES
		= new VersioningComponentType[] {
			COMPONENT_TYPE_RELATIONSHIPS
		};
	// {minOccurs, maxOccurs}; -1 means unbounded
	public static final int[][]                         CHILD_COMP_OCCURS
		= new int[][] {
			{0, -1}
		};
	/**
	 * Relationships children are optional here (minimum 0, no maximum), unlike the relationship
	 * sets under an identifier.
	 */
	public static final ComponentOccurrence[]           CHILD_COMP_OCCRS
		= VersioningUtils.createComponentOccurrences(CHILD_COMPONENT_TYPES, CHILD_COMP_OCCURS);

	private final VersioningComponentList<Relationships> m_relsList  = createComponentListWrapper(COMPONENT_TYPE_RELATIONSHIPS);
	/**
	 * Link and arc QName parts; the setters accept both parts of a pair or neither, never just
	 * one.
	 */
	private String                                       m_linkNsURI;
	private String                                       m_linkLName;
	private String                                       m_arcNsURI;
	private String                                       m_arcLName;

	/**
	 * Cached in init; identity comparisons against these objects route value reads and edit checks
	 * to the fields above.
	 */
	private Attribute                                    m_linkAttr;
	private Attribute                                    m_arcAttr;

	public RelationshipSetImpl(
		Report           ownerReport,
		String           componentOID,
		String           schemaNamespaceURI,
		int              schemaNode,
		InnerInformation innerInformation,
		VersioningOption versioningOption
	) {
		super(
			ownerReport,
			componentOID,
			schemaNamespaceURI,
			schemaNode,
			innerInformation,
			versioningOption
		);
	}

	@Override
	public void init() {
		super.init();
		// Looked up by local name with no namespace. A missing attribute is only reported through
		// a debug message, and only when the component is bound to a schema node (not -1).
		m_linkAttr = getAttribute(null, "link");
		m_arcAttr  = getAttribute(null, "arc");

		if (m_linkAttr == null && getSchemaNode() != -1) {
			VersioningUtils.debug("m_linkAttrf\u304cnull", this);
		}
		if (m_arcAttr == null && getSchemaNode() != -1) {
			VersioningUtils.debug("m_arcAttrf\u304cnull", this);
		}
	}

	@Override
	protected String getComponentNamespaceURI_int() {
		return "http://xbrl.org/2010/versioning-relationship-sets";
	}

	@Override
	protected String getComponentLocalName_int() {
		return "relationshipSet";
	}

	public VersioningComponentList<Relationships> getRelationships() {
		return m_relsList;
	}

	public Relationships addRelationships(
		ElementDecl fromElementDecl,
		ElementDecl toElementDecl,
		String      axis
	) {
		Relationships rels = (Relationships)getOwnerReport().createComponent(COMPONENT_TYPE_RELATIONSHIPS);
		addRelationships(rels);
		// The child is attached before its element declarations and axis are set, and the new
		// child is returned.
		rels.setFromElementDecl(fromElementDecl);
		rels.setToElementDecl(toElementDecl);
		rels.setAxis(axis);
		return rels;
	}

	public void addRelationships(Relationships rels) {
		addChild(rels);
	}

	public void insertRelationships(Relationships rels, Relationships refRels) {
		insertChild(rels, refRels);
	}

	public boolean removeRelationships(Relationships rels) {
		return removeChild(rels);
	}

	public String getLinkNamespaceURI() {
		return m_linkNsURI;
	}

	public String getLinkLocalName() {
		return m_linkLName;
	}

	public void setLink(String namespaceURI, String localName) {
		// Rejects a half-specified QName, either a namespace without a local name or the reverse;
		// both null passes this check.
		if (namespaceURI != null && localName == null || namespaceURI == null && localName != null) {
			throw createError_ERROR_INVALID_ATTRIBUTE_VALUE(m_linkAttr, namespaceURI, localName, new VersioningIllegalArgumentException("ERROR_NAMESPACE_URI_OR_LOCAL_NAME_IS_NULL", null));
		}
		try {
			// Each part is checked against an XML Schema built-in type: the namespace as anyURI
			// and the local name as NCName.
			m_linkNsURI = StringUtils.intern(validateValue("http://www.w3.org/2001/XMLSchema", "anyURI", namespaceURI));
			m_linkLName = StringUtils.intern(validateValue("http://www.w3.org/2001/XMLSchema", "NCName",  localName));
		}
		catch (SchemaCorpusRuntimeException e) {
			// All three kinds of validation failure become the same invalid-attribute error
			// against the link attribute, with the original exception passed along.
			throw createError_ERROR_INVALID_ATTRIBUTE_VALUE(m_linkAttr, namespaceURI, localName, e);
		}
		catch (SchemaValidatorException e) {
			throw createError_ERROR_INVALID_ATTRIBUTE_VALUE(m_linkAttr, namespaceURI, localName, e);
		}
		catch (VersioningSchemaValidatorException e) {
			throw createError_ERROR_INVALID_ATTRIBUTE_VALUE(m_linkAttr, namespaceURI, localName, e);
		}
		// Reached only after both parts validated, so a rejected value adds no namespace
		// declaration.
		addNamespaceDeclarationIfAccessible(namespaceURI, localName);
	}

	public String getLinkrole() {
		// Unlike link and arc, linkrole is read straight from the stored attribute, with no field
		// cache and no validation here.
		return getAttributeValue(null, "linkrole");
	}

	public void setLinkrole(String linkrole) {
		setAttribute(null, "linkrole", linkrole);
	}

	public String getArcNamespaceURI() {
		return m_arcNsURI;
	}

	public String getArcLocalName() {
		return m_arcLName;
	}

	/**
	 * Same steps as setLink, but it stores into the arc fields and reports errors against the
	 * cached arc attribute.
	 */
	public void setArc(String namespaceURI, String localName) {
		if (namespaceURI != null && localName == null || namespaceURI == null && localName != null) {
			throw createError_ERROR_INVALID_ATTRIBUTE_VALUE(m_arcAttr, namespaceURI, localName, new VersioningIllegalArgumentException("ERROR_NAMESPACE_URI_OR_LOCAL_NAME_IS_NULL", null));
		}
		try {
			m_arcNsURI = StringUtils.intern(validateValue("http://www.w3.org/2001/XMLSchema", "anyURI", namespaceURI));
			m_arcLName = StringUtils.intern(validateValue("http://www.w3.org/2001/XMLSchema", "NCName",  localName));
		}
		catch (SchemaCorpusRuntimeException e) {
			throw createError_ERROR_INVALID_ATTRIBUTE_VALUE(m_arcAttr, namespaceURI, localName, e);
		}
		catch (SchemaValidatorException e) {
			throw createError_ERROR_INVALID_ATTRIBUTE_VALUE(m_arcAttr, namespaceURI, localName, e);
		}
		catch (VersioningSchemaValidatorException e) {
			throw createError_ERROR_INVALID_ATTRIBUTE_VALUE(m_arcAttr, namespaceURI, localName, e);
		}
		addNamespaceDeclarationIfAccessible(namespaceURI, localName);
	}

	public String getArcrole() {
		return getAttributeValue(null, "arcrole");
	}

	public void setArcrole(String arcrole) {
		setAttribute(null, "arcrole", arcrole);
	}

	public VersioningComponentType[] getChildComponentTypes() {
		return CHILD_COMPONENT_TYPES;
	}

	@Override
	public VersioningComponent cloneComponent(Report ownerReport, VersioningComponent appointParent) {
		// Link and arc are reapplied explicitly because they live in fields of this class; going
		// through the setters revalidates them and may add namespace declarations on the clone.
		RelationshipSet relationshipSet = (RelationshipSet)super.cloneComponent(ownerReport, appointParent);
		relationshipSet.setLink(getLinkNamespaceURI(), getLinkLocalName());
		relationshipSet.setArc (getArcNamespaceURI(),  getArcLocalName());
		return relationshipSet;
	}

	public VersioningComponentType getComponentType() {
		return COMPONENT_TYPE_RELATIONSHIP_SET;
	}

	public boolean isLocalElement() {
		return true;
	}

	protected ComponentOccurrence[] getChildComponentOccurrences() {
		return CHILD_COMP_OCCRS;
	}

	@Override
	public boolean isEditable(Attribute attribute) {
		// Link and arc cannot be edited as raw attributes; they change only through setLink and
		// setArc, which validate both parts.
		if (attribute == m_linkAttr) {
			return false;
		}
		else if (attribute == m_arcAttr) {
			return false;
		}
		else {
			return super.isEditable(attribute);
		}
	}

	@Override
	public String getValue(Attribute attribute, String prefixMappings) {
		if (attribute == m_linkAttr) {
			// The value is rebuilt from the stored namespace and local name rather than read from
			// the attribute text.
			return getQName(m_linkNsURI, m_linkLName);
		}
		else if (attribute == m_arcAttr) {
			return getQName(m_arcNsURI, m_arcLName);
		}
		else {
			return super.getValue(attribute, prefixMappings);
		}
	}

	@Override
	public String getValueNamespaceURI(Attribute attribute, String prefixMappings) {
		if (attribute == m_linkAttr) {
			return m_linkNsURI;
		}
		else if (attribute == m_arcAttr) {
			return m_arcNsURI;
		}
		else {
			return super.getValueNamespaceURI(attribute, prefixMappings);
		}
	}

	@Override
	public String getValueLocalName(Attribute attribute, String prefixMappings) {
		if (attribute == m_linkAttr) {
			return m_linkLName;
		}
		else if (attribute == m_arcAttr) {
			return m_arcLName;
		}
		else {
			return super.getValueLocalName(attribute, prefixMappings);
		}
	}

	@Override
	public String getValuePrefix(Attribute attribute, String prefixMappings) {
		if (attribute == m_linkAttr) {
			// No namespace means no prefix. Otherwise the prefix is looked up from declarations on
			// this component or its ancestors, where addNamespaceDeclarationIfAccessible may have
			// placed it.
			return m_linkNsURI != null ? getPrefixByNamespaceURIFromAncestorOrSelf(m_linkNsURI) : null;
		}
		else if (attribute == m_arcAttr) {
			return m_arcNsURI != null ? getPrefixByNamespaceURIFromAncestorOrSelf(m_arcNsURI) : null;
		}
		else {
			return super.getValuePrefix(attribute, prefixMappings);
		}
	}

}
