/*
 * Installs the extra roles at startup by wrapping the current default role manager and making the
 * wrapper the new default. Roles the old default knew still resolve through delegation.
 */
package com.belnonex.xml.xbrl.negated.plugin;

import com.belnonex.xml.xbrl.framework.common.EditorComponent;
import com.belnonex.xml.xbrl.framework.common.plugin.Plugin;
import com.belnonex.xml.xbrl.util.xwand.SpecialLabelRoleManager;
import com.belnonex.xml.xbrl.util.xwand.SpecialLabelRoleManagerDefault;

public class AdditionalNegatedLabelPlugin implements Plugin {

	/**
	 * Nothing is undone here, so the wrapper stays the default after disposal.
	 */
	public void dispose() {
		
	}

	public void initialize(EditorComponent context) {
		SpecialLabelRoleManager base = SpecialLabelRoleManagerDefault.getDefault();
		SpecialLabelRoleManagerDefault.setDefault(new AdditionalNagatedLabelRoleManager(base));

	}

}
