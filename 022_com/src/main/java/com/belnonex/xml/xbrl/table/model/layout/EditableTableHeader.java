/*
 * Table header that adds cells from aspects and returns aspect-node aspects.
 */
package com.belnonex.xml.xbrl.table.model.layout;

public interface EditableTableHeader
	extends TableHeader
{
	public int[] addCells(AspectInformation[] aspects);
	public AspectInformation[] getAspectNodeAspectTypes();
}
