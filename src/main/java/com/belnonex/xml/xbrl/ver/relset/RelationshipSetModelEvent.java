/*
 * Declares an event that points to a from-side and a to-side relationship-set identifier. Each
 * side can be built from two element declarations plus an axis, which returns the new identifier,
 * or assigned directly.
 */
package com.belnonex.xml.xbrl.ver.relset;

import com.belnonex.xml.xbrl.ver.base.Event;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

public interface RelationshipSetModelEvent extends Event {

	public RelationshipSetIdentifier getFromRelationshipSet();
	public RelationshipSetIdentifier setFromRelationshipSet(ElementDecl fromElementDecl, ElementDecl toElementDecl, String axis);
	public void                      setFromRelationshipSet(RelationshipSetIdentifier fromRs);

	public RelationshipSetIdentifier getToRelationshipSet();
	public RelationshipSetIdentifier setToRelationshipSet(ElementDecl fromElementDecl, ElementDecl toElementDecl, String axis);
	public void                      setToRelationshipSet(RelationshipSetIdentifier toRs);

}
