/*
 * Declares an identifier that groups relationship sets. A set is either built from two element
 * declarations and an axis, or handled as an existing object that is added, inserted relative to a
 * reference set, or removed.
 */
package com.belnonex.xml.xbrl.ver.relset;

import com.belnonex.xml.xbrl.ver.base.Identifier;
import com.belnonex.xml.xbrl.ver.common.VersioningComponentList;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

public interface RelationshipSetIdentifier extends Identifier {

	public VersioningComponentList<RelationshipSet> getRelationshipSets();

	public RelationshipSet addRelationshipSet(ElementDecl fromElementDecl, ElementDecl toElementDecl, String axis);
	public void            addRelationshipSet(RelationshipSet rs);
	public void            insertRelationshipSet(RelationshipSet rs, RelationshipSet refRelationshipSet);
	public boolean         removeRelationshipSet(RelationshipSet rs);

}
