/*
 * Header that takes new cells from AspectInformation arrays, returning an int array, and answers
 * aspect, member and no-value queries.
 */
package com.belnonex.xml.xbrl.table.model.layout;

import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

public interface EditableTableHeader extends TableHeader {
	public int[] addCells(AspectInformation[] aspects);
	public AspectInformation[] getAspectNodeAspectTypes();
	public ElementDecl[] getElementDeclsForExplicitDimension(AspectExplicitDimension aspect);
	public boolean allowNoValue(AspectInformation ai);
}
