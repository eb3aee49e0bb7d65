/*
 * Callback that is told the newly selected primary item whenever the selection changes.
 */
package com.belnonex.xml.xbrl.tool.dimension.tablepane;

import com.belnonex.xml.xbrl.dimension.taxonomy.PrimaryItem;

public interface PrimaryItemSelectionListener
{
	public void selectionChanged(PrimaryItem item);
}
