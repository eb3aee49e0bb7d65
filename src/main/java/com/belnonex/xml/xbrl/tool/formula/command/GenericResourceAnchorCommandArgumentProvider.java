/*
 * Supplies an anchor as a command argument. The anchor is resolved once, from a generic resource
 * at construction time, and the same object is returned on every call.
 */
package com.belnonex.xml.xbrl.tool.formula.command;

import com.belnonex.xml.xbrl.gnl.model.GNLResource;
import com.belnonex.xml.xbrl.tool.formula.util.FormulaResourceUtils;
import com.belnonex.xml.xbrl.xwand.common.Anchor;

public class GenericResourceAnchorCommandArgumentProvider implements CommandArgumentProvider {
	Anchor anchor;
	
	public GenericResourceAnchorCommandArgumentProvider(GNLResource resource) {
		// Resolved eagerly, so later changes to the resource's anchor are not reflected.
		this.anchor = FormulaResourceUtils.getAnchor(resource);
	}

	public Object getArgument() {
		return anchor;
	}
}
