/*
 * Callback interface for components that collect the contexts they target one at a time.
 */
package com.belnonex.xml.xbrl.tool.dimension.component;

import com.belnonex.xml.xbrl.xwand.instance.Context;

public interface ContextSetFilterDimensionComponent {

	public void addTargetContext(Context context);
	
}
