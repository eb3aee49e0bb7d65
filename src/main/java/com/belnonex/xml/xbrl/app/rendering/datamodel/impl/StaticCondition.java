/*
 * Condition that can be tested and reports whether its result is fixed.
 */
package com.belnonex.xml.xbrl.app.rendering.datamodel.impl;

public interface StaticCondition {

	public boolean satisfies();
	public boolean isFixed();
}
