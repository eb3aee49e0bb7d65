/*
 * Declares a component with an ID and an axis that ties a from element declaration to a to element
 * declaration. It exposes link models split into parent relations, child relations and all
 * relations.
 */
package com.belnonex.xml.xbrl.ver.relset;

import com.belnonex.xml.xbrl.ver.common.IDAttributeHolder;
import com.belnonex.xml.xbrl.ver.common.VersioningComponent;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

public interface Relationships extends VersioningComponent, AxisAttributeHolder, IDAttributeHolder {

	public ElementDecl getFromElementDecl();
	public void        setFromElementDecl(ElementDecl fromElementDecl);

	public ElementDecl getToElementDecl();
	public void        setToElementDecl(ElementDecl toElementDecl);

	public LinkModelList getParentRelationLinkModels ();
	public LinkModelList getChildRelationLinkModels  ();
	public LinkModelList getAllRelationLinkModels    ();

}
