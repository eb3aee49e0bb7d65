/*
 * Cell editor for the remote system id column; validation passes the edited value as the base
 * check's middle argument, with null for the other two.
 */
package com.belnonex.xml.xbrl.swing.panel;

import com.belnonex.xml.xbrl.swing.xwand.res.SwingXWandResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

public class URIMapListEditRSysIdCellEditor extends URIMapListEditCellEditorBase
{

	static 
	{
		MessageCreator.addResourceBundle(SwingXWandResourceKeys.RESOURCE_NAME);
	}

	protected void validateValue(String value)
	{
		super.validateValue(null, value, null);
	}
}
