package com.belnonex.xml.xbrl.xwand.rendering.model.context;

import com.belnonex.xml.xbrl.xwand.rendering.model.Axis;

/**
 * Axis which defines context groups explicitly.
 *
 */
public interface ExplicitContextGroupAxis extends Axis {
	int getContextGroupCount();
	
	/**
	 * Valid indexes run from 0 to getContextGroupCount() minus one.
	 */
	ContextGrouping getContextGroup(int index);
}
