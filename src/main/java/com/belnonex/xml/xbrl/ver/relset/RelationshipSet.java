/*
 * Declares a component with an ID and relationship attributes that owns a list of Relationships
 * children. One add overload builds a child from two element declarations and an axis; the other
 * methods attach, insert relative to a reference, or remove existing children.
 */
package com.belnonex.xml.xbrl.ver.relset;

import com.belnonex.xml.xbrl.ver.common.IDAttributeHolder;
import com.belnonex.xml.xbrl.ver.common.VersioningComponent;
import com.belnonex.xml.xbrl.ver.common.VersioningComponentList;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

public interface RelationshipSet extends VersioningComponent, IDAttributeHolder, RelationshipAttributeHolder {

	public VersioningComponentList<Relationships> getRelationships();

	public Relationships addRelationships(ElementDecl fromElementDecl, ElementDecl toElementDecl, String axis);
	public void          addRelationships(Relationships rels);
	public void          insertRelationships(Relationships rels, Relationships refRels);
	public boolean       removeRelationships(Relationships rels);

}
