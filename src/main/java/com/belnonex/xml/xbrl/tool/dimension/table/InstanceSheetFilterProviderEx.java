/*
 * Extends the instance sheet filter provider with per-element label, link model and beginning-flag
 * lookups.
 */
package com.belnonex.xml.xbrl.tool.dimension.table;

import com.belnonex.xml.xbrl.xwand.common.LinkModel;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;

public interface InstanceSheetFilterProviderEx extends InstanceSheetFilterProvider
{
	String getPreferredLabel(UserElement ue);
	/**
	 * Overload with no element argument, unlike the one below.
	 */
	LinkModel getLinkModel();
	LinkModel getLinkModel(UserElement ue);
	boolean isBeginning(UserElement ue);
}
