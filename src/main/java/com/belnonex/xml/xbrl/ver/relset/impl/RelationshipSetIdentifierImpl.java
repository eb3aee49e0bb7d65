/*
 * Implements the relationship-set identifier element, whose element name depends on a type fixed
 * at construction: 1 gives fromRelationshipSet and 2 gives toRelationshipSet, both in the
 * relationship-sets versioning namespace. Child relationship sets must occur at least once and
 * have no upper bound. The convenience add method has the owning report create a set, attaches it
 * here, and then gives it its first Relationships child.
 */
package com.belnonex.xml.xbrl.ver.relset.impl;

import com.belnonex.xml.xbrl.ver.base.Report;
import com.belnonex.xml.xbrl.ver.common.VersioningComponentList;
import com.belnonex.xml.xbrl.ver.common.VersioningOption;
import com.belnonex.xml.xbrl.ver.common.impl.ComponentOccurrence;
import com.belnonex.xml.xbrl.ver.common.impl.InnerInformation;
import com.belnonex.xml.xbrl.ver.common.impl.VersioningComponentImpl;
import com.belnonex.xml.xbrl.ver.relset.RelationshipSet;
import com.belnonex.xml.xbrl.ver.relset.RelationshipSetIdentifier;
import com.belnonex.xml.xbrl.ver.util.ComponentNameUtils;
import com.belnonex.xml.xbrl.ver.util.VersioningUtils;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

public final class RelationshipSetIdentifierImpl
	extends VersioningComponentImpl
	implements RelationshipSetIdentifier
{

	private static final long serialVersionUID = -606998433165670508L;

	public static final VersioningComponentType[]       CHILD_COMPONENT_TYPES
		= new VersioningComponentType[] {
			COMPONENT_TYPE_RELATIONSHIP_SET
		};
	// {minOccurs, maxOccurs}; -1 means unbounded
	public static final int[][]                         CHILD_COMP_OCCURS
		= new int[][] {
			{1, -1}
		};
	/**
	 * Combines the child types with their {min, max} bounds, so the relationship-set child needs
	 * at least one occurrence and has no upper limit.
	 */
	public static final ComponentOccurrence[]           CHILD_COMP_OCCRS
		= VersioningUtils.createComponentOccurrences(CHILD_COMPONENT_TYPES, CHILD_COMP_OCCURS);

	private final short m_idType;

	private final VersioningComponentList<RelationshipSet>  m_relsList;


	public RelationshipSetIdentifierImpl(
		Report                        ownerReport,
		String                        componentOID,
		String                        schemaNamespaceURI,
		int                           schemaNode,
		short                         idType,
		InnerInformation              innerInformation,
		VersioningOption              versioningOption
	) {
		super(
			ownerReport,
			componentOID,
			schemaNamespaceURI,
			schemaNode,
			innerInformation,
			versioningOption
		);
		// 1 = from, 2 = to
		if (idType < 1 || idType > 2) {
			// Any other value, such as 0 or 3, is rejected once the superclass constructor has
			// run, so no instance with an unknown type is returned.
			throw createError_ERROR_INVALID_TYPE(idType);
		}
		m_idType            = idType;

		// getRelationshipSets hands out this wrapper; changes made here go through addChild,
		// insertChild and removeChild instead.
		m_relsList          = createComponentListWrapper(COMPONENT_TYPE_RELATIONSHIP_SET);
	}

	@Override
	protected String getComponentNamespaceURI_int() {
		return "http://xbrl.org/2010/versioning-relationship-sets";
	}

	@Override
	protected String getComponentLocalName_int() {
		// Because the constructor admits only 1 and 2, the else branch always means 2, the to
		// side.
		return m_idType == 1 ? "fromRelationshipSet" : "toRelationshipSet";
	}

	public VersioningComponentList<RelationshipSet> getRelationshipSets() {
		return m_relsList;
	}

	public RelationshipSet addRelationshipSet(
		ElementDecl fromElementDecl,
		ElementDecl toElementDecl,
		String      axis
	) {
		RelationshipSet relationshipSet = (RelationshipSet)getOwnerReport().createComponent(COMPONENT_TYPE_RELATIONSHIP_SET);
		// The set is attached here before it gets its child, and the method returns the set, not
		// the new Relationships.
		addRelationshipSet(relationshipSet);
		relationshipSet.addRelationships(fromElementDecl, toElementDecl, axis);
		return relationshipSet;
	}

	public void addRelationshipSet(RelationshipSet relationshipSet) {
		addChild(relationshipSet);
	}

	public void insertRelationshipSet(RelationshipSet relationshipSet, RelationshipSet refRelationshipSet) {
		insertChild(relationshipSet, refRelationshipSet);
	}

	public boolean removeRelationshipSet(RelationshipSet relationshipSet) {
		return removeChild(relationshipSet);
	}

	public String getTargetName() {
		return ComponentNameUtils.getName(this);
	}

	public String getRawTargetName() {
		return ComponentNameUtils.getRawName(this);
	}

	public short getIdentifierType() {
		return m_idType;
	}

	public VersioningComponentType[] getChildComponentTypes() {
		return CHILD_COMPONENT_TYPES;
	}

	public VersioningComponentType getComponentType() {
		return COMPONENT_TYPE_RELATIONSHIP_SET_IDENTIFIER;
	}

	/**
	 * The sub-type reuses the identifier type, so from and to identifiers share one component type
	 * and differ only by 1 or 2.
	 */
	public short getComponentSubType() {
		return getIdentifierType();
	}

	public boolean isLocalElement() {
		return true;
	}

	protected ComponentOccurrence[] getChildComponentOccurrences() {
		return CHILD_COMP_OCCRS;
	}

}
